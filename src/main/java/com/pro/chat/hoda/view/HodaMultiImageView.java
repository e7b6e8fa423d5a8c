/*
 * Lays out image URLs either as a single large picture or as a grid of square thumbnails, and
 * reports each tap with the tapped index. setList stores the URLs, derives the item sizes from the
 * content width and calls refreshViews, which rebuilds all children. The content width is a static
 * field shared by every instance and is set in onMeasure. onMeasure calls setList again whenever
 * the measured width changes, so an early pass may show only a placeholder until a width is known.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.screen.ScreenUtil;
import app.garnotia.util.AppUtils;

import java.util.ArrayList;

public class HodaMultiImageView extends LinearLayout {
    public final int spacing = ScreenUtil.dpToPx(HodaApp.appContext, 5.0F);
    public int itemSize = 0;
    public int columns = 3;
    public int imageSize;
    /**
     * Because this is static, one measured width is shared by all instances, and a width change in
     * one view alters the sizes the others compute.
     */
    public static int contentWidth;

    public ArrayList<String> imageUrls;
    public OnItemClickListener listener;
    /**
     * Each of these params objects is shared by every image view that uses it.
     */
    public LayoutParams singleImageParams;
    public LayoutParams normalParams;
    public LayoutParams middleParams;
    public LayoutParams rowParams;

    public HodaMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs itemSize and imageSize to be set first; setList calls this only after computing them
     * from a positive contentWidth.
     */
    public final void initParams() {
        singleImageParams = new LayoutParams(imageSize, LayoutParams.WRAP_CONTENT);

        normalParams = new LayoutParams(itemSize, itemSize);

        middleParams = new LayoutParams(itemSize, itemSize);
        middleParams.setMargins(spacing, 0, spacing, 0);

        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public final ImageView createImageView(int i, boolean isMultiImage) {
        String itemImageUrl = "";

        // A null or empty entry becomes an empty string, so it still gets its own view.
        if (!TextUtils.isEmpty(imageUrls.get(i))) {
            itemImageUrl = imageUrls.get(i);
        }

        ImageView iv = new ImageView(getContext());
        LayoutParams params;
        if (isMultiImage) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The middle column gets side margins equal to the spacing. With 2 columns, odd
            // indices fall in the right column, so those cells get the margins.
            if (i % columns == 1) {
                params = middleParams;
            } else {
                params = normalParams;
            }
        } else {
            // A single image keeps its aspect ratio, with width imageSize and its height capped at
            // imageSize.
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setMaxHeight(imageSize);

            params = singleImageParams;
        }
        iv.setLayoutParams(params);
        iv.setId(itemImageUrl.hashCode());

        iv.setOnClickListener(v -> onItemClick(i, v));

        // The corner radius is one eightieth of the screen width.
        HodaImageLoadUtil.loadRoundedImage(getContext(), AppUtils.resizeImageUrl(itemImageUrl, imageSize), iv, HodaApp.screenWidth / 80);

        return iv;
    }

    private void onItemClick(int i, View v) {
        if (listener != null) {
            listener.onItemClick(v, imageUrls, i);
        }
    }

    /**
     * Always clears all children first. If no width is known yet, it adds one empty placeholder
     * view instead; a null or empty list leaves no children at all.
     */
    public final void refreshViews() {
        setOrientation(VERTICAL);
        removeAllViews();

        if (contentWidth == 0) {
            addView(new View(getContext()));
            return;
        }

        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        if (imageUrls.size() == 1) {
            final int childIndex = 0;
            addView(createImageView(childIndex, false));
        } else {
            int imageNum = imageUrls.size();
            // Four images use a 2x2 grid and every other count uses 3 columns. For 5 images, rows
            // = 5 / 3 + 1 = 2, and the last row holds 5 % 3 = 2 images at indices 3 and 4.
            columns = imageNum == 4 ? 2 : 3;
            int rows = imageNum / columns + (imageNum % columns > 0 ? 1 : 0);

            for (int rowNum = 0; rowNum < rows; rowNum++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                // Rows after the first get top padding, which keeps the spacing between rows.
                if (rowNum != 0) {
                    rowLayout.setPadding(0, spacing, 0, 0);
                }

                int columnNum = columns;
                if (rowNum == rows - 1) {
                    columnNum = imageNum % columns == 0 ? columns : imageNum % columns;
                }

                addView(rowLayout);

                final int rowOffset = rowNum * columns;
                for (int columnNumber = 0; columnNumber < columnNum; columnNumber++) {
                    final int childIndex = columnNumber + rowOffset;
                    rowLayout.addView(createImageView(childIndex, true));
                }
            }
        }
    }

    /**
     * Returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED, which makes onMeasure
     * skip the rebuild.
     */
    public final int resolveSize(int measureSpec) {
        int result = 0;
        final int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
                break;

            case MeasureSpec.AT_MOST:
                result = specSize;
                break;

            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure pass with a new positive width and images rebuilds all children through
        // setList.
        final int widthSize = resolveSize(widthMeasureSpec);
        if (widthSize > 0 && widthSize - getPaddingLeft() - getPaddingRight() != contentWidth) {
            contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
            if (imageUrls != null && imageUrls.size() > 0) {
                setList(imageUrls);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(ArrayList<String> lists) throws IllegalArgumentException {
        // A null list hides the view; any other list, empty lists included, makes it visible.
        if (lists == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.imageUrls = lists;

        if (contentWidth > 0) {
            // With a contentWidth of 300px and 15px spacing, itemSize is (300 - 30) / 3 = 90 and
            // imageSize is 120. The item size always divides by 3, so 2-column grids use the same
            // square size.
            itemSize = (contentWidth - spacing * 2) / 3;
            imageSize = contentWidth * 2 / 5;
            initParams();
        }
        refreshViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ArrayList<String> imageUrls, int position);
    }
}
