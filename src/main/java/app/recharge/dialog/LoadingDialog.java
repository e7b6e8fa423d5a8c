/*
 * Builds a centered, non-cancelable dialog with one message TextView, whose visibility is set from
 * hideProgress when the view is created.
 */
package app.recharge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pro.chat.hoda.R;

public class LoadingDialog extends Dialog {

    public TextView tvMessage;
    /**
     * Read only in onCreate, so it must be set before the first show() to take effect.
     */
    public boolean hideProgress = false;

    public LoadingDialog(Context context) {
        super(context, R.style.gs);
    }

    /**
     * tvMessage is assigned in onCreate, which runs on the first show(), so call this only after
     * showing.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g7);
        tvMessage = findViewById(R.id.a2s);
        tvMessage.setVisibility(hideProgress ? View.GONE : View.VISIBLE);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
