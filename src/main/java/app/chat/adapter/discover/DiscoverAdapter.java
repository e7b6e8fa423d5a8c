/*
 * Binds one feed post per row. It fills the author header, gender and online badges, expandable
 * text, an image grid, publish time and the like count from the bean. The signed-in user's uid is
 * read once in the constructor and compared with each post's author to decide whether follow
 * shows. Like and follow taps pass the post id to the listener. The text's expanded state is
 * written back into the bean, so a recycled row redraws it the same way.
 */
package app.chat.adapter.discover;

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
import com.pro.chat.hoda.activity.HodaPhotoViewAct;
import com.pro.chat.hoda.bean.discover.HodaDiscoverBean;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.view.HodaExpandTextView;
import com.pro.chat.hoda.view.HodaHeadImageView;
import com.pro.chat.hoda.view.HodaMultiImageView;

import app.garnotia.util.AccountManager;
import app.garnotia.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverAdapter extends ItemViewBinder<HodaDiscoverBean, DiscoverAdapter.DiscoverViewHolder> {
    
    public DiscoverActionListener listener;
    /**
     * Set from AccountManager in the constructor; nothing in this adapter refreshes it afterwards.
     */
    public long currentUid;

    public interface DiscoverActionListener {
        void onFollow(long discoverId);
        void onLike(long discoverId);
    }

    public static class DiscoverViewHolder extends RecyclerView.ViewHolder {
        public HodaHeadImageView avatar;
        public ImageView followButton;
        public TextView nicknameText;
        public ImageView genderIcon;
        public TextView ageText;
        public LinearLayout genderBackground;
        public TextView onlineText;
        public TextView statusText;
        public HodaExpandTextView contentView;
        public TextView expandToggle;
        public HodaMultiImageView imageGrid;
        public TextView publishTimeText;
        public LinearLayout likeContainer;
        public ImageView likeIcon;
        public TextView likeCountText;
        public LinearLayout onlineBackground;

        public DiscoverViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.oi);
            this.nicknameText = itemView.findViewById(R.id.a4d);
            this.followButton = itemView.findViewById(R.id.qa);
            this.genderIcon = itemView.findViewById(R.id.a6a);
            this.ageText = itemView.findViewById(R.id.a6_);
            this.genderBackground = itemView.findViewById(R.id.r8);
            this.onlineText = itemView.findViewById(R.id.a4o);
            this.statusText = itemView.findViewById(R.id.a3m);
            this.contentView = itemView.findViewById(R.id.a2s);
            this.expandToggle = itemView.findViewById(R.id.a3o);
            this.publishTimeText = itemView.findViewById(R.id.a56);
            this.likeContainer = itemView.findViewById(R.id.r7);
            this.likeCountText = itemView.findViewById(R.id.a3l);
            this.imageGrid = itemView.findViewById(R.id.v2);
            this.onlineBackground = itemView.findViewById(R.id.sp);
            this.likeIcon = itemView.findViewById(R.id.pd);
        }
    }

    /**
     * Reads the user info immediately, so AccountManager must already hold a signed-in user when
     * the adapter is created.
     */
    public DiscoverAdapter(DiscoverActionListener listener) {
        this.listener = listener;
        this.currentUid = AccountManager.getInstance().getUserInfo().getUid();
    }

    /**
     * Forwards only the post id; the clicked view is not used, and no icon or count is changed
     * here.
     */
    private void notifyLike(HodaDiscoverBean discover, View view) {
        listener.onLike(discover.getId());
    }

    private void notifyFollow(HodaDiscoverBean discover, View view) {
        listener.onFollow(discover.getId());
    }

    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, HodaDiscoverBean discover) {
        Context context = holder.itemView.getContext();
        
        holder.avatar.setAvatar(discover.getAvatar(), discover.getAvatarFrameId());
        holder.nicknameText.setText(discover.getNickName());
        holder.ageText.setText(String.valueOf(discover.getAge()));

        // Every gender other than FEMALE falls into the else branch and gets the second icon and
        // background.
        HodaGenderEnum gender = HodaGenderEnum.valueOf(discover.getGender().intValue());
        if (gender == HodaGenderEnum.FEMALE) {
            holder.genderIcon.setImageDrawable(context.getDrawable(R.mipmap.bj));
            holder.genderBackground.setBackground(context.getDrawable(R.drawable.j8));
        } else {
            holder.genderIcon.setImageDrawable(context.getDrawable(R.mipmap.bk));
            holder.genderBackground.setBackground(context.getDrawable(R.drawable.j9));
        }

        // ONLINE and BUSY each get their own label and background; every other status shares the
        // third pair.
        HodaOnlineEnum onlineStatus = HodaOnlineEnum.valueOf(discover.getOnline().intValue());
        if (onlineStatus == HodaOnlineEnum.ONLINE) {
            holder.onlineText.setText(context.getString(R.string.lx));
            holder.onlineBackground.setBackground(context.getDrawable(R.drawable.jo));
        } else if (onlineStatus == HodaOnlineEnum.BUSY) {
            holder.onlineText.setText(context.getString(R.string.lr));
            holder.onlineBackground.setBackground(context.getDrawable(R.drawable.jm));
        } else {
            holder.onlineText.setText(context.getString(R.string.lw));
            holder.onlineBackground.setBackground(context.getDrawable(R.drawable.jn));
        }
        
        // A status of 0 hides the status label; any other value shows it.
        holder.statusText.setVisibility(discover.getStatus().intValue() == 0 ? View.GONE : View.VISIBLE);
        // Null or empty content hides both the text and its toggle, so a toggle left from a
        // previously bound post cannot show.
        if (TextUtils.isEmpty(discover.getContent())) {
            holder.contentView.setVisibility(View.GONE);
            holder.expandToggle.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // The callback reports the state the view settled in. Short text hides the toggle.
            // Expanded hides it and stores true in the bean. Collapsed shows it and stores false,
            // so rebinding after scrolling restores the same state.
            holder.contentView.setContent(
                    discover.getContent(),
                    discover.isExpanded(),
                    new HodaExpandTextView.ExpandListener() {
                        @Override
                        public void onShortText() {
                            holder.expandToggle.setVisibility(View.GONE);
                        }

                        @Override
                        public void onExpanded() {
                            holder.expandToggle.setVisibility(View.GONE);
                            discover.setExpanded(true);
                        }

                        @Override
                        public void onCollapsed() {
                            holder.expandToggle.setVisibility(View.VISIBLE);
                            discover.setExpanded(false);
                        }
                    });
        }
        // Tapping the toggle stores expanded in the bean, calls setChanged(true) on the content
        // view and hides the toggle itself. It is wired even for empty content, where the toggle
        // is already hidden.
        holder.expandToggle.setOnClickListener(view -> {
            discover.setExpanded(true);
            holder.contentView.setChanged(true);
            view.setVisibility(View.GONE);
        });

        // Image URLs come joined by '#'
        holder.imageGrid.setList(new ArrayList<>(Arrays.asList(discover.getResUrl().split("#"))));
        // The grid received the URLs split on '#'; "a#b" gives two entries, and an empty resUrl
        // gives one empty entry. A tap opens the photo viewer with the list the grid reports, the
        // tapped index and the author's uid.
        holder.imageGrid.setOnItemClickListener(
                (view, imageList, position) -> HodaPhotoViewAct.start(imageList, position, discover.getUid()));
        
        // The boxed publish time is unboxed to a long and formatted by DateUtil using the row's
        // context.
        holder.publishTimeText.setText(DateUtil.formatMessageTime(context, discover.getPublishTime().longValue()));
        holder.likeCountText.setText(String.valueOf(discover.getLikedTimes()));
        
        // Liked state is looked up by a key built from the post id; id 42 gives
        // "discover:feedliked:42". Only the key's presence matters, not its value.
        String likeKey = "discover:feedliked:" + discover.getId();
        if (AccountManager.getInstance().getLikedMap().containsKey(likeKey)) {
            holder.likeIcon.setBackground(ContextCompat.getDrawable(context, R.mipmap.ba));
        } else {
            holder.likeIcon.setBackground(ContextCompat.getDrawable(context, R.mipmap.b_));
        }
        
        // The tap only notifies the listener; the icon and count change only when the row is bound
        // again with updated data.
        holder.likeContainer.setOnClickListener(view -> notifyLike(discover, view));
        // Follow is offered only on posts by someone other than the signed-in user. On the user's
        // own posts it is INVISIBLE rather than GONE, so the header layout does not shift.
        if (!discover.getUid().equals(currentUid)) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setOnClickListener(view -> notifyFollow(discover, view));
        } else {
            holder.followButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public DiscoverViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fr, parent, false);
        return new DiscoverViewHolder(view);
    }
}
