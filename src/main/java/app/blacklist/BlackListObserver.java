/*
 * Receives the blacklist response from BlackListRepository's request and writes the outcome into
 * two LiveData holders, the result list and a loading flag, posting to both so observers receive
 * values on the main thread.
 */
package app.blacklist;

import androidx.lifecycle.MutableLiveData;

import app.garnotia.util.AppUtils;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.user.HodaBlackListResult;

import io.reactivex.observers.DisposableObserver;

public final class BlackListObserver extends DisposableObserver<HodaBaseBean<HodaBlackListResult>> {
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<HodaBlackListResult> liveData;

    public BlackListObserver(MutableLiveData<Boolean> loading, MutableLiveData<HodaBlackListResult> liveData) {
        this.loading = loading;
        this.liveData = liveData;
    }

    @Override
    public void onNext(HodaBaseBean<HodaBlackListResult> t) {
        // Success posts the payload as it is, even when it is null; any other response only shows
        // the error message and leaves the list holder unchanged.
        if (t.isSuccess()) {
            this.liveData.postValue(t.getData());
        } else {
            AppUtils.showToast(R.string.h8);
        }
    }

    /**
     * Error and completion both post TRUE to end the loading; an error also shows the message.
     */
    @Override
    public void onError(Throwable e) {
        dispose();
        AppUtils.showToast(R.string.h8);
        this.loading.postValue(Boolean.TRUE);
    }

    @Override
    public void onComplete() {
        dispose();
        this.loading.postValue(Boolean.TRUE);
    }
}
