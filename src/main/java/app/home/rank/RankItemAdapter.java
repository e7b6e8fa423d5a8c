/*
 * Binds one ranked user row of a ranking list for the MultiType library. onCreateViewHolder
 * inflates layout e6 into a RankItemHolder, which looks up its five child views once, and
 * onBindViewHolder then fills them from a HodaUserShowBean. The rank number comes from the
 * holder's layout position rather than from the bean, so it changes if the row moves. The user's
 * online state selects one of three status backgrounds.
 */
package app.home.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.view.HodaHeadImageView;

import me.drakeet.multitype.ItemViewBinder;

public class RankItemAdapter extends ItemViewBinder<HodaUserShowBean, RankItemAdapter.RankItemHolder> {

    @Override
    public RankItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RankItemHolder(inflater.inflate(R.layout.e6, parent, false));
    }

    @Override
    public void onBindViewHolder(RankItemHolder holder, HodaUserShowBean bean) {
        // Ranks in this list continue after the top three, so they start at 4
        if (holder.getLayoutPosition() + 3 > 9) {
            // Worked example: layout position 7 gives rank 10, which is above 9, so two-digit
            // ranks get the ej background; position 6 gives rank 9 and takes the ei branch.
            holder.rankText.setBackgroundResource(R.mipmap.ej);
        } else {
            holder.rankText.setBackgroundResource(R.mipmap.ei);
        }
        holder.rankText.setText(String.valueOf(holder.getLayoutPosition() + 3));

        holder.avatar.setAvatar(bean.getAvatar(), bean.getAvatarFrameId());
        holder.nickName.setText(bean.getNickName());
        holder.balance.setText(String.valueOf(bean.getBalance()));

        // getOnline() is unboxed with intValue(), so the bean must carry a non-null online value
        // or this line throws before any status is drawn.
        HodaOnlineEnum onLineEnum = HodaOnlineEnum.valueOf(bean.getOnline().intValue());
        if (onLineEnum == HodaOnlineEnum.ONLINE) {
            holder.statusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnum == HodaOnlineEnum.BUSY) {
            holder.statusView.setBackgroundResource(R.drawable.hp);
        } else {
            // Any state other than ONLINE or BUSY falls through to the hq background.
            holder.statusView.setBackgroundResource(R.drawable.hq);
        }
    }

    public static class RankItemHolder extends RecyclerView.ViewHolder {
        public HodaHeadImageView avatar;
        public TextView nickName;
        public TextView balance;
        public TextView rankText;
        public View statusView;

        /**
         * Every id looked up here must exist in layout e6; caching the views means each bind
         * reuses them instead of searching the view tree again.
         */
        public RankItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.oi);
            nickName = itemView.findViewById(R.id.a4d);
            rankText = itemView.findViewById(R.id.a5x);
            balance = itemView.findViewById(R.id.a3e);
            statusView = itemView.findViewById(R.id.a7s);
        }
    }

}
