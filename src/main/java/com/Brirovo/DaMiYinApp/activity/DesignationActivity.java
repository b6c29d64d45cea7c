/*
 * Reuses the on-demand customization screen unchanged, except for its title, which comes from
 * getTitleResId.
 */
package com.Brirovo.DaMiYinApp.activity;

import com.Brirovo.DaMiYinApp.R;

/**
 * 指定工厂：与按需定制相同，为打开时的商品（extras goodsid, goodname, goodsauto）提交议价需求
 */
public class DesignationActivity extends CustomizeOnDemandActivity {

    @Override
    protected int getTitleResId() {
        return R.string.designation_title;
    }
}
