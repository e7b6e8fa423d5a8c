/*
 * Builds a round avatar widget from a frame image, an avatar image and a small status dot, all
 * inflated from a layout and sized from XML attributes. The constructor inflates the layout, then
 * readAttributes computes every size, then initViews applies them as layout params, so the sizes
 * are fixed once the view is built. Callers then load an avatar by URL or by resource id, pick a
 * frame by name, and colour the status dot from an online-status code or a state string.
 * setAvatarWithStatus does all three in that order.
 */
package com.pro.chat.hoda.view;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import androidx.core.content.ContextCompat;

import app.res.StyleableIds;
import app.garnotia.util.AppUtils;

public class HodaHeadImageView extends RelativeLayout {
    public ImageView frameImage;
    public ImageView avatarImage;
    public View statusView;

    public boolean showStatus;
    public int layoutSize;
    public int avatarSize;
    public int statusSize;
    public int statusMargin;

    public HodaHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.fv, this, true);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Reads indexes 3, 1 and 5 of StyleableIds.attrsCard. The defaults are a hidden status dot, a
     * 52dp avatar and a 12dp dot, and the container size and dot margin are derived from these
     * values.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.attrsCard);
        showStatus = attributes.getBoolean(3, false);
        avatarSize = (int) attributes.getDimension(1, ScreenUtil.dpToPx(context, 52));
        // The container is 72/50 of the avatar, so the frame can extend past the avatar; for
        // example, a 100px avatar gives a 144px container.
        layoutSize = avatarSize * 72 / 50;
        statusSize = (int) attributes.getDimension(5, ScreenUtil.dpToPx(context, 12));
        // Pulls the dot in from the container's bottom-end corner so that it sits near the
        // avatar's 45 degree edge point. With a 144px container, a 100px avatar and a 24px dot, 72
        // - 50 * 0.707 = 36.6 truncates to 36, and subtracting 24 / 4 gives a 30px margin.
        statusMargin = (int) (layoutSize / 2 - avatarSize / 2 * Math.sin(Math.toRadians(45))) - statusSize / 4;

        attributes.recycle();
    }

    /**
     * Must run after inflation and after readAttributes, since it looks up the inflated children
     * and sizes them with the computed values.
     */
    public final void initViews() {
        RelativeLayout layout = findViewById(R.id.o7);
        frameImage = findViewById(R.id.ge);
        avatarImage = findViewById(R.id.nd);
        statusView = findViewById(R.id.a76);

        // Both the container and the avatar are centred, so the extra container size surrounds the
        // avatar evenly on all sides.
        LayoutParams containerParams = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
        containerParams.addRule(CENTER_IN_PARENT);
        layout.setLayoutParams(containerParams);

        LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        avatarParams.addRule(CENTER_IN_PARENT);
        avatarImage.setLayoutParams(avatarParams);

        if (showStatus) {
            statusView.setVisibility(VISIBLE);
            LayoutParams statusParams = new LayoutParams(statusSize, statusSize);
            // The dot is anchored to the container's bottom-end corner and moved inward by the
            // same margin on both axes.
            statusParams.addRule(ALIGN_PARENT_END);
            statusParams.addRule(ALIGN_PARENT_BOTTOM);
            statusParams.setMarginEnd(statusMargin);
            statusParams.bottomMargin = statusMargin;
            statusView.setLayoutParams(statusParams);
        } else {
            statusView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Empty or null names and any unrecognised name all fall back to the default frame drawable.
     * The frame is always made visible here, which reverses the hiding done by loadAvatarRes.
     */
    public void setAvatarFrame(String frame) {
        if (TextUtils.isEmpty(frame)) {
            frame = "avatar_frame_01";
        }
        int avatarFrameImage = R.mipmap.g;
        switch (frame) {
            case "avatar_frame_02":
                avatarFrameImage = R.mipmap.i;
                break;
            case "avatar_frame_03":
                avatarFrameImage = R.mipmap.k;
                break;
            case "avatar_frame_04":
                avatarFrameImage = R.mipmap.m;
                break;
            case "avatar_frame_05":
                avatarFrameImage = R.mipmap.o;
                break;
            case "avatar_frame_06":
                avatarFrameImage = R.mipmap.q;
                break;
            case "avatar_frame_07":
                avatarFrameImage = R.mipmap.s;
                break;
        }
        frameImage.setVisibility(VISIBLE);
        frameImage.setBackground(ContextCompat.getDrawable(getContext(), avatarFrameImage));
    }

    /**
     * Used for local image resources. It hides the frame, and only a later setAvatarFrame call
     * shows it again.
     */
    public void loadAvatarRes(int imageId) {
        frameImage.setVisibility(INVISIBLE);
        HodaImageLoadUtil.loadAvatar(getContext(), imageId, avatarImage);
    }

    /**
     * An empty or null URL leaves the current image in place; otherwise the URL is resized to
     * avatarSize pixels before loading.
     */
    public void loadAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            avatar = AppUtils.resizeImageUrl(avatar, avatarSize);
            HodaImageLoadUtil.loadAvatar(getContext(), avatar, avatarImage);
        }
    }

    /**
     * 网络图片时使用
     */
    public void setAvatar(String avatar, String frame) {
        loadAvatar(avatar);
        setAvatarFrame(frame);
    }

    public void setAvatarWithStatus(String avatar, String frame, int status) {
        loadAvatar(avatar);
        setAvatarFrame(frame);
        setOnlineStatus(status);
    }

    /**
     * Any status that does not map to ONLINE or BUSY, unknown codes included, gets the offline
     * drawable.
     */
    public void setOnlineStatus(int status) {
        HodaOnlineEnum onlineEnum = HodaOnlineEnum.valueOf(status);
        if (onlineEnum == HodaOnlineEnum.ONLINE) { // 在线
            statusView.setBackgroundResource(R.drawable.hr);
        } else if (onlineEnum == HodaOnlineEnum.BUSY) { // 忙碌
            statusView.setBackgroundResource(R.drawable.hp);
        } else { // 离线
            statusView.setBackgroundResource(R.drawable.hq);
        }
    }

    /**
     * Reuses the status drawables: "opened" gets the same one as BUSY, and any other value, null
     * included, gets the same one as ONLINE.
     */
    public void setStatusByState(String state) {
        if ("opened".equals(state)) {
            statusView.setBackgroundResource(R.drawable.hp);
        } else {
            statusView.setBackgroundResource(R.drawable.hr);
        }
    }
}
