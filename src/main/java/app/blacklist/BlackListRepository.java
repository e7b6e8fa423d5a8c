package app.blacklist;

import androidx.lifecycle.MutableLiveData;

import app.garnotia.api.UserShowApi;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.user.HodaBlackListResult;

import h.b.e_2;
import h.b.j.b.a;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BlackListRepository {
    public final Lazy apiLazy;

    /**
     * The API client is created on the first getApi call, not in the constructor.
     */
    public BlackListRepository() {
        this.apiLazy = LazyKt.lazy(ApiInit.INSTANCE);
    }

    public final UserShowApi getApi() {
        Object value = this.apiLazy.getValue();
        return (UserShowApi) value;
    }

    public final void unblockUser(long uid, MutableLiveData<Long> liveData) {
        e_2<HodaBaseBean<Boolean>> source = getApi().updateBlackList(uid, 1).q(h.b.q.a.b()).g(a.a());
        // If any step of the chain yields null, nothing is subscribed and the LiveData never
        // receives a value.
        if (source != null) {
            e_2<HodaBaseBean<Boolean>> chained = source.i(1L);
            if (chained != null) {
                chained.a(new UnblockObserver(liveData, uid));
            }
        }
    }

    /**
     * Loading receives TRUE when the request ends, whether it completes or fails; see
     * BlackListObserver.
     */
    public final void fetchBlackList(MutableLiveData<HodaBlackListResult> liveData, MutableLiveData<Boolean> onHideLoading) {
        e_2<HodaBaseBean<HodaBlackListResult>> source = getApi().loadBlackList().q(h.b.q.a.b()).g(a.a());
        if (source != null) {
            e_2<HodaBaseBean<HodaBlackListResult>> chained = source.i(1L);
            if (chained != null) {
                chained.a(new BlackListObserver(onHideLoading, liveData));
            }
        }
    }
}
