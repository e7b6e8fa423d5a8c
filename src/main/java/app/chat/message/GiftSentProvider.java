/*
 * Binds gift messages sent by the local user, using the self layout. Each bind first has
 * VoiceMessageChatUtils attach resend state to the holder, using the callback given at
 * construction. It then draws the gift image the same way the received side does: a square of 22%
 * of the screen width, loaded from a width-resized URL with corners of screenWidth / 80.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.chat.message2.MessageCallback;
import app.chat.message2.VoiceMessageChatUtils;
import app.garnotia.util.AppUtils;

import io.rong.imlib.model.Message;

public class GiftSentProvider extends BaseMessageProvider<GiftSentProvider.GiftSentHolder> {

    public MessageCallback callback;

    public GiftSentProvider(String targetId, String portrait, MessageCallback callback, String avatarFrameId) {
        super(targetId, portrait, true, avatarFrameId);
        this.callback = callback;
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ep, parent, false);
        return new GiftSentHolder(itemView);
    }

    @Override
    public void bindContent(GiftSentHolder holder, Message model) {
        Context context = holder.itemView.getContext();
        VoiceMessageChatUtils voiceMessageChatUtils = VoiceMessageChatUtils.INSTANCE;
        // This runs before the type check, so the resend view is bound for every message this
        // provider receives, gift or not.
        voiceMessageChatUtils.bindResendView(holder, model, callback);
        if (model.getContent() instanceof HodaGiftMessage) {
            ViewGroup.LayoutParams params = holder.giftImage.getLayoutParams();
            // The layout params are written directly. The same width is passed to resizeImageUrl
            // so the fetched image matches the view.
            int iconWidth = (int) (HodaApp.screenWidth * .22);
            params.height = params.width = iconWidth;
            HodaGiftMessage messageContent = (HodaGiftMessage) model.getContent();
            String url = AppUtils.resizeImageUrl(messageContent.getImageUrl(), params.width);
            HodaImageLoadUtil.loadRoundedImage(context, url, holder.giftImage, HodaApp.screenWidth / 80);
        }
    }

    public static class GiftSentHolder extends HodaContentHolderBean {
        public ImageView giftImage;
        public GiftSentHolder(View itemView) {
            super(itemView);
            this.giftImage = itemView.findViewById(R.id.pp);
        }
    }
}
