/*
 * Shows the products from AccountManager's product info in a three-column grid. Tapping an item
 * opens the payment dialog for that product and marks it as selected. The view is inflated once
 * and cached in rootView, so the list is built only on the first onCreateView call.
 */
package app.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfoVo;

import adapter.ProductAdapter;
import app.garnotia.util.AccountManager;
import app.recharge.dialog.PaymentDialog;

import me.drakeet.multitype.MultiTypeAdapter;

public class ProductListFragment extends Fragment {

    public RecyclerView recyclerView;
    public View rootView;

    public static ProductListFragment newInstance() {
        return new ProductListFragment();
    }

    /**
     * Opens payment for the tapped product, then records the selection and rebinds every item so
     * the old highlight clears.
     */
    private void buyProduct(ProductAdapter productAdapter, MultiTypeAdapter adapter, int pos, HodaProductInfo data, String price, String currency) {
        PaymentDialog.getInstance().showDialog(getActivity(), data, false);
        productAdapter.setSelectedPosition(pos);
        adapter.notifyDataSetChanged();
    }

    public final void bindProductList() {
        // The product info must already be loaded, because vo is used without a null check.
        HodaProductInfoVo vo = AccountManager.getInstance().getProductInfoVo();
        MultiTypeAdapter adapter = new MultiTypeAdapter(vo.getDiamonds());
        ProductAdapter productAdapter = new ProductAdapter();
        // The lambda captures both adapters so the click can update the selection and redraw the
        // list.
        productAdapter.setListener((pos, data, price, currency) -> buyProduct(productAdapter, adapter, pos, data, price, currency));
        adapter.register(HodaProductInfo.class, productAdapter);
        // Replaces the LinearLayoutManager set in onCreateView with a grid of 3 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view without inflating or rebinding it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dq, container, false);
            recyclerView = rootView.findViewById(R.id.x6);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            bindProductList();
        }
        return rootView;
    }
}
