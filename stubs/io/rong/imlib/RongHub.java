/*
 * The IM stand-in's own in-process hub; not a RongCloud SDK name. It plays the part of the
 * RongCloud server for the stand-in RongIMClient (io.rong.imlib, io.rong.message, io.rong.push),
 * which no registry serves: it issues the tokens that clients connect with, connects clients by
 * user id, and passes messages and typing statuses between users. The server side (the stand-in
 * backend) uses it as the real backend uses RongCloud's server API: getToken for a user, deliver
 * to push a message to a user, and a Peer to see what the connected user sends to other users, so
 * it can answer for them. It holds no messages of its own making.
 *
 * User ids are the IM ids the app uses as conversation target ids ("global-yame" + uid, see
 * RongChatManager.buildTargetId); the hub treats them as plain strings.
 */
package io.rong.imlib;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RongHub {

    /**
     * The server side's view of messages that the connected user sends to another user id. Called
     * on the main thread once the message is sent; an answer goes back through deliver.
     */
    public interface Peer {

        void onMessage(String fromUserId, String toUserId, MessageContent content);
    }

    private static final Map<String, String> userIdsByToken = new HashMap<>();

    private static final Map<String, String> tokensByUserId = new HashMap<>();

    private static final Map<String, RongIMClient> clients = new HashMap<>();

    /** Messages for users that are not connected, delivered when they connect. */
    private static final Map<String, List<Pending>> pending = new HashMap<>();

    private static final List<Peer> peers = new CopyOnWriteArrayList<>();

    private RongHub() {
    }

    /**
     * The token a client connects as userId with; the same user always gets the same token.
     */
    public static synchronized String getToken(String userId) {
        String token = tokensByUserId.get(userId);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokensByUserId.put(userId, token);
            userIdsByToken.put(token, userId);
        }
        return token;
    }

    public static void addPeer(Peer peer) {
        peers.add(peer);
    }

    public static void removePeer(Peer peer) {
        peers.remove(peer);
    }

    /**
     * Pushes a message from fromUserId to toUserId, as the server does: the recipient's client
     * stores it in the conversation with fromUserId and tells its receive listeners; a recipient
     * that is not connected gets it when it connects. The content's class needs its @MessageTag.
     */
    public static void deliver(String fromUserId, String toUserId, MessageContent content) {
        route(fromUserId, toUserId, RongIMClient.objectNameOf(content), content.encode(), System.currentTimeMillis());
    }

    /**
     * The same with the content as the server API takes it: the type's object name (its
     * @MessageTag value) and its JSON.
     */
    public static void deliver(String fromUserId, String toUserId, String objectName, String contentJson) {
        route(fromUserId, toUserId, objectName, contentJson.getBytes(StandardCharsets.UTF_8), System.currentTimeMillis());
    }

    /**
     * Tells toUserId's client that fromUserId is typing a message of the given type (its object
     * name); it lapses after six seconds or with fromUserId's next message. Nothing happens when
     * toUserId is not connected.
     */
    public static void typing(String fromUserId, String toUserId, String typingContentType) {
        RongIMClient client;
        synchronized (RongHub.class) {
            client = clients.get(toUserId);
        }
        if (client != null) {
            client.onTyping(fromUserId, typingContentType);
        }
    }

    static synchronized String userIdOf(String token) {
        return token == null ? null : userIdsByToken.get(token);
    }

    /** Connects the client as userId and hands it what waited for that user. */
    static void connect(String userId, RongIMClient client) {
        List<Pending> waiting;
        synchronized (RongHub.class) {
            clients.put(userId, client);
            waiting = pending.remove(userId);
        }
        if (waiting != null) {
            for (Pending message : waiting) {
                client.receive(message.fromUserId, message.objectName, message.data, message.sentTime);
            }
        }
    }

    static synchronized void disconnect(String userId, RongIMClient client) {
        if (clients.get(userId) == client) {
            clients.remove(userId);
        }
    }

    /** A message the connected user fromUserId sent: shown to the peers, then routed. */
    static void send(String fromUserId, String toUserId, String objectName, byte[] data, long sentTime) {
        MessageContent content = RongIMClient.decode(objectName, data);
        if (content != null) {
            for (Peer peer : peers) {
                peer.onMessage(fromUserId, toUserId, content);
            }
        }
        route(fromUserId, toUserId, objectName, data, sentTime);
    }

    private static void route(String fromUserId, String toUserId, String objectName, byte[] data, long sentTime) {
        RongIMClient client;
        synchronized (RongHub.class) {
            client = clients.get(toUserId);
            if (client == null) {
                List<Pending> waiting = pending.get(toUserId);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    pending.put(toUserId, waiting);
                }
                waiting.add(new Pending(fromUserId, objectName, data, sentTime));
                return;
            }
        }
        client.receive(fromUserId, objectName, data, sentTime);
    }

    private static final class Pending {
        final String fromUserId;
        final String objectName;
        final byte[] data;
        final long sentTime;

        Pending(String fromUserId, String objectName, byte[] data, long sentTime) {
            this.fromUserId = fromUserId;
            this.objectName = objectName;
            this.data = data;
            this.sentTime = sentTime;
        }
    }
}
