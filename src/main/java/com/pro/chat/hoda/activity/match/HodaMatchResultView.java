/*
 * Shows one match result as a card that flips between a still front image and a muted video
 * preview, and lets the user start a paid video call or block the matched user. showMatch marks
 * the view active, prepares the player through setupPlayer and flips the video container into
 * view; once the player is prepared and the view is still active, revealCoverAnimated uncovers the
 * video and shows the call button. hideMatch reverses this after a playback error, playback
 * completion or a confirmed block, and the active flag keeps it to one run per showMatch. The call
 * button's visibility doubles as a gate: call and video taps, and block confirmation, do nothing
 * unless it is visible.
 */
package com.pro.chat.hoda.activity.match;

import app.garnotia.util.screen.ScreenUtil;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.match.video.HodaAliyunRenderView;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.call.HodaUserMatch;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.res.StyleableIds;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.ui.block.BlockUserDialog;
import app.garnotia.util.AppUtils;
import app.garnotia.util.AccountManager;

public class HodaMatchResultView extends RelativeLayout {

    public RelativeLayout videoContainer;
    public ImageView avatarImage, coverImage, statusIcon, frontImage, statusBadge;
    public View loadingView, callButton;
    /**
     * Pixel width of one grid cell, used to request a resized avatar image in setupPlayer.
     */
    public int itemWidth;
    /**
     * True from showMatch until the next hideMatch; the prepared callback and hideMatch both check
     * it so late player events on a hidden card are ignored.
     */
    public boolean active = false;
    public HodaAliyunRenderView player;


