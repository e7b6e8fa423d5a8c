/*
 * Shows a dialog with a transparent background from a given layout and closes it by itself after a
 * set number of seconds. onCreate starts an RxJava timer whose callback dismisses the dialog on
 * the main thread, and dismiss clears that timer. Because dismiss nulls the disposable container,
 * each instance is meant for one showing.
 */
package app.garnotia.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.pro.chat.hoda.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 支持倒计时的对话框，超时后自动关闭
 */
public class CountdownDialog extends Dialog {
    public Activity activity;

    public int layoutRes;
    public int timeoutSeconds;
    public CompositeDisposable disposables = new CompositeDisposable();

    public CountdownDialog(Activity activity, int layoutResID, int timeoutSeconds) {
        // Uses the R.style.gs theme.
        super(activity, R.style.gs);
        this.activity = activity;
        this.layoutRes = layoutResID;
        this.timeoutSeconds = timeoutSeconds;
    }

    // 倒计时超时
    private void onTimeout(Long tick) throws Exception {
        // Dismisses only while the activity is alive, so the dialog window is not touched after
        // its activity is finishing or destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
        }
    }

    /**
     * Every close path, including the timeout and a user cancel, ends here; clearing the
     * disposables stops a pending timer, and nulling them and the activity drops references to
     * both.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        setCancelable(true);
        Window win = getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);

        // 倒计时
        Disposable timer = Observable.timer(timeoutSeconds, TimeUnit.SECONDS)
                //指定一个观察者在哪个调度器上观察这个Observable。
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout);
        // Keeping the timer here lets dismiss cancel it; it fires once after timeoutSeconds, at
        // once for zero, and runs onTimeout on the main thread.
        disposables.add(timer);
    }
}
