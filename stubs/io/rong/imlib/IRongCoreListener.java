/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.IRongCoreListener (the SDK is served by no
 * package registry). The app names only the core layer's upload listener type, in an override of
 * RongIMClient.SendImageMessageWithUploadListenerCallback; the stand-in reports uploads through
 * RongIMClient.UploadImageStatusListener.
 */
package io.rong.imlib;

public interface IRongCoreListener {

    interface UploadImageStatusListener {
    }
}
