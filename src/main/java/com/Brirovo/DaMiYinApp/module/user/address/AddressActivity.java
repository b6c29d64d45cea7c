/*
 * Shows the user's delivery addresses as a single-choice list and returns the one tapped. The
 * address id from the intent is kept, and initData starts the presenter's list request.
 * onAddressListResult fills the rows and checks the row whose id matches. A tap hands that row's
 * bean back through finishWithDataFlag.
 */
package com.Brirovo.DaMiYinApp.module.user.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址: 列出用户的地址, 当前地址 (extra mAddressId) 选中; 点选后以 "address_data_key" 返回 AddressDataBean
 */
public class AddressActivity extends BaseMvpActivity<AddressPresenter> implements AddressContract.IView, AdapterView.OnItemClickListener {
    public static final String ADDRESS_DATA_KEY = "address_data_key";

    @BindView(R.id.list_text_list_view)
    private ListView mListView;
    private String mAddressId;
    private List<AddressDataBean> mAddressList = new ArrayList<>();

    @Override
    protected void initIntentData(Bundle bundle) {
        // A missing bundle or extra leaves the id null, so no row gets checked.
        mAddressId = bundle == null ? null : bundle.getString("mAddressId");
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_list_text;
    }

    @Override
    protected AddressPresenter createPresenter() {
        return new AddressPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.address_title);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getAddressList();
    }

    @Override
    public void onAddressListResult(List<AddressDataBean> list) {
        // The list is kept because onItemClick maps the tapped position back to a bean; rows are
        // built in the same order, so row i is list element i.
        mAddressList = list;
        List<String> rows = new ArrayList<>();
        for (AddressDataBean a : list) {
            // Each row has two lines: consignee "A" with mobile "123" gives "A 123", then the
            // province, city and district names joined without spaces, followed by the street
            // address.
            rows.add(a.getConsignee() + " " + a.getMobile() + "\n" + a.getProvinceName() + a.getCityName() + a.getDistrictName() + a.getAddress());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        for (int i = 0; i < list.size(); i++) {
            // In single-choice mode each newly checked row unchecks the previous one, so if
            // several ids matched, the last match would stay checked.
            if (list.get(i).getAddressId().equals(mAddressId)) mListView.setItemChecked(i, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast selects the Parcelable overload of putExtra, so the result carries the whole
        // bean under ADDRESS_DATA_KEY.
        finishWithDataFlag(new Intent().putExtra(ADDRESS_DATA_KEY, (Parcelable) mAddressList.get(position)));
    }
}
