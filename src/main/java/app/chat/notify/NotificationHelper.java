package app.chat.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.bean.user.HodaRemoteUserInfo;

import app.chat.message2.RongChatManager;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.store.HodaDatabase;

import e.h.e.j_2;
import e.h.e.m_2;

import g.c.a.b;
import g.c.a.t.l.g_2;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 后台消息展示
 */
public class NotificationHelper {

    @SuppressLint("StaticFieldLeak")
    public static m_2 notificationManager;
    /**
     * Uids already used for a user show notification. Entries are only added here, so each uid is
     * picked at most once.
     */
    public static final Map<Long, String> pushedUserIds = new HashMap<>();
    public static final h.b.k.a disposables = new h.b.k.a();
    /**
     * guideIndex, rechargeIndex and showIndex rotate through their tip arrays modulo the array
     * length.
     */
    public static int guideIndex = 0;
    public static int rechargeIndex = 0;
    public static int showIndex = 0;
    /**
     * Incremented by every shouldSkip call, including skipped ones. This gives each PendingIntent
     * a new request code, so it does not update an earlier notification's intent.
     */
    public static int requestCode = 0;

    /**
     * 当前APP是否处于前台
     */
    public static boolean isAppForeground() {
        // The app counts as in the foreground while at least one activity is started.
        return hasStartedActivities();
    }

    public static int getRequestCode() {
        return requestCode;
    }

    public static j_2.e_2 configureBuilder(j_2.e_2 builder) {
        return setReminderGroup(builder);
    }

    public static m_2 getNotificationManager() {
        return notificationManager;
    }

    public static Map getPushedUsers() {
        return pushedUserIds;
    }

    public static int nextShowIndex() {
        // Post-increment returns the value before advancing.
        return showIndex++;
    }

    /**
     * 推送通知开关
     */
    public static boolean isNotificationEnabled(Context context) {
        // Created lazily from the application context. Until this runs, cancelAll does nothing and
        // the guide and recharge paths have no manager.
        if (notificationManager == null) {
            notificationManager = m_2.c(context.getApplicationContext());
        }

        return notificationManager.a();
    }

    public static void cancelAll() {
        if (notificationManager != null) {
            notificationManager.b();
        }
    }

    /**
     * 选取第一个尚未推送过的用户
     */
    public static HodaUserShowBean pickUnpushedUserShow() {
        HodaUserShowBean pickedUserShow = null;
        HodaUserShowResult userShowResult = AccountManager.getInstance().getUserShowResult();
        if (userShowResult != null && !AppUtils.isEmpty(userShowResult.getUserShows())) {
            for (HodaUserShowBean item : userShowResult.getUserShows()) {
                if (pushedUserIds.containsKey(item.getUid())) {
                    continue;
                }
                pickedUserShow = item;
                break;
            }
        }

        return pickedUserShow;
    }

    /**
     * 显示消息提醒
     */
    public static void showMessageNotification(final Context context, final Message message) {
        if (shouldSkip(context)) {
            return;
        }

        final String userId = RongChatManager.restoreUserId(message.getTargetId());
        if (TextUtils.isEmpty(userId) || "100001".equals(userId)) {
            return;
        }

        final String summary = MessageSummary.buildSummary(message.getContent(), userId);
        HodaRemoteUserInfo remoteUserInfo = HodaDatabase.findRemoteUserByUid(userId);
        if (remoteUserInfo == null || TextUtils.isEmpty(remoteUserInfo.getAvatar())) {
            return;
        }

        final String nickName = remoteUserInfo.getNickName();
        final String avatar = remoteUserInfo.getAvatar();
        final String avatarFrameId = remoteUserInfo.getAvatarFrameId();
        final String title = context.getString(R.string.fz);
        final String text = context.getString(R.string.fv);
        b.u(context).f()
                .D0(AppUtils.getResizedImageUrl(avatar, 150))
                .v0(new g_2<Bitmap>() {
                    @Override
                    public void b(Bitmap resource, g.c.a.t.m.d_2<? super Bitmap> transition) {
                        if (isAppForeground()) {
                            return;
                        }

                        j_2.c style = new j_2.c();
                        style.i(nickName);
                        style.h(summary);

                        Intent intent = new Intent(context, HodaMessageChatAct.class);
                        intent.putExtra("hdRemoteUid", userId)
                                .putExtra("hdPortrait", avatar)
                                .putExtra("hdNikeName", nickName)
                                .putExtra("hdAvatarFrameId", avatarFrameId);
                        // On SDK 31 and above a mutability flag is required, so FLAG_IMMUTABLE is
                        // used there. Below that, FLAG_UPDATE_CURRENT is used.
                        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, NotificationHelper.getRequestCode(), intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                        Context appContext = context.getApplicationContext();
                        String channelId = "messageChannelId";
                        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
                        j_2.e_2 builder = new j_2.e_2(appContext, channelId);
                        builder.f(true);
                        builder.s(style);
                        builder.l(nickName);
                        builder.k(summary);
                        builder.r(R.mipmap.ce);
                        builder.o(resource);
                        builder.j(notifyPendingIntent);
                        builder.m(Notification.PRIORITY_LOW);
                        builder.i(e.h.f.a.b(context.getApplicationContext(), R.color.b4));
                        builder.q(0);
                        builder.u(1);
                        builder = configureBuilder(builder);
                        Notification notification = builder.b();
                        // The sender's uid is the notification id, so a newer message from the
                        // same user replaces the older one. The uid must parse as an int, or
                        // Integer.parseInt throws.
                        getNotificationManager().e(Integer.parseInt(userId), notification);
                    }
                });
    }

