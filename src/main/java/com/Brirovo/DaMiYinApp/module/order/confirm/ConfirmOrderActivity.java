/*
 * Shows the order-confirmation screen for an order passed in through the intent, lets the user
 * pick a shipping address, a delivery method and an amount of rice coins to offset, and submits
 * the order through ConfirmOrderPresenter. Data enters in initIntentData as mOrderInfoData;
 * initView then builds the delivery-way dialog, and initData renders goods, totals and the address
 * from that bean. The rice-coin checkbox, the amount field's TextWatcher and the delivery dialog's
 * button recompute the amount due through updateAmountPayable, which reads the shared fields
 * mTotalOrder and mEnterRiceCoins and the selected delivery way. Results from the address and
 * supplier screens come back through onActivityResultWithData. A supplier choice reloads the order
 * through the presenter, whose answer arrives in onGetConfirmOrderInfoResult, and a successful
 * submit opens the payment, order-detail or finished-order screen.
 */
package com.Brirovo.DaMiYinApp.module.order.confirm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.GenerateOrderActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.ConfirmationDataBean;
import com.Brirovo.DaMiYinApp.bean.pro.GoodlistBean;
import com.Brirovo.DaMiYinApp.bean.pro.SupplierPriceBean;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.event.RefreshOrderListEvent;
import com.Brirovo.DaMiYinApp.http.Okhttp;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.ExpandTextView;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.order.confirm.bean.DeliveryWayDataBean;
import com.Brirovo.DaMiYinApp.module.order.detail.OrderDetailsActivity;
import com.Brirovo.DaMiYinApp.module.pay.SettlementCenterActivity;
import com.Brirovo.DaMiYinApp.module.suppliers.OfferSelectingSuppliersActivity;
import com.Brirovo.DaMiYinApp.module.user.address.AddressActivity;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressDataBean;
import com.Brirovo.DaMiYinApp.module.user.authentication.ACActivity;
import com.Brirovo.DaMiYinApp.util.GsonUtils;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.MoneyUtil;
import com.Brirovo.DaMiYinApp.util.pro.ResourceUtil;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.BounceScrollView;
import com.Brirovo.DaMiYinApp.view.ContextCompat1;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.Brirovo.DaMiYinApp.view.HideIMEUtil;
import com.Brirovo.DaMiYinApp.view.PointLengthFilter;
import com.Brirovo.DaMiYinApp.view.common.CommonAlertEditTextView;
import com.Brirovo.DaMiYinApp.view.common.KeyboardLayout;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;
import com.Brirovo.DaMiYinApp.view.svprogresshud.AlertView;
import com.Brirovo.DaMiYinApp.view.svprogresshud.AlertView4;
import com.Brirovo.DaMiYinApp.view.svprogresshud.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

// 订单费用结算一界面
public class ConfirmOrderActivity extends BaseMvpActivity<ConfirmOrderPresenter> implements ConfirmOrderContract.IView, KeyboardLayout.KeyboardLayoutListener {

    /**
     * Boolean intent extra; when true, every address chosen or submitted is first passed with
     * a_ids and regionId to the presenter's conflictAddress.
     */
    public static final String IS_NEED_CHECK_ADDRESS = "is_need_check_address";
    /**
     * Value of the "mComeFrom" extra that switches the screen into custom-price mode: supplier row
     * clickable, single custom goods block, qid and supplier_id sent on submit.
     */
    public static String CUSTOM_PRICE_ORDER = "custom_price_order";
    /**
     * Extra key of the SupplierPriceBean returned by the supplier selection screen; its presence
     * marks a result as a supplier choice rather than an address.
     */
    public static String SELECT_SUPPLIER_DATA_KEY = "select_supplier_data_key";

    private BounceScrollView mScrollView;
    private LinearLayout mAddress;
    private LinearLayout list_relative;
    private LayoutInflater inflater;
    private CheckBox mBoxUseRiceCoins;
    private TextView mConsigneeText;
    private TextView mCommodityPriceWa;
    private TextView mCommodityPriceX;
    private EditText mEnterRiceCoinsText;
    private AlertView mAlertView;
    private AlertView4 mAlertView4;
    private TextView mSupplierNameText;
    private TextView text_amount_payable;
    private String mComeFrom;
    private String mSupplierName;
    /**
     * Rice-coin balance parsed from the order bean's rice_gold, with 0 as the default; set in
     * updateOtherConfirmOrder and used as one of the two caps on the entered amount.
     */
    private double mAvailableRiceCoins;
    private String mTotalAmountOfGoods;
    private TextView mPhoneText;
    private TextView mTextRiceCoinsText;
    private View mLayoutRiceCoins;
    private TextView mRiceCoins;
    private TextView mShippingAddress;
    private TextView mAirAddress;
    private TextView mTotalAmountOfGoodsText;
    private RelativeLayout mAddressSelection;
    private RelativeLayout mRelativeTotalDiscount;
    private TextView mTotalDiscount;
    private RelativeLayout mRelativeRiceCoins;
    private ConstraintLayout mLayoutCommodityPriceWa;
    /**
     * Rice coins actually applied to this order. Always between 0 and min(mAvailableRiceCoins,
     * mTotalOrder).
     */
    private double mEnterRiceCoins;
    private Button mSubmitCredentials;
    private String mProvinceId;
    private String mCityId;
    private String mDistrictId;
    private String mConsignee;
    private String mPhone;
    private String mAddressId;
    private TextView mPlatformServiceFee;
    private AddressDataBean mUserAddressBean;
    /**
     * Certification status read from UserSharedPref: "1" lets rice coins be used, "0" and "3" show
     * the certification prompt, "2" shows the under-review prompt.
     */
    private String mStatus;
    private String mXqid;
    private String mYjid;
    /**
     * Region of the current address, passed to conflictAddress; the null-address branch of
     * updateShippingAddress returns without clearing it, so it keeps the previous value.
     */
    private String regionId;
    /**
     * Order bean every render step reads; replaced wholesale when the presenter returns data for a
     * newly chosen supplier.
     */
    private DiscussPriceOrderedDataBean mOrderInfoData;
    /**
     * Goods of the first goods group only; later groups in mOrderInfoData.getGoods() are not
     * rendered.
     */
    private List<GoodlistBean> mGoodsBeans;
    /**
     * Request code for the address screen; onActivityResultWithData does not check it and tells
     * results apart by their extras.
     */
    private int JUMP_SELECTION_ADDRESS = 0;
    private String CONFIRM_ORDER_PAGE = "1";
    private String mTypes = "type";
    // 传给服务器 要下单的 A数组
    private ArrayList<String> a_ids = new ArrayList<>();
    private String ORDER = "orderpayment";
    /**
     * Formatted amount due: total minus applied rice coins when the checkbox is on, plus freight
     * in the customer app.
     */
    private String mActualPayment;
    /**
     * Order total before rice coins and freight; this, not the amount due, is sent as
     * order_amount.
     */
    private double mTotalOrder;
    /**
     * True for user type "6"; such users never see or auto-apply rice coins and go to order
     * details instead of payment after submit.
     */
    private boolean mSalesman;
    private boolean mAddressConflict;
    /**
     * Decided once from the raw "mComeFrom" extra, so an empty extra gives false even though
     * mComeFrom then defaults to ORDER.
     */
    private boolean isCustomPriceOrder = false;
    /**
     * Read from IS_NEED_CHECK_ADDRESS; gates both the automatic check in updateShippingAddress and
     * the blocking check on submit.
     */
    private boolean isNeedCheckAddress = false;

