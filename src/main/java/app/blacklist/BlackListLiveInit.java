/*
 * Kotlin no-argument function that creates an empty LiveData for blacklist results;
 * BlackListViewModel passes its single INSTANCE to lazy, so the holder is made on first access.
 */
package app.blacklist;

import androidx.lifecycle.MutableLiveData;

import com.pro.chat.hoda.bean.user.HodaBlackListResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BlackListLiveInit extends Lambda<MutableLiveData<HodaBlackListResult>>
        implements Function0<MutableLiveData<HodaBlackListResult>> {
    public static final BlackListLiveInit INSTANCE = new BlackListLiveInit();

    public BlackListLiveInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<HodaBlackListResult> invoke() {
        return new MutableLiveData<>();
    }
}
