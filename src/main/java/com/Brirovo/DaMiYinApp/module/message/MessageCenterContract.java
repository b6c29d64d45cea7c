/*
 * Groups the MVP roles of the message center: the presenter asks for list data, the model fetches
 * message types, and the view receives the list together with a flag that says whether new
 * messages exist.
 */
package com.Brirovo.DaMiYinApp.module.message;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterContract {

    /**
     * ListInit (0) tags the list request sent by the service and is matched again in the
     * presenter's onSuccess and onError.
     */
    interface RequestType {
        /**
         * 初始化列表头部数据
         */
        int ListInit = 0;
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /**
         * 加载列表数据
         */
        void loadInitListData();
    }

    interface IView extends IMvpView {
        /**
         * 初始化列表数据
         */
        void initListData(List<MessageDataBean> datas, boolean isHaveNew);
    }

    interface IModel extends IMvpModel {
        /**
         * 获取消息类型
         */
        void getMessageTypeData();
    }
}
