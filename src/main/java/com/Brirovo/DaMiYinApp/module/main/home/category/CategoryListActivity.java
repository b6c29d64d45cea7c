package com.Brirovo.DaMiYinApp.module.main.home.category;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 商品分类列表（占位）
 */
public class CategoryListActivity extends BaseActivity {

    public static void open(Context context) {
        open(context, null);
    }

    /** @param categoryId 分类 id，null 表示全部商品 */
    public static void open(Context context, String categoryId) {
        context.startActivity(new Intent(context, CategoryListActivity.class).putExtra("id", categoryId));
    }

    @Override
    protected int getContentViewLayoutResID() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
