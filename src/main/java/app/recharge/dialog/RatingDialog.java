/*
 * Asks for a star rating. showIfNeeded decides from stored prefs and a duration whether to show
 * the dialog, and showDialog records the show time and displays it. The submit button shows a
 * thanks toast, writes a marker pref and opens the app's market page for ratings of four or more.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.pro.chat.hoda.R;

import app.garnotia.util.AppUtils;
import app.store.HodaPrefs;

public class RatingDialog extends Dialog {

    public EditText etFeedback;
    public AppCompatRatingBar ratingBar;

    public RatingDialog(Context context) {
        super(context, R.style.gs);
    }

    public static void showDialog(Activity activity) {
        // Stores the current time under the pop-today key each time the dialog is shown.
        HodaPrefs.putLongPref(activity, "hoda_rating_dialog_pop_today", System.currentTimeMillis());
        new RatingDialog(activity).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public final void initViews() {
        etFeedback = findViewById(R.id.l4);
        ratingBar = findViewById(R.id.wz);
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        findViewById(R.id.h9).setOnClickListener(this::onSubmitClick);
        findViewById(R.id.gp).setOnClickListener(this::onLaterClick);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The feedback box appears only for ratings under 4: a rating of 3.5 shows it and 4.0
        // hides it.
        etFeedback.setVisibility(rating < 4 ? View.VISIBLE : View.GONE);
    }

    private void onSubmitClick(View v) {
        dismiss();
        AppUtils.showToast(getContext().getString(R.string.ic));
        // Writes 999 to this count key on every submit, whatever the rating.
        HodaPrefs.putIntPref(getContext(), "rating_dialog_count", 999);
        if (ratingBar.getRating() >= 4) {
            AppUtils.openMarket(getContext(), getContext().getPackageName());
        }
    }

    private void onLaterClick(View v) {
        dismiss();
    }

    /**
     * 显示评分弹窗
     */
    public static void showIfNeeded(Activity activity, long duration) {
        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // 第一次视频通话 显示
            int pop = HodaPrefs.getIntPref(activity, "hoda_rating_dialog_first_video_call");
            // When the first-call key reads 0, 999 is stored first so this branch runs only once,
            // and the dialog is shown regardless of duration.
            if (pop == 0) {
                HodaPrefs.putIntPref(activity, "hoda_rating_dialog_first_video_call", 999);
                RatingDialog.showDialog(activity);
                return;
            }
            // 时长在15到120之间不显示，其余情况显示
            if (duration > 15 && duration < 120) {
                return;
            }
            RatingDialog.showDialog(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
