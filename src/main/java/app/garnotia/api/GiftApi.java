/*
 * Sends a gift as a single POST whose HodaGiftParams body is serialized by the Retrofit converter.
 * The result comes back as a HodaGiftSendBean inside an Observable.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.gift.HodaGiftSendBean;
import com.pro.chat.hoda.bean.params.HodaGiftParams;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 打赏相关的接口
 */

public interface GiftApi {

    @POST("/rulai/hoda/gift/send")
    Observable<HodaBaseBean<HodaGiftSendBean>> sendGift(@Body HodaGiftParams giftParams);
}
