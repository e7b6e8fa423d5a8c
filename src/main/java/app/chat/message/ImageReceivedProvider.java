/*
 * Binds received image messages. The view is 40% of the screen wide, its height follows the aspect
 * ratio read from the remote file name, and a tap passes the remote Uri to the MessageCallback. A
 * message without a remote Uri gets an empty square cell with its click listener cleared, which
 * also clears anything left from a recycled row.
 */
package app.chat.message;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.chat.message2.MessageCallback;
import app.garnotia.util.AppUtils;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImageReceivedProvider extends BaseMessageProvider<ImageReceivedProvider.ImageReceivedHolder> {

    public final MessageCallback imageCallback;

    public ImageReceivedProvider(String targetId, String portrait, MessageCallback imageCallback, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
        this.imageCallback = imageCallback;
    }

    /**
     * The view argument is ignored; only the Uri reaches the callback.
     */
    private void onImageClick(Uri uri, View v) {
        imageCallback.onUriReceived(uri);
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.el, parent, false);
        return new ImageReceivedHolder(itemView);
    }

    @Override
    public void bindContent(ImageReceivedHolder holder, Message model) {
        Context context = holder.itemView.getContext();
        if (model.getContent() instanceof ImageMessage) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            int imageWidth = (int) (HodaApp.screenWidth * .4);
            params.width = imageWidth;
            ImageMessage messageContent = (ImageMessage) model.getContent();
            Uri imgUri = messageContent.getRemoteUri();
            // With no remote URI the cell is square, with no image and no click listener.
            if (imgUri == null) {
                params.height = imageWidth;
                holder.image.setImageDrawable(null);
                holder.image.setOnClickListener(null);
            } else {
                String imgUrl = imgUri.toString();
                // the file name ends with _<width>_<height> before the extension
                imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("."));
                String[] imageParams = imgUrl.split("_");
                double ratio = 1d;
                try {
                    int splitLength = imageParams.length;
                    double width = Double.parseDouble(imageParams[splitLength - 2]);
                    double height = Double.parseDouble(imageParams[splitLength - 1]);
                    ratio = height / width;
                } catch (Exception ignored) {

                }
                // The ratio is clamped to the range 0.5 to 1.6. The example's 2.0 becomes 1.6, so
                // on a 1080 px screen the 432 px width gets a height of 691.
                ratio = Math.max(.5, ratio);
                ratio = Math.min(1.6, ratio);
                params.height = (int) (imageWidth * ratio);
                // The untrimmed Uri string, extension included, is what gets resized; only the
                // parsed copy was cut.
                String url = AppUtils.resizeImageUrl(imgUri.toString(), params.width);
                HodaImageLoadUtil.loadRoundedImage(context, url, holder.image, HodaApp.screenWidth / 80);
                holder.image.setOnClickListener(v -> onImageClick(imgUri, v));
            }
        }
    }

    public static class ImageReceivedHolder extends HodaContentHolderBean {
        public ImageView image;

        public ImageReceivedHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.pp);
        }
    }
}
