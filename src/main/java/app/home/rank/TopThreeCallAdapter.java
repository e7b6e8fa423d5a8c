/*
 * Binds the top-three item with call and profile actions, using layout e9. onBindViewHolder takes
 * users 0, 1 and 2 from the result. It places user 0 in the views named second, user 1 in those
 * named first, and user 2 in the third views. Each user's online state sets both the status
 * background and the video-call button image. Click listeners route through per-slot private
 * handlers to startVideoCall and openUserProfile, which launch HodaVideoCallerAct and
 * HodaUserSelfAct with fields copied from the clicked user's bean.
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
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AppUtils;
import app.garnotia.util.AppConfig;

import me.drakeet.multitype.ItemViewBinder;

public class TopThreeCallAdapter extends ItemViewBinder<HodaUserShowResult, TopThreeCallAdapter.TopThreeCallHolder> {

    @Override
    public TopThreeCallHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TopThreeCallHolder(inflater.inflate(R.layout.e9, parent, false));
    }

    @Override
    public void onBindViewHolder(TopThreeCallHolder holder, HodaUserShowResult bean) {
        Context context = holder.itemView.getContext();
        // The same size value is used for all three resized avatar URLs.
        int dp = AppConfig.imageSize(holder.itemView.getContext());

        // The result must hold at least three users, otherwise List.get throws
        // IndexOutOfBoundsException; later entries are ignored.
        final HodaUserShowBean firstUser = bean.getUserShows().get(0);
        final HodaUserShowBean secondUser = bean.getUserShows().get(1);
        final HodaUserShowBean thirdUser = bean.getUserShows().get(2);

        // The top user is shown in the second slot and the runner-up in the first
        HodaImageLoadUtil.loadImage(context, AppUtils.resizeImageUrl(firstUser.getAvatar(), dp), holder.secondAvatar);
        HodaImageLoadUtil.loadImage(context, AppUtils.resizeImageUrl(secondUser.getAvatar(), dp), holder.firstAvatar);
        HodaImageLoadUtil.loadImage(context, AppUtils.resizeImageUrl(thirdUser.getAvatar(), dp), holder.thirdAvatar);

        // Names and balances follow the same swap as the avatars, so each slot's text matches the
        // picture above it: user 0's name and balance go into the second views.
        holder.secondNickName.setText(firstUser.getNickName());
        holder.firstNickName.setText(secondUser.getNickName());
        holder.thirdNickName.setText(thirdUser.getNickName());

        holder.secondBalance.setText(String.valueOf(firstUser.getBalance()));
        holder.firstBalance.setText(String.valueOf(secondUser.getBalance()));
        holder.thirdBalance.setText(String.valueOf(thirdUser.getBalance()));

        // For ONLINE and BUSY the call button gets c0 through HodaImageLoadUtil.loadResource. Any
        // other state sets bz directly with setImageResource and uses the hq background; ONLINE
        // uses hr and BUSY uses hp.
        HodaOnlineEnum onLineEnumFirst = HodaOnlineEnum.valueOf(firstUser.getOnline().intValue());
        if (onLineEnumFirst == HodaOnlineEnum.ONLINE) {
            HodaImageLoadUtil.loadResource(context, holder.secondVideoCallButton, R.mipmap.c0);
            holder.secondStatusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnumFirst == HodaOnlineEnum.BUSY) {
            HodaImageLoadUtil.loadResource(context, holder.secondVideoCallButton, R.mipmap.c0);
            holder.secondStatusView.setBackgroundResource(R.drawable.hp);
        } else {
            holder.secondVideoCallButton.setImageResource(R.mipmap.bz);
            holder.secondStatusView.setBackgroundResource(R.drawable.hq);
        }

        // User 1's state drives the first slot's call button and status view, in keeping with the
        // swap.
        HodaOnlineEnum onLineEnumSecond = HodaOnlineEnum.valueOf(secondUser.getOnline().intValue());
        if (onLineEnumSecond == HodaOnlineEnum.ONLINE) {
            HodaImageLoadUtil.loadResource(context, holder.firstVideoCallButton, R.mipmap.c0);
            holder.firstStatusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnumSecond == HodaOnlineEnum.BUSY) {
            HodaImageLoadUtil.loadResource(context, holder.firstVideoCallButton, R.mipmap.c0);
            holder.firstStatusView.setBackgroundResource(R.drawable.hp);
        } else {
            holder.firstVideoCallButton.setImageResource(R.mipmap.bz);
            holder.firstStatusView.setBackgroundResource(R.drawable.hq);
        }

        // The third user is not swapped, so index 2 drives the third views directly.
        HodaOnlineEnum onLineEnumThird = HodaOnlineEnum.valueOf(thirdUser.getOnline().intValue());
        if (onLineEnumThird == HodaOnlineEnum.ONLINE) {
            HodaImageLoadUtil.loadResource(context, holder.thirdVideoCallButton, R.mipmap.c0);
            holder.thirdStatusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnumThird == HodaOnlineEnum.BUSY) {
            HodaImageLoadUtil.loadResource(context, holder.thirdVideoCallButton, R.mipmap.c0);
            holder.thirdStatusView.setBackgroundResource(R.drawable.hp);
        } else {
            holder.thirdVideoCallButton.setImageResource(R.mipmap.bz);
            holder.thirdStatusView.setBackgroundResource(R.drawable.hq);
        }

        // Video-call taps follow the avatar swap: secondVideoCallButton calls index 0 and
        // firstVideoCallButton calls index 1. Listeners are reset on every bind and capture this
        // result's users, so a recycled item calls the users it now shows.
        holder.secondVideoCallButton.setOnClickListener(v -> {
            // The listener is attached whatever the user's state, and the user's online value is
            // handed on to HodaVideoCallerAct.startCall along with the other fields.
            onFirstVideoCallClick(context, firstUser, v);
        });

        holder.firstVideoCallButton.setOnClickListener(v -> {
            onSecondVideoCallClick(context, secondUser, v);
        });

        holder.thirdVideoCallButton.setOnClickListener(v -> {
            onThirdVideoCallClick(context, thirdUser, v);
        });

        // Profile taps follow the same swap: secondProfileView opens index 0 and firstProfileView
        // opens index 1.
        holder.firstProfileView.setOnClickListener(v -> {
            // The slot named first opens user 1's profile, in keeping with the avatar swap
            // described above.
            onSecondProfileClick(secondUser, v);
        });

        holder.secondProfileView.setOnClickListener(v -> {
            onFirstProfileClick(firstUser, v);
        });

        holder.thirdProfileView.setOnClickListener(v -> {
            onThirdProfileClick(thirdUser, v);
        });
    }

    /**
     * Each of the three call handlers forwards the user captured at bind time to startVideoCall.
     * Keeping one handler per slot lets a single slot's behaviour change without touching the
     * others.
     */
    private void onFirstVideoCallClick(Context context, HodaUserShowBean model, View view) {
        startVideoCall(context, model);
    }

    private void onSecondVideoCallClick(Context context, HodaUserShowBean model, View view) {
        startVideoCall(context, model);
    }

    private void onThirdVideoCallClick(Context context, HodaUserShowBean model, View view) {
        startVideoCall(context, model);
    }

    /**
     * The profile handlers are split per slot the same way; each one forwards its captured user to
     * openUserProfile.
     */
    private void onFirstProfileClick(HodaUserShowBean model, View view) {
        openUserProfile(model);
    }

    private void onSecondProfileClick(HodaUserShowBean model, View view) {
        openUserProfile(model);
    }

    private void onThirdProfileClick(HodaUserShowBean model, View view) {
        openUserProfile(model);
    }

    /**
     * Passes the user's uid, online value, avatar, nick name and avatar frame id to
     * HodaUserSelfAct.start. No Context is passed here, unlike startVideoCall.
     */
    public final void openUserProfile(HodaUserShowBean model) {
        HodaUserSelfAct.start(model.getUid(),
                model.getOnline(), model.getAvatar(), model.getNickName(), model.getAvatarFrameId());
    }

    /**
     * The gender argument is the fixed HodaGenderEnum.FEMALE value and is not read from the bean.
     * The other arguments, including age and frame id, come from the clicked user.
     */
    public final void startVideoCall(Context context, HodaUserShowBean model) {
        HodaVideoCallerAct.startCall(context, model.getOnline(), model.getUid(),
                model.getAvatar(), model.getNickName(), model.getAge(),
                HodaGenderEnum.FEMALE.getValue(), model.getAvatarFrameId());
    }

    /**
     * Slot names describe view positions, not ranks: in this binder the second views show the top
     * user.
     */
    public static class TopThreeCallHolder extends RecyclerView.ViewHolder {
        public ImageView firstAvatar;
        public ImageView secondAvatar;
        public ImageView thirdAvatar;
        public TextView firstNickName;
        public TextView secondNickName;
        public TextView thirdNickName;
        public TextView firstBalance;
        public TextView secondBalance;
        public TextView thirdBalance;
        public ImageView firstVideoCallButton;
        public ImageView secondVideoCallButton;
        public ImageView thirdVideoCallButton;
        public View firstStatusView;
        public View secondStatusView;
        public View thirdStatusView;
        public View firstProfileView;
        public View secondProfileView;
        public View thirdProfileView;

        /**
         * The avatar, name, balance and status view ids match TopThreeHolder, so layout e9 must
         * define those plus the video call button and profile view ids.
         */
        public TopThreeCallHolder(View itemView) {
            super(itemView);
            firstAvatar = itemView.findViewById(R.id.on);
            secondAvatar = itemView.findViewById(R.id.om);
            thirdAvatar = itemView.findViewById(R.id.oo);
            firstNickName = itemView.findViewById(R.id.a4j);
            secondNickName = itemView.findViewById(R.id.a4i);
            thirdNickName = itemView.findViewById(R.id.a4k);
            firstBalance = itemView.findViewById(R.id.a3a);
            secondBalance = itemView.findViewById(R.id.a3_);
            thirdBalance = itemView.findViewById(R.id.a3b);
            // The call button ids qn, qm and qo and the profile ids a7k, a7l and a7m are looked up
            // only here, so they exist only in what layout e9 must provide.
            firstVideoCallButton = itemView.findViewById(R.id.qn);
            secondVideoCallButton = itemView.findViewById(R.id.qm);
            thirdVideoCallButton = itemView.findViewById(R.id.qo);
            firstStatusView = itemView.findViewById(R.id.a77);
            secondStatusView = itemView.findViewById(R.id.a78);
            thirdStatusView = itemView.findViewById(R.id.a79);
            firstProfileView = itemView.findViewById(R.id.a7k);
            secondProfileView = itemView.findViewById(R.id.a7l);
            thirdProfileView = itemView.findViewById(R.id.a7m);
        }
    }
}
