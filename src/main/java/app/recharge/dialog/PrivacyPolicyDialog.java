/*
 * Shows the privacy policy dialog until the user taps agree. Agreement is recorded as a long
 * preference. showIfNeeded checks that preference, and the agree handler writes it.
 */
package app.recharge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pro.chat.hoda.R;

import app.store.HodaPrefs;

public class PrivacyPolicyDialog extends Dialog {

    public final Context context;

    public static void showIfNeeded(Context context) {
        long read = HodaPrefs.getLongPref(context, "hd_dialog_policy_read_and_agree");
        // Only a stored value of 0 opens the dialog. onAgreeClick stores 1, so after agreement the
        // dialog stays hidden.
        if (read == 0) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context);
            dialog.show();
        }
    }

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.gu);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fa);
        // Closing by an outside tap writes nothing, so the next showIfNeeded call shows the dialog
        // again.
        setCanceledOnTouchOutside(true);

        String text = getContext().getString(R.string.gw);
        SpannableString spannableString = new SpannableString(text);
        // Draws its text blue and underlined. A click on it does nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };
        // The span covers the whole string, from index 0 to its length.
        spannableString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(R.id.a2b);
        textView.setOnClickListener(this::onAgreeClick);
    }

    private void onAgreeClick(View view) {
        // Stores 1 before dismissing so that later showIfNeeded calls see agreement.
        HodaPrefs.putLongPref(context, "hd_dialog_policy_read_and_agree", 1L);
        dismiss();
    }
}
