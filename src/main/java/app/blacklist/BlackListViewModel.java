/*
 * Holds the blacklist screen's state: three LiveData holders and a repository, each built lazily
 * by its Init singleton on the first getter call. loadBlackList fills the list and loading
 * holders, and unblock posts the removed uid to the unblock holder. Observers must read the
 * holders through the getters to share the instances the requests write to.
 */
package app.blacklist;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pro.chat.hoda.bean.user.HodaBlackListResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BlackListViewModel extends ViewModel {
    public final Lazy blackListLive;
    public final Lazy loadingLive;
    public final Lazy repository;
    public final Lazy unblockLive;

    public BlackListViewModel() {
        this.blackListLive = LazyKt.lazy(BlackListLiveInit.INSTANCE);
        this.loadingLive = LazyKt.lazy(LoadingLiveInit.INSTANCE);
        this.unblockLive = LazyKt.lazy(UnblockLiveInit.INSTANCE);
        this.repository = LazyKt.lazy(RepositoryInit.INSTANCE);
    }

    public final MutableLiveData<Boolean> getLoading() {
        return (MutableLiveData) this.loadingLive.getValue();
    }

    public final MutableLiveData<HodaBlackListResult> getBlackList() {
        return (MutableLiveData) this.blackListLive.getValue();
    }

    public final void loadBlackList() {
        getRepository().fetchBlackList(getBlackList(), getLoading());
    }

    public final BlackListRepository getRepository() {
        return (BlackListRepository) this.repository.getValue();
    }

    public final MutableLiveData<Long> getUnblockResult() {
        return (MutableLiveData) this.unblockLive.getValue();
    }

    /**
     * Only a confirmed unblock posts the uid; the list holder is not reloaded here.
     */
    public final void unblock(long uid) {
        getRepository().unblockUser(uid, getUnblockResult());
    }
}
