package com.soldelio.pocket.core.project;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.pocket.util.RsaUtil;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.auth.AuthModulusRequest;
import com.soldelio.web.sdk.auth.FunctionRequest;
import com.soldelio.web.sdk.auth.LoginRequest;
import com.soldelio.web.sdk.auth.RegisterClientRequest;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectTree;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.upload.DeviceInfo;
import com.soldelio.web.sdk.project.CreateProject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * For the project part's tests: the backend stand-in, a new user signed in through the app's login
 * chain (owning the upload feature when asked), projects made through the app's create call, and a
 * wait for the work the app hands to its background threads.
 */
public final class ProjectTestSupport {
    public static BackendServer server;
    public static String userId;

    private ProjectTestSupport() {
    }

    public static User signIn(boolean ownsUpload) throws Exception {
        server = BackendServer.local();
        ServiceHolder.service = new ServiceHolder(server.url());
        Application app = RuntimeEnvironment.getApplication();
        AccountHelper.init2(app);
        SettingsStore.init(app);
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        userId = server.accounts.addUser(name, "secret99", null);
        String client = new RegisterClientRequest(DeviceInfo.builder().build()).call().blockingFirst().data.clientId;
        RsaKey key = new AuthModulusRequest().call().blockingFirst().data;
        String password = RsaUtil.encryptHex(RsaUtil.parsePublicKey(key.modulus, key.exponent), "secret99");
        User user = new LoginRequest(name, password, client, 8).call().blockingFirst().data;
        assertTrue(AccountHelper.login(user));
        PermissionChecker.savePermissionState(PreferenceManager.getDefaultSharedPreferences(app));
        if (ownsUpload) {
            server.accounts.grantFeature(userId, "upload", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        }
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);
        return user;
    }

    /**
     * Signs the test user out again, so later test classes in the same sandbox (which keeps the
     * account helper's user) start anonymous.
     */
    public static void signOut() {
        AccountHelper.logout();
        EndpointHolder.endpoint = null;
    }

    /** A project of the given type made on the server, as the create screen makes it. */
    public static ProjectTree createOnServer(String name, String type) {
        ProjectInfo info = new ProjectInfo();
        info.clientId = UUID.randomUUID().toString();
        info.projectName = name;
        info.projectType = type;
        return new CreateProject(info).call().blockingFirst().data;
    }

    /** Runs the main looper until the condition holds; background tasks post their results to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
