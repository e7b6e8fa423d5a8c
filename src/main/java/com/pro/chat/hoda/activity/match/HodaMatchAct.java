/*
 * Runs a timed matching screen. A loading phase animates dots on statusText and asks
 * CallMatchViewModel for a match after three seconds. It then reveals the three result views one
 * after another and returns to a tappable ready state. startLoading first checks a daily quota
 * against launchCount and shows a VIP dialog instead when the quota is used up. The view model's
 * count and matchInfo LiveData are observed here and also posted to by this class, so the
 * staggered reveal runs through the same observers that handle view-model results. launchCount and
 * guideShowTimes are read from prefs in setupObservers and written back in onPause.
 */
package com.pro.chat.hoda.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.call.HodaCallMatchResult;
import com.pro.chat.hoda.bean.call.HodaChangeDisturb;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.ad.AdManager;
import app.recharge.dialog.MessageDialog;
import app.recharge.dialog.PaymentDialog;
import app.recharge.dialog.VipBannerDialog;
import app.call.CallMatchViewModel;
import app.garnotia.util.AlertSoundPlayer;
import app.garnotia.util.AppUtils;
import app.garnotia.util.ButtonSoundPlayer;
import app.store.HodaPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 匹配页面
 */
public class HodaMatchAct extends HodaBaseActivity {

    public TextView statusText;
    public ImageView bgImage;
    public NestedScrollView scrollView;

    /**
     * How many times the guide image has been made visible; it is stored in prefs, and the image
     * is shown only while this is at most 3.
     */
    public int guideShowTimes;
    public CallMatchViewModel viewModel;

    public HodaMatchResultView firstResult;
    public HodaMatchResultView secondResult;
    public HodaMatchResultView thirdResult;
    public int launchCount;

    /**
     * Both methods post a HodaChangeDisturb(1, x) on the hd_change_disturb_mode bus, with x set to
     * 1 here and to 0 in disableDisturbMode.
     */
    public final void enableDisturbMode() {
        LiveEventBus.get("hd_change_disturb_mode").post(new HodaChangeDisturb(1, 1));
    }

    public final void disableDisturbMode() {
        LiveEventBus.get("hd_change_disturb_mode").post(new HodaChangeDisturb(1, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx);

        // setupObservers must run before initView: it reads guideShowTimes, which initView checks,
        // and it creates viewModel, which startLoading ends up calling.
        setupObservers();
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disturb mode is switched back on whenever the screen leaves the foreground, and the
        // counters are saved at the same point so they survive the activity being killed
        // afterwards.
        enableDisturbMode();

        AdManager.getInstance().pause();
        HodaPrefs.saveDailyCount(this, launchCount);
        HodaPrefs.putIntPref(this, "showGuideTimesPre", guideShowTimes);
    }

    @Override
    public void onResume() {
        super.onResume();
        disableDisturbMode();

        AdManager.getInstance().resume();
        AdManager.getInstance().showBanner(this, findViewById(R.id.j3));
        AdManager.getInstance().load();
    }

    @Override
    public void finish() {
        super.finish();
        // Stops playback in all three result views and releases the shared button sound player
        // once the screen finishes.
        this.firstResult.pauseVideo();
        this.secondResult.pauseVideo();
        this.thirdResult.pauseVideo();
        ButtonSoundPlayer.getInstance().release();
    }

    /**
     * Position in the dot cycle; startLoading resets it for each new round.
     */
    public int dotIndex = 0;

    public final void startLoading() {
        // When the quota for launchCount is used up, only the VIP dialog is shown, with payProduct
        // as its purchase callback, and no match is requested.
        if (!AppUtils.hasDailyQuota(launchCount)) {
            VipBannerDialog.show(HodaMatchAct.this, product -> payProduct(product), 2);
            return;
        }
        statusText.setClickable(false);

        // Clearing disposables stops any dot timer left over from an earlier round before a new
        // one starts.
        disposables.clear();
        dotIndex = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        String text = getString(R.string.l9);
        statusText.setBackgroundResource(R.drawable.in);
        statusText.setTextColor(getResources().getColor(R.color.er));
        statusText.setText(text);
        bgImage.setVisibility(View.INVISIBLE);

        // updateDots runs every 800 ms, so the first dots appear 800 ms after the plain text is
        // shown.
        Disposable timer = Observable.interval(800L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    updateDots(dots, text, tick);
                });
        disposables.add(timer);

        // The match request is sent 3000 ms after loading starts, so about three dot steps are
        // shown first.
        statusText.postDelayed(() -> {
            requestMatch();
        }, 3000);
    }

    private void updateDots(String[] dots, String text, Long tick) throws Exception {
        // dotIndex, not the timer's tick, picks the suffix. It counts 0, 1, 2, 3, 4 and so on, so
        // the text cycles through '.', '..', '...' and no dots, then starts again at '.'.
        int idx = dotIndex++ % dots.length;
        statusText.setText(text + dots[idx]);
    }

    private void requestMatch() {
        viewModel.requestMatch();
    }

