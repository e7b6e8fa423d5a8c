/*
 * Routes each incoming chat message by the JSON extra it carries. handleReceived deletes messages
 * outside the allowed time window and turns call-video messages into a preloaded mock video event.
 * Otherwise it posts the message on the "hd_message_receive" bus once the sender's profile is
 * stored locally, taking that profile from the message's UserInfo or, when the extra asks for a
 * query and the database lacks the user, from the server. Each path that drops a message deletes
 * it through ackMessage. The three server calls share one lazily created apiService and deliver
 * their results on the main thread.
 */
package app.chat.message2;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.msg.HodaCallVideoMessage;
import com.pro.chat.hoda.bean.msg.HodaMessageExtra;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraBean;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;
import com.pro.chat.hoda.bean.msg.HodaMockVideoMessage;
import com.pro.chat.hoda.bean.msg.HodaSystemVoiceMessage;
import com.pro.chat.hoda.bean.user.HodaRemoteUserInfo;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.garnotia.api.CommonApi;
import app.garnotia.util.JsonUtil;
import app.media.video.stream.url.resolve.VideoUrlResolver;
import app.store.HodaDatabase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息接收与分发处理器
 */
public final class MessageReceiver {

    /**
     * Shared by reportVideoStatus, sendResponseMessage and fetchUserThenReceive; whichever of them
     * runs first creates it from HodaRetrofitUtil, and later calls reuse it.
     */
    public static CommonApi apiService;

    /**
     * 核心消息处理逻辑
     */
    public static void handleReceived(HodaMessageExtra extraObj, Message message, UserInfo userInfo) {
        // extraObj must be non-null, since every branch reads its getters, and parseExtra can
        // return null, so its result needs checking first. The checks run in a fixed order (time
        // window, then video type, then sender lookup), so a video message outside the window is
        // deleted without its video being preloaded.
        MessageContent messageContent = message.getContent();

        // 判断消息是否在可接收时间内
        if (!isInTimeRange(extraObj)) {
            // 超出时间范围: 删除消息, 需要应答时上报应答
            ackMessage(message.getMessageId());

            // Marks the message answered on the server; responseExtra is null, so no local
            // response event is posted.
            if (extraObj.getAnswerNeeded() == 1) {
                sendResponseMessage(extraObj.getMsgId(), extraObj.getSid(), null);
            }
            return;
        }

        // 判断是否为视频消息
        if (messageContent instanceof HodaCallVideoMessage) {
            HodaCallVideoMessage callVideoMessage = (HodaCallVideoMessage) message.getContent();
            // With an empty resource URL nothing is preloaded or posted, but the message is still
            // deleted below.
            if (callVideoMessage != null && !TextUtils.isEmpty(callVideoMessage.getResUrl())) {
                VideoUrlResolver.preload(VideoUrlResolver.with(HodaApp.appContext).resolve(callVideoMessage.getResUrl()), null);
                HodaMockVideoMessage mockVideoMessage = new HodaMockVideoMessage();
                // Here the uid comes from the conversation target id, while the sender-lookup
                // branch takes it from userInfo.
                mockVideoMessage.setUid(RongChatManager.restoreUserId(message.getTargetId()));
                mockVideoMessage.setResUrl(callVideoMessage.getResUrl());
                mockVideoMessage.setPlayVoice(extraObj.getPlayVoice());
                mockVideoMessage.setExtra(((HodaCallVideoMessage) messageContent).getExtra());
                LiveEventBus.get("hd_message_download_virtual_video_success",HodaMockVideoMessage.class)
                        .post(mockVideoMessage);
            }
            // 删除消息
            ackMessage(message.getMessageId());
            return;
        }


        // 判断是否需要查询对方用户信息
        if (extraObj.getQueryNeeded() == 0) {
            // The sender is stored from the message's own UserInfo before posting; cacheUserInfo
            // writes nothing for incomplete info, and the message is posted anyway.
            cacheUserInfo(userInfo);
            LiveEventBus.get("hd_message_receive", Message.class).post(message);
        } else {
            // Every occurrence of the literal marker is removed, and the rest is the uid used for
            // the database lookup and the server request.
            String uid = userInfo.getUserId().replaceAll("global-yame", "");
            HodaRemoteUserInfo remoteUserInfo = HodaDatabase.findRemoteUserByUid(uid);
            if (remoteUserInfo != null) {
                LiveEventBus.get("hd_message_receive", Message.class).post(message);
                return;
            }

            // Posting waits for the server profile; if the request fails, the message is deleted
            // instead.
            fetchUserThenReceive(message, uid);
        }
    }

    /**
     * 删除指定消息
     */
    public static void ackMessage(final int messageId) {
        RongChatManager.deleteMessages(new int[]{messageId});
    }

    /**
     * 获取消息中的额外信息
     */
    public static HodaMessageExtra parseExtra(Message message) {
        // Only text, image, system-voice and call-video contents are read for an extra string, and
        // any other type returns null. A null or empty extra, or any exception while parsing the
        // JSON, also gives null.
        MessageContent messageContent = message.getContent();

        HodaMessageExtra extraObj = null;
        try {
            String extraStr = null;
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                extraStr = textMessage.getExtra();
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                extraStr = imageMessage.getExtra();
            } else if (messageContent instanceof HodaSystemVoiceMessage) {
                HodaSystemVoiceMessage voiceMessage = (HodaSystemVoiceMessage) messageContent;
                extraStr = voiceMessage.getExtra();
            } else if (messageContent instanceof HodaCallVideoMessage) {
                HodaCallVideoMessage videoMessage = (HodaCallVideoMessage) messageContent;
                extraStr = videoMessage.getExtra();
            }
            if (TextUtils.isEmpty(extraStr)) {
                return null;
            }

            extraObj = JsonUtil.getInstance().fromJson(extraStr, HodaMessageExtra.class);
        } catch (Exception e) {
        }

