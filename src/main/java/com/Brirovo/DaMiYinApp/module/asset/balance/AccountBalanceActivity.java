/*
 * Shows the signed-in user's wallet: the balance, the available, frozen and rice-coin amounts, and
 * a grid of recharge entries that depends on whether the user is a supplier and on the app flags
 * in AppParams. The views are bound by annotation. initView builds the entry lists, initData asks
 * the presenter for the account data and wires the grid clicks, and onServerResult fills in the
 * amounts when the data arrives. Withdraw taps go through certification and pay-password checks
 * before the withdrawal screen opens. Screens started with request code 0 trigger a reload and
 * setResult(1) when they return result code 200.
 */
package com.Brirovo.DaMiYinApp.module.asset.balance;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.AboutUsActivity;
import com.Brirovo.DaMiYinApp.activity.DestoonFinanceCharge;
import com.Brirovo.DaMiYinApp.activity.DetailedActivity;
import com.Brirovo.DaMiYinApp.activity.OutstandingOrderActivity;
import com.Brirovo.DaMiYinApp.activity.Withdrawals1Activity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardListActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.charge.BankCardChargeActivity;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetDetailDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bean.RechargeEnteranceBean;
import com.Brirovo.DaMiYinApp.module.asset.offline.SubmitRechargeVoucherActivity;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.BalanceWithdrawalActivity;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.WithdrawActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.pay.verifypassword.VerifyPayPasswordActivity;
import com.Brirovo.DaMiYinApp.module.user.authentication.ACActivity;
import com.Brirovo.DaMiYinApp.module.user.register.RegisterActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.SettingSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.Brirovo.DaMiYinApp.view.dialog.PayNoticeDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceActivity extends BaseMvpActivity<AccountBalancePresenter> implements AccountBalanceConstract.IView {

    /**
     * Request code for the pay-password screen; onActivityResultWithData matches on it, so it must
     * differ from the code 0 used for the recharge screens.
     */
    private static final int REQUEST_CODE_VERIFY_PAY_PASSWORD = 100;     //校验支付密码
    @BindView(R.id.tv_title2)
    @BindClick
    private TextView mDetailView;                //资金明细
    @BindView(R.id.withdraw)
    @BindClick
    private TextView mWithdraw;                  //提现按钮
    @BindView(R.id.my_balance_view)
    private TextView mValueTitleView;            //可用余额
    @BindView(R.id.my_balance_text)
    private TextView mBalanceTextView;           //用户资产
    @BindView(R.id.recharge)
    private TextView mRecharge;                  //充值
    @BindView(R.id.recharge_and_payment_instructions)
    @BindClick
    private TextView mIntroView;                 //充值及支付说明
    @BindView(R.id.bank_card_view)
    private View mBankCard;                      //我的银行卡
    @BindView(R.id.rice_coin_content_view)
    private View mRiceContentView;               //大米币
    @BindView(R.id.rice_coin_divider_view)
    private View mRiceDividerView;               //大米币分割线
    @BindView(R.id.rice_coin_text)
    private TextView mRiceValueView;             //大米币
    @BindView(R.id.voucher_supplier)
    private LinearLayout mDetailInfoView;        //供应商资金明细
    @BindView(R.id.voucher_supplier_customer)
    private View mVoucherSupplierCustomer;       //采购商资金明细
    @BindView(R.id.pull_to_refresh_view)
    private PullToRefreshScrollView mPullToRefreshView;  //刷新

    @BindClick
    @BindView(R.id.frozen_amount)
    private TextView mFrozenAmount;              //冻结金额
    @BindView(R.id.recharge_amount)
    private TextView mRechargeValueView;         //可用大米币
    @BindView(R.id.recharge_amount_customer)
    private TextView mRechargeAmountCustomer;    //采购商可用大米币
    @BindView(R.id.recharge_entrance_view)
    private GridView mRechargeEntranceGridView;  //充值方式
    @BindView(R.id.bank_card_grid)
    private GridView mBankCardGrid;              //我的银行卡
    /**
     * Adapter for the recharge-entry grid, filled from mEnteranceList.
     */
    private AccountBalanceAdapter mAccountBalanceAdapter;
    /**
     * Adapter for the separate bank-card grid, shown only to non-suppliers.
     */
    private AccountBalanceAdapter mBankCardAdapter;
    /**
     * Read from the "type" extra (default 0) in initIntentData; nothing else in this class reads
     * it.
     */
    private int mViewType = 0;
    /**
     * Backing list for the recharge grid. The click listener indexes it by grid position, so it
     * must stay in the same order as the adapter's data.
     */
    private List<RechargeEnteranceBean> mEnteranceList = new ArrayList<>();
    /**
     * Becomes true on the first onPause and is never reset here, so every later onResume reloads
     * the balance.
     */
    private boolean isNeedRefresh = false;

    /**
     * Held by this screen only. Only a verify result sets it. Once it is true, later withdraw
     * taps on this screen skip the password screen.
     */
    public boolean isVerifyPayPasswordSuccess = false;

    @Override
    protected AccountBalancePresenter createPresenter() {
        return new AccountBalancePresenter();
    }


    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        Intent intent = getIntent();
        // A missing "type" extra gives 0.
        mViewType = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        mDetailView.setTextColor(getResources().getColor(R.color.text_voucher));
        mIntroView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mIntroView.getPaint().setAntiAlias(true);
        mValueTitleView.setText(R.string.my_balance);
        mDetailView.setText(R.string.withdrawal_of_bank_card_bill);

        // Suppliers get neither the recharge label nor the bank-card block; they reach their bank
        // cards through the recharge grid instead.
        mRecharge.setVisibility(UserSharedPref.getInstance().isSupplier() ? View.GONE : View.VISIBLE);
        mBankCard.setVisibility(UserSharedPref.getInstance().isSupplier() ? View.GONE : View.VISIBLE);

        // Stays empty for suppliers, so their bank-card grid has no items.
        List<RechargeEnteranceBean> bankCardList = new ArrayList<>();
        setHeadTitle(R.string.my_purse);
        mDetailInfoView.setVisibility(View.VISIBLE);
        // Each branch yields exactly three entries. For a non-supplier with online pay on and the
        // buyer app off: Alipay, bank transfer, voucher. With online pay off and the buyer app on:
        // bank transfer, blank, blank.
        if (UserSharedPref.getInstance().isSupplier()) {    //供应商
            mEnteranceList.add(initEntry("兑换大米币", R.mipmap.icon_dmb, false));
            mEnteranceList.add(initEntry("我的银行卡", R.mipmap.icon_my_bank_card, false));
            // A blank entry (null text, icon -1) pads the row. Both click listeners return early
            // on empty text, so tapping it does nothing.
            mEnteranceList.add(initEntry(null, -1, false));
        } else {
            if (AppParams.isShowOnlinePay){      //是否支持在线支付
                mEnteranceList.add(initEntry("支付宝直充", R.mipmap.icon_online_recharge, false));
            }
            mEnteranceList.add(initEntry("银行卡转账", R.mipmap.icon_bank_card_recharge, true));
            if (!AppParams.isCustomerApp){       //是否采购商应用
                mEnteranceList.add(initEntry("转账/POS机提交凭证", R.mipmap.icon_offline_recharge, false));
            } else {
                mEnteranceList.add(initEntry(null, -1, false));
            }
            if (!AppParams.isShowOnlinePay){      //是否支持在线支付
                mEnteranceList.add(initEntry(null, -1, false));
            }
            bankCardList.add(initEntry("我的银行卡", R.mipmap.icon_my_bank_card, false));
            bankCardList.add(initEntry(null, -1, false));
            bankCardList.add(initEntry(null, -1, false));
        }
        // The adapters are created only once, so a second call to initView reuses them rather than
        // attaching new ones.
        if (mAccountBalanceAdapter == null) {
            mAccountBalanceAdapter = new AccountBalanceAdapter(this);
            mRechargeEntranceGridView.setAdapter(mAccountBalanceAdapter);
        }
        // initEntry is the only source of these entries. Its text doubles as the key that the
        // click switch in initData matches, so a label change here must also be made there.
        mAccountBalanceAdapter.initDatas(mEnteranceList);
        if (mBankCardAdapter == null) {
            mBankCardAdapter = new AccountBalanceAdapter(this);
            mBankCardGrid.setAdapter(mBankCardAdapter);
        }
        mBankCardAdapter.initDatas(bankCardList);
        // bankCardList is captured by the listener, which is why it must not be reassigned after
        // this point.
        mBankCardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Padding entries have no text and are ignored.
                if (TextUtils.isEmpty(bankCardList.get(position).getCopywriting())) return;
                if ("我的银行卡".equals(bankCardList.get(position).getCopywriting())) {
                    BankCardListActivity.open(AccountBalanceActivity.this);
                }
            }
        });
        // The visibility set at the end decides which details block shows: the buyer block in the
        // buyer app, the supplier block otherwise.
        mVoucherSupplierCustomer.setVisibility(AppParams.isCustomerApp ? View.VISIBLE : View.GONE);
        mDetailInfoView.setVisibility(AppParams.isCustomerApp ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one grid cell. A null text with icon -1 marks a blank padding cell.
     */
    private RechargeEnteranceBean initEntry(String copywriting, int iconId, boolean isRecommend) {
        RechargeEnteranceBean entry = new RechargeEnteranceBean();
        entry.setCopywriting(copywriting);
        entry.setIcon(iconId);
        entry.setRecommend(isRecommend);
        return entry;
    }

    @Override
    protected void initData() {
        // Loads the account data once at start. The same call with true is made on
        // pull-to-refresh.
        mPresenter.getAccountBalanceData(true);
        // Only a pull from the top starts a refresh. onRequestFinish ends it.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.getAccountBalanceData(true);
            }
        });
        mRechargeEntranceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank padding cells have null text. The check is needed because switching on a
                // null String would throw a NullPointerException.
                if (TextUtils.isEmpty(mEnteranceList.get(position).getCopywriting())) {
                    return;
                }
                // The cell's display text selects the action, so a label that matches no case does
                // nothing.
                switch (mEnteranceList.get(position).getCopywriting()) {          //充值布局
                    case "兑换大米币":
                        Intent exchangeIntent = new Intent(AccountBalanceActivity.this, Withdrawals1Activity.class);
                        exchangeIntent.putExtra("type", 1);
                        // The exchange screen and the Alipay screen use request code 0. When
                        // either returns 200, onActivityResult reloads the data.
                        startActivityForResult(exchangeIntent, 0);
                        break;
                    case "支付宝直充":
                        Intent intent = new Intent(AccountBalanceActivity.this, DestoonFinanceCharge.class);
                        intent.putExtra("destoon", "0");
                        startActivityForResult(intent, 0);
                        break;
                    case "转账/POS机提交凭证":
                        Intent voucherIntent = new Intent(AccountBalanceActivity.this, SubmitRechargeVoucherActivity.class);
                        startActivity(voucherIntent);
                        break;
                    case "银行卡转账":
                        BankCardChargeActivity.open(AccountBalanceActivity.this);
                        break;
                    case "我的银行卡":
                        BankCardListActivity.open(AccountBalanceActivity.this);
                        break;
                    case "提现":
                        Intent withdrawIntent = new Intent(AccountBalanceActivity.this, WithdrawActivity.class);
                        startActivity(withdrawIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The order matters: certification first, then the verify flag, then whether a pay
        // password exists, and only then the verify screen.
        if (v == mWithdraw) {      //提现

            // A user who was never certified is sent to certification with mark "5" and returns
            // without any pay-password check.
            if (UserSharedPref.getInstance().isAcStatusNeverCertified()) {
                Intent intent = new Intent(this, ACActivity.class);
                intent.putExtra("mark", "5");
                startActivity(intent);
                return;
            }

            // Skips the password screen when a verification already succeeded on this screen.
            if (isVerifyPayPasswordSuccess) {
                Intent intent = new Intent(this, BalanceWithdrawalActivity.class);
                startActivity(intent);
            } else if (!SettingSharedPref.getInstance().isSetPayPassword()) {
                RegisterActivity.open(AccountBalanceActivity.this, "PayPasswordVerify");
            } else {
                VerifyPayPasswordActivity.openVerify(this, REQUEST_CODE_VERIFY_PAY_PASSWORD);
            }
        }
        // These ifs and the switch below each test the same view, so at most one branch acts for a
        // given tap.
        if (v == mFrozenAmount) {   //冻结金额
            // The dialog's button both closes the dialog and opens the outstanding-order list.
            final PayNoticeDialog payNoticeDialog = PayNoticeDialog.newInstance();
            payNoticeDialog.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payNoticeDialog.dismiss();
                    Intent intent = new Intent(AccountBalanceActivity.this, OutstandingOrderActivity.class);
                    startActivity(intent);
                }
            }).show(getSupportFragmentManager(), "");
        }
        // Matched by id because these two views have no field comparison above.
        switch (v.getId()) {
            case R.id.recharge_and_payment_instructions:    //充值及支付说明
                Intent intent = new Intent(this, AboutUsActivity.class);
                intent.putExtra("mComeFrom", "vouchcenter");
                startActivity(intent);
                break;
            case R.id.tv_title2:    //资金明细
                startActivity(new Intent(AccountBalanceActivity.this, DetailedActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 200 counts. Pay-password results come through
        // onActivityResultWithData and are matched on request code 100.
        if (requestCode == 0 && resultCode == 200) {
            mPresenter.getAccountBalanceData(false);
            // Passes a result of 1 back to whichever screen opened this one, so that screen can
            // tell that a recharge or exchange finished here.
            setResult(1);
        }
    }

    @Override
    public void onServerResult(AssetDetailDataBean dataBean) {
        // A null response leaves the amounts already shown unchanged.
        if (dataBean == null) {
            return;
        }
        String userAmount = ConvertUtil.formatDouble(dataBean.getUseramount());
        String riceCoinValue = ConvertUtil.formatDouble(dataBean.getRicegold());
        // Every amount goes through ConvertUtil.formatDouble before display. Money values get a "¥
        // " prefix, while the rice-coin value below is shown bare.
        mBalanceTextView.setText("¥ " + userAmount);
        String text = "¥ " + ConvertUtil.formatDouble(dataBean.getUsablemoney());
        mRechargeValueView.setText(text);    //充值可用金额
        // The same usable amount feeds both the supplier label above and this buyer label. Only
        // one of the two is visible, depending on isCustomerApp.
        String customerFormatText = String.format(getString(R.string.amount_availables), ConvertUtil.formatDouble(dataBean.getUsablemoney()));
        // Every "@" in the formatted resource text is replaced by a space before display.
        mRechargeAmountCustomer.setText(customerFormatText.replaceAll("@", " "));

        String frozenAmount = ConvertUtil.formatDouble(dataBean.getFronzenmoney());
        mFrozenAmount.setText(String.format(getString(R.string.frozen_amount), frozenAmount));

        mRiceValueView.setText(riceCoinValue);

    }

    /**
     * Reads the verify result from the "is_verify_success_key" extra. A null Intent counts as a
     * failed verification.
     */
    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        super.onActivityResultWithData(requestCode, data);
        boolean isOK = false;
        if (data != null) {
            isOK = data.getBooleanExtra("is_verify_success_key", false);
        }
        switch (requestCode) {
            case REQUEST_CODE_VERIFY_PAY_PASSWORD://校验支付密码
                // A failed verification resets the flag, so the next withdraw tap asks again.
                isVerifyPayPasswordSuccess = isOK;
                // A successful verification goes straight on to the withdrawal screen, so the user
                // does not have to tap withdraw again.
                if (isVerifyPayPasswordSuccess) {
                    Intent intent = new Intent(this, BalanceWithdrawalActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        // Called after each request whether it succeeded or failed, so the pull-to-refresh spinner
        // stops in both cases. The null check guards against the view not being bound yet.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the user left this screen, for example to recharge or withdraw, so the
        // figures may be out of date on return.
        isNeedRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate skips this, because initData has already loaded the
        // data. Every resume after a pause reloads it with false, the same argument
        // onActivityResult uses.
        if (isNeedRefresh) {
            mPresenter.getAccountBalanceData(false);
        }
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_account_balance;
    }

}
