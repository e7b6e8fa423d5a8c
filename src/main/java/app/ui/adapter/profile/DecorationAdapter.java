/*
 * Binds decoration records to list rows that show only the total cost, with a dollar sign appended
 * after the number.
 */
package app.ui.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.decoration.UserDecorationVo;

import me.drakeet.multitype.ItemViewBinder;

public class DecorationAdapter extends ItemViewBinder<UserDecorationVo, DecorationAdapter.DecorationHolder> {

    // Creates the view holder.
    @Override
    public DecorationHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.e5, parent, false);
        return new DecorationHolder(view);
    }

    // Binds the item to the view holder.
    @Override
    public void onBindViewHolder(DecorationHolder holder, UserDecorationVo data) {
        // No other field of the record is read, so a total of 30 is shown as "30$", and the row
        // has no click handling.
        holder.priceText.setText(data.getTotalCost() + "$");
    }

    public static class DecorationHolder extends RecyclerView.ViewHolder {

        public TextView priceText;

        public DecorationHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.a2w);

        }
    }

}
