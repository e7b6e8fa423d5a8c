/*
 * Edits the user's nickname. The current name arrives in the launch intent and fills an EditText
 * with a character counter and a clear button that shows only while there is text. The title bar
 * actions either leave, with a confirm dialog when the text differs, or save. Saving trims the
 * name, rejects empty input, skips the request when unchanged, and otherwise calls the user-info
 * API. A duplicate name and an invalid token each get their own handling. Success writes the name
 * into the cached user info held by AccountManager, posts it on the event bus and closes.
 */
package com.pro.chat.hoda.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

public class HodaNicknameAct extends HodaBaseActivity {

    /**
     * Visible only while the field has text; tapping it empties the field.
     */
    public ImageView clearButton;
    public TextView countView;
    public EditText nickEdit;
    /**
     * The name passed in the intent, used as the baseline by handleBack and submit. It must be
     * non-null, because onCreate reads its length.
     */
    public String originalNickname;

    // 2: left button, 3: right text
    private void onTitleBarAction(View view, int action, String title) {
        switch (action) {
            case 2:
                handleBack();
                break;
            case 3:
                submit();
                break;
        }
    }

    /**
     * Clearing fires the text watcher, which hides the clear button and sets the count to 0.
     */
    private void clearText(View v) {
        nickEdit.setText("");
    }

    public static void start(String nickName) {
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaNicknameAct.class)
                .putExtra("hd_key_nick_name", nickName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void handleBack() {
        String nickname = nickEdit.getText().toString();
        // Compares the untrimmed text, so trailing spaces alone trigger the confirm dialog.
        if (nickname.equals(originalNickname)) {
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
        String nickname = nickEdit.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected before any request.
        if (nickname.length() <= 0) {
            AppUtils.showToast(R.string.kt);
            return;
        }

        // An unchanged name after trimming is treated as a success without a request.
        if (nickname.equals(originalNickname)) {
            onSuccess(nickname);
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        HodaUserInfoParams params = new HodaUserInfoParams();
        params.setNickName(nickname);
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(UserInfoApi.class).editUserInfo(params), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> bean) {
                if (bean.isSuccess()) {
                    onSuccess(nickname);
                } else {
                    // A name already taken gets a dedicated message dialog, an invalid token leads
                    // to re-login, and any other failure shows the server message.
                    if (bean.getCode() == HodaErrorCodeEnum.DUPLICATE_NICKNAME.getCode()) {
                        MessageDialog.showMessage(HodaNicknameAct.this, R.string.jf);
                    } else if (bean.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showRelogin(HodaNicknameAct.this);
                    } else {
                        AppUtils.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed on error and on completion, not in onNext.
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Updates the cached user info so that code reading AccountManager sees the new name, then
     * broadcasts the name and closes.
     */
    public final void onSuccess(String nickname) {
        AppUtils.showToast(R.string.ky);

        AccountManager.getInstance().getUserInfo().setNickName(nickname);

        LiveEventBus.get("hd_setting_nick_name_success").post(nickname);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da);

        originalNickname = getIntent().getStringExtra("hd_key_nick_name");

        nickEdit = findViewById(R.id.l4);
        clearButton = findViewById(R.id.p5);
        countView = findViewById(R.id.a2i);

        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button and the counter in step with every edit, including
                // programmatic ones such as setText.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                countView.setText(String.valueOf(s.length()));
            }
        });

        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.setListener(this::onTitleBarAction);

        clearButton.setOnClickListener(this::clearText);
        // Setting the text after the watcher is attached shows the clear button and the count for
        // the starting value.
        nickEdit.setText(originalNickname);
        // Moves the cursor to the end but never past position 15: a 20-character name puts it at
        // 15, a 6-character name at 6.
        nickEdit.setSelection(Math.min(originalNickname.length(), 15));
    }
}
