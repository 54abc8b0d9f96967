/*
 * Drives the account screens end to end with PocketHub as the application, against a local
 * BackendServer whose users and texted codes the tests seed and read. Each test starts logged out
 * with the phone, network and account permissions granted. The helpers open an activity, type into
 * fields, click and idle the main looper, and follow a started intent into the next screen.
 * waitFor polls for answers that arrive off the main thread. dialogMessage and toast read what the
 * screen showed. Results are checked through AccountHelper, shared preferences and the server's
 * store.
 */
package com.soldelio.pocket.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Store;
import com.soldelio.web.api.ServiceHolder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The login, registration and password recovery screens as the app opens them, against the
 * backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class AccountScreensTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.local();
        // Set once, before any screen builds a client, so every request goes to the local server.
        ServiceHolder.service = new ServiceHolder(server.url());
    }

    @Before
    public void loggedOutWithPermissions() {
        // Clears any user saved by an earlier test, so each test starts without a logged-in
        // account.
        AccountHelper.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time from the call.
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check lets work that is already posted run, so a condition
        // that is already met costs no sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Re-checked after the loop, so a timeout fails the test here instead of returning as if
        // the condition held.
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume. Idling afterwards runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen the click on id starts, opened as the app would. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> type) throws InterruptedException {
        click(from, id);
        // The start can be posted rather than immediate, so this waits until the shadow has a
        // started intent. getNextStartedActivity then removes it, so a later follow from the same
        // screen sees only newer starts.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks that the click opened the expected screen before building that screen from the
        // same intent, which carries its extras across.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** A tap; the looper runs after it, as the click debouncing needs before the next tap. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the alert on screen, null when none shows. */
    private static String dialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, and skips dialogs that are no longer showing, so
        // an older alert still in the list cannot hide the current one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof AlertDialog && dialog.isShowing())
                return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        return null;
    }

    /** The latest toast, plain or in the account screens' own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // Prefers the text in a title_tv inside the toast's own view. A toast without such a view
        // falls back to its plain text.
        TextView own = toast.getView() == null ? null : toast.getView().findViewById(R.id.title_tv);
        return own != null ? String.valueOf(own.getText()) : ShadowToast.getTextOfLatestToast();
    }

    private static LoginActivity submitLogin(String username, String password) {
        // A new LoginActivity is built on each call, so every submission starts from empty fields.
        LoginActivity activity = open(LoginActivity.class, null);
        type(activity, R.id.et_login_username, username);
        type(activity, R.id.et_login_pwd, password);
        click(activity, R.id.bt_login_submit);
        return activity;
    }

    /** Asks for a code on a step-one screen and types the code the stand-in texted. */
    private static void typeTextedCode(Activity activity, String phone) throws InterruptedException {
        type(activity, R.id.et_register_username, phone);
        click(activity, R.id.tv_register_sms_call);
        // The send request finishes off the main thread, so this waits for the server to record a
        // code. The idle after it lets the screen handle the reply before the code is typed.
        waitFor(() -> server.accounts.sentCode(phone) != null);
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.et_register_auth_code, server.accounts.sentCode(phone));
    }

    @Test
    public void personalLoginSavesTheUserAndAWrongPasswordIsRefused() throws Exception {
        String id = server.accounts.addUser("walker01", "route-pass", null);

        // This password differs from the stored one only in the case of its last letter, and is
        // still expected to be refused.
        LoginActivity refused = submitLogin("walker01", "route-pasS");
        waitFor(() -> dialogMessage() != null);
        assertEquals("用户名或密码错误", dialogMessage());
        // A refused login keeps the screen open and saves no user.
        assertFalse(refused.isFinishing());
        assertFalse(AccountHelper.isLoggedIn());

        LoginActivity accepted = submitLogin("walker01", "route-pass");
        waitFor(accepted::isFinishing);
        assertEquals(id, AccountHelper.getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());
        // After a successful login, the default preferences pass PermissionChecker.check, and the
        // username is kept under holdUsernameKey in the "hold_account" preferences.
        assertTrue(PermissionChecker.check(PreferenceManager.getDefaultSharedPreferences(accepted)));
        assertEquals("walker01", accepted.getSharedPreferences("hold_account", 0).getString("holdUsernameKey", null));
    }

    @Test
    public void tenantLoginFromTheLoginScreenSavesTheUser() throws Exception {
        String id = server.accounts.addUser("crew42", "tenantpw1", "000000");
        // The tenant screen is reached through the login screen's button, as a user would reach
        // it.
        LoginTenantActivity activity = follow(open(LoginActivity.class, null), R.id.bt_login_tenant, LoginTenantActivity.class);
        type(activity, R.id.et_login_tenant, "000000");
        type(activity, R.id.et_login_username, "crew42");
        type(activity, R.id.et_login_pwd, "tenantpw1");
        click(activity, R.id.bt_login_submit);

        waitFor(activity::isFinishing);
        assertEquals(id, AccountHelper.getUserId());
        assertEquals("000000", activity.getSharedPreferences("hold_account", 0).getString("holdTenantKey", null));
    }

    @Test
    public void registerBySmsUnderTheTenantLogsTheNewAccountIn() throws Exception {
        LoginTenantActivity login = open(LoginTenantActivity.class, null);
        RegisterStepOneTenantActivity stepOne = follow(login, R.id.bt_login_register, RegisterStepOneTenantActivity.class);
        type(stepOne, R.id.et_register_tenant, "000000");
        typeTextedCode(stepOne, "13800138000");
        RegisterStepTwoActivity stepTwo = follow(stepOne, R.id.bt_register_submit, RegisterStepTwoActivity.class);
        type(stepTwo, R.id.et_register_username, "newcrew1");
        type(stepTwo, R.id.et_register_pwd_input, "crewpass2");
        // Tapping the female option is expected to store gender 2 on the new user.
        click(stepTwo, R.id.tv_register_female);
        click(stepTwo, R.id.bt_register_submit);

        waitFor(stepTwo::isFinishing);
        // The account is checked in the server's store. It must hold the tenant and phone typed on
        // step one, and its id must equal the logged-in user's.
        JsonObject user = server.store.first("users", "username", "newcrew1");
        assertEquals("000000", Store.text(user, "tenant"));
        assertEquals("13800138000", Store.text(user, "phone"));
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals(Store.text(user, "id"), AccountHelper.getUserId());
    }

    @Test
    public void forgottenPasswordIsResetThroughTheTextedCode() throws Exception {
        String id = server.accounts.addUser("walker02", "old-pass1", null);
        // The phone is written straight onto the stored user, so the recovery code for that number
        // matches this account.
        server.store.first("users", "id", id).addProperty("phone", "13900139000");
        RetrieveActivity retrieve = follow(open(LoginActivity.class, null), R.id.tv_login_forget_pwd, RetrieveActivity.class);
        typeTextedCode(retrieve, "13900139000");
        ResetPwdActivity reset = follow(retrieve, R.id.bt_register_submit, ResetPwdActivity.class);
        type(reset, R.id.et_reset_pwd, "new-pass2");
        click(reset, R.id.bt_reset_submit);

        waitFor(reset::isFinishing);
        // The new password is read back from the user's record in the store.
        assertEquals("new-pass2", Store.text(server.store.first("users", "id", id), "password"));
    }

    @Test
    public void loginFormRulesStopBeforeAnyRequest() throws Exception {
        // These messages are asserted right after each click, without waitFor, so each local rule
        // must show its message at once. An empty password gets a toast, a five-character name and
        // a name containing '@' get dialogs.
        submitLogin("walker03", "");
        assertEquals("请输入用户名和密码", toast());
        submitLogin("walk3", "secret99");
        assertEquals("用户名须为6到20位", dialogMessage());
        submitLogin("admin@site", "secret99");
        assertEquals("管理员账号不能使用本应用", dialogMessage());

        // With no tenant code typed, the tenant screen shows its toast and nobody ends up logged
        // in.
        LoginTenantActivity tenant = open(LoginTenantActivity.class, null);
        type(tenant, R.id.et_login_username, "crew43");
        type(tenant, R.id.et_login_pwd, "tenantpw1");
        click(tenant, R.id.bt_login_submit);
        assertEquals("请输入单位代码、用户名和密码", toast());
        assertFalse(AccountHelper.isLoggedIn());
    }

    @Test
    public void smsStepsGoInOrder() throws Exception {
        RegisterStepOneActivity stepOne = follow(open(LoginActivity.class, null), R.id.bt_login_register, RegisterStepOneActivity.class);
        // A seven-digit number is refused before any code is asked for.
        type(stepOne, R.id.et_register_username, "1380013");
        click(stepOne, R.id.tv_register_sms_call);
        assertEquals("请输入正确的手机号", toast());

        type(stepOne, R.id.et_register_username, "13700137000");
        // Submitting without a code is refused at once.
        click(stepOne, R.id.bt_register_submit);
        assertEquals("请输入验证码", toast());

        type(stepOne, R.id.et_register_auth_code, "123456");
        // A code typed for a number that never had one requested is refused only after a round
        // trip, hence the wait. No next screen is started.
        click(stepOne, R.id.bt_register_submit);
        waitFor(() -> "请先获取验证码".equals(toast()));
        assertNull(shadowOf(stepOne).peekNextStartedActivity());
    }
}
