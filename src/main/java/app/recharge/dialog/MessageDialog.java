/*
 * Builds a reusable alert with an optional title, content, positive button and negative button.
 * The static factories call create, which shows the dialog first so that onCreate binds the views.
 * They then chain setters that write text, color and visibility onto those views. Both buttons
 * dismiss the dialog before running their stored Action, and the dialog cannot be closed any other
 * way.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;

public class MessageDialog extends Dialog {

    public TextView btnPositive, btnNegative;
    public TextView tvTitle, tvContent;
    /**
     * Held here and read at click time, so a listener can be set or replaced at any time before
     * the button is pressed.
     */
    public Action negativeListener;
    public Action positiveListener;
    public View viewDivider;

    public MessageDialog(Context context) {
        super(context, R.style.gs);
    }

    /**
     * show() must run before any setter, because the views are looked up in onCreate. When the
     * Activity is finishing or destroyed, the dialog is returned unshown, its views stay null and
     * every later setter does nothing.
     */
    public static MessageDialog create(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }

    public static void showRelogin(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The Activity was already checked above, so create shows the dialog here and the setters
        // below take effect.
        MessageDialog dialog = MessageDialog.create(activity);
        dialog.setTitleRes(R.string.h2);
        dialog.setContent(R.string.lh);
        dialog.setNegative(R.string.hr);
        // Only a negative button is set, so this handler is the only exit. It posts the relogin
        // event to LiveEventBus and then finishes the calling Activity.
        dialog.setNegativeListener(() -> {
            LiveEventBus.get("hd_re_login_event").post("relogin");
            activity.finish();
        });
    }

    /**
     * Dismisses before calling the listener, so an action that opens another dialog does so after
     * this one is gone.
     */
    private void onPositiveClick(View view) {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onAction();
        }
    }

    private void onNegativeClick(View view) {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onAction();
        }
    }

    /**
     * Returns null only for a null context. Otherwise it shows the text resource with the default
     * negative button and no listener, so pressing that button just closes the dialog.
     */
    public static MessageDialog showMessage(Context context, int messageId) {
        if (context == null) {
            return null;
        }
        MessageDialog messageDialog = create(context);
        messageDialog.setContent(messageId);
        messageDialog.setNegative(R.string.hr);
        return messageDialog;
    }

    /**
     * The positive button gets text but no listener here, so pressing it only dismisses; call
     * setPositiveListener on the result to add one.
     */
    public static MessageDialog showWithButtons(Context context,
                                                int messageId,
                                                int positiveId,
                                                int negativeId,
                                                Action negativeListener) {
        MessageDialog messageDialog = MessageDialog.create(context);
        messageDialog.setContent(messageId);
        messageDialog.setPositive(positiveId);
        messageDialog.setNegative(negativeId);
        messageDialog.setNegativeListener(negativeListener);
        return messageDialog;
    }

    /**
     * Only the negative button is shown, and the given Action is stored as its listener and runs
     * when that button is pressed.
     */
    public static MessageDialog showWithPositive(Context context,
                                                 int messageId,
                                                 Action positiveListener) {
        MessageDialog messageDialog = MessageDialog.create(context);
        messageDialog.setContent(messageId);
        messageDialog.setNegative(R.string.hr);
        messageDialog.setNegativeListener(positiveListener);
        return messageDialog;
    }

    public static MessageDialog showTextWithNegative(Context context,
                                                     String text,
                                                     Action positiveListener) {
        MessageDialog messageDialog = MessageDialog.create(context);
        messageDialog.setContentText(text);
        messageDialog.setNegative(R.string.hr);
        messageDialog.setNegativeListener(positiveListener);
        return messageDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Every set method returns this so calls can be chained. The int overloads resolve the string
     * resource and pass it to the String-and-color variant with a default color.
     */
    public MessageDialog setContent(int contentId) {
        return setContentColor(contentId, R.color.fg);
    }

    public MessageDialog setContentColor(int contentId, int colorId) {
        String contentText = getContext().getString(contentId);
        return setContentTextColor(contentText, colorId);
    }

    public MessageDialog setContentText(String content) {
        return setContentTextColor(content, R.color.fg);
    }

    /**
     * The null check makes this a no-op when onCreate has not run, as for a dialog that create
     * left unshown.
     */
    public MessageDialog setContentTextColor(String content, int colorId) {
        if (tvContent != null) {
            tvContent.setTextColor(getContext().getResources().getColor(colorId));
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        return this;
    }

    public MessageDialog setNegative(int buttonId) {
        return setNegativeColor(buttonId, R.color.fh);
    }

    public MessageDialog setNegativeColor(int buttonId, int colorId) {
        String buttonText = getContext().getString(buttonId);
        return setNegativeTextColor(buttonText, colorId);
    }

    public MessageDialog setNegativeText(String text) {
        return setNegativeTextColor(text, R.color.fh);
    }

    public MessageDialog setNegativeTextColor(String text, int colorId) {
        if (btnNegative != null) {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(text);
            btnNegative.setTextColor(getContext().getResources().getColor(colorId));
        }
        return this;
    }

    public MessageDialog setPositive(int buttonId) {
        return setPositiveColor(buttonId, R.color.fi);
    }

    public MessageDialog setPositiveColor(int buttonId, int colorId) {
        String buttonText = getContext().getString(buttonId);
        return setPositiveTextColor(buttonText, colorId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fd);
        viewDivider = findViewById(R.id.a70);
        tvTitle = findViewById(R.id.a61);
        tvContent = findViewById(R.id.a2s);
        btnPositive = findViewById(R.id.h8);
        btnNegative = findViewById(R.id.h3);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Listeners are attached here once and delegate to the stored Action fields, so no setter
        // needs to touch the buttons' click handling.
        btnPositive.setOnClickListener(this::onPositiveClick);
        btnNegative.setOnClickListener(this::onNegativeClick);
    }

    public MessageDialog setPositiveText(String text) {
        return setPositiveTextColor(text, R.color.fi);
    }

    /**
     * Showing the positive button also shows the divider. viewDivider is bound in the same
     * onCreate as btnPositive, so the btnPositive check covers it.
     */
    public MessageDialog setPositiveTextColor(String text, int colorId) {
        if (btnPositive != null) {
            btnPositive.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            btnPositive.setText(text);
            btnPositive.setTextColor(getContext().getResources().getColor(colorId));
        }
        return this;
    }

    public MessageDialog setTitleRes(int titleId) {
        return setTitleColor(titleId, R.color.fj);
    }

    public MessageDialog setTitleColor(int titleId, int colorId) {
        String titleText = getContext().getString(titleId);
        return setTitleText(titleText, colorId);
    }

    public MessageDialog setTitleText(String text, int colorId) {
        if (tvTitle != null) {
            tvTitle.setTextColor(getContext().getResources().getColor(colorId));
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(text);
        }
        return this;
    }

    public MessageDialog setNegativeListener(Action listener) {
        this.negativeListener = listener;
        return this;
    }

    public MessageDialog setPositiveListener(Action listener) {
        this.positiveListener = listener;
        return this;
    }

    /**
     * Callback for a button press, run after the dialog has been dismissed.
     */
    public interface Action {

        /**
         * 事件行为
         */
        void onAction();
    }
}
