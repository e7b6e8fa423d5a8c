/*
 * Runs the avatar upload off the main thread. It starts UploadManager with an
 * AvatarUploadCallback, blocks on the latch until each file has reported, then hands the first URL
 * to the activity. Progress flows from the callback through reportProgress into the loading
 * dialog.
 */
package com.pro.chat.hoda.activity.userinfo;

import android.os.AsyncTask;

import com.pro.chat.hoda.R;

import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.garnotia.common.core.upload.UploadManager;
import app.garnotia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AvatarUploadTask extends AsyncTask<Void, Integer, List<String>> {
    public final HodaUserInfoAct activity;
    public final List files;
    public final String token;
    public final CountDownLatch latch;
    public final LoadingDialog dialog;

    public AvatarUploadTask(HodaUserInfoAct activity, List files, String token,
                            CountDownLatch latch, LoadingDialog dialog) {
        this.activity = activity;
        this.files = files;
        this.token = token;
        this.latch = latch;
        this.dialog = dialog;
    }

    // lets the upload callback publish progress through this task
    public static void reportProgress(AvatarUploadTask task, Integer... values) {
        task.publishProgress(values);
    }

    private void finishOwner() {
        activity.finish();
    }

    @Override
    public List<String> doInBackground(Void... voids) {
        // Splits 99 points among the files with integer division; e.g. 2 files get 49 each, so the
        // bar tops out at 98. An empty list throws ArithmeticException.
        int perProgress = 99 / files.size();
        List<String> results = new ArrayList<>(files.size());
        UploadManager.getInstance().uploadImages(activity, files,
                "user_avatar", token, new AvatarUploadCallback(this, perProgress, results));
        // Each file's success or failure counts the latch down
        try {
            // Blocking is allowed here because doInBackground runs on a worker thread; the results
            // list is read only after every countdown.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return results;
    }

    @Override
    public void onPostExecute(List<String> result) {
        // An empty list means no upload succeeded or the wait was interrupted; closing the message
        // dialog finishes the activity.
        if (AppUtils.isEmpty(result)) {
            MessageDialog.showWithPositive(activity, R.string.ez, () -> finishOwner());
            return;
        }
        // Only the first URL is saved as the avatar.
        activity.uploadAvatar(result.get(0));
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        int progress = values[0];
        dialog.setMessage(String.format(activity.getString(R.string.l1), progress + "%"));
    }
}
