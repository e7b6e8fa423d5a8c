/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.RongIMClient (the SDK is served by no package
 * registry, and its server can't be had). An in-process client: connect takes a token that
 * RongHub issued and connects its user to RongHub; sent messages go through the hub to the other
 * user, received ones come from it. Each user's messages are kept in memory per conversation, as
 * the SDK keeps one database per user; content is stored encoded and re-created by its
 * @MessageTag. Results and listeners run on the main thread. Only the members that the app calls
 * are here.
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    /** A typing status lapses after this long without a new one, as in the SDK. */
    private static final long TYPING_TIMEOUT_MS = 6000L;

    /** Content types by object name: the SDK's own and those given to registerMessageType. */
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();

    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();

    private static ConnectionStatusListener connectionStatusListener;

    private static TypingStatusListener typingStatusListener;

    private static RongIMClient instance;

    /** The application the current instance's stores belong to. */
    private static Context application;

    static {
        register(TextMessage.class);
        register(ImageMessage.class);
        register(VoiceMessage.class);
    }

    /** Each user's messages, by user id. */
    private final Map<String, Store> stores = new HashMap<>();

    /** Who is typing to the connected user, by their user id (the conversation's target id). */
    private final Map<String, TypingStatus> typing = new HashMap<>();

    private String currentUserId;

    /** The user connected last; it stays while the client is not connected. */
    private String lastUserId;

    /**
     * The stores live as long as the application does: a new application (a new run of the app)
     * starts with an empty store, as it would with its own files.
     */
    public static void init(Context context, String appKey) {
        Context app = context.getApplicationContext();
        RongIMClient previous = null;
        synchronized (RongIMClient.class) {
            if (instance != null && application == app) {
                return;
            }
            previous = instance;
            application = app;
            instance = new RongIMClient();
        }
        if (previous != null) {
            previous.disconnect();
        }
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            register(type);
        }
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /**
     * Connects the user that RongHub issued the token for; onSuccess gets that user id. Messages
     * that reached the hub for the user while it was not connected follow.
     */
    public static void connect(String token, ConnectCallback callback) {
        getInstance().connectUser(token, callback);
    }

    /** CONNECTED while a user is connected, else UNCONNECTED. */
    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return currentUserId == null ? ConnectionStatusListener.ConnectionStatus.UNCONNECTED
                : ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public void logout() {
        disconnect();
        post(() -> notifyStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT));
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        String userId = attach(message);
        if (userId == null) {
            post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            return;
        }
        post(() -> callback.onAttached(message));
        post(() -> {
            transmit(userId, message);
            callback.onSuccess(message);
        });
    }

    /**
     * Stores the image message as sending and hands the app an upload listener in onAttached: the
     * app uploads the image and reports through it; success(uri) makes uri the image's remote uri
     * and sends the message.
     */
    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 SendImageMessageWithUploadListenerCallback callback) {
        String userId = attach(message);
        if (userId == null) {
            post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            return;
        }
        UploadImageStatusListener listener = new UploadImageStatusListener(this, userId, message, callback);
        post(() -> callback.onAttached(message, listener));
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(sentTime);
        insert(message, receivedStatus.isRead(), callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        insert(message, true, callback);
    }

    /**
     * The count messages before the one with oldestMessageId (the latest ones when it is -1),
     * newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> messages = new ArrayList<>();
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                postError(callback);
                return;
            }
            List<Row> rows = store.rows(type, targetId);
            for (int i = rows.size() - 1; i >= 0 && messages.size() < count; i--) {
                Row row = rows.get(i);
                if (oldestMessageId <= 0 || row.id < oldestMessageId) {
                    Message message = row.toMessage();
                    if (message != null) {
                        messages.add(message);
                    }
                }
            }
        }
        post(() -> callback.onSuccess(messages));
    }

    /**
     * The conversations of the given types that hold messages, latest first.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> conversations = new ArrayList<>();
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                postError(callback);
                return;
            }
            for (Map.Entry<String, List<Row>> entry : store.conversations.entrySet()) {
                List<Row> rows = entry.getValue();
                if (rows.isEmpty() || store.removed.contains(entry.getKey())
                        || !Arrays.asList(types).contains(rows.get(0).type)) {
                    continue;
                }
                Row latest = rows.get(rows.size() - 1);
                Conversation conversation = new Conversation();
                conversation.setTargetId(latest.targetId);
                conversation.setUnreadMessageCount(unreadCount(rows));
                conversation.setSentTime(latest.sentTime);
                conversation.setLatestMessage(decode(latest.objectName, latest.data));
                conversation.setLatestMessageId(latest.id);
                conversations.add(conversation);
            }
        }
        conversations.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        post(() -> callback.onSuccess(conversations));
    }

    /**
     * The unread messages in all conversations of the given types.
     */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = 0;
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                postError(callback);
                return;
            }
            for (Map.Entry<String, List<Row>> entry : store.conversations.entrySet()) {
                List<Row> rows = entry.getValue();
                if (!rows.isEmpty() && !store.removed.contains(entry.getKey())
                        && Arrays.asList(types).contains(rows.get(0).type)) {
                    count += unreadCount(rows);
                }
            }
        }
        int total = count;
        post(() -> callback.onSuccess(total));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                postError(callback);
                return;
            }
            for (Row row : store.rows(type, targetId)) {
                row.read = true;
            }
        }
        post(() -> callback.onSuccess(true));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                postError(callback);
                return;
            }
            for (int messageId : messageIds) {
                for (List<Row> rows : store.conversations.values()) {
                    rows.removeIf(row -> row.id == messageId);
                }
            }
        }
        post(() -> callback.onSuccess(true));
    }

    /**
     * Deletes the conversation's messages sent at or before recordTime. There is no server-side
     * history here, so cleanRemote changes nothing.
     */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                post(() -> callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID));
                return;
            }
            store.rows(type, targetId).removeIf(row -> row.sentTime <= recordTime);
        }
        post(callback::onSuccess);
    }

    /**
     * Takes the conversation off the list without deleting its messages; it returns with its next
     * message.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                postError(callback);
                return;
            }
            store.removed.add(Store.key(type, targetId));
        }
        post(() -> callback.onSuccess(true));
    }

    /**
     * Tells the other user, through the hub, that the connected user is typing a message of the
     * given type (its object name).
     */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        String userId;
        synchronized (this) {
            userId = currentUserId;
        }
        if (userId != null) {
            RongHub.typing(userId, targetId, typingContentType);
        }
    }

    // ============================== the stand-in's own work ==============================

    private void connectUser(String token, ConnectCallback callback) {
        post(() -> notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING));
        String userId = RongHub.userIdOf(token);
        if (userId == null) {
            post(() -> {
                notifyStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            });
            return;
        }
        String previous;
        synchronized (this) {
            previous = currentUserId;
            currentUserId = userId;
            lastUserId = userId;
            typing.clear();
            if (!stores.containsKey(userId)) {
                stores.put(userId, new Store());
            }
        }
        if (previous != null && !previous.equals(userId)) {
            RongHub.disconnect(previous, this);
        }
        post(() -> {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(userId);
        });
        post(() -> RongHub.connect(userId, this));
    }

    private void disconnect() {
        String userId;
        synchronized (this) {
            userId = currentUserId;
            currentUserId = null;
            typing.clear();
        }
        if (userId != null) {
            RongHub.disconnect(userId, this);
        }
    }

    /** The connected user's store, or null when no user is connected. */
    private Store currentStore() {
        return currentUserId == null ? null : stores.get(currentUserId);
    }

    /**
     * Stores a message that is about to be sent, as sending, and gives it the sender and an id; a
     * failed message sent again keeps its id. Returns the sender, or null when no user is connected:
     * then the message is stored as failed, as the last connected user's.
     */
    private synchronized String attach(Message message) {
        Store store = stores.get(lastUserId);
        if (store == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return null;
        }
        message.setSenderUserId(lastUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(currentUserId == null ? Message.SentStatus.FAILED : Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        Row row = store.find(message.getMessageId());
        if (row != null) {
            row.sentStatus = message.getSentStatus();
            row.sentTime = message.getSentTime();
            row.data = message.getContent().encode();
        } else {
            store.add(message, true);
        }
        return currentUserId;
    }

    private void insert(Message message, boolean read, ResultCallback<Message> callback) {
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                postError(callback);
                return;
            }
            if (message.getSenderUserId() == null) {
                message.setSenderUserId(currentUserId);
            }
            store.add(message, read);
        }
        post(() -> callback.onSuccess(message));
    }

    /** Marks the message sent and passes it to the hub. */
    private void transmit(String userId, Message message) {
        String objectName = objectNameOf(message.getContent());
        byte[] data = message.getContent().encode();
        synchronized (this) {
            message.setSentStatus(Message.SentStatus.SENT);
            Store store = stores.get(userId);
            Row row = store == null ? null : store.find(message.getMessageId());
            if (row != null) {
                row.sentStatus = Message.SentStatus.SENT;
                row.data = data;
            }
        }
        RongHub.send(userId, message.getTargetId(), objectName, data, message.getSentTime());
    }

    private synchronized void fail(String userId, Message message) {
        message.setSentStatus(Message.SentStatus.FAILED);
        Store store = stores.get(userId);
        Row row = store == null ? null : store.find(message.getMessageId());
        if (row != null) {
            row.sentStatus = Message.SentStatus.FAILED;
        }
    }

    /**
     * A message from another user through the hub: stored in the conversation with that user and
     * passed to the receive listeners. A type that is not registered is dropped.
     */
    void receive(String fromUserId, String objectName, byte[] data, long sentTime) {
        MessageContent content = decode(objectName, data);
        if (content == null) {
            return;
        }
        Message message = Message.obtain(fromUserId, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(fromUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(sentTime);
        boolean wasTyping;
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                return;
            }
            store.add(message, false);
            wasTyping = typing.remove(fromUserId) != null;
        }
        post(() -> {
            if (wasTyping) {
                notifyTyping(fromUserId);
            }
            for (OnReceiveMessageWrapperListener listener : receiveListeners) {
                listener.onReceivedMessage(message, new ReceivedProfile());
            }
        });
    }

    /** Another user, through the hub, is typing to the connected user. */
    void onTyping(String fromUserId, String typingContentType) {
        TypingStatus status = new TypingStatus(fromUserId, typingContentType, System.currentTimeMillis());
        synchronized (this) {
            if (currentUserId == null) {
                return;
            }
            typing.put(fromUserId, status);
        }
        post(() -> notifyTyping(fromUserId));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            synchronized (this) {
                if (typing.get(fromUserId) != status) {
                    return;
                }
                typing.remove(fromUserId);
            }
            notifyTyping(fromUserId);
        }, TYPING_TIMEOUT_MS);
    }

    private void notifyTyping(String targetId) {
        Collection<TypingStatus> statuses;
        synchronized (this) {
            TypingStatus status = typing.get(targetId);
            statuses = status == null ? Collections.emptyList() : Collections.singletonList(status);
        }
        if (typingStatusListener != null) {
            typingStatusListener.onTypingStatusChanged(Conversation.ConversationType.PRIVATE, targetId, statuses);
        }
    }

    private static void notifyStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    private static int unreadCount(List<Row> rows) {
        int count = 0;
        for (Row row : rows) {
            if (row.direction == Message.MessageDirection.RECEIVE && !row.read
                    && (flagOf(row.objectName) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                count++;
            }
        }
        return count;
    }

    private static void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    static String objectNameOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(content.getClass().getName() + " has no @MessageTag");
        }
        return tag.value();
    }

    private static int flagOf(String objectName) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        return type == null ? MessageTag.NONE : type.getAnnotation(MessageTag.class).flag();
    }

    /**
     * Re-creates a content from its object name and encoded bytes through the type's byte[]
     * constructor; null when the type is not registered or the bytes don't decode.
     */
    static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postError(ResultCallback<?> callback) {
        post(() -> callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID));
    }

    /** One stored message: its fields and its content as object name and encoded bytes. */
    private static final class Row {
        int id;
        Conversation.ConversationType type;
        String targetId;
        String senderUserId;
        Message.MessageDirection direction;
        Message.SentStatus sentStatus;
        boolean read;
        long sentTime;
        String objectName;
        byte[] data;

        Message toMessage() {
            MessageContent content = decode(objectName, data);
            if (content == null) {
                return null;
            }
            Message message = Message.obtain(targetId, type, content);
            message.setMessageId(id);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(direction);
            message.setSentStatus(sentStatus);
            message.setSentTime(sentTime);
            return message;
        }
    }

    /** One user's messages, per conversation, in the order they were stored. */
    private static final class Store {
        int lastId;
        final Map<String, List<Row>> conversations = new LinkedHashMap<>();
        /** Conversations taken off the list until their next message. */
        final Set<String> removed = new HashSet<>();

        static String key(Conversation.ConversationType type, String targetId) {
            return type.getName() + "/" + targetId;
        }

        List<Row> rows(Conversation.ConversationType type, String targetId) {
            List<Row> rows = conversations.get(key(type, targetId));
            return rows == null ? new ArrayList<>() : rows;
        }

        Row find(int messageId) {
            for (List<Row> rows : conversations.values()) {
                for (Row row : rows) {
                    if (row.id == messageId) {
                        return row;
                    }
                }
            }
            return null;
        }

        /** Stores the message when its type is persisted and gives it its id. */
        void add(Message message, boolean read) {
            String objectName = objectNameOf(message.getContent());
            if ((flagOf(objectName) & MessageTag.ISPERSISTED) == 0) {
                return;
            }
            Row row = new Row();
            row.id = ++lastId;
            row.type = message.getConversationType();
            row.targetId = message.getTargetId();
            row.senderUserId = message.getSenderUserId();
            row.direction = message.getMessageDirection();
            row.sentStatus = message.getSentStatus();
            row.read = read;
            row.sentTime = message.getSentTime();
            row.objectName = objectName;
            row.data = message.getContent().encode();
            String key = key(row.type, row.targetId);
            List<Row> rows = conversations.get(key);
            if (rows == null) {
                rows = new ArrayList<>();
                conversations.put(key, rows);
            }
            rows.add(row);
            removed.remove(key);
            message.setMessageId(row.id);
        }
    }

    // ============================== callback and enum types ==============================

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {

        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE,
            CONNECTED,
            CONNECTING,
            UNCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT,
            SIGN_OUT
        }
    }

    public interface TypingStatusListener {

        /** The users typing in the conversation now; empty when nobody is. */
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }

    /**
     * The callback of sendImageMessage. The app overrides the core layer's forms of onAttached
     * and onError as well; the stand-in reports through the RongIMClient forms.
     */
    public abstract static class SendImageMessageWithUploadListenerCallback {

        public void onAttached(Message message, IRongCoreListener.UploadImageStatusListener listener) {
        }

        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);

        public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) {
        }

        public abstract void onError(Message message, ErrorCode errorCode);
    }

    /**
     * Handed to the app in onAttached of sendImageMessage; the app reports its upload of the
     * image through it, from any thread.
     */
    public static class UploadImageStatusListener {

        private final RongIMClient client;

        private final String userId;

        private final Message message;

        private final SendImageMessageWithUploadListenerCallback callback;

        private UploadImageStatusListener(RongIMClient client, String userId, Message message,
                                          SendImageMessageWithUploadListenerCallback callback) {
            this.client = client;
            this.userId = userId;
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            post(() -> callback.onProgress(message, progress));
        }

        /** The image is uploaded to uri: it becomes the remote uri and the message is sent. */
        public void success(Uri uri) {
            ((ImageMessage) message.getContent()).setRemoteUri(uri);
            post(() -> {
                client.transmit(userId, message);
                callback.onSuccess(message);
            });
        }

        public void error() {
            client.fail(userId, message);
            post(() -> callback.onError(message, ErrorCode.UNKNOWN));
        }
    }

    public enum ErrorCode {
        UNKNOWN("unknown"),
        RC_NET_CHANNEL_INVALID("not connected");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }
}
