/*
 * Binds one row of the conversation list from a HodaMessageConversationBean: avatar, nickname,
 * last message text, an optional time and an unread badge. A tap on the row starts
 * HodaMessageChatAct for that uid. A long press on the inner layout asks the owning
 * ConversationListFragment to show its block dialog for the conversation's target id, uid and
 * nickname.
 */
package app.chat.message;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;
import com.pro.chat.hoda.bean.msg.HodaMessageConversationBean;
import com.pro.chat.hoda.view.HodaHeadImageView;

import app.chat.conversation.ConversationListFragment;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DateUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ConversationProvider extends ItemViewBinder<HodaMessageConversationBean, ConversationProvider.ConversationHolder> {

    public ConversationListFragment conversationMenu;

    public ConversationProvider(ConversationListFragment conversationMenu) {
        this.conversationMenu = conversationMenu;
    }

    /**
     * Returning true marks the long press as handled.
     */
    private boolean onItemLongClick(HodaMessageConversationBean model, View view) {
        conversationMenu.showBlockDialog(model.getTargetId(), model.getUid(), model.getNickname());
        return true;
    }

    @Override
    public void onBindViewHolder(ConversationHolder holder, HodaMessageConversationBean model) {
        Context context = holder.itemView.getContext();
        // Rows for uid "100001" use a bundled avatar resource instead of a portrait URL and frame.
        if ("100001".equals(model.getUid())) {
            holder.headImage.loadAvatarRes(R.mipmap.d7);
        } else {
            holder.headImage.setAvatar(model.getPortrait(), model.getAvatarFrameId());
        }
        holder.nicknameText.setText(model.getNickname());
        String msgContent = model.getMessage();
        holder.messageText.setText(msgContent);

        // time
        if (model.getSendTime() > 0) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateUtil.formatMessageTime(context, model.getSendTime()));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // unread tip
        int unreadNum = model.getUnreadMessageCount();
        if (unreadNum > 0) {
            ViewGroup.LayoutParams params = holder.unreadBadge.getLayoutParams();
            // Counts up to 9 get a fixed 22 dp width, while from 10 upward the badge wraps its
            // content. Example: 5 shows inside the 22 dp box, and 12 widens the badge to fit two
            // digits.
            params.width = unreadNum > 9 ? ViewGroup.LayoutParams.WRAP_CONTENT : ScreenUtil.dpToPx(context, 22);
            holder.unreadBadge.setText(String.valueOf(model.getUnreadMessageCount()));
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }

        // ViewHolders are recycled across rows, so both listeners are reassigned on every bind,
        // and each lambda captures the model of the current bind.
        holder.itemView.setOnClickListener(v -> HodaMessageChatAct.launch(model.getUid(), model.getNickname(), model.getPortrait(), model.getAvatarFrameId()));
        holder.itemLayout.setOnLongClickListener(v -> onItemLongClick(model, v));
    }

    @Override
    public ConversationHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ej, parent, false);
        return new ConversationHolder(itemView);
    }

    public static class ConversationHolder extends RecyclerView.ViewHolder {
        public HodaHeadImageView headImage;
        public TextView nicknameText;
        public TextView messageText;
        public TextView timeText;
        public TextView unreadBadge;
        public ConstraintLayout itemLayout;

        public ConversationHolder(View itemView) {
            super(itemView);
            this.headImage = itemView.findViewById(R.id.oi);
            this.nicknameText = itemView.findViewById(R.id.a4c);
            this.messageText = itemView.findViewById(R.id.a2s);
            this.timeText = itemView.findViewById(R.id.a5o);
            this.unreadBadge = itemView.findViewById(R.id.a67);
            itemLayout = itemView.findViewById(R.id.rb);
        }
    }
}
