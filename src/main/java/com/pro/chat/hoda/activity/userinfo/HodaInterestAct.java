/*
 * Lets the user pick topics from a fixed string-array resource, shown as tags in a wrapping
 * flexbox list, and saves the checked ones as one '#'-joined preference string. The caller passes
 * the current selection in the launch intent. onCreate reads it into selectedInterests before
 * building the list, so each item starts checked when its word is in that list. Every toggle in
 * the list runs updateSaveButton, which enables the title bar's right text only when something is
 * checked and the joined text differs from the starting selection. Saving posts the string to the
 * preference API; on success it broadcasts the string on the event bus and closes the screen.
 */
package com.pro.chat.hoda.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.enums.common.HodaPreferenceEnum;
import com.pro.chat.hoda.bean.self.HodaSettingInterest;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.ui.adapter.profile.InterestAdapter;
import app.garnotia.api.CommonApi;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

public class HodaInterestAct extends HodaBaseActivity {

    /**
     * Built in setupList. getCheckedInterests reads its items back, so it must exist before any
     * toggle or title bar action.
     */
    public MultiTypeAdapter adapter;
    /**
     * The selection passed in through start. It is read, never changed, and serves as the baseline
     * both for pre-checking items and for change detection.
     */
    public ArrayList<String> selectedInterests;
    /**
     * The title bar's right text acts as the save button. It is assigned in initView before
     * setSaveEnabled first touches it.
     */
    public TextView rightText;

    /**
     * Copies the list into an ArrayList because putStringArrayListExtra needs that type. The
     * activity is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added.
     */
    public static void start(List<String> interests) {
        ArrayList<String> selected = new ArrayList<>(interests);
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaInterestAct.class)
                .putStringArrayListExtra("hoda_key_interest", selected)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // 2: left button, 3: right text
    private void onTitleBarAction(View view, int action, String title) {
        // Any action code other than 2 or 3 is ignored.
        if (action == 2) {
            handleBack();
        } else if (action == 3) {
            submit();
        }
    }

    /**
     * Lays the tags out left to right, wraps to a new line when a row is full, and packs each row
     * toward the start.
     */
    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * Rebuilds the starting selection in the same '#'-joined form as getCheckedInterests and
     * compares the two strings. For example, selectedInterests [music, travel] gives
     * "music#travel"; if the checked items read "travel#music", the result is true. Order counts
     * as well as content.
     */
    public final boolean hasChanged(String interestText) {
        StringBuilder original = new StringBuilder();
        for (int i = 0; i < selectedInterests.size(); i++) {
            original.append(selectedInterests.get(i));
            original.append("#");
        }

        // Drops the trailing '#'. It is skipped on an empty list, so an empty starting selection
        // yields the empty string.
        if (original.length() > 0) {
            original.deleteCharAt(original.length() - 1);
        }

        return !original.toString().equals(interestText);
    }

