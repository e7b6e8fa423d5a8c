package com.pro.chat.hoda.utils;

import com.pro.chat.hoda.bean.user.HodaAuthToken;

import app.garnotia.util.AppConfig;
import app.garnotia.util.JsonUtil;
import app.store.HodaPrefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's REST API. Each request carries the stored token in the
 * "token" header. Its host is AppConfig.baseUrl(): runs and tests point the app at the stand-in
 * server on this machine with the system property hoda.baseUrl.
 */
public final class HodaRetrofitUtil {

    private static HodaRetrofitUtil instance;

    private final Retrofit retrofit;

    private HodaRetrofitUtil(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    HodaAuthToken token = HodaPrefs.getAuthToken();
                    if (token != null && token.getAccessToken() != null) {
                        request.header("token", token.getAccessToken());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(JsonUtil.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized HodaRetrofitUtil getInstance() {
        String baseUrl = AppConfig.baseUrl();
        if (instance == null || !instance.retrofit.baseUrl().toString().startsWith(baseUrl)) {
            instance = new HodaRetrofitUtil(baseUrl);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
