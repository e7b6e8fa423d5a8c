/*
 * Robolectric tests of another user's profile opened from the home feed, and of the black list,
 * against the test server. openFromFeed and clickRow scroll to a feed row and tap a view in it.
 * dialog returns the latest shown dialog, which the tests step through one dialog at a time.
 * Follow state is checked on screen and through HomePeopleTest.api(). A block is checked in the
 * feed, in BlockUserDialog.isBlocked and in the server's black list, and is then undone from the
 * black list screen.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.black.HodaBlackUserAct;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeHotFragment;
import app.res.ViewIds;
import app.ui.block.BlockUserDialog;
import app.ui.block.ResultDialog;

/** Another user's profile (follow, unfollow, block) and the black list, from the home feed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileBlockTest extends ServerTestBase {

    /** Taps the avatar of the anchor's row in the feed. */
    static HodaUserSelfAct openFromFeed(HomeHotFragment home, long uid) {
        // The uid's bean is looked up in userShows first, and its index in home.items is then used
        // as the row position.
        HodaUserShowBean[] row = new HodaUserShowBean[1];
        waitFor("the anchor in the feed", () -> (row[0] = home.userShows.stream().filter(u -> u.getUid() == uid)
                .findFirst().orElse(null)) != null);
        clickRow(home.recyclerView, home.items.indexOf(row[0]), R.id.ps);
        return nextActivity(HodaUserSelfAct.class);
    }

    static void clickRow(RecyclerView list, int position, int viewId) {
        // Rows with no bound holder give null from findViewHolderForAdapterPosition, so the list
        // scrolls first and then waits for the holder.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    static Dialog dialog() {
        // Returns the most recently shown dialog, which is why the later steps each read it again.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aProfileFollowsAndUnfollows() {
        HodaMainActivity main = HomePeopleTest.logIn("10001", "hoda1001");
        // Calling updateFollow with 1 beforehand sets the state that makes the profile show the
        // follow label, as the wait below expects.
        HomePeopleTest.api().updateFollow(20006L, 1).blockingFirst();
        HodaUserSelfAct profile = openFromFeed(HomePeopleTest.home(main), 20006L);
        String follow = profile.getString(R.string.hh), following = profile.getString(R.string.hj);
        waitFor("the detail", () -> profile.userDetail != null && profile.followButton.getText().toString().equals(follow));
        // The fans count before the follow, to be compared after it.
        long fans = profile.userDetail.getFansNumber();

        profile.followButton.performClick();
        waitFor("following", () -> profile.followButton.getText().toString().equals(following));
        assertEquals(fans + 1, (long) profile.userDetail.getFansNumber());
        assertEquals(1, (int) HomePeopleTest.api().checkFollow(20006L).blockingFirst().getData());

        // Unfollowing goes through the title bar's a1f view and then two dialogs in a row, a68 and
        // then h3.
        profile.titleBar.findViewById(R.id.a1f).performClick();
        dialog().findViewById(R.id.a68).performClick();
        dialog().findViewById(R.id.h3).performClick();
        waitFor("not following", () -> profile.followButton.getText().toString().equals(follow));
        assertEquals(0, (int) HomePeopleTest.api().checkFollow(20006L).blockingFirst().getData());
    }

    @Test
    public void blockingHidesTheUserFromTheFeedAndListsThemUntilUnblocked() {
        HodaMainActivity main = HomePeopleTest.logIn("10001", "hoda1001");
        HomeHotFragment home = HomePeopleTest.home(main);
        HodaUserSelfAct profile = openFromFeed(home, 20008L);
        profile.titleBar.findViewById(R.id.a1f).performClick();
        // Blocking starts from the same title bar menu and ends in a ResultDialog whose hc view
        // closes the profile.
        dialog().findViewById(R.id.a2_).performClick();
        waitFor("the result", () -> dialog() instanceof ResultDialog);
        dialog().findViewById(R.id.hc).performClick();
        waitFor("the profile to close", profile::isFinishing);
        assertTrue(BlockUserDialog.isBlocked(20008L));
        // The blocked uid must also be gone from the feed's userShows.
        assertFalse(home.userShows.stream().anyMatch(u -> u.getUid() == 20008L));

        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b9);
        waitFor("me", () -> main.profileFragment != null && main.profileFragment.getView() != null);
        main.profileFragment.getView().findViewById(R.id.r1).performClick();
        HodaBlackUserAct black = nextActivity(HodaBlackUserAct.class);
        waitFor("the black list", () -> black.blackList.stream().anyMatch(b -> b.getBlackUid() == 20008L));
        View shown = black.findViewById(ViewIds.listId);
        // The wait ends once the blocked user's name appears in the list view.
        waitFor("the row", () -> HomePeopleTest.showsText(shown, "Carmen"));

        // The entry's index in items is the row position whose p9 view unblocks it.
        Object entry = black.blackList.stream().filter(b -> b.getBlackUid() == 20008L).findFirst().get();
        clickRow((RecyclerView) shown, black.items.indexOf(entry), R.id.p9);
        waitFor("unblocked", () -> black.blackList.stream().noneMatch(b -> b.getBlackUid() == 20008L));
        assertFalse(BlockUserDialog.isBlocked(20008L));
        assertTrue(HomePeopleTest.api().loadBlackList().blockingFirst().getData().getBlacklists().stream()
                .noneMatch(b -> b.getBlackUid() == 20008L));
    }
}
