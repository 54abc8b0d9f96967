/*
 * Robolectric tests that drive the pay screen against an in-process stub backend. Each test signs
 * a user in, places an order through the same OrderService the product page uses, and then opens
 * PayActivity through its start helper, as a caller would. The first test taps the WeChat option
 * with no WeChat client present and expects a toast and an unpaid order. The second feeds a pay
 * result back through the SDK channel into WXPayEntryActivity and expects the pay screen to
 * recheck the order. The third marks the order paid before opening the screen and expects a dialog
 * that finishes it with RESULT_OK.
 */
package com.soldelio.pocket.ui.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.wxapi.WXPayEntryActivity;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Shop;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.sdk.service.OrderService;
import com.soldelio.pocket.network.ApiServices;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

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

    /**
     * Hands utilcode's Utils the Robolectric application before each test, ahead of any screen
     * being built.
     */
    @Before
    public void initUtils() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        // EndpointHolder.endpoint is static, so without this reset one test's server endpoint
        // would still be set when the next test starts.
        EndpointHolder.endpoint = null;
    }

    @Test
    public void weChatPayWithoutTheClientLeavesTheOrderUnpaid() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "payer01");
        String orderId = order(server, "F-PAY1");
        PayActivity pay = open(orderId);
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        // The payment options are bound after setup, so wait until at least one row exists before
        // reading row 0.
        SignedIn.await(() -> list.getChildCount() > 0);
        assertEquals("微信支付", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payment_option)).getText().toString());
        // No dialog yet, because this order is still unpaid; in the third test the paid check
        // raises one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Robolectric has no WeChat client installed, so choosing this option should stop at the
        // client check with a toast instead of paying.
        list.getChildAt(0).performClick();
        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请安装或升级微信客户端", ShadowToast.getTextOfLatestToast());
        // Status 1 is what an order holds right after it is placed (the product test asserts the
        // same), so the order stayed unpaid.
        assertEquals(1, server.store.first("orders", "id", orderId).get("status").getAsInt());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void weChatsPayResultMakesThePayScreenRecheckTheOrderAndSayItIsUnpaid() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "payer03");
        String orderId = order(server, "F-PAY3");
        PayActivity pay = open(orderId);
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        SignedIn.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Clears the no-client toast so that the later await waits for a new toast, not this one.
        ShadowToast.reset();

        // WeChat hands the result back through the SDK's own channel to <package>.wxapi.WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx" + orderId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token marks the bundle as an SDK message; send then starts the target activity,
        // whose intent is taken next from the shadow.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = pay.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(pay, args));
        Intent result = shadowOf(pay).getNextStartedActivity();
        // The entry activity is launched from outside the app, so its manifest entry has to be
        // exported.
        assertTrue(pay.getPackageManager().getActivityInfo(result.getComponent(), 0).exported);
        // WXPayEntryActivity takes the result during setup and finishes at once.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get().isFinishing());

        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server still has the order at status 1, so the recheck shows req_msg_failed and the
        // pay screen stays open.
        assertEquals(pay.getString(R.string.req_msg_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.first("orders", "id", orderId).get("status").getAsInt());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void anOrderPaidOnTheServerIsReportedAndClosesThePayScreen() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "payer02");
        String orderId = order(server, "F-PAY2");
        // Marking the order paid before the screen opens means PayActivity's first check of the
        // order already finds it paid.
        Shop.markPaid(server.store, orderId);
        PayActivity pay = open(orderId);
        SignedIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该订单已支付", shadowOf(dialog).getMessage().toString());
        // The positive button closes the screen with RESULT_OK, which tells the caller the order
        // is paid.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.await(pay::isFinishing);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** An order placed as the product page places it. */
    private static String order(BackendServer server, String goodsSn) throws Exception {
        // A goods with a single duration priced 3000 fen, which PriceFormatter shows as 30.00.
        String goodsId = Shop.addGoods(server.store, goodsSn, "功能", "一个月", 3000L);
        OrderService orders = ApiServices.createOrderService();
        // The order is placed synchronously with execute(), and the response body is the new
        // order's id.
        return orders.add("000000", goodsId, "1", "一个月", 3000L).execute().body();
    }

    private static PayActivity open(String orderId) {
        // PayActivity.start launches for a result from this plain activity. The intent it started
        // is read from the shadow and used to build the pay screen, so the extras that start adds
        // are covered too.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.start(from, orderId);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }
}
