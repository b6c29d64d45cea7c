/*
 * Sits between the system-message list screen and MessageSystemService. It keeps a page counter,
 * forwards list and mark-read requests, and turns the service's onSuccess and onError callbacks
 * into view updates. The service tags each reply ListInit or ListLoadMore based on the page
 * number, and these callbacks branch on that tag.
 */
package com.Brirovo.DaMiYinApp.module.message.system;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageCenterServerResult;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageServerResult;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;

import java.util.List;

public class MessageSystemPresenter
        extends BasePresenter<MessgeSystemContract.IView>
        implements MessgeSystemContract.IPresenter {

    /**
     * Next page to request: reset to 1 by loadInitListData and raised only after a page comes back
     * with items. For example, a first load that returns items leaves it at 2, so the next pull-up
     * requests page 2.
     */
    private int mCurrentPage = 1;
    private final MessageSystemService mMessageService;

    public MessageSystemPresenter() {
        // The service gets this presenter as its callback, so its replies arrive in onSuccess and
        // onError below.
        mMessageService = new MessageSystemService(this);
    }

    @Override
    public void loadInitListData(String type) {
        setNeedShowLoading(true);
        mCurrentPage = 1;
        mMessageService.getListData(mCurrentPage, type);
    }

    @Override
    public void loadMoreListData(String type) {
        setNeedShowLoading(true);
        // The counter is not reset here. If page one came back empty it is still 1, the service
        // tags the request ListInit, and the reply goes to initListData instead of being appended.
        mMessageService.getListData(mCurrentPage, type);
    }

    @Override
    public void markRead(String id) {
        mMessageService.markRead(id);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);

        // Replies that arrive after the view has detached are dropped without advancing the page.
        if (!isViewAttached()) return;

        // Anything that is not a MessageServerResult is ignored here.
        if (result instanceof MessageServerResult) {
            MessageCenterServerResult data = ((MessageServerResult) result).getData();
            List<MessageDataBean> datas = null;
            switch (requestType) {
                case MessgeSystemContract.RequestType.ListInit:
                    if (data != null) datas = data.getSystemNews();
                    // The view is updated even when the page is empty, so the empty view can show,
                    // but the counter only moves when items arrived.
                    if (!ArrayUtil.isEmpty(datas)) mCurrentPage++;
                    getView().initListData(datas);

                    break;
                case MessgeSystemContract.RequestType.ListLoadMore:
                    if (data != null) {
                        datas = data.getSystemNews();
                    }

                    // On an empty later page the user gets a toast and the counter stays put, so
                    // the next pull-up asks for the same page again.
                    if (ArrayUtil.isEmpty(datas)) {
                        showToast(R.string.order_list_no_more_data);
                        return;
                    }

                    mCurrentPage++;
                    getView().initMoreListData(datas);

                    break;
            }
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);

        // MarkRead errors match no case and leave the view unchanged.
        switch (requestType) {
            case MessgeSystemContract.RequestType.ListInit:
                // Passing null clears the list and shows the empty view.
                getView().initListData(null);
                if (result != null) showToast(result.getMessage());
                break;
            case MessgeSystemContract.RequestType.ListLoadMore:
                if (result != null) showToast(result.getMessage());
                break;
        }
    }
}
