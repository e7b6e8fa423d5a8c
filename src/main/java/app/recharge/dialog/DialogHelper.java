/*
 * Shows a single question dialog on top of an activity and turns a tap on one of its options into
 * a delayed event bus message. createQaDialog replaces any earlier dialog held in the shared
 * static field, wires three option views and a close view, and shows the dialog only while the
 * activity is alive. Each option tap goes through sendFeedback, which dismisses the dialog, posts
 * the event and finishes the activity.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.msg.HodaFeedBackInfoData;

public class DialogHelper {
    /**
     * The one dialog that createQaDialog built. The click handlers read this field when tapped, so
     * they act on whichever dialog is current at that moment.
     */
    public static LayoutDialog dialog;

    /**
     * Passed as openBuyType by the three option views. The lambdas read these fields at click
     * time, so a change made after the dialog is built still takes effect.
     */
    public static int optionFirst = 0;
    public static int optionSecond = 1;
    public static int optionThird = -1;

    public static LayoutDialog createQaDialog(Activity activity) {
        // Dismissing and dropping the earlier dialog keeps at most one of them in the field.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new LayoutDialog(activity, R.layout.dp, R.style.gu);
        dialog.setCanceledOnTouchOutside(false);

        View popView = dialog.getContentView();
        // The first two options send startIndex 4 and the third sends 2, each paired with its
        // option field.
        popView.findViewById(R.id.rw).setOnClickListener(v -> sendFeedback(activity, 4, optionFirst));
        popView.findViewById(R.id.rx).setOnClickListener(v -> sendFeedback(activity, 4, optionSecond));
        popView.findViewById(R.id.ry).setOnClickListener(v -> sendFeedback(activity, 2, optionThird));
        popView.findViewById(R.id.p5).setOnClickListener(v -> dismissSafely(activity, dialog));
        ((TextView)popView.findViewById(R.id.a2n)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView)popView.findViewById(R.id.a2o)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView)popView.findViewById(R.id.a2p)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //显示dialog
        showSafely(activity);
        return dialog;
    }

    public static void sendFeedback(Activity activity, int startIndex, int openBuyType) {
        dismissSafely(activity, dialog);
        HodaFeedBackInfoData hodaFeedBackInfoData = new HodaFeedBackInfoData(startIndex, openBuyType);
        // The event is delivered 200 ms after posting, while finish() below runs at once. So the
        // message arrives after the activity has begun finishing.
        LiveEventBus.get("hd_message_qa_click", HodaFeedBackInfoData.class).postDelay(hodaFeedBackInfoData,200L);
        activity.finish();
    }

    public static void showSafely(Activity activity) {
        try {
            // Showing on a finishing or destroyed activity is skipped, and any exception from
            // show() is swallowed.
            if(!activity.isFinishing() && !activity.isDestroyed())
                dialog.show();
        } catch (Exception e) {

        }
    }

    public static void dismissSafely(Activity activity, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // Nothing happens unless the activity is alive and the dialog is showing. In Android's
        // Dialog, cancel() also fires any cancel listener and dismisses.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                if(dialog.isShowing()) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            } catch (Exception e) {

            }
        }
    }
}
