package app.chat.lib.core.util.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.bean.params.HodaReceiptParams;
import com.pro.chat.hoda.bean.paymsg.GooglePaymentOrder;

import java.util.Collections;

import app.garnotia.util.AppUtils;
import app.garnotia.util.Logger;
import app.store.HodaDatabase;

/**
 * Google Play purchases through the Play Billing library. The main screen connects it with itself
 * as the purchase listener, and PaymentFlow launches a purchase for the order the server created.
 * A paid purchase is stored as a GooglePaymentOrder ("hoda_google_order_reported" makes the main
 * screen report it) and, once consumed, as a HodaReceiptParams ("hoda_google_billing_consume_success"
 * makes it submit the receipt). Without a Play Store on the device the connection answers
 * BILLING_UNAVAILABLE, no purchase can be launched and nothing is paid.
 */
public final class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();

    private BillingClient billingClient;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Purchases made through the client are handed to listener. Does nothing while connected.
     */
    public void startConnection(Context context, PurchasesUpdatedListener listener) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .setListener(listener)
                    .enablePendingPurchases()
                    .build();
        }
        if (billingClient.isReady()) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Purchases paid but not yet consumed, e.g. when the app died before.
                    queryPurchases();
                } else {
                    // BILLING_UNAVAILABLE when the device has no Play Store.
                    Logger.warn("Google Play billing not connected: " + result.getResponseCode()
                            + " " + result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The main screen connects again on this event.
                LiveEventBus.get("hoda_google_play_reconnect_msg").post("billing service disconnected");
            }
        });
    }

    /**
     * Opens Google Play's purchase sheet for sku. The server's orderId and the user's uid go with
     * the purchase, so handlePurchase can tell which order it pays.
     */
    public void launchPurchase(Activity activity, String sku, String orderId, String uid) {
        if (billingClient == null || !billingClient.isReady()) {
            // Nothing is bought; the main screen tries to connect again.
            Logger.warn("Google Play billing not connected, purchase of " + sku + " not launched");
            LiveEventBus.get("hoda_google_play_reconnect_msg").post("launch purchase");
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        BillingClient client = billingClient;
        client.querySkuDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || AppUtils.isEmpty(list)) {
                Logger.warn("Google Play product " + sku + " not found: " + result.getResponseCode());
                return;
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(list.get(0))
                    .setObfuscatedAccountId(uid)
                    .setObfuscatedProfileId(orderId)
                    .build();
            client.launchBillingFlow(activity, flowParams);
        });
    }

    /**
     * Stores a paid purchase as its order (once per order id) and consumes it. A pending purchase
     * is left until it is paid; queryPurchases hands it here again then.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Set by launchPurchase.
        String orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        if (HodaDatabase.findPaymentOrderByOrderId(orderId) == null) {
            GooglePaymentOrder order = new GooglePaymentOrder();
            order.setOrderId(orderId);
            order.setContent(purchase.getOriginalJson());
            order.setSign(purchase.getSignature());
            order.setCreatedTime(System.currentTimeMillis());
            HodaDatabase.savePaymentOrder(order);
        }
        LiveEventBus.get("hoda_google_order_reported").post(orderId);

        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(params, (result, token) -> {
            // An unconsumed purchase comes back through queryPurchases on the next resume.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Logger.warn("Google Play consume failed: " + result.getResponseCode());
                return;
            }
            HodaReceiptParams receipt = new HodaReceiptParams();
            receipt.setOrderId(orderId);
            receipt.setTradeOrderNo(purchase.getOrderId());
            receipt.setSign(purchase.getSignature());
            receipt.setReceipt(purchase.getOriginalJson());
            HodaDatabase.saveReceiptParams(receipt);
            LiveEventBus.get("hoda_google_billing_consume_success").post(orderId);
        });
    }

    public void onResume() {
        if (billingClient != null && billingClient.isReady()) {
            queryPurchases();
        }
    }

    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        });
    }
}
