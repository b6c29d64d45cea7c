/*
 * Declares the voucher upload call; the view adds nothing beyond the base view contract.
 */
package com.Brirovo.DaMiYinApp.module.order.voucher;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

import java.io.File;

/**
 * 上传订单凭证
 */
public class VoucherContract {

    interface IView extends IMvpView {
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void uploadVoucher(String orderId, String type, String amount, String remark, File voucher);
    }
}
