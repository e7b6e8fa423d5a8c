package app.audio.kit.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pro.chat.hoda.R;

import app.garnotia.util.screen.ScreenUtil;

/**
 * The tip shown over the chat while a voice message is recorded: the state image (or the seconds
 * left near the end), the seconds recorded and a hint.
 */
public class RecordTipPopup extends PopupWindow {

    private final ImageView stateImage;
    private final TextView timeLeftText;
    private final TextView countdownText;
    private final TextView tipText;

    public RecordTipPopup(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundResource(R.drawable.toast_bg);
        int padding = ScreenUtil.dpToPx(context, 12);
        root.setPadding(padding, padding, padding, padding);

        stateImage = new ImageView(context);
        int imageSize = ScreenUtil.dpToPx(context, 64);
        root.addView(stateImage, new LinearLayout.LayoutParams(imageSize, imageSize));
        timeLeftText = text(context, 48);
        root.addView(timeLeftText);
        countdownText = text(context, 14);
        root.addView(countdownText);
        tipText = text(context, 13);
        root.addView(tipText);

        setContentView(root);
        int size = ScreenUtil.dpToPx(context, 160);
        setWidth(size);
        setHeight(size);
        setFocusable(false);
        setTouchable(false);
        resetRecording();
    }

    private static TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public ImageView getStateImage() {
        return stateImage;
    }

    /** Back to the recording state. */
    public void resetRecording() {
        stateImage.setVisibility(View.VISIBLE);
        timeLeftText.setVisibility(View.GONE);
        tipText.setText(R.string.he);
    }

    public void showCancel() {
        tipText.setText("Release to cancel");
    }

    public void showTooShort() {
        tipText.setText("Too short");
    }

    /** The seconds recorded, as the caller formats them. */
    public void setCountdownText(String text) {
        countdownText.setText(text);
    }

    /** The seconds left, in place of the state image. */
    public void setTimeCount(int count) {
        stateImage.setVisibility(View.GONE);
        timeLeftText.setVisibility(View.VISIBLE);
        timeLeftText.setText(String.valueOf(count));
    }

    public void showTimeUp() {
        tipText.setText("Time is up");
    }

    /** 0 (quiet) to 7 (loud): the state image gets brighter with it. */
    public void setVolumeLevel(int level) {
        stateImage.setAlpha(0.3f + 0.1f * level);
    }
}
