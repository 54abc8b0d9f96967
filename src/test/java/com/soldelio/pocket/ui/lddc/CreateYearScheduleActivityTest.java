package com.soldelio.pocket.ui.lddc;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.attachment.activity.AttachmentScreensTest;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

/**
 * The schedule screens: a schedule file picked through the file selector is read into rows; a
 * point's photo screen loads the point's photos from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class CreateYearScheduleActivityTest {
    private BackendServer server;

    /** The screens' service client is made once, so it is pointed at the stand-in before any screen opens. */
    @Before
    public void pointAtTheStandIn() throws Exception {
        server = SignedIn.server();
    }

    @Test
    public void aFileWithShortRowsIsReadWhole() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "schedule.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("point,month\nLD-0001,2024-03-01,2024-03-31,1 spring\nLD-0002,5\n");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateYearScheduleActivity.start(host);
        CreateYearScheduleActivity screen = next(host, CreateYearScheduleActivity.class);

        AttachmentScreensTest.pick(screen, "schedule.txt");

        // the two rows under the header, the first cut to 35 characters
        assertEquals(screen.getString(R.string.total_size_number, 2),
                ((EditText) screen.findViewById(R.id.et_attachment_name)).getText().toString());
        assertEquals("LD-0001,2024-03-01,2024-03-31,1 spr", screen.scheduleRows.get(0));
    }

    @Test
    public void aPointWithoutPhotosOpensItsPhotoScreen() throws Exception {
        // the server holds no photos of the point: its page comes without items
        server.route("v1/lddc/geo/point/images", r -> new HashMap<String, Object>());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScheduleImageActivity.start(host, "LD-0001");
        ScheduleImageActivity screen = next(host, ScheduleImageActivity.class);

        SignedIn.await(() -> screen.findViewById(R.id.publish_image_linear_layout_edit).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.publish_image_linear_layout_edit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.publish_image_linear_layout_edit_fu).getVisibility());
    }
}
