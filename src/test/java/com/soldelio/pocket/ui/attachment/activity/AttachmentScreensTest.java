/*
 * Robolectric tests of the attachment screen reached from the levelling line list, and of the file
 * selector's USB tab. fileOfSize writes files of exact length to external storage, so each test
 * first grants WRITE_EXTERNAL_STORAGE. pick drives FileSelectionActivity end to end and hands its
 * result back to the calling screen. The idle, next and tapInDialog helpers come from
 * RoutePointScreensTest, and the @After hook signs out after each test so no signed-in state
 * carries into the next one.
 */
package com.soldelio.pocket.ui.attachment.activity;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.ui.fileselector.FileSelectionActivity;
import com.soldelio.pocket.ui.fileselector.OTGFileSelectionFragment;
import com.soldelio.pocket.ui.level.LevelSurveyLineActivity;
import com.soldelio.pocket.ui.level.LevelSurveyScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * A levelling file line's attachment as the line list opens it: a file picked in the file selector
 * is copied and stored for the line, which is marked done; a file over 1 MB is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class AttachmentScreensTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    private static File fileOfSize(String name, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // setLength fixes the file size without writing content; try-with-resources closes the
        // file before it is picked.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** Picks the named file in the file selector the screen's select button opens, and hands it back. */
    public static void pick(Activity screen, String name) {
        screen.findViewById(R.id.btn_select_blue).performClick();
        FileSelectionActivity selector = next(screen, FileSelectionActivity.class);
        ListView files = selector.findViewById(R.id.directorySelectionList);
        // Every entry whose adapter item equals the name is clicked; with no match nothing is
        // selected and ok is pressed anyway.
        for (int i = 0; i < files.getCount(); i++) {
            if (name.equals(files.getAdapter().getItem(i))) {
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
            }
        }
        selector.findViewById(R.id.ok).performClick();
        idle();
        // Robolectric does not pass results between activities. The intent started for a result,
        // plus the selector's result code and intent, are delivered to the screen by hand.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idle();
    }

    @Test
    public void fileLineGetsItsAttachmentAndAFileOverOneMegabyteIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fileOfSize("report.pdf", 2000);
        // 2 * 1024 * 1024 = 2,097,152 bytes, over the 1 MB limit, while 2000 bytes stays under it.
        fileOfSize("scan.tif", 2 * 1024 * 1024);
        LevelSurveyLineActivity lines = LevelSurveyScreensTest.openLineList();
        DaoSession session = PocketHub.getEntityDao(lines);
        lines.findViewById(R.id.iv_create).performClick();
        idle();
        // The create icon opens a choice dialog; tapping the file line entry leads to
        // CreateAttachmentActivity.
        tapInDialog(lines.getString(R.string.function_level_create_wjxl));
        CreateAttachmentActivity screen = next(lines, CreateAttachmentActivity.class);
        // The line's clientId is what the stored attachment's entityId must match.
        LevelSurveyLine line = session.levelSurveyLineDao.loadAll().get(0);

        pick(screen, "scan.tif");
        screen.findViewById(R.id.btn_upload).performClick();
        idle();
        // A file over the limit only shows the select-again toast and stores no attachment.
        assertEquals(screen.getString(R.string.attachment_select_again), ShadowToast.getTextOfLatestToast());
        assertTrue(session.attachmentDao.loadAll().isEmpty());

        pick(screen, "report.pdf");
        // Picking a file fills the name field with the file's full name.
        assertEquals("report.pdf", ((EditText) screen.findViewById(R.id.et_attachment_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_attachment_description)).setText("benchmark sketch");
        screen.findViewById(R.id.btn_upload).performClick();
        idle();

        assertTrue(screen.isFinishing());
        List<Attachment> stored = session.attachmentDao.loadAll();
        assertEquals(1, stored.size());
        Attachment attachment = stored.get(0);
        assertEquals(line.clientId, attachment.entityId);
        // The name is split at the extension: "report.pdf" becomes "report" and ".pdf".
        assertEquals("report", attachment.originalName);
        assertEquals(".pdf", attachment.extensionName);
        assertEquals("benchmark sketch", attachment.fileDescription);
        assertEquals(2000, attachment.size);
        // The file is copied, and the stored path must exist. Saving also sets the line's status
        // to 1 and writes an entity version row.
        assertTrue(new File(attachment.filePath).exists());
        assertEquals(1, session.levelSurveyLineDao.load(line.id).status);
        assertFalse(session.entityVersionDao.loadAll().isEmpty());
    }

    @Test
    public void aFileWithoutExtensionKeepsItsWholeName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fileOfSize("README", 300);
        LevelSurveyLineActivity lines = LevelSurveyScreensTest.openLineList();
        DaoSession session = PocketHub.getEntityDao(lines);
        lines.findViewById(R.id.iv_create).performClick();
        idle();
        tapInDialog(lines.getString(R.string.function_level_create_wjxl));
        CreateAttachmentActivity screen = next(lines, CreateAttachmentActivity.class);

        pick(screen, "README");
        screen.findViewById(R.id.btn_upload).performClick();
        idle();

        assertTrue(screen.isFinishing());
        List<Attachment> stored = session.attachmentDao.loadAll();
        // With no extension, the whole name "README" is kept; the last row is the one just added.
        assertEquals("README", stored.get(stored.size() - 1).originalName);
    }

    /** A USB device that is no flash disk, such as the inclinometer's probe, plugged in: the file selector's USB tab opens on it. */
    @Test
    public void theUsbTabOpensWithADeviceThatIsNoFlashDisk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device with a device path name and an empty configuration array is built via
        // reflection.
        UsbDevice probe = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(probe, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(probe, "mConfigurations", new UsbConfiguration[0]);
        // The second argument registers the device as attached with permission already granted.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(probe, true);
        // the file selector as the attachment screen opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileSelectionActivity.start(host);
        FileSelectionActivity selector = next(host, FileSelectionActivity.class);

        selector.findViewById(R.id.btn_usb_file).performClick();
        idle();
        // The USB tab must show OTGFileSelectionFragment for this device and must not close the
        // selector.
        assertTrue(selector.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OTGFileSelectionFragment);
        assertFalse(selector.isFinishing());
    }
}
