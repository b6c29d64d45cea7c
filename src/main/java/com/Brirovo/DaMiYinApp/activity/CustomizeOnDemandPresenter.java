/*
 * Builds the request map for a demand and sends it through the offer-price model. The model calls
 * back into this presenter. The presenter toasts the server message and then lets the base class
 * notify the view.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.offerprice.detail.OfferProductParametersModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 按需定制 / 指定工厂：把需求内容作为该商品的议价需求提交，结果经 onRequestFinish 通知界面
 */
public class CustomizeOnDemandPresenter extends BasePresenter<IMvpView> {
    /**
     * The model is given this presenter, so its replies arrive in onSuccess and onError.
     */
    private final OfferProductParametersModel mModel = new OfferProductParametersModel(this);

    public void submitDemand(String goodsId, String content) {
        // Enables the loading indicator before the request is sent.
        setNeedShowLoading(true);
        Map<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("content", content);
        mModel.submitOrder(params);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        // The base handling runs first. The server's message is then shown to the user.
        super.onSuccess(requestType, result);
        showToast(result.getMessage());
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // A null result carries no message, so nothing is toasted.
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}
