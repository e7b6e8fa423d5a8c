/*
 * Stand-in for the Agora RTC SDK's io.agora.rtc.IRtcEngineEventHandler (the SDK is served by no
 * package registry): the engine's events, called on the engine's own thread. Only the events that
 * the app handles are here.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    /** Raised by AgoraHub, once for each token, when the payer's balance pays for 30 s or less. */
    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onError(int err) {
    }
}
