/*
 * Sends the two blacklist requests through a lazily created UserShowApi, running each on RxJava's
 * io scheduler with results delivered on the main thread, and routes the responses into
 * caller-supplied LiveData through UnblockObserver or BlackListObserver.
 */
package app.blacklist;

import androidx.lifecycle.MutableLiveData;

import app.garnotia.api.UserShowApi;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.user.HodaBlackListResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BlackListRepository {
    public final Lazy apiLazy;

    public BlackListRepository() {
        this.apiLazy = LazyKt.lazy(ApiInit.INSTANCE);
    }

    public final UserShowApi getApi() {
        return (UserShowApi) this.apiLazy.getValue();
    }

    public final void unblockUser(long uid, MutableLiveData<Long> liveData) {
        // retry(1) resubscribes once after an error, so the request can be sent up to twice before
        // the observer's onError runs.
        Observable<HodaBaseBean<Boolean>> source = getApi().updateBlackList(uid, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (source != null) {
            Observable<HodaBaseBean<Boolean>> chained = source.retry(1L);
            if (chained != null) {
                chained.subscribe(new UnblockObserver(liveData, uid));
            }
        }
    }

    public final void fetchBlackList(MutableLiveData<HodaBlackListResult> liveData, MutableLiveData<Boolean> onHideLoading) {
        Observable<HodaBaseBean<HodaBlackListResult>> source = getApi().loadBlackList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (source != null) {
            Observable<HodaBaseBean<HodaBlackListResult>> chained = source.retry(1L);
            if (chained != null) {
                // The observer takes the loading holder first and the list holder second, the
                // reverse of this method's parameter order.
                chained.subscribe(new BlackListObserver(onHideLoading, liveData));
            }
        }
    }
}
