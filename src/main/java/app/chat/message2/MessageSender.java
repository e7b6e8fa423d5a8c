/*
 * Routes incoming instant messages and builds outgoing ones. The receive hook that RongChatManager
 * installs calls onReceiveMessage. That method drops everything in review mode and acknowledges
 * messages from blocked senders. It hands messages that carry an extra to MessageReceiver. Text
 * from the official account "100001" is parsed as a JSON notice, and everything else is posted to
 * the "hd_message_receive" bus channel. The send methods build content, stamp it with
 * RongChatManager.currentUser as sender and delegate to RongChatManager. The insert methods only
 * write local records to the conversation and send nothing.
 */
package app.chat.message2;

import android.net.Uri;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;
import com.pro.chat.hoda.bean.common.HodaVideoWarringMessage;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;
import com.pro.chat.hoda.bean.msg.HodaMessageExtra;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraBean;
import com.pro.chat.hoda.bean.msg.HodaMockVideoMessage;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;
import com.pro.chat.hoda.bean.user.HodaRemoteUserInfo;

import app.garnotia.util.AccountManager;
import app.garnotia.util.JsonUtil;
import app.store.HodaDatabase;
import app.payment.PaymentRecorder;
import app.ui.block.BlockUserDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;

public class MessageSender {

    //============================================= 接收消息 =============================================

    public static boolean onReceiveMessage(Message message) {

        // In review mode every incoming message is deleted from local storage and nothing else is
        // done with it. This check runs before the blocked-user and extra checks.
        if (AccountManager.getInstance().getBasicData().isAppReviewMode()) {
            RongChatManager.deleteMessages(new int[]{message.getMessageId()});
            return false;
        }

        UserInfo userInfo = message.getContent().getUserInfo();
        if (userInfo != null &&
                !TextUtils.isEmpty(userInfo.getUserId())) {
            // The sender id must be numeric here, because Long.valueOf throws
            // NumberFormatException otherwise. Messages without a sender id skip the block check.
            if (BlockUserDialog.isBlocked(Long.valueOf(userInfo.getUserId()))) {
                // Messages from blocked senders are acknowledged and never reach the event bus or
                // the user cache.
                MessageReceiver.ackMessage(message.getMessageId());
                return false;
            }
        }

        // Messages carrying an extra are custom messages and handled separately
        HodaMessageExtra extra = MessageReceiver.parseExtra(message);

        if (extra != null) {
            // Custom messages end here, so the user-info caching and official-account handling
            // below apply only to messages without an extra.
            MessageReceiver.handleReceived(extra, message, userInfo);
            return false;
        }

        MessageReceiver.cacheUserInfo(userInfo);

        // The target id carries a prefix, which is stripped so it can be compared with the bare
        // official id. For example, "global-yame100001" becomes "100001".
        String targetId = RongChatManager.restoreUserId(message.getTargetId());

        if (targetId.equals("100001")) {

            // Content from the official id must be a TextMessage holding JSON, otherwise this cast
            // throws ClassCastException.
            String content = ((TextMessage) message.getContent()).getContent();

            HodaOfficialMessage official = JsonUtil.getInstance().fromJson(content,
                    HodaOfficialMessage.class);

            // Type 0 is recorded as "diamond" and type 1 as "vip". Because the test is <= 1, any
            // negative type is also recorded as "vip". Purchase notices do not return early, so
            // after recording they are also posted on "hd_message_receive" below.
            if (official.getType().intValue() <= 1) {
                String paymentType = "vip";
                if (official.getType().intValue() == 0) {
                    paymentType = "diamond";
                }
                String currency = official.getCurrency();
                Long tradeId = official.getTradeId();

                // The whole notice is posted for an account refresh before the purchase is
                // recorded with its trade id, channel, product, type, amounts and currency.
                LiveEventBus.get("hd_update_user_account_info").post(official);
                PaymentRecorder.recordPurchase(tradeId,
                        official.getChannelName(),
                        official.getProductId(),
                        paymentType,
                        official.getAmount(),
                        official.getFbAmount(),
                        currency);
            } else if (official.getType().intValue() == 6102) {
                // A warning notice carries a second JSON document inside its content field, which
                // is parsed on its own.
                HodaVideoWarringMessage warringMessage =
                        JsonUtil.getInstance().fromJson(
                                official.getContent(), HodaVideoWarringMessage.class);

                LiveEventBus.get("hd_video_warring_tips", HodaVideoWarringMessage.class)
                        .post(warringMessage);
                // Warning notices and virtual-video notices are acknowledged and return before the
                // generic post, so they never reach "hd_message_receive".
                MessageReceiver.ackMessage(message.getMessageId());

                return false;
            } else if (official.getType().intValue() == 2239) {
                HodaMockVideoMessage mockVideoMessage =
                        JsonUtil.getInstance().fromJson(
                                official.getContent(), HodaMockVideoMessage.class);

                LiveEventBus.get("hd_message_download_virtual_video_success",
                        HodaMockVideoMessage.class).post(mockVideoMessage);

                MessageReceiver.ackMessage(message.getMessageId());
                return false;
            }
        }
        // Every path returns false, so callers cannot tell the branches apart by the result.
        LiveEventBus.get("hd_message_receive", Message.class).post(message);
        return false;
    }

    //============================================= 发送消息 =============================================

    public static void sendText(String targetId, String content) {
        // Plain sends always go through the digit check below.
        sendTextWithCheck(false, targetId, content);
    }

