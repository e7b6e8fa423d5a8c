/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.RtmCallManager (the SDK is served by no package
 * registry): call invitations, which go to AgoraHub, where the other user is the stand-in
 * backend's anchor. Only the members that the app calls are here.
 */
package io.agora.rtm;

public class RtmCallManager {

    private volatile RtmCallEventListener listener;

    RtmCallManager() {
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    /** Where the events of this user's invitations go. */
    RtmCallEventListener listener() {
        return listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        AgoraHub.invite(this, invitation);
        AgoraHub.succeed(callback);
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        invitation.canceled = true;
        AgoraHub.cancel(this, invitation);
        AgoraHub.succeed(callback);
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        invitation.answered = true;
        AgoraHub.accept(this, invitation);
        AgoraHub.succeed(callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        invitation.answered = true;
        AgoraHub.refuse(invitation);
        AgoraHub.succeed(callback);
    }
}
