/*
 * Asks the presenter for message types on load and builds one Switch per type inside
 * message_setting_content. Each switch starts from the stored state for its type and writes every
 * toggle straight back, so each change is stored at once rather than on exit.
 */
package com.Brirovo.DaMiYinApp.module.message.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.sharedpref.SettingSharedPref;

import java.util.List;

/**
 * 消息设置：每种消息类型一个开关，保存在 SettingSharedPref
 */
public class MessageSettingActivity extends BaseMvpActivity<MessageSettingPresenter> implements MessageSettingContract.IView {

    @BindView(R.id.message_setting_content)
    private LinearLayout mContentView;

    public static void open(Context context) {
        context.startActivity(new Intent(context, MessageSettingActivity.class));
    }

    @Override
    protected MessageSettingPresenter createPresenter() {
        return new MessageSettingPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.message_setting_title);
    }

    @Override
    protected void initData() {
        mPresenter.loadMessageTypes();
    }

    @Override
    public void initMessageTypes(List<MessageDataBean> types) {
        // The empty view is decided before the null check, so a null list from the presenter still
        // shows the empty state.
        handleEmptyView(ArrayUtil.isEmpty(types));
        // Old switches are cleared first so that a repeated load does not duplicate rows.
        mContentView.removeAllViews();
        if (types == null) return;
        for (final MessageDataBean type : types) {
            Switch switchView = new Switch(this);
            switchView.setText(type.getTypeName());
            // The checked state is set before the listener is attached, so this initial value is
            // not written back to preferences.
            switchView.setChecked(SettingSharedPref.getInstance().isMessageTypeOn(type.getType()));
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each listener captures its own final loop variable, so every switch writes
                    // only its own type key.
                    SettingSharedPref.getInstance().setMessageTypeOn(type.getType(), isChecked);
                }
            });
            mContentView.addView(switchView);
        }
    }
}
