/*
 * Renders text chat messages. createContentHolder inflates a layout into a holder that caches one
 * TextView. bindContent wires the resend view through the shared utility and, for text content
 * only, sets the message text. For any other content type setText is not called, so a recycled
 * holder keeps its earlier text.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;

import app.chat.message2.MessageCallback;
import app.chat.message2.VoiceMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class TextMessageProvider extends BaseMessageProvider<TextMessageProvider.TextMessageHolder> {

    /**
     * Callback passed to bindResendView on each bind.
     */
    public MessageCallback messageHelper;

    public TextMessageProvider(String targetId, String portrait, MessageCallback callback, String avatarFrameId) {
        super(targetId, portrait, true, avatarFrameId);
        this.messageHelper = callback;
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.eq, parent, false);
        return new TextMessageHolder(view);
    }

    @Override
    public void bindContent(TextMessageHolder holder, Message message) {
        // This runs before the type check, so every message gets the resend binding whatever its
        // content.
        VoiceMessageChatUtils.INSTANCE.bindResendView(holder,message,messageHelper);
        if (message.getContent() instanceof TextMessage) {
            holder.textView.setText(((TextMessage)message.getContent()).getContent());
        }
    }

    /**
     * Holder caching the TextView that shows the message body.
     */
    public static class TextMessageHolder extends HodaContentHolderBean {
        public TextView textView;

        public TextMessageHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.a2s);
        }
    }
}
