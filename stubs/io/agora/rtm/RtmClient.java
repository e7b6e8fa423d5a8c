/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.RtmClient (the SDK is served by no package
 * registry, and it needs Agora's servers): the signalling client. Logging in registers the user
 * with AgoraHub, which hands it the invitations addressed to it. Only the members that the app
 * calls are here.
 */
package io.agora.rtm;

import android.content.Context;

public class RtmClient {

    private final RtmCallManager callManager = new RtmCallManager();

    private RtmClient() {
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient();
    }

    public void login(String token, String userId, ResultCallback<Void> resultCallback) {
        AgoraHub.login(userId, this);
        AgoraHub.succeed(resultCallback);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
