/*
 * Shows a fixed image with two buttons and reports the user's choice to an optional listener. The
 * dialog cannot be closed by back or by an outside tap, so one of the two buttons is the only way
 * out. Each button dismisses first and then notifies the listener.
 */
package app.recharge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

public class ImageActionDialog extends Dialog {

    public final Context context;
    public ImageActionListener callback;

    /**
     * The listener is set before show() so it is in place before any click is possible.
     */
    public static void show(Context context, ImageActionListener listener) {
        ImageActionDialog dialog = new ImageActionDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    public ImageActionDialog(Context context) {
        super(context, R.style.gs);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public final void initViews() {
        // The image is always the same mipmap resource, loaded through HodaImageLoadUtil.
        ImageView imageView = findViewById(R.id.oe);
        HodaImageLoadUtil.loadResource(context, imageView, R.mipmap.z);
        findViewById(R.id.h1).setOnClickListener(this::onSecondaryButton);
        findViewById(R.id.gw).setOnClickListener(this::onPrimaryButton);
    }

    private void onPrimaryButton(View view) {
        // The dialog is gone before the listener runs, and a null listener just closes it.
        dismiss();
        if (callback != null) {
            callback.onPrimary();
        }
    }

    private void onSecondaryButton(View view) {
        dismiss();
        if (callback != null) {
            callback.onSecondary();
        }
    }


    public void setListener(ImageActionListener listener) {
        callback = listener;
    }

    public interface ImageActionListener {

        void onPrimary();

        void onSecondary();
    }
}
