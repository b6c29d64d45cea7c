/*
 * Adds search to a list fragment built by BaseMvpFragment, in one of two modes chosen by the
 * SEARCH_VIEW_KEY argument. On a normal page, a toolbar menu click goes to goToSearch. On a search
 * page, the bar inside the inflated view is shown. There, both the keyboard's search action and
 * the search button write the trimmed input into mSearchKey before onSearchButtonClick runs.
 * Subclasses fill in the three empty hooks.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;

/**
 * 可搜索的列表 Fragment。
 * 普通页：工具栏右侧显示“搜索”，点击调用 goToSearch()。
 * 搜索页（参数 SEARCH_VIEW_KEY 为 true）：显示搜索栏，点击搜索后 mSearchKey 更新并调用 onSearchButtonClick()。
 */
public abstract class BaseSearchFragment<P extends IMvpPresenter> extends BaseMvpFragment<P> {
    /** Fragment 参数：true 表示搜索页 */
    public static final String SEARCH_VIEW_KEY = "is_search_view";

    /** 当前搜索内容 */
    protected String mSearchKey = "";

    /**
     * Returns false when the fragment has no arguments bundle, so a fragment created without
     * arguments behaves as a normal page.
     */
    protected boolean isSearchView() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean(SEARCH_VIEW_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isSearchView()) {
            final EditText input = view.findViewById(R.id.base_search_input);
            // One listener serves both the button and the keyboard action, so the key is stored
            // and the keyboard hidden before the hook runs. Input "  abc " becomes "abc". Empty
            // input still triggers a search, with mSearchKey set to the empty string.
            final View.OnClickListener searchListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchKey = input.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                    onSearchButtonClick();
                }
            };
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is consumed by returning true; other editor actions
                    // return false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchListener.onClick(v);
                        return true;
                    }
                    return false;
                }
            });
            view.findViewById(R.id.base_search_button).setOnClickListener(searchListener);
            view.findViewById(R.id.base_search_bar).setVisibility(View.VISIBLE);
            // Runs after the bar is made visible, so subclasses adjust the search layout as it
            // will be shown.
            handlerSearchViewUI();
        }
        return view;
    }

    /**
     * 普通页有“搜索”菜单，搜索页没有
     */
    @Override
    public int onCreateToolbarMenu() {
        return isSearchView() ? 0 : R.string.base_search;
    }

    @Override
    void onToolbarMenuClick() {
        goToSearch();
    }

    /**
     * 点击工具栏“搜索”菜单
     */
    protected void goToSearch() {
    }

    /**
     * 搜索页点击搜索按钮，mSearchKey 已更新
     */
    protected void onSearchButtonClick() {
    }

    /**
     * 搜索页调整界面
     */
    protected void handlerSearchViewUI() {
    }
}
