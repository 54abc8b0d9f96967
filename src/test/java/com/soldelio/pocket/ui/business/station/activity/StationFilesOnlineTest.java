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

    private static JsonObject file(String id, String name, String round) {
        JsonObject file = new JsonObject();
        file.addProperty("client_id", id);
        file.addProperty("file_model_client_id", id);
        file.addProperty("file_real_name", name);
        file.addProperty("route_data_round_client_id", round);
        return file;
    }

    @Test
    public void listsTheRoundsFiles() throws Exception {
        BackendServer server = SignedIn.server();
        server.store.add("v1/route_round_terminal/file", file("f1", "round.dat", "round-files"));
        server.store.add("v1/route_round_terminal/file", file("f2", "other.dat", "round-other"));
        RouteDataRound round = new RouteDataRound();
        round.name = "round-files";

        Intent intent = StationListOnlineActivity.createIntent(RuntimeEnvironment.getApplication(), new ProjectEntity(),
                new Route(), round, "GB50479-2009-01", true);
        StationListOnlineActivity screen = Robolectric.buildActivity(StationListOnlineActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        SignedIn.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("round.dat", list.getAdapter().getItem(0));
    }
}
