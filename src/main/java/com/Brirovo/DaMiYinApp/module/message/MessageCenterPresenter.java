/*
 * Loads the message center list. loadInitListData turns the loading display on and asks
 * MessageCenterService for data. The service replies through onSuccess or onError with the request
 * code ListInit. On success, the server's newscount string becomes an int, and the system news
 * list goes to the view with a flag for newCount > 0. On error, the view gets a null list and any
 * server message is shown as a toast.
 */
package com.Brirovo.DaMiYinApp.module.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageCenterServerResult;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageServerResult;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

import java.util.List;

/**
 * 消息中心Presenter
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterContract.IView> implements MessageCenterContract.IPresenter {

    /**
     * The service gets this presenter as its IServerResultCallback, so its replies arrive in
     * onSuccess and onError below.
     */
    private final MessageCenterService mMessageService = new MessageCenterService(this);

    @Override
    public void loadInitListData() {
        setNeedShowLoading(true);
        mMessageService.getMessageTypeData();
    }

    @Override
    public void onSuccess(int reqCode, @NonNull BaseServerResult serverResult) {
        super.onSuccess(reqCode, serverResult);
        // A reply that comes after the view has detached is dropped before getView is used.
        if (!isViewAttached()) {
            return;
        }
        if (serverResult instanceof MessageServerResult) {
            MessageCenterServerResult result = ((MessageServerResult) serverResult).getData();
            switch (reqCode) {
                case MessageCenterContract.RequestType.ListInit:
                    int newCount;
                    List<MessageDataBean> datas = null;
                    if (result != null) {
                        // For example, newscount "3" gives newCount 3 and isHaveNew true; "0"
                        // gives false.
                        newCount = ConvertUtil.convertToInt(result.getNewsCount(), 0);
                        datas = result.getSystemNews();
                    } else {
                        // With no data object the view still gets a null list, which initListData
                        // shows as the empty state.
                        newCount = ConvertUtil.convertToInt("", 0);
                    }
                    getView().initListData(datas, newCount > 0);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onError(int reqCode, @Nullable BaseServerResult serverResult) {
        super.onError(reqCode, serverResult);
        switch (reqCode) {
            case MessageCenterContract.RequestType.ListInit:
                // A null list sends the view to its empty state, so a failed load and an empty
                // reply look the same.
                getView().initListData(null, false);
                if (serverResult != null) {
                    showToast(serverResult.getMessage());
                }
                break;

            // Code 1 only shows the server message and leaves the list unchanged.
            case 1:
                if (serverResult != null) {
                    showToast(serverResult.getMessage());
                }
                break;

            default:
                break;
        }
    }
}
