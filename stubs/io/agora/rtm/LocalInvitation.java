/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.LocalInvitation (the SDK is served by no package
 * registry): a call invitation this user sends. Only the members that the app calls are here.
 */
package io.agora.rtm;

public class LocalInvitation {

    private final String calleeId;

    private volatile String content;

    private volatile String channelId;

    /** Set once the caller cancelled it. */
    volatile boolean canceled;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
