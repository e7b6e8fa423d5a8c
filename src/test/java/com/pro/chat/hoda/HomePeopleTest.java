/*
 * Tests the people lists of the main shell. The home feed pages anchors 20 at a time against a
 * server seeded with 25. Other tests cover the call ranking's top-three header, the follow list in
 * the messages tab, and the hot strip opening the hot list. The static helpers logIn, api,
 * showsText and home are also used by InCallTest. The paging test starts its own BackendServer and
 * points hoda.baseUrl at it, so its finally block must restore both that property and
 * AgoraHub.backend to the shared server; otherwise later tests would reach a stopped one.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pro.chat.hoda.activity.HodaHotListAct;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;
import com.pro.chat.hoda.bean.common.HodaLoadingBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.garnotia.api.UserShowApi;
import app.home.HomeHotFragment;
import app.home.HomeTabsFragment;
import app.home.MainTabsFragment;
import app.list.UserShowFragment;
import app.store.HodaPrefs;
import app.user.showlist.UserShowRemovableFragment;
import backend.BackendServer;

/** Home feed, ranking and follow list, reached from the main shell's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomePeopleTest extends ServerTestBase {

    static HodaMainActivity logIn(String uid, String password) {
        // Clearing the token forces a real login instead of a restored session.
        HodaPrefs.clearAuthToken();
        return LaunchTest.logIn(uid, password);
    }

    static UserShowApi api() {
        // Builds the API from the app's own Retrofit instance, so direct calls go to the same
        // server as the app's requests.
        return HodaRetrofitUtil.getInstance().create(UserShowApi.class);
    }

    /** True when a TextView under root shows exactly this text. */
    static boolean showsText(View root, String text) {
        // A depth-first search that matches only on whole-text equality, so a partial or
        // differently cased text does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static HomeHotFragment home(HodaMainActivity main) {
        // Home counts as ready when homeFragment is a HomeHotFragment that already has a view.
        waitFor("home", () -> main.homeFragment instanceof HomeHotFragment && main.homeFragment.getView() != null);
        return (HomeHotFragment) main.homeFragment;
    }

    @Test
    public void theFeedPagesTheAnchorsBySizeAndStopsOnAShortPage() throws Exception {
        // 25 anchors: a full page of 20, then a short page of 5
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8")).getAsJsonObject();
        // Copies the first seeded anchor, with a fresh uid of 29000 plus i and the name "Anchor"
        // plus i, until there are 25. With 3 seeded anchors, for example, the copies get uids
        // 29003 to 29024, and the last is "Anchor24".
        JsonArray anchors = seed.getAsJsonArray("anchors");
        for (int i = anchors.size(); i < 25; i++) {
            JsonObject a = anchors.get(0).getAsJsonObject().deepCopy();
            a.addProperty("uid", 29000 + i);
            a.addProperty("nickName", "Anchor" + i);
            anchors.add(a);
        }
        // The enlarged seed is written to a temporary file because BackendServer.start reads its
        // seed from a file.
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        BackendServer big = BackendServer.start(0, file);
        try {
            // The app's base URL comes from this property, so the login and feed below talk to the
            // enlarged server.
            System.setProperty("hoda.baseUrl", big.baseUrl() + "/");
            HomeHotFragment home = home(logIn("10001", "hoda1001"));
            // A full page of 20 ends with a HodaLoadingBean row, matching hasMore being true.
            waitFor("the first page", () -> home.userShows.size() == 20 && home.items.get(home.items.size() - 1) instanceof HodaLoadingBean);
            assertTrue(home.hasMore);

            // Scrolling to the last item, the loading row, asks for the next page; the looper is
            // idled on every poll so the smooth scroll actually moves.
            home.recyclerView.smoothScrollToPosition(home.items.size() - 1);
            waitFor("the second page", () -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return home.userShows.size() == 25;
            });
            // The short second page of 5 replaces the loading row with a footer and clears
            // hasMore.
            waitFor("the footer", () -> home.items.get(home.items.size() - 1) instanceof HodaFooterTipsBean);
            assertFalse(home.hasMore);
            // 25 distinct uids show that the second page appended new anchors without repeating
            // any.
            assertEquals(25, home.userShows.stream().map(HodaUserShowBean::getUid).distinct().count());
            home.recyclerView.scrollToPosition(home.items.indexOf(home.userShows.stream()
                    .filter(u -> "Anchor24".equals(u.getNickName())).findFirst().get()));
            // The second-page anchor's row must actually be bound and show its name, not just be
            // present in the data.
            waitFor("a second page row", () -> showsText(home.recyclerView, "Anchor24"));
        } finally {
            big.stop();
            // Both the RTM hub and the base URL are pointed back at the shared server whether or
            // not the test passed.
            io.agora.rtm.AgoraHub.backend = server;
            System.setProperty("hoda.baseUrl", server.baseUrl() + "/");
        }
    }

    @Test
    public void theCallRankingShowsTheTopThree() {
        // The bottom navigation switches to the discover tab, whose page 0 is the call ranking.
        HodaMainActivity main = logIn("10001", "hoda1001");
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b_);
        waitFor("ranking", () -> main.discoverFragment instanceof MainTabsFragment && main.discoverFragment.getView() != null);
        UserShowRemovableFragment calls = (UserShowRemovableFragment) ((MainTabsFragment) main.discoverFragment).pageFragments.get(0);
        // The ranking is ready when its first item is the HodaUserShowResult header and the list
        // has laid out at least one child.
        waitFor("the top three", () -> !calls.items.isEmpty() && calls.items.get(0) instanceof HodaUserShowResult
                && calls.recyclerView.getChildCount() > 0);
        // The expected order is fetched directly from the ranking API, independent of the screen.
        List<HodaUserShowBean> ranked = api().loadRanking(0, 30).blockingFirst().getData().getUserShows();
        // The top-three header is the list's first child.
        View top = calls.recyclerView.getChildAt(0);
        // the first shows in the middle slot, the second on its left
        assertEquals(ranked.get(0).getNickName(), ((TextView) top.findViewById(R.id.a4i)).getText().toString());
        assertEquals(ranked.get(1).getNickName(), ((TextView) top.findViewById(R.id.a4j)).getText().toString());
        assertEquals(ranked.get(2).getNickName(), ((TextView) top.findViewById(R.id.a4k)).getText().toString());
        // each shows its call minutes, and the first's online state is painted beside the first
        assertEquals("620", ((TextView) top.findViewById(R.id.a3_)).getText().toString());
        // The second slot's call minutes must read 540, after the first slot's 620.
        assertEquals("540", ((TextView) top.findViewById(R.id.a3a)).getText().toString());
        // The first user's status dot must sit in the same parent as the om view, beside the first
        // slot.
        assertSame(top.findViewById(R.id.om).getParent(), top.findViewById(R.id.a78).getParent());
        // Each dot's background must be the drawable that statusDot picks for that user's online
        // value.
        assertEquals(statusDot(ranked.get(0)), shadowOf(top.findViewById(R.id.a78).getBackground()).getCreatedFromResId());
        assertEquals(statusDot(ranked.get(1)), shadowOf(top.findViewById(R.id.a77).getBackground()).getCreatedFromResId());
        // the runner-up's slot opens the runner-up's profile
        top.findViewById(R.id.a7k).performClick();
        // Clicking slot a7k must start a profile with viewedId equal to the runner-up's uid.
        assertEquals(ranked.get(1).getUid().longValue(), nextActivity(HodaUserSelfAct.class).getIntent().getLongExtra("viewedId", 0));
    }

    /**
     * ONLINE maps to hr and BUSY to hp; any other online value maps to hq.
     */
    private static int statusDot(HodaUserShowBean user) {
        int online = user.getOnline().intValue();
        return online == HodaOnlineEnum.ONLINE.getValue() ? R.drawable.hr : online == HodaOnlineEnum.BUSY.getValue() ? R.drawable.hp : R.drawable.hq;
    }

    @Test
    public void theFollowListShowsAFollowedUser() {
        HodaMainActivity main = logIn("10001", "hoda1001");
        // 20002 is followed through the API before the tab opens, so the follow list has that user
        // on its first load.
        api().updateFollow(20002L, 0).blockingFirst();
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b8);
        // The messages hub must be a HomeTabsFragment with a view before its tabs are used.
        waitFor("messages", () -> main.chatListFragment instanceof HomeTabsFragment && main.chatListFragment.getView() != null);
        HomeTabsFragment hub = (HomeTabsFragment) main.chatListFragment;
        // Tab 1 of the messages hub holds the follow list.
        hub.tabLayout.getTabAt(1).select();
        UserShowFragment follows = (UserShowFragment) hub.fragments.get(1);
        waitFor("the followed user", () -> follows.getView() != null && showsText(follows.getView(), "Lucia"));
        // Beyond the visible name, the follow list's data must hold uid 20002.
        assertTrue(follows.userShows.stream().anyMatch(u -> u.getUid() == 20002L));
    }

    @Test
    public void theHotStripOpensTheHotListOfAnchors() {
        HodaPrefs.clearAuthToken();
        HomeHotFragment home = home(logIn("10001", "hoda1001"));
        // Clicking the hot strip starts HodaHotListAct; it passes once the list holds at least one
        // anchor bean.
        home.hotView.performClick();
        HodaHotListAct hot = nextActivity(HodaHotListAct.class);
        waitFor("the hot anchors", () -> hot.items.stream().anyMatch(i -> i instanceof HodaUserShowBean));
    }
}
