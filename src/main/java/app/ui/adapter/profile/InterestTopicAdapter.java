/*
 * Shows interest topics as text labels whose background drawable rotates through five styles based
 * on each item's index. iconFor maps a style number to a drawable, and binding passes it the index
 * modulo five. The row layout and text view id are the same ones InterestAdapter uses.
 */
package app.ui.adapter.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.user.HodaInterestTopicBean;

import me.drakeet.multitype.ItemViewBinder;

public class InterestTopicAdapter extends ItemViewBinder<HodaInterestTopicBean, InterestTopicAdapter.TopicHolder> {

    /**
     * Numbers 1 to 4 each pick their own drawable; 0 and any other value fall through to the same
     * default drawable.
     */
    public final Drawable iconFor(Context context, int index) {
        int iconRes;
        switch (index) {
            case 1:
                iconRes = R.drawable.hf;
                break;
            case 2:
                iconRes = R.drawable.hh;
                break;
            case 3:
                iconRes = R.drawable.hj;
                break;
            case 4:
                iconRes = R.drawable.hl;
                break;
            case 0:
            default:
                iconRes = R.drawable.hd;
                break;
        }
        return ContextCompat.getDrawable(context, iconRes);
    }

    // Creates the view holder.
    @Override
    public TopicHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.g0, parent, false);
        return new TopicHolder(view);
    }

    // Binds the item to the view holder; backgrounds cycle through five styles.
    @Override
    public void onBindViewHolder(TopicHolder holder, HodaInterestTopicBean data) {
        Context context = holder.itemView.getContext();
        // Java's remainder keeps the sign, so index 7 gives style 2, while a negative index such
        // as -3 stays negative and gets the default drawable.
        holder.text.setBackground(iconFor(context, data.getIndex() % 5));
        holder.text.setText(data.getContent());
    }

    public static class TopicHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public TopicHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.a2s);

        }
    }

}
