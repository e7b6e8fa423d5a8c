/*
 * Binds call-status messages from the other side. The status of HodaVideoCallStatusMessage content
 * picks one of three texts: the duration formatted into R.string.fg for PICK_UP, R.string.ke for
 * OTHER_HANG_UP, and R.string.lu for every other status. Unlike the sent variant, it binds no
 * resend view. Tapping the text calls the MessageCallback's onDone.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;

import app.chat.message2.MessageCallback;

import io.rong.imlib.model.Message;

public class VideoCallStatusProvider extends BaseMessageProvider<VideoCallStatusProvider.VideoCallStatusHolder> {

    public MessageCallback callback;

    public VideoCallStatusProvider(String targetId, String portrait, MessageCallback callback, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
        this.callback = callback;
    }

    /**
     * The clicked view is ignored, so the callback gets no data about which message was tapped.
     */
    private void onCallClick(View v) {
        callback.onDone();
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ek, parent, false);
        return new VideoCallStatusHolder(itemView);
    }

    @Override
    public void bindContent(VideoCallStatusHolder holder, Message model) {
        if (model.getContent() instanceof HodaVideoCallStatusMessage) {
            HodaVideoCallStatusMessage callStatusMessage = (HodaVideoCallStatusMessage) model.getContent();
            int status = callStatusMessage.getCallStatus();
            Context context = holder.statusText.getContext();
            if (status == HodaVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                String duration = callStatusMessage.getDuration();
                // A formatting failure is printed and the text is left unchanged, which on a
                // recycled row means the previous row's text.
                try {
                    String text = context.getResources().getString(R.string.fg, duration);
                    holder.statusText.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status == HodaVideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                holder.statusText.setText(context.getResources().getString(R.string.ke));
            } else {
                holder.statusText.setText(context.getResources().getString(R.string.lu));
            }
        }
        // Set on every bind, including content that is not a call-status message, so each row
        // bound by this provider is clickable.
        holder.statusText.setOnClickListener(this::onCallClick);
    }

    public static class VideoCallStatusHolder extends HodaContentHolderBean {
        public TextView statusText;

        public VideoCallStatusHolder(View itemView) {
            super(itemView);
            this.statusText = itemView.findViewById(R.id.a2s);
        }
    }
}
