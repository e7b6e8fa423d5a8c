/*
 * Covers outgoing video calls from the home feed. Tests cover a busy anchor, cancelling while the
 * call rings, the controls in an answered call, a review warning, token renewal as the balance
 * runs out, and the summary after hang-up. The helpers call, answered and anchorHangsUp are meant
 * to be chained. call logs in as 10001, pays, taps the anchor row's call button, and returns the
 * ringing screen. answered waits for the video screen to show remote video. anchorHangsUp has the
 * server end the channel and returns the summary. Tests that reach a live call end it through the
 * server before returning. Camera and microphone permissions come from CallTest's setup, run
 * before each test.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.pro.chat.hoda.activity.video.HodaVideFinishAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.activity.video.HodaVideoViewAct;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.params.HodaGiftParams;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.garnotia.api.GiftApi;
import app.garnotia.util.AppUtils;
import app.home.HomeHotFragment;
import app.recharge.dialog.RatingDialog;
import app.recharge.dialog.ViolationCallDialog;
import app.ui.block.ResultDialog;
import io.agora.rtm.AgoraHub;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Outgoing calls' busy and cancel answers, the call screen's controls and token renewal, the summary. */
@RunWith(RobolectricTestRunner.class)
public class InCallTest extends ServerTestBase {

    @Before
    public void cameraAndMicrophoneGranted() {
        // Reuses CallTest's grant step on a throwaway instance instead of repeating the permission
        // list.
        new CallTest().cameraAndMicrophoneGranted();
    }

    /** 10001 taps the call button of the anchor's row in the home feed. */
    static HodaVideoCallerAct call(long anchor) throws Exception {
        HomeHotFragment home = HomePeopleTest.home(CallTest.logIn("10001", "hoda1001"));
        PaymentTest.paid("101");
        HodaUserShowBean[] row = new HodaUserShowBean[1];
        // A one-element array carries the found bean out of the lambda; the wait lasts until that
        // anchor appears in the feed.
        waitFor("the anchor", () -> (row[0] = home.userShows.stream().filter(u -> u.getUid() == anchor).findFirst().orElse(null)) != null);
        // Lets a full AppUtils.CLICK_INTERVAL pass before the tap, so an earlier click does not
        // make this one count as a repeat.
        Thread.sleep(AppUtils.CLICK_INTERVAL);
        // Clicks the hd view inside the anchor's row, which starts the caller screen.
        ProfileBlockTest.clickRow(home.recyclerView, home.items.indexOf(row[0]), R.id.hd);
        return nextActivity(HodaVideoCallerAct.class);
    }

    static HodaVideoViewAct answered() {
        HodaVideoViewAct call = nextActivity(HodaVideoViewAct.class);
        // The call counts as answered once the remote video container holds a view.
        waitFor("the anchor's video", () -> call.remoteViewContainer.getChildCount() > 0);
        return call;
    }

    static HodaVideFinishAct anchorHangsUp(HodaVideoViewAct call) {
        // Ending the channel from the server side is what moves the app to the summary screen.
        server.anchorHangUp(call.channelId);
        return nextActivity(HodaVideFinishAct.class);
    }

    @Test
    public void aBusyAnchorEndsTheRingingOnASummaryWithoutACall() throws Exception {
        HodaVideoCallerAct caller = call(20003);
        // The busy answer closes the ringing screen; the summary that follows names the anchor and
        // shows its empty text, since no call took place.
        CallTest.waitIdling("the busy answer", caller::isFinishing);
        HodaVideFinishAct summary = nextActivity(HodaVideFinishAct.class);
        assertEquals("Maria", CallTest.text(summary, R.id.a4d));
        assertEquals(View.VISIBLE, summary.emptyText.getVisibility());
    }

    @Test
    public void cancellingWhileItRingsCancelsTheCallOnTheServer() throws Exception {
        // Ringing is stretched to 60 seconds so there is time to cancel, and reset to 1500 ms in
        // finally for the other tests.
        AgoraHub.ringMillis = 60_000;
        try {
            HodaVideoCallerAct caller = call(20006);
            // The call button is enabled only while ringing, which is when tapping it cancels.
            waitFor("the call to ring", () -> caller.callButton.isEnabled());
            CallTest.tap(caller.callButton);
            CallTest.waitIdling("the screen to close", caller::isFinishing);
            // The server must record the channel's state as "cancelled", not just see the screen
            // close.
            assertEquals("cancelled", server.callInfo(caller.channelId).get("state").getAsString());
        } finally {
            AgoraHub.ringMillis = 1500;
        }
    }

