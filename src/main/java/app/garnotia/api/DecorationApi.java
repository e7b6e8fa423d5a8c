package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.decoration.UserDecorationVo;

import h.b.e_2;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DecorationApi {

    @GET("/rulai/hoda/common/load-user-decoration")
    e_2<HodaBaseBean<UserDecorationVo>> loadUserDecoration();

    /**
     * A null avatarFrameId drops the parameter, leaving the request without a query string.
     */
    @GET("/rulai/hoda/common/update-user-decoration")
    e_2<HodaBaseBean<Boolean>> updateUserDecoration(@Query("avatarFrameId") String avatarFrameId);
}
