/*
 * Feeds a banner carousel: each page inflates one layout whose holder caches an image view and a
 * title view, and onBindView fills both from the page's data, without using the position or page
 * count it receives.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaVipBannerData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class VipBannerAdapter extends BannerAdapter<HodaVipBannerData, VipBannerAdapter.BannerHolder> {
    public VipBannerAdapter(List<HodaVipBannerData> dataList) {
        super(dataList);
    }

    @Override
    public void onBindView(BannerHolder bannerHolder, HodaVipBannerData data, int position, int size) {
        // getImage is used as a drawable resource id, since setImageResource takes an int id
        // rather than a URL or bitmap.
        bannerHolder.imageView.setImageResource(data.getImage());
        bannerHolder.titleView.setText(data.getTitle());
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fn, parent, false);
        return new BannerHolder(view);
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public BannerHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.a61);
            this.imageView = itemView.findViewById(R.id.o_);
        }
    }
}