    @Test
    public void inACallTheCameraSwitchesAndTheUserFollowsRechargesAndBlocks() throws Exception {
        call(20001);
        HodaVideoViewAct call = answered();
        View camera = call.localViewContainer.getChildAt(0);
        // The local preview's background colour stands for the active camera, so pressing qk must
        // change it.
        int front = ((ColorDrawable) camera.getBackground()).getColor();
        call.findViewById(R.id.qk).performClick();
        assertNotEquals(front, ((ColorDrawable) camera.getBackground()).getColor());

        call.layoutFollow.performClick();
        // The follow button disables once the follow succeeds, and the server then reports 1 for
        // 20001.
        waitFor("followed", () -> !call.layoutFollow.isEnabled());
        assertEquals(1, (int) HomePeopleTest.api().checkFollow(20001L).blockingFirst().getData());

        // Opening the gift panel and then its recharge button shows the product list inside the
        // call.
        call.findViewById(R.id.gv).performClick();
        call.giftSelector.rechargeButton.performClick();
        // the product list (ProductListFragment) opens in the panel
        waitFor("the products", () -> call.findViewById(R.id.x6) != null);
        // Row 1 of the products must open the payment sheet showing its "$ 4.99" price.
        Screens.row(call.findViewById(R.id.x6), 1).performClick();
        waitFor("the payment sheet at the product's price", () -> Screens.shown(d -> d.findViewById(R.id.sr) != null
                && HomePeopleTest.showsText(d.getWindow().getDecorView(), "$ 4.99")) != null);

        // ha starts blocking: a2_ confirms, a ResultDialog follows, and hc closes it; the server's
        // black list must then contain 20001.
        call.findViewById(R.id.ha).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.a2_).performClick();
        waitFor("the result", () -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.hc).performClick();
        assertTrue(HomePeopleTest.api().loadBlackList().blockingFirst().getData().getBlacklists().stream()
                .anyMatch(b -> b.getBlackUid() == 20001L));
        anchorHangsUp(call);
    }

    @Test
    public void aReviewWarningInTheCallShowsItsTipUntilTheViolationDialogIsAnswered() throws Exception {
        call(20002);
        HodaVideoViewAct call = answered();
        // The server pushes a review warning for this user on the current channel.
        server.pushWarning(10001, call.channelId, "nudity");
        waitFor("the violation dialog", () -> Screens.shown(d -> d instanceof ViolationCallDialog) != null);
        // The tip is visible while the violation dialog is waiting for an answer.
        assertEquals(View.VISIBLE, call.tipView.getVisibility());
        Screens.shown(d -> d instanceof ViolationCallDialog).findViewById(R.id.hf).performClick();
        // the tip goes once the server has saved the answer
        waitFor("the tip to go", () -> call.tipView.getVisibility() == View.INVISIBLE);
        anchorHangsUp(call);
    }

    @Test
    public void aTokenThatRunsOutWithTheBalanceIsRenewedFromTheServer() throws Exception {
        call(20008);
        HodaVideoViewAct call = answered();
        // With TestScheduler as the computation scheduler, timers move only when advanceTimeBy is
        // called. Passing null in finally restores the default scheduler.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            // roses leave less than a minute's price: the balance, and so the token, runs out now
            HodaGiftParams rose = new HodaGiftParams();
            rose.setGiftId("10001");
            rose.setRecvId(20008L);
            rose.setSign(AppUtils.sign("20008*SIGN_SALT*10001"));
            // left is a local estimate that drops by 10 per rose. Starting from 100, for example,
            // it sends at 100, 90, 80, 70 and 60, then stops at 50.
            for (long left = PaymentTest.serverBalance(); left >= 60; left -= 10) {
                HodaRetrofitUtil.getInstance().create(GiftApi.class).sendGift(rose).blockingFirst();
            }
            // 25 s after the engine's warning the app renews; the countdown shows the server's expireTs
            waitFor("the renewal", () -> {
                // Each poll moves the test clock on one second, so the renewal delay elapses after
                // enough polls.
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return "0".equals(call.tvCountdown.getText().toString());
            });
        } finally {
            // The real scheduler is restored and the call is ended even when the wait fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
            server.anchorHangUp(call.channelId);
        }
    }

    @Test
    public void theSummaryAsksForARatingThatOpensTheStoreAndItsAnchorsOpen() throws Exception {
        call(20009);
        HodaVideFinishAct summary = anchorHangsUp(answered());
        // The summary shows a RatingDialog; five stars and h9 must start an ACTION_VIEW whose data
        // ends with this app's package id.
        waitFor("the rating dialog", () -> Screens.shown(d -> d instanceof RatingDialog) != null);
        RatingDialog rating = (RatingDialog) Screens.shown(d -> d instanceof RatingDialog);
        rating.ratingBar.setRating(5);
        rating.findViewById(R.id.h9).performClick();
        Intent store = Screens.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(store.getDataString().endsWith("details?id=" + summary.getPackageName()));

        // Once recommendations appear, clicking ps in the first row must open that anchor's
        // profile and finish the summary.
        waitFor("the recommended anchors", () -> summary.recommendLayout.getVisibility() == View.VISIBLE);
        long first = summary.anchors.get(0).getUid();
        Screens.row(summary.recommendList, 0).findViewById(R.id.ps).performClick();
        Intent profile = Screens.started(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("HodaUserSelfAct"));
        assertEquals(first, profile.getLongExtra("viewedId", 0));
        assertTrue(summary.isFinishing());
    }
}
