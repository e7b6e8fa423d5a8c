/*
 * Binds rows of call history in a MultiType list. Each row shows the other party of the call,
 * their avatar with frame and online status, nickname, start time and duration. Tapping the
 * profile area opens that user's page, and tapping the status icon starts a video call to them.
 * The status icon's image depends only on whether the record's online status is OFFLINE.
 */
package app.ui.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.bean.call.HodaCallRecord;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHeadImageView;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class CallRecordAdapter extends ItemViewBinder<HodaCallRecord, CallRecordAdapter.CallRecordHolder> {

    @Override
    public void onBindViewHolder(CallRecordHolder holder, HodaCallRecord model) {
        Context context = holder.itemView.getContext();
        Long uidToShow;
        // Picks the other side of the call. If the logged-in user is the caller, the callee is
        // shown; otherwise the caller is. For example, with uid 5, caller 5 and callee 9, the row
        // shows 9. The account must hold user info with a non-null uid, or this throws.
        if (AccountManager.getInstance().getUserInfo().getUid().equals(model.getCallerId())) {
            uidToShow = model.getCalleeId();
        } else {
            uidToShow = model.getCallerId();
        }

        holder.avatar.setAvatarWithStatus(model.getAvatar(), model.getAvatarFrameId(),model.getOnline());
        holder.nickName.setText(model.getNickName());
        holder.startTimeText.setText(formatTime(model.getStartTime()));
        // getDuration() must not be null, or the unboxing call throws.
        holder.durationText.setText(AppUtils.formatDuration(model.getDuration().longValue()));
        // A fixed 1 is passed as the second argument, where UserShowAdapter passes the model's
        // online value.
        holder.profileArea.setOnClickListener(v -> HodaUserSelfAct.start(uidToShow,1, model.getAvatar(), model.getNickName(),model.getAvatarFrameId()));
        holder.statusIcon.setOnClickListener(v -> {
            // The call is started whatever the status; only the icon below reflects it.
            HodaVideoCallerAct.startCall(context, model.getOnline(), uidToShow, model.getAvatar(), model.getNickName(), model.getAge(), model.getGender(), model.getAvatarFrameId());
        });
        // Any status other than OFFLINE loads R.mipmap.c0 through the image loader, and OFFLINE
        // sets R.mipmap.bz directly.
        HodaOnlineEnum status = HodaOnlineEnum.valueOf(model.getOnline());
        if (status != HodaOnlineEnum.OFFLINE) {
            HodaImageLoadUtil.loadResource(context, holder.statusIcon, R.mipmap.c0);
        } else {
            holder.statusIcon.setImageResource(R.mipmap.bz);
        }
    }

    @Override
    public CallRecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.f5, parent, false);
        return new CallRecordHolder(view);
    }

    /**
     * Null times give an empty string. Other times are formatted day/month/year with 24-hour time.
     * Locale.US keeps Western digits.
     */
    public final String formatTime(Date time) {
        if (time != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            return format.format(time);
        }

        return "";
    }

    /**
     * Holder caching the row views that bind fills.
     */
    public static class CallRecordHolder extends RecyclerView.ViewHolder {
        public ImageView statusIcon;
        public TextView nickName;
        public TextView startTimeText;
        public TextView durationText;
        public ConstraintLayout profileArea;
        public HodaHeadImageView avatar;

        public CallRecordHolder(View view) {
            super(view);
            this.statusIcon = view.findViewById(R.id.ou);
            this.nickName = view.findViewById(R.id.a4d);
            this.startTimeText = view.findViewById(R.id.a5p);
            this.durationText = view.findViewById(R.id.a3h);
            this.profileArea = view.findViewById(R.id.rb);
            this.avatar = view.findViewById(R.id.oi);
        }
    }
}
