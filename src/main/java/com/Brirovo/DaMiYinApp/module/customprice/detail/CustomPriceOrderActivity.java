/*
 * Shows one custom price order by id. initData requests the order info and its discussion history,
 * and the two replies fill separate text views. The order's status decides which actions are
 * visible, and each click sends one presenter request with the stored id. After a successful
 * request, onRequestFinish reacts by type: delete closes the screen, while close and two other
 * request types re-run initData so status, buttons and history refresh together. A submitted
 * order's reply is handed on to ConfirmOrderActivity.
 */
package com.Brirovo.DaMiYinApp.module.customprice.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.customprice.CustomPriceOrderListAdapter;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.share.CustomOrderShareActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordDataBean;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 定价单详情：下单、议价、接受/取消议价、分享、关闭、删除、议价记录
 */
public class CustomPriceOrderActivity extends BaseMvpActivity<CustomPriceOrderPresenter> implements CustomPriceOrderContract.IView {
    private static final String CUSTOM_PRICE_ID = "q_id";
    /**
     * Labels for discussion record status 0, 1 and 2; larger values use the last label.
     */
    private static final String[] RECORD_STATUS = {"待确认", "已接受", "已取消"};

    @BindView(R.id.custom_price_order_info)
    private TextView mInfoView;
    @BindView(R.id.custom_price_order_history)
    private TextView mHistoryView;
    @BindView(R.id.custom_price_order_submit_content)
    private View mSubmitContentView;             //下单和议价, 仅报价中
    @BindView(R.id.custom_price_order_offer_content)
    private View mOfferContentView;              //接受/取消议价, 仅议价中
    @BindView(R.id.custom_price_order_remark)
    private EditText mRemarkView;
    @BindView(R.id.custom_price_order_discuss_money)
    private EditText mDiscussMoneyView;
    @BindView(R.id.custom_price_order_discuss_content)
    private EditText mDiscussContentView;
    @BindView(R.id.custom_price_order_discuss_expect)
    private EditText mDiscussExpectView;
    @BindClick
    @BindView(R.id.custom_price_order_submit)
    private View mSubmitButton;
    @BindClick
    @BindView(R.id.custom_price_order_discuss)
    private View mDiscussButton;
    @BindClick
    @BindView(R.id.custom_price_order_accept)
    private View mAcceptButton;
    @BindClick
    @BindView(R.id.custom_price_order_cancel_discuss)
    private View mCancelDiscussButton;
    @BindClick
    @BindView(R.id.custom_price_order_share)
    private View mShareButton;
    @BindClick
    @BindView(R.id.custom_price_order_close)
    private View mCloseButton;
    @BindClick
    @BindView(R.id.custom_price_order_delete)
    private View mDeleteButton;

    /**
     * Order id from the q_id extra; every request on this screen uses it.
     */
    private String mCustomPriceId;
    /**
     * Last loaded order; null until the first info reply, so sharing does nothing before then.
     */
    private CustomPriceOrderDataBean mOrderDataBean;

    /**
     * Sets the q_id extra that initIntentData reads back.
     */
    public static void open(Context context, String customPriceId) {
        Intent intent = new Intent(context, CustomPriceOrderActivity.class);
        intent.putExtra(CUSTOM_PRICE_ID, customPriceId);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        mCustomPriceId = bundle.getString(CUSTOM_PRICE_ID);
    }

