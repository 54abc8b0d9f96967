/*
 * Each test signs in on a fresh BackendServer, seeds notices for that user and opens the message
 * fragment through the Me menu's message item. It then drives the trade list, checking both the
 * screen and the notices the backend stores. Counts and rows load asynchronously, so each test
 * polls with SignedIn.await before it asserts. tap and the After hook both drain the main looper,
 * so posted work finishes before a click and does not carry into the next test.
 */
package com.soldelio.pocket.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.ui.main.tabs.MessageFragment;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.activities.UserInfoStandardLayout;
import com.soldelio.pocket.ui.user.activities.UserMessageActivity;
import com.soldelio.stub.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Messages from the Me menu: the unread counts, a kind's list (read once shown), and deleting a notice by a long press. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @After
    public void settle() {
        // Drains queued main-looper work that the test's screens left behind.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTradeNoticesAreCountedListedAndThenRead() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "notice01").getId();
        // Two trade notices and one praise notice are seeded, and no fans notice.
        server.notices.notice(userId, "trade", trade("订单已发货"));
        server.notices.notice(userId, "trade", trade("订单已付款"));
        server.notices.notice(userId, "praise", Collections.singletonMap("content", "赞了你"));

        MessageFragment messages = open();
        TextView trades = messages.getView().findViewById(R.id.tv_count_trade_msg);
        SignedIn.await(() -> "2".contentEquals(trades.getText()));
        assertEquals("2", trades.getText().toString());
        assertEquals("1", ((TextView) messages.getView().findViewById(R.id.tv_count_praise)).getText().toString());
        // With no fans notice the fans badge is hidden, not shown with a zero.
        assertEquals(View.GONE, messages.getView().findViewById(R.id.tv_count_fans).getVisibility());

        tap(messages.getView().findViewById(R.id.layout_trade_msg));
        TradeMessageActivity list = Robolectric.buildActivity(TradeMessageActivity.class, shadowOf(messages.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(list, 2);
        // Row 0 holds the last trade notice seeded.
        assertEquals("订单已付款", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Showing the list is expected to mark the user's trade notices read on the backend; the
        // test polls the store until no unread trade notice is left.
        SignedIn.await(() -> server.store.find("notices", n -> !n.get("read").getAsBoolean() && "trade".equals(n.get("kind").getAsString())).isEmpty());
        assertTrue(server.store.find("notices", n -> !n.get("read").getAsBoolean() && "trade".equals(n.get("kind").getAsString())).isEmpty());

        // onRefresh loads the counts again; with none unread, the trade badge goes GONE.
        messages.onRefresh();
        SignedIn.await(() -> trades.getVisibility() == View.GONE);
        assertEquals(View.GONE, trades.getVisibility());
    }

    @Test
    public void aLongPressDeletesTheNotice() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "notice02").getId();
        // The first notice's id is kept so the delete check below can tell which notice survived.
        String first = server.notices.notice(userId, "trade", trade("订单已取消"));
        server.notices.notice(userId, "trade", trade("订单已完成"));

        MessageFragment messages = open();
        tap(messages.getView().findViewById(R.id.layout_trade_msg));
        TradeMessageActivity list = Robolectric.buildActivity(TradeMessageActivity.class, shadowOf(messages.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(list, 2);

        // Row 0 holds the last notice seeded; the long press opens a confirm dialog, and confirm
        // presses its positive button.
        rows.getChildAt(0).performLongClick();
        confirm();
        SignedIn.await(() -> ((BaseRecyclerAdapter) rows.getAdapter()).getDataSize() == 1);
        assertEquals(1, server.store.find("notices", n -> userId.equals(n.get("owner").getAsString())).size());
        // The single notice left is the first one seeded, so the long-pressed notice in row 0 is
        // the one that was deleted.
        assertEquals(first, server.store.find("notices", n -> userId.equals(n.get("owner").getAsString())).get(0).get("id").getAsString());

    }

    /**
     * Fields of a trade notice, with the title varied per call and an empty object_addr.
     */
    private static Map<String, String> trade(String title) {
        Map<String, String> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("desc", "水准测量 一年");
        fields.put("mark", "订单");
        fields.put("object_addr", "");
        return fields;
    }

    private static MessageFragment open() throws InterruptedException {
        // A bare Activity hosts the Me menu layout; its message item starts UserMessageActivity,
        // which is built from the started intent.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_message).performClick();
        UserMessageActivity host = Robolectric.buildActivity(UserMessageActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // The fragment is added after setup returns, so the test waits for it; fragment 0 is cast
        // to MessageFragment, and the cast fails if it is anything else.
        SignedIn.await(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        return (MessageFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    private static RecyclerView rows(Activity list, int count) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // Waits until the adapter holds count items, then measures and lays out at 1000×2000 so
        // that getChildAt returns row views.
        SignedIn.await(() -> ((BaseRecyclerAdapter) rows.getAdapter()).getDataSize() == count);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void tap(View view) {
        // Idles first so that pending posts run before the click is handled.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }
}
