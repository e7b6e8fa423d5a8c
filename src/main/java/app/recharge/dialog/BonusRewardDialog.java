/*
 * Shows a reward dialog that the user cannot cancel. onCreate inflates the layout and then calls
 * bindBonusText, which fills in the price line and the bonus label and wires the close view. The
 * price inside the formatted string is highlighted with color and size spans.
 */
package app.recharge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.pro.chat.hoda.R;

public class BonusRewardDialog extends Dialog {

    public BonusRewardDialog(Context context) {
        super(context, R.style.gs);
    }

    /**
     * This method must run after setContentView, because each findViewById here reads the inflated
     * layout.
     */
    public final void bindBonusText() {
        TextView priceView = findViewById(R.id.a60);
        TextView bonusView = findViewById(R.id.a61);
        String price = "60";
        String bonus = "60";

        String text = getContext().getString(R.string.hm, price);
        // The formatted text must contain the price digits. If it does not, indexOf returns -1 and
        // setSpan throws. Only the first occurrence is styled: for "Get 60 now", start is 4 and
        // end is 6.
        int start = text.indexOf(price);
        int end = start + price.length();

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color
                .parseColor("#FFAE0D"));
        // With exclusive-inclusive spans, text inserted right after the price takes on the span,
        // but text inserted before it does not.
        spannableString.setSpan(colorSpan,
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
        spannableString.setSpan(sizeSpan,
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceView.setText(spannableString);

        bonusView.setText("+" + bonus);

        findViewById(R.id.h5).setOnClickListener(this::onCloseClick);
    }

    public static void show(Context context) {
        BonusRewardDialog dialog = new BonusRewardDialog(context);
        dialog.show();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc);
        bindBonusText();
        // With both flags off, back presses and outside taps are ignored, so the close view is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
