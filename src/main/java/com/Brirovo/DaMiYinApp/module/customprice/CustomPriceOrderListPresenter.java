/*
 * Loads custom price order list pages through CustomPriceOrderService and keeps the inherited
 * mListPage as the last page loaded. A reply with request code 0 is treated as a first page that
 * replaces the list; any other code appends to it. Every reply is ignored once the view is
 * detached.
 */
package com.Brirovo.DaMiYinApp.module.customprice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderListServerResult;
import com.Brirovo.DaMiYinApp.module.customprice.detail.CustomPriceOrderService;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;

import java.util.List;

/**
 * 定价单列表：第一页 (0) 和更多 (1)
 */
public class CustomPriceOrderListPresenter extends BasePresenter<CustomPriceOrderListContract.IView>
        implements CustomPriceOrderListContract.IPresenter {

    private final CustomPriceOrderService mService = new CustomPriceOrderService(this);

    @Override
    public void getCustomPriceOrderList(String status) {
        mService.getCustomPriceOrderList(1, status);
    }

    @Override
    public void loadMoreCustomPriceOrderList(String status) {
        // Asks for the page after the last one loaded; mListPage only advances when that page has
        // items.
        mService.getCustomPriceOrderList(mListPage + 1, status);
    }

    @Override
    public void onSuccess(int requestCode, @NonNull BaseServerResult result) {
        super.onSuccess(requestCode, result);
        if (!isViewAttached()) {
            return;
        }
        List<CustomPriceOrderDataBean> datas = ((CustomPriceOrderListServerResult) result).getData();
        // Trace: after page 1, mListPage is 1 and load-more asks for 2. A non-empty page 2 sets it
        // to 2. An empty one shows the no-more-data toast and leaves it at 1, so the next pull
        // asks for 2 again.
        if (requestCode == 0) {
            mListPage = 1;
        } else if (ArrayUtil.isEmpty(datas)) {
            showToast(R.string.order_list_no_more_data);
        } else {
            mListPage++;
        }
        getView().onListResult(datas, requestCode == 0);
    }

    @Override
    public void onError(int requestCode, @Nullable BaseServerResult result) {
        super.onError(requestCode, result);
        if (!isViewAttached()) {
            return;
        }
        // Only a failed first page clears the list; a failed load-more keeps what is shown.
        if (requestCode == 0) {
            getView().onListResult(null, true);
        }
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}
