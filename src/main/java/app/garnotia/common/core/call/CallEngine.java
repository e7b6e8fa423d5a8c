package app.garnotia.common.core.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.permissionx.guolindev.request.PermissionBuilder;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The media side of a video call on the Agora RTC engine: the own camera preview, which stays up
 * from the ringing screen into the call screen, the call's channel and the remote video. One
 * engine for all call screens; its events go to the Callback on the engine's thread.
 */
public final class CallEngine {

    public interface Callback {

        /** This side is in the call's channel: the call runs from here. */
        void onRingingStarted();

        /** The channel token runs out soon (the balance pays for little more). */
        void onHeartbeat();

        void onRemoteJoined(int uid);

        /** The channel would not take this side: the call is no longer going on. */
        void onRemoteDeclined();

        /** The remote dropped out without hanging up. */
        void onRemoteLeft();

        void onRemoteHangup();

        void onCallFailed();
    }

    private static final CallEngine instance = new CallEngine();

    private RtcEngine engine;

    private View localView;

    private volatile Callback callback;

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Callback c = callback;
            if (c != null) {
                c.onRingingStarted();
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Callback c = callback;
            if (c != null) {
                c.onRemoteJoined(uid);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Callback c = callback;
            if (c == null) {
                return;
            }
            if (reason == Constants.USER_OFFLINE_QUIT) {
                c.onRemoteHangup();
            } else {
                c.onRemoteLeft();
            }
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            Callback c = callback;
            if (c != null) {
                c.onHeartbeat();
            }
        }

        @Override
        public void onError(int err) {
            Callback c = callback;
            if (c == null) {
                return;
            }
            if (err == Constants.ERR_JOIN_CHANNEL_REJECTED) {
                c.onRemoteDeclined();
            } else {
                c.onCallFailed();
            }
        }
    };

    public static CallEngine getInstance() {
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the own camera in the container, behind its other views; the engine and the preview
     * start on the first call and the same picture moves to each later container.
     */
    public void setupLocalView(Context context, FrameLayout container) {
        if (engine == null) {
            try {
                engine = RtcEngine.create(context.getApplicationContext(),
                        AccountManager.getInstance().getBasicData().getAgoraAppId(), handler);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            engine.enableVideo();
            localView = RtcEngine.CreateRendererView(context.getApplicationContext());
            engine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            engine.startPreview();
        }
        if (localView.getParent() != null) {
            ((ViewGroup) localView.getParent()).removeView(localView);
        }
        container.addView(localView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Joins the call's channel with the token the server gave this side. */
    public void joinChannel(String token, Long channelId, Long uid) {
        engine.joinChannel(token, String.valueOf(channelId), "", uid.intValue());
    }

    public void setupRemoteView(Context context, FrameLayout container, long uid) {
        View remoteView = RtcEngine.CreateRendererView(context.getApplicationContext());
        engine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, (int) uid));
        container.addView(remoteView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A token that arrives after release, when the call is over, has no engine to go to. */
    public void renewToken(String token) {
        if (engine == null) {
            return;
        }
        engine.renewToken(token);
    }

    public void toggleCamera() {
        engine.switchCamera();
    }

    /** Leaves the channel; the preview stays until release. */
    public void stopCall() {
        engine.leaveChannel();
    }

    /** Stops the preview, leaves the channel and frees the engine; the next setupLocalView starts over. */
    public void release() {
        if (engine == null) {
            return;
        }
        engine.stopPreview();
        engine.leaveChannel();
        RtcEngine.destroy();
        engine = null;
        if (localView.getParent() != null) {
            ((ViewGroup) localView.getParent()).removeView(localView);
        }
        localView = null;
    }

    /**
     * A closing screen's camera and microphone request: its dialog is closed and a late answer
     * no longer reaches the screen (which would start the preview again).
     */
    public static void releasePermissionRequest(PermissionBuilder request) {
        if (request == null) {
            return;
        }
        request.requestCallback = null;
        AppUtils.dismissDialog(request.currentDialog);
    }
}
