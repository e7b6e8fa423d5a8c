/*
 * Kotlin no-argument function that creates an empty LiveData of uids, used by BlackListViewModel
 * as the lazy initializer for unblock results.
 */
package app.blacklist;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnblockLiveInit extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
    public static final UnblockLiveInit INSTANCE = new UnblockLiveInit();

    public UnblockLiveInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
