/*
 * Kotlin no-argument function that creates an empty Boolean LiveData, used by BlackListViewModel
 * as the lazy initializer for its loading holder.
 */
package app.blacklist;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadingLiveInit extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final LoadingLiveInit INSTANCE = new LoadingLiveInit();

    public LoadingLiveInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
