/*
 * Drives the route point screens under Robolectric, starting each from a plain host activity and
 * following the screens it opens through the started-intent queue. Routes are stored after an
 * offline sign-in. Each test then reads the route's points straight from the database by client id
 * and TYPE to check what the screens saved. Results between screens are handed over by hand with
 * receiveResult, because separately built activities are not linked. Dialogs are driven by the
 * text of their rows, and a sign-out after each test resets the session.
 */
package com.soldelio.pocket.ui.business.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.PointImportActivity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.point.activity.RoutePointListActivity;
import com.soldelio.pocket.ui.business.point.activity.RoutePointListSelectActivity;
import com.soldelio.pocket.ui.business.route.activity.CreatePointActivity;
import com.soldelio.pocket.ui.fileselector.FileSelectionActivity;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.UUID;

/**
 * A route's point list as the app opens it: points imported from a file picked in the file
 * selector land in the route's list; the point form saves points and refuses a bad value or a
 * name the route already has; points entered by a prefix and a number count on from the last one;
 * points go up only for a user owning the upload feature, and come back down; a download the
 * server turns away is reported. A scanned barcode becomes a point, a local point is deleted from
 * its row or edited from it, and the select screen hands the chosen points to the screen that asked
 * for them, each row showing its own point's choice as the list scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class RoutePointScreensTest {
    /**
     * The monitor item type every stored route gets; the list, the select screen and the database
     * lookups all use it.
     */
    private static final String TYPE = "GB50479-2009-02";

    @After
    public void signOut() {
        // The sign-in from storeRoute, or the upload test's second sign-in, is undone here so that
        // no test inherits a session.
        ProjectTestSupport.signOut();
    }

    public static void idle() {
        // Runs the tasks already posted to the main looper, so clicks that post work have finished
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the last call started from the given one, opened as the app would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The first idle lets the click that starts the screen post its intent; the second runs
        // what the new screen posts during setup.
        idle();
        // This removes the intent from the queue, so later result handovers use the built
        // activity's getIntent instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the row of the action sheet or list dialog showing the given text. */
    public static void tapInDialog(String text) {
        // Only the most recent dialog is searched, so the menu must have been opened just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        idle();
    }

    /**
     * Joins the text of every text view under the view, depth first, each followed by '|'. For
     * example, a group holding "A" and "B" gives "A|B|". Edit texts count as text views too.
     */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView) b.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    public static View find(View view, String text) {
        // contentEquals compares the characters only, so styled text still matches; the first
        // match depth first wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in offline and stores a route of the type. */
    static Route storeRoute() throws Exception {
        ProjectTestSupport.signIn(false);
        Route route = new Route();
        // A fresh client id per route keeps points looked up by client id apart from those of any
        // other route.
        route.clientId = "route-" + UUID.randomUUID();
        route.name = "R1";
        route.monitorItemType = TYPE;
        // The route is inserted directly, so the screens find it without a sync; insert also fills
        // route.id, which openPointList passes on.
        PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication()).routeDao.insert(route);
        return route;
    }

    /** The route's points of the type, as the list loads them. */
    private static List<RoutePoint> points(Route route) {
        // Points are looked up by client id and type, so checks see exactly what the list would
        // load.
        return RoutePointHelper.loadRoutePointsByPair(PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication()).routePointDao, route.clientId, TYPE);
    }

    static RoutePointListActivity openPointList(Route route) {
        // A bare FragmentActivity stands in for the screen that normally opens the list.
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // The list is opened by the route's database id, while the select screen in openSelect is
        // opened by client id.
        RoutePointListActivity.startRoutePointList((android.support.v4.app.FragmentActivity) host, route.id, TYPE, 1);
        return next(host, RoutePointListActivity.class);
    }

    @Test
    public void pointsImportedFromAFileJoinTheRoute() throws Exception {
        Route route = storeRoute();
        File file = new File(Environment.getExternalStorageDirectory(), "points.txt");
        try (FileWriter writer = new FileWriter(file)) {
            // Each line is a name followed by x, y and z; the second field of the numbers, 20.25,
            // becomes the latitude checked below.
            writer.write("jc-1,10.5,20.25,3\nJC-2,11,21,4\n");
        }
        RoutePointListActivity list = openPointList(route);

        create(list, R.string.title_text_pldrcj);
        PointImportActivity importer = next(list, PointImportActivity.class);
        importer.findViewById(R.id.btn_import).performClick();
        FileSelectionActivity selector = next(importer, FileSelectionActivity.class);

        ListView files = selector.findViewById(R.id.directorySelectionList);
        int row = -1;
        for (int i = 0; i < files.getCount(); i++) {
            // The list may hold other entries, so the row is found by its label; if the name
            // appeared twice, the last row would win.
            if (String.valueOf(files.getAdapter().getItem(i)).equals("points.txt")) row = i;
        }
        assertTrue(row >= 0);
        // Clicking the row marks the file as picked; OK then returns the picked files as the
        // selector's result.
        files.performItemClick(files.getAdapter().getView(row, null, files), row, row);
        selector.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The selector's result intent is forwarded to the import screen by hand, answering the
        // request the import screen started.
        shadowOf(importer).receiveResult(shadowOf(importer).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        idle();

        // The import screen's more button confirms the import and finishes that screen, as the
        // next assertion shows.
        importer.findViewById(R.id.iv_more).performClick();
        idle();
        assertTrue(importer.isFinishing());
        // The list gets the import screen's result code with no data, which is enough for it to
        // reload its points.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(importer).getResultCode(), null);
        idle();

        List<RoutePoint> points = points(route);
        assertEquals(2, points.size());
        // The lower-case "jc-1" from the file is stored as "JC-1", so names are upper-cased on
        // import.
        assertEquals("JC-1", points.get(0).type);
        assertEquals(20.25, points.get(0).latitude, 1e-9);
    }

    @Test
    public void pointFormSavesPointsAndRefusesATakenName() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        create(list, R.string.title_text_ddlr);
        CreatePointActivity form = next(list, CreatePointActivity.class);

        type(form, R.id.et_point_name, "jc-9");
        type(form, R.id.et_x_value, "1.5");
        type(form, R.id.et_y_value, "2.5");
        // A z of "abc" is not a number, so saving is refused with the z-value toast and nothing is
        // stored.
        type(form, R.id.et_z_value, "abc");
        form.findViewById(R.id.btn_sure_next).performClick();
        idle();
        assertEquals(form.getString(R.string.message_z_not_correct_value), ShadowToast.getTextOfLatestToast());
        // An empty z is allowed: the point saves with a null altitude and the name field clears
        // for the next entry.
        type(form, R.id.et_z_value, "");
        form.findViewById(R.id.btn_sure_next).performClick();
        idle();
        assertEquals("", ((TextView) form.findViewById(R.id.et_point_name)).getText().toString());
        // "JC-9" equals the upper-cased "jc-9" saved above, so saving and exiting is refused as a
        // duplicate.
        type(form, R.id.et_point_name, "JC-9");
        form.findViewById(R.id.btn_sure_exit).performClick();
        idle();
        assertEquals("点已存在", ShadowToast.getTextOfLatestToast());

        List<RoutePoint> points = points(route);
        assertEquals(1, points.size());
        assertEquals("JC-9", points.get(0).type);
        assertEquals(2.5, points.get(0).latitude, 1e-9);
        assertNull(points.get(0).altitude);
        // The list already shows the new point without a manual result handover, so it refreshes
        // while the form is open.
        assertEquals(1, ((BaseRecyclerAdapter<?>) ((RecyclerView) list.findViewById(R.id.swipe_target)).getAdapter()).getDataCount());
    }

    @Test
    public void aSavedPointsRowShowsItsName() throws Exception {
        RoutePointListActivity list = openPointList(storeRoute());
        create(list, R.string.title_text_ddlr);
        CreatePointActivity form = next(list, CreatePointActivity.class);
        type(form, R.id.et_point_name, "dk-21");
        form.findViewById(R.id.btn_sure_exit).performClick();
        idle();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // RecyclerView creates no child views until it is measured and laid out; measure(0, 0)
        // passes unspecified specs, and the layout gives a 1000 by 2000 area.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The row shows the upper-cased name, "DK-21" for the typed "dk-21".
        assertEquals("DK-21", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_测点名称)).getText().toString());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps an entry of the point list's create menu. */
    private static void create(RoutePointListActivity list, int entry) {
        // The menu opens as a dialog, so the looper has to run before its row can be found by
        // text.
        list.findViewById(R.id.iv_create).performClick();
        idle();
        tapInDialog(list.getString(entry));
    }

    /** Taps an entry of the point list's more menu. */
    private static void more(RoutePointListActivity list, int entry) {
        list.findViewById(R.id.iv_more).performClick();
        idle();
        tapInDialog(list.getString(entry));
    }

    @Test
    public void pointUploadWaitsForTheOwnedFeatureAndDownloadBringsPointsBack() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        RoutePointDao dao = PocketHub.getEntityDao(list).routePointDao;
        // The point is written straight to the database, so the list may not show it; upload and
        // visibility are checked through the database only.
        RoutePointHelper.createRoutePoint(dao, "JC-1", route.clientId, TYPE);
        more(list, R.string.upload);
        // The first, offline sign-in lacks the upload feature, so upload stops with a toast and
        // the point stays visible.
        assertEquals(list.getString(R.string.permission_no_feature), ShadowToast.getTextOfLatestToast());
        assertTrue(points(route).get(0).visible);

        // Signing in again with true gives a user for whom upload goes ahead on the same open
        // list.
        ProjectTestSupport.signIn(true);
        more(list, R.string.upload);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ProjectTestSupport.waitFor(() -> list.getString(R.string.toast_upload_ok).equals(ShadowToast.getTextOfLatestToast()));
        // An uploaded point is marked not visible rather than deleted.
        assertFalse(points(route).get(0).visible);

        // With the local table emptied, the only source of the point is the server copy made by
        // the upload.
        dao.deleteAll();
        more(list, R.string.download);
        ProjectTestSupport.waitFor(() -> points(route).size() == 1);
        assertEquals("JC-1", points(route).get(0).type);
    }

    @Test
    public void aDownloadTheServerTurnsAwayIsReportedAsFailed() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        // the server has ended the user's session, so it turns the point lists away
        ProjectTestSupport.server.store.remove("sessions", s -> ProjectTestSupport.userId.equals(s.get("user_id").getAsString()));
        more(list, R.string.download);
        // The failure is seen only as the download-error toast, which is polled because the
        // request finishes off the main thread.
        ProjectTestSupport.waitFor(() -> list.getString(R.string.error_down).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aScannedBarcodeBecomesAPointAndALocalPointIsDeleted() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        create(list, R.string.title_text_pldrcj);
        PointImportActivity importer = next(list, PointImportActivity.class);
        importer.findViewById(R.id.btn_scan_barcode).performClick();
        idle();
        Intent scan = shadowOf(importer).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(importer).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "jc-5,1,2,3"));
        idle();
        importer.findViewById(R.id.iv_more).performClick();
        idle();
        // next() already took the import screen's intent from the queue, so its own getIntent
        // stands in as the request being answered.
        shadowOf(list).receiveResult(importer.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertEquals("JC-5", points(route).get(0).type);

        RecyclerView rows = list.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Every row with a delete button is tapped, though a single point is expected here.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View delete = rows.getChildAt(i).findViewById(R.id.iv_delete);
            if (delete != null) delete.performClick();
        }
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The delete finishes after a delay on the main looper, so the clock is moved 600 ms
        // before the database and adapter are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(0, points(route).size());
        // The adapter is emptied along with the database row, so the list needs no reload.
        assertEquals(0, ((BaseRecyclerAdapter<?>) rows.getAdapter()).getDataCount());
    }

    /** Scans the code on the import screen the list opens and brings the import back to the list. */
    private static void scanAndImport(RoutePointListActivity list, String code) {
        create(list, R.string.title_text_pldrcj);
        PointImportActivity importer = next(list, PointImportActivity.class);
        importer.findViewById(R.id.btn_scan_barcode).performClick();
        idle();
        // Same handover as in the barcode test: the scanner's result goes to the import screen,
        // and the import screen's intent is reused for the list.
        shadowOf(importer).receiveResult(shadowOf(importer).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", code));
        idle();
        importer.findViewById(R.id.iv_more).performClick();
        idle();
        shadowOf(list).receiveResult(importer.getIntent(), Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void aDeletedPointIsImportedAgain() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        scanAndImport(list, "jc-5,1,2,3");
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // After the first import the route holds exactly one point, so the first row is that
        // point.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(0, points(route).size());

        // Importing the same code again after the delete adds the point back, so a deleted point
        // does not count as taken.
        scanAndImport(list, "jc-5,1,2,3");
        assertEquals(1, points(route).size());
        assertEquals("JC-5", points(route).get(0).type);
    }

    @Test
    public void pointsImportedFromTwoFilesStayApart() throws Exception {
        Route route = storeRoute();
        try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "a.txt"))) {
            // a.txt ends without a newline; if the files were joined as they stand, its last line
            // would run into b.txt's first.
            writer.write("jc-1,1,2,3");
        }
        try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "b.txt"))) {
            writer.write("jc-2,4,5,6\n");
        }
        RoutePointListActivity list = openPointList(route);
        create(list, R.string.title_text_pldrcj);
        PointImportActivity importer = next(list, PointImportActivity.class);
        importer.findViewById(R.id.btn_import).performClick();
        FileSelectionActivity selector = next(importer, FileSelectionActivity.class);
        ListView files = selector.findViewById(R.id.directorySelectionList);
        for (int i = 0; i < files.getCount(); i++) {
            // Every .txt entry is clicked, so both files are picked in one selection.
            if (String.valueOf(files.getAdapter().getItem(i)).endsWith(".txt")) {
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
            }
        }
        selector.findViewById(R.id.ok).performClick();
        idle();
        shadowOf(importer).receiveResult(shadowOf(importer).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        idle();
        importer.findViewById(R.id.iv_more).performClick();
        idle();
        shadowOf(list).receiveResult(importer.getIntent(), Activity.RESULT_OK, null);
        idle();

        List<RoutePoint> points = points(route);
        assertEquals(2, points.size());
        // An altitude of 3.0 for the first point and the name JC-2 for the second show that the
        // two lines were read separately.
        assertEquals(3.0, points.get(0).altitude, 1e-9);
        assertEquals("JC-2", points.get(1).type);
    }

    @Test
    public void pointsEnteredByPrefixAndNumberCountOnFromTheLastOne() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        create(list, R.string.title_text_ddzhlr);
        CreatePointActivity form = next(list, CreatePointActivity.class);

        type(form, R.id.et_prefix, "jc-");
        type(form, R.id.et_sequence, "7");
        type(form, R.id.et_x_value, "1");
        type(form, R.id.et_y_value, "2");
        type(form, R.id.et_z_value, "3");
        form.findViewById(R.id.btn_sure_next).performClick();
        idle();
        // After saving JC-7 from prefix "jc-" and number 7, the form moves on to the next number
        // and shows JC-8.
        assertEquals("JC-8", ((TextView) form.findViewById(R.id.tv_point_name)).getText().toString());
        // Save and exit stores the shown JC-8 as well before finishing, which gives the two points
        // below.
        form.findViewById(R.id.btn_sure_exit).performClick();
        idle();

        List<RoutePoint> points = points(route);
        assertEquals(2, points.size());
        assertEquals("JC-7", points.get(0).type);
        assertEquals(2.0, points.get(0).latitude, 1e-9);
        assertEquals("JC-8", points.get(1).type);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aNumberTooLargeForTheSequenceKeepsTheLastOne() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        create(list, R.string.title_text_ddzhlr);
        CreatePointActivity form = next(list, CreatePointActivity.class);

        type(form, R.id.et_prefix, "jc-");
        type(form, R.id.et_sequence, "7");
        // 99999999999 is above 2147483647, so the field no longer gives a usable number and the
        // last valid one, 7, stays in force.
        type(form, R.id.et_sequence, "99999999999");
        form.findViewById(R.id.btn_sure_next).performClick();
        idle();

        assertEquals("JC-7", points(route).get(0).type);
        // Saving used the kept 7, storing JC-7 and then showing JC-8 as the next name.
        assertEquals("JC-8", ((TextView) form.findViewById(R.id.tv_point_name)).getText().toString());
    }

    @Test
    public void aPrefixWhoseLastPointHasALongNumberStartsAtOne() throws Exception {
        Route route = storeRoute();
        RoutePointListActivity list = openPointList(route);
        create(list, R.string.title_text_ddlr);
        CreatePointActivity single = next(list, CreatePointActivity.class);
        // Stored upper-cased as P20240101001, whose digits after the prefix are far too many to
        // count on from.
        type(single, R.id.et_point_name, "p20240101001");
        single.findViewById(R.id.btn_sure_exit).performClick();
        idle();
        create(list, R.string.title_text_ddzhlr);
        CreatePointActivity form = next(list, CreatePointActivity.class);

        type(form, R.id.et_prefix, "p");

        // Typing only the prefix fills the number: the last P point's number is too large to
        // continue, so counting starts at 1.
        assertEquals("1", ((TextView) form.findViewById(R.id.et_sequence)).getText().toString());
        assertEquals("P1", ((TextView) form.findViewById(R.id.tv_point_name)).getText().toString());
    }

    @Test
    public void anEditedPointKeepsItsNameAndTakesNewCoordinates() throws Exception {
        Route route = storeRoute();
        RoutePointDao dao = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication()).routePointDao;
        RoutePointHelper.createRoutePoint(dao, "JC-3", route.clientId, TYPE);
        RoutePointListActivity list = openPointList(route);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The point was inserted before the list opened, so it is loaded as the first row.
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        CreatePointActivity form = next(list, CreatePointActivity.class);
        // The form opens in edit mode holding the point's name, which keeps the point's identity.
        assertEquals("JC-3", ((TextView) form.findViewById(R.id.et_point_name)).getText().toString());

        type(form, R.id.et_x_value, "7.5");
        type(form, R.id.et_y_value, "8.5");
        type(form, R.id.et_z_value, "9.5");
        // In edit mode the plain confirm button saves the changes and finishes the form with a
        // result.
        form.findViewById(R.id.btn_sure).performClick();
        idle();
        assertTrue(form.isFinishing());
        // The form's result is passed to the list by hand, and the list updates its row from it.
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();

        List<RoutePoint> points = points(route);
        assertEquals(1, points.size());
        assertEquals("JC-3", points.get(0).type);
        assertEquals(8.5, points.get(0).latitude, 1e-9);
        // The adapter item carries the new altitude, so the row was updated in place and not only
        // in the database.
        assertEquals(9.5, ((RoutePoint) ((BaseRecyclerAdapter<?>) rows.getAdapter()).getItem(0)).altitude, 1e-9);
    }

    /** Stands for the screen that asked for points: keeps what the select screen posts. */
    public static final class Chosen {
        /**
         * Holds the data of the last event with code 175; it stays null if no such event arrives.
         */
        List<?> points;

        @Subscribe
        public void onEvent(EventMessages.TypedEvent event) {
            // Events with other codes are ignored, so other posts on the default bus cannot
            // overwrite the chosen points.
            if (event.code == 175) points = (List<?>) event.data;
        }
    }

    @Test
    public void chosenPointsGoBackToTheScreenThatAskedForThem() throws Exception {
        Route route = storeRoute();
        RoutePointDao dao = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication()).routePointDao;
        RoutePointHelper.createRoutePoint(dao, "JC-1", route.clientId, TYPE);
        RoutePointHelper.createRoutePoint(dao, "JC-2", route.clientId, TYPE);
        Chosen receiver = new Chosen();
        // The receiver must be registered before the select screen confirms, or the posted list
        // would not reach it.
        EventBus.getDefault().register(receiver);
        RoutePointListSelectActivity select = openSelect(route);
        RecyclerView rows = select.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, ((BaseRecyclerAdapter<?>) rows.getAdapter()).getDataCount());
        // Clicking a row toggles its point's choice; position 1 picks the second point only.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The more button confirms: it posts the chosen points and finishes with RESULT_OK.
        select.findViewById(R.id.iv_more).performClick();
        idle();
        // Unregistering keeps the receiver from catching events of later tests on the shared
        // default bus.
        EventBus.getDefault().unregister(receiver);

        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        List<?> chosen = receiver.points;
        assertEquals(1, chosen.size());
        // The posted list holds the very adapter item of row 1.
        assertEquals(((BaseRecyclerAdapter<?>) rows.getAdapter()).getItem(1), chosen.get(0));
    }

    @Test
    public void aRowScrolledIntoViewShowsOnlyItsOwnPointAsChosen() throws Exception {
        Route route = storeRoute();
        RoutePointDao dao = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication()).routePointDao;
        for (int i = 1; i <= 30; i++) RoutePointHelper.createRoutePoint(dao, "JC-" + i, route.clientId, TYPE);
        Chosen receiver = new Chosen();
        EventBus.getDefault().register(receiver);
        RoutePointListSelectActivity select = openSelect(route);
        RecyclerView rows = select.findViewById(R.id.swipe_target);
        // An exact 300-pixel height shows only a few of the 30 rows, so scrolling has to recycle
        // row views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 300);
        // Only the point at adapter position 0 is chosen.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        // scrolled down and back row by row, the rows shown reuse the views of rows scrolled away
        for (int dy : new int[]{60, -60}) {
            for (int step = 0; step < 30; step++) {
                rows.scrollBy(0, dy);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    View row = rows.getChildAt(i);
                    // Each shown row is checked only if it is position 0. A recycled view that
                    // once showed row 0 must come back unchecked when it is bound to another
                    // point.
                    assertEquals(rows.getChildAdapterPosition(row) == 0, ((CheckBox) row.findViewById(R.id.item_cb)).isChecked());
                }
            }
        }
        idle();
        select.findViewById(R.id.iv_more).performClick();
        idle();
        EventBus.getDefault().unregister(receiver);

        // The scrolling chose nothing extra: exactly the first point is posted.
        assertEquals(1, receiver.points.size());
        assertEquals(((BaseRecyclerAdapter<?>) rows.getAdapter()).getItem(0), receiver.points.get(0));
    }

    private static RoutePointListSelectActivity openSelect(Route route) {
        // The select screen gets the route's client id, while the list is opened by database id.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        RoutePointListSelectActivity.startRoutePointSelect(host, route.clientId, TYPE);
        return next(host, RoutePointListSelectActivity.class);
    }
}
