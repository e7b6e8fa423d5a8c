/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.IRongCoreEnum (the SDK is served by no
 * package registry). The app names only the core layer's error code type, in an override of
 * RongIMClient.SendImageMessageWithUploadListenerCallback; the stand-in reports errors through
 * RongIMClient.ErrorCode.
 */
package io.rong.imlib;

public interface IRongCoreEnum {

    enum CoreErrorCode {
        UNKNOWN
    }
}
