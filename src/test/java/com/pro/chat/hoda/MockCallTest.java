/*
 * Robolectric tests of the mock-call flow, run against the test server that ServerTestBase
 * provides. A signed-in user asks for a mock call, and the call either appears on the main
 * screen's notify overlay or arrives through IM as a ringing screen. deviceReady resets the static
 * overlay flag and makes every ShadowMediaPlayer source a short video, so the playback screens can
 * reach their end. Both tests use askForMockCall. The IM test repeats it until a ringing intent
 * comes, answers it, and follows the chain from ringing screen to video screen to summary screen
 * before it checks the anchor's conversation.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

import com.chat.hoda.videoplayer.widget.JzStdAssert;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.video.HodaMockCalleeAct;
import com.pro.chat.hoda.activity.video.HodaMockFinishAct;
import com.pro.chat.hoda.activity.video.HodaMockViewAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;
import com.pro.chat.hoda.view.HodaVideoNotifyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.garnotia.util.AppUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Mock calls from /user-show/mock-call/video: on the main screen's overlay, or through IM as a ringing call. */
@RunWith(RobolectricTestRunner.class)
public class MockCallTest extends ServerTestBase {

    @Before
    public void deviceReady() {
        // Both permissions are granted before each test, so the call and video screens opened
        // below find camera and microphone access already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // a new process shows no overlay yet
        HodaVideoNotifyView.showing = false;
        // every video shows its first frame at once and ends after three seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // MediaInfo(3000, 0) sets a duration of 3000 ms and a preparation delay of 0 ms, so
            // prepare completes without waiting.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
            // One millisecond into playback the shadow sends MEDIA_INFO_VIDEO_RENDERING_START with
            // extra 0, so listeners see the first frame almost at once.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /**
     * Asks for a mock call as the main screen's timer does; returns the ringing screen's start when
     * the server sends the call through IM, null when it shows on the overlay.
     */
    static Intent askForMockCall(HodaMainActivity main) {
        // Calls the overlay's load directly instead of waiting for the timer to fire. The server's
        // answer either fills the overlay or sends the call through IM.
        main.videoNotifyView.loadNotifyInfo();
        // A one-element array lets the lambda below store the intent it finds, because locals
        // captured by a lambda must be effectively final.
        Intent[] ringing = new Intent[1];
        waitFor("a mock call", () -> {
            // Each poll removes one intent from the shadow's queue of started activities. Intents
            // for other screens are dropped, and a ringing intent is kept the first time it
            // appears.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(HodaMockCalleeAct.class.getName())) {
                ringing[0] = next;
            }
            // The wait ends on either outcome: a ringing intent was captured, or the overlay
            // became visible.
            return ringing[0] != null || main.videoNotifyView.getVisibility() == View.VISIBLE;
        });
        // Null means the call took the overlay path.
        return ringing[0];
    }

    @Test
    public void theOverlayShowsAnAnchorAndItsCallButtonCallsHer() throws Exception {
        // The anchor on the overlay is read below, so the overlay must have been filled before any
        // checks run.
        HodaMainActivity main = CallTest.logIn("10001", "hoda1001");
        HodaVideoNotifyView overlay = main.videoNotifyView;
        // If the first request came through IM, a second request is asserted to land on the
        // overlay, so in both cases the overlay holds an anchor afterwards.
        if (askForMockCall(main) != null) {
            assertNull(askForMockCall(main));
        }
        assertEquals(overlay.notifyInfo.getNickName(), overlay.nicknameText.getText().toString());
        CallTest.tap(overlay.callButton);
        // Tapping the call button starts the caller screen. Its calleeId extra must equal the
        // overlay anchor's uid, and 0 is the default if the extra is missing.
        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HodaVideoCallerAct.class.getName(), call.getComponent().getClassName());
        assertEquals((long) overlay.notifyInfo.getUid(), call.getLongExtra("calleeId", 0));
    }

    @Test
    public void aMockCallThroughImRingsPlaysAndEndsOnItsSummary() throws Exception {
        HodaMainActivity main = CallTest.logIn("10001", "hoda1001");
        Intent ringing = null;
        // The loop makes at most three requests and stops at the first ringing intent. Each
        // overlay answer is played and then closed before the next request is made.
        for (int i = 0; i < 3 && ringing == null; i++) {
            ringing = askForMockCall(main);
            if (ringing == null) {
                // the overlay's video starts after 1.5 s; then the user closes it
                ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
                main.videoNotifyView.findViewById(R.id.gp).performClick();
            }
        }
        // The ringing screen is built from the captured intent, which gives the test a handle on
        // the activity instance.
        HodaMockCalleeAct callee = Robolectric.buildActivity(HodaMockCalleeAct.class, ringing).setup().get();
        waitFor("the caller", () -> callee.callerInfo != null && callee.answerButton.isEnabled());
        // answered before the caller's details arrived: the answer can be tapped again
        var caller = callee.callerInfo;
        callee.callerInfo = null;
        CallTest.tap(callee.answerButton);
        assertTrue(callee.answerButton.isClickable());
        // The caller details are put back so the second tap goes through. The anchor uid is read
        // before that tap, for the conversation lookup below.
        callee.callerInfo = caller;
        String anchor = callee.videoMessage.getUid();
        CallTest.tap(callee.answerButton);

        HodaMockViewAct view = nextActivity(HodaMockViewAct.class);
        JzStdAssert player = view.findViewById(R.id.qu);
        // The surface is handed over only after the player has created its texture view.
        CallTest.waitIdling("the player", () -> player.textureView != null);
        // the display hands the player its surface
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // hideAnimScheduled marks that playback is under way. The 3000 ms video set in deviceReady
        // then runs out, and the view screen is expected to finish.
        CallTest.waitIdling("the video to play", () -> view.hideAnimScheduled);
        CallTest.waitIdling("the video to end", view::isFinishing);

        HodaMockFinishAct summary = nextActivity(HodaMockFinishAct.class);
        assertEquals(callee.callerInfo.getNickName(), CallTest.text(summary, R.id.a4d));
        // The summary's duration text must equal the chronometer's count formatted by
        // AppUtils.formatDuration.
        assertEquals(AppUtils.formatDuration(view.chronometer.getTimeCount()), CallTest.text(summary, R.id.a5z));
        // the call shows in the anchor's conversation as picked up
        List<Message> history = new ArrayList<>();
        // The target id is the anchor uid with the prefix "global-yame". An oldest id of -1 with a
        // count of 20 asks for the latest 20 messages.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "global-yame" + anchor, -1, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        history.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // The history is requested once, so this passes only if the callback has delivered a
        // HodaVideoCallStatusMessage whose status equals PICK_UP's.
        waitFor("the conversation", () -> history.stream().anyMatch(m -> m.getContent() instanceof HodaVideoCallStatusMessage
                && ((HodaVideoCallStatusMessage) m.getContent()).getCallStatus() == HodaVideoCallStatusMessage.Status.PICK_UP.getStatus()));
        // Answering the call also finishes the ringing screen.
        assertTrue(callee.isFinishing());
    }
}
