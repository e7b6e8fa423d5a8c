/*
 * Kotlin no-argument function used as a lazy initializer; each invoke builds a new UserShowApi
 * from the Retrofit instance the utility returns.
 */
package app.blacklist;

import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.garnotia.api.UserShowApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiInit extends Lambda<UserShowApi> implements Function0<UserShowApi> {
    public static final ApiInit INSTANCE = new ApiInit();

    public ApiInit() {
        super(0);
    }

    @Override
    public final UserShowApi invoke() {
        return HodaRetrofitUtil.getInstance().create(UserShowApi.class);
    }
}
