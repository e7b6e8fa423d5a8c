/*
 * Drives the random match screen: camera and microphone are granted before each test, the home
 * fragment is reached through HomePeopleTest, the header is clicked, and HodaMatchAct is built
 * from the intent that click started. Progress is read from the screen's public state: statusText,
 * the three result cards' active flags and the view model's match info. The main looper is
 * advanced in slices through idle so posted delays run. Besides the quota, the tests cover too few
 * anchors online, a VIP going past the quota with calls held off while the screen is in front, and
 * a refused permission.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.widget.TextView;

import com.pro.chat.hoda.activity.match.HodaMatchAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.home.HomeHotFragment;
import app.recharge.dialog.MessageDialog;
import app.recharge.dialog.VipBannerDialog;
import app.store.HodaPrefs;

/** The random match from the home header: three cards a match, three free matches a day. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest extends ServerTestBase {

    @Before
    public void grantCameraAndMicrophone() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static Intent startedMatch() {
        // The one-slot array lets the polling lambda keep the intent; every poll removes one start
        // from the queue, so the first non-null one ends the wait and must be HodaMatchAct.
        Intent[] started = new Intent[1];
        waitFor("the match screen", () -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(HodaMatchAct.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time, advancing the clock by
        // that much.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aMatchShowsThreeCardsAndTheQuotaStopsAFourth() {
        HomeHotFragment home = HomePeopleTest.home(HomePeopleTest.logIn("10002", "hoda1002"));
        home.headerView.performClick();
        ActivityController<HodaMatchAct> controller = Robolectric.buildActivity(HodaMatchAct.class, startedMatch()).setup();
        HodaMatchAct match = controller.get();
        // Three rounds use the three free matches; from round two on, clicking statusText starts
        // the next search.
        for (int round = 1; round <= 3; round++) {
            if (round > 1) {
                match.statusText.performClick();
            }
            // the searching dots tick on the screen's disposables, cleared and reused each round
            waitFor("the searching dots", () -> match.statusText.getText().toString().endsWith("."));
            // Three seconds of idle let the search run before the cards are polled in half-second
            // steps.
            idle(3000);
            waitFor("three cards", () -> {
                idle(500);
                return match.firstResult.active && match.secondResult.active && match.thirdResult.active;
            });
            // Each match must carry exactly three anchors.
            assertEquals(3, match.viewModel.getMatchInfo().getValue().getMultiAnchors().size());
            // each card goes once its video has played to the end
            waitFor("the cards to go", () -> {
                idle(500);
                return !match.firstResult.active && !match.secondResult.active && !match.thirdResult.active;
            });
            waitFor("ready again", () -> {
                idle(500);
                return match.statusText.isClickable();
            });
        }
        // A fourth click, with the quota used up, shows the VIP banner instead of searching, and
        // statusText stays clickable.
        match.statusText.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipBannerDialog);
        assertTrue(match.statusText.isClickable());

        controller.pause().stop().destroy();
        // After the screen is destroyed the daily count stands at 3; another header click then
        // starts no activity within 100 ms.
        assertEquals(3, HodaPrefs.getDailyCount(home.getContext()));
        home.headerView.performClick();
        idle(100);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withFewerThanThreeAnchorsOnlineTheMatchEndsInTheNoMatchDialog() {
        HomeHotFragment home = HomePeopleTest.home(HomePeopleTest.logIn("10002", "hoda1002"));
        // six anchors are online; four blocked leave two
        long[] blocked = {20001L, 20002L, 20004L, 20006L};
        for (long uid : blocked) {
            // Each block is sent with updateBlackList(uid, 0) and awaited with blockingFirst; the
            // same call with 1 undoes it below.
            HomePeopleTest.api().updateBlackList(uid, 0).blockingFirst();
        }
        home.headerView.performClick();
        HodaMatchAct match = Robolectric.buildActivity(HodaMatchAct.class, startedMatch()).setup().get();
        MessageDialog[] noMatch = new MessageDialog[1];
        waitFor("the no-match dialog", () -> {
            idle(500);
            return (noMatch[0] = (MessageDialog) Screens.shown(MessageDialog.class::isInstance)) != null;
        });
        // The no-match dialog shows the R.string.j3 text.
        assertEquals(match.getString(R.string.j3), noMatch[0].tvContent.getText().toString());

        for (long uid : blocked) {
            HomePeopleTest.api().updateBlackList(uid, 1).blockingFirst();
        }
        // With all anchors unblocked, closing the dialog and clicking statusText again yields
        // three cards.
        noMatch[0].btnNegative.performClick();
        match.statusText.performClick();
        waitFor("three cards", () -> {
            idle(500);
            return match.firstResult.active && match.secondResult.active && match.thirdResult.active;
        });
    }

    @Test
    public void aVipMatchesPastTheFreeQuota() {
        // A stored count of 3 means the free matches are used up before login.
        HodaPrefs.saveDailyCount(RuntimeEnvironment.getApplication(), 3);
        HomeHotFragment home = HomePeopleTest.home(HomePeopleTest.logIn("10001", "hoda1001"));
        // Paying "200" makes this user a VIP, and that alone lets the header start a match past
        // the quota.
        PaymentTest.paid("200");
        home.headerView.performClick();
        ActivityController<HodaMatchAct> controller = Robolectric.buildActivity(HodaMatchAct.class, startedMatch()).setup();
        HodaMatchAct match = controller.get();
        waitFor("the searching dots", () -> match.statusText.getText().toString().endsWith("."));
        // in front, the match screen keeps anchors' calls away; once it is left they come again
        assertTrue(server.startAnchorCall(20004L, 10001L).has("errorCode"));
        controller.pause();
        // After pause the same call is retried until the server answers with a "channelId".
        waitFor("an anchor's call", () -> server.startAnchorCall(20004L, 10001L).has("channelId"));
    }

    @Test
    public void aRefusedCameraIsAnsweredWithTheReasonDialog() {
        HomeHotFragment home = HomePeopleTest.home(HomePeopleTest.logIn("10002", "hoda1002"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home.headerView.performClick();
        // The request is made from the activity that hosts the home fragment, so its permission
        // and package manager shadows are the ones set up below.
        Activity main = home.getActivity();
        // the device's groups of the two permissions, which PermissionX's dialog lists
        for (String group : new String[]{"android.permission-group.CAMERA", "android.permission-group.MICROPHONE"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = group;
            info.labelRes = android.R.string.untitled;
            Shadows.shadowOf(main.getPackageManager()).addPermissionGroupInfo(info);
        }
        // refused once, not for good: the reason dialog offers to ask again or cancel
        Shadows.shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Shadows.shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // The recorded request is answered by the test with both permissions denied.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.messageText);
        // The reason dialog's message is the R.string.lj text.
        assertEquals(main.getString(R.string.lj), message.getText().toString());
        // cancelling is told once, not asked again
        ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.negativeBtn).performClick();
        idle(100);
        // After cancel the last request is still the same object, so nothing was asked again; a
        // MessageDialog is shown instead.
        assertSame(asked, Shadows.shadowOf(main).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }
}