        return extraObj;
    }

    /**
     * Sends a pauseChatMsg report and ignores the response body. retry(1) resubscribes once after
     * an error, so the request runs at most twice before onError.
     */
    public static void reportVideoStatus(String messageId, long isPlayVoice) {
        if (apiService == null) {
            apiService = HodaRetrofitUtil.getInstance().create(CommonApi.class);
        }

        apiService.pauseChatMsg(messageId, isPlayVoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HodaBaseBean<Boolean> hodaBaseBean) {
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });
    }

    /**
     * 回复消息
     */
    public static void sendResponseMessage(String messageId, long sid, HodaMessageExtraResponse responseExtra) {
        // The server mark is sent whether or not responseExtra is given; the result is ignored,
        // and unlike reportVideoStatus there is no retry.
        if (apiService == null) {
            apiService = HodaRetrofitUtil.getInstance().create(CommonApi.class);
        }

        apiService.markAnswered(messageId, sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HodaBaseBean<Boolean> hodaBaseBean) {
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });

        // The response event is posted immediately, not after the server call succeeds.
        if (responseExtra != null) {
            LiveEventBus.get("hoda_insert_a_response_message").post(responseExtra);
        }
    }

    /**
     * 缓存用户信息
     */
    public static void cacheUserInfo(UserInfo userInfo) {
        // Only a user with id, name and portrait URI is stored; a partial UserInfo writes nothing
        // and leaves any earlier database entry as it was.
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        if (userInfo.getName() == null || userInfo.getPortraitUri() == null) {
            return;
        }

        String uid = userInfo.getUserId().replaceAll("global-yame", "");

        // The default frame id is kept unless the UserInfo extra JSON names another one.
        String frameId = "avatar_frame_01";
        HodaMessageExtraBean messageExtraBean = JsonUtil.getInstance().fromJson(userInfo.getExtra(),
                        HodaMessageExtraBean.class);
        if (messageExtraBean != null && messageExtraBean.getAvatarFrameId() != null) {
            frameId = messageExtraBean.getAvatarFrameId();
        }
        HodaDatabase.createRemoteUser(uid, userInfo.getName(), userInfo.getPortraitUri().toString(), frameId);
    }

    /**
     * 消息是否在可接收的时间段内
     */
    public static boolean isInTimeRange(HodaMessageExtra messageExtra) {
        // 0为不限制
        if (messageExtra.getTimeLimit() == 0 || TextUtils.isEmpty(messageExtra.getTimeRange())) {
            return true;
        }

        // The range holds the start and end times joined by '#', each in HH:mm:ss.
        String timeRange = messageExtra.getTimeRange();
        String[] times = timeRange.split("#");

        try {
            Date nowTime = new Date();
            String nowTimeStr = new SimpleDateFormat("HH:mm:ss").format(nowTime);

            // Formatting now as HH:mm:ss and parsing it back drops the date, so all three Dates
            // fall on the same base day and are compared by time of day alone.
            nowTime = new SimpleDateFormat("HH:mm:ss").parse(nowTimeStr);
            Date startTime = new SimpleDateFormat("HH:mm:ss").parse(times[0]);
            Date endTime = new SimpleDateFormat("HH:mm:ss").parse(times[1]);

            // Both comparisons are strict: with "09:00:00#18:00:00", 12:30:00 passes, while
            // exactly 09:00:00 or 18:00:00 is rejected.
            if (!nowTime.before(endTime) || !nowTime.after(startTime)) {
                return false;
            }
        } catch (ParseException e) {
            // A malformed time string counts as out of range, so the message is dropped.
            return false;
        }

        return true;
    }

    /**
     * 拉取用户信息接口
     */
    public static void fetchUserThenReceive(final Message message, final String uid) {
        // uid must parse as a long, because Long.valueOf throws NumberFormatException to the
        // caller before any request is made.
        if (apiService == null) {
            apiService = HodaRetrofitUtil.getInstance().create(CommonApi.class);
        }

        apiService.searchAnchor(Long.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
                    @Override
                    public void onNext(HodaBaseBean<HodaUserInfo> baseBean) {
                        // A response that is unsuccessful or has no data deletes the message, the
                        // same as a network error in onError.
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            HodaUserInfo remoteUser = baseBean.getData();
                            String portrait = remoteUser.getAvatar();

                            // The sender is saved before the message is posted, so listeners can
                            // find the profile in the database.
                            HodaDatabase.createRemoteUser(uid, remoteUser.getNickName(),
                                    portrait, remoteUser.getAvatarFrameId());

                            LiveEventBus.get("hd_message_receive", Message.class).post(message);
                        } else {
                            // 删除消息
                            ackMessage(message.getMessageId());
                        }

                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 删除消息
                        ackMessage(message.getMessageId());

                        dispose();
                    }
                });
    }
}
