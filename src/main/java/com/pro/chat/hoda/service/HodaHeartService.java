package com.pro.chat.hoda.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.params.HodaHeartbeatParams;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import java.util.concurrent.TimeUnit;

import app.garnotia.api.CommonApi;
import app.garnotia.util.AccountManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells the server that the user is online: while running it posts /report/heartbeat every
 * INTERVAL_SECONDS. The main screen starts it on resume for a signed-in user not in do-not-disturb
 * mode and stops it in onDestroy; turning do-not-disturb off starts it again.
 */
public class HodaHeartService extends Service {

    public static final long INTERVAL_SECONDS = 30;

    private Disposable timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startService runs on every resume of the main screen; the running timer is kept.
        if (timer == null) {
            CommonApi api = HodaRetrofitUtil.getInstance().create(CommonApi.class);
            String appInfo = getAppInfo();
            timer = Observable.interval(0, INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                    // A failed beat is skipped; the next tick sends again.
                    .flatMap(tick -> api.sendHeartbeat(createParams(appInfo))
                            .onErrorResumeNext(Observable.empty()))
                    .subscribe(result -> {
                    }, error -> {
                    });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    private HodaHeartbeatParams createParams(String appInfo) {
        HodaUserInfo user = AccountManager.getInstance().getUserInfo();
        HodaHeartbeatParams params = new HodaHeartbeatParams();
        params.setRole(user == null ? null : user.getRole());
        params.setOnline(HodaOnlineEnum.ONLINE.getValue());
        params.setAppInfo(appInfo);
        return params;
    }

    /**
     * The package name and version name, e.g. "com.pro.chat.hoda 1.0".
     */
    private String getAppInfo() {
        try {
            return getPackageName() + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getPackageName();
        }
    }
}
