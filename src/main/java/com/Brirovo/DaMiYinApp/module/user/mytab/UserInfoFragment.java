/*
 * Shows the signed-in user's phone number and opens other screens from four tappable entries: the
 * wallet, the certification screen, the invite screen and the message center. The views are bound
 * through annotations, and taps on the marked ones reach onClick, which picks the screen by view
 * id. initView sets the header and hides the message-center entry in the customer build. initData
 * then fills in the account line from the stored user preferences.
 */
package com.Brirovo.DaMiYinApp.module.user.mytab;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.balance.AccountBalanceActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpFragment;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.message.MessageCenterActivity;
import com.Brirovo.DaMiYinApp.module.user.authentication.ACActivity;
import com.Brirovo.DaMiYinApp.module.user.share.ShareFriendsActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

/**
 * “我的” tab（登录后）：账号，以及钱包、认证、邀请合作伙伴、消息中心（交易端，那里没有消息 tab）的入口
 */
public class UserInfoFragment extends BaseMvpFragment<IMvpPresenter> {
    /**
     * Filled in by initData with the stored mobile phone number, so the account shown is the phone
     * number.
     */
    @BindView(R.id.user_info_account)
    private TextView mAccountView;
    @BindClick
    @BindView(R.id.user_info_wallet)
    private View mWalletView;
    @BindClick
    @BindView(R.id.user_info_certification)
    private View mCertificationView;
    @BindClick
    @BindView(R.id.user_info_invite)
    private View mInviteView;
    @BindClick
    @BindView(R.id.user_info_message_center)
    private View mMessageCenterView;

    @Override
    protected IMvpPresenter createPresenter() {
        // The screen sends no requests: its data comes from local preferences, and its actions
        // only start other screens.
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.user_info_title);
        hideBackButton();
        // The message-center entry is hidden in the customer build and shown in the other build.
        mMessageCenterView.setVisibility(AppParams.isCustomerApp ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        mAccountView.setText(UserSharedPref.getInstance().getMobilePhone());
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the id switch starts the matching
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_info_wallet:
                startActivity(new Intent(mContext, AccountBalanceActivity.class));
                break;
            case R.id.user_info_certification:
                // mark "4"：认证提交成功后返回到本 tab
                startActivity(new Intent(mContext, ACActivity.class).putExtra("mark", "4"));
                break;
            case R.id.user_info_invite:
                // The invite screen is opened through its own static helper rather than through an
                // explicit Intent built here.
                ShareFriendsActivity.open(mContext);
                break;
            case R.id.user_info_message_center:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                break;
        }
    }
}
