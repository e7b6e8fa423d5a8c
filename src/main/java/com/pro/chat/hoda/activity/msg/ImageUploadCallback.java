/*
 * Sends an image message whose picture is uploaded separately. When the message is attached, it is
 * marked SENDING, an ImageUploadTask is started on a new thread with this callback's images and
 * token prefix, and the row is shown at once through activity.onNewMessage. The final outcome is
 * posted on LiveEventBus as a send success or send error, which the chat activity turns into a row
 * update.
 */
package com.pro.chat.hoda.activity.msg;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garnotia.util.Logger;

import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 图片上传回调
 */
public class ImageUploadCallback extends RongIMClient.SendImageMessageWithUploadListenerCallback {
    /**
     * The task reads these three fields when it starts the upload.
     */
    public final HodaMessageChatAct activity;
    public final List images;
    public final String tokenPrefix;

    public ImageUploadCallback(HodaMessageChatAct act, List imageList, String tokenPrefix) {
        activity = act;
        images = imageList;
        this.tokenPrefix = tokenPrefix;
    }

    /**
     * The core-listener overload is left empty; the RongIMClient overload below does the work.
     */
    @Override
    public void onAttached(Message message, IRongCoreListener.UploadImageStatusListener uploadImageStatusListener) {

    }


    @Override
    public void onAttached(Message message, RongIMClient.UploadImageStatusListener listener) {

        // The status is set before the row is shown, so it first appears as sending.
        message.setSentStatus(Message.SentStatus.SENDING);
        //在子线程中上传图片，并把上传状态回传给 listener
        new Thread(new ImageUploadTask(this, listener, message)).start();
        activity.onNewMessage(message);

    }

    @Override
    public void onSuccess(Message message) {
        //消息发送成功。
        Logger.debug("success ");

        // The activity's send-success observer replaces the sending row with this message.
        LiveEventBus.get("hd_message_send_success", Message.class).post(message);

    }

    @Override
    public void onProgress(Message message, int progress) {
    }

    @Override
    public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode code) {
        // The failure is posted as hd_message_send_error, which replaces the row by id so it
        // shows the resend mark.
        Logger.debug("errorCode = " + code);
        //消息发送失败。
        LiveEventBus.get("hd_message_send_error", Message.class).post(message);
    }
}
