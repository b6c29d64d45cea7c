/*
 * Screen for building a customer quote from a supplier's base price and sharing it, or for showing
 * an existing share read-only. The static open methods choose the mode: passing an order bean
 * means create mode, passing a share id means detail mode. initIntentData sets isShowShareDetail,
 * initView adapts the layout, and initData fills the views from mOrderDataBean. In detail mode
 * with no bean, initData first fetches the bean through the presenter and runs again from
 * initShareDetailData. In create mode, the profit-amount and markup-percent inputs, the sale-tool
 * switch and picker results all update mOrderDataBean, then updateProfitInfo recomputes the shown
 * figures before submitShare sends them. The isUserInput flag and mTouchEditText are shared
 * between the text watchers, the touch listeners and the keyboard callback.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindEventBus;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.event.DeleteDataEvent;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceSaleToolDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.share.detailEdit.ShareDetailEditActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.ShareSelectSupplierActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.bean.ShareSelectSupplierDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.MoneyInputFilter;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.Brirovo.DaMiYinApp.util.pro.MoneyUtil;
import com.Brirovo.DaMiYinApp.util.pro.ShareManager;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.Brirovo.DaMiYinApp.view.HideIMEUtil;
import com.Brirovo.DaMiYinApp.view.common.KeyboardLayout;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;
import com.Brirovo.DaMiYinApp.view.dialog.DialogFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is created in createPresenter and reached through mPresenter; the keyboard
 * listener lets a touched price field regain focus once the soft keyboard appears.
 */
