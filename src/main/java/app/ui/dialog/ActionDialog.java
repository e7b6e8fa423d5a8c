/*
 * Builds a confirm/cancel dialog from an inflated layout and reports the user's choice through an
 * ActionListener. The constructor runs init, which gets a layout inflater, inflates and wires the
 * views in bindViews, and then wraps them in a Dialog sized by setupDialog. Because bindViews
 * reads mode, mode has to be assigned before init runs. Each of the three buttons routes through
 * onClick to onConfirm or onCancel, which close the dialog and then pass the anchor view recorded
 * by showAt, not the clicked button, to the listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;

import app.ui.util.ViewUtils;

public class ActionDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public View contentView = null;
    public TextView titleView = null;
    public TextView messageView = null;
    public TextView cancelButton = null;
    public TextView confirmButton = null;
    public TextView altConfirmButton = null;
    public Context context = null;
    public Dialog dialog = null;
    public Window window = null;
    public int mode = 0;
    public LayoutInflater inflater = null;
    public ActionListener listener = null;
    public View anchorView = null;

    public Object tag = null;

    public ActionDialog(Context context) {
        // Without an explicit mode the dialog uses mode 2, which shows the line view and hides the
        // alternate confirm button.
        this(context, 2);
    }

    public ActionDialog(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        init();
    }

    public enum ActionResult {
        CONFIRM,
        CANCEL,
        UNKNOWN;

        @Override
        public String toString() {
            return name();
        }
    }

    public interface ActionListener {
        void onResult(View view, ActionResult result);
    }

    public final void init() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bindViews();
        setupDialog();
    }

    public final void setupDialog() {
        dialog = new Dialog(context, R.style.a3n);
        dialog.setContentView(contentView);
        dialog.setOnDismissListener(this);
        window = dialog.getWindow();
        // The width is three quarters of HodaApp.screenWidth, truncated: 1081 gives 810.75, so 810
        // pixels. The height wraps the content.
        int w = (int) (0.75 * HodaApp.screenWidth);
        window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void bindViews() {
        contentView = inflater.inflate(R.layout.f_, null);
        titleView = (TextView) ViewUtils.findView(contentView, net.aihelp.R.id.title);
        messageView = (TextView) ViewUtils.findView(contentView, net.aihelp.R.id.content);
        cancelButton = (TextView) ViewUtils.findView(contentView, R.id.hm);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) ViewUtils.findView(contentView, R.id.a02);
        confirmButton.setOnClickListener(this);
        // Modes 0 and 2 show the line view and hide the alternate confirm button; any other mode does the reverse
        View line = ViewUtils.findView(contentView, R.id.w2);
        line.setVisibility((mode == 0 || mode == 2) ? View.VISIBLE : View.GONE);
        altConfirmButton = (TextView) ViewUtils.findView(contentView, R.id.ix);
        altConfirmButton.setVisibility((mode == 0 || mode == 2) ? View.GONE : View.VISIBLE);
        altConfirmButton.setOnClickListener(this);
    }

    public ActionDialog setContent(CharSequence sequence) {
        // An empty or null message hides the message view instead of leaving a blank line.
        if (!TextUtils.isEmpty(sequence)) {
            messageView.setText(sequence);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        return this;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public ActionDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionDialog setTitle(CharSequence sequence) {
        // An empty or null title leaves whatever text the layout or an earlier call set.
        if (!TextUtils.isEmpty(sequence)) {
            titleView.setText(sequence);
        }
        return this;
    }

    public void show() {
        // With no anchor of its own, the dialog's decor view is what the listener receives.
        showAt(window.getDecorView());
    }

    public void showAt(View view) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing activity skips the show and leaves the previous anchor in place.
            if (activity.isFinishing()) {
                return;
            }
        }
        this.anchorView = view;
        dialog.show();
    }

    public void onConfirm(View view) {
        // The dialog closes before the listener runs; with no listener set, the button only closes
        // the dialog.
        dialog.dismiss();
        if (listener != null) {
            listener.onResult(anchorView, ActionResult.CONFIRM);
        }
    }

    public void onCancel(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onResult(anchorView, ActionResult.CANCEL);
        }
    }

    @Override
    public void onClick(View v) {
        // Both confirm buttons lead to onConfirm, though only one of them is visible in a given
        // mode. Clicks from any other view do nothing.
        if (v.getId() == R.id.a02 || v.getId() == R.id.ix) {
            onConfirm(v);
        } else if (v.getId() == R.id.hm) {
            onCancel(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
