/*
 * Signs in, makes and uploads a round for a new route, shares it through the web SDK, then drives
 * the shared-rounds screen from a bare host activity. The share is copied and then withdrawn
 * through the long-press menu. Copying must put text on the clipboard that starts with the share's
 * url and ends with its auth code. Withdrawing, after the confirmation dialog's positive button,
 * must empty both the screen's list and the server's list of shares for the route.
 */
package com.soldelio.pocket.ui.business.route;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.calc.RouteRoundCreateTask;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.RouteUploadTask;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.business.route.activity.MySharedRouteRoundOnlineActivity;
import com.soldelio.web.sdk.model.export.AuthResult;
import com.soldelio.web.sdk.route.CreateRoundShare;
import com.soldelio.web.sdk.route.GetRouteDataRoundShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.UUID;

/**
 * The route's shared rounds as the console opens them: a share is listed with its link and code,
 * copied to the clipboard, and withdrawn from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class SharedRoundScreensTest {

    /**
     * Runs after each test, so the sign-in made at the start of the test does not stay in place
     * for later tests.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    /**
     * Long-presses the first row and taps the menu entry whose label is the string resource
     * action.
     */
    private static void longPress(ListView list, int action) {
        // A ListView that was never measured or laid out has no child views, so it gets bounds
        // first; without them getChildAt(0) below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The listener is called directly for position 0 with id 0, the single share the test
        // expects in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        tapInDialog(list.getContext().getString(action));
    }

    @Test
    public void shareIsListedCopiedAndWithdrawn() throws Exception {
        ProjectTestSupport.signIn(true);
        Application app = RuntimeEnvironment.getApplication();
        Route route = new Route();
        // A random client id keeps this route apart from any other on the server, so the
        // shared-rounds query at the end sees only this test's route.
        route.clientId = "route-" + UUID.randomUUID();
        route.name = "R1";
        RouteDataRound round = new RouteRoundCreateTask(app, 0, route.clientId, "GB50479-2009-04").call();
        // call() must return true; the share made below is for the round uploaded here, and the
        // empty braces make an anonymous subclass of the task.
        assertTrue(new RouteUploadTask(app, Collections.singletonList(round)) {
        }.call());
        // blockingFirst waits for the first result; its url and authCode are what the copied text
        // is checked against later.
        AuthResult share = new CreateRoundShare(round.name).call().blockingFirst().data;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.startActivity(MySharedRouteRoundOnlineActivity.createIntent(host, new ProjectEntity(), route, "GB50479-2009-04"));
        MySharedRouteRoundOnlineActivity screen = next(host, MySharedRouteRoundOnlineActivity.class);
        ListView list = screen.findViewById(R.id.list_view);
        // The list fills asynchronously, so the test waits until it holds exactly the one share
        // made above.
        ProjectTestSupport.waitFor(() -> list.getCount() == 1);

        longPress(list, R.string.list_function_round_share_copy);
        String clip = String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Only the start and the end are checked, so any text between the url and the code passes;
        // the clip itself is the failure message.
        assertTrue(clip, clip.startsWith(share.url) && clip.endsWith(share.authCode));

        longPress(list, R.string.list_function_round_share_cancel);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The list empties asynchronously, so the test waits for it; the server query below then
        // checks that the share is gone there too.
        ProjectTestSupport.waitFor(() -> list.getCount() == 0);
        assertEquals(0, new GetRouteDataRoundShared(route.clientId).call().blockingFirst().data.items.size());
    }
}
