/*
 * Exercises the line list's jobs on two stored lines in one round: a surveyed line with one
 * station, and a file line with one attachment. Each case opens the list through
 * LevelSurveyScreensTest.openLineList, passing storeLines (or a lambda that extends it) as the
 * seeding step together with a flag. Cases that pass false meet the upload gate. Uploads go to
 * ProjectTestSupport.server, with OssEndpoint.endpoint set to that server's object store for file
 * contents. Rows are found by their visible text through row, and outcomes are read from the
 * server's store, the object store, the export folder and the station list.
 */
package com.soldelio.pocket.ui.level;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.oss.OssEndpoint;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.core.levelsurvey.LevelSurveyUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.domain.level.LevelKey;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.stub.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.UUID;

/**
 * The line list's own jobs on stored lines: upload of a surveyed line and a file line (the file
 * to the object store), export of a line to a JSON file, and the station records of a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class LevelLineJobsTest {
    /**
     * Both fields are set by storeLines and read by station and the cases, so station must only
     * run after storeLines has set surveyLine.
     */
    private LevelSurveyLine surveyLine;
    private LevelSurveyLine fileLine;

    /**
     * Clears the sign-in and the static object endpoint after each case, so a later case never
     * sends files to an address left over from this one.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
        OssEndpoint.endpoint = null;
    }

    /** A station of the surveyed line: 20 m sights, K = 3015.5 on the back rod, the fore rod's aux as given. */
    private LevelStationData station(int count, double foreAux) {
        LevelStationData station = new LevelStationData();
        // A random client id per call lets several stations sit on the same line without clashing.
        station.clientId = UUID.randomUUID().toString();
        // Stations point at their line by client id, not by the row id.
        station.levelSurveyLineClientId = surveyLine.clientId;
        station.count = count;
        station.hPointName = "BM7";
        station.qPointName = "TP7";
        station.gxHTop = 1600.0;
        station.gxHBottom = 1400.0;
        station.gxHCenter = 1500.0;
        station.gxHFuCenter = 4515.5;
        station.gxQTop = 1300.0;
        station.gxQBottom = 1100.0;
        station.gxQCenter = 1200.0;
        station.gxQFuCenter = foreAux;
        station.createDate = new Date();
        return station;
    }

    /** A surveyed line with one station and a file line with one file, in the given round. */
    private void storeLines(RouteDataRound round) {
        // Any exception while seeding, including I/O on the temp file, is rethrown as an
        // AssertionError so the case fails at the seeding step.
        try {
            DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
            surveyLine = LevelSurveyUtils.createLevelSurveyLine();
            surveyLine.name = "Line A";
            surveyLine.readMethod = MeasureConstants.LINE_TYPE_SURVEY;
            // The line joins the round through the round's name, stored as its client id.
            surveyLine.routeDataRoundClientId = round.name;
            LevelKey key = new LevelKey();
            key.firstKey = MeasureConstants.LINE_MODE_FIRST;
            key.secondKey = MeasureConstants.LINE_MODE_FIRST_LABEL;
            // The line's mode is stored as the serialized LevelKey built from the first-mode
            // constants.
            surveyLine.jsonString = key.toString();
            session.levelSurveyLineDao.insert(surveyLine);
            session.levelStationDataDao.insert(station(1, 4215.5));

            fileLine = LevelSurveyUtils.createLevelSurveyLine();
            fileLine.name = "File line";
            fileLine.readMethod = MeasureConstants.LINE_TYPE_ATTACHMENT;
            fileLine.routeDataRoundClientId = round.name;
            session.levelSurveyLineDao.insert(fileLine);
            // A real temp file holding "BM7 12.345". Its bytes are later compared with the object
            // the upload stores.
            File file = File.createTempFile("level", ".txt");
            Files.write(file.toPath(), "BM7 12.345".getBytes(StandardCharsets.UTF_8));
            Attachment attachment = new Attachment();
            attachment.key = UUID.randomUUID().toString();
            attachment.storageName = file.getName();
            attachment.originalName = "levels.txt";
            attachment.extensionName = ".txt";
            attachment.filePath = file.getAbsolutePath();
            attachment.size = file.length();
            attachment.entityClass = 32;
            // The attachment is tied to the file line through the line's client id.
            attachment.entityId = fileLine.clientId;
            session.attachmentDao.insert(attachment);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lays the list out at 1080x1400 so its children exist, then returns the first child whose
     * collected text contains the name. Only rows laid out within that height are searched, and an
     * AssertionError carrying the name is thrown when none match.
     */
    static View row(LevelSurveyLineActivity lines, String name) {
        RecyclerView list = lines.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1400);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    @Test
    public void linesGoUpWithTheirStationsAndFile() throws Exception {
        LevelSurveyLineActivity lines = LevelSurveyScreensTest.openLineList(true, this::storeLines);
        BackendServer server = ProjectTestSupport.server;
        // Must be set before the upload starts, so the file content goes to this server's object
        // store.
        OssEndpoint.endpoint = server.objects.url();
        DaoSession session = PocketHub.getEntityDao(lines);

        // The list's menu opens a choice dialog; upload is tapped there and then confirmed with
        // the positive button.
        lines.findViewById(R.id.iv_more).performClick();
        idle();
        tapInDialog(lines.getString(R.string.upload));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the file line is no longer marked local, then checks the surveyed line is
        // uploaded as well.
        ProjectTestSupport.waitFor(() -> !session.levelSurveyLineDao.load(fileLine.id).local);

        assertFalse(session.levelSurveyLineDao.load(surveyLine.id).local);
        // Both lines reach the server, together with the station's record and the upload record
        // for the file.
        assertEquals(2, server.store.list("v1/level_survey_line").size());
        assertEquals("BM7", server.store.list("v1/level_station_data").get(0).get("h_point_name").getAsString());
        // The upload record's "path" is the object key. Under "example-bucket/" it must hold the
        // temp file's exact bytes.
        String key = server.store.list("v1/level_survey_line/oss_upload").get(0).get("path").getAsString();
        assertArrayEquals("BM7 12.345".getBytes(StandardCharsets.UTF_8), server.objects.get("example-bucket/" + key));
    }

    @Test
    public void aLineTheServerRefusesStaysToUploadThoughItsStationsGoUp() throws Exception {
        LevelSurveyLineActivity lines = LevelSurveyScreensTest.openLineList(true, this::storeLines);
        BackendServer server = ProjectTestSupport.server;
        // the stand-in refuses this batch of lines, then takes them as before
        server.route("v1/level_survey_line/list", r -> {
            server.records("v1/level_survey_line");
            return false;
        });

        // Uploads just this line through its own row icon, then confirms in the dialog.
        row(lines, "Line A").findViewById(R.id.iv_upload).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ProjectTestSupport.waitFor(() -> lines.getString(R.string.toast_upload_lost).equals(ShadowToast.getTextOfLatestToast()));

        // The server record is matched by the client id of the only station stored locally.
        assertEquals("BM7", server.store.first("v1/level_station_data", "client_id",
                PocketHub.getEntityDao(lines).levelStationDataDao.loadAll().get(0).clientId).get("h_point_name").getAsString());
        assertTrue(PocketHub.getEntityDao(lines).levelSurveyLineDao.load(surveyLine.id).local);
    }

    @Test
    public void aFileLineOneOfWhoseFilesFailsToGoUpStaysToUpload() throws Exception {
        LevelSurveyLineActivity lines = LevelSurveyScreensTest.openLineList(true, round -> {
            storeLines(round);
            // a second file of the file line, its copy cleared from the cache before the upload
            Attachment gone = new Attachment();
            gone.key = UUID.randomUUID().toString();
            gone.storageName = "gone.txt";
            gone.originalName = "gone";
            gone.extensionName = ".txt";
            // No file is written at this path, so uploading this second attachment cannot succeed.
            gone.filePath = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "attachment/gone.txt").getAbsolutePath();
            gone.entityClass = 32;
            gone.entityId = fileLine.clientId;
            PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).attachmentDao.insert(gone);
        });
        BackendServer server = ProjectTestSupport.server;
        OssEndpoint.endpoint = server.objects.url();

        row(lines, "File line").findViewById(R.id.iv_upload).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waiting for either toast ends the wait on any outcome, so a wrong result fails at the
        // assertion below rather than timing out.
        ProjectTestSupport.waitFor(() -> lines.getString(R.string.toast_upload_ok).equals(ShadowToast.getTextOfLatestToast())
                || lines.getString(R.string.toast_upload_lost).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(lines.getString(R.string.toast_upload_lost), ShadowToast.getTextOfLatestToast());
        assertTrue(PocketHub.getEntityDao(lines).levelSurveyLineDao.load(fileLine.id).local);
    }

    @Test
    public void withoutUploadALineIsStillExportedAndItsStationsListed() throws Exception {
        // Opened with false, so the upload gate is closed for this case.
        LevelSurveyLineActivity lines = LevelSurveyScreensTest.openLineList(false, this::storeLines);
        // without the upload feature the upload stops at the gate, with its reason on screen
        row(lines, "Line A").findViewById(R.id.iv_upload).performClick();
        idle();
        assertEquals(lines.getString(R.string.permission_no_feature), ShadowToast.getTextOfLatestToast());
        // Nothing may be stored on the server under the line's client id.
        assertEquals(null, ProjectTestSupport.server.store.first("v1/level_survey_line", "client_id", surveyLine.clientId));

        row(lines, "Line A").findViewById(R.id.iv_export).performClick();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(lines.getString(R.string.route_data_round_export_ok)));
        // Walks the export directory for ".json" files. Exactly one is expected, and it must
        // contain both the station's back point name and the line's client id.
        File[] written = Files.walk(new File(ExportPaths.getOutputDirectory(lines)).toPath())
                .map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(".json")).toArray(File[]::new);
        assertEquals(1, written.length);
        String json = new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("BM7") && json.contains(surveyLine.clientId));

        row(lines, "Line A").findViewById(R.id.iv_list).performClick();
        // Picks up the station list screen that the row's list icon started.
        LevelStationDataListActivity stations = next(lines, LevelStationDataListActivity.class);
        RecyclerView list = stations.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1400);
        assertEquals(1, list.getAdapter().getItemCount());
        // back base 1500.0 less fore base 1200.0, shown in tenths of a millimetre
        assertTrue(texts(list).contains("|3000|"));
    }

    /** The station list marks each rod's K check: within 0.5 mm, over it, and no rod constant matching at all. */
    @Test
    public void stationRowsMarkTheirKChecks() throws Exception {
        // Adds stations 2 and 3 with fore aux 4216.2 and 4230.0. Their differences are 3016.2 and
        // 3030.0 against the back rod's 3015.5: off by 0.7 mm and 14.5 mm, while station 1 matches
        // exactly.
        LevelSurveyLineActivity lines = LevelSurveyScreensTest.openLineList(false, round -> {
            storeLines(round);
            DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
            session.levelStationDataDao.insert(station(2, 4216.2));
            session.levelStationDataDao.insert(station(3, 4230.0));
        });
        row(lines, "Line A").findViewById(R.id.iv_list).performClick();
        LevelStationDataListActivity stations = next(lines, LevelStationDataListActivity.class);
        RecyclerView list = stations.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        // A 2800 height lays out all three rows, so a view holder exists for every position read
        // below.
        list.layout(0, 0, 1080, 2800);
        assertEquals(3, list.getAdapter().getItemCount());
        int within = 0, over = 0, noConstant = 0;
        for (int i = 0; i < 3; i++) {
            String row = texts(list.findViewHolderForAdapterPosition(i).itemView);
            // Each row counts once. The marker that means no matching constant is checked before
            // the over-limit marker, and a row with neither marker counts as within.
            if (row.contains("K常数异常")) noConstant++;
            else if (row.contains("指标不合格")) over++;
            else within++;
        }
        assertEquals(1, within);
        assertEquals(1, over);
        assertEquals(1, noConstant);
    }
}
