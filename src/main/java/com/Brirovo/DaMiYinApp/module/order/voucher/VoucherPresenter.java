/*
 * Sends the voucher upload through its own order service with a loading indicator. It toasts the
 * server's message on both outcomes before handing off to the base presenter.
 */
package com.Brirovo.DaMiYinApp.module.order.voucher;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListService;

import java.io.File;

/**
 * 上传订单凭证：结果只提示信息，界面在 onRequestFinish 中处理
 */
public class VoucherPresenter extends BasePresenter<VoucherContract.IView> implements VoucherContract.IPresenter {

    private final OrderListService mOrderService = new OrderListService(this);

    @Override
    public void uploadVoucher(String orderId, String type, String amount, String remark, File voucher) {
        setNeedShowLoading(true);
        mOrderService.uploadVoucher(orderId, type, amount, remark, voucher);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        // The toast is shown before super, so it appears whatever the base presenter then reports
        // to the view.
        showToast(result.getMessage());
        super.onSuccess(requestType, result);
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        // A null error result carries no message, so no toast is shown.
        if (result != null) {
            showToast(result.getMessage());
        }
        super.onError(requestType, result);
    }
}
