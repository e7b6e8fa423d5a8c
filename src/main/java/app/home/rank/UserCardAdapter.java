/*
 * Binds one ranked user card for positions after the top three, using layout e8. Like
 * RankItemAdapter, it shows the avatar with its frame, the name, the balance and a rank badge
 * taken from the layout position. It adds chat, video-call and profile actions. Each listener is
 * set again on every bind and captures the bean being bound, so a recycled card acts on the user
 * it currently shows.
 */
package app.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHeadImageView;

import me.drakeet.multitype.ItemViewBinder;

public class UserCardAdapter extends ItemViewBinder<HodaUserShowBean, UserCardAdapter.UserCardHolder> {

    @Override
    public UserCardHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new UserCardHolder(inflater.inflate(R.layout.e8, parent, false));
    }

    @Override
    public void onBindViewHolder(UserCardHolder holder, HodaUserShowBean bean) {
        Context context = holder.itemView.getContext();
        holder.avatar.setAvatar(bean.getAvatar(), bean.getAvatarFrameId());
        holder.nickName.setText(bean.getNickName());

        holder.balance.setText(String.valueOf(bean.getBalance()));

        // Ranks in this list continue after the top three, so they start at 4
        if (holder.getLayoutPosition() + 3 > 9) {
            holder.rankText.setBackgroundResource(R.mipmap.ej);
        } else {
            holder.rankText.setBackgroundResource(R.mipmap.ei);
        }
        // Worked example: layout position 7 shows "10" with the ej badge, and position 6 shows "9"
        // with the ei badge.
        holder.rankText.setText(String.valueOf(holder.getLayoutPosition() + 3));

        holder.chatButton.setOnClickListener(v -> {
            // The chat screen receives the uid as a String, while the call and profile screens
            // below receive it unconverted.
            HodaMessageChatAct.launch(String.valueOf(bean.getUid()),
                    bean.getNickName(), bean.getAvatar(), bean.getAvatarFrameId());
        });

        HodaOnlineEnum onLineEnum = HodaOnlineEnum.valueOf(bean.getOnline().intValue());
        // Unlike the top-three call binder, only ONLINE loads c0 through the image loader; BUSY
        // and any other state both set bz directly and differ only in status background, hp or hq.
        if (onLineEnum == HodaOnlineEnum.ONLINE) {
            HodaImageLoadUtil.loadResource(context, holder.videoCallButton, R.mipmap.c0);
            holder.statusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnum == HodaOnlineEnum.BUSY) {
            holder.videoCallButton.setImageResource(R.mipmap.bz);
            holder.statusView.setBackgroundResource(R.drawable.hp);
        } else {
            holder.videoCallButton.setImageResource(R.mipmap.bz);
            holder.statusView.setBackgroundResource(R.drawable.hq);
        }

        holder.videoCallButton.setOnClickListener(v -> {
            // The call listener is attached for every state, and the gender argument is the fixed
            // FEMALE value rather than a field of the bean.
            HodaVideoCallerAct.startCall(context, bean.getOnline(), bean.getUid(),
                    bean.getAvatar(), bean.getNickName(), bean.getAge(), HodaGenderEnum.FEMALE.getValue(),
                    bean.getAvatarFrameId());
        });

        holder.profileView.setOnClickListener(v -> {
            // Opens the same profile screen with the same arguments as
            // TopThreeCallAdapter.openUserProfile.
            HodaUserSelfAct.start(bean.getUid(), bean.getOnline(), bean.getAvatar(),
                    bean.getNickName(), bean.getAvatarFrameId());
        });
    }

    public static class UserCardHolder extends RecyclerView.ViewHolder {
        public HodaHeadImageView avatar;
        public TextView nickName;
        public TextView balance;
        public TextView rankText;
        public ImageView chatButton;
        public ImageView videoCallButton;
        public View profileView;
        public View statusView;

        public UserCardHolder(View itemView) {
            super(itemView);
            // The ids oi, a4d, a5x, a3e and a7s are the same ones RankItemHolder uses, so layout
            // e8 must define them alongside the chat (p1), call (ql) and profile (a7j) ids.
            avatar = itemView.findViewById(R.id.oi);
            nickName = itemView.findViewById(R.id.a4d);
            rankText = itemView.findViewById(R.id.a5x);
            balance = itemView.findViewById(R.id.a3e);
            chatButton = itemView.findViewById(R.id.p1);
            videoCallButton = itemView.findViewById(R.id.ql);
            profileView = itemView.findViewById(R.id.a7j);
            statusView = itemView.findViewById(R.id.a7s);
        }
    }
}
