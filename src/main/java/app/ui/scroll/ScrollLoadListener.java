/*
 * Calls onReachEnd when scrolling settles after a downward scroll with the last item fully
 * visible, and reports scrolling activity through onScrollActivity: 1 while moving and 0 on idle.
 * End detection works only with a LinearLayoutManager or a subclass of it, such as
 * GridLayoutManager.
 */
package app.ui.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollLoadListener extends RecyclerView.OnScrollListener {

    /**
     * Set from the latest onScrolled call, so the last movement before idle decides the direction.
     */
    public boolean scrollingDown = false;

    public abstract void onReachEnd();

    public void onScrollActivity(int state) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView's idle state.
        if (newState == 0) {
            onScrollActivity(0);
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == 0) {
                // For 20 items lastPosition is 19, and onReachEnd fires only if the last
                // completely visible position is also 19.
                int lastPosition = layoutManager.getItemCount() - 1;
                int lastCompleteVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                // Load more only when the list was scrolled down to its last item
                if (scrollingDown && lastCompleteVisible == lastPosition) {
                    onReachEnd();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollingDown = dy > 0;
        if (dy != 0) {
            // Every nonzero movement in either direction reports activity; a dy of 0 changes only
            // scrollingDown.
            onScrollActivity(1);
        }
    }
}
