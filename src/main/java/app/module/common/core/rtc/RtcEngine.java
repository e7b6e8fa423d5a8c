package app.module.common.core.rtc;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.activity.video.HodaVideoCalleeAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.base.HodaBasicData;

import app.garnotia.util.AccountManager;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;

/**
 * Call signalling on Agora RTM, logged in as the signed-in user: the caller invites the callee to
 * the call's channel (joinChannel, with the invitation JSON) and may cancel; the callee accepts or
 * refuses (acceptCall / endCall). An incoming invitation opens HodaVideoCalleeAct. The listeners
 * are called on the SDK's thread.
 */
public final class RtcEngine implements RtmCallEventListener {

    /** The caller's side of an invitation. */
    public interface CallStateListener {

        void onConnected();

        void onOtherHangUp();

        void onCanceled();
    }

    /** The callee's side of an invitation. */
    public interface CallListener {

        void onAccepted();

        void onCanceled();
    }

    private static RtcEngine instance;

    private RtmClient client;

    /** The user the client is logged in as. */
    private String userId;

    private volatile boolean ready;

    private LocalInvitation localInvitation;

    private RemoteInvitation remoteInvitation;

    private volatile CallStateListener callStateListener;

    private volatile CallListener callListener;

    /** The one engine; it logs in on first use once the user is signed in. */
    public static synchronized RtcEngine getInstance() {
        if (instance == null) {
            instance = new RtcEngine();
        }
        instance.login();
        return instance;
    }

    /** Logs in with the basic data's app id and RTM token; does nothing once logged in as this user or while signed out. */
    public synchronized void login() {
        HodaBasicData data = AccountManager.getInstance().getBasicData();
        if (data == null || !AccountManager.getInstance().isLogin()
                || String.valueOf(AccountManager.getInstance().getUserInfo().getUid()).equals(userId)) {
            return;
        }
        userId = String.valueOf(AccountManager.getInstance().getUserInfo().getUid());
        try {
            client = RtmClient.createInstance(HodaApp.appContext, data.getAgoraAppId(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        client.getRtmCallManager().setEventListener(this);
        client.login(data.getAgoraRtmToken(), String.valueOf(AccountManager.getInstance().getUserInfo().getUid()),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                        ready = true;
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        LiveEventBus.get("hoda_agora_rtm_login_failure").post(true);
                    }
                });
    }

    /** Whether calls can be made and received. */
    public boolean isReady() {
        return ready;
    }

    public void setCallStateListener(CallStateListener listener) {
        callStateListener = listener;
    }

    public void setCallListener(CallListener listener) {
        callListener = listener;
    }

    /** Invites peer to the call's channel; the answer comes to the CallStateListener. */
    public void joinChannel(String peer, Long channelId, String invitation) {
        RtmCallManager manager = client.getRtmCallManager();
        localInvitation = manager.createLocalInvitation(peer);
        localInvitation.setChannelId(String.valueOf(channelId));
        localInvitation.setContent(invitation);
        manager.sendLocalInvitation(localInvitation, null);
    }

    /** Withdraws the invitation; CallStateListener.onCanceled follows. */
    public void cancelCall() {
        client.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
    }

    /** Accepts the ringing invitation; CallListener.onAccepted follows. */
    public void acceptCall(Long callerId, Long channelId) {
        client.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
    }

    /** Refuses the ringing invitation. */
    public void endCall() {
        client.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        CallStateListener listener = callStateListener;
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        CallStateListener listener = callStateListener;
        if (listener != null) {
            listener.onOtherHangUp();
        }
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation invitation) {
        CallStateListener listener = callStateListener;
        if (listener != null) {
            listener.onCanceled();
        }
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        new Handler(Looper.getMainLooper()).post(() -> ring(invitation));
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
        CallListener listener = callListener;
        if (listener != null) {
            listener.onAccepted();
        }
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
        CallListener listener = callListener;
        if (listener != null) {
            listener.onCanceled();
        }
    }

    /** The invitation's content is the caller's HodaCallInvitationBean as JSON. */
    private void ring(RemoteInvitation invitation) {
        remoteInvitation = invitation;
        JsonObject caller = JsonParser.parseString(invitation.getContent()).getAsJsonObject();
        LiveEventBus.get("hd_real_video_call_coming").post(invitation.getChannelId());
        HodaVideoCalleeAct.launchCallee(Long.valueOf(invitation.getChannelId()), Long.valueOf(invitation.getCallerId()),
                text(caller, "avatar"), text(caller, "nickName"), text(caller, "calleeToken"),
                caller.get("age").getAsInt(), caller.get("gender").getAsInt(), text(caller, "avatarFrameId"));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
