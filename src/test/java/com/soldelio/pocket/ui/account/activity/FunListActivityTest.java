/*
 * Opens FunListActivity the way the Me menu does: by clicking item_fun_list on a
 * UserInfoStandardLayout and building the intent that click started. The server first grants a
 * feature to the signed-in user, valid for one more day. row waits for a single entry and lays the
 * RecyclerView out so its first child exists. tap idles the looper before clicking. Renewing a
 * feature whose goods are on sale finishes the list and starts ProductActivity with the goods id.
 * Renewing one without goods shows a toast and starts nothing.
 */
package com.soldelio.pocket.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.ui.shop.ProductActivity;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.activities.UserInfoStandardLayout;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The owned features from the Me menu: the server's list, and a renew tap that opens the product on sale. */
@RunWith(RobolectricTestRunner.class)
public class FunListActivityTest {

    @After
    public void settle() {
        // Runs tasks a click left posted, so none is left over for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOwnedFeatureIsListedAndRenewOpensItsProduct() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "fun01").getId();
        // 86_400_000 ms is one day, so the feature is still current and its row shows an end date.
        server.accounts.grantFeature(userId, "F-LEVEL", System.currentTimeMillis() + 86_400_000L);
        // Goods under the same feature code put it on sale. The returned id is what the product
        // intent must carry.
        String goodsId = Shop.addGoods(server.store, "F-LEVEL", "水准测量", "一年", 100_00);

        FunListActivity list = open();
        View row = row(list);
        assertEquals("F-LEVEL", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString().startsWith("截止到："));
        tap(row.findViewById(R.id.tv_renew));
        // Renewing finishes the list, so its finishing marks that the product screen has been
        // started.
        SignedIn.await(list::isFinishing);
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(goodsId, product.getStringExtra("field_good_id"));
    }

    @Test
    public void aFeatureNoLongerOnSaleIsRefused() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "fun02").getId();
        // No goods are added for this feature, so renewing finds nothing on sale.
        server.accounts.grantFeature(userId, "F-OLD", System.currentTimeMillis() + 86_400_000L);

        FunListActivity list = open();
        tap(row(list).findViewById(R.id.tv_renew));
        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("功能已下架，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static FunListActivity open() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_fun_list).performClick();
        // The intent the menu click started opens the list, so the list gets the same extras the
        // app passes.
        return Robolectric.buildActivity(FunListActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    private static View row(FunListActivity list) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // Rows come from a server reply, so this waits until the adapter holds the one granted
        // feature.
        SignedIn.await(() -> ((BaseRecyclerAdapter) rows.getAdapter()).getDataSize() == 1);
        rows.measure(0, 0);
        // A RecyclerView creates no child views until it is measured and laid out. 1000 by 2000
        // leaves room for the row.
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(0);
    }

    private static void tap(View view) {
        // Idling first lets any debounce from an earlier tap end, so this click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }
}
