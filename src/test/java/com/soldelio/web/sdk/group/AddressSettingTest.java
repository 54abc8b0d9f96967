/*
 * Checks that replacing ServiceHolder.service with one built from a second server's URL makes
 * group requests read that server's stored groups, filtered by project id.
 */
package com.soldelio.web.sdk.group;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.model.export.ProjectRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The address setting sends the API-host requests to the server it names.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSettingTest {

    @Test
    public void requestsGoToTheServerTheSettingNames() throws Exception {
        BackendServer other = new BackendServer().records("v1/group").start(0);
        // Restored in the finally block, so later tests still reach their own server even if an
        // assertion fails.
        ServiceHolder saved = ServiceHolder.service;
        try {
            JsonObject group = new JsonObject();
            group.addProperty("client_id", "g1");
            group.addProperty("mc", "north wall");
            group.addProperty("project_client_id", "p1");
            // The stored record's "mc" value is what comes back as the ProjectRecord name below.
            other.store.add("v1/group", group);

            ServiceHolder.service = new ServiceHolder(other.url());
            ApiResponse<PageResult<ProjectRecord>> groups = new GetGroupCall("p1").toObservable().blockingFirst();
            assertEquals(1, groups.data.items.size());
            assertEquals("north wall", groups.data.items.get(0).name);
            // Asking for project p2 returns no items, so the server matches groups on
            // project_client_id, not just on the path.
            assertEquals(0, new GetGroupCall("p2").execute().blockingFirst().data.items.size());
        } finally {
            ServiceHolder.service = saved;
            other.stop();
        }
    }
}
