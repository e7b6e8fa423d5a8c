/*
 * Serves the user-browsing endpoints: region-filtered anchor lists, rankings, recommendations,
 * followed users, a block list, follow state, and a user's detail and album, plus the user's own
 * album management. Every method is a Retrofit call returning an RxJava Observable that sends
 * nothing until it is subscribed. Two paging styles coexist: loadUserAnchors uses an Integer
 * pageNo, while the follow and album lists use a Long pageId.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.bean.params.HodaUploadAlbumParams;
import com.pro.chat.hoda.bean.user.HodaBlackListResult;
import com.pro.chat.hoda.bean.user.HodaRecomdAnchorVo;
import com.pro.chat.hoda.bean.user.HodaUserAlbumBean;
import com.pro.chat.hoda.bean.user.HodaUserDetailBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserShowApi {

    /**
     * region is a String query parameter. A null region is omitted from the URL rather than sent
     * empty.
     */
    @GET("/rulai/hoda/common/user-anchor")
    Observable<HodaBaseBean<HodaUserShowResult>> loadUserAnchors(@Query("region") String region,
                                                        @Query("pageNo") Integer pageNo,
                                                        @Query("pageSize") Integer pageSize);


    /**
     * Ranking takes a type and a pageSize but no page cursor, so each call returns a single page.
     */
    @GET("/rulai/hoda/common/ranking")
    Observable<HodaBaseBean<HodaUserShowResult>> loadRanking(@Query("type") Integer type,
                                                    @Query("pageSize") Integer pageSize);



    /**
     * These two recommendation calls take no parameters and return HodaRecomdAnchorVo.
     * loadRecommendActives instead returns HodaUserShowResult and filters by region.
     */
    @GET("/rulai/hoda/common/recommend-anchors")
    Observable<HodaBaseBean<HodaRecomdAnchorVo>> loadRecommendAnchors();


    @GET("/rulai/hoda/common/recommend-online")
    Observable<HodaBaseBean<HodaRecomdAnchorVo>> loadRecommendOnline();

    @GET("/rulai/hoda/common/recommend-actives")
    Observable<HodaBaseBean<HodaUserShowResult>> loadRecommendActives(@Query("region") String region);


    @GET("/rulai/hoda/common/user-follow")
    Observable<HodaBaseBean<HodaUserShowResult>> loadUserFollow(@Query("pageId") Long pageId,
                                                       @Query("pageSize") Integer pageSize);

    @GET("/rulai/hoda/app/load-black-list")
    Observable<HodaBaseBean<HodaBlackListResult>> loadBlackList();

    /**
     * One endpoint handles every block-list update, and the Integer type sent with targetUid
     * selects which update applies.
     */
    @GET("/rulai/hoda/app/update-black-list")
    Observable<HodaBaseBean<Boolean>> updateBlackList(@Query("targetUid") Long targetUid,
                                             @Query("type") Integer type);



    /**
     * 核查是否关注
     * */
    @GET("/rulai/hoda/user-info/check-follow")
    Observable<HodaBaseBean<Integer>> checkFollow(@Query("followUid") Long followUid);



    /**
     * 获取用户的详情
     * */
    @GET("/rulai/hoda/user-show/detail/main")
    Observable<HodaBaseBean<HodaUserDetailBean>> loadUserDetail(@Query("viewedId") Long uid);


    /**
     * 关注/取关
     * */
    @GET("/rulai/hoda/user-show/detail/follow")
    Observable<HodaBaseBean<Boolean>> updateFollow(@Query("followUid") Long uid,
                                          @Query("type") Integer  type);


    /**
     * loadUserAlbum takes the viewed user's id as viewedId, while loadAlbumPage takes only paging
     * arguments. Both return HodaUserAlbumBean.
     */
    @GET("/rulai/hoda/user-show/detail/album")
    Observable<HodaBaseBean<HodaUserAlbumBean>> loadUserAlbum(@Query("viewedId") Long viewedId,
                                                     @Query("pageId") Long pageId,
                                                     @Query("pageSize") Integer pageSize);

    @GET("/rulai/hoda/user-info/album/load")
    Observable<HodaBaseBean<HodaUserAlbumBean>> loadAlbumPage(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * 删除相册的图片
     * */
    @GET("/rulai/hoda/user-info/album/delete")
    Observable<HodaBaseBean<Boolean>> deleteAlbumImage(@Query("imgId") Long imgId);

    /**
     * The upload posts HodaUploadAlbumParams as the body and returns only a Boolean, not the
     * stored image.
     */
    @POST("/rulai/hoda/user-info/album/upload")
    Observable<HodaBaseBean<Boolean>> uploadAlbumImage(@Body HodaUploadAlbumParams uploadParams);
}