    /**
     * requestCode is advanced before any check. Calling isNotificationEnabled first also
     * guarantees that notificationManager exists for every caller that gets past this method.
     */
    public static boolean shouldSkip(Context context) {
        requestCode++;

        if (!isNotificationEnabled(context)) {
            return true;
        }

        if (hasStartedActivities()) {
            return true;
        }

        // Assumes getLoginResult is not null.
        return AccountManager.getInstance().getLoginResult().isAppReviewMode();
    }

    public static boolean hasStartedActivities() {
        return HodaApp.startedActivityCount.get() > 0;
    }

    /**
     * Android 6.0 及以上时设置 "reminder"
     */
    public static j_2.e_2 setReminderGroup(j_2.e_2 builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.g("reminder");
        }
        return builder;
    }

    /**
     * 显示达人头像通知
     */
    public static void showUserShowNotification(final Context context) {
        if (shouldSkip(context)) {
            return;
        }

        final HodaUserShowBean userShow = pickUnpushedUserShow();
        if (userShow == null) {
            return;
        }

        final String[] messageTips = context.getResources().getStringArray(R.array.b);
        final String title = context.getString(R.string.fx);
        final String text = context.getString(R.string.ft);
        final String content = messageTips[showIndex % messageTips.length];

        b.u(context).f()
                .D0(AppUtils.getResizedImageUrl(userShow.getAvatar(), 150))
                .v0(new g_2<Bitmap>() {
                    @Override
                    public void b(Bitmap resource, g.c.a.t.m.d_2<? super Bitmap> transition) {
                        if (isAppForeground()) {
                            return;
                        }

                        j_2.c style = new j_2.c();
                        style.i(title);
                        style.h(content);

                        Intent intent = new Intent(context, HodaUserSelfAct.class);
                        intent.putExtra("viewedId", userShow.getUid())
                                .putExtra("online", userShow.getOnline())
                                .putExtra("avatar", userShow.getAvatar())
                                .putExtra("nickName", userShow.getNickName())
                                .putExtra("avatarFrameId", userShow.getAvatarFrameId());
                        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, NotificationHelper.getRequestCode(), intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                        Context appContext = context.getApplicationContext();
                        String channelId = "messageChannelId";
                        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
                        j_2.e_2 builder = new j_2.e_2(appContext, channelId);
                        builder.f(true);
                        builder.s(style);
                        builder.l(title);
                        builder.k(content);
                        builder.r(R.mipmap.ce);
                        builder.o(resource);
                        builder.j(notifyPendingIntent);
                        builder.m(Notification.PRIORITY_LOW);
                        builder.i(e.h.f.a.b(context.getApplicationContext(), R.color.b4));
                        builder.q(0);
                        builder.u(1);
                        builder = configureBuilder(builder);
                        Notification notification = builder.b();
                        // The notification id is the low 32 bits of the uid.
                        getNotificationManager().e(userShow.getUid().intValue(), notification);
                        getPushedUsers().put(userShow.getUid(), "1");

                        nextShowIndex();
                    }
                });
    }

    /**
     * 显示引导提示通知
     */
    public static void showGuideNotification(Context context) {
        if (shouldSkip(context)) {
            return;
        }

        String[] messageTips = context.getResources().getStringArray(R.array.c);
        String title = context.getString(R.string.fy);
        String text = context.getString(R.string.fu);
        String content = messageTips[guideIndex % messageTips.length];

        j_2.c style = new j_2.c();
        style.i(title);
        style.h(content);

        Context appContext = HodaApp.appContext;
        Intent intent = new Intent(appContext, HodaMainActivity.class);
        intent.putExtra("isNeedSelectedHomeFragment", true);
             PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        appContext = context.getApplicationContext();
        String channelId = "guideChannelId";
        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
        j_2.e_2 builder = new j_2.e_2(appContext, channelId);
        builder.f(true);
        builder.s(style);
        builder.l(title);
        builder.k(content);
        builder.r(R.mipmap.ce);
        builder.o(BitmapFactory.decodeResource(context.getResources(), R.mipmap.c9));
        builder.j(notifyPendingIntent);
        builder.m(Notification.PRIORITY_LOW);
        builder.i(e.h.f.a.b(context.getApplicationContext(), R.color.b4));
        builder.q(0);
        builder.u(0);
        builder = setReminderGroup(builder);
        Notification notification = builder.b();

        // Not null here, because shouldSkip has already called isNotificationEnabled.
        notificationManager.e(999, notification);

        guideIndex++;
    }

    /**
     * Values other than 0, 1 and 2 do nothing.
     */
    public static void showNotificationByType(int type) {
        switch (type) {
            case 0:
                showRechargeNotification(HodaApp.appContext);
                break;
            case 1:
                showGuideNotification(HodaApp.appContext);
                break;
            case 2:
                showUserShowNotification(HodaApp.appContext);
                break;
        }
    }

    /**
     * 显示充值提示通知
     */
    public static void showRechargeNotification(Context context) {
        if (shouldSkip(context)) {
            return;
        }

        String[] messageTips = context.getResources().getStringArray(R.array.d);
        String title = context.getString(R.string.g0);
        String text = context.getString(R.string.fw);
        String content = messageTips[rechargeIndex % messageTips.length];

        j_2.b style = new j_2.b();
        int[] bigIcons = new int[]{R.mipmap.c_, R.mipmap.ca, R.mipmap.cb};
        Bitmap bigIcon = BitmapFactory.decodeResource(context.getResources(), bigIcons[rechargeIndex % bigIcons.length]);
        style.h(bigIcon);
        style.i(title);

        Intent intent = new Intent(context, HodaMainActivity.class);
        intent.putExtra("isNeedSelectedHomeFragment", true);
        intent.putExtra("isNeedShowRechargeDialog", true);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Context appContext = context.getApplicationContext();
        String channelId = "rechargeChannelId";
        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
        j_2.e_2 builder = new j_2.e_2(appContext, channelId);
        builder.f(true);
        builder.s(style);
        builder.l(title);
        builder.k(content);
        builder.r(R.mipmap.ce);
        builder.o(BitmapFactory.decodeResource(context.getResources(), R.mipmap.c9));
        builder.j(notifyPendingIntent);
        builder.m(Notification.PRIORITY_LOW);
        builder.i(e.h.f.a.b(context.getApplicationContext(), R.color.b4));
        builder.q(0);
        builder.u(1);
        builder = setReminderGroup(builder);
        Notification notification = builder.b();

        // The fixed id 888 means each recharge notification replaces the last one.
        notificationManager.e(888, notification);

        rechargeIndex++;
    }

    /**
     * The three kinds are fired in random order. The first goes after 15 to 24 seconds and each
     * later one 10 to 14 seconds after the previous, for example at 17, 28 and 40 seconds. Every
     * timer goes into disposables, including the 30-minute reschedule that repeats the cycle.
     */
    public static void scheduleNotifications() {
        List<Integer> notificationTypes = new ArrayList<Integer>();
        notificationTypes.add(0); // 充值引导
        notificationTypes.add(1); // 使用引导
        notificationTypes.add(2); // 达人展示

        Collections.shuffle(notificationTypes);

        Random random = new Random();
        int delaySeconds = 15 + random.nextInt(10);
        for (int type : notificationTypes) {
            h.b.k.b disposable = h.b.e_2.t(delaySeconds, TimeUnit.SECONDS)
                    .g(h.b.j.b.a.a())
                    .m(t -> {
                        showNotificationByType(type);
                    });
            disposables.c(disposable);

            // 下一个消息的发出时间，间隔10到14秒
            delaySeconds += (10 + random.nextInt(5));
        }

        // 30分钟后重新计划
        h.b.k.b disposable = h.b.e_2.t(30 * 60, TimeUnit.SECONDS)
                .g(h.b.j.b.a.a())
                .m(t -> {
                    scheduleNotifications();
                });
        disposables.c(disposable);
    }

    /**
     * 处理前后台切换事件
     */
    public static void onAppStatusChanged(Boolean isForground) {
        disposables.e();
        if (isForground) {
            return;
        }

        scheduleNotifications();
    }
}
