/*
 * Checks that the online station-list screen, opened for a cloud round, lists only that round's
 * data files by their shown names. The helper file seeds the stub backend with two records per
 * file: the uploaded file, and a link from that file to a round. The test signs in, seeds one file
 * for the opened round and one for another round, then opens the screen and waits for its list.
 * Exactly one name must appear.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud round's data files, as the cloud round screen opens them: the round's files are listed by name. */
@RunWith(RobolectricTestRunner.class)
public class StationFilesOnlineTest {

    /** A round's file as the server holds it: the uploaded file and the round's link to it. */
    private static void file(BackendServer server, String id, String name, String round) {
        // The upload record names the file twice. file_name holds the id, and file_real_name holds
        // the name a user sees. The list is expected to show the second.
        JsonObject file = new JsonObject();
        file.addProperty("client_id", id);
        file.addProperty("file_name", id);
        file.addProperty("file_extension", "dat");
        file.addProperty("file_real_name", name);
        server.store.add("v1/route_round_terminal/file/upload", file);
        // The link ties the file to a round by client ids. A file whose link names another round
        // must stay out of that round's list.
        JsonObject link = new JsonObject();
        link.addProperty("attachment_file_client_id", id);
        link.addProperty("route_data_round_client_id", round);
        server.store.add("v1/route_round_terminal/file", link);
    }

    @Test
    public void listsTheRoundsFiles() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "surveyor");
        file(server, "f1", "round.dat", "round-files");
        file(server, "f2", "other.dat", "round-other");
        RouteDataRound round = new RouteDataRound();
        // The round's name equals the round id in f1's link only. f2 is linked to round-other, so
        // it must not be listed.
        round.name = "round-files";

        Intent intent = StationListOnlineActivity.createIntent(RuntimeEnvironment.getApplication(), new ProjectEntity(),
                new Route(), round, "GB50479-2009-01", true);
        StationListOnlineActivity screen = Robolectric.buildActivity(StationListOnlineActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // The list fills asynchronously, so await polls until an adapter is set before anything is
        // counted.
        SignedIn.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The item is the file_real_name round.dat, not the stored file_name f1.
        assertEquals("round.dat", list.getAdapter().getItem(0));
    }
}
