/*
 * Shows the message center as a pull-to-refresh list backed by MessageCenterDataAdapter, with rows
 * supplied by MessageCenterPresenter. A load starts on resume when logged in, on pull-down, and
 * when login status turns on. The presenter answers through initListData, and onRequestFinish ends
 * the refresh indicator whatever the outcome. When hosted by MainActivity the toolbar loses its
 * back button and is recoloured. The toolbar's right button is relabelled and opens message
 * settings.
 */
package com.Brirovo.DaMiYinApp.module.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindEventBus;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpFragment;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.module.message.setting.MessageSettingActivity;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.ResourceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 消息中心Fragment
 */
@BindEventBus
public class MessageCenterFragment extends BaseMvpFragment<MessageCenterPresenter> implements MessageCenterContract.IView {
    @BindView(R.id.message_center_system_message_content)
    private PullToRefreshListView mListView;

    /**
     * Created in initData, and initListData calls initDatas on it, so initData must run before the
     * first list result arrives.
     */
    private MessageCenterDataAdapter mAdapter;

    @Override
    protected MessageCenterPresenter createPresenter() {
        return new MessageCenterPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.user_info_message_center);
        // Only inside MainActivity is the back button hidden and the toolbar set to white text on
        // the button colour; a standalone host keeps the default toolbar.
        if (mContext instanceof MainActivity) {
            hideBackButton();
            setToolbarBgColor(R.color.button);
            setToolbarTitleColor(R.color.white);
        }
        TextView rightButton = (TextView) $(R.id.my_common_toolbar_finish_button);
        // $ may find no toolbar button in this layout, so the label and click handling are set
        // only when it exists; the click goes to onClick below.
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("设置");
            if (mContext instanceof MainActivity) {
                rightButton.setTextColor(ResourceUtil.getColor(R.color.white));
            }
            rightButton.setOnClickListener(this);
        }

        handleLoginGuideDisplay();
        setLoginGuideTitle("登录后同步消息");
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        super.onLoginStatusChange(isLogin);
        // After login, initView runs again to reapply the toolbar and login guide before the list
        // loads; a logout does nothing here beyond the base handling.
        if (isLogin) {
            initView();
            mPresenter.loadInitListData();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new MessageCenterDataAdapter(mContext);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadInitListData();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The AppParams.IS_LOGIN flag gates the load, so a logged-out user sends no request on
        // resume.
        if (!AppParams.IS_LOGIN) {
            return;
        }
        mPresenter.loadInitListData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.my_common_toolbar_finish_button) {
            MessageSettingActivity.open(mContext);
        }
    }

    @Override
    public void initListData(List<MessageDataBean> datas, boolean isHaveNew) {
        // A null or empty list, including the null sent by the presenter's error path, shows the
        // empty view and leaves the adapter's earlier rows as they were.
        if (ArrayUtil.isEmpty(datas)) {
            handleEmptyView(true);
            return;
        }
        handleEmptyView(false);
        mAdapter.initDatas(datas);
    }

    @Override
    public void onRequestFinish(int reqCode, boolean isSuccess) {
        super.onRequestFinish(reqCode, isSuccess);
        // Ends the pull indicator for every finished request, including loads started from
        // onResume or login that had no pull.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_message_center;
    }
}
