package app.blacklist;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pro.chat.hoda.bean.user.HodaBlackListResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BlackListViewModel extends ViewModel {
    public final Lazy blackListLive$delegate;
    public final Lazy loadingLive$delegate;
    public final Lazy repository$delegate;
    public final Lazy unblockLive$delegate;

    /**
     * Each member is built on first access through its Lazy. The default Kotlin lazy is
     * synchronized, so concurrent first reads still share one instance.
     */
    public BlackListViewModel() {
        this.blackListLive$delegate = LazyKt.lazy(BlackListLiveInit.INSTANCE);
        this.loadingLive$delegate = LazyKt.lazy(LoadingLiveInit.INSTANCE);
        this.unblockLive$delegate = LazyKt.lazy(UnblockLiveInit.INSTANCE);
        this.repository$delegate = LazyKt.lazy(RepositoryInit.INSTANCE);
    }

    public final MutableLiveData<Boolean> getLoading() {
        return (MutableLiveData) this.loadingLive$delegate.getValue();
    }

    public final MutableLiveData<HodaBlackListResult> getBlackList() {
        return (MutableLiveData) this.blackListLive$delegate.getValue();
    }

    /**
     * Results arrive asynchronously through the getBlackList and getLoading LiveData, not as a
     * return value.
     */
    public final void loadBlackList() {
        getRepository().fetchBlackList(getBlackList(), getLoading());
    }

    public final BlackListRepository getRepository() {
        return (BlackListRepository) this.repository$delegate.getValue();
    }

    public final MutableLiveData<Long> getUnblockResult() {
        return (MutableLiveData) this.unblockLive$delegate.getValue();
    }

    /**
     * On success the unblocked uid is posted to getUnblockResult.
     */
    public final void unblock(long uid) {
        getRepository().unblockUser(uid, getUnblockResult());
    }
}
