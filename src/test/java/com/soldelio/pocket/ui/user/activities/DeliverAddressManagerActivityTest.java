/*
 * Exercises the delivery-address manager against a local backend server. The save helper adds
 * addresses through the edit form, and the tests check them in the server's "addresses"
 * collection. The list fragment then shows them, and a row's checkbox moves the default flag. A
 * second test edits only the street and checks that the region fields survive. A third checks that
 * a phone containing non-digits raises a toast and stores nothing. Each test signs in its own
 * user, so the store queries filter on that user's id.
 */
package com.soldelio.pocket.ui.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.fragments.AddressListFragment;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Delivery addresses: added through the form and its region picker, listed, and one made the default. */
@RunWith(RobolectricTestRunner.class)
public class DeliverAddressManagerActivityTest {

    @Test
    public void addedAddressesAreListedAndTheDefaultMoves() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "addr01").getId();
        DeliverAddressManagerActivity manager = Robolectric.buildActivity(DeliverAddressManagerActivity.class).setup().get();

        // Each save opens the form, confirms the region picker at its initial choice and submits.
        // True means the form finished after the server replied.
        assertTrue(save(manager, "张三", "13800001111", "人民路1号"));
        assertTrue(save(manager, "李四", "13800002222", "建设路2号"));
        // Filtering on user_id keeps other users' rows out of the count. The assertions below
        // treat index 0 as the first address saved.
        List<JsonObject> stored = server.store.find("addresses", a -> userId.equals(a.get("user_id").getAsString()));
        assertEquals(2, stored.size());
        // Both addresses carry the picker's initial region, because save confirms the picker
        // without moving it.
        assertEquals("北京市", stored.get(0).get("province_name").getAsString());
        assertEquals("东城区", stored.get(0).get("district_name").getAsString());
        assertTrue("an account's first address is its default", stored.get(0).get("is_default").getAsBoolean());
        assertFalse(stored.get(1).get("is_default").getAsBoolean());

        AddressListFragment list = (AddressListFragment) manager.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment loaded its data before the two saves, so a manual refresh is needed to
        // fetch them.
        list.onRefresh();
        SignedIn.await(() -> list.adapter.getData().size() == 2);
        RecyclerView rows = list.getView().findViewById(R.id.swipe_target);
        // Creates and binds the holder for row 1 directly, so its views exist whether or not the
        // RecyclerView has attached a child for that position.
        RecyclerView.ViewHolder second = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(second, 1);
        assertEquals("李四", ((TextView) second.itemView.findViewById(R.id.tv_receiver_name)).getText().toString());
        // Ticking the second row's default box sends the change. The wait ends once the adapter's
        // copy of row 1 is marked default.
        second.itemView.findViewById(R.id.cb_default_address).performClick();
        SignedIn.await(() -> list.adapter.getData().get(1).isDefault);

        assertFalse(list.adapter.getData().get(0).isDefault);
        // These assertions read the JSON objects found before the click, without querying the
        // store again.
        assertFalse(stored.get(0).get("is_default").getAsBoolean());
        assertTrue(stored.get(1).get("is_default").getAsBoolean());
    }

    @Test
    public void anEditedAddressKeepsItsRegionWhenTheRegionIsNotPickedAgain() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "addr03").getId();
        DeliverAddressManagerActivity manager = Robolectric.buildActivity(DeliverAddressManagerActivity.class).setup().get();
        assertTrue(save(manager, "赵六", "13800003333", "和平路4号"));

        AddressListFragment list = (AddressListFragment) manager.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        list.onRefresh();
        SignedIn.await(() -> list.adapter.getData().size() == 1);
        RecyclerView rows = list.getView().findViewById(R.id.swipe_target);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.tv_address_edit).performClick();
        // The edit click's intent is recorded by Robolectric rather than launched. Building the
        // form from it gives the form whatever extras the list put there.
        AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_return_address)).setText("和平路5号");
        form.findViewById(R.id.tv_confirm_change).performClick();
        SignedIn.await(form::isFinishing);

        JsonObject stored = server.store.first("addresses", "user_id", userId);
        assertEquals("和平路5号", stored.get("address").getAsString());
        // The region must still match the first save, because the picker was not opened during the
        // edit.
        assertEquals("北京市", Store.text(stored, "province_name"));
        assertEquals("东城区", Store.text(stored, "district_name"));
    }

    @Test
    public void aPhoneThatIsNoNumberIsRefused() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "addr02").getId();
        DeliverAddressManagerActivity manager = Robolectric.buildActivity(DeliverAddressManagerActivity.class).setup().get();

        // "13800-abc" is refused by the form, so it never finishes. save returns false only after
        // await's 1000 polls of 20 ms, about 20 seconds, run out.
        assertFalse(save(manager, "王五", "13800-abc", "解放路3号"));
        assertEquals(manager.getString(R.string.toast_input_right_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.find("addresses", a -> userId.equals(a.get("user_id").getAsString())).isEmpty());
    }

    /** Fills the form that the add button opens, picks the first region, confirms; true when the form closed. */
    private static boolean save(DeliverAddressManagerActivity manager, String name, String phone, String street) throws Exception {
        // The add button's intent is captured by Robolectric and used to build the form by hand.
        manager.findViewById(R.id.btn_add).performClick();
        AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_return_receiver)).setText(name);
        ((EditText) form.findViewById(R.id.et_return_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_return_address)).setText(street);
        // The location field is clicked repeatedly until the region picker dialog is showing.
        SignedIn.await(() -> {
            form.findViewById(R.id.et_return_location).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // Finds the button instead of clicking it blindly, so the assertion fails here when the
        // picker has no button with that label.
        View confirm = find(picker.getWindow().getDecorView(), "确定");
        assertNotNull(confirm);
        confirm.performClick();
        form.findViewById(R.id.tv_confirm_change).performClick();
        SignedIn.await(form::isFinishing);
        // Returns the state reached after the wait: true if the form finished, false if it stayed
        // open, for example after a validation toast.
        return form.isFinishing();
    }

    /**
     * Same depth-first search as the click helper, but returns the first matching TextView, or
     * null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
