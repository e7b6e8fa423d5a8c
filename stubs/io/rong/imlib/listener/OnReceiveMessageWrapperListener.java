/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.listener.OnReceiveMessageWrapperListener (the
 * SDK is served by no package registry): told on the main thread of each message that reaches the
 * connected user. Registered with RongIMClient.addOnReceiveMessageListener.
 */
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public abstract class OnReceiveMessageWrapperListener {

    public abstract void onReceivedMessage(Message message, ReceivedProfile profile);
}
