/*
 * Contract for the address list screen: the presenter's getAddressList request ends with the view
 * receiving the parsed addresses through onAddressListResult.
 */
package com.Brirovo.DaMiYinApp.module.user.address;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressDataBean;

import java.util.List;

/**
 * 收货地址
 */
public class AddressContract {

    interface IView extends IMvpView {
        void onAddressListResult(List<AddressDataBean> list);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getAddressList();
    }
}
