/*
 * Binds received text messages into a single TextView. When the message's restored target id is
 * "100001", the text is first parsed as JSON into HodaOfficialMessage and rendered through
 * ProductInfoUtil.getPaySuccessfulTips. If parsing or formatting throws, the raw text is shown
 * instead, the same as for any other sender.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;

import app.chat.message2.RongChatManager;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.ProductInfoUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class TextReceivedProvider extends BaseMessageProvider<TextReceivedProvider.TextReceivedHolder> {

    public TextReceivedProvider(String targetId, String portrait, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.em, parent, false);
        return new TextReceivedHolder(itemView);
    }

    @Override
    public void bindContent(TextReceivedHolder holder, Message model) {
        // text
        if (model.getContent() instanceof TextMessage) {
            // This reads the message's own target id through restoreUserId, whereas the base class
            // checks the provider's targetId field as given.
            String targetId = RongChatManager.restoreUserId(model.getTargetId());
            if (targetId.equals("100001")) {
                try {
                    String receivedMsg = ((TextMessage) model.getContent()).getContent();
                    HodaOfficialMessage officialMessage = JsonUtil.getInstance().fromJson(receivedMsg, HodaOfficialMessage.class);
                    holder.messageText.setText(ProductInfoUtil.getPaySuccessfulTips(officialMessage, holder.messageText.getContext()));
                    // Returning here skips the plain-text fallback. The fallback below runs only
                    // when the id differs or the try block threw.
                    return;
                } catch (Exception ignored) {

                }
            }
            String content = ((TextMessage) model.getContent()).getContent();
            holder.messageText.setText(content);
        }
    }

    public static class TextReceivedHolder extends HodaContentHolderBean {
        public TextView messageText;

        public TextReceivedHolder(View itemView) {
            super(itemView);
            this.messageText = itemView.findViewById(R.id.a2s);
        }
    }
}
