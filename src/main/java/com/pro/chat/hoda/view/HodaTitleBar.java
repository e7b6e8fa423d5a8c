/*
 * Builds a title bar with left, center and right slots, each shown as text or image according to
 * integer type codes from the layout attributes. The constructor inflates the layout, then
 * readAttributes fills the height, background flag, type codes and contents, then initViews
 * applies them to the inflated children, so reading must come before binding. onClick sends clicks
 * on the slots to one ClickListener with a numeric slot code. Two quick taps on the bar background
 * go to a separate DoubleClickListener.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.StyleableIds;
import app.garnotia.util.screen.ScreenUtil;

import com.pro.chat.hoda.R;

public class HodaTitleBar extends RelativeLayout implements View.OnClickListener {

    public HodaTitleBar.ClickListener listener;
    public HodaTitleBar.DoubleClickListener doubleClickListener; // 标题双击
    // 标题栏整体参数
    public ConstraintLayout rootLayout;
    /**
     * Time in ms of the previous background tap, compared with the next tap to detect a double
     * tap.
     */
    public long lastClickTime = 0;

    public ImageView bgImage; // 标题栏背景
    public ImageView leftImage;// 标题栏左边图片
    public ImageView rightImage;// 标题栏右边图片

    public TextView centerText;// 标题栏中间文字
    public TextView leftText;// 标题栏左边文字
    public TextView rightText;// 标题栏右边文字

    /**
     * Pixel height given to rootLayout; readAttributes adds the status bar height to it.
     */
    public int barHeight;// 标题栏高度
    public boolean showBg;// 标题栏是否具有背景父容器

    // 标题栏左边文字
    public int leftType; // 左边布局类型
    public String leftTitle;// 左边标题内容

    // 标题栏右边按钮
    public int rightType;// 右边布局类型
    public String rightTitle;// 右边标题内容
    public int rightImageRes;// 右边资源id

    // 标题栏中间标题
    public int centerType;// 标题的类型
    public String centerTitle;// 标题内容

    public HodaTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with this view as parent, so the findViewById calls in initViews find the
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.gd, this, true);
        // 1.读取属性文件
        readAttributes(context, attrs);
        // 2.绑定控件
        initViews();
    }

    // 2.绑定控件
    public final void initViews() {
        rootLayout = findViewById(R.id.a1h);
        bgImage = findViewById(R.id.a1b);
        leftImage = findViewById(R.id.a1d);
        leftText = findViewById(R.id.a1e);
        rightImage = findViewById(R.id.a1f);
        centerText = findViewById(R.id.a1c);
        rightText = findViewById(R.id.a1g);

        // 2.1.初始化
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight); // 实例化一个参数对象
        // Replaces rootLayout's layout params with full width and barHeight, for example 44dp plus
        // the status bar.
        rootLayout.setLayoutParams(params);
        bgImage.setVisibility(showBg ? View.VISIBLE : View.INVISIBLE); // 如果没有背景，就隐藏背景父容器

        // Type codes are 1 for text and 2 for image; any other left value leaves both left views
        // as the layout inflated them.
        if (leftType == 2) { // 左边是图片
            leftImage.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.INVISIBLE);
        } else if (leftType == 1) { // 左边是文字
            leftImage.setVisibility(View.INVISIBLE);
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(leftTitle);
        }

        // A center type other than 1 leaves the center text as inflated.
        if (centerType == 1) { // 中间是文字
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(centerTitle);
        }

        // Only the chosen right view is made visible; the default type 0 changes neither.
        if (rightType == 1) { // 右边是文字
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(rightTitle);
        } else if (rightType == 2) { // 右边是图片
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(rightImageRes);
        }

        // 2.3.监听事件
        rootLayout.setOnClickListener(this);
        leftText.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    // 1.读取属性文件
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrsDialog);
        // 标题栏高度
        barHeight = (int) typedArray.getDimension(19, ScreenUtil.dpToPx(context, 44));
        // The status bar height is always added, so 132 px from the attribute plus a 72 px status
        // bar gives barHeight 204.
        barHeight += ScreenUtil.getStatusBarHeight(getContext());
        showBg = typedArray.getBoolean(18, true);
        // 左边类型
        leftType = typedArray.getInt(11, 2);
        // Strings are read only for text types, so leftTitle stays null for the default image
        // type.
        if (leftType == 1) {
            leftTitle = typedArray.getString(8);
        }
        // 右边类型
        rightType = typedArray.getInt(17, 0);
        if (rightType == 1) {
            rightTitle = typedArray.getString(14);
        } else if (rightType == 2) {
            rightImageRes = typedArray.getResourceId(13, 0);
        }
        // 中间类型
        centerType = typedArray.getInt(3, 1);
        if (centerType == 1) {
            centerTitle = typedArray.getString(0);
        }
        typedArray.recycle();
    }

    public ImageView getTitle_bar_bg() {
        return bgImage;
    }

    /**
     * These setters only replace the field. The new view gets no click listener here, and onClick
     * compares against these fields, so clicks from the old view match no branch.
     */
    public void setTitle_bar_bg(ImageView title_bar_bg) {
        this.bgImage = title_bar_bg;
    }

    public TextView getTitle_bar_center_text() {
        return centerText;
    }

    public void setTitle_bar_center_text(TextView title_bar_center_text) {
        this.centerText = title_bar_center_text;
    }

    public ImageView getTitle_bar_left_img() {
        return leftImage;
    }

    public void setTitle_bar_left_img(ImageView title_bar_left_img) {
        this.leftImage = title_bar_left_img;
    }

    public ImageView getTitle_bar_right_img() {
        return rightImage;
    }

    public void setTitle_bar_right_img(ImageView title_bar_right_img) {
        this.rightImage = title_bar_right_img;
    }

    public TextView getTitle_bar_right_text() {
        return rightText;
    }

    public void setTitle_bar_right_text(TextView title_bar_right_text) {
        this.rightText = title_bar_right_text;
    }

    @Override
    public void onClick(View v) {
        // Without a ClickListener every click is ignored, double taps included.
        if (listener == null) {
            return;
        }
        // Background taps are handled only while a double-tap listener is set; otherwise they
        // match no branch.
        if (v.equals(rootLayout) && doubleClickListener != null) {
            long time = System.currentTimeMillis();
            // Every tap stores its time, so taps at 1000 ms and 1400 ms fire (gap 400, under 500),
            // and a third tap at 1800 ms fires again.
            if (time - lastClickTime < 500) { // 手机的双击不能过慢
                doubleClickListener.onDoubleClick(v);
            }
            lastClickTime = time;
        } else if (v.equals(leftText)) {
            // Slot codes are 1 left text, 2 left image, 3 right text, 4 right image and 9 center
            // text; data is always null.
            listener.onTitleClick(v, 1, null);
        } else if (v.equals(leftImage)) {
            listener.onTitleClick(v, 2, null);
        } else if (v.equals(rightText)) {
            listener.onTitleClick(v, 3, null);
        } else if (v.equals(rightImage)) {
            listener.onTitleClick(v, 4, null);
        } else if (v.equals(centerText)) {
            listener.onTitleClick(v, 9, null);
        }
    }

    public void setListener(HodaTitleBar.ClickListener listener) {
        this.listener = listener;
    }

    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public interface ClickListener {
        void onTitleClick(View v, int type, String data);
    }

    public interface DoubleClickListener {
        void onDoubleClick(View v);
    }
}
