/*
 * Loads and deletes share contacts through its own CustomPriceShareService. It remembers the last
 * mode and the name being deleted, so a successful delete (request 1) can post a DeleteDataEvent,
 * show the server message and reload the same list. Any other code is the list response and is
 * passed to an attached view.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.event.DeleteDataEvent;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.customprice.share.CustomPriceShareService;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.bean.ShareSelectSupplierServerResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 列表 (request 0) 和删除 (request 1)
 */
public class ShareSelectSupplierPresenter extends BasePresenter<ShareSelectSupplierContract.IView>
        implements ShareSelectSupplierContract.IPresenter {

    private final CustomPriceShareService mService = new CustomPriceShareService(this);
    /**
     * Set by both calls so onSuccess can reuse the mode for the event and the reload.
     */
    private boolean isCustomer;
    /**
     * Only set by deleteContact; it is read when the delete succeeds.
     */
    private String mDeleteName;

    @Override
    public void getContactList(boolean isCustomer) {
        this.isCustomer = isCustomer;
        mService.getShareContacts(isCustomer);
    }

    @Override
    public void deleteContact(boolean isCustomer, String name) {
        this.isCustomer = isCustomer;
        mDeleteName = name;
        setNeedShowLoading(true);
        mService.deleteShareContact(isCustomer, name);
    }

    @Override
    public void onSuccess(int requestCode, @NonNull BaseServerResult result) {
        super.onSuccess(requestCode, result);
        if (requestCode == 1) {
            // The event gets !isCustomer, so deleting a customer posts false as its first argument
            // and deleting a supplier posts true.
            EventBus.getDefault().post(new DeleteDataEvent(!isCustomer, mDeleteName));
            showToast(result.getMessage());
            // The reload runs even if the view is detached; in that case the list response is
            // dropped by the attach check below.
            getContactList(isCustomer);
        } else if (isViewAttached()) {
            getView().onContactListResult(((ShareSelectSupplierServerResult) result).getData());
        }
    }

    @Override
    public void onError(int requestCode, @Nullable BaseServerResult result) {
        super.onError(requestCode, result);
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}
