/*
 * Shows a large avatar with a frame image drawn over the avatar image, inflated from its own
 * layout. Unlike the smaller head view, it reads no attributes, has no status dot and loads avatar
 * URLs without resizing them; setAvatar loads the image first and then applies the named frame.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import androidx.core.content.ContextCompat;

public class HodaHeadImageViewBig extends RelativeLayout {
    public ImageView frameImage;
    public ImageView avatarImage;

    public HodaHeadImageViewBig(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaHeadImageViewBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.fw, this, true);
        initViews();
    }

    public final void initViews() {
        frameImage = findViewById(R.id.ge);
        avatarImage = findViewById(R.id.nd);
    }

    /**
     * Uses the same name-to-frame mapping as the smaller view, but with its own drawables. Empty,
     * null and unknown names all get the default frame, and the frame is always made visible.
     */
    public void setAvatarFrame(String frame){

        if (TextUtils.isEmpty(frame)) {
            frame = "avatar_frame_01";
        }
        int avatarFrameImage = R.mipmap.h;
        switch (frame) {
            case "avatar_frame_02":
                avatarFrameImage = R.mipmap.j;
                break;
            case "avatar_frame_03":
                avatarFrameImage = R.mipmap.l;
                break;
            case "avatar_frame_04":
                avatarFrameImage = R.mipmap.n;
                break;
            case "avatar_frame_05":
                avatarFrameImage = R.mipmap.p;
                break;
            case "avatar_frame_06":
                avatarFrameImage = R.mipmap.r;
                break;
            case "avatar_frame_07":
                avatarFrameImage = R.mipmap.t;
                break;
        }

        frameImage.setVisibility(VISIBLE);
        frameImage.setBackground(ContextCompat.getDrawable(getContext(), avatarFrameImage));
    }

    /**
     * An empty or null URL keeps whatever image is already shown.
     */
    public void loadAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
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
}
