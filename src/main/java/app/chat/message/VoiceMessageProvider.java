/*
 * Renders voice chat messages. The bubble shows the formatted duration and is widened according to
 * the clip length. A click listener that plays the audio is then attached to the bubble. Binding
 * first connects the resend view through the shared utility. For voice content, remote paths are
 * run through the resolver and preloaded before the play listener receives them.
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

import app.media.video.stream.url.resolve.VideoUrlResolver;

import app.garnotia.util.AppUtils;
import app.chat.message2.MessageCallback;
import app.chat.message2.VoiceMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

public class VoiceMessageProvider extends BaseMessageProvider<VoiceMessageProvider.VoiceMessageHolder> {

    /**
     * Callback passed to bindResendView on each bind.
     */
    public MessageCallback messageHelper;

    public VoiceMessageProvider(String targetId, String portrait, MessageCallback callback, String avatarFrameId) {
        super(targetId, portrait, true, avatarFrameId);
        this.messageHelper = callback;
    }
    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.er, parent, false);
        return new VoiceMessageHolder(view);
    }

    @Override
    public void bindContent(VoiceMessageHolder holder,final Message message) {

        VoiceMessageChatUtils.INSTANCE.bindResendView(holder,message,messageHelper);

        if (message.getContent() instanceof VoiceMessage) {
            final VoiceMessage voiceMessage = ((VoiceMessage)message.getContent());
            // Duration in seconds, as reported by the message; both the label and the bubble width
            // come from it.
            int seconds = voiceMessage.getDuration();
            String duration = AppUtils.formatDuration(seconds);
            holder.durationText.setText(duration);
            // The cast requires the bubble's parent to be a FrameLayout; any other layout params
            // type throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.bubble.getLayoutParams();
            params.width = VoiceMessageChatUtils.INSTANCE.getVoiceWidth(holder.bubble.getContext(), seconds);
            holder.bubble.setLayoutParams(params);


            // getUri() must not be null here, or toString() throws.
            String path = voiceMessage.getUri().toString();
            // This matches both "http" and "https". Remote paths are replaced by the value
            // returned from resolve() before preload and the click listener see them. Local paths go to the
            // listener unchanged.
            if(path.startsWith("http")){
               path =  VideoUrlResolver.with(holder.frameHolder.itemView.getContext()).resolve(path);
                // Preload receives the resolved path and a null second argument.
                VideoUrlResolver.preload(path,null);
            }

            // The listener gets the final path, remote-resolved or local, along with the duration
            // label and icon that it may update; the trailing true is passed as it stands.
            VoiceMessageChatUtils.INSTANCE.setVoiceClickListener(holder.bubble,path,holder.bubble.getContext(),holder.durationText,holder.voiceIcon,true);
        }
    }

    /**
     * Holder caching the bubble, the voice icon and the duration label.
     */
    public static class VoiceMessageHolder extends HodaContentHolderBean {
        public LinearLayout bubble;
        public ImageView voiceIcon;
        public TextView durationText;

        public VoiceMessageHolder(View view) {
            super(view);
            this.bubble = view.findViewById(R.id.s1);
            this.voiceIcon = view.findViewById(R.id.u3);
            this.durationText = view.findViewById(R.id.u2);
        }
    }
}
