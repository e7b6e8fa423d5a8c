/*
 * The Agora stand-ins' own in-process hub; not an Agora SDK name. It plays Agora's servers and the
 * far end of every call for the stand-in RTM client (io.agora.rtm) and RTC engine (io.agora.rtc).
 * The far end is always an anchor of the stand-in backend set in `backend`, and the hub does what
 * that backend's call state says (callInfo): an anchor who answers picks up after ringMillis
 * (anchorAnswer), a call the anchor rejected is refused, a call that stops "talking" (anchorHangUp,
 * or the other side ended it) is hung up, a channel token runs out with the time the payer's
 * balance still pays for (secondsLeft), and callUser is the anchor calling a user
 * (startAnchorCall). Without a backend no call is answered and no channel can be joined. Events
 * reach the app on the hub's own thread, as the SDKs call back on theirs.
 */
package io.agora.rtm;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public final class AgoraHub {

    /** The stand-in backend whose anchors are at the far end; set by whoever starts it. */
    public static volatile BackendServer backend;

    /** How long an anchor who answers lets a call ring. */
    public static volatile long ringMillis = 1500;

    private static final long POLL_MILLIS = 100;

    private static final Map<String, RtmClient> clients = new ConcurrentHashMap<>();

    private static final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "agora-stand-in");
        t.setDaemon(true);
        return t;
    });

    private AgoraHub() {
    }

    static void login(String userId, RtmClient client) {
        clients.put(userId, client);
    }

    static void succeed(ResultCallback<Void> callback) {
        if (callback != null) {
            thread.execute(() -> callback.onSuccess(null));
        }
    }

    static void fail(ResultCallback<Void> callback, ErrorInfo error) {
        if (callback != null) {
            thread.execute(() -> callback.onFailure(error));
        }
    }

    /** The user called an anchor: it rings until the anchor answers or rejects, or the user cancels. */
    static void invite(RtmCallManager caller, LocalInvitation invitation) {
        long start = System.currentTimeMillis();
        watch(() -> {
            JsonObject call = callInfo(invitation.getChannelId());
            if (invitation.canceled || call == null) {
                return true;
            }
            String state = call.get("state").getAsString();
            RtmCallEventListener listener = caller.listener();
            if (state.equals("rejected")) {
                if (listener != null) {
                    listener.onLocalInvitationRefused(invitation, "");
                }
                return true;
            }
            if (!state.equals("ringing")) {
                return true;
            }
            if (call.get("answers").getAsBoolean() && System.currentTimeMillis() - start >= ringMillis
                    && backend.anchorAnswer(Long.parseLong(invitation.getChannelId()))) {
                if (listener != null) {
                    listener.onLocalInvitationAccepted(invitation, "");
                }
                return true;
            }
            return false;
        });
    }

    static void cancel(RtmCallManager caller, LocalInvitation invitation) {
        thread.execute(() -> {
            RtmCallEventListener listener = caller.listener();
            if (listener != null) {
                listener.onLocalInvitationCanceled(invitation);
            }
        });
    }

    static void accept(RtmCallManager callee, RemoteInvitation invitation) {
        thread.execute(() -> {
            RtmCallEventListener listener = callee.listener();
            if (listener != null) {
                listener.onRemoteInvitationAccepted(invitation);
            }
        });
    }

    /** The user refused: the anchor gives the call up (nothing changes if the user rejected it already). */
    static void refuse(RemoteInvitation invitation) {
        BackendServer server = backend;
        if (server != null) {
            thread.execute(() -> server.anchorReject(Long.parseLong(invitation.getChannelId())));
        }
    }

    /**
     * The anchor calls the user: the backend's answer to startAnchorCall (null or {errorCode,
     * message} when it can't be made). A user who isn't logged in can't be reached, so the anchor
     * gives the call up. It rings until the user answers or the anchor gives up (anchorReject).
     */
    public static JsonObject callUser(long anchorUid, long userUid) {
        JsonObject call = backend.startAnchorCall(anchorUid, userUid);
        if (call == null || !call.has("channelId")) {
            return call;
        }
        RtmClient client = clients.get(String.valueOf(userUid));
        if (client == null) {
            backend.anchorReject(call.get("channelId").getAsLong());
            return call;
        }
        RtmCallManager callee = client.getRtmCallManager();
        RemoteInvitation invitation = new RemoteInvitation(String.valueOf(anchorUid),
                call.get("channelId").getAsString(), call.toString());
        thread.execute(() -> {
            RtmCallEventListener listener = callee.listener();
            if (listener != null) {
                listener.onRemoteInvitationReceived(invitation);
            }
        });
        watch(() -> {
            JsonObject now = callInfo(invitation.getChannelId());
            if (invitation.answered || now == null) {
                return true;
            }
            if (now.get("state").getAsString().equals("cancelled")) {
                RtmCallEventListener listener = callee.listener();
                if (listener != null) {
                    listener.onRemoteInvitationCanceled(invitation);
                }
                return true;
            }
            return false;
        });
        return call;
    }

    /** The user joins the call's channel, where the anchor is while the call is "talking". */
    public static void join(RtcEngine engine, String channel, int uid) {
        thread.execute(() -> {
            IRtcEngineEventHandler handler = engine.handler();
            JsonObject call = callInfo(channel);
            if (call == null) {
                handler.onError(Constants.ERR_INVALID_CHANNEL_NAME);
                return;
            }
            if (!call.get("state").getAsString().equals("talking")) {
                handler.onError(Constants.ERR_JOIN_CHANNEL_REJECTED);
                return;
            }
            handler.onJoinChannelSuccess(channel, uid, 0);
            long callerId = call.get("callerId").getAsLong();
            int anchor = (int) (callerId == uid ? call.get("calleeId").getAsLong() : callerId);
            handler.onUserJoined(anchor, 0);
            String[] warned = new String[1];
            watch(() -> {
                if (!channel.equals(engine.channel())) {
                    return true;
                }
                JsonObject now = callInfo(channel);
                if (now != null && now.get("state").getAsString().equals("talking")) {
                    // as the SDK does 30 s before a token expires, once for each token
                    if (now.get("secondsLeft").getAsInt() <= 30 && !Objects.equals(engine.token(), warned[0])) {
                        warned[0] = engine.token();
                        handler.onTokenPrivilegeWillExpire(warned[0]);
                    }
                    return false;
                }
                handler.onUserOffline(anchor, Constants.USER_OFFLINE_QUIT);
                return true;
            });
        });
    }

    private static JsonObject callInfo(String channelId) {
        BackendServer server = backend;
        return server == null ? null : server.callInfo(Long.parseLong(channelId));
    }

    /** Runs step on the hub's thread every POLL_MILLIS until it returns true. */
    private static void watch(BooleanSupplier step) {
        thread.schedule(() -> {
            if (!step.getAsBoolean()) {
                watch(step);
            }
        }, POLL_MILLIS, TimeUnit.MILLISECONDS);
    }
}
