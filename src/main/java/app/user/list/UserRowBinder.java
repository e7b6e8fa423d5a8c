/*
 * Binds user tiles for a grid in a MultiType list. The constructor sizes one shared LayoutParams
 * from the screen width, the padding and HodaUserShowBean.GRID_NUM. onBindViewHolder applies it to
 * each tile before filling the status, price and rounded avatar, and, for the "all" and "es"
 * filters, a country flag and name. Avatar and call-button taps open the profile or start a video
 * call, after which UserRowListener.onActionDone tells the owner that an action happened.
 */
package app.user.list;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class UserRowBinder extends ItemViewBinder<HodaUserShowBean, UserRowBinder.UserRowHolder> {

    /**
     * One instance is set on every bound tile, so all tiles get the same width, height and
     * margins.
     */
    public final RecyclerView.LayoutParams itemLayoutParams;
    public final int itemWidth;
    /**
     * Decides whether the country panel shows and which country the default case falls back to; it
     * is compared with equals, so it must be non-null.
     */
    public String countryFilter;
    public UserRowListener listener;

    public UserRowBinder(@NonNull Context context, int padding, String countryFilter) {
        this.countryFilter = countryFilter;
        // Subtracts padding plus 10 dp from the screen width and splits the rest into GRID_NUM
        // columns with integer division.
        int horizontalMargin = ScreenUtil.dpToPx(context, padding + 10);
        itemWidth = (HodaApp.screenWidth - horizontalMargin) / HodaUserShowBean.GRID_NUM;
        // Height is 132% of the width, truncated; e.g. a width of 301 px gives 301 * 132 / 100 =
        // 397 px.
        int itemHeight = (itemWidth * 132) / 100;
        itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        itemLayoutParams.setMarginEnd(ScreenUtil.dpToPx(context, 5));
        // The bottom margin reuses the 5 dp end margin so vertical and horizontal gaps match.
        itemLayoutParams.bottomMargin = itemLayoutParams.getMarginEnd();
    }

    @Override
    public void onBindViewHolder(@NonNull UserRowHolder holder, @NonNull HodaUserShowBean user) {
        Context context = holder.itemView.getContext();
        // The price label and info panel are reset on each bind because the holder may come from
        // another tile.
        holder.priceLabel.setVisibility(View.INVISIBLE);
        holder.infoPanel.setVisibility(View.VISIBLE);
        holder.nicknameText.setText(user.getNickName());
        holder.priceText.setText(String.valueOf(user.getChargePerMin()));

        HodaOnlineEnum onlineEnum = HodaOnlineEnum.valueOf(user.getOnline().intValue());
        // ONLINE and BUSY both get the animated call icon with their own text and background; any
        // other state gets a static call image.
        if (onlineEnum == HodaOnlineEnum.ONLINE) {
            holder.statusText.setText(context.getString(R.string.lx));
            HodaImageLoadUtil.loadGif(context, holder.callButton, R.mipmap.c0);
            holder.statusBackground.setBackground(context.getDrawable(R.drawable.hw));
        } else if (onlineEnum == HodaOnlineEnum.BUSY) {
            holder.statusText.setText(context.getString(R.string.lr));
            HodaImageLoadUtil.loadGif(context, holder.callButton, R.mipmap.c0);
            holder.statusBackground.setBackground(context.getDrawable(R.drawable.hu));
        } else {
            holder.statusText.setText(context.getString(R.string.lw));
            holder.callButton.setImageResource(R.mipmap.bz);
            holder.statusBackground.setBackground(context.getDrawable(R.drawable.hv));
        }

        holder.itemView.setLayoutParams(itemLayoutParams);
        // The avatar URL is requested at the tile width and drawn with corners of screenWidth / 80
        // px, e.g. 1080 / 80 = 13 after integer division.
        HodaImageLoadUtil.loadRoundedImage(context, AppUtils.resizeImageUrl(user.getAvatar(), itemWidth),
                holder.avatarImage, HodaApp.screenWidth / 80);

        // Any filter other than "all" or "es" hides the panel and skips the flag lookup entirely.
        if (!countryFilter.equals("all") && !countryFilter.equals("es")) {
            holder.countryPanel.setVisibility(View.INVISIBLE);
        } else {
            holder.countryPanel.setVisibility(View.VISIBLE);

            // A null code is replaced on the bean itself, because switching on a null String
            // throws NullPointerException; an empty code then reaches the default case.
            if (TextUtils.isEmpty(user.getCountryCode())) {
                user.setCountryCode("");
            }

            // Each of the nine known three-letter codes sets its own flag image and country name.
            switch (user.getCountryCode()) {
                case "ESP":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.aj);
                    holder.countryName.setText(R.string.ge);
                    break;

                case "PHL":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.al);
                    holder.countryName.setText(R.string.gh);
                    break;

                case "VEN":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.ao);
                    holder.countryName.setText(R.string.gk);
                    break;

                case "COL":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.ai);
                    holder.countryName.setText(R.string.gd);
                    break;

                case "PER":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.ak);
                    holder.countryName.setText(R.string.gg);
                    break;

                case "ARG":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.ah);
                    holder.countryName.setText(R.string.gc);
                    break;

                case "USA":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.an);
                    holder.countryName.setText(R.string.gj);
                    break;

                case "VNM":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.ap);
                    holder.countryName.setText(R.string.gl);
                    break;

                case "THA":
                    HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.am);
                    holder.countryName.setText(R.string.gi);
                    break;

                default:
                    // Unknown country: Spain in the "es" list, otherwise the USA entry
                    if (countryFilter.equals("es")) {
                        HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.aj);
                        holder.countryName.setText(R.string.ge);
                    } else {
                        HodaImageLoadUtil.loadResource(context, holder.flagIcon, R.mipmap.an);
                        holder.countryName.setText(R.string.gj);
                    }
                    break;
            }
        }

        // Taps are bound again on every bind so a recycled tile always acts on the user it now
        // shows.
        holder.avatarImage.setOnClickListener(v -> openProfile(user, v));
        holder.callButton.setOnClickListener(v -> onCallClick(context, user, v));
    }

    /**
     * Always notifies the listener after starting the profile screen, unlike onCallClick.
     */
    private void openProfile(HodaUserShowBean user, View view) {
        HodaUserSelfAct.start(
                user.getUid(),
                user.getOnline(),
                user.getAvatar(),
                user.getNickName(),
                user.getAvatarFrameId()
        );
        if (listener != null) {
            listener.onActionDone();
        }
    }

    private void onCallClick(Context context, HodaUserShowBean user, View view) {
        // Notifies the listener only when startCall returns true, so a call that does not start
        // leaves the owner uninformed.
        boolean initiated = HodaVideoCallerAct.startCall(
                context,
                user.getOnline(),
                user.getUid(),
                user.getAvatar(),
                user.getNickName(),
                user.getAge(),
                user.getGender(),
                user.getAvatarFrameId()
        );
        if (initiated && listener != null) {
            listener.onActionDone();
        }
    }

    @NonNull
    @Override
    public UserRowHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ge, parent, false);
        return new UserRowHolder(itemView);
    }

    /**
     * May be left unset; both tap handlers check for null before calling it.
     */
    public void setListener(UserRowListener listener) {
        this.listener = listener;
    }

    public interface UserRowListener {
        void onActionDone();
    }

    /**
     * Finds all eleven views once per inflated tile; onBindViewHolder reuses them.
     */
    public static class UserRowHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public View statusBackground;
        public TextView statusText;
        public TextView nicknameText;
        public TextView priceLabel;
        public TextView priceText;
        public ImageView callButton;
        public ConstraintLayout infoPanel;
        public View countryPanel;
        public ImageView flagIcon;
        public TextView countryName;

        public UserRowHolder(@NonNull View itemView) {
            super(itemView);
            this.avatarImage = itemView.findViewById(R.id.ps);
            this.statusBackground = itemView.findViewById(R.id.a4n);
            this.statusText = itemView.findViewById(R.id.a4o);
            this.nicknameText = itemView.findViewById(R.id.a4h);
            this.priceLabel = itemView.findViewById(R.id.a4l);
            this.priceText = itemView.findViewById(R.id.a66);
            this.callButton = itemView.findViewById(R.id.hd);
            this.infoPanel = itemView.findViewById(R.id.a7y);
            this.countryPanel = itemView.findViewById(R.id.si);
            this.flagIcon = itemView.findViewById(R.id.p7);
            this.countryName = itemView.findViewById(R.id.a30);
        }
    }
}
