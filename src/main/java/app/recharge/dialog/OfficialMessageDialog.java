/*
 * Pops up an official message. For type 0 it shows the matching diamond product with the message's
 * bonus. show() skips messages of type 1 entirely. initViews binds the product and wires the only
 * close path, because back and outside taps are disabled.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;

import app.garnotia.util.AccountManager;

import java.util.List;

public class OfficialMessageDialog extends Dialog {

    public HodaOfficialMessage message;

    public TextView titleView;
    public TextView descView;
    public TextView diamondView;
    public TextView bonusView;

    public static void show(Activity activity, HodaOfficialMessage message) {
        // Type 1 messages never produce a dialog.
        if(message.getType() == 1) return;

        OfficialMessageDialog dialog = new OfficialMessageDialog(activity, message);
        dialog.show();
    }

    public OfficialMessageDialog(Context context, HodaOfficialMessage message) {
        super(context, R.style.gs);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fj);
        //设置窗口背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置窗口宽高
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public final void initViews() {
        titleView = findViewById(R.id.a5t);
        descView = findViewById(R.id.a5u);
        diamondView = findViewById(R.id.a2z);
        bonusView = findViewById(R.id.a5k);
        List<HodaProductInfo> products = AccountManager.getInstance().getProductInfoVo().getDiamonds();
        // Only type 0 binds a product. For other types, and when no product id matches, the four
        // text views keep their layout defaults.
        if (message.getType() == 0) {
            for (int i = 0;i < products.size();i++) {
                // The whole list is scanned. If several products share the id, each one is bound
                // in turn and the last match is what remains on screen.
                if (message.getProductId().equals(products.get(i).getProductId())) {
                    bindProduct(products.get(i), message.getBonus());
                }
            }
        }

        findViewById(R.id.gp).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The bonus comes from the message, not from the product. With bonus 50, the bonus view reads
     * "+50", the description is R.string.ho formatted with "50", and the title is R.string.j_
     * formatted with the product title.
     */
    public final void bindProduct(HodaProductInfo info, int bonus) {
        diamondView.setText(String.valueOf(info.getDiamond()));
        bonusView.setText("+" + bonus);
        String bonusText = String.valueOf(bonus);
        String text = HodaApp.appContext.getString(R.string.ho, bonusText);
        titleView.setText(HodaApp.appContext.getString(R.string.j_, info.getTitle()));
        descView.setText(text);
    }

}
