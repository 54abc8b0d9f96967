/*
 * Checks that the about screen shows the resident city stored on the signed-in user's server
 * record. It also checks that confirming the province and city picker without moving it writes the
 * picker's initial choice into the field.
 */
package com.soldelio.pocket.ui.user.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Resident city: read from the account's status, changed through the province and city picker of province.json. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void cityComesFromTheAccountAndThePickerChangesIt() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "city01").getId();
        // The city is set on the server record before the activity is built, so the first status
        // reply already carries it.
        server.store.first("users", "id", userId).addProperty("city", "成都市");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView city = about.findViewById(R.id.et_return_city);
        // The field is filled only after the server reply is handled on the main looper, so the
        // test polls instead of asserting right after setup.
        SignedIn.await(() -> "成都市".contentEquals(city.getText()));
        assertEquals("成都市", city.getText().toString());

        // The click is repeated inside the wait because the picker may not open on the first try.
        // Polling stops once a dialog is showing.
        SignedIn.await(() -> {
            city.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市", city.getText().toString());
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the label. It returns
     * false when no view matches, so a missing button shows up only through the assertion that
     * follows.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
