/*
 * Shows one page of a paged gift grid by mapping page-local positions onto a shared gift list,
 * offset by page * columnCount. getView fills a reused or newly inflated row and checks whether a
 * file named after the gift exists in the cache download folder. It combines that flag with the
 * account's total cost and balance to decide whether the buy button shows and whether taps reach
 * the GiftActionListener. A container tap reports the position, an overlay tap reports the gift,
 * and the buy button goes to AppUtils.handleGiftClick.
 */
package app.gift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    /**
     * Gifts per page; getItem, getCount and getItemId all offset by page * columnCount, so
     * changing it moves every page boundary.
     */
    public int columnCount = 8;
    public int page;
    public List<HodaGiftResource> gifts;
    public LayoutInflater inflater;
    public GiftActionListener listener;
    /**
     * Page-local position whose selection overlay is shown; -1 matches no row, so nothing is
     * highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = -1;
    public Context context;
    /**
     * Absolute folder path ending in a separator, so getView can append a gift name directly;
     * stays empty when there is no cache dir, which turns the lookup into a bare relative name.
     */
    public String downloadDir = "";
    public GiftItemHolder holder = null;

    public GiftGridAdapter(Context context, List<HodaGiftResource> gifts, int page) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.page = page;
        this.context = context;

        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            downloadDir = "";
        } else {
            File giftDir = new File(cacheDir, "download");
            if (!giftDir.exists()) {
                giftDir.mkdirs();
            }
            downloadDir = giftDir.getAbsolutePath() + File.separator;
        }
    }

    @Override
    public HodaGiftResource getItem(int index) {
        // Converts a page-local index to a list index, e.g. columnCount 8, page 2, index 3 gives 3
        // + 16 = 19.
        return gifts.get(index + page * columnCount);
    }

    // A full page holds columnCount gifts; the last page holds the remainder.
    @Override
    public int getCount() {
        // With 19 gifts and 8 columns, page 1 tests 19 > 16 and returns 8; page 2 tests 19 > 24,
        // fails and returns 19 - 16 = 3.
        return (gifts.size() > (page + 1) * columnCount)
                ? columnCount
                : gifts.size() - page * columnCount;
    }

    @Override
    public long getItemId(int position) {
        return position + page * columnCount;
    }

    private void showGiftDetail(HodaGiftResource gift, View view) {
        AppUtils.handleGiftClick(context, gift);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated once per recycled row and cached as its tag; the holder field is
        // overwritten on every call, so it refers only to the row bound most recently.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ad, parent, false);
            holder = new GiftItemHolder();
            holder.setIcon(convertView.findViewById(R.id.mt));
            holder.setPriceText(convertView.findViewById(R.id.a50));
            holder.setContainer(convertView.findViewById(R.id.o9));
            holder.setSelectionOverlay(convertView.findViewById(R.id.g2));
            holder.setBuyButton(convertView.findViewById(R.id.a44));
            convertView.setTag(holder);
        } else {
            holder = (GiftItemHolder) convertView.getTag();
        }

        HodaGiftResource gift = getItem(position);
        // The downloaded flag is read once per bind and captured by the click lambdas below.
        File giftFile = new File(downloadDir + gift.getName());
        boolean imageDownloaded = giftFile.exists();

        // Listeners are reassigned on every bind so a reused row never keeps callbacks for the
        // gift it showed before.
        holder.getContainer().setOnClickListener(v -> handleItemClick(imageDownloaded, gift, position, v));
        holder.getSelectionOverlay().setOnClickListener(v -> handleSendClick(imageDownloaded, gift, v));
        holder.getBuyButton().setOnClickListener(v -> showGiftDetail(gift, v));

        if (gift != null) {
            // The gift whose id is the string "10001" uses a bundled image; others load their icon
            // URL, and the icon is left untouched when that URL is empty.
            if (gift.getGiftId().equals("10001")) {
                holder.getIcon().setImageResource(R.mipmap.bm);
            } else if (!TextUtils.isEmpty(gift.getIconUrl())) {
                HodaImageLoadUtil.loadImage(context, gift.getIconUrl(), holder.getIcon());
            }

            holder.getPriceText().setText(String.valueOf(gift.getDiamond()));
            // Visible only when the account's total cost is above zero, the gift's diamond price
            // is at most the balance and the gift file is absent; e.g. price 50 with balance 40
            // hides it.
            holder.getBuyButton().setVisibility(
                    (AccountManager.getInstance().getUserInfo().getTotalCost() > 0L
                            && gift.getDiamond().intValue()
                            <= AccountManager.getInstance().getUserInfo().getBalance().longValue()
                            && !imageDownloaded)
                            ? View.VISIBLE : View.INVISIBLE
            );
        }

        // Compared with the page-local position, so selectedPosition must use the same 0 to
        // getCount() - 1 range that the container tap reports.
        holder.getSelectionOverlay().setVisibility((position == selectedPosition) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void setListener(GiftActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    // The listener is only told when the gift is downloaded, unaffordable or nothing has been spent yet.
    private void handleItemClick(boolean isDownloaded, HodaGiftResource gift, int position, View view) {
        // Same test as the buy-button visibility except that total cost is checked with != 0
        // rather than > 0; when it holds, the tap is swallowed and the buy button is the only
        // action for that gift.
        if (!isDownloaded
                && gift.getDiamond().intValue() <= AccountManager.getInstance().getUserInfo().getBalance()
                && AccountManager.getInstance().getUserInfo().getTotalCost() != 0L) {
            return;
        }
        if (listener != null) {
            listener.onPositionSend(position);
        }
    }

    private void handleSendClick(boolean isDownloaded, HodaGiftResource gift, View view) {
        // Same guard as handleItemClick, but a passing tap reports the gift object through
        // onGiftSend rather than its position.
        if (!isDownloaded
                && gift.getDiamond().intValue() <= AccountManager.getInstance().getUserInfo().getBalance()
                && AccountManager.getInstance().getUserInfo().getTotalCost() != 0L) {
            return;
        }
        if (listener != null) {
            listener.onGiftSend(gift);
        }
    }

    public interface GiftActionListener {
        void onGiftSend(HodaGiftResource gift);
        void onPositionSend(int position);
    }

    /**
     * Caches the five views looked up once per inflated row, so rebinding skips findViewById.
     */
    public static class GiftItemHolder {
        public ImageView icon;
        public TextView priceText;
        public ConstraintLayout container;
        public RelativeLayout selectionOverlay;
        public TextView buyButton;

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public void setPriceText(TextView priceText) {
            this.priceText = priceText;
        }

        public ConstraintLayout getContainer() {
            return container;
        }

        public void setContainer(ConstraintLayout container) {
            this.container = container;
        }

        public RelativeLayout getSelectionOverlay() {
            return selectionOverlay;
        }

        public void setSelectionOverlay(RelativeLayout selectionOverlay) {
            this.selectionOverlay = selectionOverlay;
        }

        public TextView getBuyButton() {
            return buyButton;
        }

        public void setBuyButton(TextView buyButton) {
            this.buyButton = buyButton;
        }
    }
}
