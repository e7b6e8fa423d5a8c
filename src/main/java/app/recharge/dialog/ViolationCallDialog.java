/*
 * Confirmation dialog with an on/off option. When the option is on, confirming first saves it to
 * the server. Clicks are debounced by clickEnabled. The option flag is flipped by either the image
 * or the text and is shown by swapping the image. With the option on, confirm runs
 * reportViolation, and the listener fires only once the request ends, whether it succeeds or
 * fails. Dismissing clears the pending request.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.garnotia.api.CommonApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ViolationCallDialog extends Dialog {

    public ConfirmListener listener;

    /**
     * Starts on, so confirming without toggling saves the option "1".
     */
    public boolean optionOn = true;

    /**
     * Set false on the first close or confirm click so that repeat taps are ignored until a path
     * sets it back.
     */
    public boolean clickEnabled = true;

    public CompositeDisposable disposables = new CompositeDisposable();
    public ImageView imageView;
    public View closeView;
    public View cancelButton;

    public static void show(Activity activity, ConfirmListener listener) {
        ViolationCallDialog dialog = new ViolationCallDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }

    public ViolationCallDialog(Context context) {
        super(context, R.style.gu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gh);
        //设置窗口背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void initViews() {
        imageView = findViewById(R.id.p3);
        closeView = findViewById(R.id.h4);
        cancelButton = findViewById(R.id.hf);
        closeView.setOnClickListener(this::onCloseClick);
        cancelButton.setOnClickListener(this::onConfirmClick);
        imageView.setOnClickListener(this::onToggleImageClick);
        findViewById(R.id.a2k).setOnClickListener(this::onToggleTextClick);
    }

    private void onCloseClick(View view) {
        if (clickEnabled == false) return;
        // Close never calls the listener and leaves clickEnabled false.
        clickEnabled = false;
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (clickEnabled == false) return;
        clickEnabled = false;

        // The listener must be set, since show() sets it, before confirm is tapped; both branches
        // call it without a null check.
        if (optionOn) {
            reportViolation("1");
        } else {
            listener.onConfirm();
            dismiss();
            clickEnabled = true;
        }
    }

    /**
     * Each call flips the flag and shows image fy when off and fz when on, so the image and text
     * taps stay in step.
     */
    public final synchronized void toggleOption() {
        optionOn = !optionOn;
        if (optionOn) {
            imageView.setImageResource(R.mipmap.fz);
        } else {
            imageView.setImageResource(R.mipmap.fy);
        }
    }

    private void onToggleTextClick(View view) {
        toggleOption();
    }

    private void onToggleImageClick(View view) {
        toggleOption();
    }

    /**
     * The response body in onNext is ignored. Both onError and onComplete re-enable clicks and, if
     * the dialog is still showing, confirm and dismiss, so the listener fires whatever the
     * outcome.
     */
    public final void reportViolation(String option) {
        subscribe(HodaRetrofitUtil.getInstance().create(CommonApi.class).savePref("violation_call_options", option),
                new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        clickEnabled = true;
                        if (isShowing() == false) return;
                        listener.onConfirm();
                        dismiss();
                    }

                    @Override
                    public void onComplete() {
                        clickEnabled = true;
                        if (isShowing() == false) return;
                        listener.onConfirm();
                        dismiss();
                    }

                    @Override
                    public void onNext(HodaBaseBean<Boolean> result) {
                    }
                });
    }

    public final <T> void subscribe(Observable<T> emitter, DisposableObserver<T> observer) {
        // Subscribes on the io scheduler and delivers on the main thread. retry(2) resubscribes up
        // to twice, so a failing request is tried 3 times before onError.
        emitter.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        disposables.add((Disposable) observer);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing disposes the pending request, so its observer receives no further callbacks
        // after dismissal.
        disposables.clear();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
