/*
 * Declares the contact picker's MVP pair: the view receives the list, and the presenter loads it
 * or deletes one contact by type and name.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.bean.ShareSelectSupplierDataBean;

import java.util.List;

/**
 * 分享时选择供应商或客户
 */
public class ShareSelectSupplierContract {

    interface IView extends IMvpView {
        void onContactListResult(List<ShareSelectSupplierDataBean> datas);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /**
         * isCustomer true loads customers, false loads suppliers.
         */
        void getContactList(boolean isCustomer);

        /**
         * 删除成功后通知其它界面 (DeleteDataEvent) 并重新加载列表
         */
        void deleteContact(boolean isCustomer, String name);
    }
}
