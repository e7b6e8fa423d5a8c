/*
 * Stand-in for the Agora RTC SDK's io.agora.rtc.Constants (the SDK is served by no package
 * registry). Only the values that the app and the stand-in engine use are here.
 */
package io.agora.rtc;

public class Constants {

    /** onUserOffline: the user left the channel. */
    public static final int USER_OFFLINE_QUIT = 0;

    /** onError: the channel would not take this user (the call is not going on). */
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;

    /** onError: no such channel. */
    public static final int ERR_INVALID_CHANNEL_NAME = 102;
}