    public static void sendTextWithCheck(boolean isForce, String targetId, String content) {
        // Hyphens are removed and the text is trimmed before the test, so "12-34-5" becomes
        // "12345" and matches.
        String originText = content.replace("-", "").trim();
        // matches() must cover the whole string, hence the leading and trailing ".*". Any run of
        // five digits anywhere matches, for example "call 123456 now".
        String phoneTest = "^.*\\d{5}.*$";
        // Text with five consecutive digits is only stored locally instead of being sent
        if (!isForce && originText.matches(phoneTest)) {
            // The local copy is inserted with SENT status, so in the sender's own conversation it
            // looks like a delivered message.
            insertOutgoingText(targetId, content);
        } else {
            // Passing isForce true skips the check and always sends.
            sendTextWithFlag(targetId, content, Boolean.FALSE);
        }
    }

    public static void sendTextWithFlag(String targetId, String content, Boolean isMock) {
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(RongChatManager.currentUser);
        // The text itself doubles as the push text. isMock is passed through: a mock message is
        // sent but its local copy is deleted and no send event is posted.
        RongChatManager.sendPrivateMessageWithFlag(targetId, textMessage, content, isMock);
    }

    public static void insertOutgoingText(String targetId, String content) {
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(RongChatManager.currentUser);
        RongChatManager.insertOutgoingMessage(targetId, textMessage, System.currentTimeMillis());
    }

    /**
     * Incoming text inserted here has no sender info, a received status of 0 and the current time
     * as its sent time.
     */
    public static void insertIncomingText(String targetId, String content) {
        TextMessage textMessage = TextMessage.obtain(content);

        RongChatManager.insertIncomingMessage(targetId, textMessage, 0, System.currentTimeMillis());
    }

    public static void sendGift(String targetId,
                                String giftId, String imageUrl, int diamond, String giftName) {
        HodaGiftMessage giftMessage = new HodaGiftMessage();
        giftMessage.setUserInfo(RongChatManager.currentUser);
        giftMessage.setGiftId(giftId);
        giftMessage.setDiamond(diamond);
        giftMessage.setImageUrl(imageUrl);
        giftMessage.setGiftName(giftName);

        // Gifts go through sendToUser and then sendSystemMessage, which uses the gift push string.
        RongChatManager.sendToUser(targetId, giftMessage);
    }

    public static void sendImage(String targetId, String imageUriString, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        Uri imageUri = Uri.parse(imageUriString);

        // The same Uri is passed for both image arguments.
        ImageMessage imageMessage = ImageMessage.obtain(imageUri, imageUri);
        imageMessage.setUserInfo(RongChatManager.currentUser);

        RongChatManager.sendImageToUser(targetId, imageMessage, callback);
    }

    public static void sendVoice(String targetId, File file, int duration) {
        MessageContent voiceMessage = VoiceMessage.obtain(Uri.fromFile(file), duration);
        voiceMessage.setUserInfo(RongChatManager.currentUser);

        // Voice uses the same resource string as the voice preview in MessageDigest as its push
        // text.
        RongChatManager.sendPrivateMessage(targetId, voiceMessage, HodaApp.appContext.getString(R.string.is));
    }

    public static void sendVideoCall(String targetId, String duration, int callStatus) {
        sendVideoCallWithFlag(targetId, duration, callStatus, Boolean.FALSE);
    }

    public static void sendVideoCallWithFlag(String targetId, String duration, int callStatus, Boolean isMock) {
        HodaVideoCallStatusMessage videoStatusMessage = new HodaVideoCallStatusMessage();
        videoStatusMessage.setDuration(duration);
        videoStatusMessage.setCallStatus(callStatus);
        videoStatusMessage.setUserInfo(RongChatManager.currentUser);
        // Call status messages use the generic call string as their push text, whatever the
        // status.
        RongChatManager.sendPrivateMessageWithFlag(targetId, videoStatusMessage,
                HodaApp.appContext.getString(R.string.ir), isMock);
    }

    /**
     * Records a call status as if the remote user had sent it, stamped with that user's info from
     * the local database. It does nothing when that user is not stored locally. receivedStatus
     * becomes the message's received-status flags.
     */
    public static void sendVideoCallStatus(String targetId, int callStatus,
                                           String duration, int receivedStatus) {

        UserInfo userInfo = buildUserInfo(targetId);

        if (userInfo == null) {
            return;
        }

        HodaVideoCallStatusMessage videoCallStatusMessage = new HodaVideoCallStatusMessage();
        videoCallStatusMessage.setDuration(duration);
        videoCallStatusMessage.setCallStatus(callStatus);

        videoCallStatusMessage.setUserInfo(userInfo);

        RongChatManager.insertIncomingMessage(targetId, videoCallStatusMessage, receivedStatus,
                System.currentTimeMillis());
    }

    /**
     * Builds UserInfo from the locally stored remote user, or returns null when there is no
     * record. Its extra JSON carries only the avatar frame id, while the current user's extra also
     * carries age.
     */
    public static UserInfo buildUserInfo(String remoteUid) {

        HodaRemoteUserInfo remoteUserInfo = HodaDatabase.findRemoteUserByUid(remoteUid);

        if (remoteUserInfo == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo(String.valueOf(remoteUid),
                remoteUserInfo.getNickName(),
                Uri.parse(remoteUserInfo.getAvatar()));

        HodaMessageExtraBean extraBean = new HodaMessageExtraBean();
        extraBean.setAvatarFrameId(remoteUserInfo.getAvatarFrameId());
        userInfo.setExtra(JsonUtil.getInstance().toJson(extraBean));

        return userInfo;
    }
}
