/*
 * Drives the chat screen's image and voice paths end to end under Robolectric. A faked album
 * result, or a press-and-hold on the voice button, makes the chat send media. Each test then
 * checks two things: the chat's own last row, and what the IM hub delivered to a peer registered
 * on it. Both tests log in through ChatTest.openChatWith, so the auth token and peer registration
 * are reset around every test to keep runs independent. The voice test installs
 * RecordingMediaRecorder as a shadow so that a recording file exists for the app to send.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.store.HodaPrefs;
import io.rong.imlib.RongHub;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends ServerTestBase {

    /** What the app's user sends through the IM hub, as the other side sees it. */
    private final List<MessageContent> peerSaw = new CopyOnWriteArrayList<>();
    /**
     * A single peer instance is kept so that stopWatching removes the same object that
     * watchThePeer added. It appends every message content the hub hands to the other side.
     */
    private final RongHub.Peer peer = (from, to, content) -> peerSaw.add(content);

    @Before
    public void watchThePeer() {
        // Clearing the stored token makes the login inside openChatWith start signed out instead
        // of reusing an earlier test's session.
        HodaPrefs.clearAuthToken();
        RongHub.addPeer(peer);
    }

    @After
    public void stopWatching() {
        RongHub.removePeer(peer);
        // EasyPhotosActivity.files is static, so an image queued here would otherwise still be
        // returned by the album in a later test.
        EasyPhotosActivity.files.clear();
    }

    private boolean peerSaw(Class<? extends MessageContent> type) {
        // True as soon as any collected content is an instance of type, subclasses included; the
        // order and number of messages are ignored.
        return peerSaw.stream().anyMatch(type::isInstance);
    }

    @Test
    public void anImageIsPickedUploadedAndSent() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the picker path is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File image = new File(app.getCacheDir(), "picked.png");
        // Only the first four bytes of the PNG signature are written; the file just has to exist
        // with content for the upload.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        EasyPhotosActivity.files.add(image);
        HodaMessageChatAct chat = ChatTest.openChatWith(20004, 1);
        chat.photoButton.performClick();
        // The photo button starts the album for a result. Its intent is captured so the album can
        // be built from it and its result fed back to the chat.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, pick.intent).setup().get();
        // Passing the album's result code and intent to the chat imitates returning from the
        // picker.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Upload and send are asynchronous. Waiting on the peer first ensures the message has left
        // the app before the chat's own row is checked.
        waitFor("the image at the peer", () -> peerSaw(ImageMessage.class));
        // Idling the main looper lets the chat apply the sent status to its last row before
        // lastSent reads it.
        ShadowLooper.idleMainLooper();
        assertTrue(ChatTest.lastSent(chat, ImageMessage.class));
        Uri remote = ((ImageMessage) ChatTest.last(chat).getContent()).getRemoteUri();
        // The remote URI must point under the test server's files path, which shows the image was
        // uploaded before the message carrying it was sent.
        assertTrue(remote.toString(), remote.toString().startsWith(server.baseUrl() + "/files/"));
    }

    /** Robolectric's MediaRecorder writes no file; this one leaves a recording where the app asks for it. */
    @Implements(MediaRecorder.class)
    public static class RecordingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Besides recording the path in the shadow, writes two bytes there so the app finds a
         * non-empty file. An IOException is rethrown unchecked because this override declares no
         * throws clause.
         */
        @Override
        @Implementation
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            try {
                Files.write(new File(path).toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1});
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * RecordingMediaRecorder is installed only for this test, through its Config annotation.
     */
    @Test
    @Config(shadows = RecordingMediaRecorder.class)
    public void aVoiceMessageIsRecordedAndSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HodaMessageChatAct chat = ChatTest.openChatWith(20005, 1);
        // Tapping the mic switches the input area to the record panel; its visibility is checked
        // before any touch is sent.
        chat.micButton.performClick();
        assertEquals(View.VISIBLE, chat.recordPanel.getVisibility());
        // Both events share this downTime so the view treats them as one press-and-release
        // gesture.
        long down = SystemClock.uptimeMillis();
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper two seconds while the button is held gives the recording a
        // length. The duration check below depends on this: the duration must be at least 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor("the voice message sent", () -> ChatTest.lastSent(chat, VoiceMessage.class));
        assertTrue(((VoiceMessage) ChatTest.last(chat).getContent()).getDuration() >= 2);
        assertTrue(peerSaw(VoiceMessage.class));
    }
}
