/*
 * Robolectric tests that drive the round screens against the app's database, and for signed-in
 * cases against the server through ProjectTestSupport and the web SDK calls. Each test seeds data
 * first, either with storeRoute plus RouteRoundCreateTask or by bringing a project down through
 * openProject. It then starts a screen from a plain FragmentActivity host and takes the started
 * screen with next. Rows are reached through laidOut, shown and row, and a test must lay a list
 * out before asking it for a view holder. Clicks that post work need idle, and confirm presses the
 * dialog they raise.
 */
package com.soldelio.pocket.ui.business.route;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.core.attachment.AttachmentUploader;
import com.soldelio.pocket.core.calc.RouteRoundCreateTask;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.attachment.activity.AttachmentScreensTest;
import com.soldelio.pocket.ui.attachment.activity.CreateAttachmentActivity;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundManageDBActivity;
import com.soldelio.pocket.ui.business.station.activity.StationFileListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.level.LevelSurveyLineActivity;

import com.soldelio.web.sdk.route.CheckRouteDataRoundTerminal;
import com.soldelio.web.sdk.route.GetRouteDataRounds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * A route's local data rounds, keyed by the route's client id as the round tasks store them (a
 * route made on the server is named after its project, so name and client id differ): the round
 * list the settlement console opens lists, creates, opens, deletes and uploads rounds (a control
 * network's rounds open their stations and go up from there, not from the list); the project
 * list opens the round stored for the route; the round manager of the levelling line screen lists
 * the route's rounds and deletes one, and deleting the open one closes the line screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class LocalRoundScreensTest {
    /**
     * Round type the settlement rounds are made and listed with; the first test shows that a round
     * of another type on the same route is left out of the list.
     */
    private static final String TYPE = "GB50479-2009-02";

    /**
     * Runs after every test, undoing the sign-in that storeRoute or openProject performs, so the
     * next test signs in afresh.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    private static RecyclerView laidOut(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1400);
        return rows;
    }

    /**
     * Reads the adapter's data count rather than the RecyclerView's child count, so it works
     * before any layout and while rows are still loading.
     */
    private static int shown(Activity screen) {
        return ((BaseRecyclerAdapter<?>) ((RecyclerView) screen.findViewById(R.id.swipe_target)).getAdapter()).getDataCount();
    }

    /** The project list of the type with the project of that name brought down from the server and tapped. */
    private static ProjectListActivity openProject(String name, String type) throws Exception {
        // The boolean passed here is the same flag storeRoute forwards. This helper always passes
        // false.
        ProjectTestSupport.signIn(false);
        ProjectTestSupport.createOnServer(name, type);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // startForType starts the list from the host; next then builds that started screen so the
        // test can act on it.
        ProjectListActivity.startForType(host, type);
        ProjectListActivity projects = next(host, ProjectListActivity.class);
        projects.findViewById(R.id.iv_download).performClick();
        // The download runs asynchronously, so waitFor polls until exactly one project shows; the
        // helper assumes the server holds only the project just made for this type.
        ProjectTestSupport.waitFor(() -> shown(projects) == 1);
        return projects;
    }

    /** The round list of a route as the settlement console's upload tile opens it. */
    private static RouteDataRoundListActivity openRounds(ProjectEntity project, Route route) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started for a result with request code 114, as the console's tile would, so the list has
        // a caller to return to.
        host.startActivityForResult(RouteDataRoundListActivity.createIntent(host, project, route, TYPE), 114);
        return next(host, RouteDataRoundListActivity.class);
    }

    /**
     * Presses the positive button of the newest dialog; it throws a ClassCastException if that
     * dialog is not a MaterialDialog, so callers idle first to let the dialog appear.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Signs in, then a settlement project with its route, stored as the project sync stores them. */
    private static Route storeRoute(boolean online, ProjectEntity project) throws Exception {
        ProjectTestSupport.signIn(online);
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        // Fills in the caller's project object in place, so the test can later pass that same
        // object to openRounds. The fresh UUID keeps rows apart from those of other tests.
        project.clientId = UUID.randomUUID().toString();
        // The name takes the first four characters of the UUID, for example "Yard 3f2a".
        project.projectName = "Yard " + project.clientId.substring(0, 4);
        project.projectType = "2";
        session.projectEntityDao.insert(project);
        Route route = new Route();
        // The route gets its own UUID while its name copies the project name, so name and client
        // id always differ here.
        route.clientId = UUID.randomUUID().toString();
        route.name = project.projectName;
        session.routeDao.insert(route);
        return route;
    }

    /**
     * Casts the adapter item at that position; this is only valid on screens whose list holds
     * RouteDataRound items.
     */
    private static RouteDataRound row(Activity screen, int position) {
        return (RouteDataRound) ((BaseRecyclerAdapter<?>) ((RecyclerView) screen.findViewById(R.id.swipe_target)).getAdapter()).getItem(position);
    }

    @Test
    public void theRouteRoundsAreListedAndANewOneOpensItsFiles() throws Exception {
        ProjectEntity project = new ProjectEntity();
        Route route = storeRoute(false, project);
        Application app = RuntimeEnvironment.getApplication();
        // Four rounds are made: two match this route and TYPE, one has another type, and one
        // another route, so the list must filter on both to show 2.
        new RouteRoundCreateTask(app, 0, route.clientId, TYPE).call();
        new RouteRoundCreateTask(app, 1, route.clientId, TYPE).call();
        new RouteRoundCreateTask(app, 0, route.clientId, "GB50479-2009-04").call();
        new RouteRoundCreateTask(app, 0, "other-route", TYPE).call();

        RouteDataRoundListActivity rounds = openRounds(project, route);
        assertEquals(2, shown(rounds));
        // Opening the list must start nothing by itself.
        assertNull(shadowOf(rounds).getNextStartedActivity());

        rounds.findViewById(R.id.btn_create).performClick();
        ProjectTestSupport.waitFor(() -> shown(rounds) == 3);
        // getNextStartedActivity removes the intent it returns, so the read at 167 sees only the
        // intent from the row tap.
        Intent files = shadowOf(rounds).getNextStartedActivity();
        assertEquals(StationFileListActivity.class.getName(), files.getComponent().getClassName());
        RouteDataRound created = files.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        // A created round carries the route's client id in location and its type in description.
        assertEquals(route.clientId, created.location);
        assertEquals(TYPE, created.description);

        // Position 2 is the third row, which the create step just added.
        laidOut(rounds).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Lets the click's posted work run before the started intent is read.
        idle();
        files = shadowOf(rounds).getNextStartedActivity();
        assertEquals(row(rounds, 2).name, ((RouteDataRound) files.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND")).name);
    }

    /** A data file of the round: the round's download makes such a record, which the upload sends. */
    private static Attachment dataFile(RouteDataRound round) throws Exception {
        // Every call writes the same level.dat, so two records made in one test share one file on
        // disk.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "level.dat");
        // "A 1.234" is 7 bytes, which is why the file list shows "7B" at 201.
        Files.write(file.toPath(), "A 1.234".getBytes());
        Attachment attachment = new Attachment();
        attachment.key = UUID.randomUUID().toString();
        // entityId holds the round's name under entity class 30; the queries at 221 and 309 look
        // files up by these same values.
        attachment.entityClass = 30;
        attachment.entityId = round.name;
        attachment.filePath = file.getPath();
        attachment.extensionName = ".dat";
        attachment.originalName = "level";
        attachment.storageName = attachment.key;
        // The size comes from the file just written, cast to int.
        attachment.size = (int) file.length();
        return attachment;
    }

    @Test
    public void aTappedRoundListsItsDataFiles() throws Exception {
        ProjectEntity project = new ProjectEntity();
        Route route = storeRoute(true, project);
        // Makes the round on the server, uploads a data file for it, then copies the round to the
        // phone so the list has a row to tap.
        RouteDataRound round = CloudRoundScreensTest.onServer(TYPE, route, 0);
        assertTrue(AttachmentUploader.uploadAttachments(Collections.singletonList(dataFile(round)), round));
        CloudRoundScreensTest.toPhone(CloudRoundScreensTest.open(route, TYPE, 1), round);

        RouteDataRoundListActivity rounds = openRounds(project, route);
        laidOut(rounds).findViewHolderForAdapterPosition(0).itemView.performClick();
        StationFileListActivity files = next(rounds, StationFileListActivity.class);
        RecyclerView rows = laidOut(files);
        assertEquals(1, shown(files));
        assertEquals("level.dat", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("7B", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_file_size)).getText().toString());
        Attachment copied = (Attachment) ((BaseRecyclerAdapter<?>) rows.getAdapter()).getItem(0);
        // The phone-side attachment's file must hold the original content, so the copy brought
        // down the data and not only the record.
        assertEquals("A 1.234", new String(Files.readAllBytes(new File(copied.filePath).toPath())));
    }

    @Test
    public void aFileCreatedFromARoundsFileListBelongsToTheRound() throws Exception {
        // Write permission and a file in external storage let the attachment picker find
        // sketch.pdf.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Files.write(new File(Environment.getExternalStorageDirectory(), "sketch.pdf").toPath(), "sketch".getBytes());
        ProjectEntity project = new ProjectEntity();
        Route route = storeRoute(false, project);
        RouteDataRound round = new RouteRoundCreateTask(RuntimeEnvironment.getApplication(), 0, route.clientId, TYPE).call();
        RouteDataRoundListActivity rounds = openRounds(project, route);
        laidOut(rounds).findViewHolderForAdapterPosition(0).itemView.performClick();
        StationFileListActivity files = next(rounds, StationFileListActivity.class);
        files.findViewById(R.id.iv_create).performClick();
        CreateAttachmentActivity screen = next(files, CreateAttachmentActivity.class);
        AttachmentScreensTest.pick(screen, "sketch.pdf");
        screen.findViewById(R.id.btn_upload).performClick();
        idle();
        // Exactly one attachment of class 30 is keyed by the round's name, so the new file joined
        // this round.
        assertEquals(1, AttachmentQueries.queryByTypeAndKey(PocketHub.getEntityDao(files).attachmentDao, 30, round.name).size());
    }

    @Test
    public void aDataFileGoneFromThePhoneFailsTheUploadThoughALaterOneGoesUp() throws Exception {
        ProjectEntity project = new ProjectEntity();
        Route route = storeRoute(true, project);
        RouteDataRound round = CloudRoundScreensTest.onServer(TYPE, route, 0);
        Attachment gone = dataFile(round);
        // This path is never written, so the first record points at a file that does not exist.
        gone.filePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "removed.dat").getPath();
        // The call returns false when any file is missing, even though the second record's file
        // exists; only that overall result is checked.
        assertFalse(AttachmentUploader.uploadAttachments(Arrays.asList(gone, dataFile(round)), round));
    }

    @Test
    public void aRowScrolledFromACopiedRoundToALocalOneDropsTheCopysLabel() throws Exception {
        ProjectEntity project = new ProjectEntity();
        Route route = storeRoute(true, project);
        RouteDataRound round = CloudRoundScreensTest.onServer(TYPE, route, 0);
        assertTrue(AttachmentUploader.uploadAttachments(Collections.singletonList(dataFile(round)), round));
        CloudRoundScreensTest.toPhone(CloudRoundScreensTest.open(route, TYPE, 1), round);
        // Adds a local round beside the copied one, so the list holds one of each.
        new RouteRoundCreateTask(RuntimeEnvironment.getApplication(), 1, route.clientId, TYPE).call();

        RouteDataRoundListActivity rounds = openRounds(project, route);
        RecyclerView rows = laidOut(rounds);
        assertEquals(2, shown(rounds));
        // Row order is not assumed; the copy's position is found by name, and 1 - copy is the
        // other of the two rows.
        int copy = row(rounds, 0).name.equals(round.name) ? 0 : 1;
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(copy);
        TextView label = holder.itemView.findViewById(R.id.tv_uploaded);
        assertEquals(rounds.getString(R.string.route_data_round_achievement), label.getText().toString());

        // scrolling hands the copy's row to the local round
        rows.getAdapter().bindViewHolder(holder, 1 - copy);
        // Rebinding the same holder to the local round must clear the label, or a recycled row
        // would keep the copy's text.
        assertEquals("", label.getText().toString());
    }

    @Test
    public void aLongPressedRoundIsDeletedWithItsStations() throws Exception {
        ProjectEntity project = new ProjectEntity();
        Route route = storeRoute(false, project);
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = PocketHub.getEntityDao(app);
        RouteDataRound kept = new RouteRoundCreateTask(app, 0, route.clientId, TYPE).call();
        RouteDataRound gone = new RouteRoundCreateTask(app, 1, route.clientId, TYPE).call();
        SurveyStation station = new SurveyStation();
        // The station is tied to the round only through its remark, which is what findStations
        // searches at 280.
        station.code = "ST-" + gone.name;
        station.remark = gone.name;
        session.surveyStationDao.insert(station);

        RouteDataRoundListActivity rounds = openRounds(project, route);
        RecyclerView rows = laidOut(rounds);
        // The round to delete is located by name, because row order is not fixed.
        rows.findViewHolderForAdapterPosition(gone.name.equals(row(rounds, 0).name) ? 0 : 1).itemView.performLongClick();
        idle();
        // The menu entry is found by its text, the delete label followed by the round label.
        tapInDialog(rounds.getString(R.string.list_function_common_delete) + rounds.getString(R.string.field_name_round));
        confirm();
        idle();

        assertEquals(1, shown(rounds));
        assertEquals(kept.name, row(rounds, 0).name);
        assertNull(RouteRoundUtils.findRoundById(session.routeDataRoundDao, gone.name));
        // Deleting the round also removed the station whose remark named it.
        assertEquals(0, SurveyStationHelper.findStations(session.surveyStationDao, gone.name).size());
    }

    @Test
    public void finishedRoundsGoUpOnlyWithTheirFilesAndThenLeaveThePhone() throws Exception {
        ProjectEntity project = new ProjectEntity();
        Route route = storeRoute(true, project);
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = PocketHub.getEntityDao(app);
        RouteDataRound round = new RouteRoundCreateTask(app, 0, route.clientId, TYPE).call();
        RouteDataRoundListActivity rounds = openRounds(project, route);
        // The first upload has no data file, so it must be refused.
        rounds.findViewById(R.id.btn_upload).performClick();
        idle();
        confirm();
        // Expected start of the refusal text: the round's code, then the attachment title, then
        // the is-null string.
        String refused = round.code + rounds.getString(R.string.attachment_title) + rounds.getString(R.string.is_null);
        // The upload is asynchronous; the type check comes before the cast, so polling never fails
        // on another kind of dialog.
        ProjectTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && String.valueOf(
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()).startsWith(refused));
        // After the refusal the server has no round, and the phone still lists it.
        assertEquals(0, new GetRouteDataRounds(route.clientId, TYPE).call().blockingFirst().data.items.size());
        assertEquals(1, shown(rounds));

        // Inserting a data file record is what lets the second upload go through.
        PocketHub.getEntityDao(app).attachmentDao.insert(dataFile(round));
        rounds.findViewById(R.id.btn_upload).performClick();
        idle();
        confirm();
        // The round leaves the list once the upload has finished.
        ProjectTestSupport.waitFor(() -> shown(rounds) == 0);

        assertEquals(rounds.getString(R.string.round_upload_complete), ShadowToast.getTextOfLatestToast());
        // The server round's client id equals the local round's name, and the terminal check
        // counts the one data file sent.
        assertEquals(round.name, new GetRouteDataRounds(route.clientId, TYPE).call().blockingFirst().data.items.get(0).clientId);
        assertEquals(1L, (long) new CheckRouteDataRoundTerminal(round.name).call().blockingFirst().data.surveyDataFileCount);
        // The round's local attachment records are deleted after the upload.
        assertEquals(0, AttachmentQueries.countByKey(session.attachmentDao, round.name));
    }

    /** The round list of a control-network route (shared or not) with the two rounds the app makes for it. */
    private static RouteDataRoundListActivity openCpiiiRounds(boolean shared) throws Exception {
        ProjectEntity project = new ProjectEntity();
        // The shared flag is passed to storeRoute as its sign-in flag.
        Route route = storeRoute(shared, project);
        Application app = RuntimeEnvironment.getApplication();
        new RouteRoundCreateTask(app, 0, route.clientId, "cpiii_survey").call();
        new RouteRoundCreateTask(app, 1, route.clientId, "cpiii_survey").call();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started without a request code, unlike openRounds.
        host.startActivity(RouteDataRoundListActivity.createIntent(host, project, route, "cpiii_survey"));
        return next(host, RouteDataRoundListActivity.class);
    }

    @Test
    public void aControlNetworkRoundOpensItsStationsAndIsNotUploadedFromTheList() throws Exception {
        RouteDataRoundListActivity rounds = openCpiiiRounds(true);

        assertFalse(rounds.findViewById(R.id.btn_upload).isEnabled());
        RecyclerView rows = laidOut(rounds);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The long-press menu offers deleting a survey but no upload entry, matching the disabled
        // upload button checked at 328.
        assertNotNull(RoutePointScreensTest.find(menu, rounds.getString(R.string.list_function_common_delete) + rounds.getString(R.string.field_name_survey)));
        assertNull(RoutePointScreensTest.find(menu, rounds.getString(R.string.list_function_common_upload) + rounds.getString(R.string.field_name_survey)));
        // Dismissed so that later dialog lookups do not find this menu.
        ShadowDialog.getLatestDialog().dismiss();

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent stations = shadowOf(rounds).getNextStartedActivity();
        assertEquals(StationListActivity.class.getName(), stations.getComponent().getClassName());
        // A control-network round opens its station list, not the file list.
        assertEquals(row(rounds, 0).name, ((RouteDataRound) stations.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND")).name);
    }

    @Test
    public void deletingTheOpenRoundClosesItsStationsAndTheRoundList() throws Exception {
        RouteDataRoundListActivity rounds = openCpiiiRounds(false);
        String open = row(rounds, 0).name;
        laidOut(rounds).findViewHolderForAdapterPosition(0).itemView.performClick();
        StationListActivity stations = next(rounds, StationListActivity.class);

        stations.findViewById(R.id.iv_manage).performClick();
        RouteDataRoundManageDBActivity manager = next(stations, RouteDataRoundManageDBActivity.class);
        RecyclerView rows = laidOut(manager);
        // The open round is found by name in the manager, whose order may differ from the round
        // list.
        int position = open.equals(((RouteDataRound) ((BaseRecyclerAdapter<?>) rows.getAdapter()).getItem(0)).name) ? 0 : 1;
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_delete).performClick();
        idle();
        confirm();
        idle();

        assertNull(RouteRoundUtils.findRoundById(PocketHub.getEntityDao(rounds).routeDataRoundDao, open));
        // Deleting the open round finishes both the station screen and the round list that opened
        // it.
        assertTrue(stations.isFinishing());
        assertTrue(rounds.isFinishing());
    }

    /** The route the server made for the project of that name (the database outlives a test). */
    private static Route route(DaoSession session, String name) {
        // greenDAO's unique() throws if more than one route has this name and returns null if none
        // does, so each name is used by one test only.
        return session.routeDao.queryBuilder().where(RouteDao.Properties.name.eq(name)).unique();
    }

    @Test
    public void aTraverseProjectOpensTheRoundStoredForItsRoute() throws Exception {
        ProjectListActivity projects = openProject("Ring road", "9");
        DaoSession session = PocketHub.getEntityDao(projects);
        Route route = route(session, "Ring road");
        // The server-made route's name and client id differ, so a lookup by name would miss the
        // stored round.
        assertNotEquals(route.name, route.clientId);
        // Stored before the tap, so the tap must find this round.
        RouteDataRound stored = new RouteRoundCreateTask(projects, 0, route.clientId, "traverse").call();

        laidOut(projects).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent stations = shadowOf(projects).getNextStartedActivity();
        assertEquals(StationListActivity.class.getName(), stations.getComponent().getClassName());
        RouteDataRound opened = stations.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        assertEquals(stored.name, opened.name);
        // Still exactly one traverse round: the tap opened the stored round and created none.
        assertEquals(1, RouteRoundUtils.findRounds(session.routeDataRoundDao, route.clientId, "traverse").size());
    }

    @Test
    public void theLineScreensRoundManagerListsAndDeletesTheRoutesRounds() throws Exception {
        ProjectListActivity projects = openProject("Benchmarks", "11");
        // Tapping a type-11 project opens the levelling line screen.
        laidOut(projects).findViewHolderForAdapterPosition(0).itemView.performClick();
        LevelSurveyLineActivity lines = next(projects, LevelSurveyLineActivity.class);
        DaoSession session = PocketHub.getEntityDao(lines);
        String routeKey = route(session, "Benchmarks").clientId;

        lines.findViewById(R.id.rl_branch).findViewById(R.id.iv_create).performClick();
        idle();
        // Confirming the create dialog adds a round, so the line screen must already have had one,
        // giving 2.
        confirm();
        idle();
        assertEquals(2, RouteRoundUtils.findRounds(session.routeDataRoundDao, routeKey, "leveling_surveying").size());

        lines.findViewById(R.id.rl_branch).findViewById(R.id.iv_manage).performClick();
        RouteDataRoundManageDBActivity manager = next(lines, RouteDataRoundManageDBActivity.class);
        assertEquals(2, shown(manager));
        RecyclerView rows = laidOut(manager);
        // Of the two rows only the one not open on the line screen gets a delete click, so a
        // single confirm follows the loop.
        for (int i = 0; i < 2; i++) {
            RouteDataRound round = (RouteDataRound) ((BaseRecyclerAdapter<?>) rows.getAdapter()).getItem(i);
            if (!round.name.equals(lines.currentRound.name)) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_delete).performClick();
        }
        idle();
        confirm();
        idle();
        // One round is left, and it is the one the line screen has open.
        assertEquals(1, shown(manager));
        assertEquals(lines.currentRound.name, RouteRoundUtils.findRounds(session.routeDataRoundDao, routeKey, "leveling_surveying").get(0).name);

        // deleting the round the line screen has open closes that screen too
        laidOut(manager).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        idle();
        confirm();
        idle();
        // Once the last round is gone the manager is empty and the line screen is finishing.
        assertEquals(0, shown(manager));
        assertTrue(lines.isFinishing());
    }
}
