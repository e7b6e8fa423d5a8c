/*
 * Exercises the diamond history, the recharge offers for payers and non-payers, the VIP purchase
 * path and the re-sending of stored receipts, all against the shared backend. Each test starts
 * signed out with camera and microphone granted, then logs in as a seed account. sheetAfter taps
 * an offer's button, reads the payment sheet's title and closes it. It waits for
 * PaymentDialog.lastShowTime to return to 0, so one test can open several sheets in a row.
 * dialog(type) waits for the newest showing dialog of a type.
 */
package com.pro.chat.hoda;

import static com.pro.chat.hoda.Screens.me;
import static com.pro.chat.hoda.Screens.row;
import static com.pro.chat.hoda.Screens.shown;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaSplashActivity;
import com.pro.chat.hoda.activity.account.HodaDiamondCenterAct;
import com.pro.chat.hoda.activity.account.HodaDiamondDetailAct;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.bean.params.HodaReceiptParams;
import com.pro.chat.hoda.view.HodaTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.home.HomeHotFragment;
import app.recharge.dialog.DiamondCenterDialog;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.recharge.dialog.PaymentDialog;
import app.recharge.dialog.ProductRechargeDialog;
import app.recharge.dialog.RecommendRechargeDialog;
import app.recharge.dialog.VipBannerDialog;
import app.store.HodaDatabase;
import app.store.HodaPrefs;

/** The diamond history, the recharge offers that lead to the payment sheet, and receipts re-reported at start. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ServerTestBase {

    @Before
    public void signedOut() {
        // Clearing the stored token makes every test log in explicitly rather than reuse the
        // previous test's session.
        HodaPrefs.clearAuthToken();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Taps the button, waits for the payment sheet, returns its title and closes it. */
    private static String sheetAfter(View button) {
        button.performClick();
        // A one-slot array lets the polled lambda hand the found dialog back out.
        Dialog[] sheet = new Dialog[1];
        // The assignment inside the condition keeps the sheet that ended the wait, picked out by a
        // view only the sheet contains.
        waitFor("the payment sheet", () -> (sheet[0] = shown(d -> d.findViewById(R.id.sr) != null)) != null);
        String title = ((TextView) sheet[0].findViewById(R.id.a39)).getText().toString();
        sheet[0].findViewById(R.id.p5).performClick();
        waitFor("the sheet to close", () -> !sheet[0].isShowing() && PaymentDialog.lastShowTime == 0);
        return title;
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> shown(type::isInstance) != null);
        // Looks the dialog up again after the wait, since the wait cannot return it.
        return type.cast(shown(type::isInstance));
    }

    @Test
    public void theDiamondCentersHistoryListsTheServersRecords() {
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        PaymentTest.paidOrder("COL", "payu_01", "100");

        me(main).findViewById(R.id.a6s).performClick();
        HodaDiamondCenterAct center = nextActivity(HodaDiamondCenterAct.class);
        ((HodaTitleBar) center.findViewById(R.id.a1a)).getTitle_bar_right_text().performClick();
        HodaDiamondDetailAct history = nextActivity(HodaDiamondDetailAct.class);
        // Row 1 is taken as the newest record, the one this test's paid order created.
        View newest = row(history.findViewById(R.id.xv), 1);
        assertEquals("Recharge", ((TextView) newest.findViewById(R.id.a61)).getText().toString());
        // 60 diamonds and PSE's 5 % channel bonus
        assertEquals("63", ((TextView) newest.findViewById(R.id.a35)).getText().toString());
    }

    @Test
    public void aNonPayersOffersOpenThePaymentSheetForTheirProduct() throws Exception {
        HodaMainActivity main = LaunchTest.logIn("10002", "hoda1002");
        HomeHotFragment home = HomePeopleTest.home(main);
        home.getView().findViewById(R.id.a6u).performClick();
        assertEquals("300 Diamonds", sheetAfter(dialog(ProductRechargeDialog.class).confirmButton));

        // Sets the daily count to 3 before the header tap, which this test expects to bring up the
        // VIP banner offer.
        HodaPrefs.saveDailyCount(main, 3);
        home.headerView.performClick();
        assertEquals("VIP 1 month", sheetAfter(dialog(VipBannerDialog.class).btnBuy));

        // Tapping the call button on an online row opens the diamond purchase dialog for this
        // non-payer.
        CallTest.tap(CallTest.onlineRow(main).findViewById(R.id.hd));
        assertEquals("3000 diamonds", sheetAfter(dialog(DiamondPurchaseDialog.class).findViewById(R.id.sl)));
    }

    @Test
    public void aNonPayerBuyingVipIsSentToTheDiamondCenter() {
        me(LaunchTest.logIn("10002", "hoda1002")).findViewById(R.id.rh).performClick();
        HodaVipCenterAct vip = nextActivity(HodaVipCenterAct.class);
        row(vip.findViewById(R.id.vip_list), 0).performClick();
        // The dialog's button must start the diamond center, and nextActivity fails after ten
        // seconds if it does not.
        dialog(DiamondCenterDialog.class).findViewById(R.id.h_).performClick();
        nextActivity(HodaDiamondCenterAct.class);
    }

    @Test
    public void aPayerIsRecommendedTheServersProductInstead() {
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        // Makes 10001 a payer first, so the same entry point brings up the recommended product
        // instead of the non-payer offer.
        PaymentTest.paid("100");
        HomePeopleTest.home(main).getView().findViewById(R.id.a6u).performClick();
        assertEquals("600 diamonds", sheetAfter(dialog(RecommendRechargeDialog.class).confirmButton));
    }

    @Test
    public void aStoredGoogleReceiptIsSubmittedWhenTheAppStarts() {
        LaunchTest.logIn("10001", "hoda1001");
        // as BillingManager stores a consumed purchase
        HodaReceiptParams receipt = new HodaReceiptParams();
        receipt.setOrderId("HD1");
        receipt.setTradeOrderNo("GPA.0000-0001");
        receipt.setSign("sign");
        receipt.setReceipt("{\"orderId\":\"GPA.0000-0001\"}");
        HodaDatabase.saveReceiptParams(receipt);

        // A new splash run while a token is stored goes on to the main screen, whose start submits
        // the saved receipt.
        Robolectric.buildActivity(HodaSplashActivity.class).setup();
        nextActivity(HodaMainActivity.class);
        // only the server's acceptance removes it
        waitFor("the receipt to be accepted", () -> HodaDatabase.loadReceiptParams().isEmpty());
    }
}
