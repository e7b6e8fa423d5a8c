/*
 * Shows a user's media as square thumbnails and opens a photo viewer on tap. Cell size comes from
 * the screen width minus a fixed margin, divided by HodaUserMedia.GRID_NUM, and the thumbnail URL
 * is resized to that width. The viewer gets a copy of the static HodaUserMedia.globalResUrls, so
 * that list must contain each item's URL before its thumbnail is tapped.
 */
package app.chat.adapter.misc;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaPhotoViewAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.user.HodaUserMedia;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MediaGridAdapter extends ItemViewBinder<HodaUserMedia, MediaGridAdapter.MediaViewHolder> {
    /**
     * The uid passed to the photo viewer with every opened image.
     */
    public final long userId;

    public MediaGridAdapter(long userId) {
        this.userId = userId;
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public MediaViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.ps);
        }
    }

    private void openPhotoViewer(HodaUserMedia media, View view) {
        List<String> globalResUrls = HodaUserMedia.globalResUrls;
        // indexOf returns the first match, so duplicate URLs open at the first copy, and a URL
        // missing from the list gives -1.
        int index = globalResUrls.indexOf(media.getResUrl());
        // The viewer receives a new ArrayList, not the static list itself.
        HodaPhotoViewAct.start(new ArrayList<>(globalResUrls), index, userId);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, HodaUserMedia media) {
        Context context = holder.itemView.getContext();
        // Margin across the row, in pixels for this density, subtracted before the width is split
        // among the cells.
        int sideMargin = ScreenUtil.dpToPx(context, 46);
        // Square cells sized so that GRID_NUM of them fill the row
        ViewGroup.LayoutParams imageLayoutParams = holder.image.getLayoutParams();
        // For a 1080 px screen at density 3 with a grid of 3, the margin is 138 px and each cell
        // gets (1080 - 138) / 3 = 314 px, with integer division dropping the remainder.
        imageLayoutParams.width = (HodaApp.screenWidth - sideMargin) / HodaUserMedia.GRID_NUM;
        imageLayoutParams.height = (HodaApp.screenWidth - sideMargin) / HodaUserMedia.GRID_NUM;
        
        // Requests an image scaled to the cell width rather than the full-size original.
        String lowQualityUrl = AppUtils.resizeImageUrl(media.getResUrl(), imageLayoutParams.width);
        // The corner radius scales with the screen; 1080 / 80 gives 13 px after integer division.
        HodaImageLoadUtil.loadRoundedImage(context, lowQualityUrl, holder.image, HodaApp.screenWidth / 80);
        holder.image.setOnClickListener(view -> openPhotoViewer(media, view));
    }

    @Override
    public MediaViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ex, parent, false);
        return new MediaViewHolder(view);
    }
}
