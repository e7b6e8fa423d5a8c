/*
 * Drives the profile, feed, home banner, call-record and match screens against the shared backend
 * and checks both what they show and what the server then holds. Most tests reach a screen through
 * home(), which logs in as 10001, and profile(uid), which opens that user from the home feed and
 * waits for the loaded detail. opened() reads an id extra from the next matching started activity.
 * blocked() reads the server's block list and then unblocks, so each test that blocks someone
 * leaves the server as it found it. Two tests point hoda.baseUrl at an unreachable address for a
 * moment and always restore it afterwards.
 */
package com.pro.chat.hoda;

import static com.pro.chat.hoda.HomePeopleTest.api;
import static com.pro.chat.hoda.ProfileBlockTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pro.chat.hoda.activity.HodaDiscoverListAct;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaPhotoAlbumAct;
import com.pro.chat.hoda.activity.HodaPhotoViewAct;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.account.HodaDiamondCenterAct;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.activity.match.HodaMatchAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.bean.call.HodaCallRecord;
import com.pro.chat.hoda.bean.call.HodaUserMatch;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.garnotia.api.CallApi;
import app.garnotia.api.DiscoverApi;
import app.home.HomeHotFragment;
import app.home.HomeTabsFragment;
import app.list.CallRecordFragment;
import app.recharge.dialog.MessageDialog;
import app.ui.block.ResultDialog;

