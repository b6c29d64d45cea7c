/*
 * Collects the share form into a map, hands it to CustomPriceShareService and routes the responses
 * back by request code. Code 0 (submit) goes to onSubmitShareResult, and any other code goes to
 * initShareDetailData. Both requests parse into CustomPriceOrderDataSeverResult, so the cast in
 * onSuccess holds for either code. Errors show the server message as a toast when a result object
 * exists.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataSeverResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 定价单分享：提交 (request 0, 成功后带回 sid) 和详情 (request 1)
 */
public class CustomPriceSharePresenter extends BasePresenter<CustomPriceShareContract.IView>
        implements CustomPriceShareContract.IPresenter {

    /**
     * The service is built with this presenter as its callback, so onSuccess and onError below
     * receive the response to every request it posts.
     */
    private final CustomPriceShareService mService = new CustomPriceShareService(this);

    @Override
    public void getShareData(String shareId) {
        setNeedShowLoading(true);
        mService.getShareData(shareId);
    }

    @Override
    public void submitShare(String qId, String supplierName, String customerName, String customerPhone,
                            String customerPrice, String goodsNumber, String goodsParam, boolean containTax,
                            boolean containPostage, String remark, String contactName, String contactPhone,
                            boolean useSaleTool) {
        // Only the share fields go here; CustomPriceShareService.submitShare merges them into the
        // base params after setting act to add_share.
        Map<String, Object> params = new HashMap<>();
        params.put("q_id", qId);
        params.put("supplier_name", supplierName);
        params.put("customer_name", customerName);
        params.put("customer_mobile", customerPhone);
        params.put("customer_price", customerPrice);
        params.put("goods_number", goodsNumber);
        params.put("goods_param", goodsParam);
        // Booleans are sent as strings. For example, containTax=true with containPostage=false
        // sends is_tax=1 and is_postage=0.
        params.put("is_tax", containTax ? "1" : "0");
        params.put("is_postage", containPostage ? "1" : "0");
        params.put("remark", remark);
        params.put("contact_name", contactName);
        params.put("contact_mobile", contactPhone);
        params.put("is_use_sale_tool", useSaleTool ? "1" : "0");
        setNeedShowLoading(true);
        mService.submitShare(params);
    }

    @Override
    public void onSuccess(int requestCode, @NonNull BaseServerResult result) {
        // super runs before the attach check, so base handling happens even when the view is gone.
        super.onSuccess(requestCode, result);
        if (!isViewAttached()) {
            return;
        }
        // Code 0 only comes from submitShare; here the only other code is 1, from getShareData.
        if (requestCode == 0) {
            getView().onSubmitShareResult(((CustomPriceOrderDataSeverResult) result).getData());
        } else {
            getView().initShareDetailData(((CustomPriceOrderDataSeverResult) result).getData());
        }
    }

    @Override
    public void onError(int requestCode, @Nullable BaseServerResult result) {
        super.onError(requestCode, result);
        // result is @Nullable; when it is null no toast is shown and only the base error handling
        // runs.
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}
