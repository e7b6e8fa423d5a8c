/*
 * Binds user cards in a MultiType list: onCreateViewHolder inflates the card layout, and
 * UserCardHolder resolves its views once. onBindViewHolder then fills the avatar, name, age,
 * gender badge, region and call icon from a HodaUserShowBean. It wires the call button to
 * HodaVideoCallerAct.startCall and the profile area to HodaUserSelfAct.start. Every bind sets all
 * of these views and listeners again, so a recycled card carries nothing over from the user it
 * showed before.
 */
package app.user.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHeadImageView;

import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class UserCardBinder extends ItemViewBinder<HodaUserShowBean, UserCardBinder.UserCardHolder> {
    @Override
    public void onBindViewHolder(@NonNull UserCardHolder holder, @NonNull HodaUserShowBean user) {
        // Taken from the item view so the click lambdas start screens with the context the card
        // lives in.
        Context context = holder.itemView.getContext();
        holder.avatarImage.setOnlineStatus(user.getOnline());
        holder.avatarImage.setAvatar(user.getAvatar(), user.getAvatarFrameId());
        holder.nicknameText.setText(user.getNickName());
        holder.ageText.setText(String.valueOf(user.getAge()));

        // Only FEMALE gets the first icon and background pair; every other gender value falls
        // through to the second pair.
        HodaGenderEnum genderEnum = HodaGenderEnum.valueOf(user.getGender().intValue());
        if (genderEnum == HodaGenderEnum.FEMALE) {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.bj));
            holder.genderBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.j8));
        } else {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.bk));
            holder.genderBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.j9));
        }

        // The return value of startCall is not used here, so a tap does nothing further whether or
        // not the call starts.
        holder.videoCallButton.setOnClickListener(v ->
                HodaVideoCallerAct.startCall(context,
                        user.getOnline(),
                        user.getUid(),
                        user.getAvatar(),
                        user.getNickName(),
                        user.getAge(),
                        user.getGender(),
                        user.getAvatarFrameId()
                )
        );

        holder.profileLayout.setOnClickListener(v ->
                HodaUserSelfAct.start(
                        user.getUid(),
                        user.getOnline(),
                        user.getAvatar(),
                        user.getNickName(),
                        user.getAvatarFrameId()
                )
        );

        // Any state other than OFFLINE gets the animated call icon loaded as a GIF; OFFLINE sets a
        // static image, which also replaces a GIF left by an earlier bind.
        if (HodaOnlineEnum.valueOf(user.getOnline().intValue()) != HodaOnlineEnum.OFFLINE) {
            HodaImageLoadUtil.loadGif(context, holder.videoCallButton, R.mipmap.c0);
        } else {
            holder.videoCallButton.setImageResource(R.mipmap.bz);
        }

        holder.regionText.setText(AppUtils.getRegionName(user.getRegion()));
    }

    @NonNull
    @Override
    public UserCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.es, parent, false);
        return new UserCardHolder(itemView);
    }

    /**
     * Looks up all eight views once at creation; every later onBindViewHolder for this card reuses
     * the fields.
     */
    public static class UserCardHolder extends RecyclerView.ViewHolder {
        public HodaHeadImageView avatarImage;
        public TextView nicknameText;
        public ImageView genderIcon;
        public TextView ageText;
        public LinearLayout genderBackground;
        public ImageView videoCallButton;
        public ConstraintLayout profileLayout;
        public TextView regionText;

        public UserCardHolder(@NonNull View itemView) {
            super(itemView);
            this.avatarImage = itemView.findViewById(R.id.oi);
            this.nicknameText = itemView.findViewById(R.id.a4d);
            this.genderIcon = itemView.findViewById(R.id.a6a);
            this.ageText = itemView.findViewById(R.id.a6_);
            this.genderBackground = itemView.findViewById(R.id.r8);
            this.videoCallButton = itemView.findViewById(R.id.ou);
            this.profileLayout = itemView.findViewById(R.id.rb);
            this.regionText = itemView.findViewById(R.id.a30);
        }
    }
}
