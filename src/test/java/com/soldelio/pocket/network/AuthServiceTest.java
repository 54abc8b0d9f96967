/*
 * Exercises the Retrofit AuthService built from ApiClient's auth client against a local
 * BackendServer, which is started once for the class. phoneToken walks the SMS flow to get a
 * registration token: check the phone, send a code, read the code the server recorded, then check
 * it. form wraps that token in a UserRegister. The tests cover registration, the error codes for
 * bad input, paging of team lists, and refusal without a session. EndpointHolder.endpoint is
 * cleared before and after each test. The team test points it at a provider returning the new
 * account's Authorization value.
 */
package com.soldelio.pocket.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.EndpointUrlProvider;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.auth.TeamListRequest;
import com.soldelio.web.sdk.auth.VerifyRequest;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.model2.UserRegister;
import com.soldelio.web.sdk.service.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import retrofit2.Response;

/**
 * The calls the sign-up and team screens make through ApiClient's auth client, against the
 * backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    private static BackendServer server;
    private static AuthService authService;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.local();
        // Set once, before any test builds a client, so every client reaches the local server's
        // URL.
        ServiceHolder.service = new ServiceHolder(server.url());
    }

    @Before
    public void createService() {
        // the Application restores the session a previous test saved; these calls start without one
        EndpointHolder.endpoint = null;
        // as the sign-up screens build it (Retrofit needs the main looper, ready from here on)
        authService = ApiClient.getAuthClient().retrofit.create(AuthService.class);
    }

    @After
    public void logOut() {
        EndpointHolder.endpoint = null;
    }

    /**
     * Every step uses tenant "000000", and each step asserts success. The returned token therefore
     * always comes from a checkSMS that succeeded. The code is read back from server.accounts, so
     * no real text message is involved.
     */
    private static String phoneToken(String phone) throws IOException {
        assertTrue(authService.checkPhoneCanRegister(phone, "000000").execute().body().isSuccess());
        assertTrue(authService.sendSMS(phone, 1, "000000").execute().body().isSuccess());
        String code = server.accounts.sentCode(phone);
        ApiResponse<PhoneToken> checked = authService.checkSMS(phone, 1, code, "000000").execute().body();
        assertTrue(checked.message, checked.isSuccess());
        return checked.data.token;
    }

    private static UserRegister form(String token, String name, String pwd, String pwdAgain) {
        UserRegister form = new UserRegister();
        form.token = token;
        form.tenant = "000000";
        form.name = name;
        form.pwd = pwd;
        form.pwdAgain = pwdAgain;
        form.gender = 1;
        return form;
    }

    @Test
    public void registerBySmsGivesSessionInAuthorizationHeader() throws IOException {
        Response<ApiResponse<User>> response = authService.register(form(phoneToken("13800000001"), "newsurveyor", "pass1234", "pass1234")).execute();
        assertTrue(response.body().message, response.body().isSuccess());
        assertEquals("newsurveyor", response.body().data.getName());
        String authorization = ApiClient.getAuthorization(response.headers());
        // The Authorization value must hold at least six characters. VerifyRequest then asks the
        // server to confirm it is a live session.
        assertTrue(authorization.length() >= 6);
        assertEquals(Boolean.TRUE, new VerifyRequest(authorization).call().blockingFirst().data);
        // the number is taken now
        assertFalse(authService.checkPhoneCanRegister("13800000001", "000000").execute().body().isSuccess());
    }

    @Test
    public void registerRefusesWrongCodeMismatchedPasswordsAndTakenName() throws IOException {
        // Refusals are checked by numeric code alone: a number too short for sendSMS, a wrong code
        // for checkSMS, mismatched passwords, a name already added, and a token never issued each
        // give their own code.
        assertEquals(10125, authService.sendSMS("12345", 1, "000000").execute().body().code);
        // A code is sent for this number first, so the wrong code below is compared against one
        // that was actually issued.
        authService.sendSMS("13800000002", 1, "000000").execute();
        assertEquals(10124, authService.checkSMS("13800000002", 1, "000000x", "000000").execute().body().code);

        assertEquals(10120, authService.register(form(phoneToken("13800000003"), "someone1", "pass1234", "pass9999")).execute().body().code);
        // The user is added straight into the server's accounts before registering, so the same
        // name is already taken.
        server.accounts.addUser("takenname", "pass1234", "000000");
        assertEquals(10109, authService.register(form(phoneToken("13800000004"), "takenname", "pass1234", "pass1234")).execute().body().code);
        assertEquals(10122, authService.register(form("no-such-token", "someone2", "pass1234", "pass1234")).execute().body().code);
    }

    @Test
    public void teamListsPageWithNextPageToken() throws IOException {
        server.accounts.addUser("teamlead1", "pass1234", null);
        String token = ApiClient.getAuthorization(authService.register(form(phoneToken("13800000005"), "teamlead2", "pass1234", "pass1234")).execute().headers());
        // getUrl hands back the Authorization value of the newly registered account. The team
        // calls below therefore run under that account's session instead of none.
        EndpointHolder.endpoint = new EndpointUrlProvider() {
            @Override
            public String getUrl() {
                return token;
            }
        };
        for (int i = 0; i < 25; i++)
            assertTrue(authService.createTeam("team " + i, "").execute().body().data);

        // With 25 teams, a page holds 20 entries and totalResults reports all 25. Passing
        // nextPageToken gives the remaining 5, ending with "team 24". The token "no_more" then
        // marks that no page follows.
        PageResult<RangeEntry> first = authService.teamList(null).execute().body().data;
        assertEquals(25, first.totalResults);
        assertEquals(20, first.items.size());
        assertEquals(1, first.items.get(0).range);
        PageResult<RangeEntry> second = authService.teamList(first.nextPageToken).execute().body().data;
        assertEquals(5, second.items.size());
        assertEquals("team 24", second.items.get(4).name);
        assertEquals("no_more", second.nextPageToken);
        // queryByCreateUserId is expected to return all 25 teams in one list, without paging.
        assertEquals(25, authService.queryByCreateUserId().blockingFirst().size());
        // the session check's member list (bare JSON, no envelope)
        assertEquals(25, new TeamListRequest().fetch().blockingFirst().size());
    }

    @Test
    public void teamCallsNeedASession() throws IOException {
        // createService cleared the endpoint, so this call carries no session. The reply is
        // expected to be code 401 with a message rather than a failed request.
        ApiResponse<Boolean> refused = authService.createTeam("team", "").execute().body();
        assertEquals(401, refused.code);
        assertNotNull(refused.message);
    }
}
