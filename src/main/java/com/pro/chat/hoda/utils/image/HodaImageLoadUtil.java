package com.pro.chat.hoda.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads images into views through Glide, one method per purpose. Glide fits the picture to the
 * view's scale type, and a new load into the same view replaces the one still running.
 */
public final class HodaImageLoadUtil {

    /**
     * A network image, as it is.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A drawable or mipmap of the app. A GIF resource plays, as with loadGif.
     */
    public static void loadResource(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * A network image cropped to fill the view, with corners rounded by radius pixels. Glide
     * rejects a radius of 0 or less.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    /**
     * A network avatar, cut to a circle.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /**
     * An avatar from the app's resources, cut to a circle like the network ones.
     */
    public static void loadAvatar(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).circleCrop().into(imageView);
    }

    /**
     * An animated GIF resource, played in a loop. The resource must be a GIF file.
     */
    public static void loadGif(Context context, ImageView imageView, int resId) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }
}
