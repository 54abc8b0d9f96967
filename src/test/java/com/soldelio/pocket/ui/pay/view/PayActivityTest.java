package com.soldelio.pocket.ui.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Shop;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.sdk.service.OrderService;
import com.soldelio.pocket.network.ApiServices;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order: the server's pre-order, the WeChat SDK (absent here), and the server's check. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void initUtils() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        EndpointHolder.endpoint = null;
    }

    @Test
    public void weChatPayWithoutTheClientLeavesTheOrderUnpaid() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "payer01");
        String orderId = order(server, "F-PAY1");
        PayActivity pay = open(orderId);
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        SignedIn.await(() -> list.getChildCount() > 0);
        assertEquals("微信支付", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payment_option)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        list.getChildAt(0).performClick();
        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请安装或升级微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.first("orders", "id", orderId).get("status").getAsInt());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void anOrderPaidOnTheServerIsReportedAndClosesThePayScreen() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "payer02");
        String orderId = order(server, "F-PAY2");
        Shop.markPaid(server.store, orderId);
        PayActivity pay = open(orderId);
        SignedIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该订单已支付", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.await(pay::isFinishing);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** An order placed as the product page places it. */
    private static String order(BackendServer server, String goodsSn) throws Exception {
        String goodsId = Shop.addGoods(server.store, goodsSn, "功能", "一个月", 3000L);
        OrderService orders = ApiServices.createOrderService();
        return orders.add("000000", goodsId, "1", "一个月", 3000L).execute().body();
    }

    private static PayActivity open(String orderId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.start(from, orderId);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }
}
