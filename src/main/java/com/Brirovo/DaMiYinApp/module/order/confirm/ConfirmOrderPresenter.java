/*
 * Drives the order-confirmation screen: it asks ConfirmOrderWebService to fetch the confirmation
 * info or submit an order, and the service answers through onSuccess or onError with a request
 * type code. Type 0 hands the info data to the view, type 1 hands the confirmation bean to the
 * view, and errors show the server message as a toast. Each request first turns on the loading
 * flag before calling the service. conflictAddress compares an address with a list and asks the
 * view to prompt when none matches.
 */
package com.Brirovo.DaMiYinApp.module.order.confirm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.ConfirmationServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class ConfirmOrderPresenter extends BasePresenter<ConfirmOrderContract.IView> implements ConfirmOrderContract.IPresenter
{
    private ConfirmOrderWebService mConfirmOrderWebService;

    public ConfirmOrderPresenter()
    {
        // The service is given this presenter so it can report replies back through onSuccess and
        // onError.
        mConfirmOrderWebService = new ConfirmOrderWebService(this);
    }

    @Override
    public void onSuccess(int type, @NonNull BaseServerResult baseServerResult)
    {
        super.onSuccess(type, baseServerResult);
        // A reply can arrive after the view has gone, so results are dropped rather than delivered
        // to a detached view.
        if (!isViewAttached())
        {
            return;
        }

        switch (type)
        {
            // 获取确认订单信息
            case 0:
                // Type 0 is cast straight to DiscussPriceOrderedServerResult, so a result of
                // another class under this code would throw ClassCastException.
                getView().onGetConfirmOrderInfoResult(((DiscussPriceOrderedServerResult) baseServerResult).getData());
                break;
            // 提交确认订单
            case 1:
                // Type 1 is checked with instanceof, so a result of any other class is ignored
                // without notifying the view.
                if (baseServerResult instanceof ConfirmationServerResult)
                {
                    getView().successfullyOrdered(((ConfirmationServerResult) baseServerResult).getConfirmationDataBean());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int type, @Nullable BaseServerResult baseServerResult)
    {
        super.onError(type, baseServerResult);

        // With a null result there is no message, so nothing is shown.
        if (baseServerResult != null)
        {
            showToast(baseServerResult.getMessage());
        }
    }

    @Override
    public void submitConfirmOrder(Map<String, Object> map)
    {
        setNeedShowLoading(true);
        mConfirmOrderWebService.submitConfirmOrder(map);
    }

    @Override
    public boolean conflictAddress(@NonNull ArrayList<String> addresslist, String address)
    {
        // A null or empty list counts as no match: the view is prompted and false is returned.
        if (addresslist == null || addresslist.size() == 0)
        {
            //没有默认地址,弹出提示
            getView().prompt();
            return false;
        }

        for (String province : addresslist)
        {
            // Exact, case-sensitive match; e.g. list ["A", "B"] with address "B" returns true and
            // shows no prompt.
            if (province.equals(address))
            {
                //找到默认地址相同的,不弹出提示
                return true;
            }
        }
        //没有默认地址相同的,弹出提示
        getView().prompt();
        return false;
    }

    @Override
    public void getConfirmOrderInfo(String qId, String supplierId,String gsId)
    {
        setNeedShowLoading(true);
        mConfirmOrderWebService.getConfirmOrderInfo(qId, supplierId,gsId);
    }

    /**
     * Converts num through ConvertUtil with 0 as the second argument and is true only above zero,
     * e.g. "3" gives true and "0" gives false.
     */
    public boolean successfulCheck(String num)
    {
        return ConvertUtil.convertToDouble(num, 0) > 0;
    }
}
