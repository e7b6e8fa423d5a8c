/*
 * Edits the user's introduction text. The current value arrives in the launch intent and fills an
 * EditText with a live character counter, and the title bar actions either leave or save. Saving
 * trims the text, rejects empty input, skips the network when nothing changed, and otherwise sends
 * it through the user-info API. Success shows a toast, posts the text on the event bus and closes
 * the screen. handleBack and submit both compare against originalIntro, the value read in
 * onCreate.
 */
package com.pro.chat.hoda.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.params.HodaUserInfoParams;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.garnotia.api.UserInfoApi;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

public class HodaIntroductionAct extends HodaBaseActivity {

    /**
     * Shows the current length of the edit text and is updated after every change.
     */
    public TextView countView;
    public EditText introEdit;
    /**
     * The baseline from the intent, used for change checks. It must be non-null, because onCreate
     * reads its length.
     */
    public String originalIntro;

    // 2: left button, 3: right text
    private void onTitleBarAction(View view, int action, String title) {
        if (action == 2) {
            handleBack();
        } else if (action == 3) {
            submit();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an activity.
     */
    public static void start(String intro) {
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaIntroductionAct.class)
                .putExtra("hd_key_intro", intro)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void handleBack() {
        String text = introEdit.getText().toString();
        // Compares the untrimmed text, so added trailing spaces alone count as a change here, even
        // though submit would trim them away.
        if (text.equals(originalIntro)) {
            onBackPressed();
        } else {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleRes(R.string.g8);
            dialog.setContent(R.string.g6);
            dialog.setPositive(R.string.g7);
            dialog.setPositiveListener(this::onBackPressed);
            dialog.setNegative(R.string.kx);
            dialog.setNegativeListener(this::submit);
        }
    }

    public final void submit() {
        String intro = introEdit.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with a toast before any request is
        // made.
        if (intro.length() <= 0) {
            AppUtils.showToast(R.string.kt);
            return;
        }

        // A value that is unchanged after trimming finishes as a success without a request.
        if (intro.equals(originalIntro)) {
            onSuccess(intro);
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        HodaUserInfoParams params = new HodaUserInfoParams();
        params.setIntro(intro);
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(UserInfoApi.class).editUserInfo(params), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> bean) {
                if (bean.isSuccess()) {
                    onSuccess(intro);
                } else {
                    // An invalid token sends the user to re-login instead of showing the server
                    // message.
                    if (bean.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showRelogin(HodaIntroductionAct.this);
                    } else {
                        AppUtils.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed on both error and completion; onNext does not close
                // it.
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Shared by the unchanged path and the server-success path, so both broadcast the same event
     * and close.
     */
    public final void onSuccess(String intro) {
        AppUtils.showToast(R.string.ky);
        LiveEventBus.get("hd_setting_introduction_success").post(intro);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_);

        originalIntro = getIntent().getStringExtra("hd_key_intro");

        countView = findViewById(R.id.a2i);
        introEdit = findViewById(R.id.l4);

        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(String.valueOf(s.length()));
            }
        });

        // Setting the text after the watcher is attached makes the counter show the starting
        // length at once. The cursor is then moved to the end.
        introEdit.setText(originalIntro);
        introEdit.setSelection(originalIntro.length());

        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.setListener(this::onTitleBarAction);
    }
}
