/*
 * Lists saved share contacts in one of two modes, chosen by the is_select_customer extra:
 * suppliers by default, or customers. initView picks the title and sets up the adapter, and
 * initData asks the presenter for the list. onContactListResult fills the list and toggles the
 * empty view. Tapping a row returns that bean under a mode-specific key and finishes; tapping
 * delete asks the presenter to delete by name, and the presenter then reloads the list. The
 * isSelectCustomer flag drives the title, row label, result key and delete type.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.bean.ShareSelectSupplierDataBean;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;

import java.util.List;

/**
 * 分享时选择供应商 (结果 share_select_supplier_data) 或客户 (share_select_customer_data)，可删除
 */
public class ShareSelectSupplierActivity extends BaseMvpActivity<ShareSelectSupplierPresenter>
        implements ShareSelectSupplierContract.IView {
    private static final String IS_SELECT_CUSTOMER = "is_select_customer";

    @BindView(R.id.share_select_list_view)
    private ListView mListView;
    /**
     * False unless the extra is present and true.
     */
    private boolean isSelectCustomer;
    private ContactAdapter mAdapter;

    public static void open(Activity activity) {
        // The one-argument form always opens in supplier mode.
        open(activity, false);
    }

    public static void open(Activity activity, boolean isSelectCustomer) {
        Intent intent = new Intent(activity, ShareSelectSupplierActivity.class);
        intent.putExtra(IS_SELECT_CUSTOMER, isSelectCustomer);
        // Request code 0 is also used by ShareDetailEditActivity.open, so a caller that opens both
        // must tell the results apart by their extra key.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // A null bundle falls back to supplier mode instead of throwing.
        isSelectCustomer = bundle != null && bundle.getBoolean(IS_SELECT_CUSTOMER);
    }

    @Override
    protected ShareSelectSupplierPresenter createPresenter() {
        return new ShareSelectSupplierPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_share_select_supplier;
    }

    @Override
    protected void initView() {
        setHeadTitle(isSelectCustomer ? R.string.share_select_customer_title : R.string.share_select_supplier_title);
        mAdapter = new ContactAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The presenter stores the flag and reuses it to reload the list after a delete.
        mPresenter.getContactList(isSelectCustomer);
    }

    @Override
    public void onContactListResult(List<ShareSelectSupplierDataBean> datas) {
        mAdapter.initDatas(datas);
        // The empty view is shown when the returned list has no items.
        handleEmptyView(ArrayUtil.isEmpty(datas));
    }

    private String getName(ShareSelectSupplierDataBean data) {
        // Each mode reads only its own name field: supplierName is ignored in customer mode, and
        // customerName in supplier mode.
        return isSelectCustomer ? data.getCustomerName() : data.getSupplierName();
    }

    class ContactAdapter extends BaseListAdapter<ShareSelectSupplierDataBean, ContactViewHolder> {

        ContactAdapter() {
            super(ShareSelectSupplierActivity.this);
        }

        @Override
        protected ContactViewHolder onCreateViewHolder(LayoutInflater inflater) {
            return new ContactViewHolder(inflater);
        }

        @Override
        protected void onBindViewHolder(@NonNull ContactViewHolder holder, @Nullable final ShareSelectSupplierDataBean data, int position) {
            // A null item is skipped without binding.
            if (data == null) return;
            // Customer rows show the name, two spaces and the phone, so name "A" with phone "123"
            // shows "A  123"; supplier rows show only the name.
            holder.mNameView.setText(isSelectCustomer ? getName(data) + "  " + data.getCustomerPhone() : getName(data));
            // 点击行选中并返回, 点击删除只删除该条
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result key follows the mode. data is final, so each listener returns the
                    // bean of its own row.
                    finishWithDataFlag(new Intent().putExtra(isSelectCustomer ? "share_select_customer_data" : "share_select_supplier_data", (Parcelable) data));
                }
            });
            holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen stays open; the presenter reloads the list when the delete
                    // succeeds.
                    mPresenter.deleteContact(isSelectCustomer, getName(data));
                }
            });
        }
    }

    /**
     * Static, so it holds no reference to the activity; the fields are bound from
     * item_share_select_supplier.
     */
    static class ContactViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.share_select_item_name)
        private TextView mNameView;
        @BindView(R.id.share_select_item_delete)
        private View mDeleteView;

        ContactViewHolder(@NonNull LayoutInflater inflater) {
            super(inflater, R.layout.item_share_select_supplier);
        }
    }
}
