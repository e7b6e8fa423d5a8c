/*
 * Binds received gift messages on the other-side layout, since isSelf is passed as false. The
 * content holder shows one gift image, sized as a square of 22% of the screen width and loaded
 * with rounded corners.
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

import app.garnotia.util.AppUtils;

import io.rong.imlib.model.Message;

public class GiftReceivedProvider extends BaseMessageProvider<GiftReceivedProvider.GiftReceivedHolder> {

    public GiftReceivedProvider(String targetId, String portrait, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.el, parent, false);
        return new GiftReceivedHolder(itemView);
    }

    @Override
    public void bindContent(GiftReceivedHolder holder, Message model) {
        Context context = holder.itemView.getContext();
        // Content that is not a HodaGiftMessage leaves the image untouched.
        if (model.getContent() instanceof HodaGiftMessage) {
            ViewGroup.LayoutParams params = holder.giftImage.getLayoutParams();
            // Example: on a 1080 px wide screen the icon is a 237 px square. The URL is resized to
            // 237, and the corner radius is 1080 / 80 = 13 px after integer division.
            int iconWidth = (int) (HodaApp.screenWidth * .22);
            params.height = params.width = iconWidth;
            HodaGiftMessage messageContent = (HodaGiftMessage) model.getContent();
            String url = AppUtils.resizeImageUrl(messageContent.getImageUrl(), params.width);
            HodaImageLoadUtil.loadRoundedImage(context, url, holder.giftImage, HodaApp.screenWidth / 80);
        }
    }

    public static class GiftReceivedHolder extends HodaContentHolderBean {
        public ImageView giftImage;

        public GiftReceivedHolder(View itemView) {
            super(itemView);
            this.giftImage = itemView.findViewById(R.id.pp);
        }
    }
}
