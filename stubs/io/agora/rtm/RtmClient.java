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

    /** The server takes only a token that the backend issued for this user ("rtm-token:UID:..."). */
    public void login(String token, String userId, ResultCallback<Void> resultCallback) {
        if (token == null || !token.startsWith("rtm-token:" + userId + ":")) {
            AgoraHub.fail(resultCallback, new ErrorInfo(1, "token not issued for " + userId));
            return;
        }
        AgoraHub.login(userId, this);
        AgoraHub.succeed(resultCallback);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
