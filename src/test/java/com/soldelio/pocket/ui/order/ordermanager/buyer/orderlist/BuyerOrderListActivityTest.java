/*
 * Each test signs in on a fresh BackendServer and places orders through the app's own order
 * service. It then either drives the Me menu's order list and detail screens, or calls the order
 * service directly and reads the order's stored status back from the backend. Screens load
 * asynchronously, so the helpers poll with SignedIn.await until rows, detail text or pending HTTP
 * calls have settled. Utils is initialised before each test and the static endpoint is cleared
 * after it, so one test's backend does not reach the next.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldelio.pocket.R;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.BuyerOrderDetailActivity;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.activities.UserInfoStandardLayout;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Shop;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.sdk.service.OrderService;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

/** The buyer's orders: the list from the Me menu, the detail, and the rules the shop holds them to. */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrderListActivityTest {

    @Before
    public void initUtils() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        // EndpointHolder.endpoint is static, and clearing it stops the next test from reaching
        // this test's backend.
        EndpointHolder.endpoint = null;
    }

    @Test
    public void theMeMenuOpensTheOrderListAndARowOpensItsDetail() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "orders01");
        String orderId = order(server, "水准测量");

        BuyerOrderListActivity list = openOrderList();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // A single order spreads over several rows: row 0 carries its status, row 1 its title.
        assertEquals("待付款", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("水准测量 一年", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Clicking the title row starts the detail screen with the order id in FIELD_ORDER_ID.
        assertEquals(orderId, intent.getStringExtra("FIELD_ORDER_ID"));
        BuyerOrderDetailActivity detail = detail(intent);
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.tv_hint_title)).getText().toString());
    }

    @Test
    public void anOrderTheServerHoldsAsPaidIsListedAsPaid() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "orders06");
        String orderId = order(server, "水准测量");
        // Status 2 is written directly into the backend's store, so the list must show the
        // server's value rather than one cached from placing the order.
        server.store.first("orders", "id", orderId).addProperty("status", 2);

        BuyerOrderListActivity list = openOrderList();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        assertEquals("已付款", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    /** The all-orders tab, taken down while the last tab shows, takes the bus's events again once shown. */
    @Test
    public void theFirstTabTakesEventsAgainAfterTheLastTabWasShown() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "orders05");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_buyer_order).performClick();
        BuyerOrderListActivity list = Robolectric.buildActivity(BuyerOrderListActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // idle lets the pager add its tab fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment all = null;
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            // The all-orders tab is the fragment whose arguments have this key; a fragment with no
            // arguments would throw NullPointerException here.
            if (fragment.getArguments().containsKey("BUNDLE_KEY_REQUEST_IS_FIRST")) all = fragment;
        }
        assertTrue(EventBus.getDefault().isRegistered(all));

        ViewPager pages = list.findViewById(R.id.base_viewPager);
        // Jumping to page 2 without animation puts page 0 beyond the pager's default one-page
        // offscreen limit, so its fragment is taken down; returning to page 0 adds it again.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(all.isAdded());
        assertTrue(EventBus.getDefault().isRegistered(all));
    }

    @Test
    public void aSecondCancelOfTheSameOrderIsRefusedAndShowsNoSuccess() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "orders04");
        String orderId = order(server, "水准测量");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BuyerOrderDetailActivity.start(from, orderId);
        BuyerOrderDetailActivity first = detail(shadowOf(from).getNextStartedActivity());
        BuyerOrderDetailActivity.start(from, orderId);
        // Both detail screens load before either one cancels, so the second still offers the
        // cancel button.
        BuyerOrderDetailActivity second = detail(shadowOf(from).getNextStartedActivity());

        cancel(first);
        assertTrue(first.isFinishing());
        assertEquals(first.getString(R.string.toast_cancle_success), ShadowToast.getTextOfLatestToast());
        // The first cancel succeeds: its screen finishes, shows the success toast, and the stored
        // status becomes 0.
        assertEquals(0, status(server, orderId));

        // Clearing the toasts makes the count below reflect only the second cancel.
        ShadowToast.reset();
        cancel(second);
        assertTrue(!second.isFinishing());
        // The refused second cancel leaves its screen open and shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The order list the Me menu opens, once the stand-in's one order is laid out in its rows. */
    private static BuyerOrderListActivity openOrderList() throws InterruptedException {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_buyer_order).performClick();
        BuyerOrderListActivity list = Robolectric.buildActivity(BuyerOrderListActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // Three adapter items are the rows that the single order produces here; layout then gives
        // getChildAt real views.
        SignedIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The order's detail screen, once the stand-in's detail has loaded. */
    private static BuyerOrderDetailActivity detail(Intent intent) throws InterruptedException {
        BuyerOrderDetailActivity detail = Robolectric.buildActivity(BuyerOrderDetailActivity.class, intent).setup().get();
        SignedIn.await(() -> {
            TextView hint = detail.findViewById(R.id.tv_hint_title);
            // A non-empty hint title is the sign that the detail has loaded.
            return hint != null && hint.length() > 0;
        });
        return detail;
    }

    /** Taps the detail's cancel button, confirms, and waits for the stand-in's answer. */
    private static void cancel(BuyerOrderDetailActivity detail) throws InterruptedException {
        Button cancel = detail.findViewById(R.id.btn2);
        // btn2 is first checked to carry the cancel label, so a change in button layout fails here
        // rather than pressing the wrong action.
        assertEquals(detail.getString(R.string.text_cancel_order), cancel.getText().toString());
        cancel.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's Retrofit call factory is its OkHttp client; once the dispatcher has no running
        // calls, the cancel request has finished.
        OkHttpClient http = (OkHttpClient) ApiClient.getApiClient().retrofit.callFactory();
        SignedIn.await(() -> http.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void onlyAnUnpaidOrderCancelsAndOnlyAClosedOneDeletes() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "orders02");
        // Calls made straight through the order service bypass the screens, so only the backend's
        // own rules are tested.
        OrderService orders = ApiServices.createOrderService();
        String unpaid = order(server, "水准测量");
        String paid = order(server, "导线测量");
        Shop.markPaid(server.store, paid);

        orders.delete(unpaid).execute();
        // Deleting an unpaid order leaves it in place with status 1, the value a newly placed
        // order has.
        assertEquals(1, status(server, unpaid));
        orders.cancel(paid).execute();
        assertEquals(3, status(server, paid));
        orders.delete(paid).execute();
        // The paid order has 3 after cancel, and delete leaves it at 3 rather than removing it.
        assertEquals(3, status(server, paid));

        orders.cancel(unpaid).execute();
        assertEquals(0, status(server, unpaid));
        orders.delete(unpaid).execute();
        // Once cancelled to 0, the unpaid order is removed entirely by delete.
        assertTrue(server.store.find("orders", o -> unpaid.equals(o.get("id").getAsString())).isEmpty());
    }

    @Test
    public void anUnpaidOrderStaysUnpaidThroughTheOtherActions() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "orders03");
        OrderService orders = ApiServices.createOrderService();
        String unpaid = order(server, "水准测量");
        orders.remindSend(unpaid).execute();
        orders.confirm(unpaid).execute();
        // Neither reminding to send nor confirming changes an unpaid order's status from 1.
        assertEquals(1, status(server, unpaid));
        assertEquals(1, orders.listByStatus(null, 1).execute().body().data.items.size());
        // Listing by status 1 finds the order and listing by status 3 finds none.
        assertEquals(0, orders.listByStatus(null, 3).execute().body().data.items.size());
    }

    /** Places an order for a year of new goods through the app's own order service. */
    private static String order(BackendServer server, String name) throws Exception {
        // Goods priced 29900 with a one-year spec are added, then ordered at that same price; the
        // response body is the new order's id.
        String goodsId = Shop.addGoods(server.store, "F-" + name, name, "一年", 29900L);
        return ApiServices.createOrderService().add(null, goodsId, null, "一年", 29900L).execute().body();
    }

    private static int status(BackendServer server, String orderId) {
        JsonObject order = server.store.first("orders", "id", orderId);
        // Reads the status straight from the backend's store; once the order is gone, this throws
        // NullPointerException.
        return order.get("status").getAsInt();
    }
}
