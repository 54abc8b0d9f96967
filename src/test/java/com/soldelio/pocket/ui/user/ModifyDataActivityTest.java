package com.soldelio.pocket.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.ui.user.activities.MyDataActivity;
import com.soldelio.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Nickname and signature: the profile screen opens the edit screen, which saves on the stand-in and in the local user. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDataActivityTest {

    @Test
    public void nicknameAndSignatureAreSavedOnTheServerAndShown() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "nick01").getId();
        MyDataActivity profile = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertEquals("nick01", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());

        // Surrounding spaces are expected to be trimmed: the server, the local user and the view
        // all hold the text without them.
        edit(profile, R.id.ll_nickname, "  测绘员  ");
        assertEquals("测绘员", server.store.first("users", "id", userId).get("nickname").getAsString());
        assertEquals("测绘员", AccountHelper.getUser().getNickname());
        assertEquals("测绘员", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());

        // The signature is stored in the users row's "desc" field, not in a field named after the
        // signature.
        edit(profile, R.id.ll_signature, "外业一组");
        assertEquals("外业一组", server.store.first("users", "id", userId).get("desc").getAsString());
        assertEquals("外业一组", ((TextView) profile.findViewById(R.id.tv_signature)).getText().toString());
    }

    @Test
    public void blankTextSendsNothingAndKeepsTheScreenOpen() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "nick02").getId();
        // The editor is opened directly with TYPE 1 rather than from the profile, and the check
        // below reads the nickname field.
        Intent intent = new Intent().putExtra("TYPE", 1);
        ModifyDataActivity editor = Robolectric.buildActivity(ModifyDataActivity.class, intent).setup().get();
        editor.etData.setText("   ");
        // Whitespace-only text is the case under test: after the confirm click the stored value
        // and the open screen must stay unchanged.
        editor.confirmMenu.getConfirmView().performClick();
        // The condition never holds, so this only waits, giving any request started by the click
        // time to reach the server before the checks.
        SignedIn.await(() -> false);
        assertFalse(editor.isFinishing());
        assertEquals("nick02", server.store.first("users", "id", userId).get("nickname").getAsString());
    }

    private static void edit(MyDataActivity profile, int row, String text) throws Exception {
        profile.findViewById(row).performClick();
        // The profile starts the editor for a result; its intent carries whichever row was
        // clicked.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        ActivityController<ModifyDataActivity> controller = Robolectric.buildActivity(ModifyDataActivity.class, request.intent).setup();
        ModifyDataActivity editor = controller.get();
        editor.etData.setText(text);
        editor.confirmMenu.getConfirmView().performClick();
        // Finishing signals that the save completed; the result code is checked only afterwards.
        SignedIn.await(editor::isFinishing);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivering the result lets the profile refresh its rows, which the text-view assertions
        // after each edit rely on.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, null);
    }
}
