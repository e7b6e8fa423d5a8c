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

    /** Not raised by the stand-in: its tokens carry no expiry. */
    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onError(int err) {
    }
}
