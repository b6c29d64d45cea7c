/*
 * Fetches the address list through AddressService and hands the parsed list to the view; errors
 * show the server message.
 */
package com.Brirovo.DaMiYinApp.module.user.address;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressServerResult;

public class AddressPresenter extends BasePresenter<AddressContract.IView> implements AddressContract.IPresenter {

    private final AddressService mService = new AddressService(this);

    @Override
    public void getAddressList() {
        setNeedShowLoading(true);
        mService.getAddressList();
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        // There is no request code check because this presenter's service sends only the
        // address_list request. The view is updated only while attached, so a reply after the
        // screen is gone is dropped.
        if (isViewAttached()) getView().onAddressListResult(((AddressServerResult) result).getData());
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // A null result carries no server message, so nothing is shown.
        if (result != null) showToast(result.getMessage());
    }
}
