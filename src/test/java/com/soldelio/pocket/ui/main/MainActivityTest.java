/*
 * Covers the app's entry and main screen under Robolectric: the splash handing off to the main
 * screen, the agreement screen gating first start, the bottom tabs, the function grid's agreement
 * and login checks, login and logout events reaching the user screen, and an avatar upload to an
 * object store on a local backend. Before each test the web service holder is pointed at the local
 * BackendServer and the camera permission is granted. After each test the user is signed out and
 * the static object-store endpoint is cleared, so neither carries into the next test. Most steps
 * end with idle so that posted main-looper work runs before the assertions.
 */
package com.soldelio.pocket.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldelio.oss.OssEndpoint;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.pocket.ui.AgreementActivity;
import com.soldelio.pocket.ui.tweet.function.MainFunctionFragment;
import com.soldelio.pocket.ui.media.SelectImageActivity;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.fragments.UserInfoFragment;
import com.soldelio.pocket.ui.widget.SplashActivityBackUp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void pointAtTheBackendStandIn() throws Exception {
        // ServiceHolder.service is static, so replacing it routes the app's web calls to the local
        // backend for the whole test.
        ServiceHolder.service = new ServiceHolder(BackendServer.local().url());
        // the camera permission the main screen asks for is taken as granted, so no system prompt opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
        // Some tests set this static endpoint; clearing it keeps the next test from uploading to
        // an old server.
        OssEndpoint.endpoint = null;
    }

    private static void idle() {
        // idleFor advances the paused main looper's clock by a second, so delayed posts up to that
        // far out also run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MainActivity startMain() {
        // setup runs create, start and resume; the idle that follows lets work posted during those
        // calls finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void launcherOpensTheMainScreenWithTheFunctionTab() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the manifest, so this checks that the splash, not the main
        // screen, is the launcher activity.
        assertEquals(SplashActivityBackUp.class.getName(), launch.getComponent().getClassName());

        SplashActivityBackUp splash = Robolectric.buildActivity(SplashActivityBackUp.class, launch).setup().get();
        idle();
        // getNextStartedActivity removes and returns the oldest started intent, which here is the
        // splash's hand-off.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent, so any extras it carries reach
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(tab instanceof MainFunctionFragment);
        assertTrue(tab.isVisible());
    }

    @Test
    public void agreementShowsOnFirstStartAndNotAfterItIsAccepted() {
        MainActivity first = startMain();
        // On a fresh app the agreement has not been accepted, so the main screen starts
        // AgreementActivity itself.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());

        // declining closes the screen and stores nothing, so it comes back
        AgreementActivity declined = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        declined.findViewById(R.id.btn_agreement_decline).performClick();
        assertTrue(declined.isFinishing());
        // A new main screen opening the agreement again shows that declining stored nothing.
        next = shadowOf(startMain()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        agreement.findViewById(R.id.btn_agreement_accept).performClick();
        assertTrue(agreement.isFinishing());
        // null means the main screen started no activity at all, not even the agreement.
        assertNull(shadowOf(startMain()).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchAndTheMeTabShowsTheUserScreen() {
        MainActivity main = startMain();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment functions = fm.findFragmentById(R.id.main_container);

        main.findViewById(R.id.nav_item_me).performClick();
        idle();
        Fragment me = fm.findFragmentByTag(UserInfoFragment.class.getName());
        assertTrue(me.isVisible());
        assertFalse(functions.isVisible());
        assertTrue(main.findViewById(R.id.nav_item_me).isSelected());
        // logged out: the user screen asks to log in
        TextView nick = me.getView().findViewById(R.id.tv_nick);
        assertEquals(main.getString(R.string.user_hint_login), nick.getText().toString());

        main.findViewById(R.id.nav_item_main).performClick();
        idle();
        assertTrue(functions.isVisible());
        assertFalse(me.isVisible());
    }

    @Test
    @Config(qualifiers = "h1400dp") // tall enough for every grid item to be laid out
    public void functionGridAsksForTheAgreementThenTheLoginAndRefusesDisabledItems() {
        MainActivity main = startMain();
        // Removes the agreement intent from the queue, so later checks see only what the grid
        // clicks start.
        shadowOf(main).getNextStartedActivity(); // the agreement the main screen opened itself
        GridView grid = main.findViewById(R.id.function_grid_view);
        // the grid's own item views: a click's debounce is lifted by a post that runs only on attached views
        View enabled = grid.getChildAt(0);
        // Child 9 is the item this test expects the grid to refuse.
        View disabled = grid.getChildAt(9);

        // With the agreement not yet accepted, even an enabled item opens the agreement screen.
        enabled.performClick();
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // commit writes synchronously, so the next click already sees the agreement as accepted.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("PREF_AGREEMENT_CONFIRM", true).commit();
        idle();
        disabled.performClick();
        idle();
        // The refused item starts nothing and only shows the unavailable toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.toast_dqyhzbky), ShadowToast.getTextOfLatestToast());
        // Letting a second pass between clicks lets the previous click's debounce lapse, so the
        // next click is handled.
        idle();
        enabled.performClick();
        // No user is signed in, so an enabled item opens the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginAndLogoutEventsReachTheUserScreen() {
        MainActivity main = startMain();
        main.findViewById(R.id.nav_item_me).performClick();
        idle();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(UserInfoFragment.class.getName());
        TextView nick = me.getView().findViewById(R.id.tv_nick);

        User user = new Gson().fromJson(
                "{\"id\":\"7\",\"username\":\"surveyor1\",\"nickname\":\"Field Team\",\"cookie\":\"t0k\"}", User.class);
        // login returns true once the parsed user is stored.
        assertTrue(AccountHelper.login(user));
        // The nickname check after idle shows that the screen refreshes once this bus event is
        // delivered on the main looper.
        EventBus.getDefault().post(new EventMessages.TypedEvent(74));
        idle();
        assertEquals("Field Team", nick.getText().toString());

        AccountHelper.logout();
        // After logout, the second event must bring the login hint back in place of the nickname.
        EventBus.getDefault().post(new EventMessages.TypedEvent(80));
        idle();
        assertEquals(main.getString(R.string.user_hint_login), nick.getText().toString());
    }

    @Test
    public void aPickedImageGoesToTheObjectStoreAndBecomesTheAvatar() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "face02");
        // Object uploads are sent to the backend's object service for this test only; the After
        // hook clears the endpoint.
        OssEndpoint.endpoint = server.objects.url();
        File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "face.png");
        // Arbitrary bytes; the final assertion compares the stored object with them byte for byte.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, 9};
        Files.write(image.toPath(), bytes);
        MainActivity main = startMain();
        main.findViewById(R.id.nav_item_me).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag(UserInfoFragment.class.getName()).getView().findViewById(R.id.iv_portrait).performClick();
        idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first option in the portrait dialog is the one that leads to the image selector.
        options.performItemClick(options.getChildAt(0), 0, 0);
        Intent next;
        // The portrait flow may start other activities first, so started intents are drained until
        // the selector's. If none matches, next becomes null and the loop throws
        // NullPointerException.
        do next = shadowOf(main).getNextStartedActivity(); while (!SelectImageActivity.class.getName().equals(next.getComponent().getClassName()));
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, next).setup().get();
        // The selector's own request is answered with RESULT_OK and the file's Uri, as a picker
        // would answer it.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        // The upload completes asynchronously, so the test polls until the user has an avatar
        // value.
        SignedIn.await(() -> AccountHelper.getUser().getAvatar() != null);

        assertEquals(main.getString(R.string.toast_upload_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(main.getString(R.string.req_msg_failed)));
        // The avatar value is the object's key inside example-bucket on the backend's object
        // service.
        assertArrayEquals(bytes, server.objects.get("example-bucket/" + AccountHelper.getUser().getAvatar()));
    }
}
