/*
 * Shared base for chat-message row binders. onCreateViewHolder inflates an outer row layout chosen
 * by isSelf and asks the subclass for a content holder, which MessageHolder nests inside the row's
 * frame. onBindViewHolder sets the avatar, then decides avatar and timestamp visibility by
 * comparing with the item just before this message in the adapter list, and finally hands the
 * content holder to the subclass's bindContent. The four public fields are fixed per provider
 * instance, so every row bound by one provider shows the same portrait and frame.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean;
import com.pro.chat.hoda.view.HodaHeadImageView;

import app.chat.message2.RongChatManager;
import app.garnotia.util.DateUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseMessageProvider<H extends HodaContentHolderBean> extends ItemViewBinder<Message, BaseMessageProvider.MessageHolder> {
    public boolean isSelf;
    public String targetId;
    public String portrait;
    public String avatarFrameId;

    public BaseMessageProvider(String targetId, String portrait, boolean isSelf, String avatarFrameId) {
        this.targetId = targetId;
        this.isSelf = isSelf;
        this.portrait = portrait;
        this.avatarFrameId = avatarFrameId;
    }

    /**
     * Opens the profile screen for the sender in the message content's UserInfo, and does nothing
     * when that is null. The id goes through RongChatManager.restoreUserId and must then parse as
     * a long. The portrait and frame come from this provider's fields, not from UserInfo.
     */
    private void openUserProfile(Message model, View v) {
        UserInfo userInfo = model.getContent().getUserInfo();
        if (userInfo == null) {
            return;
        }

        HodaUserSelfAct.start(Long.parseLong(RongChatManager.restoreUserId(userInfo.getUserId())),
                1,
                portrait,
                userInfo.getName(),
                avatarFrameId);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, Message model) {
        if ("100001".equals(targetId)) {
            MessageHolder.headImage(holder).loadAvatarRes(R.mipmap.d7);
        } else {
            MessageHolder.headImage(holder).setAvatar(portrait, avatarFrameId);
        }
        if (!isSelf && !"100001".equals(targetId)) {
            MessageHolder.headImage(holder).setOnClickListener(v -> openUserProfile(model, v));
        }


        // The binder receives only the model, so its position is looked up in the adapter's item
        // list; both visibility checks below compare against the item one place earlier.
        int position = getAdapter().getItems().indexOf(model);
        //whether to show avatar
        if (position != 0) {
            // INVISIBLE rather than GONE keeps the avatar's space, so consecutive bubbles from one
            // sender stay aligned. A previous item that is not a Message also hides the avatar.
            if (!(getAdapter().getItems().get(position - 1) instanceof Message)
                    || model.getSenderUserId().equals(((Message) getAdapter().getItems().get(position - 1)).getSenderUserId())) {
                MessageHolder.headImage(holder).setVisibility(View.INVISIBLE);
            } else {
                MessageHolder.headImage(holder).setVisibility(View.VISIBLE);
            }
        } else {
            MessageHolder.headImage(holder).setVisibility(View.VISIBLE);
        }

        //whether to show time
        if (position != 0) {
            // The timestamp shows only when the gap to the previous message exceeds 180000 ms
            // (three minutes). This block runs after the avatar block and re-shows the avatar, so
            // a new time group always starts with an avatar. Example: for the same sender at 0 and
            // 200000 ms, the avatar is first hidden, then made visible again along with the time.
            if (!(getAdapter().getItems().get(position - 1) instanceof Message)
                    || model.getSentTime() - ((Message) getAdapter().getItems().get(position - 1)).getSentTime() <= 180000L) {
                MessageHolder.timeText(holder).setVisibility(View.GONE);
            } else {
                MessageHolder.timeText(holder).setText(DateUtil.formatTime(model.getSentTime()));
                MessageHolder.timeText(holder).setVisibility(View.VISIBLE);
                MessageHolder.headImage(holder).setVisibility(View.VISIBLE);
            }
        } else {
            MessageHolder.timeText(holder).setText(DateUtil.formatTime(model.getSentTime()));
            MessageHolder.timeText(holder).setVisibility(View.VISIBLE);
            MessageHolder.headImage(holder).setVisibility(View.VISIBLE);
        }
        // The cast is unchecked. It holds because this same provider's createContentHolder built
        // the content holder, and each subclass returns its own H type there.
        bindContent((H) MessageHolder.contentHolder(holder), model);
    }

    public abstract HodaContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindContent(H holder, Message model);

    @Override
    public MessageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(
                isSelf ? R.layout.ei : R.layout.eh, parent, false);
        HodaContentHolderBean contentHolder = createContentHolder(inflater, parent);
        return new MessageHolder(itemView, contentHolder);
    }

    /**
     * Wraps the outer row views together with the subclass's content holder. The constructor
     * inserts the content holder's itemView into the R.id.j1 frame and stores itself in
     * frameHolder, so the content side can reach the outer row.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder {
        public HodaHeadImageView headImage;
        public TextView timeText;
        public ImageView sendStatus;
        public HodaContentHolderBean contentHolder;

        public MessageHolder(View itemView, HodaContentHolderBean contentHolder) {
            super(itemView);
            this.headImage = itemView.findViewById(R.id.oi);
            this.timeText = itemView.findViewById(R.id.a5z);
            this.sendStatus = itemView.findViewById(R.id.qf);
            FrameLayout frameLayout = itemView.findViewById(R.id.j1);
            frameLayout.addView(contentHolder.itemView);
            this.contentHolder = contentHolder;
            contentHolder.frameHolder = this;
        }

        public static HodaContentHolderBean contentHolder(MessageHolder messageHolder) {
            return messageHolder.contentHolder;
        }

        public static HodaHeadImageView headImage(MessageHolder messageHolder) {
            return messageHolder.headImage;
        }

        public static TextView timeText(MessageHolder messageHolder) {
            return messageHolder.timeText;
        }
    }
}
