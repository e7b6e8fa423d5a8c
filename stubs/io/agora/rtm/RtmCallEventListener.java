/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.RtmCallEventListener (the SDK is served by no
 * package registry): what happens to the invitations this user sent or received, called on the
 * SDK's own thread. Only the events that the app handles are here.
 */
package io.agora.rtm;

public interface RtmCallEventListener {

    void onLocalInvitationAccepted(LocalInvitation localInvitation, String response);

    void onLocalInvitationRefused(LocalInvitation localInvitation, String response);

    void onLocalInvitationCanceled(LocalInvitation localInvitation);

    void onRemoteInvitationReceived(RemoteInvitation remoteInvitation);

    void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation);

    void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation);
}
