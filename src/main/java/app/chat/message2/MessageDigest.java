/*
 * Builds the short preview string shown for a piece of message content. Plain text returns its own
 * content, and gift, image, voice and call content each map to a fixed localized resource string.
 * Video call status content gets a string chosen from its call status and from whether its sender
 * is the given user id. Any other content type, and null, yields an empty string. All strings are
 * read through the application context, so it must be set before these methods are called.
 */
package app.chat.message2;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaCallVideoMessage;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;
import com.pro.chat.hoda.bean.msg.HodaSystemVoiceMessage;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MessageDigest {

    /**
     * Checks run top to bottom and the first matching type wins. Null content matches no
     * instanceof test and falls through to the empty string. The standard voice type and the
     * custom system voice type share one string.
     */
    public static String getMessageDigestText(MessageContent messageContent, String myUid) {
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            return textMessage.getContent();
        } else if (messageContent instanceof HodaGiftMessage) {
            return HodaApp.appContext.getString(R.string.ip);
        } else if (messageContent instanceof ImageMessage) {
            return HodaApp.appContext.getString(R.string.iq);
        } else if (messageContent instanceof VoiceMessage
                || messageContent instanceof HodaSystemVoiceMessage) {
            return HodaApp.appContext.getString(R.string.is);
        } else if (messageContent instanceof HodaCallVideoMessage) {
            return HodaApp.appContext.getString(R.string.ir);
        } else if (messageContent instanceof HodaVideoCallStatusMessage) {
            return getVideoCallStatusText(messageContent, myUid);
        } else {
            return "";
        }
    }

    public static String getVideoCallStatusText(MessageContent messageContent, String myUid) {
        // This guard runs before the cast, so null content or a missing sender falls back to the
        // same generic call string used for call messages.
        if (messageContent == null || messageContent.getUserInfo() == null) {
            return HodaApp.appContext.getString(R.string.ir);
        }
        HodaVideoCallStatusMessage videoStatusMessage = (HodaVideoCallStatusMessage) messageContent;
        int callStatus = videoStatusMessage.getCallStatus();
        // A picked-up call always gets the generic call string, whoever sent the status.
        if (callStatus == HodaVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
            return HodaApp.appContext.getString(R.string.ir);
        }

        String senderId = messageContent.getUserInfo().getUserId();

        // When someone other than myUid sent the status, OTHER_HANG_UP gets one string and every
        // other status gets a second one. Statuses sent by myUid get a third.
        if (!senderId.equals(myUid)) {

            if (callStatus == HodaVideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                return HodaApp.appContext.getString(R.string.iy);
            }

            return HodaApp.appContext.getString(R.string.iz);
        }

        return HodaApp.appContext.getString(R.string.ix);
    }
}
