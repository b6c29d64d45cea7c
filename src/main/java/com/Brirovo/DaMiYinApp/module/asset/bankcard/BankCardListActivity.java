/*
 * Lists the user's bank cards in a pull-to-refresh list, either from the personal center or as a
 * card picker for withdrawal, chosen by a boolean intent extra. initData configures the adapter
 * with the mode, the preselected card and this activity as listener, then asks the presenter for
 * the first page. The presenter answers through initBankCardListData or initMoreBankCardData, and
 * onRequestFinish ends the refresh and reloads after request codes 2 and 8. In picker mode a
 * chosen or newly bound card is returned to the caller. A debit card that lacks its opening city
 * opens AddressSelectFragment, and the result is saved through the presenter.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.BindBankCardActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.edit.EditBankCardActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.help.BindBankCardHelpActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressDataBean;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.view.common.AddressSelect.AddressSelectFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/** 查看银行卡列表资产界面
 */
public class BankCardListActivity extends BaseMvpActivity<BankCardListPresenter> implements
        BankCardListContract.IView, BankCardDataAdapter.BankCardListener, AddressSelectFragment.CitySelectListener {

    /**
     * Both keys are written by open and read back by initIntentData, so the two must stay the
     * same.
     */
    private static final String SELECTED_ITEM_DATA_FLAG = "selected_item_data_flag"; // 选中的银行卡信息传递标识
    private static final String IS_SELECT_FLAG = "is_select_flag";  // 是否是提现选择银行卡传递标识

    @BindClick
    @BindView(R.id.bank_card_helper_view)
    private View mHelpView; // 帮助模块
    @BindView(R.id.bank_card_list_view)
    private PullToRefreshListView mListView; // 下拉刷新列表
    private BankCardDataAdapter mAdapter; // 数据适配器
    /**
     * Set only from the intent extra; it stays false when the extra is missing.
     */
    private boolean isFromWithdrawal; // 是否是提现选择银行卡
    private BankCardDataBean mSelectedItemData; // 选中的银行卡信息
    private AddressSelectFragment mCitySelectPopupWindow; // 省份城市选择窗口
    /**
     * Reused each time the picker opens, so a card without a city id opens with whatever values
     * were set for an earlier card that had one.
     */
    private AddressDataBean mSelectedAddressData = new AddressDataBean();  // 选中的省市
    /**
     * Remembers which card the picker was opened for, so onCitySelected knows which card to
     * update; null until the first picker opens.
     */
    private BankCardDataBean mSelectAddressBankInfo;    // 需要更新开户省市的银行卡信息

    /** 打开个人中心银行卡列表
     */
    public static void open(@NonNull Activity context) {
        // Personal-center mode: no selection and no preselected card.
        open(context, false, null);
    }

    /** 打开银行卡列表
     * @param context                   context对象
     * @param isSelect                  是否是提现选择银行卡
     * @param selectedItemData          选中的银行卡信息
     */
    public static void open(@NonNull Activity context, boolean isSelect, BankCardDataBean selectedItemData) {
        Intent intent = new Intent(context, BankCardListActivity.class);
        if (selectedItemData != null) {
            // The cast selects putExtra(String, Parcelable), and initIntentData reads the card
            // back with getParcelable.
            intent.putExtra(SELECTED_ITEM_DATA_FLAG, (Parcelable) selectedItemData);
        }
        intent.putExtra(IS_SELECT_FLAG, isSelect);
        // Started for a result so the caller can receive the card this screen returns through
        // finishWithDataFlag.
        context.startActivityForResult(intent, 0);
    }

    /** 初始化intent数据
     * @param bundle                    Bundle数据
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // Without extras the screen runs in personal-center mode with no preselected card.
        if (bundle != null) {
            if (bundle.containsKey(SELECTED_ITEM_DATA_FLAG)) {
                // 此处存放的是提现选择银行卡时选中的银行卡信息
                mSelectedItemData = bundle.getParcelable(SELECTED_ITEM_DATA_FLAG);
            }
            if (bundle.containsKey(IS_SELECT_FLAG)) {
                isFromWithdrawal = bundle.getBoolean(IS_SELECT_FLAG);
            }
        }
    }

    @Override
    protected BankCardListPresenter createPresenter() {
        return new BankCardListPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected void initView() {
        // 区分提现选择银行卡界面和个人中心界面的标题
        setHeadTitle(isFromWithdrawal ? R.string.my_bank_card_select : R.string.my_bank_card);
        // 如果是提现选择银行卡则隐藏帮助模块
        if (isFromWithdrawal) {
            mHelpView.setVisibility(View.GONE);
        }

        // Both pull directions go to the presenter and pass the current mode along.
        mListView.setMode(PullToRefreshBase.Mode.BOTH); // 支持下拉刷新和上拉加载
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 下拉刷新
                mPresenter.loadInitListData(isFromWithdrawal);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 上拉加载更多
                mPresenter.loadMoreListData(isFromWithdrawal);
            }
        });
    }

    @Override
    protected void initData() {
        // 创建数据适配器
        mAdapter = new BankCardDataAdapter(this);
        // 传递选中的银行卡信息，是否是提现选择银行卡，以及相关监听器
        mAdapter.setSelectedItemData(mSelectedItemData);
        mAdapter.setIsSelect(isFromWithdrawal);
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        // 加载银行卡列表初始化数据
        mPresenter.loadInitListData(isFromWithdrawal);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mHelpView) {
            // 查看帮助
            BindBankCardHelpActivity.open(this);
        }
    }

    @Override
    public void onBankCardClick(int position, BankCardDataBean data) {
        if (isFromWithdrawal) {
            // 是提现选择银行卡，传递选中的银行卡信息给提现界面
            if (data == null || TextUtils.isEmpty(data.getId())) {
                return;
            }
            // A card that fails the limit check only shows a toast and is not returned.
            if (!data.isCardLimitOk()) {
                showToast(R.string.bank_card_limit_full);
                return;
            }

            Intent intent = new Intent();
            // The same key is used when a newly bound card is returned in
            // onActivityResultWithData.
            intent.putExtra("bank_card_info_key", (Parcelable) data);
            finishWithDataFlag(intent);
            return;
        }
        // 进入银行卡编辑界面
        EditBankCardActivity.open(this, data);
    }

    @Override
    public void onBankCardLongClick(BankCardDataBean data) {
        // 长按 暂不处理
    }

    @Override
    public void onAddBankCardClick() {
        // 打开绑定银行卡界面
        int fromType = isFromWithdrawal ? 4 : 0;
        BindBankCardActivity.open(this, fromType);
    }

    @Override
    public void onBindBankCardClick(BankCardDataBean bankInfo) {
        // 绑定银行卡
        BindBankCardActivity.open(this, bankInfo, 0);
    }

    @Override
    public void onSelectCityClick(BankCardDataBean bankInfo, TextView cityView) {
        mSelectAddressBankInfo = bankInfo;
        // 已经有开户城市时默认选中
        if (!TextUtils.isEmpty(bankInfo.getCityId())) {
            mSelectedAddressData.setProvince(bankInfo.getProvinceId());
            mSelectedAddressData.setCity(bankInfo.getCityId());
        }
        // A new picker fragment is created on each tap.
        mCitySelectPopupWindow = AddressSelectFragment.newInstance(cityView, mSelectedAddressData);
        mCitySelectPopupWindow.setBankCity(true);
        mCitySelectPopupWindow.setSelectListener(this);
        mCitySelectPopupWindow.show(getSupportFragmentManager());
    }

    @Override
    public void initBankCardListData(List<BankCardDataBean> dataBeanList) {
        handleEmptyView(false);
        mAdapter.initDatas(dataBeanList);
    }

    @Override
    public void initMoreBankCardData(List<BankCardDataBean> dataBeanList) {
        // An empty later page changes nothing in the list.
        if (ArrayUtil.isEmpty(dataBeanList)) {
            return;
        }
        mAdapter.addDatas(dataBeanList);
    }

    @Override
    public void onRequestFinish(int requestCode, boolean isSuccess) {
        super.onRequestFinish(requestCode, isSuccess);
        // 刷新结束
        if (mListView != null) {
            // Ends the pull animation for every request code, including failed ones.
            mListView.onRefreshComplete();
        }
        switch (requestCode) {
            // Codes 2 and 8 match the codes BankCardService posts for card deletion and for
            // address or credit-card saves. After a save (code 8) the list reloads even if the
            // request failed.
            case 2:       // 删除银行卡
                // 删除成功后刷新列表
                if (isSuccess) {
                    mPresenter.loadInitListData(isFromWithdrawal);
                }
                break;
            case 8:    // 保存开户省市后刷新列表
                mPresenter.loadInitListData(isFromWithdrawal);
                break;
        }
    }

    /** 省市选择完成回调
     * @param provinceId        省份id
     * @param cityId            城市id
     * @param areaId            区域id
     */
    @Override
    public void onCitySelected(String provinceId, String cityId, String areaId) {
        // Writes the ids into the same bean object the adapter row was bound with, then saves it.
        // A selection that arrives without a remembered card is dropped.
        if (mSelectAddressBankInfo != null) {
            mSelectAddressBankInfo.setProvinceId(provinceId);
            mSelectAddressBankInfo.setCityId(cityId);
            mPresenter.saveBankCardCityInfo(mSelectAddressBankInfo);
        }
    }

    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        super.onActivityResultWithData(requestCode, data);
        // In picker mode a newly bound card finishes the screen with that card. The reload below
        // still runs in every case.
        if (isFromWithdrawal) {
            // 提现选择银行卡时直接返回新绑定的银行卡信息
            BankCardDataBean dataBean = BindBankCardActivity.parseBankCardInfo(data);
            if (dataBean != null) {
                Intent intent = new Intent();
                intent.putExtra("bank_card_info_key", (Parcelable) dataBean);
                finishWithDataFlag(intent);
            }
        }
        mPresenter.loadInitListData(isFromWithdrawal);
    }
}