    /**
     * Nothing checked always disables saving, even when the starting selection was also empty.
     * Otherwise saving is enabled only for a changed selection.
     */
    public final void updateSaveButton() {
        String interestText = getCheckedInterests();
        if (TextUtils.isEmpty(interestText)) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(hasChanged(interestText));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d9);
        // loadInterests must run before initView, because setupList reads selectedInterests to
        // pre-check items.
        loadInterests();
        initView();
    }

    /**
     * Colors cycle every five items by index: index 7 gives 7 % 5 = 2 and so R.color.fc. The
     * fallback after the switch is reached only for a negative index, where % yields a negative
     * remainder.
     */
    public final int pickColor(int index) {
        switch (index % 5) {
            case 0:
                return R.color.ff;
            case 1:
                return R.color.fb;
            case 2:
                return R.color.fc;
            case 3:
                return R.color.fd;
            case 4:
                return R.color.fe;
        }
        return R.color.fb;
    }

    /**
     * Uses the same five-step cycle as pickColor and pickNormalIcon, so an item's selected icon,
     * normal icon and color all come from one slot.
     */
    public final int pickChooseIcon(int index) {
        switch (index % 5) {
            case 0:
                return R.drawable.hl;
            case 1:
                return R.drawable.hd;
            case 2:
                return R.drawable.hf;
            case 3:
                return R.drawable.hh;
            case 4:
                return R.drawable.hj;
        }
        return R.drawable.hd;
    }

    /**
     * Walks the items in adapter order, which is the resource array order, and joins the checked
     * words with '#'. Checked music and travel give "music#travel"; with none checked the result
     * is empty.
     */
    public final String getCheckedInterests() {
        List<HodaSettingInterest> interests = (List<HodaSettingInterest>) adapter.getItems();
        StringBuilder builder = new StringBuilder();
        for (HodaSettingInterest interest : interests) {
            if (interest.isCheck()) {
                builder.append(interest.getInterest());
                builder.append("#");
            }
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * Takes the list from the launch intent as-is. setupList and hasChanged call contains and size
     * on it, so the intent must carry this extra.
     */
    public final void loadInterests() {
        selectedInterests = getIntent().getStringArrayListExtra("hoda_key_interest");
    }

    public final int pickNormalIcon(int index) {
        switch (index % 5) {
            case 0:
                return R.drawable.hm;
            case 1:
                return R.drawable.he;
            case 2:
                return R.drawable.hg;
            case 3:
                return R.drawable.hi;
            case 4:
                return R.drawable.hk;
        }

        return R.drawable.he;
    }

    /**
     * An unchanged selection leaves at once. Otherwise a MessageDialog is configured whose
     * positive action leaves without saving and whose negative action runs submit.
     */
    public final void handleBack() {
        String interest = getCheckedInterests();
        if (!hasChanged(interest)) {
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

    public final void setupList() {
        // Each word in the array becomes one item, and its index fixes its icons and color, so
        // reordering the array changes how the tags look.
        String[] interestTexts = getResources().getStringArray(R.array.e);
        ArrayList<HodaSettingInterest> interests = new ArrayList<>();
        for (int i = 0; i < interestTexts.length; i++) {
            String word = interestTexts[i];
            HodaSettingInterest interest = new HodaSettingInterest();
            interest.setChooseIcon(pickChooseIcon(i));
            interest.setNormalIcon(pickNormalIcon(i));
            interest.setNormalColor(pickColor(i));
            interest.setInterest(word);
            interest.setCheck(selectedInterests.contains(word));

            interests.add(interest);
        }

        adapter = new MultiTypeAdapter(interests);
        RecyclerView recyclerView = findViewById(R.id.x5);
        // InterestAdapter receives updateSaveButton as its callback, which links list toggles to
        // the save button state.
        adapter.register(HodaSettingInterest.class, new InterestAdapter(this::updateSaveButton));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager(HodaInterestAct.this));
    }

    public final void submit() {
        String interests = getCheckedInterests();

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Sends the joined selection under the CHAT_TOPIC preference key. The loading dialog is
        // dismissed in onError or onComplete, not in onNext.
        String key = HodaPreferenceEnum.CHAT_TOPIC.getName();
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(CommonApi.class).savePref(key, interests), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> bean) {
                if (bean.isSuccess()) {
                    AppUtils.showToast(R.string.ky);
                    // Listeners on this event key receive the saved joined string before this
                    // screen closes.
                    LiveEventBus.get("hd_setting_interest_success").post(interests);
                    HodaInterestAct.this.finish();
                } else {
                    // On a failed result the screen stays open and shows only the server message.
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

    public final void setSaveEnabled(boolean enabled) {
        // R.color.ef marks the enabled state and R.color.eg the disabled one; the color and the
        // enabled flag always change together.
        rightText.setTextColor(getResources().getColor(enabled ? R.color.ef : R.color.eg));
        rightText.setEnabled(enabled);
    }

    public final void initView() {
        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.setListener(this::onTitleBarAction);

        rightText = titleBar.getTitle_bar_right_text();
        // Save starts disabled until a toggle changes the selection. setupList runs last, after
        // rightText exists.
        setSaveEnabled(false);

        setupList();
    }
}
