/*
 * A dialog with one confirm button that closes the dialog and then runs the callback given when it
 * was built.
 */
package app.ui.block;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pro.chat.hoda.R;

public class ResultDialog extends Dialog {

    public BlockConfirmDialog.SuccessCallback result;

    public ResultDialog(Context context, BlockConfirmDialog.SuccessCallback callback) {
        super(context, R.style.gs);
        this.result = callback;
        this.setupViews();
    }

    private void onConfirmClick(View view) {

        this.dismiss();

        // The callback runs after dismissal and must not be null; BlockUserDialog passes one that
        // reports onBlocked.
        this.result.success();
    }

    public final void setupViews() {
        setContentView(R.layout.fb);
        this.findViewById(R.id.hc).setOnClickListener(this::onConfirmClick);
    }
}
