package com.Brirovo.DaMiYinApp.module.discussprice.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.SupplierPriceBean;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.list.DiscussPriceOrderListAdapter;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 议价单详情: 需求, 各家报价, 与点选的一家的议价记录; 议价, 立即购买, 取消。供应商议价即报价
 */
public class DiscussPriceOrderDetailActivity extends BaseMvpActivity<DiscussPriceOrderDetailPresenter>
        implements DiscussPriceOrderDetailContract.IView, AdapterView.OnItemClickListener {

    @BindView(R.id.discuss_price_info_view)
    private TextView mInfoView;
    @BindView(R.id.discuss_price_list_view)
    private PullToRefreshListView mOfferListView;
    @BindView(R.id.discuss_price_history_view)
    private TextView mHistoryView;
    @BindView(R.id.discuss_price_edit)
    private EditText mPriceEdit;
    @BindView(R.id.discuss_price_bargain_button)
    @BindClick
    private View mBargainButton;
    @BindView(R.id.discuss_price_buy_button)
    @BindClick
    private View mBuyButton;
    @BindView(R.id.discuss_price_cancel_button)
    @BindClick
    private View mCancelButton;

    private String mDiscussPriceId;
    private List<SupplierPriceBean> mOffers;
    private String mSupplierId;
    private String mYjid;

    public static void open(Context context, String discussPriceId, boolean isCustomPrice) {
        Intent intent = new Intent(context, DiscussPriceOrderDetailActivity.class);
        intent.putExtra("xqid", discussPriceId);
        intent.putExtra("is_custom_price", isCustomPrice);
        context.startActivity(intent);
    }

    public static void openConfirmOrder(Activity activity, DiscussPriceOrderedDataBean data, String xqid, String yjid) {
        activity.startActivity(new Intent(activity, ConfirmOrderActivity.class).putExtra("response", (Serializable) data)
                .putExtra("xqid", xqid).putExtra("yjid", yjid));
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        mDiscussPriceId = bundle.getString("xqid");
    }

    @Override
    protected DiscussPriceOrderDetailPresenter createPresenter() {
        return new DiscussPriceOrderDetailPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_discuss_price;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.discuss_price_detail_title);
        findViewById(R.id.discuss_price_custom_button).setVisibility(View.GONE);
        mOfferListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getOrderInfo(mDiscussPriceId);
    }

    @Override
    public void initOrderInfo(DiscussPriceOrderDataBean data) {
        mInfoView.setText(DiscussPriceOrderListAdapter.getTitle(data) + "\n" + DiscussPriceOrderListAdapter.getSummary(data));
        mOffers = data.getOffers();
        mOfferListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mOffers));
        boolean isSupplier = UserSharedPref.getInstance().isSupplier();
        if (isSupplier) {
            mSupplierId = UserSharedPref.getInstance().getUserId();
        } else if (mSupplierId == null && !mOffers.isEmpty()) {
            mYjid = mOffers.get(0).getGs_id();
            mSupplierId = mOffers.get(0).getSupplierId();
        }
        int visibility = data.isBargaining() ? View.VISIBLE : View.GONE;
        mPriceEdit.setVisibility(visibility);
        mBargainButton.setVisibility(visibility);
        mBuyButton.setVisibility(isSupplier ? View.GONE : visibility);
        mCancelButton.setVisibility(mBuyButton.getVisibility());
        if (mSupplierId != null) {
            mPresenter.getDiscussPriceHistory(mDiscussPriceId, mSupplierId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UserSharedPref.getInstance().isSupplier()) {
            SupplierPriceBean offer = mOffers.get(position - mOfferListView.getRefreshableView().getHeaderViewsCount());
            mYjid = offer.getGs_id();
            mSupplierId = offer.getSupplierId();
            mPresenter.getDiscussPriceHistory(mDiscussPriceId, mSupplierId);
        }
    }

    @Override
    public void initDiscussPriceHistory(List<DiscussPriceRecordServerResult.Record> data) {
        StringBuilder history = new StringBuilder();
        for (DiscussPriceRecordServerResult.Record record : data) {
            history.append(getString(record.isFromSupplier() ? R.string.discuss_price_log_offer : R.string.discuss_price_log_bid,
                    record.getCreatetime(), record.getPrice(), record.getContent()).trim()).append('\n');
        }
        mHistoryView.setText(history.toString().trim());
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelButton) {
            mPresenter.cancelOrder(mDiscussPriceId);
        } else if (mSupplierId == null) {
            showToast(R.string.discuss_price_select_supplier);
        } else if (v == mBuyButton) {
            mPresenter.buyNow(mDiscussPriceId, mYjid);
        } else if (ConvertUtil.convertToDouble(mPriceEdit.getText().toString(), 0) <= 0) {
            showToast(R.string.receive_money_num_not_empty);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("xqid", mDiscussPriceId);
            params.put("supplierid", mSupplierId);
            params.put("price", mPriceEdit.getText().toString());
            mPresenter.submitDiscussPrice(params);
        }
    }

    @Override
    public void onBuyNowResult(DiscussPriceOrderedDataBean data) {
        openConfirmOrder(this, data, mDiscussPriceId, mYjid);
    }
}