@BindEventBus
public class CustomOrderShareActivity extends BaseMvpActivity<CustomPriceSharePresenter> implements CustomPriceShareContract.IView,
        KeyboardLayout.KeyboardLayoutListener {
    private static final int CUSTOM_PRICE_MAX_PERCENT = 10;
    /**
     * 9.999999999E07 equals 99,999,999.99, so a customer price can have at most eight integer
     * digits plus two decimals.
     */
    private static final double MAX_CUSTOMER_PRICE = 9.999999999E07;   //客户报价最大值
    @BindView(R.id.share_edit_scroll_view)
    private PullToRefreshScrollView mScrollView;
    public static final String CUSTOM_PRICE_ORDER_DATA = "custom_price_order_data";
    public static final String SHARE_ID_KEY = "share_id_key";

    private CustomPriceOrderDataBean mOrderDataBean;                 //定价单数据
    private String mCustomerPhone;
    @BindView(R.id.custom_price_order_share_supplier_name_title)
    private TextView mSupplierNameTitleView;
    @BindView(R.id.custom_price_order_share_supplier_name)
    private EditText mSupplierNameEditView;

    @BindClick
    @BindView(R.id.custom_price_order_share_supplier_clear)
    private View mClearSupplierNameButton;                       //清除供应商名称
    @BindClick
    @BindView(R.id.custom_price_order_share_supplier_select)
    private View mSelectSupplierButton;

    @BindClick
    @BindView(R.id.custom_price_order_share_customer_select)
    private View mSelectCustomerButton;

    @BindView(R.id.custom_price_order_share_customer_name_title)
    private TextView mCustomerNameTitleView;
    @BindView(R.id.custom_price_order_share_customer_name)
    private EditText mCustomerNameEditView;
    @BindView(R.id.custom_price_order_share_supplier_edit)
    private View mSelectSupplierButtonContentView;      //选择供应商区域, 详情界面隐藏

    @BindView(R.id.custom_price_order_contact_name)
    private EditText mContactNameEditText;              //联系人名称
    @BindView(R.id.custom_price_order_phone)
    private EditText mContactPhoneEditText;             //联系人手机号

    @BindClick
    @BindView(R.id.custom_price_order_share_edit)
    private View mDetailEditButton;                     //详情编辑按钮

    @BindView(R.id.custom_price_order_share_supplier_price)
    private TextView mSupplierPriceView;                //供应商底价
    @BindView(R.id.custom_price_order_share_customer_price)
    private TextView mCustomerPriceView;               //客户报价

    @BindView(R.id.custom_price_order_share_detail_customer_add_price_info)
    private View mCustomerDetailAddPriceInfoView;       //客户价格明细信息, 仅详情界面可见

    @BindView(R.id.customer_detail_add_price_line)
    private View mCustomerDetailAddPriceLine;      //内容框架参考线

    @BindView(R.id.customer_share_edit_content_view)
    private View mCustomerPriceEditContentView;     //客户报价框架
    @BindView(R.id.custom_price_order_share_goods_price)
    private TextView mGoodsUnitPriceView;               //商品单价
    @BindView(R.id.custom_price_order_share_goods_number)
    private TextView mGoodsNumView;                    //商品数量
    @BindView(R.id.custom_price_order_share_goods_param)
    private TextView mGoodsParamView;                  //商品参数
    @BindView(R.id.custom_price_order_share_plat_profit)
    private TextView mSaleToolPriceView;              //销售工具价格
    @BindView(R.id.custom_price_order_share_profit)
    private TextView mProfitPercentView;               //利润点
    @BindView(R.id.custom_price_order_share_earn)
    private TextView mProfitView;                       //预计盈利
    @BindView(R.id.custom_price_order_final_offer_price)
    private TextView mFinalPriceView;                  //最终报价

    @BindView(R.id.custom_price_order_share_contain_tax)
    private TextView mContainTaxView;               //是否含税
    @BindView(R.id.custom_price_order_share_contain_postage)
    private TextView mContainPostageView;            //是否含运费
    @BindView(R.id.offer_price_share_sale_tool_switch)
    private Switch mSaleToolSwitch;                 //销售工具开关

    @BindView(R.id.offer_price_share_sale_tool_content_view)
    private View mSaleToolContentView;              //销售工具内容显示区域
    @BindClick
    @BindView(R.id.offer_price_share_sale_tool_content_icon)
    private View mSalesToolContentIconView;
    @BindView(R.id.offer_price_share_sale_tool_money)
    private TextView mSaleToolName;
    @BindView(R.id.offer_price_share_sale_tool_title)
    private TextView mSaleToolTitle;

    @BindView(R.id.custom_price_order_share_contain_remarks)
    private TextView mRemarksView;                    //备注

    @BindClick
    @BindView(R.id.daily_record__add_comment_button_view)
    private Button mSubmitButton;                  //提交按钮

    @BindView(R.id.custom_price_order_share_bottom_button_content)
    private View mButtonContentView;               //下方按钮整体显示区域，专用于详情界面

    //详情专用：
    @BindClick
    @BindView(R.id.customer_order_share_button)
    private Button mShareButton;                  //分享按钮
    @BindClick
    @BindView(R.id.customer_order_preview_button)
    private Button mPreviewButton;                  //预览按钮

    @BindView(R.id.custom_price_order_share_edit_text)
    private TextView mDetailEditText;            //修改按钮文字，需要加下划线

    @BindView(R.id.share_detail_button_content_view)
    private View mShareDetailButtonContentView;               //下方按钮整体显示区域，专用于详情界面
    private String mShareId;                    //分享单ID，仅用于详情状态
    /**
     * True exactly when a non-empty share id arrived in the intent; nearly every branch below
     * switches on it.
     */
    private boolean isShowShareDetail;            //是否为显示详情状态
    private String mShareUrl;                  //分享地址
    private String mShareTitle;                //分享标题
    private String mShareImage;                 //分享图标地址
    private String mShareContent;               //分享内容
    private ShareManager mShareManager;         //分享管理器
    private String mSaleToolContentString;     //销售工具说明文字

    @BindView(R.id.keyboard_layout)
    private KeyboardLayout mKeyboardLayout;
    /**
     * Set by the onTouch listeners of the two price inputs and read in onKeyboardStateChanged;
     * stays null until one of them is touched.
     */
    private EditText mTouchEditText;                     //点中的输入框
    /**
     * Acts as a one-shot token: code sets it to false just before writing into the other linked
     * input, and the next watcher callback resets it to true and returns without recalculating.
     */
    private boolean isUserInput = true;                 //是否为用户输入，此参数在程序内部设置数值时设置为false，用于区分用户手动触发和程序内部触发

    /**
     * Create mode: the bean must implement Parcelable, because it is cast before being stored
     * under CUSTOM_PRICE_ORDER_DATA; request code 0 lets results come back to the caller.
     */
    public static void open(BaseActivity baseActivity, CustomPriceOrderDataBean shareDataBean){
        Intent intent = new Intent(baseActivity, CustomOrderShareActivity.class);
        intent.putExtra(CUSTOM_PRICE_ORDER_DATA, (Parcelable) shareDataBean);
        baseActivity.startActivityForResult(intent, 0);
    }

    /**
     * Detail mode: only the share id is passed, so initData has to fetch the order data through
     * the presenter.
     */
    public static void open(BaseActivity baseActivity, String shareId){
        Intent intent = new Intent(baseActivity, CustomOrderShareActivity.class);
        intent.putExtra(SHARE_ID_KEY, shareId);
        baseActivity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        mOrderDataBean = bundle.getParcelable(CUSTOM_PRICE_ORDER_DATA);
        mShareId = bundle.getString(SHARE_ID_KEY);
        // With no share id, mShareId is empty and the screen stays in create mode.
        isShowShareDetail = !TextUtils.isEmpty(mShareId);
    }

    @Override
    protected CustomPriceSharePresenter createPresenter() {
        return new CustomPriceSharePresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.custom_order_share_activity;
    }

    @Override
    protected void initView() {
        setHeadTitle(isShowShareDetail ? R.string.share_detail_title : R.string.custom_price_share_title);
        mKeyboardLayout.setKeyboardListener(this);
        // Detail mode turns the name and contact fields into display-only text by clearing their
        // hints and removing focusability, and swaps the submit button for the share/preview area.
        if(isShowShareDetail){
            //详情框架显示
            mSupplierNameTitleView.setTextSize(15);
            mCustomerNameTitleView.setTextSize(15);

            mDetailEditButton.setVisibility(View.GONE);
            mSelectCustomerButton.setVisibility(View.GONE);
            mSelectSupplierButtonContentView.setVisibility(View.GONE);

            mCustomerNameEditView.setHint("");
            mCustomerNameEditView.setFocusable(false);
            mCustomerNameEditView.setFocusableInTouchMode(false);

            mSupplierNameEditView.setHint("");
            mSupplierNameEditView.setFocusable(false);
            mSupplierNameEditView.setFocusableInTouchMode(false);

            mContactNameEditText.setHint("");
            mContactNameEditText.setFocusable(false);
            mContactNameEditText.setFocusableInTouchMode(false);

            mContactPhoneEditText.setHint("");
            mContactPhoneEditText.setFocusable(false);
            mContactPhoneEditText.setFocusableInTouchMode(false);

            mSubmitButton.setVisibility(View.GONE);
            mShareDetailButtonContentView.setVisibility(View.VISIBLE);

            //构建shareManager
            mShareManager = ShareManager.newInstance(this)
                    .setShareBoardTitle(R.string.custom_order_share_title);

            mSaleToolContentView.setVisibility(View.GONE);   //详情中销售工具变为仅显示价格

            mCustomerDetailAddPriceInfoView.setVisibility(View.VISIBLE);
            mCustomerDetailAddPriceLine.setVisibility(View.GONE);
            mCustomerPriceEditContentView.setVisibility(View.GONE);
        }

        //如果为供应商，则无法设置供应商信息，因此需要将供应商的选择按钮隐藏
        mSelectSupplierButton.setVisibility(UserSharedPref.getInstance().isSupplier() ? View.GONE : View.VISIBLE);

        //修改按钮文字增加下划线
        mDetailEditText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //设置scrollView状态
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only detail mode has server data to reload; in create mode the pull indicator is
                // closed at once so it does not stay spinning.
                if (isShowShareDetail) {
                    //详情模式下，刷新数据
                    mPresenter.getShareData(mShareId);
                } else {
                    mScrollView.onRefreshComplete();
                }
            }
        });

        mSaleToolSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Off shows the customer price dark and fake-bold; on shows it grey, because the
                // sale-tool cost then comes out of it. updateProfitInfo returns early while
                // mOrderDataBean is still null.
                mCustomerPriceView.getPaint().setFlags(isChecked ? Paint.ANTI_ALIAS_FLAG : (Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
                mCustomerPriceView.setTextColor(Color.parseColor(isChecked ? "#666666" : "#333333"));
                updateProfitInfo();
            }
        });

    }

    @Override
    protected void initData() {
        // initShareDetailData calls this method again after the fetch, so the rest of initData
        // always runs with a non-null bean.
        if (isShowShareDetail && mOrderDataBean == null) {
            //如果数据源为null, 则通过mShareId查询分享数据
            mPresenter.getShareData(mShareId);
            return;
        }

        //填充联系人名称和联系人手机号
        if (isShowShareDetail) {
            mContactNameEditText.setText(mOrderDataBean.getContactName());
            mContactPhoneEditText.setText(mOrderDataBean.getContactMobilePhone());
        } else {
            //尝试填充
            String offerPriceShareName = UserSharedPref.getInstance().getOfferPriceShareName();
            if (!TextUtils.isEmpty(offerPriceShareName)) {
                mContactNameEditText.setText(offerPriceShareName);
                mContactNameEditText.setSelection(offerPriceShareName.length());
            }

            // The stored account name is used as the default contact phone.
            String accountName = UserSharedPref.getInstance().getAccountName();
            if (!TextUtils.isEmpty(accountName)) {
                mContactPhoneEditText.setText(accountName);
                mContactPhoneEditText.setSelection(accountName.length());
            }
        }
        mScrollView.onRefreshComplete();
        mSupplierNameEditView.setText(mOrderDataBean.getSupplierName());
        mCustomerNameEditView.setText(mOrderDataBean.getCustomerName());

        mCustomerPriceView.setText("¥" + ConvertUtil.formatDouble(mOrderDataBean.getCustomerPrice()));   //要保持两位小数点
        String supplierPrice = mOrderDataBean.getSupplierPrice();
        mSupplierPriceView.setText("¥" + ConvertUtil.formatDouble(supplierPrice));
        // Changing the switch here fires its listener, which recomputes the profit with the state
        // it has just been given.
        mSaleToolSwitch.setChecked(false);
        if (isShowShareDetail) {
            //详情中根据数据设置销售工具开关
            mSaleToolSwitch.setChecked(isUseSaleTool());

            //填充相关切换数据
            double customerPrice = ConvertUtil.convertToDouble(mOrderDataBean.getCustomerPrice(), 0);
            double lowPrice = ConvertUtil.convertToDouble(supplierPrice, 0);
            // Example: customer price 120 and supplier price 100 give an added price of ¥20.00 and
            // a markup of 20.00%; a supplier price of 0 or less shows 0.00% to avoid dividing by
            // it.
            double customerAddPrice = customerPrice - lowPrice;
            TextView customerAddCustomerPriceView = ((TextView) findViewById(R.id.custom_price_order_share_detail_customer_add_price));
            TextView customerAddPricePercentView = ((TextView) findViewById(R.id.custom_price_order_share_detail_customer_add_price_percent));
            TextView saleToolPriceView = ((TextView) findViewById(R.id.custom_price_order_share_detail_customer_sale_tool_price));
            View saleToolPriceContentView = findViewById(R.id.custom_price_order_share_detail_customer_sale_tool_price_content);

            customerAddPricePercentView.setText((lowPrice <= 0 ? "0.00" : ConvertUtil.formatDouble(customerAddPrice / lowPrice * 100)) + "%");
            customerAddCustomerPriceView.setText("¥" + ConvertUtil.formatDouble(customerAddPrice));
            // In detail mode getSaleToolPrice returns the bean's plan profit rather than
            // recalculating it from the customer price.
            saleToolPriceView.setText("¥" + getSaleToolPrice());

            // The sale-tool price row is shown only when the stored share used the sale tool.
            saleToolPriceContentView.setVisibility(mOrderDataBean.isUseSaleTool() ? View.VISIBLE : View.GONE);
        } else {
            //设置销售工具切换
            CustomPriceSaleToolDataBean saleToolData = mOrderDataBean.getSaleToolData();
            // Without sale-tool data, the whole sale-tool section is hidden, and isUseSaleTool
            // then reports false in create mode.
            if (saleToolData != null) {
                mSaleToolContentView.setVisibility(View.VISIBLE);
                //切换显示价格
                double customerPrice = getCustomerPrice();
                if (mSaleToolSwitch.isChecked()) {
                    mSaleToolPriceView.setText("¥" + ConvertUtil.formatDouble(mOrderDataBean.getSaleToolPrice(customerPrice)));
                } else {
                    mSaleToolPriceView.setText("¥0.00");
                }
                mSaleToolTitle.setText(saleToolData.getSaleToolTitle());
                mSaleToolName.setText(saleToolData.getSaleToolName());
                // Kept for the explanation dialog opened from the sale-tool icon in onClick.
                mSaleToolContentString = saleToolData.getSaleToolDescribe();
            } else {
                mSaleToolContentView.setVisibility(View.GONE);
            }

            mSaleToolSwitch.setChecked(false);  //默认不选择销售工具
        }

        //填充货品信息
        updateGoodsInfo();
        //填充利润信息
        updateProfitInfo();

        //初始化可修改数据
        showModifyPriceView();
    }

    /**
     * Must run before updateProfitInfo, because that method reads the goods count back from
     * mGoodsNumView and overwrites the unit price written here.
     */
    private void updateGoodsInfo() {
        mGoodsParamView.setText(isShowShareDetail ? mOrderDataBean.getDemandFormat() : mOrderDataBean.getGoodsAttrThumbFormat());  //详情显示参数与创建界面不同

        //填充货品信息
        mGoodsNumView.setText(ConvertUtil.formatDouble(mOrderDataBean.getGoodsNumber()));           //商品数量
        mGoodsUnitPriceView.setText(ConvertUtil.formatDouble(mOrderDataBean.getUnitPrice()));       //商品单价

        //填充税费信息
        mContainTaxView.setText(mOrderDataBean.isContainTaxString());
        mContainPostageView.setText(mOrderDataBean.isContainPostageString());
        mRemarksView.setText(mOrderDataBean.getRemark());
    }

    /**
     * Copies the displayed customer price, without the currency sign, back into the bean so that
     * submitShare and later recalculations use the edited value.
     */
    void checkModifyInputValue() {
        String customerPriceString = mCustomerPriceView.getText().toString().replaceAll("¥", "");
        mOrderDataBean.setCustomerPrice(customerPriceString);
        updateProfitInfo();
    }

    private EditText mEditAddPercentView;
    private EditText mEditProfitView;

    /**
     * Links the two inputs: typing a profit amount fills in the markup percent, and typing a
     * percent fills in the amount, both measured against the supplier price.
     */
    private void showModifyPriceView() {
        mEditAddPercentView = (EditText) findViewById(R.id.share_modify_add_percent);
        mEditProfitView = (EditText) findViewById(R.id.share_modify_profit_money);

        // The amount input is limited by MoneyInputFilter using the maximum customer price.
        mEditProfitView.setFilters(new InputFilter[]{new MoneyInputFilter(MAX_CUSTOMER_PRICE)});
        // Returning false leaves the touch to the EditText's normal handling; the listener only
        // records which input was touched.
        mEditProfitView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchEditText = mEditProfitView;
                return false;
            }
        });
        mEditProfitView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips the callback triggered by the percent watcher writing into this field, so
                // the two watchers do not keep triggering each other.
                if (!isUserInput) {
                    isUserInput = true;
                    return;
                }

                double profitMoney = ConvertUtil.convertToDouble(mEditProfitView.getText().toString(), 0);
                double supplierPrice = ConvertUtil.convertToDouble(mOrderDataBean.getSupplierPrice(), 0);
                // Example: supplier price 100 plus a typed profit of 25 gives a customer price of
                // 125.
                double result = supplierPrice + profitMoney;

                //判断是否超过最大值，超过最大值设置为最大值
                result = ConvertUtil.formatDoubleValue(result);
                // A sum above 99,999,999.99 shows a toast and is clamped to that maximum; the
                // typed profit text itself is left as entered.
                if (result > MAX_CUSTOMER_PRICE) {
                    //超过最大值
                    isUserInput = false;
                    showToast(R.string.custom_price_limit_max);
                    result = MAX_CUSTOMER_PRICE;
                }

                mCustomerPriceView.setText("¥" + ConvertUtil.formatDouble(result));

                //填充还需设置加价比例
                isUserInput = false;
                double saleToolPrice = getSaleToolPrice();
                double planPrice = ConvertUtil.convertToDouble(mOrderDataBean.getPlatformPrice(), 0);
                // This percent is measured against the platform price, but updateProfitInfo,
                // reached through checkModifyInputValue, rewrites the same view using the supplier
                // price.
                mProfitPercentView.setText(ConvertUtil.formatDouble((result - saleToolPrice - planPrice) / planPrice * 100) + "%");
                // Example: profit 25 on a supplier price of 100 gives 25.00; a supplier price of 0
                // or less gives 0.00.
                mEditAddPercentView.setText(supplierPrice <= 0 ? "0.00" : ConvertUtil.formatDouble(profitMoney / supplierPrice * 100));

                //保存修改记录, 重置CustomPriceOrderDataBean
                checkModifyInputValue();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //设置百分比限制
        double supplierPrice = ConvertUtil.convertToDouble(mOrderDataBean.getSupplierPrice(), 0);
        double maxProfitPercent;
        if (supplierPrice > 0) {
            // Highest markup that keeps the price within the maximum. Example: supplier price 100
            // gives (99,999,999.99 − 100) / 100 × 100 = 99,999,899.99.
            maxProfitPercent = (MAX_CUSTOMER_PRICE - supplierPrice) / supplierPrice * 100;
        } else {
            // Without a positive supplier price, no percentage can be derived, and -1 is handed to
            // the filter.
            maxProfitPercent = -1;
        }
        mEditAddPercentView.setFilters(new InputFilter[]{new MoneyInputFilter(maxProfitPercent)});
        mEditAddPercentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchEditText = mEditAddPercentView;
                return false;
            }
        });
        mEditAddPercentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same one-shot skip as the amount watcher, here for writes coming from that
                // watcher.
                if (!isUserInput) {
                    isUserInput = true;
                    return;
                }

                double supplierPrice = ConvertUtil.convertToDouble(mOrderDataBean.getSupplierPrice(), 0);
                double addPercent = ConvertUtil.convertToDouble(mEditAddPercentView.getText().toString(), 0);
                // Example: supplier price 100 and a 20 percent markup give 100 × 1.2 = 120,
                // clamped to the maximum if larger.
                double result = supplierPrice * (1 + addPercent / 100);

                //判断是否超过最大值，超过最大值设置为最大值
                if (result > MAX_CUSTOMER_PRICE) {
                    result = MAX_CUSTOMER_PRICE;
                }
                // Consumed by the amount watcher when mEditProfitView is written just below.
                isUserInput = false;
                double saleToolPrice = getSaleToolPrice();
                double planPrice = ConvertUtil.convertToDouble(mOrderDataBean.getPlatformPrice(), 0);
                mProfitPercentView.setText(ConvertUtil.formatDouble((result - saleToolPrice - planPrice) / planPrice * 100) + "%");
                // Example: 20 percent of 100 writes 20.00 into the amount input.
                mEditProfitView.setText(ConvertUtil.formatDouble(addPercent / 100 * supplierPrice));
                mCustomerPriceView.setText("¥" + ConvertUtil.formatDouble(result));

                //保存修改记录, 重置CustomPriceOrderDataBean
                checkModifyInputValue();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the amount from the displayed customer price text, with 0 passed as the fallback when
     * conversion fails.
     */
    private double getCustomerPrice() {
        return ConvertUtil.convertToDouble(MoneyUtil.getMoneyNum(mCustomerPriceView), 0);
    }

    /**
     * Detail mode uses the stored plan profit. Create mode charges the sale tool only when
     * isUseSaleTool is true, and then lets the bean derive the cost from the current customer
     * price.
     */
    private double getSaleToolPrice() {
        double saleToolPrice = 0;
        if (isShowShareDetail) {
            saleToolPrice = ConvertUtil.convertToDouble(mOrderDataBean.getPlanProfit(), 0);
        } else {
            double customerPrice = getCustomerPrice();
            if (isUseSaleTool()) {
                saleToolPrice = mOrderDataBean.getSaleToolPrice(customerPrice);
            }
        }
        return saleToolPrice;
    }

    /**
     * Recomputes the sale-tool, profit, percent, unit and final price views from the displayed
     * customer price and the bean, so it must run after any change to either.
     */
    private void updateProfitInfo() {
        if (mOrderDataBean == null) {
            return;
        }
        double customerPrice = getCustomerPrice();                                     //报价
        double supplierPrice = ConvertUtil.convertToDouble(mOrderDataBean.getSupplierPrice(), 0);                           //底价
        double saleToolPrice = getSaleToolPrice();                  //销售工具各种价格

        //进行可编辑框的价格设置
        if (mSaleToolSwitch.isChecked()) {
            // The sale-tool price row follows the switch directly: off always shows ¥0.00.
            mSaleToolPriceView.setText("¥" + ConvertUtil.formatDouble(mOrderDataBean.getSaleToolPrice(customerPrice)));
        } else {
            mSaleToolPriceView.setText("¥0.00");
        }

        // Example: customer 120, sale tool 5 and supplier 100 give a base of 115, earnings of 15,
        // a markup of 15.00% and a final price of ¥115.00.
        double profitBase = customerPrice - saleToolPrice;                          //利润基数
        double earn = profitBase - supplierPrice;                                   //盈利
        double percent = supplierPrice <= 0 ? 0 : earn / supplierPrice * 100;                //利润比例

        mProfitPercentView.setText((supplierPrice <= 0 ? "0.00" : ConvertUtil.formatDouble(percent)) + "%");
        mProfitView.setText("¥" + ConvertUtil.formatDouble(earn));
        double goodsNum = ConvertUtil.convertToDouble(mGoodsNumView.getText().toString(), 0);
        // In create mode the unit price is the final price divided by the displayed quantity (115
        // over 10 gives 11.50), blank when the quantity is 0; detail mode shows the bean's stored
        // unit price.
        mGoodsUnitPriceView.setText(isShowShareDetail ? mOrderDataBean.getUnitPrice()
                : (goodsNum == 0 ? "" : ConvertUtil.formatDouble(profitBase / goodsNum)));
        mFinalPriceView.setText("¥" + ConvertUtil.formatDouble(profitBase));
    }


    //响应EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteDataEvent event) {
        // Clears only the supplier or the customer field, whichever matches the deleted record's
        // name; the customer branch also drops the phone taken from the picker.
        if (event.isDeleteCompany(mSupplierNameEditView.getText().toString())) {
            mSupplierNameEditView.setText("");
            mOrderDataBean.setSupplierName("");
        } else if (event.isDeleteCustomer(mCustomerNameEditView.getText().toString())) {
            mCustomerNameEditView.setText("");
            mOrderDataBean.setCustomerName("");
            mCustomerPhone = "";
        }
    }

    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        super.onActivityResultWithData(requestCode, data);

        // The supplier picker and the customer picker return their choices under different extra
        // keys; both checks run, so either or both may apply.
        ShareSelectSupplierDataBean shareSelectSupplierDataBean = data.getParcelableExtra("share_select_supplier_data");
        ShareSelectSupplierDataBean customerDataBean = data.getParcelableExtra("share_select_customer_data");
        if (shareSelectSupplierDataBean != null) {
            mSupplierNameEditView.setText(shareSelectSupplierDataBean.getSupplierName());
            mOrderDataBean.setSupplierName(shareSelectSupplierDataBean.getSupplierName());
        }

        if (customerDataBean != null) {
            mCustomerNameEditView.setText(customerDataBean.getCustomerName());
            mOrderDataBean.setCustomerName(customerDataBean.getCustomerName());
            mCustomerPhone = customerDataBean.getCustomerPhone();
        }

        //处理修改详情带回的逻辑
        CustomPriceOrderDataBean orderDataBean = data.getParcelableExtra(CUSTOM_PRICE_ORDER_DATA);
        // ShareDetailEditActivity returns an edited bean, which replaces the current one; goods
        // and profit views are then refreshed in the required order.
        if (orderDataBean != null) {
            mOrderDataBean = orderDataBean;
            updateGoodsInfo();
            updateProfitInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are dispatched by comparing the view to the bound fields by identity.
        if (mSalesToolContentIconView == v) {
            DialogFactory.getDialogBuilder(0, getSupportFragmentManager())
                    .setMessage(mSaleToolContentString)
                    .show();
        } else if (mSelectSupplierButton == v) {
            ShareSelectSupplierActivity.open(this);
        } else if (mClearSupplierNameButton == v) {
            // Clearing also makes the supplier field editable and opens the keyboard on it, since
            // detail mode made it non-focusable.
            mSupplierNameEditView.setText("");

            //重新获取焦点并弹出键盘
            mSupplierNameEditView.setFocusableInTouchMode(true);
            mSupplierNameEditView.setFocusable(true);
            mSupplierNameEditView.requestFocus();
            HideIMEUtil.ShowKeyboard(mSupplierNameEditView);
        } else if (mSelectCustomerButton == v) {
            ShareSelectSupplierActivity.open(this, true);     //此时应该弹出客户选择列表
        } else if (mDetailEditButton == v) {
            // The edited result comes back through onActivityResultWithData under
            // CUSTOM_PRICE_ORDER_DATA.
            ShareDetailEditActivity.open(this, mOrderDataBean);
        } else if (mPreviewButton == v) {
            //弹出分享网页内容
            WebBrowserActivity.open(this, mOrderDataBean.getPreviewShareUrl(), null, 2);
        } else if (mShareButton == v) {
            //弹出分享窗口
            if (TextUtils.isEmpty(mShareContent) || TextUtils.isEmpty(mShareUrl)) {
                showToast(R.string.share_param_error);
                return;
            }
            // mShareManager is built only in detail mode in initView, and the share URL and
            // content are set by initShareDetailData.
            mShareManager.show(mShareTitle, mShareContent, mShareUrl, mShareImage);
        } else if (mSubmitButton == v) {
            //获取部分参数，并提交数据
            final String supplierName = mSupplierNameEditView.getText().toString();
            // Checks run in a fixed order (supplier name, contact name, contact phone), and only
            // the first missing value is reported. The customer name is not required.
            if (TextUtils.isEmpty(supplierName)) {
                showToast(R.string.supplier_share_not_empty);
                return;
            }

            final String contactName = mContactNameEditText.getText().toString();
            if (TextUtils.isEmpty(contactName)) {
                showToast(R.string.share_contact_name);
                return;
            }

            final String contactPhone = mContactPhoneEditText.getText().toString();
            if (TextUtils.isEmpty(contactPhone)) {
                showToast(R.string.share_contact_phone);
                return;
            }

            //显示提交确认对话框
            new CommonDialog.Builder(getSupportFragmentManager())
                    .setTitle(R.string.update_dialog_ok)
                    .setMessage(R.string.custom_price_share_ensure_message)
                    .setMessageGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.custom_price_share_cancel, null)
                    .setPositiveButton(R.string.custom_price_share_ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The customer price, quantity, tax, postage and remark come from the
                            // bean, which the price watchers and the detail editor keep up to
                            // date; the goods parameter text is taken from the view.
                            mPresenter.submitShare(
                                    mOrderDataBean.getqId(),
                                    supplierName,
                                    mCustomerNameEditView.getText().toString(),
                                    mCustomerPhone,
                                    mOrderDataBean.getCustomerPrice(),
                                    mOrderDataBean.getGoodsNumber(),
                                    mGoodsParamView.getText().toString(),
                                    mOrderDataBean.isContainTax(),
                                    mOrderDataBean.isContainPostage(),
                                    mOrderDataBean.getRemark(),
                                    contactName,
                                    contactPhone,
                                    isUseSaleTool());
                        }
                    })
                    .show();
        }
    }

    /**
     * Create mode needs both a visible sale-tool section (the bean had sale-tool data) and the
     * switch turned on.
     */
    private boolean isUseSaleTool() {
        if (isShowShareDetail) {
            return mOrderDataBean.isUseSaleTool();
        } else {
            return mSaleToolContentView.getVisibility() == View.VISIBLE && mSaleToolSwitch.isChecked();
        }
    }

    @Override
    public void onRequestFinish(int requestId, boolean success) {
        super.onRequestFinish(requestId, success);
        // Every finished request ends any pull-to-refresh in progress; request id 0 also closes
        // this screen.
        if(mScrollView != null){
            mScrollView.onRefreshComplete();
        }
        if(requestId == 0){
            finish();
        }
    }

    @Override
    public void initShareDetailData(CustomPriceOrderDataBean orderDataBean) {
        mOrderDataBean = orderDataBean;
        mShareUrl = orderDataBean.getShareUrl();
        mShareContent = orderDataBean.getShareContent();
        mShareTitle = orderDataBean.getShareTitle();
        // initData now sees a non-null bean and fills the screen instead of fetching again.
        initData();

        //状态不为0或1时隐藏操作按钮
        if (!"0".equals(orderDataBean.getStatus()) && !"1".equals(orderDataBean.getStatus())) {
            // Share and preview buttons stay available only while the share status is "0" or "1".
            mButtonContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubmitShareResult(CustomPriceOrderDataBean orderDataBean) {
        // On success the contact name is saved for the next create-mode prefill, and a new
        // instance of this screen opens in detail mode with the returned share id.
        if (orderDataBean == null) {
            return;
        }

        //设置联系人
        UserSharedPref.getInstance().setOfferPriceShareName(mContactNameEditText.getText().toString());

        //打开详情页面
        open(this, orderDataBean.getSid());
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int keyboardHeight, int windowViewHeight) {
        if (mTouchEditText != null && show) {
            //延时100ms后让点中的输入框获取焦点
            mTouchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 ms after the keyboard appears and makes the last touched price
                    // input focusable again before requesting focus.
                    mTouchEditText.setFocusable(true);
                    mTouchEditText.setFocusableInTouchMode(true);
                    mTouchEditText.requestFocus();
                }
            }, 100);
        }
    }
}
