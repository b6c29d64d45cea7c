/*
 * Loads message types through a MessageCenterService that calls back into this presenter, with the
 * loading indicator enabled. On success it unwraps MessageServerResult into
 * MessageCenterServerResult and passes its getMessageCenter list to the view.
 */
package com.Brirovo.DaMiYinApp.module.message.setting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.message.MessageCenterService;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageCenterServerResult;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageServerResult;

/**
 * 消息设置Presenter：消息类型取自 news_type_list 的 newstypelist
 */
public class MessageSettingPresenter extends BasePresenter<MessageSettingContract.IView> implements MessageSettingContract.IPresenter {

    private final MessageCenterService mMessageService = new MessageCenterService(this);

    @Override
    public void loadMessageTypes() {
        setNeedShowLoading(true);
        mMessageService.getMessageTypeData();
    }

    @Override
    public void onSuccess(int reqCode, @NonNull BaseServerResult serverResult) {
        super.onSuccess(reqCode, serverResult);
        // Replies of any other result class are dropped, and so are replies that arrive after the
        // view has detached.
        if (!isViewAttached() || !(serverResult instanceof MessageServerResult)) {
            return;
        }
        MessageCenterServerResult result = ((MessageServerResult) serverResult).getData();
        // A reply without data becomes null for the view, which then shows its empty state.
        getView().initMessageTypes(result == null ? null : result.getMessageCenter());
    }

    @Override
    public void onError(int reqCode, @Nullable BaseServerResult serverResult) {
        super.onError(reqCode, serverResult);
        // On error the view is not updated, so switches from an earlier load stay in place; the
        // toast needs only a non-null result, not an attached view.
        if (serverResult != null) {
            showToast(serverResult.getMessage());
        }
    }
}
