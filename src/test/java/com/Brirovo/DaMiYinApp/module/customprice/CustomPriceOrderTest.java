package com.Brirovo.DaMiYinApp.module.customprice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.detail.CustomPriceOrderActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.CustomOrderShareActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 定价单 tab and one custom-price order, as quality broker 1002 (orders 5001 closed, 5002 in discussion, 5003 open). */
@RunWith(RobolectricTestRunner.class)
public class CustomPriceOrderTest {
    static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        login();
        AppParams.isCheckedUpdate = true;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : STARTED) c.pause().stop().destroy(); // off the EventBus
        STARTED.clear();
        AppParams.IS_LOGIN = false;
        AppParams.isCheckedUpdate = false;
    }

    static void login() {
        UserSharedPref.getInstance().setUserId("1002");
        UserSharedPref.getInstance().setUserType("5");
        AppParams.IS_LOGIN = true;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(c);
        return c.get();
    }

    static BaseAdapter adapter(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : (BaseAdapter) list.getAdapter();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void awaitToast(String toast) throws Exception {
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent orderIntent(String qId) {
        return new Intent(AppParams.context, CustomPriceOrderActivity.class).putExtra("q_id", qId);
    }

    /** The order screen of q_id, once its info and history have arrived. */
    static CustomPriceOrderActivity openOrder(String qId) throws Exception {
        CustomPriceOrderActivity order = start(CustomPriceOrderActivity.class, orderIntent(qId));
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains(qId) && text(order, R.id.custom_price_order_history).length() > 0);
        return order;
    }

    private static String rowTitle(ListView list, int i) {
        View row = adapter(list).getView(i, null, list);
        return ((TextView) row.findViewById(R.id.custom_price_order_item_title)).getText().toString();
    }

    @Test
    public void tabListsTheOrdersByStatePagesRefreshesOnLoginAndOpensAnOrder() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(AppParams.context, MainActivity.class)
                .putExtra(MainActivity.SHOW_FRAGMENT, "CustomPriceOrder"));
        View root = main.getSupportFragmentManager().findFragmentByTag("CustomPriceOrder").getView();
        PullToRefreshListView pull = root.findViewById(R.id.lv_trade_details);
        ListView list = pull.getRefreshableView();
        Backend.await(() -> adapter(list).getCount() == 3);
        assertEquals("定价单号：5003  报价中", rowTitle(list, 0));
        View row = adapter(list).getView(0, null, list);
        assertEquals("名片 90×54mm 300g铜版纸 双面彩印", ((TextView) row.findViewById(R.id.custom_price_order_item_param)).getText().toString());
        assertEquals("华印纸业(供应商)  ¥210.00", ((TextView) row.findViewById(R.id.custom_price_order_item_price)).getText().toString());

        ((android.view.ViewGroup) root.findViewById(R.id.fragment_order_list_tab_view)).getChildAt(2).performClick();
        Backend.await(() -> adapter(list).getCount() == 1);
        assertEquals("定价单号：5002  议价中", rowTitle(list, 0));
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(pull)).onPullUpToRefresh(pull);
        awaitToast("没有更多数据了");
        assertEquals(1, adapter(list).getCount());

        AppParams.IS_LOGIN = false;
        LoginStatusEvent.post(false);
        assertEquals(0, adapter(list).getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.base_login_guide).getVisibility());
        login();
        LoginStatusEvent.post(true);
        Backend.await(() -> adapter(list).getCount() == 1);

        adapter(list).getView(0, null, list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomPriceOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5002", intent.getStringExtra("q_id"));
    }

    @Test
    public void orderScreenCounterOffersAcceptsPlacesTheOrderAndShares() throws Exception {
        CustomPriceOrderActivity order = openOrder("5003");
        assertEquals("定价单号：5003\n状态：报价中\n供应商：华印纸业(供应商)\n商品参数：名片 90×54mm 300g铜版纸 双面彩印\n数量：1000"
                + "\n供应商底价：¥200.00\n平台价：¥210.00\n单价：¥0.21\n含税，不含运费", text(order, R.id.custom_price_order_info));
        assertEquals("暂无议价记录", text(order, R.id.custom_price_order_history));
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_offer_content).getVisibility());

        click(order, R.id.custom_price_order_discuss);
        assertEquals("请输入期望价格", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.custom_price_order_discuss_money)).setText("190");
        ((EditText) order.findViewById(R.id.custom_price_order_discuss_content)).setText("量大从优");
        ((EditText) order.findViewById(R.id.custom_price_order_discuss_expect)).setText("3");
        click(order, R.id.custom_price_order_discuss);
        awaitToast("议价已提交");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("议价中")
                && text(order, R.id.custom_price_order_history).contains("¥190.00  3天  量大从优  待确认"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.custom_price_order_offer_content).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_submit_content).getVisibility());

        click(order, R.id.custom_price_order_accept);
        awaitToast("已接受报价");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("平台价：¥190.00")
                && text(order, R.id.custom_price_order_history).endsWith("已接受"));

        ((EditText) order.findViewById(R.id.custom_price_order_remark)).setText("加急");
        click(order, R.id.custom_price_order_submit);
        Backend.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(order).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("custom_price_order", confirm.getStringExtra("mComeFrom"));
        DiscussPriceOrderedDataBean data = (DiscussPriceOrderedDataBean) confirm.getSerializableExtra("response");
        assertEquals("5003|1001|190.00|名片|1000", data.getqId() + "|" + data.getSupplierId() + "|" + data.getOrder().getOrder_amount()
                + "|" + data.getGoods().get(0).getGoodlist().get(0).getGoods_name() + "|" + data.getGoods().get(0).getGoodlist().get(0).getGoods_number());

        click(order, R.id.custom_price_order_share);
        Intent share = shadowOf(order).getNextStartedActivity();
        assertEquals(CustomOrderShareActivity.class.getName(), share.getComponent().getClassName());
        CustomPriceOrderDataBean bean = share.getParcelableExtra(CustomOrderShareActivity.CUSTOM_PRICE_ORDER_DATA);
        assertEquals("5003|190.00", bean.getqId() + "|" + bean.getCustomerPrice());
    }

    @Test
    public void cancelCloseAndDeleteChangeTheOrderInTheStandIn() throws Exception {
        CustomPriceOrderActivity order = openOrder("5002");
        assertTrue(text(order, R.id.custom_price_order_history).contains("¥2300.00  5天  希望优惠一些  待确认"));
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_delete).getVisibility());
        click(order, R.id.custom_price_order_cancel_discuss);
        awaitToast("议价已取消");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("状态：报价中")
                && text(order, R.id.custom_price_order_history).endsWith("已取消"));

        click(order, R.id.custom_price_order_close);
        awaitToast("定价单已关闭");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("状态：已关闭"));
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_close).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_share).getVisibility());
        click(order, R.id.custom_price_order_accept); // hidden now: the stand-in refuses it
        awaitToast("没有待确认的议价");

        click(order, R.id.custom_price_order_delete);
        awaitToast("定价单已删除");
        assertTrue(order.isFinishing());
        CustomPriceOrderActivity gone = start(CustomPriceOrderActivity.class, orderIntent("5002"));
        awaitToast("定价单不存在");
        assertEquals("", text(gone, R.id.custom_price_order_info));
    }
}
