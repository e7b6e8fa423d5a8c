/*
 * Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine (the SDK is served by no package
 * registry, and it needs a camera and Agora's servers). One engine at a time, as the SDK has: the
 * "camera" is a renderer that fills the local view with a colour while the preview runs (another
 * colour for the back camera), and a remote user's view with that user's own colour; renderer
 * views are plain Views rather than the SDK's SurfaceView. Joining a channel goes to AgoraHub,
 * where the other user is the stand-in backend's anchor and the token's expiry is told. Only the
 * members that the app calls are here.
 */
package io.agora.rtc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import io.agora.rtm.AgoraHub;
import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private static final int FRONT_CAMERA = Color.rgb(0x45, 0x5A, 0x64);

    private static final int BACK_CAMERA = Color.rgb(0x79, 0x55, 0x48);

    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;

    private VideoCanvas local;

    private boolean videoEnabled;

    private boolean previewing;

    private boolean frontCamera = true;

    private volatile String channel;

    private volatile String token;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        engine = new RtcEngine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.channel = null;
            engine = null;
        }
    }

    public static View CreateRendererView(Context context) {
        return new View(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        paintLocal();
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        this.local = local;
        paintLocal();
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        int uid = remote.uid;
        remote.view.setBackgroundColor(Color.rgb(64 + uid * 37 % 160, 64 + uid * 71 % 160, 64 + uid * 113 % 160));
        return 0;
    }

    public int startPreview() {
        previewing = true;
        paintLocal();
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        paintLocal();
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        paintLocal();
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        this.token = token;
        channel = channelName;
        AgoraHub.join(this, channelName, optionalUid);
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    /** The token this engine joined with or last renewed. */
    public String token() {
        return token;
    }

    /** The channel this engine is in, null once it left. */
    public String channel() {
        return channel;
    }

    public IRtcEngineEventHandler handler() {
        return handler;
    }

    private void paintLocal() {
        if (local != null) {
            local.view.setBackgroundColor(!videoEnabled || !previewing ? Color.BLACK : frontCamera ? FRONT_CAMERA : BACK_CAMERA);
        }
    }
}
