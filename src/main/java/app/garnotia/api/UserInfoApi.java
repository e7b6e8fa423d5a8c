/*
 * Handles login and the user's own profile. It loads basic and extra info and the first-recharge
 * offer, edits the profile and pages through the diamond flow, with each call returning an RxJava
 * Observable of HodaBaseBean.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.params.HodaLoginParams;
import com.pro.chat.hoda.bean.params.HodaUserInfoParams;
import com.pro.chat.hoda.bean.paymsg.HodaFirstRecharge;
import com.pro.chat.hoda.bean.self.HodaDiamondFlowResult;
import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.bean.user.HodaUserExtraBean;
import com.pro.chat.hoda.bean.user.HodaUserInfo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserInfoApi {

    /**
     * 登陆
     * */
    @POST("/rulai/hoda/login")
    Observable<HodaBaseBean<HodaAuthToken>> login(@Body HodaLoginParams loginParams);



    @GET("/rulai/hoda/user-info/basic")
    Observable<HodaBaseBean<HodaUserInfo>> loadBasicInfo();

    @GET("/rulai/hoda/common/diamond-first-buying")
    Observable<HodaBaseBean<HodaFirstRecharge>> loadFirstRecharge();


    @GET("/rulai/hoda/user-info/extra")
    Observable<HodaBaseBean<HodaUserExtraBean>> loadExtraInfo();
    /**
     * 更新个人信息
     * */
    @POST("/rulai/hoda/user-info/edit")
    Observable<HodaBaseBean<Boolean>> editUserInfo(@Body HodaUserInfoParams installParams);


    /**
     * 获取钻石流水信息
     * */
    @GET("/rulai/hoda/user-info/diamond-flow")
    Observable<HodaBaseBean<HodaDiamondFlowResult>> loadDiamondFlow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);
}
