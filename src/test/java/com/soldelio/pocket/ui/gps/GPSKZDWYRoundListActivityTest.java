/*
 * Drives the GPS control-point round list, GPSKZDWYRoundListActivity, from launch to upload and
 * export. A plain activity calls launch, and each next screen is built from the intent the
 * previous one started. One test shows that an empty round opens the record editor by itself,
 * while a round with a record does not. The long test signs in to the stub backend with the upload
 * feature granted and enters a record and its station section through two editors. It then checks
 * that the upload reaches the backend and that the export writes one JSON file. clickText taps
 * dialog entries by their text.
 */
package com.soldelio.pocket.ui.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.domain.model.ModelEntry;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.widget.PitRound;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Store;
import com.soldelio.web.sdk.auth.FunctionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The GPS control-point round list as the project list opens it: a round with no records yet
 * goes straight to the record editor; a record entered there is listed and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class GPSKZDWYRoundListActivityTest {

    @Test
    public void emptyRoundOpensTheRecordEditor() {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = PocketHub.getEntityDao(app);
        Route route = new Route();
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "gps-round";
        session.routeDataRoundDao.insert(round);

        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts an intent from the calling activity. The test takes that intent back
        // and builds the list from it.
        GPSKZDWYRoundListActivity.launch(projects, route.id, round.id);
        Intent started = shadowOf(projects).getNextStartedActivity();
        GPSKZDWYRoundListActivity list = Robolectric.buildActivity(GPSKZDWYRoundListActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The round has no records yet, so once loading has run the list itself has started the
        // editor.
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(GPSKZDWYViewActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the round by its row id. -1 is only the fallback if the extra is
        // missing.
        assertEquals(round.id.longValue(), editor.getLongExtra("ROUTE_DATA_ROUND", -1));
    }

    /** A record and its session entered in the editor are listed in the round, and the list's upload sends it to the backend and its export writes it to a file. */
    @Test
    public void entersARecordThenUploadsAndExportsIt() throws Exception {
        BackendServer server = SignedIn.server();
        User user = SignedIn.as(server, "gps1");
        // The feature is granted for a day (86,400,000 ms) from now, so it stays valid for the
        // whole test.
        server.accounts.grantFeature(user.getId(), "gps_upload", System.currentTimeMillis() + 86_400_000L);
        // Settings fetched from the stub backend are saved before the list opens, together with
        // the permission state.
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);
        PermissionChecker.savePermissionState(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        route.clientId = "route-g";
        route.name = "route-g";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "gps-round-u";
        // The round's location is set to the route's client id and name.
        round.location = "route-g";
        session.routeDataRoundDao.insert(round);

        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        GPSKZDWYRoundListActivity.launch(projects, route.id, round.id);
        GPSKZDWYRoundListActivity list = Robolectric.buildActivity(GPSKZDWYRoundListActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        PitRound.idle();
        GPSKZDWYViewActivity editor = Robolectric.buildActivity(GPSKZDWYViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        PitRound.idle();
        ((EditText) editor.findViewById(R.id.et_点名)).setText("G1");
        ((EditText) editor.findViewById(R.id.et_观测员)).setText("Li");
        ((EditText) editor.findViewById(R.id.et_接收机名称)).setText("R10");
        // Tapping the create-time row opens a dialog, and the button labelled 确定 confirms it.
        editor.findViewById(R.id.ll_create_time).performClick();
        PitRound.idle();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        editor.findViewById(R.id.btn_submit_bottom).performClick();
        PitRound.idle();

        // Records are found by the round name and the item type gps_wygcjlb. The one submitted row
        // carries the point name as its name.
        List<CommonJsonData> stored = CommonJsonQueries.listByKeyAndOwner(session.commonJsonDataDao, "gps-round-u", "gps_wygcjlb");
        assertEquals(1, stored.size());
        assertEquals("G1", stored.get(0).name);

        editor.menuCreateView.getIvCreate().performClick();
        PitRound.idle();
        // The editor's create icon opens the station editor for this record.
        CreateGPSKZDWYStationActivity station = Robolectric.buildActivity(CreateGPSKZDWYStationActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) station.findViewById(R.id.et_站时段号)).setText("S1");
        station.findViewById(R.id.btn_submit_bottom).performClick();
        PitRound.idle();
        // The station period lands inside the same record's JSON, in its first section, rather
        // than as a new row. The list still shows one item.
        ModelEntry saved = JsonUtil.fromJsonAs(session.commonJsonDataDao.load(stored.get(0).id).jsonString, ModelEntry.class);
        assertEquals("S1", saved.sections.get(0).stationPeriod);
        assertEquals(1, list.adapter.getItems().size());

        list.menuCreateView.getIvMore().performClick();
        PitRound.idle();
        // The more menu offers upload. Its confirm dialog's positive button starts the send.
        clickText(ShadowDialog.getLatestDialog(), list.getString(R.string.upload));
        PitRound.idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Upload runs asynchronously. It counts as done once the record's local flag is cleared.
        SignedIn.await(() -> !session.commonJsonDataDao.load(stored.get(0).id).local);

        // The backend received exactly one json_data row with the record's client id.
        List<JsonObject> sent = server.store.find("v1/json_data", r -> stored.get(0).clientId.equals(Store.text(r, "client_id")));
        assertEquals(1, sent.size());

        list.menuCreateView.getIvMore().performClick();
        PitRound.idle();
        clickText(ShadowDialog.getLatestDialog(), list.getString(R.string.export));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Export writes under the list's output directory. Walking it must find exactly one JSON
        // file, and that file holds the record's client id.
        try (Stream<Path> files = Files.walk(Paths.get(ExportPaths.getOutputDirectory(list)))) {
            List<Path> written = files.filter(f -> f.toString().endsWith(".json")).collect(Collectors.toList());
            assertEquals(1, written.size());
            assertTrue(new String(Files.readAllBytes(written.get(0)), "UTF-8").contains(stored.get(0).clientId));
        }
    }

    /** A listed record opens in the editor with its entries. */
    @Test
    public void aListedRecordOpensWithItsEntries() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "gps-round-e";
        session.routeDataRoundDao.insert(round);
        ModelEntry model = new ModelEntry();
        model.pointName = "G7";
        model.createTime = "2026-12-16 08:30:00";
        CommonJsonData record = new CommonJsonData();
        record.name = "G7";
        record.monitorItemType = "gps_wygcjlb";
        record.routeDataRoundClientId = "gps-round-e";
        record.modelVersion = ModelEntry.gpsStationVersion;
        record.createDate = new Date();
        // The record is seeded directly as serialized model JSON, with the version the GPS station
        // model expects.
        record.jsonString = JsonUtil.toJson(model);
        session.commonJsonDataDao.insert(record);

        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        GPSKZDWYRoundListActivity.launch(projects, route.id, round.id);
        GPSKZDWYRoundListActivity list = Robolectric.buildActivity(GPSKZDWYRoundListActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        PitRound.idle();
        // This round already has a record, so the list does not jump to the editor.
        assertNull(shadowOf(list).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // Rows exist only after layout, so the list is measured and laid out before row 0 is
        // tapped.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        PitRound.idle();

        GPSKZDWYViewActivity editor = Robolectric.buildActivity(GPSKZDWYViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        PitRound.idle();
        // The editor fills the point field from the stored JSON.
        assertEquals("G7", ((EditText) editor.findViewById(R.id.et_点名)).getText().toString());
    }

    /**
     * Clicks the first view in the dialog's window found with the given text, then idles. get(0)
     * throws if nothing matches.
     */
    private static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        PitRound.idle();
    }
}
