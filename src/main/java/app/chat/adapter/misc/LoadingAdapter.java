/*
 * Binds a loading or error row whose text, when tapped, asks the listener given at construction to
 * retry. What the row displays comes from its layout; the bean contributes nothing.
 */
package app.chat.adapter.misc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaLoadingBean;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingAdapter extends ItemViewBinder<HodaLoadingBean, LoadingAdapter.LoadingViewHolder> {
    public OnRetryListener listener;

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingAdapter(OnRetryListener listener) {
        this.listener = listener;
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.a45);
        }
    }

    private void onRetryClick(View view) {
        // A null listener leaves the tap without effect.
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    public void onBindViewHolder(LoadingViewHolder holder, HodaLoadingBean bean) {
        // Only the text view takes the tap, and it is wired on every bind regardless of the bean's
        // contents.
        holder.text.setOnClickListener(this::onRetryClick);
    }

    @Override
    public LoadingViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.g5, parent, false);
        return new LoadingViewHolder(view);
    }
}
