/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.RemoteInvitation (the SDK is served by no package
 * registry): a call invitation this user received. Only the members that the app calls are here.
 */
package io.agora.rtm;

public class RemoteInvitation {

    private final String callerId;

    private final String channelId;

    private final String content;

    /** Set once this user accepted or refused it. */
    volatile boolean answered;

    RemoteInvitation(String callerId, String channelId, String content) {
        this.callerId = callerId;
        this.channelId = channelId;
        this.content = content;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }
}
