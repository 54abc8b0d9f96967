/*
 * Tests PermissionChecker's upload and export gate using a real login against a local backend
 * server. Each test starts logged out and logs in through the client registration, RSA key and
 * login requests, then saves feature settings fetched with FunctionRequest. The first test walks
 * the gate's refusals in order, each with its own toast: no login, no feature, then a login older
 * than 7 days. The second grants a feature that has already expired and pins what two overloads of
 * check return.
 */
package com.soldelio.pocket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.auth.AuthModulusRequest;
import com.soldelio.web.sdk.auth.FunctionRequest;
import com.soldelio.web.sdk.auth.LoginRequest;
import com.soldelio.web.sdk.auth.RegisterClientRequest;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.upload.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The upload and export gate: a login, less than 7 days old, and an owned feature, each from the
 * stand-in's answers as the login screen and the session check store them.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private BackendServer server;
    private Application app;
    private SharedPreferences prefs;

    /**
     * Each test gets a fresh server and freshly initialised stores, and logout ensures that the
     * first check sees no session.
     */
    @Before
    public void startLoggedOut() throws Exception {
        server = BackendServer.local();
        ServiceHolder.service = new ServiceHolder(server.url());
        app = RuntimeEnvironment.getApplication();
        AccountHelper.init2(app);
        SettingsStore.init(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AccountHelper.logout();
    }

    @Test
    public void gateNeedsLoginThenAFeatureAndCloses7DaysAfterLogin() throws Exception {

        // No user is logged in yet, so the gate refuses with the login toast.
        assertFalse(PermissionChecker.checkPermission(prefs, app));
        assertEquals(app.getString(R.string.permission_login_first), ShadowToast.getTextOfLatestToast());

        String userId = server.accounts.addUser("gatekeeper", "secret99", null);
        String clientId = new RegisterClientRequest(DeviceInfo.builder().build()).call().blockingFirst().data.clientId;
        RsaKey key = new AuthModulusRequest().call().blockingFirst().data;
        // The password is RSA-encrypted with the public key rebuilt from the server's modulus and
        // exponent, then hex-encoded, as the login request takes it.
        String password = RsaUtil.encryptHex(RsaUtil.parsePublicKey(key.modulus, key.exponent), "secret99");
        User user = new LoginRequest("gatekeeper", password, clientId, 8).call().blockingFirst().data;
        assertTrue(AccountHelper.login(user));
        // Saving and then clearing the permission state resets it before any feature settings are
        // fetched.
        PermissionChecker.savePermissionState(prefs);
        PermissionChecker.clearPermissionState(prefs);
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);

        // The user is logged in, but the saved settings carry no feature yet, so the refusal uses
        // the no-feature toast.
        assertFalse(PermissionChecker.canUpload(prefs, app));
        assertEquals(app.getString(R.string.permission_no_feature), ShadowToast.getTextOfLatestToast());

        // level_upload is valid for 30 days. Once the settings are fetched again, the gate opens.
        server.accounts.grantFeature(userId, "level_upload", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);
        assertTrue(PermissionChecker.isAllowed(prefs, app));

        // Stores the login time under "pref_ac_la_ve" as 8 days ago. The expiry is that time plus
        // 7 days, which is now minus 1 day and so already past, and hasPermission refuses with the
        // expired-login toast.
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        prefs.edit().putLong("pref_ac_la_ve", eightDaysAgo).apply();
        assertTrue(PermissionChecker.isExpired(eightDaysAgo));
        assertEquals(eightDaysAgo + TimeUnit.DAYS.toMillis(7), PermissionChecker.getExpireTime(prefs));
        assertFalse(PermissionChecker.hasPermission(prefs, app));
        assertEquals(app.getString(R.string.permission_login_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFeatureThatRanOutDoesNotOpenTheGate() throws Exception {

        String userId = server.accounts.addUser("lapsed01", "secret99", null);
        String clientId = new RegisterClientRequest(DeviceInfo.builder().build()).call().blockingFirst().data.clientId;
        RsaKey key = new AuthModulusRequest().call().blockingFirst().data;
        String password = RsaUtil.encryptHex(RsaUtil.parsePublicKey(key.modulus, key.exponent), "secret99");
        assertTrue(AccountHelper.login(new LoginRequest("lapsed01", password, clientId, 8).call().blockingFirst().data));
        PermissionChecker.update(prefs);
        // The feature's expiry is 1000 ms in the past.
        server.accounts.grantFeature(userId, "level_upload", System.currentTimeMillis() - 1000);
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);

        // With the same state, the overload that takes the application refuses while the
        // one-argument overload returns true. The test pins both results.
        assertFalse(PermissionChecker.check(prefs, app));
        assertTrue(PermissionChecker.check(prefs));
    }
}
