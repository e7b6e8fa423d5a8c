/*
 * Renders image chat messages in a list row. createContentHolder inflates the row layout into a
 * holder that caches the image view, and bindContent fills that holder for each message. Binding
 * first connects the resend view through the shared voice-chat utility and the stored callback.
 * For image content it then picks a local or remote URI, sizes the image view from a ratio taken
 * from the file name, and loads a rounded image. A tap on the image opens the photo viewer. Any
 * other content type gets only the resend binding.
 */
package app.chat.message;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaPhotoViewAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.chat.message2.MessageCallback;
import app.chat.message2.VoiceMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

public class ImageMessageProvider extends BaseMessageProvider<ImageMessageProvider.ImageMessageHolder> {

    /**
     * Callback given to bindResendView on every bind; the constructor sets it.
     */
    public MessageCallback messageHelper;


    public ImageMessageProvider(String targetId, String portrait, MessageCallback callback, String avatarFrameId) {
        // The third super argument is true here, as in the text and voice providers.
        super(targetId, portrait, true, avatarFrameId);
        this.messageHelper = callback;
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ep, parent, false);
        return new ImageMessageHolder(view);
    }


    @Override
    public void bindContent(ImageMessageHolder holder,final Message message) {
        final Context ctx = holder.itemView.getContext();

        VoiceMessageChatUtils.INSTANCE.bindResendView(holder,message,messageHelper);

        if (message.getContent() instanceof ImageMessage) {

            Uri uri;
            // The local file is shown while the message is still sending, and whenever there is no
            // remote URI (a failed upload). Every other message uses the remote URI.
            if (message.getSentStatus().getValue() == Message.SentStatus.SENDING.getValue()
                    || ((ImageMessage) message.getContent()).getRemoteUri() == null) {
                uri = ((ImageMessage) message.getContent()).getLocalUri();
            } else {
                uri = ((ImageMessage) message.getContent()).getRemoteUri();
            }
            // With no usable URI the method returns before it sizes the view, loads the image or
            // sets the click listener.
            if(uri == null) return;

            // The file name ends with two numbers separated by "_"; their ratio (last / second-to-last)
            // gives the displayed height factor, clamped to 0.5..1.6
            String url = uri.toString();
            String[] parts = url.substring(0, url.lastIndexOf(".")).split("_");
            int length = parts.length;
            double scale = 1;
            // If there are fewer than two parts, or either part is not a number, the exception is
            // swallowed and scale stays 1, which gives a square view. For example, "a_300_450.jpg"
            // gives 450 / 300 = 1.5, and "a_400_100.jpg" gives 0.25, which is raised to 0.5.
            try{
                double ratio = Double.parseDouble(parts[length -1]) / Double.parseDouble(parts[length -2]);

                if(ratio < 0.5){
                    ratio = 0.5;
                }

                scale = Math.min(ratio,1.6);
            }catch (Exception e){

            }


            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // Width is 40% of the screen width, and height is width times scale. For example, a
            // 1080 px screen with scale 1.5 gives 432 x 648.
            layoutParams.width = (int)(HodaApp.screenWidth * 0.4D);
            layoutParams.height = (int)(layoutParams.width * scale);

            // The corner radius uses integer division, so 1080 / 80 gives 13. The URL loaded is
            // the string of whichever URI was chosen above.
            HodaImageLoadUtil.loadRoundedImage(ctx, url, holder.imageView, HodaApp.screenWidth / 80);
            final Uri finalImageUri = uri;
            holder.imageView.setOnClickListener((v) -> {
                ArrayList<String> list = new ArrayList<>(1);
                list.add(finalImageUri.toString());
                // The viewer gets a one-element list and starts at index 0. The 0L argument is
                // passed as it stands.
                HodaPhotoViewAct.start( list,0 , 0L);
            });

        }
    }

    /**
     * Holder that caches the single image view of the inflated image row.
     */
    public static class ImageMessageHolder extends HodaContentHolderBean {
        public ImageView imageView;

        public ImageMessageHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.pp);
        }
    }
}
