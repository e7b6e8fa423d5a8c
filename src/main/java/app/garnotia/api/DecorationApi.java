/*
 * Loads and updates the user's decoration settings through two GET endpoints, neither of which
 * takes a user id. The update sends only an avatarFrameId string.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.decoration.UserDecorationVo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DecorationApi {

    @GET("/rulai/hoda/common/load-user-decoration")
    Observable<HodaBaseBean<UserDecorationVo>> loadUserDecoration();

    @GET("/rulai/hoda/common/update-user-decoration")
    Observable<HodaBaseBean<Boolean>> updateUserDecoration(@Query("avatarFrameId") String avatarFrameId);
}
