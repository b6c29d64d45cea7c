/*
 * Hosts an order list fragment in search mode when the extra type equals "4"; any other value
 * leaves the screen with only its title and result code. The arguments bundle tells the fragment
 * to show its search view.
 */
package com.Brirovo.DaMiYinApp.module.search;

import android.os.Bundle;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseSearchFragment;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListFragment;

/**
 * 搜索（extra type，"4" 为订单）：搜索页的订单列表，输入内容后点击搜索按内容加载；返回时结果码 1 让调用方刷新
 */
public class ClientManagement1Activity extends BaseActivity {

    @Override
    protected int getContentViewLayoutResID() {
        return 0;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.order_search_title);
        // 搜索结果中的订单可能已被操作，返回后调用方的列表重新加载
        setResult(1);
    }

    @Override
    protected void initData() {
        // Calling equals on the literal also handles a missing extra without throwing.
        if ("4".equals(getIntent().getStringExtra("type"))) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(BaseSearchFragment.SEARCH_VIEW_KEY, true);
            OrderListFragment fragment = new OrderListFragment();
            fragment.setArguments(arguments);
            setFragment(fragment);
        }
    }
}
