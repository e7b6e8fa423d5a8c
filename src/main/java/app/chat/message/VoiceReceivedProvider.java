/*
 * Binds two kinds of received voice message, Rong's VoiceMessage and HodaSystemVoiceMessage,
 * through the same steps. It shows the formatted duration, sizes the bubble from the duration,
 * works out a playback URL and hands it to VoiceMessageChatUtils.setVoiceClickListener. Remote
 * http URLs are passed through VideoUrlResolver and preloaded first. Any other content type
 * returns before a listener is set.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;
import com.pro.chat.hoda.bean.msg.HodaSystemVoiceMessage;

import app.chat.message2.VoiceMessageChatUtils;
import app.garnotia.util.AppUtils;
import app.media.video.stream.url.resolve.VideoUrlResolver;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

public class VoiceReceivedProvider extends BaseMessageProvider<VoiceReceivedProvider.VoiceReceivedHolder> {
    public VoiceReceivedProvider(String targetId, String portrait, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.en, parent, false);
        return new VoiceReceivedHolder(itemView);
    }

    @Override
    public void bindContent(VoiceReceivedHolder holder, Message model) {
        // Assigned in both type branches, and the else branch returns, so the variable is
        // definitely assigned at the listener call.
        String url;
        if (model.getContent() instanceof VoiceMessage) {
            // voice
            VoiceMessage voiceMessage = (VoiceMessage) model.getContent();
            int duration = voiceMessage.getDuration();

            //set second
            String durationText = AppUtils.formatDuration(duration);
            holder.durationText.setText(durationText);

            //set width
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.voiceBubble.getLayoutParams();
            VoiceMessageChatUtils voiceMessageChatUtils = VoiceMessageChatUtils.INSTANCE;
            params.width = voiceMessageChatUtils.getVoiceWidth(holder.voiceBubble.getContext(), duration);
            holder.voiceBubble.setLayoutParams(params);

            //url for the click listener
            url = voiceMessage.getUri().toString();
            if (url.startsWith("http")) {
                // The resolver is built from the outer row's context, reached through frameHolder,
                // which MessageHolder set when it nested this content holder.
                url = VideoUrlResolver.with(holder.frameHolder.itemView.getContext()).resolve(url);
                // Preloading uses the resolved URL, the same one later handed to the click
                // listener.
                VideoUrlResolver.preload(url, null);
            }
        } else if (model.getContent() instanceof HodaSystemVoiceMessage) {
            // voice
            HodaSystemVoiceMessage voiceMessage = (HodaSystemVoiceMessage) model.getContent();
            int duration = voiceMessage.getDuration();

            //set second
            String durationText = AppUtils.formatDuration(duration);
            holder.durationText.setText(durationText);

            //set width
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.voiceBubble.getLayoutParams();
            VoiceMessageChatUtils voiceMessageChatUtils = VoiceMessageChatUtils.INSTANCE;
            params.width = voiceMessageChatUtils.getVoiceWidth(holder.voiceBubble.getContext(), duration);
            holder.voiceBubble.setLayoutParams(params);

            //url for the click listener
            url = voiceMessage.getRemoteUrl();
            if (url.startsWith("http")) {
                url = VideoUrlResolver.with(holder.frameHolder.itemView.getContext()).resolve(url);
                VideoUrlResolver.preload(url, null);
            }
        } else {
            return;
        }
        VoiceMessageChatUtils voiceMessageChatUtils = VoiceMessageChatUtils.INSTANCE;
        // One listener call serves both branches. It receives the duration text and icon views
        // along with the bubble and the URL.
        voiceMessageChatUtils.setVoiceClickListener(holder.voiceBubble, url, holder.voiceBubble.getContext(), holder.durationText, holder.voiceIcon, false);
    }

    public static class VoiceReceivedHolder extends HodaContentHolderBean {
        public LinearLayout voiceBubble;
        public ImageView voiceIcon;
        public TextView durationText;

        public VoiceReceivedHolder(View itemView) {
            super(itemView);
            this.voiceBubble = itemView.findViewById(R.id.s1);
            this.voiceIcon = itemView.findViewById(R.id.u3);
            this.durationText = itemView.findViewById(R.id.u2);
        }
    }
}
