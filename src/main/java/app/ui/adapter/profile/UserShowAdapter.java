/*
 * Binds user cards in a MultiType list. Each card shows the user's region, online badge, age,
 * nickname, intro and a resized avatar. Tapping the card opens the user's page, and tapping the
 * call button starts a video call. Only the ONLINE status gets the online text and badge; every
 * other status shares the other pair. An empty intro is replaced by the default text given to the
 * constructor.
 */
package app.ui.adapter.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class UserShowAdapter extends ItemViewBinder<HodaUserShowBean, UserShowAdapter.UserShowHolder> {

    /**
     * Target size passed to resizeImageUrl for each avatar URL.
     */
    public int avatarSize;
    public String defaultIntro = "";

    public UserShowAdapter(int avatarSize, String defaultIntro) {
        this.avatarSize = avatarSize;
        this.defaultIntro = defaultIntro;
    }

    @Override
    public void onBindViewHolder(UserShowHolder holder, HodaUserShowBean model) {
        Context context = holder.itemView.getContext();

        // The call button icon is loaded on every bind, whatever the user's status.
        HodaImageLoadUtil.loadResource(context, holder.callButton, R.mipmap.c0);
        holder.regionText.setText(AppUtils.getRegionName(model.getRegion()));

        // ONLINE shows string lx on background jo. Every other status shows lr on jm. Both
        // branches set the badge, so a recycled card never keeps a stale badge.
        HodaOnlineEnum status = HodaOnlineEnum.valueOf(model.getOnline());
        if (status == HodaOnlineEnum.ONLINE) {
            holder.statusText.setText(context.getString(R.string.lx));
            holder.statusBadge.setBackground(ContextCompat.getDrawable(context, R.drawable.jo));
        } else {
            holder.statusText.setText(context.getString(R.string.lr));
            holder.statusBadge.setBackground(ContextCompat.getDrawable(context, R.drawable.jm));
        }
        holder.ageText.setText(String.valueOf(model.getAge()));
        holder.nickName.setText(model.getNickName());
        String introStr = model.getIntro();
        // A null or empty intro shows defaultIntro instead.
        holder.introText.setText(TextUtils.isEmpty(introStr) ? defaultIntro : model.getIntro());
        String url = AppUtils.resizeImageUrl(model.getAvatar(), avatarSize);
        HodaImageLoadUtil.loadImage(context, url, holder.avatar);
        // The model's online value is passed as the second argument.
        holder.root.setOnClickListener(v -> HodaUserSelfAct.start(model.getUid(), model.getOnline(), model.getAvatar(), model.getNickName(), model.getAvatarFrameId()));
        holder.callButton.setOnClickListener(v -> {
            // The gender argument is always the FEMALE value, not taken from the model.
            HodaVideoCallerAct.startCall(context, model.getOnline(), model.getUid(), model.getAvatar(), model.getNickName(), model.getAge(), HodaGenderEnum.FEMALE.getValue(), model.getAvatarFrameId());
        });
    }

    @Override
    public UserShowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fz, parent, false);
        return new UserShowHolder(view);
    }

    /**
     * Holder caching all card views bound above.
     */
    public static class UserShowHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView avatar;
        public ImageView callButton;
        public TextView nickName;
        public TextView statusText;
        public TextView ageText;
        public TextView introText;
        public TextView regionText;
        public LinearLayout statusBadge;

        public UserShowHolder(View view) {
            super(view);

            this.root = view.findViewById(R.id.o6);
            this.avatar = view.findViewById(R.id.oi);
            this.nickName = view.findViewById(R.id.a4d);
            this.ageText = view.findViewById(R.id.a6_);
            this.callButton = view.findViewById(R.id.ou);
            this.introText = view.findViewById(R.id.a3v);
            this.regionText = view.findViewById(R.id.a30);
            this.statusText = view.findViewById(R.id.a4o);
            this.statusBadge = view.findViewById(R.id.sp);
        }
    }
}
