/*
 * Binds blacklist entries into list rows as a MultiType item binder: onCreateViewHolder inflates a
 * row and BlackListHolder looks up its four views once. onBindViewHolder then fills the avatar,
 * nickname and a formatted timestamp for each entry. A tap on the delete view goes through
 * onDeleteClicked, which hands the entry's uid to the listener given to setListener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.user.HodaBlackListInfo;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class BlackListAdapter extends ItemViewBinder<HodaBlackListInfo, BlackListAdapter.BlackListHolder> {
    /**
     * Read at each click rather than at bind time, so a listener set after rows are bound still
     * receives taps; while it is null, taps do nothing.
     */
    public OnUnblockListener listener;

    public interface OnUnblockListener {
        void onUnblock(long uid);
    }

    /**
     * Static helper called from the row's click handler; it converts the entry's blocked uid to a
     * long and passes it on, or returns quietly when no listener is set.
     */
    public static final void onDeleteClicked(BlackListAdapter adapter, HodaBlackListInfo item, View view) {
        OnUnblockListener onUnblockListener = adapter.listener;
        if (onUnblockListener == null) {
            return;
        }
        Number blackUid = item.getBlackUid();
        onUnblockListener.onUnblock(blackUid.longValue());
    }

    /**
     * Treats time as milliseconds since the epoch and renders it in the device's default time zone
     * as day/month/year with a 24-hour clock and US locale digits; a fresh formatter per call
     * means no formatter instance is shared between calls.
     */
    public final String formatTime(long time) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date(time));
    }

    @Override
    public void onBindViewHolder(BlackListHolder holder, HodaBlackListInfo item) {
        HodaImageLoadUtil.loadImage(holder.getAvatarView().getContext(), item.getAvatar(), holder.getAvatarView());
        holder.getNickNameView().setText(item.getNickName());
        holder.getTimeView().setText(formatTime(item.getTimestamp()));
        // A new handler is set on every bind and replaces the one from the row's previous entry,
        // so a recycled row reports the uid of the entry it shows now.
        holder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlackListAdapter.onDeleteClicked(BlackListAdapter.this, item, view);
            }
        });
    }

    @Override
    public BlackListHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ea, parent, false);
        return new BlackListHolder(itemView);
    }

    public static final class BlackListHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView deleteView;
        public TextView nickNameView;
        public TextView timeView;

        public BlackListHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.oi);
            this.deleteView = itemView.findViewById(R.id.p9);
            this.nickNameView = itemView.findViewById(R.id.a4c);
            this.timeView = itemView.findViewById(R.id.a5o);
        }

        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public final ImageView getDeleteView() {
            return this.deleteView;
        }

        public final TextView getNickNameView() {
            return this.nickNameView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }
    }

    public final void setListener(OnUnblockListener listener) {
        this.listener = listener;
    }
}
