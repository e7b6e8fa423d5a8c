/*
 * Declares the call endpoints as a Retrofit service. Each method returns a cold RxJava Observable,
 * so no request is sent until something subscribes, and every response arrives wrapped in
 * HodaBaseBean. Accept, renew-token, cancel, reject and complete all take a channelId query
 * parameter. createCall is the only method here that sends a request body. Boxed Long and Integer
 * arguments may be null, and Retrofit then leaves that parameter out of the URL.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaCallChannelBean;
import com.pro.chat.hoda.bean.call.HodaCallDetailBean;
import com.pro.chat.hoda.bean.call.HodaCallMatchResult;
import com.pro.chat.hoda.bean.call.HodaCallRecordListBean;
import com.pro.chat.hoda.bean.call.HodaCallTokenBean;
import com.pro.chat.hoda.bean.call.HodaVideoNotifyInfo;
import com.pro.chat.hoda.bean.params.HodaCallParams;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CallApi {

    /**
     * Paths start with a slash, so Retrofit resolves them against the host root and drops any path
     * segment in the client's base URL.
     */
    @GET("/rulai/hoda/common/spin-multi-anchors")
    Observable<HodaBaseBean<HodaCallMatchResult>> spinMultiAnchors(@Query("anchorSize") Integer size, @Query("needBg") Boolean needBg);


    @GET("/rulai/hoda/user-show/mock-call/video")
    Observable<HodaBaseBean<HodaVideoNotifyInfo>> mockVideoCall();

    /**
     * 创建通话
     */
    @POST("/rulai/hoda/call/create")
    Observable<HodaBaseBean<HodaCallChannelBean>> createCall(@Body HodaCallParams params);

    /**
     * 通话记录
     * */
    @GET("/rulai/hoda/call/records")
    Observable<HodaBaseBean<HodaCallRecordListBean>> getCallRecords(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);


    /**
     * 接受电话
     */
    @GET("/rulai/hoda/call/accept")
    Observable<HodaBaseBean<Boolean>> acceptCall(@Query("channelId") Long channelId);

    /**
     * 刷新token
     */
    @GET("/rulai/hoda/call/renew-token")
    Observable<HodaBaseBean<HodaCallTokenBean>> renewToken(@Query("channelId") Long channelId);

    /**
     * 取消通话
     */
    @GET("/rulai/hoda/call/cancel")
    Observable<HodaBaseBean<Boolean>> cancelCall(@Query("channelId") Long channelId);

    @GET("/rulai/hoda/call/reject")
    Observable<HodaBaseBean<HodaCallChannelBean>> rejectCall(@Query("channelId") Long channelId);


    /**
     * hangUpId is sent with channelId. A null hangUpId is dropped from the query, and the other
     * argument is still sent.
     */
    @GET("/rulai/hoda/call/complete")
    Observable<HodaBaseBean<HodaCallDetailBean>> completeCall(@Query("channelId") Long channelId,
                                                    @Query("hangUpId") Long hangUpId);

    /**
     * 汇报虚拟机器人通话事件
     */
    @GET("/rulai/hoda/robot/mock-call/report?")
    Observable<HodaBaseBean<Boolean>> reportMockCall(@Query("sid") Long sid, @Query("type") Integer type);

}
