/*
 * Shows the message center by putting a MessageCenterFragment in place in initView; the list and
 * its data loading belong to that fragment.
 */
package com.Brirovo.DaMiYinApp.module.message;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

public class MessageCenterActivity extends BaseActivity {

    @Override
    protected void initView() {
        setFragment(new MessageCenterFragment());
    }

    @Override
    protected int getContentViewLayoutResID() {
        return 0;
    }

    @Override
    protected void initData() {

    }
}
