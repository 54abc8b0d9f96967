/*
 * Exercises the app's login chain end to end against a local BackendServer: server status, client
 * registration, RSA public key, encrypted login, then session checks. The server and one plain
 * user are created once for the class and shared by all tests. The static ServiceHolder.service
 * routes requests to that server, and EndpointHolder.endpoint carries a session for requests that
 * need one. The login helper strings the steps together in the order they depend on each other.
 */
package com.soldelio.web.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.util.RsaUtil;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.EndpointUrlProvider;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.model.export.ClientRef;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.upload.DeviceInfo;
import com.soldelio.web.sdk.model2.TagList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login chain as LoginActivity runs it (status, client id, RSA key, login, then verify at the
 * next start), against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {
    /**
     * Shared by every test in the class; created once in startServer.
     */
    private static BackendServer server;
    /**
     * The id the server assigned to surveyor1, compared later with the id in the login reply and
     * used to grant features.
     */
    private static String userId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.local();
        ServiceHolder.service = new ServiceHolder(server.url());
        // A null third argument gives a user with no tenant; the tenant test passes "000000"
        // instead.
        userId = server.accounts.addUser("surveyor1", "secret99", null);
    }

    /**
     * Clearing the endpoint on both sides of each test means every test starts with no session,
     * which the 401 check in the feature test depends on.
     */
    @Before // the Application restores the session a previous test saved
    @After
    public void logOut() {
        EndpointHolder.endpoint = null;
    }

    /**
     * Each step feeds the next: the client id from registration and the key from the modulus
     * request go into LoginRequest. An assert fails the test at the step that broke rather than at
     * the login.
     */
    private static ApiResponse<User> login(String username, String password) {
        assertEquals("ok", new ApiStatusRequest().call().blockingFirst().data.status);
        DeviceInfo.Builder device = DeviceInfo.builder();
        device.deviceName = "Robolectric";
        device.deviceType = 2;
        ApiResponse<ClientRef> client = new RegisterClientRequest(device.build()).call().blockingFirst();
        assertTrue(client.isSuccess());
        RsaKey key = new AuthModulusRequest().call().blockingFirst().data;
        // The password goes to LoginRequest only as this hex string, encrypted with the key built
        // from the server's modulus and exponent.
        String encrypted = RsaUtil.encryptHex(RsaUtil.parsePublicKey(key.modulus, key.exponent), password);
        assertNotNull(encrypted);
        return new LoginRequest(username, encrypted, client.data.clientId, 8).call().blockingFirst();
    }

    @Test
    public void rightPasswordGivesUserWithSessionThatVerifies() {
        ApiResponse<User> response = login("surveyor1", "secret99");
        // The server's message becomes the assertion text, so a failed login shows its reason.
        assertTrue(response.message, response.isSuccess());
        User user = response.data;
        assertEquals(userId, user.getId());
        assertEquals("surveyor1", user.getName());
        assertTrue(user.getCookie().length() >= 6);
        // Checks both ways: the issued cookie verifies as TRUE, and a made-up token gives FALSE
        // rather than an error.
        assertEquals(Boolean.TRUE, new VerifyRequest(user.getCookie()).asObservable().blockingFirst().data);
        assertEquals(Boolean.FALSE, new VerifyRequest("junk-token").asObservable().blockingFirst().data);
    }

    @Test
    public void wrongPasswordOrUnknownUserIsRefusedWithMessage() {
        ApiResponse<User> wrong = login("surveyor1", "secret98");
        assertFalse(wrong.isSuccess());
        // A wrong password is refused with code 10107 and a non-empty message, while an unknown
        // user is only checked for failure.
        assertEquals(10107, wrong.code);
        assertTrue(wrong.message.length() > 0);
        assertFalse(login("nobody77", "secret99").isSuccess());
    }

    @Test
    public void tenantLoginNeedsTheUsersTenant() {
        server.accounts.addUser("fieldcrew", "crewpass1", "000000");
        DeviceInfo.Builder device = DeviceInfo.newBuilder();
        String clientId = new RegisterClientRequest(device.build()).call().blockingFirst().data.clientId;
        RsaKey key = new AuthModulusRequest().call().blockingFirst().data;
        String encrypted = RsaUtil.encryptHex(RsaUtil.parsePublicKey(key.modulus, key.exponent), "crewpass1");
        // The key is fetched once, so the same encrypted password is sent to both tenant requests,
        // and only the tenant field differs.
        assertTrue(new TenantLoginRequest("000000", "fieldcrew", encrypted, clientId, 8).call().blockingFirst().isSuccess());
        assertFalse(new TenantLoginRequest("123456", "fieldcrew", encrypted, clientId, 8).call().blockingFirst().isSuccess());
        // A user registered under a tenant cannot log in through the plain, tenant-less chain.
        assertFalse(login("fieldcrew", "crewpass1").isSuccess());
    }

    @Test
    public void ownedFeaturesNeedTheSessionAndAreNoneUntilGranted() {
        ApiResponse<TagList> anonymous = new FunctionRequest().fetch().blockingFirst();
        // No endpoint is set, so the request carries no session and the server answers 401.
        assertEquals(401, anonymous.code);

        String cookie = login("surveyor1", "secret99").data.getCookie();
        // From here on, FunctionRequest gets the session cookie through the endpoint's getUrl.
        EndpointHolder.endpoint = new EndpointUrlProvider() {
            @Override
            public String getUrl() {
                return cookie;
            }
        };
        // A logged-in user with no grants gets an empty list, not an error.
        assertTrue(new FunctionRequest().fetch().blockingFirst().data.list.isEmpty());

        // The grant expires 86400000 ms, that is 24 hours, after now, so it is still valid when
        // fetched.
        server.accounts.grantFeature(userId, "level_upload", System.currentTimeMillis() + 86400000L);
        TagList owned = new FunctionRequest().fetch().blockingFirst().data;
        assertEquals(1, owned.list.size());
        assertEquals("level_upload", owned.list.get(0).value);
    }
}
