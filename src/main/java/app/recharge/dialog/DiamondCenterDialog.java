/*
 * Shows a non-cancelable prompt with two buttons. The confirm button closes it and starts
 * HodaDiamondCenterAct, and the cancel button only closes it. The static showDialog builds and
 * shows one in a single call.
 */
package app.recharge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.account.HodaDiamondCenterAct;

public class DiamondCenterDialog extends Dialog {

    public DiamondCenterDialog(Context context) {
        super(context, R.style.gs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Back press and outside touches are disabled above, so these two buttons are the only way
        // to close the dialog.
        findViewById(R.id.h_).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.gp).setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
        HodaDiamondCenterAct.start();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    public static void showDialog(Context context) {
        new DiamondCenterDialog(context).show();
    }
}