    public final void setupObservers() {
        launchCount = HodaPrefs.getDailyCount(this);
        guideShowTimes = HodaPrefs.getIntPref(this, "showGuideTimesPre");

        viewModel = getViewModel(CallMatchViewModel.class);
        viewModel.getNoMatch().observe(this, this::onConfirmNeeded);
        viewModel.getMatchResult().observe(this, this::onMatchResult);
        viewModel.getCount().observe(this, this::onMatchStateChanged);
        viewModel.getMatchInfo().observe(this, this::onMultiAnchorsLoaded);

        // Each sound pool is created only if not yet loaded, and its sound is then loaded with
        // this activity as context.
        if (!ButtonSoundPlayer.getInstance().isLoaded()) {
            ButtonSoundPlayer.getInstance().initSoundPool();
        }
        ButtonSoundPlayer.getInstance().loadSound(this);

        if (!AlertSoundPlayer.getInstance().isLoaded()) {
            AlertSoundPlayer.getInstance().initSoundPool();
        }
        AlertSoundPlayer.getInstance().loadSound(this);
    }

    /**
     * Steps 1 to 3 each show the icons of one result view; any other value only plays the click
     * sound.
     */
    private void onMatchStateChanged(Integer step) {
        ButtonSoundPlayer.getInstance().playSound(this);

        HodaMatchResultView resultView;
        switch (step) {
            case 1:
                resultView = this.firstResult;
                break;
            case 2:
                resultView = this.secondResult;
                break;
            case 3:
                resultView = this.thirdResult;
                break;
            default:
                return;
        }

        resultView.showIcons();
    }

    private void onConfirmNeeded(Boolean noMatch) {
        MessageDialog.showWithPositive(HodaMatchAct.this, R.string.j3, this::onNoMatchConfirmed);
    }

    private void payProduct(HodaProductInfo product) {
        PaymentDialog.getInstance().showDialog(this, product, true);
    }

    private void onNoMatchConfirmed() {
        resetMatch();
    }

    private void showResultPhase() {
        showReadyState();
    }

    private void onTitleBarAction(View view, int type, String title) {
        if (type != 2) {
            return;
        }
        onBackPressed();
    }

    private void onMatchResult(HodaCallMatchResult match) {
        showResultAnimation(match);
    }

    /**
     * Expects at least three anchors, because indices 0 to 2 are read; 1600 ms after the views are
     * filled, the screen switches to the ready state.
     */
    private void onMultiAnchorsLoaded(HodaCallMatchResult result) {
        AlertSoundPlayer.getInstance().playSound(HodaMatchAct.this);

        firstResult.showMatch(result.getMultiAnchors().get(0));
        secondResult.showMatch(result.getMultiAnchors().get(1));
        thirdResult.showMatch(result.getMultiAnchors().get(2));

        statusText.postDelayed(this::showResultPhase, 1600);
    }

    private void onHintClick(View view) {
        resetResultViews();
        startLoading();
    }

    public final void resetResultViews() {
        firstResult.hideMatch(true);
        secondResult.hideMatch(true);
        thirdResult.hideMatch(true);
    }

    /**
     * Reached after a result or a confirmed no-match. It stops the dot timer and makes statusText
     * clickable again, so a tap starts the next round through onHintClick.
     */
    public final void showReadyState() {
        disposables.clear();

        String text = getString(R.string.id);

        statusText.setBackgroundResource(R.drawable.im);
        statusText.setTextColor(getResources().getColor(R.color.f2));
        statusText.setText(text);
        statusText.setClickable(true);

        // Example: a stored value of 3 shows the guide and raises the count to 4, after which the
        // guide is no longer shown.
        if (guideShowTimes <= 3) {
            bgImage.setVisibility(View.VISIBLE);
            guideShowTimes++;
        }
        scheduleScroll();
    }

    public final void initView() {
        ((HodaTitleBar) findViewById(R.id.a1a)).setListener(this::onTitleBarAction);

        statusText = findViewById(R.id.t7);
        statusText.setOnClickListener(this::onHintClick);

        firstResult = findViewById(R.id.xa);
        secondResult = findViewById(R.id.xb);
        thirdResult = findViewById(R.id.xc);

        bgImage = findViewById(R.id.n4);
        scrollView = findViewById(R.id.yc);

        // The guide image is loaded only when showReadyState may later make it visible.
        if (guideShowTimes <= 3) {
            HodaImageLoadUtil.loadResource(this, bgImage, R.mipmap.cx);
        }

        startLoading();
    }

    public boolean scrollPending = false;

    public final void scheduleScroll() {
        // Once scrollPending is set, later calls return without posting, so each activity instance
        // scrolls to the bottom at most once.
        if (scrollPending)
            return;

        scrollPending = true;
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Posts count 1, 2 and 3 at 500, 1300 and 2100 ms so the three views are revealed 800 ms
     * apart. At 2900 ms it hands the match to matchInfo, which runs onMultiAnchorsLoaded.
     */
    public final void showResultAnimation(HodaCallMatchResult match) {
        // Counts every match result. This value is what startLoading passes to hasDailyQuota.
        launchCount++;

        firstResult.postDelayed(this::revealFirst, 500);
        secondResult.postDelayed(this::revealSecond, 1300);
        thirdResult.postDelayed(this::revealThird, 2100);
        statusText.postDelayed(() -> publishResult(match), 2900);
    }

    private void revealFirst() {
        viewModel.getCount().postValue(1);
    }

    private void revealSecond() {
        viewModel.getCount().postValue(2);
    }

    private void revealThird() {
        viewModel.getCount().postValue(3);
    }

    private void publishResult(HodaCallMatchResult match) {
        viewModel.getMatchInfo().postValue(match);
    }

    /**
     * Runs after the no-match dialog is confirmed: it clears the timer, hides the three results
     * and returns to the ready state.
     */
    public final void resetMatch() {
        disposables.clear();
        resetResultViews();
        showReadyState();
    }

    public static void launch() {
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaMatchAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
