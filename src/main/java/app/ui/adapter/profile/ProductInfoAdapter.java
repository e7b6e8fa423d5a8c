/*
 * Binds rows of products, each held in a single diamond-center item view. The adapter also serves
 * as that view's expand listener, so expansion state lives here, keyed per item, and survives row
 * recycling. select() records the chosen product and resets the state so that only the key for
 * that choice is expanded.
 */
package app.ui.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.view.HodaDiamondCenterItem;

import app.garnotia.util.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

import me.drakeet.multitype.ItemViewBinder;

public class ProductInfoAdapter extends ItemViewBinder<HodaProductInfo, ProductInfoAdapter.ProductInfoHolder> implements HodaDiamondCenterItem.ChannelExpandListener {

    /**
     * Expansion state per key; a missing key means collapsed.
     */
    public ConcurrentHashMap<String, Boolean> selectedMap = new ConcurrentHashMap<>();
    public String selectedId = "";


    @Override
    public void onExpandChanged(String key, boolean select) {
        selectedMap.put(key, select);
    }

    @Override
    public boolean isExpanded(String key) {
        // A ConcurrentHashMap cannot hold null values, so null means the key is absent; the check
        // also avoids unboxing null.
        if (selectedMap.get(key) == null) {
            return false;
        }
        return selectedMap.get(key);
    }

    @Override
    public void onBindViewHolder(ProductInfoHolder holder, HodaProductInfo model) {
        if (model != null) {
            // Passes itself as the listener, together with the current selectedId and this
            // product's id.
            holder.item.bindProduct(model, this, selectedId, model.getProductId());
        }
    }

    @Override
    public ProductInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fq, parent, false);
        return new ProductInfoHolder(view);
    }

    public void select(String selectedId, String key) {
        // Choosing the already selected id is a no-op and keeps the current map. Since selectedId
        // starts as "", select("", ...) does nothing at first.
        if (this.selectedId.equals(selectedId)) return;
        this.selectedId = selectedId;
        selectedMap.clear();
        // The key is built by AppUtils.buildKey from the id and key; all other expansion state is
        // dropped.
        selectedMap.put(AppUtils.buildKey(selectedId, key), true);
    }

    public static class ProductInfoHolder extends RecyclerView.ViewHolder {
        public HodaDiamondCenterItem item;

        public ProductInfoHolder(View view) {
            super(view);
            this.item = view.findViewById(R.id.k1);
        }
    }


}
