/*
 * Binds each string to a row with an icon and a title and highlights exactly one row as selected.
 * selectedPosition starts at 0, so the first row is selected by default. A click stores the row's
 * layout position and calls the listener, which is expected to rebind all rows so that only the
 * new position shows the selected styling.
 */
package app.ui.block;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChoiceAdapter extends ItemViewBinder<String, ChoiceAdapter.ChoiceViewHolder> {

    /**
     * Position of the highlighted row; it is shared by every row this binder draws.
     */
    public int selectedPosition = 0;
    public ItemSelectListener itemSelectListener;

    public ChoiceAdapter(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    private void onItemClick(ChoiceViewHolder holder, View view) {
        // Only the position is stored; the row's styling changes only when the listener triggers a
        // rebind.
        this.selectedPosition = holder.getLayoutPosition();
        this.itemSelectListener.onItemSelected();
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, String data) {
        holder.title.setText(data);
        // The click handler is reattached on every bind because holders are recycled for other
        // items.
        holder.container.setOnClickListener(v -> {
            onItemClick(holder, v);
        });
        // Both branches set the background, the icon and the text color, so a recycled holder
        // never keeps the styling of its previous row.
        if (holder.getLayoutPosition() == selectedPosition){
            holder.container.setBackgroundResource(R.drawable.iz);
            holder.icon.setImageResource(R.mipmap.f3);
            holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.fp));
        }else{
            holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.fo));
            holder.container.setBackgroundResource(R.drawable.iy);
            holder.icon.setImageResource(R.mipmap.f2);
        }
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.e_, parent, false);
        return new ChoiceViewHolder(view);
    }

    public interface ItemSelectListener {
        void onItemSelected();
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public View container;

        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        public ChoiceViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.qj);
            this.title = itemView.findViewById(R.id.a2s);
            this.container = itemView.findViewById(R.id.a7j);
        }
    }
}
