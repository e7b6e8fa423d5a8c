/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.IRongCallback (the SDK is served by no
 * package registry): the send callback that RongIMClient.sendMessage reports to, on the main
 * thread. Only the members that the app calls are here.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {

        /** The message is stored and carries its id; sending starts. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
