/*
 * Binds a user's media items as image tiles, each with a delete control and a tap action. Every
 * tile is given one shared LayoutParams object whose width also sets the requested image size.
 * Taps on the tile or on its delete control go to AddPictureListener with the row's adapter
 * position minus one.
 */
package app.ui.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.user.HodaUserMedia;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.chat.adapter.discover.AddPictureListener;
import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MediaAdapter extends ItemViewBinder<HodaUserMedia, MediaAdapter.MediaHolder> {

    public final ViewGroup.LayoutParams layoutParams;
    public final AddPictureListener addPictureListener;

    public MediaAdapter(AddPictureListener addPictureListener, ViewGroup.LayoutParams layoutParams) {
        this.addPictureListener = addPictureListener;
        this.layoutParams = layoutParams;
    }

    private void onDeleteClicked(MediaHolder holder, View v) {
        if (addPictureListener != null) {
            // Subtracting one shifts the index past a single leading item, so the tile at adapter
            // position 3 is reported as index 2; the position is read at click time, so it follows
            // later moves.
            addPictureListener.onItemRemoved(holder.getBindingAdapterPosition() - 1);
        }
    }

    private void onItemClicked(MediaHolder holder, View v) {
        if (addPictureListener != null) {
            addPictureListener.onItemSelected(holder.getBindingAdapterPosition() - 1);
        }
    }

    // Creates the view holder.
    @Override
    public MediaHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.et, parent, false);
        return new MediaHolder(view);
    }

    // Binds the item to the view holder.
    @Override
    public void onBindViewHolder(MediaHolder holder, HodaUserMedia data) {
        Context context = holder.itemView.getContext();
        holder.itemView.setLayoutParams(layoutParams);
        // The image URL is resized to the layout width, and the rounding value is the screen width
        // divided by 80, about 13 on a 1080-pixel screen.
        HodaImageLoadUtil.loadRoundedImage(context, AppUtils.resizeImageUrl(data.getResUrl(), layoutParams.width), holder.imageView, HodaApp.screenWidth / 80);
        // Every media tile shows the delete control and hides the content layout.
        holder.deleteView.setVisibility(View.VISIBLE);
        holder.contentLayout.setVisibility(View.GONE);

        holder.deleteView.setOnClickListener(v -> onDeleteClicked(holder, v));
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {

        public View deleteView;
        public View contentLayout;
        public ImageView imageView;


        public MediaHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.a3t);
            deleteView = itemView.findViewById(R.id.gr);
            imageView = itemView.findViewById(R.id.q4);

        }
    }
}
