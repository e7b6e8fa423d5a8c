/*
 * Runs on the thread that ImageUploadCallback.onAttached starts. It uploads the callback's images
 * under the "message_image" type with the token prefix, and an ImageUploadListener reads this
 * task's listener and message to report the result.
 */
package com.pro.chat.hoda.activity.msg;

import app.garnotia.common.core.upload.UploadManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 图片上传任务
 */
public class ImageUploadTask implements Runnable {
    public final ImageUploadCallback callback;
    public final RongIMClient.UploadImageStatusListener listener;
    public final Message message;

    public ImageUploadTask(ImageUploadCallback callback, RongIMClient.UploadImageStatusListener listener, Message message) {
        this.callback = callback;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        UploadManager.getInstance().uploadImages(callback.activity, callback.images, "message_image", callback.tokenPrefix, new ImageUploadListener(this));
    }
}
