/*
 * Runs the team screens from the Me menu against the BackendServer that SignedIn.server returns,
 * with different users acting as owner and member. Screens are reached by clicking items on
 * UserInfoStandardLayout or the create and download icons of a MenuDownloadView. Each started
 * intent is then built into the next activity by hand. List data arrives through the auth client's
 * OkHttp dispatcher. Tests therefore wait for an adapter size, or for the dispatcher to have no
 * running calls, before reading rows. The RecyclerView is laid out so its children exist. Results
 * are checked on screen, in toasts and in the server's store.
 */
package com.soldelio.pocket.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.MemberStore;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.ui.search.activities.SearchActivity;
import com.soldelio.pocket.ui.search.user.UserSearchFragment;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.activities.UserInfoStandardLayout;
import com.soldelio.pocket.widget.MenuDownloadView;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.service.AuthService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

/** Teams from the Me menu: create one, add a user found by search (each match listed once, a new query's rows replacing the last), see it among the joined teams. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {

    /** Lets a tap's debounce end within its test: the posted release is dropped when the test's looper is reset. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTeamCreatedFromTheMeMenuGetsAMemberFoundBySearch() throws Exception {
        BackendServer server = SignedIn.server();
        String memberId = server.accounts.addUser("surveyor07", "secret99", null);
        // The two names share a prefix, so a search for the shorter one matches both users.
        server.accounts.addUser("surveyor07b", "secret99", null);
        SignedIn.as(server, "owner07");

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_team_manage).performClick();
        // Built from the intent the menu click started, so the team list gets the extras the app
        // passes.
        TeamListActivity teams = Robolectric.buildActivity(TeamListActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();

        // The first MenuDownloadView found in the window holds the create icon, which starts
        // CreateTeamActivity for a result.
        tap(find(teams.getWindow().getDecorView(), MenuDownloadView.class).getIvCreate());
        ShadowActivity.IntentForResult create = shadowOf(teams).getNextStartedActivityForResult();
        CreateTeamActivity form = Robolectric.buildActivity(CreateTeamActivity.class, create.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_团队名称)).setText("  一分队  ");
        // The name was typed with surrounding spaces. The store lookup below uses the bare name,
        // so the form must trim it before sending.
        tap(form.findViewById(R.id.btn_submit_bottom));
        SignedIn.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject team = server.store.first("teams", "n", "一分队");
        assertNotNull(team);

        // Robolectric does not deliver the result on its own. Handing RESULT_OK back is what makes
        // the team list load again and show the new team.
        shadowOf(teams).receiveResult(create.intent, Activity.RESULT_OK, null);
        RecyclerView rows = teams.findViewById(R.id.swipe_target);
        SignedIn.await(() -> ((BaseRecyclerAdapter) rows.getAdapter()).getDataSize() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("一分队", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        tap(rows.getChildAt(0));
        TeamMemberListActivity members = Robolectric.buildActivity(TeamMemberListActivity.class, shadowOf(teams).getNextStartedActivity()).setup().get();
        RecyclerView memberRows = members.findViewById(R.id.swipe_target);
        // The new team's member list already holds one entry before anyone is added.
        SignedIn.await(() -> ((BaseRecyclerAdapter) memberRows.getAdapter()).getDataSize() == 1);

        tap(find(members.getWindow().getDecorView(), MenuDownloadView.class).getIvCreate());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        UserSearchFragment page = (UserSearchFragment) search.getSupportFragmentManager().getFragments().get(0);
        SearchView searcher = search.findViewById(R.id.view_searcher);
        // Submitting the query runs a search. The second query matches both users, and shownNames
        // must list each once, in order. That shows the new rows replaced the first query's row
        // instead of being added to it.
        searcher.setQuery("surveyor07b", true);
        assertEquals(Arrays.asList("surveyor07b"), shownNames(page));
        searcher.setQuery("surveyor07", true);
        assertEquals(Arrays.asList("surveyor07", "surveyor07b"), shownNames(page));
        RecyclerView found = page.getView().findViewById(R.id.swipe_target);
        // The action on the first row adds that user. The member list then grows to two, and the
        // store holds exactly one membership linking them to the team.
        tap(found.getChildAt(0).findViewById(R.id.ll_action));

        SignedIn.await(() -> ((BaseRecyclerAdapter) memberRows.getAdapter()).getDataSize() == 2);
        String teamId = team.get("i").getAsString();
        assertEquals(1, server.store.find("team_members", m -> teamId.equals(m.get("team_id").getAsString()) && memberId.equals(m.get("user_id").getAsString())).size());
        assertEquals(search.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theJoinedTeamIsListedAndItsDownloadStoresTheTeams() throws Exception {
        BackendServer server = SignedIn.server();
        // surveyor08 is set up first only for its id. owner08 then creates the team and adds that
        // member through the API.
        String memberId = SignedIn.as(server, "surveyor08").getId();
        SignedIn.as(server, "owner08");
        AuthService auth = ApiServices.createAuthService();
        assertTrue(auth.createTeam("二分队", "").execute().body().isSuccess());
        String teamId = server.store.first("teams", "n", "二分队").get("i").getAsString();
        assertTrue(auth.createTeamMember(teamId, memberId).execute().body().isSuccess());
        // Switches the session to the member, so the joined list and the download are that user's.
        SignedIn.login("surveyor08");

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_team_joined).performClick();
        TeamJoinedListActivity joined = Robolectric.buildActivity(TeamJoinedListActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView rows = joined.findViewById(R.id.swipe_target);
        SignedIn.await(() -> ((BaseRecyclerAdapter) rows.getAdapter()).getDataSize() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("二分队", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // The download icon fetches the joined teams. Success is shown by the toast and by
        // MemberStore now holding members.
        tap(find(joined.getWindow().getDecorView(), MenuDownloadView.class).getIvDownload());
        SignedIn.await(() -> joined.getString(R.string.strNotificationDownloadSucc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(joined.getString(R.string.strNotificationDownloadSucc), ShadowToast.getTextOfLatestToast());
        assertTrue(MemberStore.hasMembers());
    }

    @Test
    public void theJoinedTeamsComePageByPageAndARefreshDropsTheTeamsLeft() throws Exception {
        BackendServer server = SignedIn.server();
        String memberId = SignedIn.as(server, "surveyor10").getId();
        SignedIn.as(server, "owner10");
        AuthService auth = ApiServices.createAuthService();
        // 21 teams is one more than a 20-row first page, so the last team can only arrive on a
        // second page.
        for (int i = 1; i <= 21; i++) {
            assertTrue(auth.createTeam("分队" + i, "").execute().body().isSuccess());
            String teamId = server.store.first("teams", "n", "分队" + i).get("i").getAsString();
            assertTrue(auth.createTeamMember(teamId, memberId).execute().body().isSuccess());
        }
        SignedIn.login("surveyor10");

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_team_joined).performClick();
        TeamJoinedListActivity joined = Robolectric.buildActivity(TeamJoinedListActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView rows = joined.findViewById(R.id.swipe_target);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) rows.getAdapter();
        // The first load brings one full page of 20.
        SignedIn.await(() -> adapter.getDataSize() == 20);
        assertEquals(20, adapter.getDataSize());

        // Scrolled to the end, the list loads the next page below the rows shown; scrolled on past
        // the last page, it lists no row twice.
        SwipeToLoadLayout swipe = joined.findViewById(R.id.refreshLayout);
        // Each setLoadingMore(true) asks for the next page. Waiting until the dispatcher has no
        // running calls lets its answer arrive. The second request goes past the last page and
        // must add nothing, so the count stays 21 with teams in creation order.
        swipe.setLoadingMore(true);
        // The Retrofit call factory is the OkHttp client, whose dispatcher counts requests still
        // in flight.
        OkHttpClient http = (OkHttpClient) ApiClient.getAuthClient().retrofit.callFactory();
        SignedIn.await(() -> http.dispatcher().runningCallsCount() == 0);
        swipe.setLoadingMore(true);
        SignedIn.await(() -> http.dispatcher().runningCallsCount() == 0);
        assertEquals(21, adapter.getDataSize());
        assertEquals("分队1", ((RangeEntry) adapter.getItem(0)).name);
        assertEquals("分队21", ((RangeEntry) adapter.getItem(20)).name);

        // Taken off every team, the member pulls the list down: the teams left go, the empty state shows.
        SignedIn.login("owner10");
        for (JsonObject team : server.store.list("teams"))
            assertTrue(auth.deleteTeamMemberList(team.get("i").getAsString(), memberId).execute().body().isSuccess());
        SignedIn.login("surveyor10");
        // A refresh reloads from the first page. An empty reply must clear the 21 rows already
        // shown and switch the EmptyLayout to NODATA.
        swipe.setRefreshing(true);
        SignedIn.await(() -> http.dispatcher().runningCallsCount() == 0);
        assertEquals(0, adapter.getDataSize());
        assertEquals(EmptyLayout.NODATA, ((EmptyLayout) joined.findViewById(R.id.error_layout)).getErrorState());
    }

    @Test
    public void anEmptyTeamNameIsRefusedBeforeAnythingIsSent() throws Exception {
        BackendServer server = SignedIn.server();
        String ownerId = SignedIn.as(server, "owner09").getId();
        Activity teams = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened with CreateTeamActivity.start instead of from the team list, since only the
        // form's refusal is under test.
        CreateTeamActivity.start(teams);
        CreateTeamActivity form = Robolectric.buildActivity(CreateTeamActivity.class, shadowOf(teams).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_团队名称)).setText("   ");
        tap(form.findViewById(R.id.btn_submit_bottom));
        // The toast text joins three strings in order. A name of only spaces counts as empty, and
        // no team is stored for this owner.
        assertEquals(form.getString(R.string.team_name) + form.getString(R.string.can_not) + form.getString(R.string.is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        List<JsonObject> none = server.store.find("teams", t -> ownerId.equals(t.get("owner").getAsString()));
        assertTrue(none.isEmpty());
    }

    /** The names on the search page's rows, read once the stand-in has answered every request sent. */
    private static List<String> shownNames(UserSearchFragment page) throws InterruptedException {
        OkHttpClient http = (OkHttpClient) ApiClient.getAuthClient().retrofit.callFactory();
        // Waits until every search request has been answered, so a late reply cannot change the
        // rows after they are read.
        SignedIn.await(() -> http.dispatcher().runningCallsCount() == 0);
        RecyclerView found = page.getView().findViewById(R.id.swipe_target);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        // Names are read from the laid-out child views, so they are the ones actually bound on
        // screen. page.adapter's size sets how many rows are read.
        for (int i = 0; i < page.adapter.getDataSize(); i++)
            names.add(((TextView) found.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    /** Taps a view as a person does: after the screen has settled, so a debounced tap is not dropped. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null when
     * there is none. The callers here use the result without a null check.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