/** Album and viewer, feed likes, report, banners, pull to refresh, call records, match cards. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMediaTest extends ServerTestBase {

    /**
     * Logs in again on every call, so each test gets its own fresh main activity and home
     * fragment.
     */
    static HomeHotFragment home() {
        return HomePeopleTest.home(HomePeopleTest.logIn("10001", "hoda1001"));
    }

    /**
     * Waiting for userDetail makes sure the profile's buttons act on loaded data rather than an
     * empty screen.
     */
    static HodaUserSelfAct profile(long uid) {
        HodaUserSelfAct profile = ProfileBlockTest.openFromFeed(home(), uid);
        waitFor("the detail", () -> profile.userDetail != null);
        return profile;
    }

    /** Waits for the screen to start; gives whose it is. */
    static long opened(Class<?> screen, String key) {
        // Screens.started discards every started intent that does not match, and getLongExtra
        // gives 0 when the key is absent.
        return Screens.started(i -> i.getComponent().getClassName().equals(screen.getName())).getLongExtra(key, 0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether the server has the user blocked; then unblocks them. */
    static boolean blocked(long uid) {
        // Blocks until the server answers and matches on the blocked uid anywhere in the returned
        // list.
        boolean blocked = api().loadBlackList().blockingFirst().getData().getBlacklists().stream().anyMatch(b -> b.getBlackUid() == uid);
        // The second argument 1 undoes a block, while the banner test passes 0 to set one;
        // unblocking here keeps later tests unaffected.
        api().updateBlackList(uid, 1).blockingFirst();
        return blocked;
    }

    @Test
    public void theAlbumOpensTheViewerAtTheTappedPhoto() {
        HodaUserSelfAct profile = profile(20001L);
        profile.findViewById(R.id.a4a).performClick();
        HodaPhotoAlbumAct album = nextActivity(HodaPhotoAlbumAct.class);
        // Taps the item at adapter position 2, whose media entry the assertion below reads.
        ProfileBlockTest.clickRow(album.findViewById(R.id.y3), 2, R.id.ps);
        HodaPhotoViewAct viewer = nextActivity(HodaPhotoViewAct.class);
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.a7r);
        // The viewer receives the whole URL list plus a starting page, so the URL at the pager's
        // current page must be the tapped one.
        assertEquals(album.mediaList.get(2).getResUrl(), viewer.getIntent().getStringArrayListExtra("imgUrls").get(pager.getCurrentItem()));
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
        // with the server out of reach the album offers its retry
        System.setProperty("hoda.baseUrl", "http://127.0.0.1:9/");
        // The finally block restores the real server even if the wait below fails, so later tests
        // are not left pointing at the dead address.
        try {
            profile.findViewById(R.id.a4a).performClick();
            HodaPhotoAlbumAct unreachable = nextActivity(HodaPhotoAlbumAct.class);
            waitFor("the empty view", () -> unreachable.items.contains(unreachable.emptyBean));
        } finally {
            System.setProperty("hoda.baseUrl", server.baseUrl() + "/");
        }
    }

    @Test
    public void aLikeInTheFeedCountsOnScreenAndOnTheServer() {
        profile(20006L).findViewById(R.id.a4b).performClick();
        HodaDiscoverListAct feed = nextActivity(HodaDiscoverListAct.class);
        View row = Screens.row(feed.recyclerView, 2);
        // Adapter position 2 holds feeds.get(1), so the list has one row ahead of the feed items;
        // the expected count is read before the tap changes it.
        long likes = feed.feeds.get(1).getLikedTimes() + 1;
        row.findViewById(R.id.r7).performClick();
        // The row is looked up again on each poll because rebinding after the like can put the
        // item in a different view.
        waitFor("the count", () -> text(Screens.row(feed.recyclerView, 2), R.id.a3l).equals(likes + ""));
        // Reads the same feed from the server with a fresh API, so the check holds only if the
        // like was actually sent.
        assertEquals(likes, (long) HodaRetrofitUtil.getInstance().create(DiscoverApi.class).getPersonalFeed(20006L, 0L, 20)
                .blockingFirst().getData().getFeeds().get(1).getLikedTimes());
    }

    @Test
    public void aReportBlocksTheUserAndClosesTheProfile() {
        HodaUserSelfAct profile = profile(20007L);
        profile.titleBar.findViewById(R.id.a1f).performClick();
        dialog().findViewById(R.id.a5f).performClick();
        dialog().findViewById(R.id.hc).performClick();
        // The warning arrives as a new MessageDialog, so dialog() is polled until it returns that
        // type before its button is tapped.
        waitFor("the warning", () -> dialog() instanceof MessageDialog);
        dialog().findViewById(R.id.h3).performClick();
        waitFor("the profile to close", profile::isFinishing);
        // Checks the block and also removes it, leaving user 20007 unblocked for other tests.
        assertTrue(blocked(20007L));
    }

    @Test
    public void bannersOpenTheirScreensAndAPullReloads() throws Exception {
        HomeHotFragment home = home();
        // The ViewPager2's first child is its internal RecyclerView, whose rows are the banner
        // pages.
        RecyclerView pages = (RecyclerView) home.banner.getViewPager2().getChildAt(0);
        Class<?>[] screens = {HodaDiamondCenterAct.class, HodaVipCenterAct.class, HodaUserSelfAct.class};
        for (int i = 0; i < 3; i++) {
            // Page i+1 belongs to screens[i], so the pages are offset by one from the array.
            home.banner.setCurrentItem(i + 1, false);
            Screens.row(pages, i + 1).performClick();
            // The two shop screens carry no viewedId and give 0; the third banner opens the
            // profile of user 20001.
            assertEquals(i < 2 ? 0 : 20001L, opened(screens[i], "viewedId"));
        }

        waitFor("the feed", () -> home.userShows.stream().anyMatch(u -> u.getUid() == 20009L));
        // Blocks 20009 on the server only, so the feed can drop that user only after a reload
        // fetches the new list.
        api().updateBlackList(20009L, 0).blockingFirst();
        pull(home.refreshLayout);
        // Passes only once the spinner has stopped and the reloaded list lacks 20009.
        CallTest.waitIdling("the reload", () -> !home.refreshLayout.isRefreshing() && home.userShows.stream().noneMatch(u -> u.getUid() == 20009L));
        assertTrue(blocked(20009L));
    }

    /** Drags down as a finger would; ends the spinner's animation as a drawn frame would. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Sends 21 events from y=100 to y=900 in steps of 40: a DOWN at 100, 19 MOVEs, and an UP
        // at 900.
        for (int y = 100; y <= 900; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 100 ? MotionEvent.ACTION_DOWN : y < 900 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, y, 0));
        }
        // onAnimationEnd is not public on View, so it is called through reflection.
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Calling it on every child reaches the spinner without having to find which child it is.
        for (int i = 0; i < layout.getChildCount(); i++) {
            end.invoke(layout.getChildAt(i));
        }
    }

    @Test
    public void theCallRecordsTabListsAFinishedCall() {
        HodaMainActivity main = HomePeopleTest.logIn("10001", "hoda1001");
        PaymentTest.paid("101");
        // The anchor 20004 places a call to user 10001, and accepting and hanging up produce a
        // finished record for that channel.
        long channel = server.startAnchorCall(20004L, 10001L).get("channelId").getAsLong();
        HodaRetrofitUtil.getInstance().create(CallApi.class).acceptCall(channel).blockingFirst();
        server.anchorHangUp(channel);
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b8);
        waitFor("messages", () -> main.chatListFragment instanceof HomeTabsFragment && main.chatListFragment.getView() != null);
        HomeTabsFragment hub = (HomeTabsFragment) main.chatListFragment;
        hub.tabLayout.getTabAt(2).select();
        // Matches the record by its pageId, so other records already in the list do not matter.
        View row = Screens.row(((CallRecordFragment) hub.fragments.get(2)).recyclerView,
                item -> item instanceof HodaCallRecord && ((HodaCallRecord) item).getPageId() == channel);
        assertEquals("Amira", text(row, R.id.a4d));
        // a page that fails to load can be asked for again
        CallRecordFragment records = (CallRecordFragment) hub.fragments.get(2);
        System.setProperty("hoda.baseUrl", "http://127.0.0.1:9/");
        // The API is created while the property points at the dead address and the property is
        // restored right after, so only this fragment's API keeps the bad base URL.
        records.callRecordApi = HodaRetrofitUtil.getInstance().create(CallApi.class);
        System.setProperty("hoda.baseUrl", server.baseUrl() + "/");
        // With hasMore cleared, loading a page that fails must set it back to true, or no further
        // page could be requested.
        records.hasMore = false;
        records.loadMore();
        waitFor("paging back on", () -> records.hasMore);
    }

    @Test
    public void aMatchCardCallsAndAnotherBlocks() throws Exception {
        new MatchTest().grantCameraAndMicrophone();
        home().headerView.performClick();
        HodaMatchAct match = nextActivity(HodaMatchAct.class);
        // Both cards must be ready, since the first card's call and the second card's block are
        // each exercised below.
        CallTest.waitIdling("the cards", () -> match.secondResult.active && match.secondResult.callButton.getVisibility() == View.VISIBLE);
        // Index 0 belongs to the first card and index 1 to the second.
        java.util.List<HodaUserMatch> anchors = match.viewModel.getMatchInfo().getValue().getMultiAnchors();
        CallTest.tap(match.firstResult.callButton);
        assertEquals((long) anchors.get(0).getUid(), opened(HodaVideoCallerAct.class, "calleeId"));

        match.secondResult.findViewById(R.id.ha).performClick();
        dialog().findViewById(R.id.a2_).performClick();
        waitFor("the result", () -> dialog() instanceof ResultDialog);
        dialog().findViewById(R.id.hc).performClick();
        // The non-short-circuit & makes blocked() always run and remove the block, even when the
        // card is still active.
        assertTrue(!match.secondResult.active & blocked(anchors.get(1).getUid()));
    }
}
