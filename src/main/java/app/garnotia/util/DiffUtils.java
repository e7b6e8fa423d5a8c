package app.garnotia.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Refreshes a MultiTypeAdapter by the difference between its rows and the rows replacing them.
 */
public final class DiffUtils {

    /**
     * Sends the inserts, removals, moves and changes that turn oldItems into newItems to the
     * adapter. Call it while oldItems still holds the adapter's rows, then refill that list with
     * newItems. Two rows are the same when equals says so, which for beans without their own
     * equals means the same object; a row changed in place needs its own notify.
     */
    public static void notifyChanges(List<?> oldItems, List<?> newItems, MultiTypeAdapter adapter) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return Objects.equals(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return Objects.equals(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }
        });
        result.dispatchUpdatesTo(adapter);
    }
}
