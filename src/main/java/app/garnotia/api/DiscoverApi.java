/*
 * Fetches one user's feed page by page and records likes on single feed entries, each through a
 * Retrofit GET that returns an RxJava Observable.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.discover.HodaDiscoverResult;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DiscoverApi {


    /**
     * 获取个人相册流
     * */
    @GET("/rulai/hoda/discover/feed-personal")
    Observable<HodaBaseBean<HodaDiscoverResult>> getPersonalFeed(@Query("viewedId") Long uid,
                                                        @Query("pageId") Long pageId,
                                                        @Query("pageSize") Integer pageSize);


    /**
     * 动态点赞
     * */

    @GET("/rulai/hoda/discover/feed-like")
    Observable<HodaBaseBean<Boolean>> likeFeed(@Query("feedId") Long feedId);
}
