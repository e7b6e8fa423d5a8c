/*
 * A static wrapper over the RongIMClient singleton, restricted to private one-to-one
 * conversations. init must run first. It initializes the client, registers four custom content
 * types, installs a single receive listener that forwards to MessageSender.onReceiveMessage, and
 * listens for connection status changes. connect then logs in with the account's token, and on
 * success builds currentUser, which senders stamp on content and prefixWithUserName puts in front
 * of push texts. User ids become target ids through buildTargetId. Results come back
 * asynchronously as LiveEventBus posts, and most SDK errors are ignored.
 */
package app.chat.message2;

import android.content.Context;
import android.net.Uri;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaCallVideoMessage;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraBean;
import com.pro.chat.hoda.bean.msg.HodaSystemVoiceMessage;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.Logger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongChatManager {

    /**
     * Null from init until connect succeeds. While it is null, push texts get no name prefix and
     * sent content carries a null sender.
     */
    public static UserInfo currentUser;

    /**
     * Kept so that a repeated init can remove the previous listener and avoid delivering each
     * message twice.
     */
    public static OnReceiveMessageWrapperListener messageListener;

    public static void init(Context context, String rongYunKey) {
        currentUser = null;
        RongIMClient.init(context, rongYunKey);
        // A registration failure is swallowed, so init still goes on to install its listeners.
        try {
            final List<Class<? extends MessageContent>> types = new ArrayList<>();
            types.add(HodaGiftMessage.class);
            types.add(HodaVideoCallStatusMessage.class);
            types.add(HodaCallVideoMessage.class);
            types.add(HodaSystemVoiceMessage.class);
            RongIMClient.registerMessageType(types);
        } catch (Exception e) {
        }
        if (messageListener != null) {
            RongIMClient.removeOnReceiveMessageListener(messageListener);
        }
        messageListener = new OnReceiveMessageWrapperListener() {
            @Override
            public void onReceivedMessage(Message message, ReceivedProfile profile) {
                MessageSender.onReceiveMessage(message);
            }
        };
        RongIMClient.addOnReceiveMessageListener(messageListener);
        RongIMClient.setConnectionStatusListener(status -> {
            onConnectionStatusChanged(status);
        });
    }

    public static void connect() {
        // The token is read from the account each time connect is called, so a new token takes
        // effect on the next call.
        RongIMClient.connect(AccountManager.getInstance().getBasicData().getRongCloudToken(), new RongIMClient.ConnectCallback() {

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                Logger.debug("zz", "onDatabaseOpened: " + databaseOpenStatus.name());
            }

            @Override
            public void onSuccess(String userId) {
                // currentUser is built from the local account data, not from the userId the SDK
                // returns. Its extra JSON holds age and avatar frame id.
                Long uid = AccountManager.getInstance().getUserInfo().getUid();
                String nickName = AccountManager.getInstance().getUserInfo().getNickName();
                String avatar = AccountManager.getInstance().getUserInfo().getAvatar();
                HodaMessageExtraBean extraBean = new HodaMessageExtraBean();
                extraBean.setAge(AccountManager.getInstance().getUserInfo().getAge());
                extraBean.setAvatarFrameId(AccountManager.getInstance().getUserInfo().getAvatarFrameId());
                currentUser = new UserInfo(String.valueOf(uid), nickName, Uri.parse(
                        avatar));
                currentUser.setExtra(JsonUtil.getInstance().toJson(extraBean));
                LiveEventBus.get("hd_rongyun_login_success").post(1);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                // Connect errors are only logged. No retry happens from this callback.
                Logger.debug("zz", "RongYun connect  onError   " + e);
            }
        });
    }

    /**
     * Only NETWORK_UNAVAILABLE and UNCONNECTED trigger a new connect(). Being kicked offline does
     * not reconnect, and a bad token shows a toast instead.
     */
    public static void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        String tag = "zz";
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            Logger.debug(tag, "RongIMClient...CONNECTED");
        } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            Logger.debug(tag, "RongIMClient...CONNECTING");
        } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            Logger.debug(tag, "RongIMClient...KICKED_OFFLINE_BY_OTHER_CLIENT");
        } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {

            Logger.debug(tag, "RongIMClient...NETWORK_UNAVAILABLE");
            connect();
        } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED) {

            Logger.debug(tag, "RongIMClient...UNCONNECTED");
            connect();
        } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
            Logger.debug(tag, "RongIMClient...TOKEN_INCORRECT");
            AppUtils.showToast(R.string.kg);
        } else {
            Logger.debug(tag, "RongIMClient...OTHER");
        }
    }

    /**
     * The uid is ignored and the type is always PRIVATE.
     */
    public static Conversation.ConversationType getConversationType(String uid) {
        return Conversation.ConversationType.PRIVATE;
    }

    /**
     * For example, uid "42" becomes "global-yame42".
     */
    public static String buildTargetId(String uid) {
        return "global-yame" + uid;
    }

    /**
     * replaceAll removes every occurrence of the prefix, so "global-yame42" becomes "42". Ids
     * without the prefix come back unchanged.
     */
    public static String restoreUserId(String targetId) {
        if (targetId.contains("global-yame")) {
            return targetId.replaceAll("global-yame", "");
        }
        return targetId;
    }

    public static void removeConversation(String userId) {
        // userId is used directly as the target id, without buildTargetId. On success the history
        // is also cleaned and the clear event is posted.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                clearConversation(userId);
                LiveEventBus.get("hd_message_clear_status_success").post(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * A null uid or the user's own uid makes this a no-op. The sentStatus argument is in fact used
     * as the received-status flags. The sender id is the bare uid, while the conversation target
     * is the prefixed id.
     */
    public static void insertIncomingMessage(String uid, MessageContent messageContent, int sentStatus, long sentTime) {
        if (uid == null)
            return;
        if (uid.equals(AccountManager.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        Conversation.ConversationType type = getConversationType(uid);
        String targetId = buildTargetId(uid);
        RongIMClient.getInstance().insertIncomingMessage(type, targetId,
                uid, new Message.ReceivedStatus(sentStatus) /* receivedStatus */,
                messageContent, sentTime,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("hd_message_insert_receive_success").post(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    public static void clearUnreadStatus(String uid) {
        // By default a successful clear posts "hd_message_clear_status_success".
        clearUnreadStatusFlag(uid, true);
    }

    public static void clearUnreadStatusFlag(String uid, boolean isSuccessNotify) {
        String targetId = buildTargetId(uid);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (isSuccessNotify) {
                    LiveEventBus.get("hd_message_clear_status_success").post(0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public static void insertOutgoingMessage(String uid, MessageContent messageContent, long sentTime) {
        // Unlike insertIncomingMessage there is no null check, so uid must not be null here.
        // Inserting for the user's own uid is a no-op.
        if (uid.equals(AccountManager.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        Conversation.ConversationType type = getConversationType(uid);
        String targetId = buildTargetId(uid);
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId,
                Message.SentStatus.SENT,
                messageContent, sentTime,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("hd_message_insert_send_success").post(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    public static String prefixWithUserName(String text) {
        if (currentUser != null) {
            // For example, name "N" and text "T" give "N:T".
            text = currentUser.getName() + ":" + text;
        }
        return text;
    }

    public static void deleteMessages(int[] messageIds) {
        // Fire-and-forget: the outcome is ignored either way.
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void clearConversation(String uid) {
        cleanHistoryMessages(uid);
    }

    /**
     * Clears messages older than the current time in this conversation. The false flag keeps it
     * local.
     */
    public static void cleanHistoryMessages(String uid) {
        long dateTime = System.currentTimeMillis();
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        RongIMClient.getInstance().cleanHistoryMessages(type, uid, dateTime, false, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    public static void sendPrivateMessage(String uid, MessageContent content, String contentNotify) {
        sendPrivateMessageWithFlag(uid, content, contentNotify, Boolean.FALSE);
    }

    public static void sendPrivateMessageWithFlag(String uid, MessageContent content, String contentNotify, Boolean isMock) {
        // Sending to one's own uid is silently dropped. A null isMock throws when it is unboxed
        // for sendMessageWithCallback.
        if (uid.equals(AccountManager.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String targetId = buildTargetId(uid);
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        sendMessageWithCallback(message, contentNotify, isMock);
    }

    public static void sendSystemMessage(Message message) {
        // The push text is always the gift string, whatever the content. Outcomes go to the same
        // channels as normal sends.
        RongIMClient.getInstance().sendMessage(message, prefixWithUserName(HodaApp.appContext.getString(R.string.ip)), null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                LiveEventBus.get("hd_message_send_success").post(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LiveEventBus.get("hd_message_send_error").post(message);
            }
        });
    }

    public static void sendMessage(Message message, String contentNotify) {
        sendMessageWithCallback(message, contentNotify, false);
    }

    /**
     * For a mock message the local copy is deleted as soon as the SDK attaches it, and deleted
     * again on error. No success or error event is posted for it. Non-mock messages post
     * "hd_message_send_success" or "hd_message_send_error".
     */
    public static void sendMessageWithCallback(Message message, String contentNotify, boolean isMock) {
        RongIMClient.getInstance().sendMessage(message, prefixWithUserName(contentNotify), null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (isMock) {
                    deleteMessages(new int[]{message.getMessageId()});
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (!isMock) {
                    LiveEventBus.get("hd_message_send_success").post(message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (isMock) {
                    deleteMessages(new int[]{message.getMessageId()});
                } else {
                    LiveEventBus.get("hd_message_send_error").post(message);
                }
            }
        });
    }

    public static void sendToUser(String remoteUid, MessageContent content) {

        // Self-targeted sends are dropped. The rest go out with the gift push text from
        // sendSystemMessage.
        if (remoteUid.equals(
                AccountManager.getInstance().getUserInfo().getUid().toString())) {
            return;
        }

        Message message = Message.obtain(RongChatManager.buildTargetId(remoteUid),
                Conversation.ConversationType.PRIVATE, content);

        RongChatManager.sendSystemMessage(message);
    }

    public static void sendTypingStatus(String uid) {
        String targetId = buildTargetId(uid);
        // The typing type is the object name from TextMessage's MessageTag annotation, so the peer
        // is told that text is being typed.
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, targetId,
                TextMessage.class.getAnnotation(MessageTag.class).value());
    }

    public static void setTypingStatusListener(RongIMClient.TypingStatusListener typingStatusListener) {
        RongIMClient.setTypingStatusListener(typingStatusListener);
    }

    public static void getHistoryMessages(String uid, int position, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        String targetId = buildTargetId(uid);
        // position and count are passed straight to the SDK against the prefixed target id.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, position, count, callback);
    }

    public static void sendImageMessage(Message message, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        // Results and upload progress go only to the caller's callback. No bus event is posted.
        RongIMClient.getInstance().sendImageMessage(message, prefixWithUserName(HodaApp.appContext.getString(R.string.iq)), null, callback);
    }

    public static void sendImageToUser(String remoteUid, MessageContent content,
                                       RongIMClient.SendImageMessageWithUploadListenerCallback sendImageMessageWithUploadListener) {

        if (remoteUid.equals(
                AccountManager.getInstance().getUserInfo().getUid().toString())) {
            return;
        }

        Message message = Message.obtain(buildTargetId(remoteUid),
                Conversation.ConversationType.PRIVATE, content);

        sendImageMessage(message, sendImageMessageWithUploadListener);
    }

    public static void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        // Only private conversations are listed and counted, by this method and by getUnreadCount.
        RongIMClient.getInstance().getConversationList(callback, Conversation.ConversationType.PRIVATE);
    }

    public static void getUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(callback, Conversation.ConversationType.PRIVATE);
    }
}
