/*
 * Binds call-status messages from the local user on the self layout. Each bind attaches resend
 * state through VoiceMessageChatUtils. Then, for HodaVideoCallStatusMessage content, it shows the
 * call duration when the status equals PICK_UP, and the fixed R.string.fc text for any other
 * status. Tapping the status text calls the MessageCallback's onDone.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;

import app.chat.message2.MessageCallback;
import app.chat.message2.VoiceMessageChatUtils;

import io.rong.imlib.model.Message;

public class VideoCallSentProvider extends BaseMessageProvider<VideoCallSentProvider.VideoCallSentHolder> {

    public MessageCallback callback;

    public VideoCallSentProvider(String targetId, String portrait, MessageCallback callback, String avatarFrameId) {
        super(targetId, portrait, true, avatarFrameId);
        this.callback = callback;
    }

    private void onCallClick(View v) {
        callback.onDone();
    }

    @Override
    public HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.eo, parent, false);
        return new VideoCallSentHolder(itemView);
    }

    @Override
    public void bindContent(VideoCallSentHolder holder, Message model) {
        VoiceMessageChatUtils voiceMessageChatUtils = VoiceMessageChatUtils.INSTANCE;
        // Runs for every message this provider binds, before the content type is checked.
        voiceMessageChatUtils.bindResendView(holder, model, callback);
        if (model.getContent() instanceof HodaVideoCallStatusMessage) {
            HodaVideoCallStatusMessage callStatusMessage = (HodaVideoCallStatusMessage) model.getContent();
            int status = callStatusMessage.getCallStatus();
            // Strings come from the application context, not from the view's context as in
            // VideoCallStatusProvider.
            Context context = HodaApp.appContext;
            if (status == HodaVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                String duration = callStatusMessage.getDuration();
                try {
                    // getString formats the duration into R.string.fg. If that throws, the
                    // exception is swallowed and the text keeps whatever it showed before.
                    String text = context.getResources().getString(R.string.fg, duration);
                    holder.statusText.setText(text);
                } catch (Exception e) {
                }
            } else {
                holder.statusText.setText(context.getResources().getString(R.string.fc));
            }
        }
        // Set outside the type check, so the click works even when the content is not a
        // call-status message.
        holder.statusText.setOnClickListener(this::onCallClick);
    }

    public static class VideoCallSentHolder extends HodaContentHolderBean {
        public TextView statusText;

        public VideoCallSentHolder(View itemView) {
            super(itemView);
            this.statusText = itemView.findViewById(R.id.a2s);
        }
    }
}
