/*
 * Covers order creation, Google receipt submission and trade and order reporting as Retrofit calls
 * returning Observables. It also holds a do-not-disturb toggle that sits under the call path.
 */
package app.garnotia.api;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.params.HodaOrderParams;
import com.pro.chat.hoda.bean.params.HodaReceiptParams;
import com.pro.chat.hoda.bean.paymsg.GooglePaymentOrder;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentOrderBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentApi {

    /**
     * 创建订单
     * */
    @POST("/rulai/hoda/create/order")
    Observable<HodaBaseBean<HodaPaymentOrderBean>> createOrder(@Body HodaOrderParams params);

    /**
     * Receipt and Google order data go in POST bodies, while reportTrade sends only a tradeId
     * query parameter.
     */
    @POST("/rulai/hoda/submit/google-receipt")
    Observable<HodaBaseBean<Boolean>> submitGoogleReceipt(@Body HodaReceiptParams params);

    @GET("/rulai/hoda/report/trade")
    Observable<HodaBaseBean<Boolean>> reportTrade(@Query("tradeId") Long tradeId);


    @POST("/rulai/hoda/report/google-order")
    Observable<HodaBaseBean<Boolean>> reportGoogleOrder(@Body GooglePaymentOrder order);

    /**
     * Although it is declared in this payment interface, this call targets a call endpoint. Both
     * type and status are boxed, so a null value leaves that parameter out.
     */
    @GET("/rulai/hoda/call/change-dontdisturb")
    Observable<HodaBaseBean<Boolean>> changeDontDisturb(@Query("type") Integer type,
                                               @Query("status") Integer status);
}
