/*
 * Declares the message settings MVP pair: loadMessageTypes starts the request, and
 * initMessageTypes receives the list, which can be null when the reply holds no data.
 */
package com.Brirovo.DaMiYinApp.module.message.setting;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;

import java.util.List;

/**
 * 消息设置
 */
public class MessageSettingContract {

    interface IPresenter extends IMvpPresenter<IView> {
        /**
         * 加载消息类型
         */
        void loadMessageTypes();
    }

    interface IView extends IMvpView {
        /**
         * 每种消息类型一个开关
         */
        void initMessageTypes(List<MessageDataBean> types);
    }
}
