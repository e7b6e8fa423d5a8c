package app.payment;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.lib.core.tracker.EventReporter;

/**
 * Records a payment that the server confirmed (the official 100001 message after a diamond or VIP
 * purchase) as a purchase event, then has the main screen tell the server that the event of this
 * trade was reported ("hoda_af_fb_event_reported" -> PaymentApi.reportTrade).
 */
public final class PaymentRecorder {

    /**
     * paymentType is "diamond" or "vip".
     */
    public static void recordPurchase(Long tradeId, String channelName, String productId, String paymentType,
                                      Long amount, Long fbAmount, String currency) {
        EventReporter.getInstance().report("purchase " + paymentType + " product=" + productId
                + " channel=" + channelName + " amount=" + amount + " fbAmount=" + fbAmount
                + " currency=" + currency + " trade=" + tradeId);
        LiveEventBus.get("hoda_af_fb_event_reported", Long.class).post(tradeId);
    }
}
