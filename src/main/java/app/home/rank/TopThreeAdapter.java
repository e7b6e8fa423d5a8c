/*
 * Binds a single list item that shows the three highest-ranked users from one HodaUserShowResult,
 * using layout e7. onBindViewHolder reads entries 0, 1 and 2 of getUserShows() and writes them, in
 * that order, into the first, second and third sets of views held by TopThreeHolder. For each user
 * it loads a resized avatar through HodaImageLoadUtil and sets the name and balance text. It also
 * picks a status background with the same three-way ONLINE, BUSY or other mapping used by the row
 * binders.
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
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AppUtils;
import app.garnotia.util.AppConfig;

import me.drakeet.multitype.ItemViewBinder;

public class TopThreeAdapter extends ItemViewBinder<HodaUserShowResult, TopThreeAdapter.TopThreeHolder> {

    @Override
    public TopThreeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TopThreeHolder(inflater.inflate(R.layout.e7, parent, false));
    }

    @Override
    public void onBindViewHolder(TopThreeHolder holder, HodaUserShowResult bean) {
        Context context = holder.itemView.getContext();
        // One size value is computed per bind and passed, with each avatar URL, to
        // AppUtils.resizeImageUrl, so all three avatars request the same size.
        int dp = AppConfig.imageSize(holder.itemView.getContext());
        // The result must hold at least three users; with fewer, List.get throws
        // IndexOutOfBoundsException. Entries past index 2 are ignored by this binder.
        final HodaUserShowBean firstUser = bean.getUserShows().get(0);
        final HodaUserShowBean secondUser = bean.getUserShows().get(1);
        final HodaUserShowBean thirdUser = bean.getUserShows().get(2);

        // These avatars are plain ImageViews loaded by URL, so the avatar frame id that the row
        // holders pass to HodaHeadImageView is not used here.
        HodaImageLoadUtil.loadImage(context, AppUtils.resizeImageUrl(firstUser.getAvatar(), dp), holder.firstAvatar);
        HodaImageLoadUtil.loadImage(context, AppUtils.resizeImageUrl(secondUser.getAvatar(), dp), holder.secondAvatar);
        HodaImageLoadUtil.loadImage(context, AppUtils.resizeImageUrl(thirdUser.getAvatar(), dp), holder.thirdAvatar);

        holder.firstNickName.setText(firstUser.getNickName());
        holder.secondNickName.setText(secondUser.getNickName());
        holder.thirdNickName.setText(thirdUser.getNickName());

        // Balances are turned into text with String.valueOf, so the number is shown as-is with no
        // grouping or units.
        holder.firstBalance.setText(String.valueOf(firstUser.getBalance()));
        holder.secondBalance.setText(String.valueOf(secondUser.getBalance()));
        holder.thirdBalance.setText(String.valueOf(thirdUser.getBalance()));

        // The same mapping is repeated for each of the three users: ONLINE selects hr, BUSY
        // selects hp, and any other state selects hq.
        HodaOnlineEnum onLineEnumFirst = HodaOnlineEnum.valueOf(firstUser.getOnline().intValue());
        if (onLineEnumFirst == HodaOnlineEnum.ONLINE) {
            holder.firstStatusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnumFirst == HodaOnlineEnum.BUSY) {
            holder.firstStatusView.setBackgroundResource(R.drawable.hp);
        } else {
            holder.firstStatusView.setBackgroundResource(R.drawable.hq);
        }

        // The second user's state only affects secondStatusView, and the third user's state below
        // only affects thirdStatusView, so the three checks are independent.
        HodaOnlineEnum onLineEnumSecond = HodaOnlineEnum.valueOf(secondUser.getOnline().intValue());
        if (onLineEnumSecond == HodaOnlineEnum.ONLINE) {
            holder.secondStatusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnumSecond == HodaOnlineEnum.BUSY) {
            holder.secondStatusView.setBackgroundResource(R.drawable.hp);
        } else {
            holder.secondStatusView.setBackgroundResource(R.drawable.hq);
        }

        HodaOnlineEnum onLineEnumThird = HodaOnlineEnum.valueOf(thirdUser.getOnline().intValue());
        if (onLineEnumThird == HodaOnlineEnum.ONLINE) {
            holder.thirdStatusView.setBackgroundResource(R.drawable.hr);
        } else if (onLineEnumThird == HodaOnlineEnum.BUSY) {
            holder.thirdStatusView.setBackgroundResource(R.drawable.hp);
        } else {
            holder.thirdStatusView.setBackgroundResource(R.drawable.hq);
        }
    }

    /**
     * Field prefixes name view slots that line up with list indices 0, 1 and 2 in this binder.
     */
    public static class TopThreeHolder extends RecyclerView.ViewHolder {
        public ImageView firstAvatar;
        public ImageView secondAvatar;
        public ImageView thirdAvatar;
        public TextView firstNickName;
        public TextView secondNickName;
        public TextView thirdNickName;
        public TextView firstBalance;
        public TextView secondBalance;
        public TextView thirdBalance;
        public View firstStatusView;
        public View secondStatusView;
        public View thirdStatusView;

        /**
         * The view ids must all exist in layout e7; a missing id leaves its field null and the
         * matching setter in onBindViewHolder would then throw.
         */
        public TopThreeHolder(View itemView) {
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
            // The second status view is looked up before the first, but each field gets its own
            // id, so the order of these assignments has no effect.
            secondStatusView = itemView.findViewById(R.id.a78);
            firstStatusView = itemView.findViewById(R.id.a77);
            thirdStatusView = itemView.findViewById(R.id.a79);
        }
    }
}
