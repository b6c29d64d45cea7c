/*
 * Builds the order tab page by choosing, from the stored user role, a second order list to sit
 * beside the user's own list. Both lists are added as child fragments in one transaction. The role
 * checks run in the order salesman, supplier, quality broker, so a user matching several roles
 * gets the first match. Tab positions index mListFragments, which holds the own list first and the
 * other list second.
 */
package com.Brirovo.DaMiYinApp.module.order.list.supplier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListFragment;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.common.CommonTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易端的订单页：我的订单；供货商另有销售订单，优质经纪人另有经纪人销售订单，业务员另有客户订单，两个列表用标签切换
 */
public class SupplierOrderListFragment extends Fragment implements CommonTabView.OnTabClickListener {

    private final List<OrderListFragment> mListFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_order_list, container, false);
        UserSharedPref pref = UserSharedPref.getInstance();
        OrderListFragment ownList = new OrderListFragment();
        OrderListFragment otherList = new OrderListFragment();
        int otherTitle = R.string.order_list_tab_sale;
        // Salesmen get the own list as order type "0" and the customer list as "1", with the
        // customer tab title.
        if (pref.isSalesman()) {
            ownList.setSalesmanOrderType("0");
            otherList.setSalesmanOrderType("1");
            otherTitle = R.string.order_list_tab_customer;
        } else if (pref.isSupplier()) {
            otherList.setSupplierSale(true);
        } else if (pref.isQualityBroker()) {
            otherList.setBrokerSale(true);
        } else {
            // Other roles get no second list, and the loop below then skips the null entry.
            otherList = null;
        }
        // Cleared because onCreateView can run again for the same fragment instance. Without this,
        // the list would double and tab positions would no longer match the fragments.
        mListFragments.clear();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (OrderListFragment list : new OrderListFragment[]{ownList, otherList}) {
            if (list != null) {
                mListFragments.add(list);
                transaction.add(R.id.supplier_order_list_content, list);
            }
        }
        if (otherList == null) {
            // 只有我的订单：不显示标题和标签，列表自带工具栏
            view.findViewById(R.id.supplier_order_list_header).setVisibility(View.GONE);
        } else {
            // The second list starts hidden, so the visible list matches tab 0, which is added as
            // selected.
            transaction.hide(otherList);
            CommonTabView tabView = view.findViewById(R.id.supplier_order_list_tab_view);
            tabView.addTab(R.string.order_list_tab_mine, true);
            tabView.addTab(otherTitle);
            tabView.setTabClickListener(this);
        }
        // commitAllowingStateLoss lets this commit go through even after the fragment's state has
        // been saved.
        transaction.commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onTabClick(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Shows the fragment at the clicked position and hides every other one; a position past
        // the end hides them all.
        for (int i = 0; i < mListFragments.size(); i++) {
            if (i == position) {
                transaction.show(mListFragments.get(i));
            } else {
                transaction.hide(mListFragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
