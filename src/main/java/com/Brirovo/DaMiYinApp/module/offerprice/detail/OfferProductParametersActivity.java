/*
 * Drives the quote screen for one product. The goods id arrives in the intent, and initData clears
 * the last quote and promotion and asks the presenter for parameters. They come back through
 * initProductParameters, which rebuilds one row per parameter and then triggers the promotion and
 * default-area lookup, a one-time category list and the quote count. Each click builds one request
 * map from the number, every parameter row, the area and the promotion spec, and sends it as a
 * quote, an order check or a bargaining request. A platform quote shows a price and reveals the
 * order button. Any later edit to the number or a parameter clears both, so an order always
 * follows a quote of the current inputs.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.SuppliersPriceDataBean;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPlatformQuoteResultsPageDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceNumDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferProductParametersServerResult;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
import com.Brirovo.DaMiYinApp.module.suppliers.OfferSelectingSuppliersActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品报价：选参数和数量，取平台报价（可立即下单）或多家供应商报价，也可发布议价需求
 */
public class OfferProductParametersActivity extends BaseMvpActivity<OfferProductParametersPresenter>
        implements OfferProductParametersContract.IView, TextWatcher, AdapterView.OnItemSelectedListener {

    @BindView(R.id.offer_goods_name_view)
    private TextView mGoodsNameView;

    @BindView(R.id.offer_promotion_view)
    private View mPromotionView;

    @BindView(R.id.offer_category_spinner)
    private Spinner mCategorySpinner;

    @BindView(R.id.offer_params_content_view)
    private LinearLayout mParamsContentView;

    @BindView(R.id.offer_number_edit)
    private EditText mNumberEdit;

    @BindView(R.id.offer_area_view)
    private TextView mAreaView;

    @BindView(R.id.offer_num_view)
    private TextView mOfferNumView;

    @BindView(R.id.offer_price_view)
    private TextView mPriceView;

    @BindView(R.id.offer_quote_button)
    @BindClick
    private View mQuoteButton;

    @BindView(R.id.offer_go_order_button)
    @BindClick
    private View mGoOrderButton;

    @BindView(R.id.offer_submit_button)
    @BindClick
    private View mSubmitButton;

    /**
     * Starts as the goods from the intent and is replaced when the category spinner picks another
     * goods.
     */
    private String mGoodsId;
    /**
     * Sent as spec_id. It is cleared in initData and set again only by initWhenTherePromotion, so
     * an earlier goods' promotion is never sent.
     */
    private String mSpecId;
    /**
     * Stays null until the default address is resolved from the region data, and is sent as
     * district even while null.
     */
    private String mAreaId;
    /** 平台报价商品；否则多家供应商报价 */
    private boolean isPlatformQuote;
    /** 参数 key → 其控件（Spinner 或 EditText） */
    private final Map<String, View> mParamViews = new LinkedHashMap<>();
    /**
     * Stays null until the first category list arrives. That null check keeps the list to one load
     * per screen, and its indices match the category spinner's entries.
     */
    private List<OfferPriceGoodsBean> mCategoryGoods;

    /**
     * The bean must be a DiscussPriceOrderDataBean, because initIntentData casts the "data" extra
     * back to that type.
     */
    public static void open(Activity activity, DiscussPriceOrderDataBean dataBean) {
        Intent intent = new Intent(activity, OfferProductParametersActivity.class);
        intent.putExtra("data", (Serializable) dataBean);
        activity.startActivity(intent);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        mGoodsId = ((DiscussPriceOrderDataBean) bundle.getSerializable("data")).getGoodsid();
    }

    @Override
    protected OfferProductParametersPresenter createPresenter() {
        return new OfferProductParametersPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_offer_product_parameters;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.offer_product_parameters_title);
        mNumberEdit.addTextChangedListener(this);
        // A separate listener, so that switching goods reloads everything, while the activity's
        // own onItemSelected only clears the price for parameter spinners.
        mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 换成同品类的另一商品：重新加载参数
                String goodsId = mCategoryGoods.get(position).getGoodsId();
                // Setting the adapter in initCategoryData preselects the current goods. This
                // equality check keeps that selection from reloading the same goods.
                if (!goodsId.equals(mGoodsId)) {
                    mGoodsId = goodsId;
                    initData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void initData() {
        mPriceView.setText("");
        mGoOrderButton.setVisibility(View.GONE);
        mPromotionView.setVisibility(View.GONE);
        // Each goods starts with no promotion until its own parameters report one.
        mSpecId = null;
        mPresenter.getProductParameters(mGoodsId, UserSharedPref.getInstance().getUserId());
    }

    @Override
    public void initProductParameters(OfferProductParametersServerResult parametersServerResult, String order_from) {
        OfferProductParametersServerResult.ParametersData data = parametersServerResult.getData();
        if (data == null) {
            return;
        }
        // Only "1" means a platform quote, so null or any other value sends quotes to multiple
        // suppliers.
        isPlatformQuote = "1".equals(order_from);
        mGoodsNameView.setText(data.getGoodsName());
        // Both are cleared together so that no row or map key from the previous goods survives and
        // gets sent as an attr_ field.
        mParamsContentView.removeAllViews();
        mParamViews.clear();
        if (data.getParams() != null) {
            for (OfferProductParametersServerResult.Parameter param : data.getParams()) {
                addParameterRow(param);
            }
        }
        // Runs only after the rows exist, because the presenter reads the parameter data stored
        // just before this callback.
        mPresenter.initDefaultSelectOption();
        // The category is taken from the first goods loaded. Switching goods inside the category
        // does not reload the list.
        if (mCategoryGoods == null) {
            mPresenter.loadCategoryList(data.getOpcatId());
        }
        // The quote count needs only the goods id, so it gets a map of its own instead of
        // getQuoteParams, which would also demand a valid number.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("goods_id", mGoodsId);
        mPresenter.getOfferPriceNum(params);
    }

    /** 参数名 + 下拉（选中默认项）或输入框（默认值） */
    private void addParameterRow(OfferProductParametersServerResult.Parameter param) {
        LinearLayout row = new LinearLayout(this);
        TextView nameView = new TextView(this);
        nameView.setText(param.getName());
        row.addView(nameView);
        View valueView;
        if (param.isSelect()) {
            List<String> names = new ArrayList<>();
            for (OfferProductParametersServerResult.Option option : param.getOptions()) {
                names.add(option.getName());
            }
            Spinner spinner = new Spinner(this);
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            // If the default is missing or null, indexOf gives -1 and the spinner falls back to
            // the first option. For example, options [A4, A3] with default "A5" select A4.
            spinner.setSelection(Math.max(0, names.indexOf(param.getDefaultValue())));
            // The activity listens here so that picking another option clears a stale price.
            spinner.setOnItemSelectedListener(this);
            valueView = spinner;
        } else {
            EditText edit = new EditText(this);
            // The default is set before the watcher is attached, so filling it in does not clear
            // anything.
            edit.setText(param.getDefaultValue());
            edit.addTextChangedListener(this);
            valueView = edit;
        }
        // Zero width with weight 1 lets the value control fill what the name label leaves.
        row.addView(valueView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // A repeated key keeps only the later control in the map, so only that control's value is
        // sent.
        mParamViews.put(param.getKey(), valueView);
        mParamsContentView.addView(row);
    }

    /** 报价、下单、发布需求的参数；数量不是正整数时提示并返回 null */
    private Map<String, Object> getQuoteParams() {
        // Anything below 1, including the fallback 0 passed here, rejects the request. "3" becomes
        // 3 and passes, while "0" shows the toast and returns null.
        int number = ConvertUtil.convertToInt(mNumberEdit.getText().toString().trim(), 0);
        if (number < 1) {
            showToast(R.string.offer_number_empty);
            return null;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("goods_id", mGoodsId);
        params.put("number", number);
        for (Map.Entry<String, View> entry : mParamViews.entrySet()) {
            View view = entry.getValue();
            // A spinner contributes its selected option name and a text box its trimmed text. A
            // key "paper" becomes the field "attr_paper".
            params.put("attr_" + entry.getKey(), view instanceof Spinner
                    ? ((Spinner) view).getSelectedItem() : ((EditText) view).getText().toString().trim());
        }
        params.put("district", mAreaId);
        params.put("spec_id", mSpecId);
        return params;
    }

    @Override
    public void onClick(View v) {
        // The check applies to all three buttons, so a bargaining request also needs a positive
        // number.
        Map<String, Object> params = getQuoteParams();
        if (params == null) {
            return;
        }
        if (v == mQuoteButton) {
            mPresenter.initQuote(params, isPlatformQuote);
        } else if (v == mGoOrderButton) {
            mPresenter.goOrder(params);
        } else if (v == mSubmitButton) {
            mPresenter.submitOrder(params);
        }
    }

    @Override
    public void initPlatformQuoteResultsPage(OfferPlatformQuoteResultsPageDataBean dataBean) {
        if (dataBean != null) {
            // This is the only place the order button is shown, and it shows only after a platform
            // quote for the current inputs.
            mPriceView.setText(getString(R.string.offer_platform_price, dataBean.getTotalPrice(), dataBean.getPrice()));
            mGoOrderButton.setVisibility(View.VISIBLE);
        }
    }

    /** 改了参数或数量：旧报价作废，再次报价前不能下单 */
    @Override
    public void afterTextChanged(Editable s) {
        // All text boxes share this watcher, and parameter spinners reach it through
        // onItemSelected.
        mPriceView.setText("");
        mGoOrderButton.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Passing null is harmless because the argument is never read.
        afterTextChanged(null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void initMultiVendorQuoteResultsPage(SuppliersPriceDataBean dataBean) {
        if (dataBean != null) {
            OfferSelectingSuppliersActivity.open(this, false, dataBean.getXqid());
        }
    }

    @Override
    public void initCategoryData(List<OfferPriceGoodsBean> dataBeans) {
        if (dataBeans == null) {
            return;
        }
        // 同品类中可报价的商品（按需定制走自己的页面）
        mCategoryGoods = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (OfferPriceGoodsBean goods : dataBeans) {
            if (goods.isOnDemand() != 1) {
                // The index is taken before adding, so it equals the goods' position in the
                // filtered list. For [A (on demand), B, C current], the names are [B, C] and
                // selected is 1. If the current goods is not listed, selected stays 0.
                selected = mGoodsId.equals(goods.getGoodsId()) ? names.size() : selected;
                mCategoryGoods.add(goods);
                names.add(goods.getGoodsName());
            }
        }
        mCategorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        mCategorySpinner.setSelection(selected);
    }

    @Override
    public void onGetOfferPriceNumResult(OfferPriceNumDataBean dataBean) {
        if (dataBean != null) {
            mOfferNumView.setText(getString(R.string.offer_price_num, dataBean.getNum()));
        }
    }

    @Override
    public void initWhenTherePromotion(String goods_id, String spec_id) {
        // Only the spec id is kept; the goods id argument is not used.
        mSpecId = spec_id;
        mPromotionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initOrder(DiscussPriceOrderedDataBean data) {
        if (data != null) {
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            intent.putExtra("response", (Serializable) data);
            startActivity(intent);
        }
    }

    @Override
    public void setdisplayDefaultAddress(String provinceName, String cityName, String countyName, String addressId) {
        // The three names are joined with spaces, and the county-level id is what getQuoteParams
        // sends as district.
        mAreaView.setText(provinceName + " " + cityName + " " + countyName);
        mAreaId = addressId;
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        // Only a successful bargaining request closes the screen; every other request type leaves
        // it open.
        if (requestType == OfferProductParametersContract.RequestType.SubmitOrder && isSuccess) {
            finish();
        }
    }
}
