/*
 * Groups general endpoints as Retrofit calls that return RxJava Observables of HodaBaseBean. They
 * cover chat-message status updates, basic data, preference saving, single-user lookup, payment
 * channel loading and a heartbeat report.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaCommonDataBean;
import com.pro.chat.hoda.bean.params.HodaHeartbeatParams;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannelVo;
import com.pro.chat.hoda.bean.user.HodaUserInfo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonApi {

    /**
     * sid is a primitive long, so unlike the boxed parameters elsewhere it can never be null and
     * is always sent. A null msgId is left out of the query.
     */
    @GET("/rulai/hoda/robot/chat-msg/pause")
    Observable<HodaBaseBean<Boolean>> pauseChatMsg(@Query("msgId") String msgId, @Query("sid") long sid);


    @GET("/rulai/hoda/robot/chat-msg/answered")
    Observable<HodaBaseBean<Boolean>> markAnswered(@Query("msgId") String msgId, @Query("sid") long sid);

    @GET("/rulai/hoda/common/basic-data")
    Observable<HodaBaseBean<HodaCommonDataBean>> getBasicData(@Query("lang") String lang);

    /**
     * 保存用户的偏好数据
     * */
    @GET("/rulai/hoda/pref/save")
    Observable<HodaBaseBean<Boolean>> savePref(@Query("name") String name, @Query("value") String value);

    /**
     * 根据UID获取简单的用户信息
     * */
    @GET("/rulai/hoda/common/search-anchor")
    Observable<HodaBaseBean<HodaUserInfo>> searchAnchor(@Query("targetUid") Long targetUid);

    /**
     * The three arguments are independent query parameters. Any of them passed as null is omitted
     * rather than sent empty.
     */
    @GET("/rulai/hoda/payment-channel/load")
    Observable<HodaBaseBean<HodaPaymentChannelVo>> loadPaymentChannel(@Query("country") String country,
                                                             @Query("productId") String productId,
                                                             @Query("type") Integer type);
    /**
     * The heartbeat params travel as the POST body, through the converter registered on the
     * Retrofit instance, not as query parameters.
     */
    @POST("/rulai/hoda/report/heartbeat")
    Observable<HodaBaseBean<Boolean>> sendHeartbeat(@Body HodaHeartbeatParams params);
}
