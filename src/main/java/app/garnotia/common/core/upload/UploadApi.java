package app.garnotia.common.core.upload;

import com.pro.chat.hoda.bean.base.HodaBaseBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's file upload, which UploadManager calls: the answer's data is the stored file's URL.
 */
public interface UploadApi {

    /**
     * A null scene leaves the scene part out.
     */
    @Multipart
    @POST("/rulai/hoda/upload/file")
    Call<HodaBaseBean<String>> uploadFile(@Part MultipartBody.Part file, @Part("scene") RequestBody scene);
}
