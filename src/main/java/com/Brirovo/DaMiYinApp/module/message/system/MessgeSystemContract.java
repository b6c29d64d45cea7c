/*
 * Groups the interfaces for the system-message screen and the codes that tag its requests.
 * MessageSystemActivity implements IView, MessageSystemPresenter implements IPresenter, and
 * MessageSystemService implements IModel.
 */
package com.Brirovo.DaMiYinApp.module.message.system;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;

import java.util.List;

public class MessgeSystemContract {
    interface IPresenter extends
            IMvpPresenter<IView> {

        void loadInitListData(String type);

        void loadMoreListData(String type);

        void markRead(String id);
    }

    interface IModel extends
            IMvpModel {

        void getListData(int currentPage, String type);

        void markRead(String id);
    }

    interface IView extends
            IMvpView {

        void initListData(List<MessageDataBean> datas);

        void initMoreListData(List<MessageDataBean> datas);
    }

    /**
     * Three distinct codes, 0 to 2. The service chooses between the first two by page number, and
     * the presenter switches on them in its callbacks.
     */
    public interface RequestType {
        int ListInit = 0x000000;
        int ListLoadMore = 0x000001;
        int MarkRead = 0x0000002;
    }
}
