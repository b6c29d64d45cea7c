/*
 * Forwards the receive money screen's actions to ReceiveMoneyModel, which reports back through
 * this presenter as its callback. On success, the request type decides which bean is parsed out of
 * the shared result data and which view method receives it. On error, only the server message is
 * shown as a toast. Submitting an order and checking a user switch the loading indicator on first,
 * while loading the types does not.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.PayMoneyUserInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.PayShareInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyServerResult;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyTypeResultBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveOrderInfoBean;

public class ReceiveMoneyPresenter extends BasePresenter<ReceiveMoneyContract.IView>
        implements ReceiveMoneyContract.IPresenter {

    /**
     * Created with this presenter as its callback, so the model's results arrive in onSuccess and
     * onError below.
     */
    private final ReceiveMoneyContract.IModel mModel = new ReceiveMoneyModel(this);

    @Override
    public void getReceiveOrderType(String type) {
        mModel.getReceiveOrderType(type);
    }

    @Override
    public void submitOrder(boolean reqType, String type, String orderType, String userName, String userPhone,
                            String money, String remark, String shareType, boolean isAppReq) {
        setNeedShowLoading(true);
        mModel.submitOrder(reqType, type, orderType, userName, userPhone, money, remark, shareType, isAppReq);
    }

    @Override
    public void checkUserExist(String phone) {
        setNeedShowLoading(true);
        mModel.checkUserExists(phone);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        // Results that arrive after the view has detached are dropped once the base handling has
        // run.
        if (!isViewAttached()) return;
        // The cast holds because the model parses every request into this result class.
        ReceiveMoneyServerResult serverResult = (ReceiveMoneyServerResult) result;
        switch (requestType) {
            case ReceiveMoneyContract.RequestType.GetReceiveOrderType:
                ReceiveMoneyTypeResultBean typeBean = serverResult.getData(ReceiveMoneyTypeResultBean.class);
                // Only the type list is checked for null; the other cases pass null data straight
                // on to the view.
                if (typeBean != null) getView().onRequestTypeResult(typeBean);
                break;
            case ReceiveMoneyContract.RequestType.SubmitOrder:
                getView().onSubmitOrderResult(serverResult.getData(ReceiveOrderInfoBean.class));
                break;
            case ReceiveMoneyContract.RequestType.CheckUserExists:
                // 未注册的手机号 data 为 null
                getView().onCheckUserResult(serverResult.getData(PayMoneyUserInfoBean.class));
                break;
            case ReceiveMoneyContract.RequestType.PayShareFriend:
                getView().onPayShareResult(serverResult.getData(PayShareInfoBean.class));
                break;
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // A null result gets no toast.
        if (result != null) showToast(result.getMessage());
    }
}
