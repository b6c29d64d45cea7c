/*
 * Shows a paged pull-to-refresh list of system messages for one message category, held in
 * mMessageTypeData. The category's type is sent with every list request, and its type name becomes
 * the screen title. Pulling down asks the presenter for page one and pulling up asks for the next
 * page; the presenter replies through initListData or initMoreListData. Every finished request
 * ends the refresh animation. Tapping a row marks it read on screen, may open a detail screen for
 * its type, and then asks the server to mark it read.
 */
package com.Brirovo.DaMiYinApp.module.message.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.DiscussPriceOrderDetailActivity;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.module.order.detail.OrderDetailsActivity;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 系统消息
 */
public class MessageSystemActivity
        extends BaseMvpActivity<MessageSystemPresenter>
        implements MessgeSystemContract.IView {

    /**
     * Extra key that open() writes the message-category bean under and initIntentData reads it
     * back from.
     */
    private static final String MESSAGE_TYPE_DATA = "message_type_data";

    @BindView(R.id.base_list_content_list_view)
    protected PullToRefreshListView mListView;

    /**
     * Must be set before initView, loadInitData and loadMoreData run, since each calls a getter on
     * it.
     */
    private MessageDataBean mMessageTypeData;

    private MessageSystemAdapter mAdapter;

    /**
     * The cast picks the putExtra(String, Parcelable) overload, so MessageDataBean has to
     * implement Parcelable or the cast throws ClassCastException.
     */
    public static void open(BaseActivity activity, MessageDataBean data) {
        Intent intent = new Intent(activity, MessageSystemActivity.class);
        intent.putExtra(MESSAGE_TYPE_DATA, (Parcelable) data);
        activity.startActivityWidthExitFlag(intent);
    }

    @Override
    protected MessageSystemPresenter createPresenter() {
        return new MessageSystemPresenter();
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);

        // With a null bundle nothing is read and mMessageTypeData keeps whatever value it already
        // had.
        if (savedInstanceState == null) return;

        mMessageTypeData = savedInstanceState.getParcelable(MESSAGE_TYPE_DATA);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_message_system_list_view;
    }

    @Override
    protected void initView() {
        setHeadTitle(mMessageTypeData.getTypeName());

        // BOTH enables both pull directions, each wired below to its own load.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadInitData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a refresh header, so positions are shifted by one
                MessageDataBean item = mAdapter.getItem(position - 1);

                // Rows for which the adapter gives no item are ignored: nothing is marked read and
                // nothing opens.
                if (item == null) return;

                // The row is marked read and redrawn before any server call, so the change shows
                // even if the mark-read request later fails.
                item.setIsRead();
                mAdapter.notifyDataSetChanged();

                // Only types "1" and "2" open a detail screen. Other or missing types, and type "1"
                // with an empty typeId, are still marked read below.
                switch (ConvertUtil.convertToString(item.getType())) {
                    case "1":
                        if (!TextUtils.isEmpty(item.getTypeId())) {
                            DiscussPriceOrderDetailActivity.open(MessageSystemActivity.this, item.getTypeId(), false);
                        }
                        break;
                    case "2":
                        // Unlike type "1", the order id is passed on without an empty check.
                        OrderDetailsActivity.openBrokerSale(MessageSystemActivity.this, item.getOrderId());
                        break;
                }

                // Runs for every non-null item whatever its type; the service sends nothing when
                // the id is empty.
                mPresenter.markRead(item.getId());
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter is created here, before the first load, so initListData always finds one.
        mAdapter = new MessageSystemAdapter(this);
        mListView.setAdapter(mAdapter);
        loadInitData();
    }

    protected void loadMoreData() {
        mPresenter.loadMoreListData(mMessageTypeData.getType());
    }

    protected void loadInitData() {
        mPresenter.loadInitListData(mMessageTypeData.getType());
    }

    @Override
    public void initListData(List<MessageDataBean> datas) {
        // The empty view shows for a null or empty list, including the null the presenter sends
        // when the first page fails.
        handleEmptyView(ArrayUtil.isEmpty(datas));
        mAdapter.initDatas(datas);
    }

    @Override
    public void initMoreListData(List<MessageDataBean> datas) {
        // The presenter only calls this with a non-empty page, so there is no empty-view handling
        // here.
        mAdapter.addDatas(datas);
    }

    @Override
    public void onRequestFinish(int requestType, boolean needResponseHandle) {
        super.onRequestFinish(requestType, needResponseHandle);
        // Posting defers onRefreshComplete to the list's message queue, and the null check skips
        // it if the field is null by the time it runs.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) mListView.onRefreshComplete();
            }
        });
    }
}
