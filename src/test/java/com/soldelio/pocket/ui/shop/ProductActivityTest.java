/*
 * Robolectric tests of the product page against the stub backend. Goods are added to the stub
 * store with zero, one or two durations, each with a price in fen. The page is opened through its
 * start helper, and after a duration is chosen and buy is tapped, the test reads the placed order
 * from the store and checks the PayActivity intent. One test checks only PriceFormatter's
 * conversion from fen to a yuan string.
 */
package com.soldelio.pocket.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.pay.view.PayActivity;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Shop;
import com.soldelio.web.api.EndpointHolder;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The product page: goods detail, choosing a duration, placing the order and opening the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Before
    public void initUtils() {
        // Hands utilcode's Utils the application before each test builds a screen.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        // Clears the static endpoint so that it does not carry into the next test.
        EndpointHolder.endpoint = null;
    }

    @Test
    public void choosingADurationPlacesTheOrderAndOpensPay() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "buyer01").getId();
        // Two durations, one month at 3000 fen and one year at 29900 fen, so the page first shows
        // 30.00 and shows 299.00 once the second is chosen.
        String goodsId = Shop.addGoods(server.store, "F-LEVEL", "水准测量", "一个月", 3000L, "一年", 29900L);
        ProductActivity product = open(goodsId);
        TextView price = product.findViewById(R.id.text_view_price_float);
        // The price is filled in once the goods detail has loaded.
        SignedIn.await(() -> price.length() > 0);
        assertEquals("水准测量", ((TextView) product.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("30.00", price.getText().toString());

        ((ViewGroup) product.findViewById(R.id.sm_attr_price)).getChildAt(1).performClick();
        assertEquals("299.00", price.getText().toString());
        product.findViewById(R.id.tv_buy).performClick();
        // After placing the order and starting PayActivity, the product page finishes.
        SignedIn.await(product::isFinishing);

        // Looks the order up by user_id; each test signs in its own user, so only this order
        // matches.
        JsonObject order = server.store.find("orders", o -> userId.equals(o.get("user_id").getAsString())).get(0);
        assertEquals("一年", order.get("attr").getAsString());
        assertEquals(29900L, order.get("price").getAsLong());
        // Status 1 is a freshly placed order, the same status the pay tests keep for an unpaid
        // one.
        assertEquals(1, order.get("status").getAsInt());
        Intent pay = shadowOf(product).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // PayActivity gets the new order's id under ORDER_ID.
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("ORDER_ID"));
    }

    @Test
    public void goodsWithOneDurationIsOrderedWithoutAskingForOne() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "buyer03").getId();
        // With a single duration, buy places the order without the user picking one.
        ProductActivity product = open(Shop.addGoods(server.store, "F-ONE", "导线测量", "一年", 19900L));
        TextView price = product.findViewById(R.id.text_view_price_float);
        SignedIn.await(() -> price.length() > 0);
        product.findViewById(R.id.tv_buy).performClick();
        SignedIn.await(product::isFinishing);

        // No toast, so buying did not stop to ask for a duration.
        assertNull(ShadowToast.getTextOfLatestToast());
        JsonObject order = server.store.find("orders", o -> userId.equals(o.get("user_id").getAsString())).get(0);
        assertEquals("一年", order.get("attr").getAsString());
    }

    @Test
    public void goodsWithoutDurationsCannotBeBought() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "buyer02");
        // Goods with no durations have no price to order at.
        ProductActivity product = open(Shop.addGoods(server.store, "F-EMPTY", "空商品"));
        SignedIn.await(() -> ((TextView) product.findViewById(R.id.tv_title)).length() > 0);
        product.findViewById(R.id.tv_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page refuses with the zero-price toast, and the store holds no order for these
        // goods.
        assertEquals("价格不能为0", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.list("orders").stream().noneMatch(o -> o.get("goods_name").getAsString().equals("空商品")));
    }

    @Test
    public void pricesInFenShowAsYuanWithTwoDecimals() {
        // Fen to yuan with two decimals: 1 becomes 0.01, 123450 becomes 1234.50, and null becomes
        // an empty string.
        assertEquals("0.01", PriceFormatter.format(1L));
        assertEquals("1234.50", PriceFormatter.format(123450L));
        assertEquals("", PriceFormatter.format((Long) null));
    }

    private static ProductActivity open(String goodsId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the page from this activity, and its shadow gives the intent to build the
        // page with.
        ProductActivity.start(from, goodsId);
        return Robolectric.buildActivity(ProductActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
