/*
 * Posts local notifications while no activity of the app is started. It shows a message
 * notification per sender, plus recharge, guide and user-show notifications that
 * scheduleNotifications fires on RxJava timers after the app goes to the background. Every show
 * method first calls shouldSkip, which advances requestCode, lazily creates notificationManager
 * and rejects the call when notifications are off, an activity is started or review mode is on.
 * Message and user-show notifications load an avatar with Glide and build the notification in the
 * load callback. The index fields rotate through tip arrays, and disposables holds the pending
 * timers.
 */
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

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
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

    /**
     * Null until isNotificationEnabled builds it. The guide and recharge paths call notify on it
     * directly and rely on shouldSkip having created it first.
     */
    @SuppressLint("StaticFieldLeak")
    public static NotificationManagerCompat notificationManager;
    /**
     * Holds the uids of user shows already notified; pickUnpushedUserShow skips them and reads
     * only the keys.
     */
    public static final Map<Long, String> pushedUserIds = new HashMap<>();
    /**
     * Holds every pending timer from scheduleNotifications, including the 30-minute reschedule;
     * clearing it disposes them all.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * guideIndex, rechargeIndex and showIndex pick the next tip by modulo, and each advances only
     * after a notification of its kind is posted.
     */
    public static int guideIndex = 0;
    public static int rechargeIndex = 0;
    public static int showIndex = 0;
    /**
     * Incremented on every shouldSkip call, whether or not it skips, and read as the PendingIntent
     * request code when a notification is built.
     */
    public static int requestCode = 0;

    /**
     * 当前APP是否处于前台
     */
    public static boolean isAppForeground() {
        // Uses the same test as hasStartedActivities: at least one activity counts as started.
        return hasStartedActivities();
    }

    public static int getRequestCode() {
        return requestCode;
    }

    public static NotificationCompat.Builder configureBuilder(NotificationCompat.Builder builder) {
        return setReminderGroup(builder);
    }

    public static NotificationManagerCompat getNotificationManager() {
        return notificationManager;
    }

    public static Map getPushedUsers() {
        return pushedUserIds;
    }

    /**
     * Post-increment, so it returns the old index; the shown caller ignores the return value.
     */
    public static int nextShowIndex() {
        return showIndex++;
    }

    /**
     * 推送通知开关
     */
    public static boolean isNotificationEnabled(Context context) {
        // Built from the application context, so the static field holds no Activity reference.
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
        }

        return notificationManager.areNotificationsEnabled();
    }

    public static void cancelAll() {
        // Does nothing until the manager has been created.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * 选取第一个尚未推送过的用户
     */
    public static HodaUserShowBean pickUnpushedUserShow() {
        // Scans the cached user-show list in order and returns the first entry whose uid is not in
        // pushedUserIds. It returns null when there is no result, the list is empty or every entry
        // was pushed.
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
        // shouldSkip also creates notificationManager, which the load callback later reaches
        // through getNotificationManager.
        if (shouldSkip(context)) {
            return;
        }

        final String userId = RongChatManager.restoreUserId(message.getTargetId());
        // An empty uid or "100001" never gets a message notification.
        if (TextUtils.isEmpty(userId) || "100001".equals(userId)) {
            return;
        }

        final String summary = MessageSummary.buildSummary(message.getContent(), userId);
        HodaRemoteUserInfo remoteUserInfo = HodaDatabase.findRemoteUserByUid(userId);
        // Only senders already stored in the local database with an avatar get a notification;
        // others are dropped without notice.
        if (remoteUserInfo == null || TextUtils.isEmpty(remoteUserInfo.getAvatar())) {
            return;
        }

        final String nickName = remoteUserInfo.getNickName();
        final String avatar = remoteUserInfo.getAvatar();
        final String avatarFrameId = remoteUserInfo.getAvatarFrameId();
        final String title = context.getString(R.string.fz);
        final String text = context.getString(R.string.fv);
        // The avatar loads asynchronously; if the load fails, onResourceReady never runs and no
        // notification appears.
        Glide.with(context).asBitmap()
                .load(AppUtils.resizeImageUrl(avatar, 150))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Checked again because an activity may have started while the avatar was
                        // loading.
                        if (isAppForeground()) {
                            return;
                        }

                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.setBigContentTitle(nickName);
                        style.bigText(summary);

                        Intent intent = new Intent(context, HodaMessageChatAct.class);
                        intent.putExtra("hdRemoteUid", userId)
                                .putExtra("hdPortrait", avatar)
                                .putExtra("hdNikeName", nickName)
                                .putExtra("hdAvatarFrameId", avatarFrameId);
                        // On API 31 and up a PendingIntent must declare its mutability, so
                        // FLAG_IMMUTABLE is used; older versions use FLAG_UPDATE_CURRENT, which
                        // refreshes the extras of a matching PendingIntent.
                        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, NotificationHelper.getRequestCode(), intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                        Context appContext = context.getApplicationContext();
                        String channelId = "messageChannelId";
                        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
                        builder.setAutoCancel(true);
                        builder.setStyle(style);
                        builder.setContentTitle(nickName);
                        builder.setContentText(summary);
                        builder.setSmallIcon(R.mipmap.ce);
                        builder.setLargeIcon(resource);
                        builder.setContentIntent(notifyPendingIntent);
                        builder.setDefaults(Notification.DEFAULT_ALL);
                        builder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
                        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                        builder = configureBuilder(builder);
                        Notification notification = builder.build();
                        // The sender's uid is the notification id, so a newer message from the
                        // same user replaces the older one. A uid past the int range is cut to
                        // its low 32 bits.
                        getNotificationManager().notify((int) Long.parseLong(userId), notification);
                    }
                });
    }

    /**
     * The counter moves first, and isNotificationEnabled runs before the other checks, so the
     * manager exists even when a later check skips. Returns true, meaning skip, when notifications
     * are off, an activity is started, or the basic data reports review mode.
     */
    public static boolean shouldSkip(Context context) {
        requestCode++;

        if (!isNotificationEnabled(context)) {
            return true;
        }

        if (hasStartedActivities()) {
            return true;
        }

        return AccountManager.getInstance().getBasicData().isAppReviewMode();
    }

    /**
     * Foreground here means only that HodaApp.startedActivityCount is above zero.
     */
    public static boolean hasStartedActivities() {
        return HodaApp.startedActivityCount.get() > 0;
    }

    /**
     * Android 6.0 及以上时设置 "reminder"
     */
    public static NotificationCompat.Builder setReminderGroup(NotificationCompat.Builder builder) {
        // The category string equals NotificationCompat.CATEGORY_REMINDER.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCategory("reminder");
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

        // With no unpushed user nothing is shown, and neither the index nor the map changes.
        final HodaUserShowBean userShow = pickUnpushedUserShow();
        if (userShow == null) {
            return;
        }

        final String[] messageTips = context.getResources().getStringArray(R.array.b);
        final String title = context.getString(R.string.fx);
        final String text = context.getString(R.string.ft);
        // The tips array must be non-empty, since its length is the modulo divisor; with 4 tips
        // and showIndex 6, the text is messageTips[2].
        final String content = messageTips[showIndex % messageTips.length];

        Glide.with(context).asBitmap()
                .load(AppUtils.resizeImageUrl(userShow.getAvatar(), 150))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (isAppForeground()) {
                            return;
                        }

                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.setBigContentTitle(title);
                        style.bigText(content);

                        Intent intent = new Intent(context, HodaUserSelfAct.class);
                        intent.putExtra("viewedId", userShow.getUid())
                                .putExtra("online", userShow.getOnline())
                                .putExtra("avatar", userShow.getAvatar())
                                .putExtra("nickName", userShow.getNickName())
                                .putExtra("avatarFrameId", userShow.getAvatarFrameId());
                        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, NotificationHelper.getRequestCode(), intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                        Context appContext = context.getApplicationContext();
                        String channelId = "messageChannelId";
                        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
                        builder.setAutoCancel(true);
                        builder.setStyle(style);
                        builder.setContentTitle(title);
                        builder.setContentText(content);
                        builder.setSmallIcon(R.mipmap.ce);
                        builder.setLargeIcon(resource);
                        builder.setContentIntent(notifyPendingIntent);
                        builder.setDefaults(Notification.DEFAULT_ALL);
                        builder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
                        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                        builder = configureBuilder(builder);
                        Notification notification = builder.build();
                        // intValue keeps the low 32 bits of the uid as the notification id, so a
                        // later notification for the same user replaces the earlier one.
                        getNotificationManager().notify(userShow.getUid().intValue(), notification);
                        // The uid is recorded only after posting, so a user whose avatar never
                        // loads, or whose callback finds the app in front, stays eligible next
                        // round.
                        getPushedUsers().put(userShow.getUid(), "1");

                        // The tip rotates only when a notification was actually posted.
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
        // With 3 tips and guideIndex 4, the content is messageTips[1].
        String content = messageTips[guideIndex % messageTips.length];

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(content);

        Context appContext = HodaApp.appContext;
        // The intent is built on HodaApp.appContext, while the PendingIntent below uses the passed
        // context.
        Intent intent = new Intent(appContext, HodaMainActivity.class);
        intent.putExtra("isNeedSelectedHomeFragment", true);
             // Reads requestCode directly; shouldSkip has already advanced it above.
             PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        appContext = context.getApplicationContext();
        String channelId = "guideChannelId";
        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
        builder.setAutoCancel(true);
        builder.setStyle(style);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ce);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.c9));
        builder.setContentIntent(notifyPendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Unlike the other kinds, this one is private, so a secure lock screen hides its content.
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder = setReminderGroup(builder);
        Notification notification = builder.build();

        // With the fixed id 999, each guide notification replaces the previous one;
        // notificationManager is non-null here because shouldSkip created it.
        notificationManager.notify(999, notification);

        // Advances only after posting, so an early return from shouldSkip keeps the same tip for
        // the next run.
        guideIndex++;
    }

    /**
     * 0 is recharge, 1 is guide and 2 is user show, matching the types listed in
     * scheduleNotifications; any other value does nothing. Each type is shown with
     * HodaApp.appContext.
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
        // Tip and picture rotate on the same rechargeIndex: at rechargeIndex 4 the picture is
        // bigIcons[1], and with 5 tips the text is messageTips[4].
        String content = messageTips[rechargeIndex % messageTips.length];

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        int[] bigIcons = new int[]{R.mipmap.c_, R.mipmap.ca, R.mipmap.cb};
        Bitmap bigIcon = BitmapFactory.decodeResource(context.getResources(), bigIcons[rechargeIndex % bigIcons.length]);
        style.bigPicture(bigIcon);
        style.setBigContentTitle(title);

        Intent intent = new Intent(context, HodaMainActivity.class);
        intent.putExtra("isNeedSelectedHomeFragment", true);
        intent.putExtra("isNeedShowRechargeDialog", true);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Context appContext = context.getApplicationContext();
        String channelId = "rechargeChannelId";
        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, text);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
        builder.setAutoCancel(true);
        builder.setStyle(style);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ce);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.c9));
        builder.setContentIntent(notifyPendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder = setReminderGroup(builder);
        Notification notification = builder.build();

        // With the fixed id 888, each recharge notification replaces the previous one.
        notificationManager.notify(888, notification);

        rechargeIndex++;
    }

    /**
     * Each call schedules one notification of each of the three types, in shuffled order.
     */
    public static void scheduleNotifications() {
        List<Integer> notificationTypes = new ArrayList<Integer>();
        notificationTypes.add(0); // 充值引导
        notificationTypes.add(1); // 使用引导
        notificationTypes.add(2); // 达人展示

        Collections.shuffle(notificationTypes);

        Random random = new Random();
        // The first delay is 15 to 24 seconds, since nextInt(10) gives 0 to 9, and each next type
        // comes 10 to 14 seconds later. For example 20, then 20+12=32, then 32+10=42; the last
        // type fires by 52 seconds at most.
        int delaySeconds = 15 + random.nextInt(10);
        for (int type : notificationTypes) {
            // Observable.timer emits on RxJava's computation scheduler, and observeOn moves the
            // show call to the main thread.
            Disposable disposable = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        showNotificationByType(type);
                    });
            // Kept so onAppStatusChanged can cancel timers that have not fired yet.
            disposables.add(disposable);

            // 下一个消息的发出时间，间隔10到14秒
            delaySeconds += (10 + random.nextInt(5));
        }

        // 30分钟后重新计划
        Disposable disposable = Observable.timer(30 * 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // This 30-minute timer starts together with the three above, not after them,
                    // and each run adds a fresh round plus another reschedule to disposables.
                    scheduleNotifications();
                });
        disposables.add(disposable);
    }

    /**
     * 处理前后台切换事件
     */
    public static void onAppStatusChanged(Boolean isForground) {
        // Clearing disposes every pending timer, including the reschedule, on both transitions;
        // only a move to the background schedules a new round.
        disposables.clear();
        if (isForground) {
            return;
        }

        scheduleNotifications();
    }
}