    @BindView(R.id.supplier_name_content_view)
    private View mSupplierNameContentView;

    @BindView(R.id.supplier_name_select_icon)
    private View mSelectSupplierRightIconView;

    @BindView(R.id.custom_price_order_goods_info_content_view)
    private View mCustomOrderGoodsInfoContentView;

    @BindView(R.id.custom_price_order_detail_goods_image_view)
    private ImageView mGoodsImageView;

    @BindView(R.id.custom_price_order_detail_goods_name_view)
    private TextView mGoodsNameView;

    @BindView(R.id.custom_price_order_detail_special_flag_view)
    private TextView mSpecialPriceFlagView;

    @BindView(R.id.custom_price_order_detail_supplier_price_view)
    private TextView mSupplierPriceView;

    @BindView(R.id.custom_price_order_detail_plat_price_view)
    private TextView mPlatPriceView;

    @BindView(R.id.custom_price_order_detail_number_view)
    private TextView mGoodsNumView;

    @BindView(R.id.custom_price_order_detail_goods_params_content_view)
    private LinearLayout mParamsContentView;

    @BindView(R.id.keyboard_layout)
    private KeyboardLayout mKeyboardLayout;

    @BindView(R.id.text_address_icon)
    private View mAddressIconView;

    @BindView(R.id.customer_name_content_view)
    private View mCustomerInfoContentView;

    @BindView(R.id.customer_name)
    private TextView mCustomerNameView;

    @BindView(R.id.merchant_offer)
    private TextView mMerchantOffer;

    @BindView(R.id.relative_merchant_offer)
    private RelativeLayout mRelativeMerchantOffer;

    @BindView(R.id.order_goods_info_content_view)
    private View mOrderGoodsInfoContentView;

    @BindView(R.id.delivery_fare_value)
    private TextView mDeliverFareValueView;

    @BindView(R.id.delivery_fare_value_content)
    private View mDeliveryFareValueContentView;

    /**
     * onClick compares the clicked view with this row to open the delivery-way dialog.
     */
    @BindClick
    @BindView(R.id.delivery_method_select_content)
    private View mDeliveryWayContentView;

    @BindView(R.id.common_alert_content_view)
    private CommonAlertEditTextView mDeliveryWayDialogView;

    @BindView(R.id.delivery_method_select)
    private TextView mDeliveryWaySelectView;

