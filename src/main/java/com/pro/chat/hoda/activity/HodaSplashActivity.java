/*
 * Runs the app's entry screen. An instance that is not its task's root finishes at once, and no
 * network ends in a dialog; otherwise a stored auth token leads to fetchCommonData, while its
 * absence shows the login view. The login view offers Facebook, Google and account login over a
 * looping muted video. A provider result becomes HodaLoginParams for requestLogin, which stores
 * the returned token and then calls fetchCommonData. That fetch fills the shared account data,
 * starts the chat and RTC clients, and opens HodaMainActivity no sooner than two seconds after
 * creation. Back and home keys are swallowed until the login view appears.
 */
package com.pro.chat.hoda.activity;

import app.garnotia.chat.core.util.track.ActivityTracker;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.chat.hoda.videoplayer.widget.JZMediaSystemAssertFolder;
import com.chat.hoda.videoplayer.widget.JzStdAssert;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaCommonDataBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.enums.user.HodaUserSourceEnum;
import com.pro.chat.hoda.bean.params.HodaLoginParams;
import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.FacebookException;

import app.garnotia.api.CommonApi;
import app.garnotia.api.UserInfoApi;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.chat.message2.RongChatManager;
import app.module.common.core.rtc.RtcEngine;
import app.garnotia.util.AccountManager;
import app.garnotia.chat.core.util.AiHelpManager;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.ProductInfoUtil;
import app.garnotia.chat.core.util.stack.ActivityStack;
import app.store.HodaPrefs;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class HodaSplashActivity extends HodaBaseActivity {

    /**
     * Cleared only by showLoginView. While it is true, onKeyDown swallows BACK and HOME.
     */
    public boolean blockBack = true;
    /**
     * Non-null only once showLoginView has run, and onDestroy checks this to decide whether to
     * sign out of the providers.
     */
    public ConstraintLayout rootLayout;

    /**
     * Created by requestLogin. It is dismissed either on a refused or failed login or by
     * fetchCommonData's completion or error, so after a successful login it stays up through the
     * data fetch.
     */
    public LoadingDialog loadingDialog;
    public CallbackManager callbackManager;
    public GoogleSignInClient googleClient;
    /**
     * Captured when the activity object is constructed, and fetchCommonData measures the
     * two-second minimum splash time from here.
     */
    public final long startTime = System.currentTimeMillis();

    /**
     * Any value posted on "hd_user_count_login_suc" closes the splash.
     */
    private void onLoginSuccess(Object obj) {
        finish();
    }

    private void onFacebookClick(View v) {
        // Any current unexpired Facebook token is cleared first, so the login starts fresh.
        signOutFacebook();
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
    }

    private void onGoogleClick(View v) {
        // onActivityResult matches request code 1001 to route the result to handleGoogleResult.
        startActivityForResult(googleClient.getSignInIntent(), 1001);
    }

    public static void start() {
        Intent intent = new Intent(HodaApp.appContext, HodaSplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    /**
     * Drops the stored token before closing, so the next start shows the login view instead of
     * fetching data.
     */
    public final void clearSessionAndFinish() {
        HodaPrefs.clearAuthToken();
        finish();
    }

    public final void handleGoogleResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed. That exception is caught below
            // and only printed, so no login request is made and nothing is shown to the user.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            HodaLoginParams params = new HodaLoginParams();
            // Google logins send the ID token plus the account id as openId, whereas Facebook
            // logins send only the access token.
            params.setToken(account.getIdToken());
            params.setOpenId(account.getId());
            params.setSource(HodaUserSourceEnum.GOOGLE.getValue());
            params.setLang(AppUtils.getLanguage());
            params.setOsInfo(AppUtils.getOsInfo());

            requestLogin(params);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public final void initFacebookLogin() {
        // The callback manager only receives results through onActivityResult, so this must run
        // before any Facebook result can arrive.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String token = loginResult.getAccessToken().getToken();
                HodaLoginParams params = new HodaLoginParams();
                params.setToken(token);
                params.setSource(HodaUserSourceEnum.FACEBOOK.getValue());
                params.setLang(AppUtils.getLanguage());
                params.setOsInfo(AppUtils.getOsInfo());

                requestLogin(params);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    public final void initGoogleClient() {
        // R.string.hp is passed as the server client id that the requested ID token is issued for.
        // Without requestIdToken, getIdToken would return null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.hp))
                .requestEmail()
                .build();
        googleClient = GoogleSignIn.getClient(this, gso);
    }

    public final void initVideo(View root) {
        final JzStdAssert player = root.findViewById(R.id.qu);
        String videoPath = "hoda_splash_video.mp4";
        // The file name is handed to the player with JZMediaSystemAssertFolder as its media class,
        // at normal rather than full-screen size.
        player.setUp(videoPath, "", Jzvd.SCREEN_NORMAL,
                JZMediaSystemAssertFolder.class);

        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // Looping is set on the data source, and the player mutes itself each time playback
        // starts.
        player.jzDataSource.looping = true;
        player.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPlayStart() {
                player.mute();
            }

            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onPlayError() {

            }
        });
        player.post(() -> {
            player.startVideo();
        });
    }

    public final void fetchCommonData() {
        final String language = AppUtils.getLanguage();
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(CommonApi.class).getBasicData(language), new DisposableObserver<HodaBaseBean<HodaCommonDataBean>>() {
            // Set by onNext and read by onComplete. If onNext never runs, both flags keep these
            // defaults and the main screen is entered.
            public boolean tokenInvalid = false;
            public boolean canEnterMain = true;

            @Override
            public void onNext(HodaBaseBean<HodaCommonDataBean> bean) {
                if (bean.isSuccess()) {
                    // data.getBasicData() is dereferenced for the help info and the Rong key
                    // below, so a successful response must carry basic data.
                    HodaCommonDataBean data = bean.getData();

                    HodaUserInfo userInfo = data.getUserInfo();
                    AccountManager.getInstance().setProductInfoVo(data.getProductInfo());
                    AccountManager.getInstance().setUserInfo(userInfo);
                    AccountManager.getInstance().setBasicData(data.getBasicData());
                    AccountManager.getInstance().setCountryInfo(data.getCountryInfo());
                    AccountManager.getInstance().setGifts(data.getGifts());
                    AccountManager.getInstance().setBanners(data.getBanners());
                    ProductInfoUtil.buildProductTitles();

                    AiHelpManager.getInstance().setAiHelpInfo(data.getBasicData().getAiHelpInfo());

                    // Chat and RTC start only after the account data above is stored.
                    RongChatManager.init(HodaApp.appContext, data.getBasicData().getRongAppKey());
                    RtcEngine.getInstance().login();

                } else if (bean.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    // A token-invalid code skips the toast, and onComplete then shows the login
                    // view instead of entering the main screen.
                    tokenInvalid = true;
                } else {
                    // Any other failure blocks entry. onComplete then shows a dialog whose action
                    // clears the token and finishes.
                    canEnterMain = false;
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                ActivityStack.dismissDialogs();
                // The expired-token check runs before the flag handling, so navigateToLogin can be
                // called and the branches below still run.
                if (AccountManager.getInstance().isTokenExpired()) {
                    AppUtils.navigateToLogin(HodaSplashActivity.this, null);
                }

                // This dismisses the dialog that requestLogin left open.
                AppUtils.dismissDialog(loadingDialog);

                if (tokenInvalid) {
                    showLoginView();
                    return;
                }

                // The delay is 2000 ms minus the time since startTime, floored at 0. A response
                // after 500 ms waits 1500 ms more, and one after 2500 ms waits none.
                if (canEnterMain) {
                    // Keep the splash visible for at least two seconds
                    Disposable timer = Observable.timer(Math.max(2000L - (System.currentTimeMillis() - startTime), 0L), TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(v -> enterMain(v));
                    // The timer is kept in the inherited disposables collection.
                    disposables.add(timer);
                } else {
                    MessageDialog.showWithPositive(HodaSplashActivity.this, R.string.i2, () -> clearSessionAndFinish());
                }
            }

            // Opens the main screen and then removes the splash, so back does not return to it.
            private void enterMain(Long aLong) throws Exception {
                Intent intent = new Intent(HodaSplashActivity.this, HodaMainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Unreachable: the stored token stays for the next start
                AppUtils.dismissDialog(loadingDialog);
                MessageDialog.showWithPositive(HodaSplashActivity.this, R.string.ez, HodaSplashActivity.this::finish);
            }
        });
    }

    public final void signOutFacebook() {
        // Only an existing unexpired token triggers the logout, and any exception from it is
        // printed and ignored.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void signOutGoogle() {
        // Runs only when Google reports a last signed-in account and the client exists. It signs
        // out and then revokes access.
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            GoogleSignInClient client = googleClient;
            if (client != null) {
                try {
                    client.signOut().addOnCompleteListener(this, task -> {});
                    googleClient.revokeAccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void requestLogin(HodaLoginParams params) {
        // Each call puts a new dialog in the shared field.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(UserInfoApi.class).login(params), new DisposableObserver<HodaBaseBean<HodaAuthToken>>() {
            @Override
            public void onNext(HodaBaseBean<HodaAuthToken> authTokenHodaBaseBean) {
                if (authTokenHodaBaseBean.isSuccess()) {
                    HodaAuthToken authToken = authTokenHodaBaseBean.getData();
                    if (authToken != null) {
                        // A successful response with no data saves nothing, so any earlier token
                        // stays in place.
                        HodaPrefs.saveAuthToken(authToken);
                    }
                } else {
                    // A token kept from before must not carry on past a refused login
                    HodaPrefs.clearAuthToken();
                    AppUtils.dismissDialog(loadingDialog);
                    // The area-not-open code shows the enum's own text, and every other refusal
                    // shows R.string.i2; both end in clearSessionAndFinish.
                    if (authTokenHodaBaseBean.getCode() == HodaErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
                        MessageDialog.showTextWithNegative(HodaSplashActivity.this,
                                HodaErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc(),
                                HodaSplashActivity.this::clearSessionAndFinish);
                    } else {
                        MessageDialog.showWithPositive(HodaSplashActivity.this, R.string.i2, () -> clearSessionAndFinish());
                    }
                }
            }

            @Override
            public void onComplete() {
                // The stored token is checked rather than the response. A refused login, which
                // cleared the token, stops here, while a stored token leads on to fetchCommonData.
                if (HodaPrefs.getAuthToken() != null) {
                    fetchCommonData();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The login view stays, so the user can try again
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.showToast(R.string.h8);
            }
        });
    }

    public final void showLoginView() {
        // From here on, back and home keys reach the normal handling.
        blockBack = false;
        AnimatorSet animatorSet = new AnimatorSet();
        final ViewStub stub = findViewById(R.id.a00);
        // Making a ViewStub visible inflates it and replaces it in the layout, so a later call
        // finds no stub and skips this.
        if (stub != null) {
            stub.setVisibility(View.VISIBLE);
        }

        rootLayout = findViewById(R.id.s2);

        final String termsText = getString(R.string.i5);
        final String privacyText = getString(R.string.i6);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(termsText);
        // The terms span covers characters 0 to termsText.length(), which is the first appended
        // segment.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                HodaWebAct.start(termsText, AppConfig.TERMS_URL);
            }
        }, 0, termsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(getString(R.string.er));

        builder.append(privacyText);
        // The privacy span covers the last appended segment. With terms of 5 characters, a
        // separator of 3 and privacy text of 7, it runs from 8 to 15.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                HodaWebAct.start(privacyText, AppConfig.PRIVACY_POLICY_URL);
            }
        }, builder.length() - privacyText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView termsNotice = rootLayout.findViewById(R.id.sb);
        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        termsNotice.setMovementMethod(LinkMovementMethod.getInstance());
        termsNotice.setText(builder);

        // The inflated login layout fades from transparent to opaque over 1.5 s.
        animatorSet.playTogether(ObjectAnimator.ofFloat(rootLayout, "Alpha", 0f, 1f));
        animatorSet.setDuration(1500L);
        animatorSet.start();

        rootLayout.findViewById(R.id.s_).setOnClickListener(v -> onFacebookClick(v));
        rootLayout.findViewById(R.id.sa).setOnClickListener(v -> onGoogleClick(v));
        rootLayout.findViewById(R.id.s9).setOnClickListener(v -> HodaLoginAccountAct.launch());
        rootLayout.findViewById(R.id.vk).setOnClickListener(v -> {});

        // The Facebook and Google clients are set up only together with the login view, and
        // onActivityResult and signOutGoogle rely on that.
        initFacebookLogin();
        initGoogleClient();
        initVideo(rootLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data or a non-OK result returns before either provider sees it.
        if (data == null) return;
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleResult(task);
        } else {
            // callbackManager is set only in initFacebookLogin, so this branch relies on the login
            // view having been shown. super runs only on this branch.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc);

        // Exits when another activity already sits at the task's root; setContentView has already
        // run at that point.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Without network nothing is loaded, and the dialog's action finishes the activity.
        if (!AppUtils.checkNetwork(this)) {
            MessageDialog.showWithPositive(HodaSplashActivity.this, R.string.j2,
                    HodaSplashActivity.this::finish);
            return;
        }

        if (HodaPrefs.getAuthToken() == null) {
            showLoginView();
        } else {
            fetchCommonData();
        }

        // Runs on both the login path and the data path, but not after the no-network return.
        HodaPrefs.resetDailyPrefs(this);

        // Observed with this activity as the lifecycle owner.
        LiveEventBus.get("hd_user_count_login_suc").observe(this, obj -> onLoginSuccess(obj));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        // Sign-out runs only when the login view was shown.
        if (rootLayout != null) {
            signOutGoogle();
            signOutFacebook();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (blockBack && (keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Player errors while pausing or resuming are ignored.
            Jzvd.goOnPlayOnPause();
        } catch (Exception ignored){}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Jzvd.goOnPlayOnResume();
        } catch (Exception ignored){}
        ActivityTracker.track(this);
    }
}