    @Override
    protected CustomPriceOrderPresenter createPresenter() {
        return new CustomPriceOrderPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_custom_price_order;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.custom_price_order_title);
    }

    @Override
    protected void initData() {
        // Two independent requests; their replies may arrive in either order because each fills
        // its own view.
        mPresenter.getCustomPriceOrderInfo(mCustomPriceId);
        mPresenter.getCustomPriceHistory(mCustomPriceId);
    }

    @Override
    public void onRequestOrderInfoResult(CustomPriceOrderDataBean data) {
        mOrderDataBean = data;
        String status = data.getStatus();
        mInfoView.setText("定价单号：" + data.getqId()
                + "\n状态：" + getString(CustomPriceOrderListAdapter.getStatusName(status))
                + "\n供应商：" + data.getSupplierName()
                + "\n商品参数：" + data.getDemandFormat()
                + "\n数量：" + data.getGoodsNumber()
                + "\n供应商底价：¥" + ConvertUtil.formatDouble(data.getSupplierPrice())
                + "\n平台价：¥" + ConvertUtil.formatDouble(data.getPlatformPrice())
                + "\n单价：¥" + ConvertUtil.formatDouble(data.getUnitPrice())
                + "\n" + data.isContainTaxString() + "，" + data.isContainPostageString());
        // Visibility by status: "1" shows the submit/discuss group and close; "2" shows the offer
        // group and close; "3" shows only share; "4" hides share and shows only delete. Any other
        // code leaves share as the only action.
        mSubmitContentView.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
        mOfferContentView.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        mShareButton.setVisibility("4".equals(status) ? View.GONE : View.VISIBLE);
        mCloseButton.setVisibility("1".equals(status) || "2".equals(status) ? View.VISIBLE : View.GONE);
        mDeleteButton.setVisibility("4".equals(status) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHistoryResult(List<DiscussPriceRecordDataBean> records) {
        StringBuilder text = new StringBuilder();
        for (DiscussPriceRecordDataBean record : records) {
            // Example: a record with status "1" gets the second label, and "7" is clamped to index
            // 2, the last one.
            int status = ConvertUtil.convertToInt(record.getStatus(), 0);
            text.append(record.getAddTime()).append("  ¥").append(record.getPrice())
                    .append("  ").append(record.getExpectDay()).append("天  ").append(record.getContent())
                    .append("  ").append(RECORD_STATUS[Math.min(status, 2)]).append('\n');
        }
        // trim drops the trailing newline after the last record; an empty list shows a placeholder
        // instead.
        mHistoryView.setText(records.isEmpty() ? "暂无议价记录" : text.toString().trim());
    }

    @Override
    public void onSubmitOrderResult(DiscussPriceOrderedDataBean data, String message) {
        // Without data, only the message is shown and no screen is opened.
        if (data == null) {
            showToast(message);
            return;
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // The cast requires DiscussPriceOrderedDataBean to implement Serializable, otherwise it
        // throws ClassCastException.
        intent.putExtra("response", (Serializable) data);
        intent.putExtra("mComeFrom", ConfirmOrderActivity.CUSTOM_PRICE_ORDER);
        startActivity(intent);
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        // Nothing below runs for failed requests, so the screen keeps its current state.
        if (!isSuccess) {
            return;
        }
        // 关闭、删除在 presenter 中没有成功提示, 由界面处理; 议价相关操作后刷新状态和记录
        if (requestType == CustomPriceOrderService.REQUEST_DELETE) {
            showToast(R.string.custom_price_order_deleted);
            finish();
        } else if (requestType == CustomPriceOrderService.REQUEST_CLOSE) {
            showToast(R.string.custom_price_order_closed);
            // Reloads both info and history, which also updates the buttons for the new status.
            initData();
        } else if (requestType == 11 || requestType == 12) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSubmitButton) {
            // The remark may be empty.
            mPresenter.submitCustomPriceOrder(mCustomPriceId, mRemarkView.getText().toString().trim());
        } else if (v == mDiscussButton) {
            String money = mDiscussMoneyView.getText().toString().trim();
            // Only the amount is required; content and expected days may be sent empty.
            if (TextUtils.isEmpty(money)) {
                showToast(R.string.custom_price_order_money_empty);
                return;
            }
            mPresenter.submitCustomPriceDiscuss(mCustomPriceId, money, mDiscussContentView.getText().toString().trim(),
                    mDiscussExpectView.getText().toString().trim());
        } else if (v == mAcceptButton) {
            mPresenter.confirmCustomPriceDiscuss(mCustomPriceId);
        } else if (v == mCancelDiscussButton) {
            mPresenter.cancelCustomPriceDiscuss(mCustomPriceId);
        } else if (v == mShareButton && mOrderDataBean != null) {
            CustomOrderShareActivity.open(this, mOrderDataBean);
        } else if (v == mCloseButton) {
            mPresenter.closeCustomPriceOrder(mCustomPriceId);
        } else if (v == mDeleteButton) {
            mPresenter.deleteCustomPriceOrder(mCustomPriceId);
        }
    }
}
