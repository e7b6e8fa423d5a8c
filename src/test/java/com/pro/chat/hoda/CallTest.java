/*
 * Drives video calls through the call screens under Robolectric, with camera and microphone
 * permissions granted before each test. A test logs in, tops up through PaymentTest.paid where the
 * call needs diamonds, and then places or receives a call. It waits on screens and views through
 * the helpers here and compares the summary screen's figures with the server's record of the
 * channel. Incoming calls come from AgoraHub.callUser, and a RongHub peer captures the gift
 * messages the app sends.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.video.HodaVideFinishAct;
import com.pro.chat.hoda.activity.video.HodaVideoCalleeAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.activity.video.HodaVideoViewAct;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.crash.CrashDialogThread;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.home.HomeHotFragment;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.store.HodaPrefs;
import io.agora.rtm.AgoraHub;
import io.rong.imlib.RongHub;

/** Video calls through the call screens, with the stand-in server's anchor at the far end. */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends ServerTestBase {

    @Before
    public void cameraAndMicrophoneGranted() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Clears the stored token first, so that LaunchTest.logIn signs in with the given account and
     * no session left by an earlier test.
     */
    static HodaMainActivity logIn(String uid, String password) {
        HodaPrefs.clearAuthToken();
        return LaunchTest.logIn(uid, password);
    }

    /** Waits while the clock runs on, so the app's delayed work runs too. */
    static void waitIdling(String what, BooleanSupplier condition) {
        // Each poll advances the main looper by 100 ms before it checks, so work the app posted
        // with a delay on the main thread comes due during the wait.
        waitFor(what, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** A tap after the debounce interval that the call buttons keep. */
    static void tap(View view) throws InterruptedException {
        // Sleeps the full CLICK_INTERVAL so the tap is not dropped as a repeat of an earlier one;
        // performClick returns false when the view has no click listener.
        Thread.sleep(AppUtils.CLICK_INTERVAL);
        assertTrue(view.performClick());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home feed's first row of an online anchor. */
    static View onlineRow(HodaMainActivity main) {
        // A one-element array lets the lambda hand the found row back out.
        View[] row = new View[1];
        waitFor("an online anchor in the feed", () -> {
            HomeHotFragment home = (HomeHotFragment) main.homeFragment;
            for (int i = 0; home != null && home.recyclerView != null && i < home.recyclerView.getChildCount(); i++) {
                View child = home.recyclerView.getChildAt(i);
                int at = home.recyclerView.getChildAdapterPosition(child);
                // A child matches when it has the call button R.id.hd and the item bound at its
                // adapter position has online value 0. A position below 0 means the child is not
                // bound yet, so it is skipped, and the loop keeps the last matching child.
                if (child.findViewById(R.id.hd) != null && at >= 0 && ((HodaUserShowBean) home.items.get(at)).getOnline() == 0) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The crash handler shows each crash's dialog on a thread of its own. */
    static long crashDialogs() {
        // Counts live CrashDialogThread threads; a test reads the count before a call and again
        // after it, so a crash during the call shows up as a difference.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CrashDialogThread).count();
    }

    @Test
    public void aCallFromTheFeedIsAnsweredAndItsHangUpShowsTheChargedDiamonds() throws Exception {
        HodaMainActivity main = logIn("10001", "hoda1001");
        long crashes = crashDialogs();
        PaymentTest.paid("101");
        // The balance is read after the top-up, so the summary's remaining balance can be checked
        // as this value minus the call price.
        long before = AccountManager.getInstance().getUserInfo().getBalance();
        tap(onlineRow(main).findViewById(R.id.hd));
        // The caller screen opens first and is already finishing once the call screen is up.
        HodaVideoCallerAct caller = nextActivity(HodaVideoCallerAct.class);
        HodaVideoViewAct call = nextActivity(HodaVideoViewAct.class);
        assertTrue(caller.isFinishing());
        waitFor("the anchor's video", () -> call.remoteViewContainer.getChildCount() > 0);
        // The call view's pm button opens a dialog, and that dialog's gw button ends the call.
        call.findViewById(R.id.pm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gw).performClick();

        HodaVideFinishAct summary = nextActivity(HodaVideFinishAct.class);
        // The price that the server recorded for this channel is the figure shown as charged, and
        // it also comes off the balance. For example, a balance of 100 and a price of 60 show 60
        // and 40.
        int price = server.callInfo(call.channelId).get("price").getAsInt();
        assertEquals(String.valueOf(price), text(summary, R.id.a2y));
        assertEquals(String.valueOf(before - price), text(summary, R.id.a27));
        // the call token asked for as the call began may come back after the hang-up
        assertEquals(crashes, crashDialogs());
    }

    @Test
    public void tooFewDiamondsOpenThePurchaseDialogInsteadOfACall() throws Exception {
        HodaMainActivity main = logIn("10002", "hoda1002");
        // Account 10002 starts below 60 diamonds, so the tap has to stop at the purchase dialog
        // and start no activity.
        assertTrue(AccountManager.getInstance().getUserInfo().getBalance() < 60);
        tap(onlineRow(main).findViewById(R.id.hd));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondPurchaseDialog);
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAcceptedIncomingCallTakesAGiftAndEndsWhenTheAnchorHangsUp() throws Exception {
        logIn("10001", "hoda1001");
        PaymentTest.paid("101");
        List<String> gifts = new CopyOnWriteArrayList<>();
        // The peer sees each message that RongHub carries and keeps only gift messages, recorded
        // as the target followed by the encoded JSON.
        RongHub.Peer peer = (from, to, content) -> {
            if (content instanceof HodaGiftMessage) {
                gifts.add(to + " " + new String(content.encode(), StandardCharsets.UTF_8));
            }
        };
        RongHub.addPeer(peer);
        try {
            // Anchor 20009 calls user 10001; the returned channelId is used later to hang up from
            // the anchor's side.
            long channel = AgoraHub.callUser(20009, 10001).get("channelId").getAsLong();
            HodaVideoCalleeAct ringing = nextActivity(HodaVideoCalleeAct.class);
            waitFor("the answer button", () -> ringing.acceptButton.isEnabled());
            tap(ringing.acceptButton);
            HodaVideoViewAct call = nextActivity(HodaVideoViewAct.class);
            waitFor("the anchor's video", () -> call.remoteViewContainer.getChildCount() > 0);
            // The balance is read after the call connects and before the gift, so the 10-diamond
            // gift and the 60-diamond call charge can be checked separately.
            long before = AccountManager.getInstance().getUserInfo().getBalance();

            // the first gift (Rose, 10 diamonds): fetch its effect, pick it, send it
            call.findViewById(R.id.gv).performClick();
            GridView grid = (GridView) call.giftSelector.pageViews.get(0);
            waitIdling("the gift grid", () -> grid.getChildCount() > 0);
            // The effect is cached as download/Rose in the cache directory; if it is already
            // there, the fetch step is skipped.
            File effect = new File(call.getCacheDir(), "download/Rose");
            if (!effect.exists()) {
                grid.getChildAt(0).findViewById(R.id.a44).performClick();
                // the grid binds its cells anew once the download is told, hiding the fetch button
                waitIdling("the gift's effect", () -> effect.exists()
                        && grid.getChildAt(0).findViewById(R.id.a44).getVisibility() != View.VISIBLE);
            }
            // Advances the main looper by 100 ms so that pending main-thread work runs before the
            // pick.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A click on o9 makes the cell's g2 button visible, and a click on g2 sends the gift.
            grid.getChildAt(0).findViewById(R.id.o9).performClick();
            waitIdling("the pick", () -> grid.getChildAt(0).findViewById(R.id.g2).getVisibility() == View.VISIBLE);
            grid.getChildAt(0).findViewById(R.id.g2).performClick();
            waitFor("the gift message", () -> !gifts.isEmpty());
            // The gift goes to the anchor's IM id, global-yame followed by 20009, and carries
            // giftId 10001.
            assertTrue(gifts.get(0).startsWith("global-yame20009 ") && gifts.get(0).contains("\"giftId\":\"10001\""));
            assertEquals(before - 10, (long) AccountManager.getInstance().getUserInfo().getBalance());

            server.anchorHangUp(channel);
            HodaVideFinishAct summary = nextActivity(HodaVideFinishAct.class);
            // The summary lists the 10-diamond gift and the 60-diamond call apart, and the balance
            // left is before minus 70. For example, 200 before leaves 130.
            assertEquals("10", text(summary, R.id.a2x));
            assertEquals("60", text(summary, R.id.a2y));
            assertEquals(String.valueOf(before - 10 - 60), text(summary, R.id.a27));
        } finally {
            // Removing the peer in finally keeps later tests from adding to this list.
            RongHub.removePeer(peer);
        }
    }

    @Test
    public void aRefusedIncomingCallIsRejectedOnTheServer() throws Exception {
        logIn("10001", "hoda1001");
        PaymentTest.paid("101");
        // Anchor 20008, whose name on the ringing screen is Carmen, calls user 10001.
        long channel = AgoraHub.callUser(20008, 10001).get("channelId").getAsLong();
        HodaVideoCalleeAct ringing = nextActivity(HodaVideoCalleeAct.class);
        assertEquals("Carmen", text(ringing, R.id.a4d));
        waitFor("the refuse button", () -> ringing.refuseButton.isEnabled());
        tap(ringing.refuseButton);
        waitIdling("the screen to close", ringing::isFinishing);
        // Refusing the call must reach the server, whose record of the channel then reads
        // rejected.
        assertEquals("rejected", server.callInfo(channel).get("state").getAsString());
    }
}
