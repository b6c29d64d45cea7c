/*
 * Shows one bargaining order on top of the inherited supplier quote screen, with the order info
 * above the quotes and the bargaining log below them. After the base class loads its data, the
 * presenter fetches the order; initOrderInfo then fills the header and sets the visibility of the
 * button bar, the order button and the cancel button. Each time the supplier list arrives or a row
 * is clicked, the log for the current supplier id is requested again and rendered one record per
 * line. The presenter is attached in initView and detached in onDestroy, and its replies are
 * ignored while no view is attached.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.SuppliersPriceDataBean;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.list.DiscussPriceOrderListAdapter;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.suppliers.OfferSelectingSuppliersActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import java.util.List;

/**
 * 议价单详情: 多家报价之上加需求, 议价记录和取消。供应商议价即报价
 */
public class DiscussPriceOrderDetailActivity extends OfferSelectingSuppliersActivity implements DiscussPriceOrderDetailContract.IView {

    @BindView(R.id.discuss_price_info_view)
    private TextView mInfoView;
    @BindView(R.id.discuss_price_history_view)
    private TextView mHistoryView;

    /**
     * One presenter serves the order info, the history and the cancel request, and it reports all
     * three results back to this activity.
     */
    private final DiscussPriceOrderDetailPresenter mDetailPresenter = new DiscussPriceOrderDetailPresenter();

    /**
     * The id is stored under "xqid", which is the only key that initIntentData reads back.
     */
    public static void open(Context context, String discussPriceId, boolean isCustomPrice) {
        Intent intent = new Intent(context, DiscussPriceOrderDetailActivity.class);
        intent.putExtra("xqid", discussPriceId);
        intent.putExtra("is_custom_price", isCustomPrice);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // The id is kept in the inherited mQId, which initData, loadHistory and the cancel click
        // all pass on to the presenter.
        mQId = bundle.getString("xqid");
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadTitle(R.string.discuss_price_detail_title);
        mCustomPriceButton.setVisibility(View.GONE);
        // The presenter must be attached before the getOrderInfo reply arrives, because its
        // onSuccess drops replies while no view is attached.
        mDetailPresenter.attachView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mDetailPresenter.getOrderInfo(mQId);
    }

    @Override
    public void initOrderInfo(DiscussPriceOrderDataBean data) {
        mInfoView.setText(DiscussPriceOrderListAdapter.getTitle(data) + "\n" + DiscussPriceOrderListAdapter.getSummary(data));
        // The button bar shows only while the order's status is exactly "0"; any other status, or
        // a null status, hides it.
        findViewById(R.id.discuss_price_button_bar).setVisibility(data.isBargaining() ? View.VISIBLE : View.GONE);
        mOrderButton.setVisibility(UserSharedPref.getInstance().isSupplier() ? View.GONE : View.VISIBLE);
        // Cancel copies the order button's visibility, so for supplier accounts both buttons are
        // hidden.
        mCancelButton.setVisibility(mOrderButton.getVisibility());
    }

    @Override
    public void onInitSupplierList(SuppliersPriceDataBean data) {
        super.onInitSupplierList(data);
        // If no quote is selected yet, the first one is selected so that a log can load right
        // away. A null or empty list leaves mSelected unchanged.
        if (mSelected == null && data != null && !data.getSupplier_prices().isEmpty()) {
            mSelected = data.getSupplier_prices().get(0);
        }
        loadHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The log is requested after super.onItemClick, so it uses whatever supplier id
        // getBargainSupplierId returns once the base class has handled the click.
        super.onItemClick(parent, view, position, id);
        loadHistory();
    }

    @Override
    protected String getBargainSupplierId() {
        // A supplier account always sees its own log, keyed by its user id; any other account uses
        // the supplier id chosen by the base class.
        return UserSharedPref.getInstance().isSupplier() ? UserSharedPref.getInstance().getUserId() : super.getBargainSupplierId();
    }

    private void loadHistory() {
        // With no supplier id, no request is sent and the history view keeps its previous text.
        if (getBargainSupplierId() != null) {
            mDetailPresenter.getDiscussPriceHistory(mQId, getBargainSupplierId());
        }
    }

    @Override
    public void initDiscussPriceHistory(List<DiscussPriceRecordDataBean> data) {
        StringBuilder history = new StringBuilder();
        for (DiscussPriceRecordDataBean record : data) {
            // A record whose from is "2" uses the offer text, and any other value uses the bid
            // text. Each formatted line is trimmed and ends with '\n'; for two records the result
            // is "a\nb\n", and the final trim removes the last newline. An empty list gives empty
            // text.
            history.append(getString("2".equals(record.getFrom()) ? R.string.discuss_price_log_offer : R.string.discuss_price_log_bid,
                    record.getAddTime(), record.getPrice(), record.getContent()).trim()).append('\n');
        }
        mHistoryView.setText(history.toString().trim());
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelButton) {
            // The presenter treats the cancel reply as a generic success: it shows the server
            // message and reloads the order info, which refreshes the buttons.
            mDetailPresenter.cancelOrder(mQId);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        mDetailPresenter.detachView();
        super.onDestroy();
    }
}
