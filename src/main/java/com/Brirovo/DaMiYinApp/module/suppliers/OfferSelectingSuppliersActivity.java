/*
 * Shows the supplier quotes for one requirement in a pull-to-refresh single-choice list and lets
 * the user act on the tapped supplier. Pulling down reloads the list, pulling up appends the next
 * page, and the end of each request stops the refresh indicator. In select mode the button bar is
 * hidden and a tap returns the quote to the caller. Otherwise the buttons order, set a custom
 * price or bargain with the selected supplier, and each result leads to the order confirmation,
 * the share screen or a reload.
 */
package com.Brirovo.DaMiYinApp.module.suppliers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.SupplierPriceBean;
import com.Brirovo.DaMiYinApp.bean.pro.SuppliersPriceDataBean;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.share.CustomOrderShareActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceSubmitServerResult;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 多家供应商报价: 下单, 定价, 议价; 选择模式下点选即带回
 */
public class OfferSelectingSuppliersActivity extends BaseMvpActivity<OfferSelectingSuppliersPresenter> implements
        OfferSelectSuppliersContract.IView, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @BindView(R.id.discuss_price_list_view)
    private PullToRefreshListView mListView;
    @BindView(R.id.discuss_price_button_bar)
    private View mButtonBar;
    @BindView(R.id.discuss_price_edit)
    private EditText mPriceEdit;
    @BindView(R.id.discuss_price_bargain_button)
    @BindClick
    private View mBargainButton;
    @BindView(R.id.discuss_price_custom_button)
    @BindClick
    protected View mCustomPriceButton;
    @BindView(R.id.discuss_price_buy_button)
    @BindClick
    protected View mOrderButton;
    @BindView(R.id.discuss_price_cancel_button)
    @BindClick
    protected View mCancelButton;

    /**
     * Set once from the intent; both the view setup and the list parameters read it.
     */
    private boolean isSelectMode;
    /** 需求 id, 选择模式下为定价单 id */
    protected String mQId;
    private ArrayAdapter<SupplierPriceBean> mAdapter;
    /**
     * The last tapped quote; null until a row is tapped, which onClick checks before any submit.
     */
    protected SupplierPriceBean mSelected;

    public static void open(Activity activity, boolean isSelectMode, String qId) {
        Intent intent = new Intent(activity, OfferSelectingSuppliersActivity.class);
        intent.putExtra("is_select", isSelectMode);
        intent.putExtra("q_id", qId);
        // Started for a result with request code 0, which carries data back only in select mode.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        isSelectMode = bundle.getBoolean("is_select");
        mQId = bundle.getString("q_id");
    }

    @Override
    protected OfferSelectingSuppliersPresenter createPresenter() {
        return new OfferSelectingSuppliersPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_discuss_price;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.discuss_price_suppliers_title);
        // The cancel button from the shared layout is hidden on this screen.
        mCancelButton.setVisibility(View.GONE);
        mButtonBar.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        mListView.setAdapter(mAdapter);
        // Single choice mode keeps the tapped row checked as the visible selection.
        mListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // BOTH enables pull down and pull up, which go to the two refresh methods below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getSupplierList(getListParams());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.loadMoreSupplier(getListParams());
    }

    private Map<String, Object> getListParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("q_id", mQId);
        // is_select goes as the string "1" or "0".
        params.put("is_select", isSelectMode ? "1" : "0");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header views in the position, so they are subtracted
        // first; with one header, position 1 maps to adapter item 0.
        mSelected = mAdapter.getItem(position - mListView.getRefreshableView().getHeaderViewsCount());
        if (isSelectMode) {
            finishWithDataFlag(new Intent().putExtra(ConfirmOrderActivity.SELECT_SUPPLIER_DATA_KEY, (Parcelable) mSelected));
        }
    }

    protected String getBargainSupplierId() {
        // Null while nothing is selected, which onClick treats as no selection.
        return mSelected == null ? null : mSelected.getSupplierId();
    }

    @Override
    public void onClick(View v) {
        // Every bound button click arrives here, so this selection check guards ordering, custom
        // pricing and bargaining alike.
        if (getBargainSupplierId() == null) {
            showToast(R.string.discuss_price_select_supplier);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("xqid", mQId);
        params.put("yjid", mSelected == null ? null : mSelected.getGs_id());
        params.put("supplierid", getBargainSupplierId());
        params.put("price", mPriceEdit.getText().toString());
        // Only bargaining checks the price. Order and custom price are sent with whatever is
        // typed, and any other button is handled as a bargain, which is refused when the price
        // reads as 0 or less, for example "0".
        if (v == mOrderButton) {
            mPresenter.submitOrder(params);
        } else if (v == mCustomPriceButton) {
            mPresenter.submitCustomPrice(params);
        } else if (ConvertUtil.convertToDouble(mPriceEdit.getText().toString(), 0) <= 0) {
            showToast(R.string.receive_money_num_not_empty);
        } else {
            mPresenter.submitDiscussPrice(params);
        }
    }

    @Override
    public void onInitSupplierList(SuppliersPriceDataBean data) {
        // Cleared first so that a refresh replaces the list rather than appending to it; null data
        // leaves the list empty.
        mAdapter.clear();
        if (data != null) {
            mAdapter.addAll(data.getSupplier_prices());
        }
    }

    @Override
    public void onLoadMoreSupplier(SuppliersPriceDataBean data) {
        // Missing data or an empty page only shows the no-more-data toast and leaves the list as
        // it is.
        if (data == null || ArrayUtil.isEmpty(data.getSupplier_prices())) {
            showToast(R.string.order_list_no_more_data);
        } else {
            mAdapter.addAll(data.getSupplier_prices());
        }
    }

    @Override
    public void onSubmitOrderResult(DiscussPriceOrderedDataBean data) {
        // The quote id comes from the row that was selected when the order was submitted, and it
        // is sent along with the requirement id.
        startActivity(new Intent(this, ConfirmOrderActivity.class).putExtra("response", (Serializable) data)
                .putExtra("xqid", mQId).putExtra("yjid", mSelected.getGs_id()));
    }

    @Override
    public void onSubmitCustomPriceResult(CustomPriceOrderDataBean data) {
        CustomOrderShareActivity.open(this, data);
    }

    @Override
    public void onSubmitDiscussPriceResult(DiscussPriceSubmitServerResult result) {
        // A failed bargain also arrives here but does nothing; a success shows the server message
        // and reloads the quotes.
        if (result.isSuccess()) {
            showToast(result.getMessage());
            initData();
        }
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        // Runs whatever the request type or outcome, so the pull indicator stops after each
        // finished request.
        mListView.onRefreshComplete();
    }
}