    public HodaMatchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaMatchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.g_, this, true);

        // Index 0 of the rounded styleable defaults to false, so the rs view is only shown when
        // the layout attribute asks for it; the TypedArray is recycled before use of the value.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.attrsRounded);
        final boolean rounded = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();
        findViewById(R.id.rs).setVisibility(rounded ? View.VISIBLE : View.GONE);
        bindViews();

    }

    public final void bindViews() {
        statusIcon = findViewById(R.id.rp);
        statusBadge = findViewById(R.id.ro);
        frontImage = findViewById(R.id.a6o);
        callButton = findViewById(R.id.se);
        loadingView = findViewById(R.id.a3r);
        videoContainer = findViewById(R.id.xx);
        coverImage = findViewById(R.id.s8);
        player = findViewById(R.id.a7b);
        avatarImage = findViewById(R.id.nd);

        final int paddingHorizontal = 30;
        final int paddingMargins = ScreenUtil.dpToPx(getContext(), paddingHorizontal);
        // Screen width minus 30 dp of margins, split evenly across the grid; for example a 1080 px
        // screen at density 3.0 loses 90 px, and with a grid of 2 each cell is (1080 - 90) / 2 =
        // 495 px.
        itemWidth = (HodaApp.screenWidth - paddingMargins) / HodaUserShowBean.GRID_NUM;
        HodaImageLoadUtil.loadResource(getContext(), coverImage, R.mipmap.bv);
        setCameraDistances();

    }

    public final void setCameraDistances() {
        int distance = 8000;
        // Camera distance scales with density so the flip looks the same on every screen; at
        // density 3.0 it is 3.0 * 8000 = 24000, which keeps the rotated views from being distorted
        // or clipped during the Y-axis flip.
        float scale = getResources().getDisplayMetrics().density * distance;
        frontImage.setCameraDistance(scale);
        videoContainer.setCameraDistance(scale);
    }

    private void onCallButtonClicked(HodaUserMatch match, View view) {
        startVideoCall(match);
    }

    private void onVideoClicked(HodaUserMatch match, View view) {
        startVideoCall(match);
    }

    /**
     * Opens the block dialog straight away; only a confirmation while the call button is still
     * visible hides the card, with the cover fading out.
     */
    private void onProfileClicked(HodaUserMatch match, View view) {
        BlockUserDialog.showBlockDialog(getContext(), match.getUid(), false, new BlockUserDialog.BlockDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (callButton.getVisibility() != View.VISIBLE) {
                    return;
                }
                hideMatch(true);

            }
        });
    }

    public final void startVideoCall(HodaUserMatch match) {
        // A hidden call button means the video was not revealed yet, the card is already hidden,
        // or a call was already started, so repeated taps cannot start a second call.
        if (callButton.getVisibility() != View.VISIBLE) return;

        final long DIAMOND_REQUIRED = 60;
        final long userBalance = AccountManager.getInstance().getUserInfo().getBalance();

        // With 60 diamonds required, a balance of 59 vibrates and opens the purchase dialog, while
        // 60 lets the call go ahead.
        if (userBalance < DIAMOND_REQUIRED) {
            // Vibration pattern: wait 200 ms, vibrate 200 ms, pause 200 ms, vibrate 200 ms; the
            // repeat index -1 plays it once.
            final long[] patternMs = {200, 200, 200, 200};
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(patternMs, -1);
            DiamondPurchaseDialog
                    .show((Activity) getContext(), R.string.e9);
            return;
        }
        // Hiding the button before launching the call closes the gate checked at the top of this
        // method.
        callButton.setVisibility(View.INVISIBLE);
        HodaVideoCallerAct.startCall(getContext(),
                HodaOnlineEnum.ONLINE.getValue(),
                match.getUid(), match.getAvatar(), match.getNickName(),
                match.getAge(), match.getGender(), "");
    }

    private void stopVideo() {
        player.stop();
    }

    public void resetIcons() {
        statusIcon.setImageResource(R.mipmap.d1);
        statusBadge.setVisibility(View.GONE);
        frontImage.setImageResource(R.mipmap.cz);
    }

    public void showIcons() {
        statusIcon.setImageResource(R.mipmap.d2);
        statusBadge.setVisibility(View.VISIBLE);
        frontImage.setImageResource(R.mipmap.cy);
    }

    /**
     * Resets the card for a new match, builds the player pipeline and rebinds every click handler
     * to this match, so stale listeners from an earlier match are replaced.
     */
    public void setupPlayer(HodaUserMatch match) {
        loadingView.setVisibility(View.INVISIBLE);
        final String avatarUrl = AppUtils.resizeImageUrl(match.getAvatar(), itemWidth);
        HodaImageLoadUtil.loadImage(getContext(), avatarUrl, avatarImage);
        coverImage.setVisibility(View.VISIBLE);
        // 初始化播放器
        player.init(getContext());
        player.setLoop(false);
        player.setAutoPlay(true);
        player.setLoop(false);
        player.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        player.configure(true);

        // 设置播放器的回调
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                hideMatch(true);
                player.pause();
            }
        });

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Player callbacks are posted onto the view's thread before touching views; the
                // active check drops a prepare that finishes after hideMatch already ran.
                player.post(() -> {
                    if (!active) {
                        return;
                    }
                    revealCoverAnimated();
                    player.start();
                });
            }
        });

        // 播放完成时，隐藏匹配结果
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // On normal completion the cover is left as it is (no overlay fade), unlike the
                // error and block paths.
                hideMatch(false);
                player.pause();
            }

        });

        // 设置播放源
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(match.getVideoUrl());
        player.setDataSource(urlSource);
        player.setSurfaceType(HodaAliyunRenderView.SurfaceType.SURFACE_VIEW);
        player.setMute(true);
        callButton.setOnClickListener(v -> onCallButtonClicked(match, v));
        findViewById(R.id.a6n).setOnClickListener(v -> onVideoClicked(match, v));
        findViewById(R.id.ha).setOnClickListener(v -> onProfileClicked(match, v));
    }

    public void pauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Each call loads fresh animations, shows the loading view and avatar again, hides the call
     * button and pauses playback, then flips the video container out and the front image in.
     */
    public synchronized void hideMatch(boolean withOverlayFade) {
        // The early return makes repeated calls from error, completion and block confirmation
        // harmless.
        if (!active) return;
        active = false;
        resetIcons();
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.aj);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.an);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores full opacity once the fade ends so the button is not left faded when
                // revealCoverAnimated shows it again.
                callButton.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        loadingView.setAnimation(slideDownAnimation);

        avatarImage.setAnimation(slideDownAnimation);
        // The fade only plays when the button is on screen; otherwise alpha is reset directly so
        // the next reveal starts opaque.
        if (callButton.getVisibility() == View.VISIBLE) {
            callButton.setAnimation(fadeOutAnimation);
        } else {
            callButton.setAlpha(1);
        }
        callButton.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(VISIBLE);
        if (withOverlayFade) {
            coverImage.setAnimation(fadeOutAnimation);
            coverImage.setVisibility(INVISIBLE);
        }
        player.pause();
        AnimatorSet flipOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.anim.aq);
        AnimatorSet flipIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.anim.ap);
        flipIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                avatarImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the container's rotation after the flip, even when cancelled, lets the
                // next showMatch flip it from a neutral angle.
                videoContainer.setRotationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                videoContainer.setRotationY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        flipOut.setTarget(videoContainer);
        flipIn.setTarget(frontImage);
        flipOut.start();
        flipIn.start();

    }

    /**
     * Fades the cover and avatar off the playing video and brings in the call button, which opens
     * the gate used by the click handlers.
     */
    public final void revealCoverAnimated() {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.an);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Alpha is set back to 1 after the fade so these views are fully visible when
                // hideMatch or setupPlayer shows them again.
                coverImage.setAlpha(1);
                avatarImage.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.aj);
        coverImage.setAnimation(fadeOutAnimation);
        avatarImage.setAnimation(fadeOutAnimation);
        callButton.setAnimation(slideDownAnimation);
        callButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.INVISIBLE);
        avatarImage.setVisibility(View.INVISIBLE);
    }

    public void showMatch(HodaUserMatch match) {
        // Set before setupPlayer so the prepared callback, which checks this flag, lets the reveal
        // and playback go ahead.
        active = true;
        videoContainer.setVisibility(View.VISIBLE);
        setupPlayer(match);
        AnimatorSet flipOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.anim.aq);
        AnimatorSet flipIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.anim.ap);
        flipIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                avatarImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Mirrors hideMatch: the front image's rotation is reset after flipping out so a
                // later hideMatch can flip it back in cleanly.
                frontImage.setRotationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                frontImage.setRotationY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        flipOut.setTarget(frontImage);
        flipIn.setTarget(videoContainer);
        flipOut.start();
        flipIn.start();
    }

}
