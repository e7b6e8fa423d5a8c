/*
 * Passes UploadManager's results on to the upload status listener held by an ImageUploadTask. A
 * success marks the message SENT and gives the URL as a Uri; a failure marks it FAILED and signals
 * an error.
 */
package com.pro.chat.hoda.activity.msg;

import android.net.Uri;

import app.garnotia.common.core.upload.UploadManager;

import io.rong.imlib.model.Message;

public class ImageUploadListener implements UploadManager.UploadCallback {
    public final ImageUploadTask task;

    public ImageUploadListener(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String url) {
        task.message.setSentStatus(Message.SentStatus.SENT);
        task.listener.success(Uri.parse(url));
    }

    /** Reports the bytes sent as a percentage of the file's size. */
    @Override
    public void onProgress(int pos, long offset, long total) {
        // For example, 512 of 2048 bytes gives 25. The product is computed as a long, and a zero
        // total reports 0 instead of dividing by zero.
        task.listener.update(total > 0 ? (int) (offset * 100 / total) : 0);
    }

    @Override
    public void onFailure(String msg) {
        task.message.setSentStatus(Message.SentStatus.FAILED);
        task.listener.error();
    }
}
