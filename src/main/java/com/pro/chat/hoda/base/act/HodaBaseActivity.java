package com.pro.chat.hoda.base.act;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;

import app.chat.message2.MessageSender;
import app.garnotia.client.core.util.ui.StatusBarUtil;

import h.b.k.b;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class HodaBaseActivity extends AppCompatActivity {

    public h.b.k.a disposables = new h.b.k.a();
    public ViewModelProvider viewModelProvider = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        StatusBarUtil.applyStatusBarStyle(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.e();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.n0() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().Y0();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button goes through the same back handling, and super's result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The observer is subscribed first and then cast to b. The observer passed in must also be a
     * b, or the cast throws ClassCastException after the subscription is already running.
     */
    public <T> void subscribeWithRetry(h.b.e_2<T> observable, h.b.o.a<T> observer) {
        observable.q(h.b.q.a.b())
                .g(h.b.j.b.a.a())
                .i(2L)
                .r(observer);
        b disposable = (b) observer;
        disposables.c(disposable);
    }


    /**
     * delay is in milliseconds.
     */
    public void finishAfterDelay(long delay) {
        b disposable = h.b.e_2.t(delay, TimeUnit.MILLISECONDS)
                .g(h.b.j.b.a.a())
                .m(this::finishSelf);
        disposables.c(disposable);

    }

    private void finishSelf(Long aLong) throws Exception {
        finish();
    }

    /**
     * The uid and answer are read from extra when the timer fires, not when this method is called.
     */
    public void sendDelayedReply(HodaMessageExtraResponse extra) {
        // The wait is 10 + nextInt(5) seconds, so 10 to 14 seconds inclusive.
        b disposable = h.b.e_2.t(10 + new Random().nextInt(5), TimeUnit.SECONDS)
                .g(h.b.j.b.a.a())
                .m(aLong -> MessageSender.sendTextMessage(extra.getUid(), extra.getAnswer()));
        disposables.c(disposable);
    }

    /**
     * The provider is built on first use and then reused, so repeated calls with the same class
     * return the same ViewModel for this activity.
     */
    public <T extends ViewModel> T getViewModel(Class<T> clazz) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }

        return viewModelProvider.get(clazz);
    }

}
