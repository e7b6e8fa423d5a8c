/*
 * Handles the unblock response for one uid, posting that uid to the caller's LiveData when the
 * server confirms and showing an error message otherwise.
 */
package app.blacklist;

import androidx.lifecycle.MutableLiveData;

import app.garnotia.util.AppUtils;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;

import io.reactivex.observers.DisposableObserver;

public final class UnblockObserver extends DisposableObserver<HodaBaseBean<Boolean>> {
    public final MutableLiveData<Long> liveData;
    public final long uid;

    public UnblockObserver(MutableLiveData<Long> liveData, long uid) {
        this.liveData = liveData;
        this.uid = uid;
    }

    @Override
    public void onNext(HodaBaseBean<Boolean> t) {
        // Both a success flag and a payload of exactly TRUE are needed; a FALSE or null payload
        // shows the message instead.
        if (t.isSuccess()) {
            Boolean data = t.getData();
            if (Boolean.TRUE.equals(data)) {
                this.liveData.postValue(Long.valueOf(this.uid));
                return;
            }
        }
        AppUtils.showToast(R.string.h8);
    }

    @Override
    public void onError(Throwable e) {
        // An error disposes without a message or a post, so the caller's LiveData stays unchanged.
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
