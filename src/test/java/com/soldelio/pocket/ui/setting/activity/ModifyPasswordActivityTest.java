/*
 * Robolectric tests of resetting the password on ModifyPasswordActivity against the stub backend.
 * A phone is set on the user in the store, a code is requested for it and read back from the
 * stub's accounts, and then the code and the password twice are entered and submitted through
 * fill. Success shows as the screen finishing and the stored password changing. When the two
 * passwords differ, the screen stays open, the password stays secret99 and the number gets no
 * phone_tokens entry.
 */
package com.soldelio.pocket.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account security: the password is reset with the code texted to the user's own phone. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    /**
     * The code goes to the user's own number, so this phone has to be on the user before the
     * screen asks for a code.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void theTextedCodeSetsTheNewPassword() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "pwd01").getId();
        server.store.first("users", "id", userId).addProperty("phone", PHONE);
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // The screen is built from the intent account security starts, which covers that item's
        // navigation.
        security.findViewById(R.id.item_change_pwd).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
        // The condition is never true, so this call only pauses for the screen's startup work
        // before the code is requested.
        SignedIn.await(() -> false);
        screen.findViewById(R.id.tv_get_phone_code).performClick();
        SignedIn.await(() -> server.accounts.sentCode(PHONE) != null);
        // The password and its repeat agree, so the screen goes on to submit.
        fill(screen, server.accounts.sentCode(PHONE), "newpass1", "newpass1");
        SignedIn.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("newpass1", server.store.first("users", "id", userId).get("password").getAsString());
    }

    @Test
    public void passwordsThatDifferSendNothing() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "pwd02").getId();
        server.store.first("users", "id", userId).addProperty("phone", "13800138001");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        SignedIn.await(() -> false);
        // No code was requested, so 123456 only fills the field; the two passwords differ.
        fill(screen, "123456", "newpass1", "newpass2");
        SignedIn.await(() -> false);
        assertFalse(screen.isFinishing());
        // Neither a phone_tokens entry for the number nor a changed password shows that any
        // request reached the server.
        assertNull(server.store.first("phone_tokens", "phone", "13800138001"));
        assertEquals("secret99", server.store.first("users", "id", userId).get("password").getAsString());
    }

    private static void fill(ModifyPasswordActivity screen, String code, String password, String again) {
        ((EditText) screen.findViewById(R.id.edit_text_phone_code)).setText(code);
        ((EditText) screen.findViewById(R.id.edit_text_password)).setText(password);
        ((EditText) screen.findViewById(R.id.edit_text_password_again)).setText(again);
        screen.findViewById(R.id.btn_signin_in).performClick();
    }
}
