/*
 * Signs in, creates a project on the server, saves a location through UpdateProjectLocation, and
 * reads the stored server row to check the latitude and longitude fields.
 */
package com.soldelio.pocket.core.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.soldelio.pocket.PocketHub;
import com.soldelio.web.sdk.model.export.ProjectTree;
import com.soldelio.web.sdk.project.UpdateProjectLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The location screen's save: latitude and longitude each reach the server under their own name
 * (the decompiled call passed the longitude twice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class ProjectLocationTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void savedLocationKeepsLatitudeAndLongitudeApart() throws Exception {
        // Signs in without the upload feature; createOnServer uses this session.
        ProjectTestSupport.signIn(false);
        ProjectTree tree = ProjectTestSupport.createOnServer("Bridge pier", "2");
        String clientId = tree.project.clientId;

        // The two values differ, so a latitude sent as the longitude, or the reverse, fails one of
        // the checks below.
        assertTrue(new UpdateProjectLocation(clientId, 31.23, 121.47).call().blockingFirst().data);

        // Reads the server's stored project row by client_id.
        JsonObject stored = ProjectTestSupport.server.store.first("v1/project", "client_id", clientId);
        assertEquals(31.23, stored.get("lat").getAsDouble(), 1e-9);
        assertEquals(121.47, stored.get("lon").getAsDouble(), 1e-9);
    }
}
