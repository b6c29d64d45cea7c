package com.Brirovo.DaMiYinApp.module.offerprice.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.GoodlistBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.main.home.HomeTabTest;
import com.Brirovo.DaMiYinApp.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product quote: parameters, area, count, platform / multi-vendor quote, order, demand. */
@RunWith(RobolectricTestRunner.class)
public class OfferProductParametersTest {
    private final HomeTabTest mHome = new HomeTabTest();

    @Before
    public void setUp() throws Exception {
        mHome.setUp();
        HomeTabTest.login("1004", "7");
    }

    @After
    public void tearDown() {
        mHome.tearDown();
    }

    private static OfferProductParametersActivity open(String goodsId) throws Exception {
        DiscussPriceOrderDataBean bean = new DiscussPriceOrderDataBean();
        bean.setGoodsid(goodsId);
        final OfferProductParametersActivity a = HomeTabTest.start(OfferProductParametersActivity.class,
                new Intent().putExtra("data", (java.io.Serializable) bean));
        Backend.await(() -> text(a, R.id.offer_area_view).length() > 0 && text(a, R.id.offer_num_view).length() > 0
                && ((Spinner) a.findViewById(R.id.offer_category_spinner)).getCount() > 0);
        return a;
    }

    private static String text(OfferProductParametersActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The control of parameter row i. */
    private static View param(OfferProductParametersActivity a, int i) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.offer_params_content_view)).getChildAt(i)).getChildAt(1);
    }

    private static String quote(OfferProductParametersActivity a, String number) throws Exception {
        ((EditText) a.findViewById(R.id.offer_number_edit)).setText(number);
        ((TextView) a.findViewById(R.id.offer_price_view)).setText("");
        a.findViewById(R.id.offer_quote_button).performClick();
        Backend.await(() -> text(a, R.id.offer_price_view).length() > 0);
        return text(a, R.id.offer_price_view);
    }

    @Test
    public void platformQuoteFollowsOptionsAndQuantityThenOrders() throws Exception {
        OfferProductParametersActivity a = open("501");
        assertEquals("铜版纸名片", text(a, R.id.offer_goods_name_view));
        assertEquals("北京市 北京市 东城区", text(a, R.id.offer_area_view));
        assertEquals("已有0个需求", text(a, R.id.offer_num_view));
        assertEquals(View.VISIBLE, a.findViewById(R.id.offer_promotion_view).getVisibility());
        assertEquals("铜版纸名片", ((Spinner) a.findViewById(R.id.offer_category_spinner)).getSelectedItem());
        assertEquals("90x54mm", ((EditText) param(a, 2)).getText().toString());

        a.findViewById(R.id.offer_quote_button).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        assertEquals("平台报价：¥ 30.00（单价 ¥ 30.00）", quote(a, "1"));
        ((Spinner) param(a, 0)).setSelection(1); // 特种纸 x1.5
        ((Spinner) param(a, 1)).setSelection(1); // 双面 x1.6
        assertEquals("平台报价：¥ 144.00（单价 ¥ 72.00）", quote(a, "2"));

        // goOrder: the confirm-order data reaches ConfirmOrderActivity as it reads its extra
        a.findViewById(R.id.offer_go_order_button).performClick();
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("ConfirmOrderActivity", intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        DiscussPriceOrderedDataBean order = GsonUtils.changeGsonToBean(
                GsonUtils.createGsonString(intent.getSerializableExtra("response")), DiscussPriceOrderedDataBean.class);
        GoodlistBean line = order.getGoods().get(0).getGoodlist().get(0);
        assertEquals("铜版纸名片 材质:特种纸 印刷:双面 尺寸:90x54mm 2 72.00", line.getGoods_name() + " "
                + line.getGoods_attr() + " " + line.getGoods_number() + " " + line.getActivity_price());
        assertEquals("144.00", order.getOrder().getOrder_amount());

        // submitOrder: a discuss-price demand with those options, then the screen closes
        a.findViewById(R.id.offer_submit_button).performClick();
        Backend.await(a::isFinishing);
        String d = HomeTabTest.demands();
        assertTrue(d, d.contains("\"user_id\":\"1004\",\"goods_id\":\"501\""));
        assertTrue(d, d.contains("\"goods_attr\":\"材质:特种纸 印刷:双面 尺寸:90x54mm\",\"number\":\"2\""));
    }

    @Test
    public void multiVendorQuoteOpensSupplierChoice() throws Exception {
        OfferProductParametersActivity a = open("502");
        ((EditText) a.findViewById(R.id.offer_number_edit)).setText("3");
        a.findViewById(R.id.offer_quote_button).performClick();
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("OfferSelectingSuppliersActivity Bundle[{is_select=false, q_id=2001}]", HomeTabTest.next(a));
        assertTrue(HomeTabTest.demands().contains("\"xqid\":\"2001\""));

        // logged out: the stand-in refuses and says why
        AppParams.IS_LOGIN = false;
        a.findViewById(R.id.offer_quote_button).performClick();
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