    /**
     * List view inside the delivery-way dialog; it holds the current selection that the fare row,
     * updateAmountPayable and submit all read.
     */
    private DeliveryWayView mDeliveryWayDataView;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_order_payment;
    }

    /**
     * Loads the order bean and routing extras. The bean is rebuilt by turning the serializable
     * "response" extra into a Gson string and parsing it back, so the stored type does not have to
     * be DiscussPriceOrderedDataBean itself; if parsing yields null the screen closes at once.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        Intent intent = getIntent();
        isNeedCheckAddress = intent.getBooleanExtra(IS_NEED_CHECK_ADDRESS, false);
        mOrderInfoData = GsonUtils.changeGsonToBean(GsonUtils.createGsonString(intent.getSerializableExtra("response")), DiscussPriceOrderedDataBean.class);
        if (mOrderInfoData == null) {
            showToast(R.string.response_error);
            finish();
            return;
        }
        // The a_ids extra is used only when the bean carries no a_ids of its own; a non-empty list
        // in the bean always wins.
        a_ids = getIntent().getStringArrayListExtra("a_ids");
        if (!ArrayUtil.isEmpty(mOrderInfoData.getA_ids())) {
            a_ids = (ArrayList<String>) mOrderInfoData.getA_ids();
        }
        String comeFrom = intent.getStringExtra("mComeFrom");
        // mComeFrom defaults to ORDER and is forwarded unchanged to the next screen in
        // successfullyOrdered.
        mComeFrom = TextUtils.isEmpty(comeFrom) ? ORDER : comeFrom;
        isCustomPriceOrder = CUSTOM_PRICE_ORDER.equals(comeFrom);
        mSupplierName = intent.getStringExtra("supplier_name");
        mXqid = intent.getStringExtra("xqid");
        mYjid = intent.getStringExtra("yjid");
        // A supplier name from the intent takes priority; the bean's name fills in only when the
        // extra is empty.
        if (mOrderInfoData != null && TextUtils.isEmpty(mSupplierName)) {
            mSupplierName = mOrderInfoData.getSupplierName();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView() {
        HideIMEUtil.wrap(this);
        setHeadTitle(getResources().getString(R.string.confirm_order));
        mScrollView = findViewById(R.id.order_pay_scroll_view);
        mAddress = findViewById(R.id.lin_address);
        mConsigneeText = findViewById(R.id.text_consignee);
        mPhoneText = findViewById(R.id.text_phone);
        mShippingAddress = findViewById(R.id.text_address);
        mAirAddress = findViewById(R.id.tv_address);
        mAddressSelection = findViewById(R.id.address_selection);
        mPlatformServiceFee = findViewById(R.id.text_pingtai);
        mSupplierNameText = findViewById(R.id.supplier_name);
        list_relative = findViewById(R.id.linear_item);
        mEnterRiceCoinsText = findViewById(R.id.enter_rice_coins);
        mEnterRiceCoinsText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEnterRiceCoinsText.setFilters(new InputFilter[]{new PointLengthFilter()});
        mEnterRiceCoinsText.addTextChangedListener(textWatcher);
        inflater = LayoutInflater.from(this);
        mBoxUseRiceCoins = findViewById(R.id.box_use_rice_coins);
        mTextRiceCoinsText = findViewById(R.id.text_rice_coins);
        mTotalAmountOfGoodsText = findViewById(R.id.total_amount_of_goods);
        text_amount_payable = findViewById(R.id.text_amount_payable);
        mRelativeTotalDiscount = findViewById(R.id.relative_total_discount);
        mTotalDiscount = findViewById(R.id.total_discount);
        mRelativeRiceCoins = findViewById(R.id.relative_rice_coins);
        mRiceCoins = findViewById(R.id.rice_coins);
        mLayoutRiceCoins = findViewById(R.id.layout_rice_coins);
        mSubmitCredentials = findViewById(R.id.submit_credentials);
        mCommodityPriceWa = findViewById(R.id.commodity_price_wa);
        mCommodityPriceX = findViewById(R.id.commodity_price_x);
        mLayoutCommodityPriceWa = findViewById(R.id.layout_commodity_price_wa);
        // mKeyboardLayout is used directly without findViewById, so it must already be set from
        // its @BindView annotation at this point.
        mKeyboardLayout.setKeyboardListener(this);

        // Delivery fare and delivery method rows exist only in the customer app; elsewhere no
        // shipping_id is sent and no freight is added.
        mDeliveryFareValueContentView.setVisibility(AppParams.isCustomerApp ? View.VISIBLE : View.GONE);
        mDeliveryWayContentView.setVisibility(AppParams.isCustomerApp ? View.VISIBLE : View.GONE);

        // Custom-price mode swaps the customer and regular goods blocks for the single custom
        // goods block and makes the supplier row open supplier selection.
        if (isCustomPriceOrder) {
            mSupplierNameContentView.setOnClickListener(this);
            mSelectSupplierRightIconView.setVisibility(View.VISIBLE);
            mCustomerInfoContentView.setVisibility(View.GONE);
            mOrderGoodsInfoContentView.setVisibility(View.GONE);
            mCustomOrderGoodsInfoContentView.setVisibility(View.VISIBLE);
        }

        // The dialog gets its content view from R.layout.delivery_way_select_content_view, opens
        // over the lower half of the screen, and shows only its close button.
        mDeliveryWayDialogView.setContentView(ResourceUtil.getView(R.layout.delivery_way_select_content_view, this), true);
        mDeliveryWayDialogView.setTopMaskHeight(AppParams.SCREEN_HEIGHT / 2);
        mDeliveryWayDialogView.setTitle("选择配送方式");
        mDeliveryWayDialogView.setCancelButtonVisibilityOnly(false);
        mDeliveryWayDialogView.setSaveButtonVisibility(false);
        mDeliveryWayDialogView.setCloseButtonVisibility(true);
        mDeliveryWayDialogView.setBackButtonVisibilityOnly(false);

        mDeliveryWayDataView = mDeliveryWayDialogView.findViewById(R.id.delivery_way_content_view);

        // Must run before any getSelectedItem() call. updateAmountPayable and submit both read the
        // selection from this view.
        mDeliveryWayDataView.initData(mOrderInfoData.getDeliveryWayDataBean());
        mDeliveryWayDataView.show();

        ((Button) mDeliveryWayDialogView.findViewById(R.id.select_delivery_way_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryWayDataBean selectedItem = mDeliveryWayDataView.getSelectedItem();
                if (selectedItem != null) {
                    mDeliveryWaySelectView.setText(selectedItem.getName());
                    mDeliverFareValueView.setText(MoneyUtil.getMoneyString(selectedItem.getFreight()));
                }
                updateAmountPayable();
                mDeliveryWayDialogView.hide();
            }
        });

        // Shows the preselected delivery way, if any, so the row matches the freight that
        // updateAmountPayable will add.
        DeliveryWayDataBean selectedItem = mDeliveryWayDataView.getSelectedItem();
        if (selectedItem != null) {
            mDeliveryWaySelectView.setText(selectedItem.getName());
            mDeliverFareValueView.setText(MoneyUtil.getMoneyString(selectedItem.getFreight()));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {
        updateConfirmOrderInfo();
        updateShippingAddress(mUserAddressBean);
    }

    /**
     * Renders everything that depends on mOrderInfoData; it runs at start and again after each
     * supplier reload, and each run registers the listeners again.
     */
    private void updateConfirmOrderInfo() {
        // 折扣价
        boolean isDiscount = ConvertUtil.convertToDouble(mOrderInfoData.getOrder().getDiscount_price_total(), 0d) > 0d;
        mLayoutCommodityPriceWa.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
        mCommodityPriceWa.setText(String.format(getString(R.string.tips_discount), mOrderInfoData.getOrder().getDiscount_price_total()));

        mCommodityPriceX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutCommodityPriceWa.setVisibility(View.GONE);
            }
        });
        mStatus = UserSharedPref.getInstance().getStatus();
        //6 为业务员类型
        mSalesman = "6".equals(UserSharedPref.getInstance().getUserType());
        // On ACTION_DOWN an uncertified, rejected or under-review user gets a dialog and the field
        // stops taking focus; returning true consumes the touch so no keyboard opens.
        mEnterRiceCoinsText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if ("0".equals(mStatus) || "3".equals(mStatus)) { // 0 为未认证, 3 为不通过
                        mEnterRiceCoinsText.setFocusable(false);
                        mEnterRiceCoinsText.setFocusableInTouchMode(false);
                        notCertified();
                        return true;
                    } else if ("2".equals(mStatus)) { // 2 为审核中
                        mEnterRiceCoinsText.setFocusable(false);
                        mEnterRiceCoinsText.setFocusableInTouchMode(false);
                        auditingStatus();
                        return true;
                    }
                }
                // Every other case restores focusability and returns false so the EditText handles
                // the touch itself.
                mEnterRiceCoinsText.setFocusable(true);
                mEnterRiceCoinsText.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Only the first saved address and the first goods group are taken from the bean.
        if (mOrderInfoData != null) {
            List<AddressDataBean> userAddressDataBeans = mOrderInfoData.getUser_address();
            if (userAddressDataBeans != null && userAddressDataBeans.size() > 0) {
                mUserAddressBean = mOrderInfoData.getUser_address().get(0);
            }
            if (mOrderInfoData.getGoods() != null && mOrderInfoData.getGoods().size() > 0) {
                mGoodsBeans = mOrderInfoData.getGoods().get(0).getGoodlist();
            }
        }
        mSubmitCredentials.setOnClickListener(this);
        mBoxUseRiceCoins.setOnClickListener(this);
        mAddressSelection.setOnClickListener(this);

        // Order matters: updateOtherConfirmOrder sets mAvailableRiceCoins, which commoditySettlement
        // then caps against the total.
        updateProductInformation(mGoodsBeans);
        // The supplier row is hidden in the customer app or when there is no supplier name to
        // show.
        mSupplierNameContentView.setVisibility((AppParams.isCustomerApp || TextUtils.isEmpty(mSupplierName)) ? View.GONE : View.VISIBLE);
        updateOtherConfirmOrder();
        commoditySettlement();
    }

    /**
     * 商品结算金额
     */
    private void commoditySettlement() {
        // The total comes from order_amount when the presenter's successfulCheck accepts it,
        // otherwise from sub_total, each parsed with 0 as the default.
        mTotalOrder = mPresenter.successfulCheck(mOrderInfoData.getOrder().getOrder_amount()) ?
                ConvertUtil.convertToDouble(mOrderInfoData.getOrder().getOrder_amount(), 0d)
                : ConvertUtil.convertToDouble(mOrderInfoData.getOrder().getSub_total(), 0d);
        // 用户是报价员或业务员,不显示和不使用
        mLayoutRiceCoins.setVisibility((AppParams.isCustomerApp || mSalesman) ? View.GONE : View.VISIBLE);
        mRelativeRiceCoins.setVisibility((AppParams.isCustomerApp || mSalesman) ? View.GONE : View.VISIBLE);
        // riceProcessingLogic may fill the amount field, whose TextWatcher recomputes the amount
        // due; updateAmountPayable runs again after it so the footer also updates when no default
        // is filled in.
        riceProcessingLogic();
        updateAmountPayable();
    }

    @Override
    public void onClick(View view) {
        // The supplier and delivery rows are matched by view identity and return early; everything
        // else goes through the id switch below.
        super.onClick(view);

        if (view == mSupplierNameContentView) {
            OfferSelectingSuppliersActivity.open(this, true, mOrderInfoData.getqId());
            return;
        }

        if (view == mDeliveryWayContentView) {
            mDeliveryWayDialogView.show();
            return;
        }

        // The status is read from preferences again on each click instead of using the value
        // cached in updateConfirmOrderInfo.
        mStatus = UserSharedPref.getInstance().getStatus();
        switch (view.getId()) {
            case R.id.submit_credentials:  // 	提交订单界面
                // In the customer app, users without passed certification go to ACActivity instead
                // of submitting.
                if (AppParams.isCustomerApp && !UserSharedPref.getInstance().isAcStatusPass()) {
                    Intent intent = new Intent();
                    intent.setClass(this, ACActivity.class);
                    startActivity(intent);
                    return;
                }

                if (TextUtils.isEmpty(mAddressId)) {
                    showToast("你尚未添加收货地址");
                    return;
                }

                // Submission stops when the address check is required and conflictAddress returns
                // false.
                if (isNeedCheckAddress && !mPresenter.conflictAddress(a_ids, regionId)) {
                    return;
                }

                String goodsAmount = ConvertUtil.convertToString(mOrderInfoData.getOrder().getSub_total());
                String discount = ConvertUtil.convertToString(mOrderInfoData.getOrder().getDiscount_price_total());
                Map<String, Object> map = new HashMap<>();
                map.put("act", "order_confirm");
                // order_amount is the total before coins and freight; coins are sent separately,
                // and the chosen shipping_id lets freight be identified from the request.
                map.put("order_amount", mTotalOrder);
                // recid is the first item of the first goods group, or an empty string when the
                // order has no goods groups.
                map.put("recid", ArrayUtil.isEmpty(mOrderInfoData.getGoods()) ? "" : mOrderInfoData.getGoods().get(0).getGoodlist().get(0).getRec_id());
                // Coins are sent only when the box is checked and a positive amount is entered; an
                // unchecked box with a typed amount sends check_rice_gold 0.
                if (mBoxUseRiceCoins.isChecked() && mEnterRiceCoins > 0) {
                    map.put("check_rice_gold", 1);
                    map.put("rice_gold", mEnterRiceCoins);
                } else {
                    map.put("check_rice_gold", 0);
                }
                map.put("consignee", mConsignee); // 用户提交的收货人
                map.put("mobile", mPhone);// 用户提交的电话
                map.put("province", mProvinceId); // 用户提交的省id
                map.put("city", mCityId); // 用户提交的市id
                map.put("district", mDistrictId); // 用户提交的区id
                map.put("address_id", mAddressId);
                map.put("goods_amount", goodsAmount);
                map.put("discount", discount);

                // shipping_id is omitted when no delivery way is selected.
                if (AppParams.isCustomerApp) {
                    DeliveryWayDataBean selectedItem = mDeliveryWayDataView.getSelectedItem();
                    if (selectedItem != null) {
                        map.put("shipping_id", selectedItem.getId());
                    }
                }

                if (!TextUtils.isEmpty(mXqid)) {
                    map.put("xqid", mXqid);
                }
                if (!TextUtils.isEmpty(mYjid)) {
                    map.put("yjid", mYjid);
                }
                // Custom-price orders also send the quote id and the currently chosen supplier,
                // which changes after a supplier reload.
                if (isCustomPriceOrder) {
                    map.put("qid", mOrderInfoData.getqId());
                    map.put("supplier_id", mOrderInfoData.getSupplierId());
                }
                mPresenter.submitConfirmOrder(map);
                break;
            case R.id.box_use_rice_coins:
                // Blocked statuses undo the tick and show a dialog, returning before the amount
                // due is recomputed.
                if ("0".equals(mStatus) || "3".equals(mStatus)) { // 0 为未认证, 3 为不通过
                    notCertified();
                    mBoxUseRiceCoins.setChecked(false);
                    return;
                } else if ("2".equals(mStatus)) { // 2 为审核中
                    mBoxUseRiceCoins.setChecked(false);
                    auditingStatus();
                    return;
                } else if (mBoxUseRiceCoins.isChecked()) {
                    // 如果CheckBox选中，输入框内容为空时，则使用默认键入的大米币
                    if (TextUtils.isEmpty(mEnterRiceCoinsText.getText().toString())) {
                        riceProcessingLogic();
                    }
                }
                // updateAmountPayable reads the box state, so unticking drops the deduction while
                // the entered amount stays in mEnterRiceCoins for a later tick.
                updateAmountPayable();
                break;
            case R.id.address_selection:
                goNextView();
                break;
            default:
                break;
        }
    }

    /**
     * 跳到收货地址界面
     */
    @Override
    public void goNextView() {
        Intent intent = new Intent();
        intent.setClass(this, AddressActivity.class);
        intent.putExtra(mTypes, CONFIRM_ORDER_PAGE);
        intent.putExtra("mAddressId", mAddressId);
        startActivityForResult(intent, JUMP_SELECTION_ADDRESS);
    }

    /**
     * 更新收货地址
     *
     * @param address 收货地址
     */
    @SuppressLint("SetTextI18n")
    private void updateShippingAddress(AddressDataBean address) {
        mAddress.setVisibility(address == null ? View.GONE : View.VISIBLE);
        mAirAddress.setVisibility(address == null ? View.VISIBLE : View.GONE);
        mAddressIconView.setVisibility(address == null ? View.GONE : View.VISIBLE);
        // The null branch returns before the conflict check, so a missing address is never
        // checked.
        if (address == null) {
            mConsignee = "";
            mPhone = "";
            mProvinceId = "";
            mCityId = "";
            mDistrictId = "";
            mAddressId = "";
            return;
        } else {
            mConsignee = address.getConsignee(); // 用户提交的收货人
            mPhone = address.getMobile(); // 用户提交的电话
            mProvinceId = address.getProvince(); // 用户提交的省id
            mCityId = address.getCity(); // 用户提交的市id
            mDistrictId = address.getDistrict();
            mAddressId = address.getAddressId();

            mConsigneeText.setText(mConsignee);
            mPhoneText.setText(mPhone);
            // Province, city, district and street are joined with no separator, for example
            // "Guangdong" + "Shenzhen" + "Nanshan" + "Road 1".
            mShippingAddress.setText(address.getProvinceName() + address.getCityName() + address.getDistrictName() + address.getAddress());
            regionId = address.getRegionId();
        }
        // The result of conflictAddress is not used here.
        if (isNeedCheckAddress) {
            mPresenter.conflictAddress(a_ids, regionId);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateProductInformation(@NonNull List<GoodlistBean> goodlist) {
        if (ArrayUtil.isEmpty(goodlist)) {
            return;
        }
        // removeAllViewsInLayout clears earlier rows so a second render after a supplier reload
        // does not duplicate them.
        list_relative.removeAllViewsInLayout();
        for (int i = 0; i < goodlist.size(); i++) {
            if (!isCustomPriceOrder) {
                View view = inflater.inflate(R.layout.item_list_relative, null);
                view.setTag(i); // 将点击的列表做个标记。
                list_relative.addView(view);
                ImageView mGoodsThumb = view.findViewById(R.id.ig_goodsimg);// 商品图片
                TextView mGoodsName = view.findViewById(R.id.tv_goodsname);// 名字
                ExpandTextView mGoodsAttr = view.findViewById(R.id.tv_spec);// 属性
                TextView tv_price = view.findViewById(R.id.tv_price);// 大米价格
                TextView tv_price2 = view.findViewById(R.id.tv_price2);// 实际价格
                TextView mGoodsNumber = view.findViewById(R.id.tv_price1);// 数量
                mGoodsAttr.setNeedExpand(false);

                Glide.with(MyApplication.getApplication())
                        .load(Okhttp.JudgmentURL(goodlist.get(i).getGoods_thumb()))
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_gray)
                        .into(mGoodsThumb);
                mGoodsName.setText(goodlist.get(i).getGoods_name());
                mGoodsAttr.setText(ConvertUtil.formatGoodsAttr(goodlist.get(i).getGoods_attr()));
                mGoodsNumber.setText("x" + goodlist.get(i).getGoods_number());
                // With an activity price, that price becomes the main price and the subtotal is
                // shown struck through beside it; otherwise tv_price shows the subtotal and
                // tv_price2 keeps its layout visibility.
                if (mPresenter.successfulCheck(goodlist.get(i).getActivity_price())) {
                    tv_price2.setVisibility(View.VISIBLE);
                    tv_price.setText("¥ " + goodlist.get(i).getActivity_price());
                    tv_price2.setText(ConvertUtil.addMoneyCharacter(goodlist.get(i).getFormated_subtotal()));
                    tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The second setFlags replaces the first, so the final paint flags are
                    // anti-aliasing plus strike-through.
                    tv_price2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_price.setText(goodlist.get(i).getFormated_subtotal());
                }
            } else {
                // Custom-price mode fills the single fixed goods block from the first item and
                // then breaks out, so later items are ignored.
                GoodlistBean goodlistBean = goodlist.get(i);
                Glide.with(MyApplication.getApplication())
                        .load(Okhttp.JudgmentURL(goodlistBean.getGoods_thumb()))
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_gray)
                        .into(mGoodsImageView);
                mGoodsNameView.setText(goodlistBean.getGoods_name());
                mSpecialPriceFlagView.setVisibility(goodlistBean.isPlatFavourable() ? View.VISIBLE : View.GONE);

                mGoodsNumView.setText("x" + String.valueOf(goodlistBean.getGoods_number()));

                if (mPresenter.successfulCheck(goodlistBean.getActivity_price())) {
                    mSupplierPriceView.setVisibility(View.VISIBLE);
                    mPlatPriceView.setText(ConvertUtil.addMoneyCharacter(goodlistBean.getActivity_price()));
                    mSupplierPriceView.setText(ConvertUtil.addMoneyCharacter(goodlistBean.getFormated_subtotal()));
                    mSupplierPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mSupplierPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    mSupplierPriceView.setVisibility(View.GONE);
                    mPlatPriceView.setText(ConvertUtil.addMoneyCharacter(goodlistBean.getFormated_subtotal()));
                }

                // The parameter area is cleared and refilled with one gray 13sp TextView holding
                // the formatted attributes.
                String goodsAttrFormat = goodlistBean.getGoodsAttrFormat();
                mParamsContentView.removeAllViews();
                TextView paramTextView =  new TextView(this);
                paramTextView.setText(goodsAttrFormat);
                paramTextView.setTextColor(Color.parseColor("#666666"));
                paramTextView.setTextSize(13f);
                mParamsContentView.addView(paramTextView);
                break;
            }
        }

        // 平台商的服务费，有值时才显示
        if (mPresenter.successfulCheck(mOrderInfoData.getSupplierconfirmserviceprice())) {
            mPlatformServiceFee.setVisibility(View.VISIBLE);
            mPlatformServiceFee.setText("含平台服务费:¥ " + mOrderInfoData.getSupplierconfirmserviceprice());
        } else {
            mPlatformServiceFee.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Nullable
    public void updateOtherConfirmOrder() {
        // Sets the rice-coin balance before commoditySettlement uses it, and fills the supplier,
        // customer, subtotal and discount rows; the discount texts are set even when their rows
        // stay hidden.
        mAvailableRiceCoins = ConvertUtil.convertToDouble(mOrderInfoData.getRice_gold(), 0d);  // 大米币
        mSupplierNameText.setText(ConvertUtil.convertToString(mSupplierName));
        mCustomerNameView.setText(mOrderInfoData.getCustomerName());
        mTextRiceCoinsText.setText(String.format(getString(R.string.currently_available_rice_coins), mAvailableRiceCoins));
        mTotalAmountOfGoods = mOrderInfoData.getOrder().getSub_total();
        mTotalAmountOfGoodsText.setText("¥ " + mTotalAmountOfGoods);
        // Platform and supplier discount rows are shown only when the order reports each discount
        // as present.
        mRelativeTotalDiscount.setVisibility(mOrderInfoData.getOrder().getIsPlanDiscount() ? View.VISIBLE : View.GONE);
        mTotalDiscount.setText("-¥ " + mOrderInfoData.getOrder().getPlan_discount());
        mRelativeMerchantOffer.setVisibility(mOrderInfoData.getOrder().getIsSupplierDiscoun() ? View.VISIBLE : View.GONE);
        mMerchantOffer.setText("-¥ " + mOrderInfoData.getOrder().getSupplier_discount());
    }

    @Override
    protected ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter();
    }

    /**
     * 大米币的处理逻辑
     */
    private void riceProcessingLogic() {
        // Fills the default rice-coin amount, but only for status "1"; other statuses leave
        // mEnterRiceCoins and the field unchanged.
        if (!"1".equals(mStatus)) return;
        // The default is the smaller of balance and total: balance 50 with total 120.5 gives 50;
        // balance 200 with total 120.5 gives 120.5.
        if (mAvailableRiceCoins >= mTotalOrder) {
            mEnterRiceCoins = mTotalOrder;
        } else {
            mEnterRiceCoins = mAvailableRiceCoins;
        }
        String riceCoinsText = ConvertUtil.formatDouble(mEnterRiceCoins);
        // setText fires the TextWatcher, which recomputes mEnterRiceCoins from the formatted text
        // and refreshes the amount due.
        mEnterRiceCoinsText.setText(riceCoinsText);
        mEnterRiceCoinsText.setSelection(riceCoinsText.length());

        //大米币默认被勾选（业务员不使用大米币）
        if (!AppParams.isCustomerApp && !mSalesman && "1".equals(mStatus)) {
            // In the customer app or for a salesman the field is still filled but the box stays
            // unticked, so no deduction is applied.
            mBoxUseRiceCoins.setChecked(true);
        }
    }

    /**
     * 订单费用结算最下方那一行,动态改变“需付款”
     */
    private void updateAmountPayable() {
        // Recomputes the amount-due footer and the rice-coin deduction row from mTotalOrder,
        // mEnterRiceCoins, the checkbox and the selected delivery way.
        String deductionText;
        if (mBoxUseRiceCoins.isChecked()) {
            // Example: total 120.50 with 50 coins applied gives 70.50 due and a deduction text of
            // -50.
            mActualPayment = ConvertUtil.formatDouble(mTotalOrder - mEnterRiceCoins, false);
            deductionText = "-" + ConvertUtil.formatDouble(mEnterRiceCoins);
        } else {
            deductionText = "-0.00";
            mActualPayment = ConvertUtil.formatDouble(mTotalOrder);
        }

        mRiceCoins.setText(deductionText);

        // Freight is added only in the customer app and only on screen: with 70.50 due and freight
        // 10 the footer shows 80.5, while submit still sends mTotalOrder.
        DeliveryWayDataBean selectedItem = mDeliveryWayDataView.getSelectedItem();
        if (AppParams.isCustomerApp && selectedItem != null) {
            double freight = ConvertUtil.convertToDouble(selectedItem.getFreight(), 0d);
            double totalPrice = ConvertUtil.convertToDouble(mActualPayment, 0d);
            mActualPayment = ConvertUtil.formatDouble(freight + totalPrice, false);
        }

        // The amount is wrapped in a font tag so only the price is shown in red.
        Spanned realPrice = Html.fromHtml("需付款：<font color=\"#CC3132\">¥ " + mActualPayment + "</font>");

        text_amount_payable.setText(realPrice);
    }

    /**
     * Keeps the rice-coin field and mEnterRiceCoins in step, holding the value to two decimals and
     * no more than the smaller of balance and order total.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        double enteredAmount;// 输入框变化中的金额
        String enteredAmountText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // MoneyUtil normalizes the raw input and reports through isDataChange whether the
            // normalized string differs from what was typed.
            String edit = s.toString(); // 输入的内容
            MoneyUtil.MoneyHolder moneyHolder = new MoneyUtil.MoneyHolder(edit);
            moneyHolder = MoneyUtil.handlerInputException(moneyHolder);
            boolean isDataChange = moneyHolder.isDataChange();
            edit = moneyHolder.getInputString();
            if (!TextUtils.isEmpty(edit)) {
                // HALF_DOWN rounds an exact half down: "12.345" becomes 12.34 while "12.346"
                // becomes 12.35.
                enteredAmount = new BigDecimal(edit)
                        .setScale(2, BigDecimal.ROUND_HALF_DOWN)
                        .doubleValue();
                // The cap is whichever is smaller of balance and total: with balance 50 and total
                // 120.5, typing 80 rewrites the field to the formatted 50.
                if (mAvailableRiceCoins < mTotalOrder) {
                    if (enteredAmount > mAvailableRiceCoins) {
                        enteredAmount = mAvailableRiceCoins;
                        enteredAmountText = ConvertUtil.formatDouble(enteredAmount);
                        mEnterRiceCoinsText.setText(enteredAmountText);
                        mEnterRiceCoinsText.setSelection(enteredAmountText.length());
                        // After a cap rewrite the normalized string must not be written back, or
                        // it would replace the capped value.
                        isDataChange = false;
                    }
                } else if (mAvailableRiceCoins >= mTotalOrder) {
                    if (enteredAmount > mTotalOrder) {
                        enteredAmount = mTotalOrder;
                        enteredAmountText = ConvertUtil.formatDouble(enteredAmount);
                        mEnterRiceCoinsText.setText(enteredAmountText);
                        mEnterRiceCoinsText.setSelection(enteredAmountText.length());
                        isDataChange = false;
                    }
                }
                // Writing the normalized text fires this watcher again with the new text.
                if (isDataChange) {
                    mEnterRiceCoinsText.setText(edit);
                    mEnterRiceCoinsText.setSelection(edit.length());
                }
                mEnterRiceCoins = enteredAmount;
            } else {
                // An empty field means no coins are applied.
                mEnterRiceCoins = 0;
            }
            updateAmountPayable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trims the third decimal digit: "3.141" has its dot at 1 and three digits after it,
            // so index 4 is deleted, giving "3.14". Text with no dot or a leading dot is left as
            // is.
            String text = s.toString();
            int posDot = text.indexOf(".");//找到小数点的位置
            if (posDot <= 0) return;
            if (text.length() - posDot - 1 > 2)//小数位超过两位时，删掉多出的那一位
            {
                s.delete(posDot + 3, posDot + 4);//将小数点后面第三位删掉
            }
        }
    };

    /**
     * 显示未认证
     */
    private void notCertified() {
        // Explains that real-name certification is required for rice coins; the first button opens
        // ACActivity with mark "5" and the second only dismisses.
        mAlertView4 = new AlertView4("", "根据国家反洗钱和《网络安全法》最新要求，您需实名认证后才能使用大米币抵扣", null,
                new String[]{"去认证", "跳过>>"}, null, this, AlertView4.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    mAlertView4.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrderActivity.this, ACActivity.class);
                    intent.putExtra("mark", "5");
                    startActivity(intent);
                } else if (position == 1) {
                    mAlertView4.dismiss();
                }
            }
        });
        mAlertView4.show();
    }

    /**
     * 实名认证审核中
     */
    private void auditingStatus() {
        // Tells the user their certification is under review; the first button offers a call to
        // service, the second only dismisses.
        mAlertView4 = new AlertView4("",
                getString(R.string.your_profile_is_under_review),
                null,
                new String[]{getString(R.string.call_the_hotline),
                        getString(R.string.jump_over)}, null, this, AlertView4.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    mAlertView4.dismiss();
                    // The dial dialog is posted 500 ms after the alert is dismissed, using the
                    // address view's handler.
                    mAddress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ContextCompat1.showDialDialog(ConfirmOrderActivity.this, getString(R.string.server_phone_number), getString(R.string.contact_service));
                        }
                    }, 500);
                } else if (position == 1) {
                    mAlertView4.dismiss();
                }
            }
        });
        mAlertView4.show();
    }

    @Override
    public void prompt() {
        // Offers to change the shipping address when the selected area is out of stock; the
        // negative button reopens the address list through goNextView.
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        }
        new CommonDialog.Builder(getSupportFragmentManager())
                .setTitle(getString(R.string.dialog_tile_notice))
                .setMessage(getString(R.string.selected_area_is_temporarily_out_of_stock))
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(getString(R.string.change_the_shipping_address), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goNextView();
                    }
                })
                .setPositiveButton(getString(R.string.look_again), null)
                .show();
    }

    /**
     * 订单提交成功
     */
    @Override
    public void successfullyOrdered(ConfirmationDataBean data) {
        // After a successful submit, the order list is told to refresh and the next screen is
        // chosen.
        String ordersn = data.getOrdersn();
        String orderid = data.getOrderid();
        String pay_status = data.getPay_status();
        EventBus.getDefault().post(new RefreshOrderListEvent());
        // 跳转到支付界面
        Intent intent = new Intent(this, SettlementCenterActivity.class);
        // The default is the payment screen; salesmen go to order details, and a completed payment
        // overrides both with GenerateOrderActivity because it is checked last.
        if (mSalesman) {
            intent.setClass(this, OrderDetailsActivity.class);
        }

        if (data.paymentCompleted()) {
            intent.setClass(this, GenerateOrderActivity.class);
        }
        intent.putExtra("ordersn", ordersn);
        intent.putExtra("orderid", orderid);
        intent.putExtra("pay_status", pay_status);
        // The pay status is passed under both "pay_status" and "state".
        intent.putExtra("state", pay_status);
        intent.putExtra("mComeFrom", mComeFrom);
        startActivity(intent);
        // finish removes this screen so back navigation skips the already submitted confirmation.
        finish();
    }

    @Override
    public void onGetConfirmOrderInfoResult(DiscussPriceOrderedDataBean response) {
        // Applies order data reloaded for a newly chosen supplier; a null response leaves the
        // screen unchanged.
        if (response == null) {
            return;
        }
        mOrderInfoData = response;
        mSupplierName = mOrderInfoData.getSupplierName();
        // a_ids is replaced by the bean's list even when that list is empty, unlike in
        // initIntentData.
        a_ids = (ArrayList<String>) mOrderInfoData.getA_ids();
        // Only the order info is rendered again; the shown address and the delivery-way options
        // keep their current state.
        updateConfirmOrderInfo();
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int keyboardHeight, int windowHeight) {
        // The submit button hides while the keyboard is up, and the view scrolls to the bottom so
        // the rice-coin field stays visible and focused.
        mSubmitCredentials.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            mEnterRiceCoinsText.requestFocus();
        }
    }

    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        // Tells results apart by their extras, not by request code.
        super.onActivityResultWithData(requestCode, data);
        if (data != null) {
            // A supplier choice triggers a reload only in custom-price mode, but returns in both
            // cases so it is never read as an address.
            SupplierPriceBean supplierPriceBean = data.getParcelableExtra(SELECT_SUPPLIER_DATA_KEY);
            if (supplierPriceBean != null) {
                if (isCustomPriceOrder) {
                    mPresenter.getConfirmOrderInfo(mOrderInfoData.getqId(), supplierPriceBean.getSupplierId(), supplierPriceBean.getGs_id());
                }
                return;
            }
            // Any other result is treated as an address; without "address_data_key" the extra is
            // null and the current address is cleared.
            updateShippingAddress(data.getParcelableExtra("address_data_key"));
        }
    }
}
