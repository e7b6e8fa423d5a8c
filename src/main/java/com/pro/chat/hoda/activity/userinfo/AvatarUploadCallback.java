/*
 * Collects per-file results from UploadManager for an AvatarUploadTask. Each success appends its
 * URL to the shared results list, and each success or failure counts the task's latch down once,
 * so the waiting task resumes after every file reports.
 */
package com.pro.chat.hoda.activity.userinfo;

import app.garnotia.common.core.upload.UploadManager;

import java.util.List;

public class AvatarUploadCallback implements UploadManager.UploadCallback {
    public final AvatarUploadTask task;
    public final int progressWeight;
    public final List results;

    public AvatarUploadCallback(AvatarUploadTask task, int progressWeight, List results) {
        this.task = task;
        this.progressWeight = progressWeight;
        this.results = results;
    }

    @Override
    public void onSuccess(String url) {
        results.add(url);
        task.latch.countDown();
    }

    @Override
    public void onProgress(int index, long offset, long total) {
        double progress = (double) offset / total;
        // Earlier files count as fully done; e.g. weight 49, index 2, halfway gives 24 + 49 = 73.
        int fileProgress = progressWeight * (index - 1);
        AvatarUploadTask.reportProgress(task, (int) (progress * progressWeight + fileProgress));
    }

    @Override
    public void onFailure(String error) {
        task.latch.countDown();
    }
}
