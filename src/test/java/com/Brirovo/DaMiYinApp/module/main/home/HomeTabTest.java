/*
 * Robolectric tests that drive the home tab of MainActivity and the screens it opens against the
 * Backend helper: category and news lists, the web page, a payment channel, demand forms and the
 * product quote screen. Every activity goes through start(), which records its controller in a
 * static list, and tearDown destroys each one and restores the AppParams flags that setUp changed.
 * Network results arrive asynchronously, so each check first waits on a view condition through
 * Backend.await, and started screens are read back from shadow intents as "ShortName extras"
 * strings. Several tests also read Backend.state() to see which demands the screens posted.
 */
package com.Brirovo.DaMiYinApp.module.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.LauncherActivity;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.CustomizeOnDemandActivity;
import com.Brirovo.DaMiYinApp.activity.DesignationActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.HomeGoodsChangeEvent;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.bean.pro.GoodlistBean;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeChannelInfoBean;
import com.Brirovo.DaMiYinApp.module.main.home.category.CategoryListActivity;
import com.Brirovo.DaMiYinApp.module.news.NewsListActivity;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;
import com.Brirovo.DaMiYinApp.module.offerprice.detail.OfferProductParametersActivity;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
import com.Brirovo.DaMiYinApp.util.GsonUtils;
import com.Brirovo.DaMiYinApp.util.sharedpref.ConfigSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the screens it opens: categories, news, web pages, channels, demands, the product quote. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Shared by all tests, but tearDown empties it after each one, so it only holds the
     * controllers of the test that is running.
     */
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();
    /**
     * Holds the flavour flag as it was before the test, because tests overwrite
     * AppParams.isCustomerApp.
     */
    private boolean mCustomerApp;

    @Before
    public void setUp() throws Exception {
        // Backend.fresh() comes first, so each test starts from the same backend data, such as an
        // empty demand list.
        Backend.fresh();
        mCustomerApp = AppParams.isCustomerApp;
        // Tests run as the non-customer flavour and logged out unless they call login() or set the
        // flag themselves.
        AppParams.isCustomerApp = false;
        AppParams.IS_LOGIN = false;
        AppParams.isCheckedUpdate = true;
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order for each tracked activity, so no screen
        // outlives its test. The launcher activity built in startHome is not tracked.
        for (ActivityController<?> c : sStarted) c.pause().stop().destroy();
        sStarted.clear();
        // Restores the saved flavour. The login, update-check and order-permission flags are reset
        // to fixed values rather than restored.
        AppParams.isCustomerApp = mCustomerApp;
        AppParams.IS_LOGIN = false;
        AppParams.isCheckedUpdate = false;
        ConfigSharedPref.getInstance().setHasOrderPermission(false);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // controller is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        sStarted.add(c);
        return c.get();
    }

    private static void login(String userId, String type) {
        // Writes the shared preferences and then the in-memory flag, so code that reads either one
        // sees the same logged-in user.
        UserSharedPref.getInstance().setUserId(userId);
        UserSharedPref.getInstance().setUserType(type);
        AppParams.IS_LOGIN = true;
    }

    /** The home tab once its goods have arrived. */
    private static MainActivity startHome() throws Exception {
        // The intent MainActivity receives is the one the launcher actually started, so the
        // launcher's routing is exercised as well.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MainActivity main = start(MainActivity.class, shadowOf(launcher).getNextStartedActivity());
        // A count above one means server goods have arrived. When the request fails the grid still
        // holds a single entry, as the reload test checks.
        Backend.await(() -> grid(main, R.id.home_tab_category_gridview).getCount() > 1);
        return main;
    }

    private static Adapter grid(Activity a, int id) {
        return ((GridView) a.findViewById(id)).getAdapter();
    }

    /** Names in a goods adapter. */
    private static String goods(Adapter adapter) {
        StringBuilder sb = new StringBuilder();
        // Each item is cast to OfferPriceGoodsBean, so this only works on adapters that hold goods
        // beans. The names are joined with spaces and the trailing space is trimmed.
        for (int i = 0; i < adapter.getCount(); i++) sb.append(((OfferPriceGoodsBean) adapter.getItem(i)).getGoodsName()).append(' ');
        return sb.toString().trim();
    }

    /** Taps goods item i; returns the screen it opens and its extras. */
    private static String tapGoods(Activity a, Adapter adapter, int i) {
        // Builds a fresh item view and clicks its content view, so the click listener bound by the
        // adapter's getView is what runs.
        adapter.getView(i, null, null).findViewById(R.id.home_category_item_content_view).performClick();
        return next(a);
    }

    private static String next(Activity a) {
        // Idles the main looper first, so work that the click posted to the looper has run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The greedy regex strips everything up to the last dot. For example,
        // ".module.main.home.category.CategoryListActivity" becomes "CategoryListActivity". Null
        // means nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getExtras();
    }

    /** Which of head goods, news, channels show. */
    private static String shown(Activity a) {
        String s = "";
        for (int id : new int[]{R.id.home_tab_head_goods_gridview, R.id.home_tab_top_news_content_view, R.id.home_tab_head_channel_gridview}) {
            // Gives one character per view in the order head goods, news, channels. For example,
            // "011" means the head goods are hidden and the news and channels are visible.
            s += a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return s;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.base_toolbar_title)).getText().toString();
    }

    private static Adapter list(Activity a) throws Exception {
        // PullToRefreshListView wraps the real ListView, so the adapter is read from
        // getRefreshableView().
        ListView view = ((PullToRefreshListView) a.findViewById(R.id.base_list_content_list_view)).getRefreshableView();
        // The count here is that of the HeaderViewListAdapter, which includes header and footer
        // rows. Waiting for more than two means real rows have loaded.
        Backend.await(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
        // Unwraps to the adapter that holds the beans, so goods() and getView index actual items.
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void homeShowsGoodsNewsChannelsAndOpensThem() throws Exception {
        MainActivity main = startHome();
        Adapter categories = grid(main, R.id.home_tab_category_gridview);
        assertEquals("名片 宣传单 全部商品", goods(categories));
        assertEquals("011", shown(main)); // logged out: no head goods
        // The category entries carry their id, and the last entry, read with the others as 全部商品,
        // carries none, so CategoryListActivity receives id=null.
        assertEquals("CategoryListActivity Bundle[{id=1}]", tapGoods(main, categories, 0));
        assertEquals("CategoryListActivity Bundle[{id=null}]", tapGoods(main, categories, 2));
        main.findViewById(R.id.home_send_offer_price_content).performClick();
        assertEquals("CategoryListActivity Bundle[{id=null}]", next(main));

        main.findViewById(R.id.home_tab_news_title_view).performClick();
        // The URL is built from the same damiyin.api.base property the app reads, plus the news
        // file path.
        assertEquals("WebBrowserActivity Bundle[{url=" + System.getProperty("damiyin.api.base") + "files/news_1.html, type=0, title=纸张价格本月上调5%}]", next(main));
        main.findViewById(R.id.home_tab_news_more_content).performClick();
        assertEquals("NewsListActivity null", next(main));

        // The channel is checked through its parcelable name rather than through next(), because
        // the bean's extra is a HomeChannelInfoBean.
        grid(main, R.id.home_tab_head_channel_gridview).getView(1, null, null).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("ReceiveMoneyActivity 付款", intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + ((HomeChannelInfoBean) intent.getParcelableExtra("channel_info")).getName());
    }

    @Test
    public void unreachableServerThenEventAndLoginChangeReload() throws Exception {
        MainActivity main = startHome();
        // Port 1 on localhost refuses connections, so the reload posted next fails.
        System.setProperty("damiyin.api.base", "http://127.0.0.1:1/");
        EventBus.getDefault().post(new HomeGoodsChangeEvent());
        // After the failure only one category entry remains, and all three sections are hidden.
        Backend.await(() -> grid(main, R.id.home_tab_category_gridview).getCount() == 1);
        assertEquals("000", shown(main));
        // Backend.start() comes before the login event, and the assertions that follow show that
        // the reload it triggers gets goods again.
        Backend.start();
        login("1002", "5");
        LoginStatusEvent.post(true);
        Backend.await(() -> grid(main, R.id.home_tab_category_gridview).getCount() > 1);
        // Logged in as type "5", the head goods become visible along with the news and channels.
        assertEquals("111", shown(main));
        assertEquals("铜版纸名片 按需定制", goods(grid(main, R.id.home_tab_head_goods_gridview)));
    }

    @Test
    public void specialEntryFollowsBrokerPermissionAndFlavour() throws Exception {
        login("1002", "5");
        // Permission is set before the home starts, so the first head-goods load already includes
        // the extra 指定工厂 entry at index 0.
        ConfigSharedPref.getInstance().setHasOrderPermission(true);
        MainActivity main = startHome();
        // Waits for three head entries, because startHome only waits on the category grid.
        Backend.await(() -> grid(main, R.id.home_tab_head_goods_gridview).getCount() == 3);
        Adapter head = grid(main, R.id.home_tab_head_goods_gridview);
        assertEquals("指定工厂 铜版纸名片 按需定制", goods(head));
        // The 指定工厂 entry has no goods id or auto flag, so both extras are null. The goods entry at
        // index 2 passes its id 504 and auto flag 0.
        assertEquals("DesignationActivity Bundle[{goodsid=null, goodsauto=null, goodname=指定工厂}]", tapGoods(main, head, 0));
        assertEquals("CustomizeOnDemandActivity Bundle[{goodsid=504, goodsauto=0, goodname=按需定制}]", tapGoods(main, head, 2));

        ConfigSharedPref.getInstance().setHasOrderPermission(false);
        // Calling onHiddenChanged(false) on the fragment tagged "homeFragment" is treated as the
        // tab becoming visible again, which makes the home re-read the permission.
        main.getSupportFragmentManager().findFragmentByTag("homeFragment").onHiddenChanged(false);
        // The same adapter object now lists two names, so the head list is updated in place rather
        // than replaced.
        assertEquals("铜版纸名片 按需定制", goods(head));

        AppParams.isCustomerApp = true;
        login("1004", "7");
        // The customer flavour with user type "7" starts a second home in which all three sections
        // are hidden.
        assertEquals("000", shown(startHome()));
    }

    @Test
    public void categoryListDispatchesLikeTheHome() throws Exception {
        // The id extra "2" selects the category whose title is 宣传单.
        CategoryListActivity category = start(CategoryListActivity.class, new Intent().putExtra("id", "2"));
        Adapter adapter = list(category);
        assertEquals("宣传单 A4宣传单 按需定制", title(category) + " " + goods(adapter));
        adapter.getView(0, null, null).findViewById(R.id.home_category_item_content_view).performClick();
        Intent intent = shadowOf(category).getNextStartedActivity();
        // The "data" extra is serialized with Gson so the whole bean, including autotype and
        // opcat_id, is compared as one JSON string.
        assertEquals("{\"goodsid\":\"503\",\"goodsname\":\"A4宣传单\",\"goodsauto\":\"0\",\"autotype\":\"2\",\"is_cat_demand\":\"0\",\"opcat_id\":\"2\"}",
                new Gson().toJson(intent.getSerializableExtra("data")));
        // The second item of the same list goes to the demand screen with the same extras the home
        // passes for goods 504.
        assertEquals("CustomizeOnDemandActivity Bundle[{goodsid=504, goodsauto=0, goodname=按需定制}]", tapGoods(category, adapter, 1));

        CategoryListActivity all = start(CategoryListActivity.class, new Intent());
        // Without an id the list is titled 全部商品 and shows the goods of every category.
        assertEquals("全部商品 铜版纸名片 高档名片 A4宣传单 按需定制", title(all) + " " + goods(list(all)));
    }

    @Test
    public void newsListOpensTheWebPage() throws Exception {
        NewsListActivity news = start(NewsListActivity.class, new Intent());
        // Called only to wait for rows, since it returns once more than two entries are counted.
        list(news);
        ListView view = ((PullToRefreshListView) news.findViewById(R.id.base_list_content_list_view)).getRefreshableView();
        // Position 2 counts the list's header rows, and the click opens the page news_2.html.
        view.performItemClick(null, 2, 2);
        // Starts the web screen from the intent the list produced, so the title and URL are passed
        // through extras.
        WebBrowserActivity web = start(WebBrowserActivity.class, shadowOf(news).getNextStartedActivity());
        assertEquals("印刷旺季来临 " + System.getProperty("damiyin.api.base") + "files/news_2.html", title(web) + " "
                + shadowOf((WebView) web.findViewById(R.id.web_browser_view)).getLastLoadedUrl());
    }

    /** The stand-in's demands (what the discuss-price list will show). */
    private static String demands() throws Exception {
        // Reads the "demands" entry of Backend.state(), which the demand and quote screens fill
        // when they submit.
        return String.valueOf(Backend.state().get("demands"));
    }

    @Test
    public void demandScreensSubmitOrRefuseEmptyText() throws Exception {
        // User "1004" appears as user_id in the posted demand.
        login("1004", "7");
        Intent intent = new Intent().putExtra("goodsid", "504").putExtra("goodname", "按需定制").putExtra("goodsauto", "0");
        CustomizeOnDemandActivity demand = start(CustomizeOnDemandActivity.class, intent);
        assertEquals("按需定制 按需定制", title(demand) + " " + ((TextView) demand.findViewById(R.id.demand_goods_name_view)).getText());
        // The first submit has empty text, so a toast appears and nothing is posted.
        demand.findViewById(R.id.demand_submit_button).performClick();
        assertEquals("请输入需求内容", ShadowToast.getTextOfLatestToast());
        ((EditText) demand.findViewById(R.id.demand_content_edit)).setText("1000张不干胶标签");
        demand.findViewById(R.id.demand_submit_button).performClick();
        // The screen finishes only after the post succeeds, so waiting on isFinishing also waits
        // for the request.
        Backend.await(demand::isFinishing);
        assertEquals("需求已发布", ShadowToast.getTextOfLatestToast());
        // goods_id and goodsid both carry 504 from the intent extras.
        assertTrue(demands(), demands().contains("\"user_id\":\"1004\",\"goods_id\":\"504\",\"goodsid\":\"504\",\"goodsname\":\"按需定制\""));
        assertTrue(demands(), demands().contains("\"content\":\"1000张不干胶标签\""));

        // the home's 指定工厂 entry names no goods: the demand is its text
        DesignationActivity special = start(DesignationActivity.class, new Intent().putExtra("goodname", "指定工厂"));
        // Only goodname is passed, and it becomes the toolbar title.
        assertEquals("指定工厂", title(special));
        ((EditText) special.findViewById(R.id.demand_content_edit)).setText("指定工厂印500本画册");
        special.findViewById(R.id.demand_submit_button).performClick();
        Backend.await(special::isFinishing);
        // The posted demand carries the 指定工厂 name and the typed text.
        assertTrue(demands(), demands().contains("\"goodsname\":\"指定工厂\"") && demands().contains("\"content\":\"指定工厂印500本画册\""));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Logs in as user 1004 and passes a DiscussPriceOrderDataBean holding only a goods id. The
     * screen fetches the rest.
     */
    private static OfferProductParametersActivity quoteScreen(String goodsId) throws Exception {
        login("1004", "7");
        DiscussPriceOrderDataBean bean = new DiscussPriceOrderDataBean();
        bean.setGoodsid(goodsId);
        OfferProductParametersActivity a = start(OfferProductParametersActivity.class, new Intent().putExtra("data", (java.io.Serializable) bean));
        // Waits for the area text, the demand count and the category spinner, which are filled
        // from separate results.
        Backend.await(() -> text(a, R.id.offer_area_view).length() > 0 && text(a, R.id.offer_num_view).length() > 0
                && ((Spinner) a.findViewById(R.id.offer_category_spinner)).getCount() > 0);
        return a;
    }

    /** The control of parameter row i. */
    private static View param(Activity a, int i) {
        // Takes the second child of row i in the parameters container, which holds the row's
        // spinner or text field.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.offer_params_content_view)).getChildAt(i)).getChildAt(1);
    }

    private static String quote(Activity a, String number) throws Exception {
        ((EditText) a.findViewById(R.id.offer_number_edit)).setText(number);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a spinner's pick reaches its listener on the next layout
        a.findViewById(R.id.offer_quote_button).performClick();
        // A quote that opens another screen instead of showing a price would keep this waiting, so
        // multiVendorQuoteOpensSupplierChoice does not use quote().
        Backend.await(() -> text(a, R.id.offer_price_view).length() > 0);
        return text(a, R.id.offer_price_view);
    }

    @Test
    public void platformQuoteFollowsOptionsAndQuantityThenOrders() throws Exception {
        OfferProductParametersActivity a = quoteScreen("501");
        // The promotion text is added only when its view is shown. Parameter row 2 is a text field
        // that holds the size.
        assertEquals("铜版纸名片 北京市 北京市 东城区 已有0个需求 促销商品 90x54mm", text(a, R.id.offer_goods_name_view) + " " + text(a, R.id.offer_area_view)
                + " " + text(a, R.id.offer_num_view) + " " + (a.findViewById(R.id.offer_promotion_view).isShown() ? "促销商品 " : "")
                + ((EditText) param(a, 2)).getText());
        assertEquals("铜版纸名片", ((Spinner) a.findViewById(R.id.offer_category_spinner)).getSelectedItem());
        a.findViewById(R.id.offer_quote_button).performClick();
        // Quoting with an empty number only shows a toast.
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        assertEquals("平台报价：¥ 30.00（单价 ¥ 30.00）", quote(a, "1"));
        ((Spinner) param(a, 0)).setSelection(1); // 特种纸 x1.5
        ((Spinner) param(a, 1)).setSelection(1); // 双面 x1.6
        // From a unit price of 30.00, multiplying by 1.5 and then 1.6 gives 72.00, and a quantity
        // of 2 gives 144.00.
        assertEquals("平台报价：¥ 144.00（单价 ¥ 72.00）", quote(a, "2"));

        // goOrder: ConfirmOrderActivity gets the bean as it reads its "response" extra
        a.findViewById(R.id.offer_go_order_button).performClick();
        // Waits on peek, which leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith("ConfirmOrderActivity"));
        // The extra is turned into JSON and back, so it is read as a DiscussPriceOrderedDataBean
        // whatever class was put in.
        DiscussPriceOrderedDataBean order = GsonUtils.changeGsonToBean(
                GsonUtils.createGsonString(intent.getSerializableExtra("response")), DiscussPriceOrderedDataBean.class);
        GoodlistBean line = order.getGoods().get(0).getGoodlist().get(0);
        // goods_attr joins each name:value pair with "_" in row order, with the size last.
        assertEquals("铜版纸名片 材质:特种纸_印刷:双面_尺寸:90x54mm 2 72.00 144.00", line.getGoods_name() + " " + line.getGoods_attr()
                + " " + line.getGoods_number() + " " + line.getActivity_price() + " " + order.getOrder().getSub_total());
        // ConfirmOrderActivity shows the same pairs joined with ";".
        assertEquals("材质:特种纸;印刷:双面;尺寸:90x54mm", text(start(ConfirmOrderActivity.class, intent), R.id.tv_spec));

        // a changed quantity: the old price goes, and ordering waits for the next quote
        ((EditText) a.findViewById(R.id.offer_number_edit)).setText("5");
        // An empty price with the order button GONE means the old quote no longer applies.
        assertEquals("|" + View.GONE, text(a, R.id.offer_price_view) + "|" + a.findViewById(R.id.offer_go_order_button).getVisibility());

        // submitOrder: a discuss-price demand with those options, then the screen closes
        a.findViewById(R.id.offer_submit_button).performClick();
        // Submit closes the screen once the demand has been posted.
        Backend.await(a::isFinishing);
        assertTrue(demands(), demands().contains("\"user_id\":\"1004\",\"goods_id\":\"501\""));
        // The demand keeps the options chosen earlier and the quantity 5 that was typed after the
        // quote.
        assertTrue(demands(), demands().contains("\"goods_attr\":\"材质:特种纸_印刷:双面_尺寸:90x54mm\",\"number\":\"5\""));
    }

    @Test
    public void multiVendorQuoteOpensSupplierChoice() throws Exception {
        // Goods 502 quotes through suppliers, so a quote opens a screen instead of filling the
        // price view.
        OfferProductParametersActivity a = quoteScreen("502");
        ((EditText) a.findViewById(R.id.offer_number_edit)).setText("3");
        a.findViewById(R.id.offer_quote_button).performClick();
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The demand id 2004 is passed as q_id, and is_select=false.
        assertEquals("OfferSelectingSuppliersActivity Bundle[{is_select=false, q_id=2004}]", next(a));
        // The same id is recorded as xqid in the posted demand.
        assertTrue(demands().contains("\"xqid\":\"2004\""));

        AppParams.IS_LOGIN = false; // the stand-in refuses and says why
        a.findViewById(R.id.offer_quote_button).performClick();
        // Waits for the toast text itself, since no screen opens and no price is shown.
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
