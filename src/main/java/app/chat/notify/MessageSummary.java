/*
 * Builds the one-line preview text for a message. Text messages show their own text, and other
 * known content types get a fixed string. Anything else falls back to a default chosen by sender
 * uid.
 */
package app.chat.notify;

import android.content.Context;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;
import com.pro.chat.hoda.bean.msg.HodaSystemVoiceMessage;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 消息摘要
 */
public class MessageSummary {
    /**
     * Both defaults are read from HodaApp.appContext when the class loads, so that context must be
     * set before this class is first used.
     */
    public static final String defaultSummary;
    public static final String serviceSummary;

    static {
        defaultSummary = HodaApp.appContext.getString(R.string.im);
        serviceSummary = HodaApp.appContext.getString(R.string.e9);
    }

    /**
     * 获取消息摘要
     */
    public static String buildSummary(MessageContent messageContent, String uid) {
        // The uid check runs first and the content type overrides it. So "100001" gets
        // serviceSummary only for content types not listed below, and a text message from that uid
        // still shows its text.
        String summary = defaultSummary;
        if ("100001".equals(uid)) {
            summary = serviceSummary;
        }

        if (messageContent instanceof TextMessage) {
            summary = ((TextMessage) messageContent).getContent();
        } else if (messageContent instanceof HodaGiftMessage) {
            summary = HodaApp.appContext.getString(R.string.ip);
        } else if (messageContent instanceof ImageMessage) {
            summary = HodaApp.appContext.getString(R.string.iq);
        } else if (messageContent instanceof VoiceMessage ||
                messageContent instanceof HodaSystemVoiceMessage) {
            summary = HodaApp.appContext.getString(R.string.is);
        } else if (messageContent instanceof HodaVideoCallStatusMessage) {
            summary = HodaApp.appContext.getString(R.string.ir);
        }

        return summary;
    }
}
