/*
 * Robolectric tests of changing the signed-in user's phone against the stub backend. Each test
 * stores an old phone on the user, reaches ChangePhoneActivity by clicking through the Me menu,
 * system settings and account security, requests a code for the new number, and confirms with a
 * code and the password. The stub's accounts record the code that was texted, so the test can
 * enter it, or enter a different one for the refusal case. Clicks go through tap, which idles the
 * main looper first, and the looper is idled once more after each test.
 */
package com.soldelio.pocket.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.activities.UserInfoStandardLayout;
import com.soldelio.stub.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the phone from the Me menu's settings: the code texted to the new number, then the change. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {
    /**
     * Stored on the user before the screen opens; the screen must show it, and must keep it when a
     * change is refused.
     */
    private static final String OLD = "13800138011";

    @After
    public void settle() {
        // Runs work still queued on the main looper so that it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNewPhoneIsKeptAfterItsCodeIsEntered() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "phone01").getId();
        // Sets the stored phone directly, so the screen has a known old number to show.
        server.store.first("users", "id", userId).addProperty("phone", OLD);
        ChangePhoneActivity screen = open();
        assertEquals(OLD, ((TextView) screen.findViewById(R.id.tv_old_phone)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900139022");
        tap(screen.findViewById(R.id.tv_get_phone_code));
        // sentCode stays null until the server has texted a code to that number, so this waits for
        // the request to reach it.
        SignedIn.await(() -> server.accounts.sentCode("13900139022") != null);
        confirm(screen, server.accounts.sentCode("13900139022"));
        SignedIn.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The store holds the new number only after the confirm request was accepted.
        assertEquals("13900139022", server.store.first("users", "id", userId).get("phone").getAsString());
    }

    @Test
    public void aWrongCodeShowsTheServersRefusalAndKeepsThePhone() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "phone02").getId();
        server.store.first("users", "id", userId).addProperty("phone", OLD);
        ChangePhoneActivity screen = open();

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900139033");
        tap(screen.findViewById(R.id.tv_get_phone_code));
        SignedIn.await(() -> server.accounts.sentCode("13900139033") != null);
        // Picks six digits that differ from the real code: 111111 if the code happens to be
        // 000000, otherwise 000000.
        String wrong = server.accounts.sentCode("13900139033").equals("000000") ? "111111" : "000000";
        confirm(screen, wrong);
        SignedIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused change leaves the stored phone at the old number.
        assertEquals(OLD, server.store.first("users", "id", userId).get("phone").getAsString());
    }

    /** Me menu → system settings → account security → change phone, as the screens open each other. */
    private static ChangePhoneActivity open() throws InterruptedException {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings item on UserInfoStandardLayout starts SystemSettingActivity from the Me
        // activity. Each later screen is built from the intent the one before it started, so the
        // navigation is tested as well.
        new UserInfoStandardLayout(me).findViewById(R.id.item_system_setting).performClick();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.item_account_security));
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(security.findViewById(R.id.item_change_phone));
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class, shadowOf(security).getNextStartedActivity()).setup().get();
        // The old phone is filled in after setup; returning before it shows would race the first
        // assertion.
        SignedIn.await(() -> ((TextView) screen.findViewById(R.id.tv_old_phone)).length() > 0);
        return screen;
    }

    private static void confirm(ChangePhoneActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_auth_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret99");
        tap(screen.findViewById(R.id.tv_confirm_change));
    }

    private static void tap(View view) {
        // Idles first so that work the screen posted earlier, such as loading, is done before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }
}
