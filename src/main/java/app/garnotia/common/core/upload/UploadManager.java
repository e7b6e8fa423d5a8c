package app.garnotia.common.core.upload;

import android.content.Context;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Uploads image files to the backend (POST /rulai/hoda/upload/file) through HodaRetrofitUtil's
 * client, which sends the stored token with each request.
 */
public final class UploadManager {

    private static final UploadManager instance = new UploadManager();

    public static UploadManager getInstance() {
        return instance;
    }

    /**
     * Uploads the files one after the other on the calling thread, so it must not be called on the
     * main thread; it returns when all are done. The callback hears of each file: its URL or why
     * it failed, and its progress with the file's index counted from 1.
     *
     * @param scene what the files are for ("user_avatar", "message_image"); the backend checks it
     * @param token the caller's upload token; the request carries the stored token already
     */
    public void uploadImages(Context context, List<String> paths, String scene, String token, UploadCallback callback) {
        UploadApi api = HodaRetrofitUtil.getInstance().create(UploadApi.class);
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            RequestBody scenePart = scene == null ? null : RequestBody.create(MediaType.parse("text/plain"), scene);
            try {
                Response<HodaBaseBean<String>> response = api.uploadFile(part, scenePart).execute();
                HodaBaseBean<String> body = response.body();
                if (body != null && body.isSuccess() && body.getData() != null) {
                    callback.onProgress(i + 1, file.length(), file.length());
                    callback.onSuccess(body.getData());
                } else {
                    callback.onFailure(body == null ? response.message() : body.getMsg());
                }
            } catch (Exception e) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    public interface UploadCallback {

        void onSuccess(String url);

        /** The bytes of the file with the given index (from 1) sent so far, of its total. */
        void onProgress(int index, long offset, long total);

        void onFailure(String error);
    }
}
