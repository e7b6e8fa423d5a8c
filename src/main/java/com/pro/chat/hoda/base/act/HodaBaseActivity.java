/*
 * Gives every subclass screen shared RxJava plumbing and navigation behaviour. subscribeWithRetry,
 * finishAfterDelay and sendDelayedReply all add their subscriptions to one CompositeDisposable,
 * and onDestroy clears it, so pending work stops with the activity. Back presses and the toolbar
 * home button pop the fragment back stack before the default back action runs. getViewModel lazily
 * builds one ViewModelProvider for this activity.
 */
package com.pro.chat.hoda.base.act;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;

import app.chat.message2.MessageSender;
import app.garnotia.util.screen.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class HodaBaseActivity extends AppCompatActivity {

    /**
     * Holds each subscription started by the helpers below; it is public, so subclasses can add
     * their own to the same container.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public ViewModelProvider viewModelProvider = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume, so the status bar style is restored when the user returns from
        // another screen.
        ScreenUtil.applyStatusBarStyle(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every held subscription, so a timer that has not fired yet will neither
        // finish the activity nor insert a reply after destruction.
        disposables.clear();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // With fragments on the back stack, back pops one entry instead of leaving; two entries
        // take two presses before the default action runs.
        if (manager.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is treated as back, then the item still goes to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The observer is subscribed first and then added to disposables, which onDestroy clears.
     */
    public <T> void subscribeWithRetry(Observable<T> observable, DisposableObserver<T> observer) {
        // Work runs on an io thread and results arrive on the main thread. retry(2L) resubscribes
        // after at most two errors, so the source runs up to three times before onError reaches
        // the observer.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        disposables.add(observer);
    }


    /**
     * delay is in milliseconds, so 300 closes the activity about 0.3 s later unless it is
     * destroyed first.
     */
    public void finishAfterDelay(long delay) {
        Disposable disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishSelf);
        disposables.add(disposable);

    }

    /**
     * Has the Consumer<Long> shape that subscribe expects; the timer's tick value is ignored.
     */
    private void finishSelf(Long aLong) throws Exception {
        finish();
    }

    public void sendDelayedReply(HodaMessageExtraResponse extra) {
        // nextInt(5) gives 0 to 4, so the reply is inserted after 10 to 14 whole seconds, with the
        // uid and answer read from extra when the timer fires.
        Disposable disposable = Observable.timer(10 + new Random().nextInt(5), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> MessageSender.insertIncomingText(extra.getUid(), extra.getAnswer()));
        disposables.add(disposable);
    }

    /**
     * The provider is created on the first call and reused; asking twice for the same class
     * returns the same instance while this activity's ViewModelStore lives.
     */
    public <T extends ViewModel> T getViewModel(Class<T> clazz) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }

        return viewModelProvider.get(clazz);
    }

}
