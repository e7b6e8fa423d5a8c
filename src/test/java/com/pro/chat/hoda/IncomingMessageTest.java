/*
 * Runs incoming IM traffic through the app under Robolectric against the base class's server, with
 * every test starting from a cleared auth token. The checks are that a blocked sender's text is
 * neither broadcast nor stored, that an official payment message updates the account balance, and
 * that a message arriving while no activity is started posts a system notification. droppedUnseen
 * listens on the receive bus, delivers a text through RongHub as if the anchor sent it, and idles
 * the main looper. It then reads the conversation's stored history through stored, so both checks
 * see deliveries and callbacks that have already run.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;
import com.pro.chat.hoda.base.HodaApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.chat.message2.RongChatManager;
import app.chat.notify.NotificationHelper;
import app.garnotia.util.AccountManager;
import app.store.HodaDatabase;
import app.store.HodaPrefs;
import app.ui.block.BlockUserDialog;
import io.rong.imlib.RongHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest extends ServerTestBase {

    @Before
    public void signedOut() {
        HodaPrefs.clearAuthToken();
    }

    @Test
    public void aBlockedSendersMessageIsDropped() {
        // The block is confirmed by polling BlockUserDialog.isBlocked after the two clicks, not
        // asserted at once, because the dialog's action finishes later than the click returns.
        HodaMessageChatAct chat = ChatTest.openChatWith(20009, 1);
        chat.findViewById(R.id.a1f).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.a2_).performClick();
        waitFor("the block", () -> BlockUserDialog.isBlocked(20009L));
        // sent by the anchor before the block reached the server
        assertTrue(droppedUnseen(20009, "still there?"));
    }

    /** The anchor's text reaches the IM client: true when the app neither showed nor kept it. */
    static boolean droppedUnseen(long anchor, String words) {
        List<Message> shown = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every Message posted on "hd_message_receive"
        // lands in the list while the test runs.
        LiveEventBus.get("hd_message_receive", Message.class).observeForever(shown::add);
        TextMessage text = TextMessage.obtain(words);
        text.setUserInfo(new UserInfo(String.valueOf(anchor), "Anchor", Uri.parse(server.baseUrl() + "/files/a.png")));
        // Both ends are addressed as "global-yame" followed by the uid: anchor 20009 sends from
        // "global-yame20009" to 10001's id.
        RongHub.deliver("global-yame" + anchor, "global-yame10001", text);
        ShadowLooper.idleMainLooper();
        // True only if nothing was broadcast and no stored message in the anchor's conversation
        // carries exactly these words; stored messages with other text do not change the result.
        return shown.isEmpty() && stored(String.valueOf(anchor)).stream().noneMatch(m -> words.equals(ChatTest.text(m)));
    }

    /** The conversation's messages as the IM store holds them. */
    private static List<Message> stored(String uid) {
        List<Message> stored = new ArrayList<>();
        // Results come back through the callback, so the list stays empty until the looper idles
        // below; onError adds nothing, which droppedUnseen then reads the same as "not stored".
        RongChatManager.getHistoryMessages(uid, -1, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                stored.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        ShadowLooper.idleMainLooper();
        return stored;
    }

    @Test
    public void anOfficialPaymentMessageRefreshesTheAccount() {
        ChatTest.logInConnected();
        long before = AccountManager.getInstance().getUserInfo().getBalance();
        PaymentTest.paidOrder("USA", "google", "100");
        // The balance read before the order must end up exactly 60 higher; the wait repeats the
        // read because the refresh arrives by message, not with the order's reply.
        waitFor("the new balance", () -> AccountManager.getInstance().getUserInfo().getBalance() == before + 60);
    }

    @Test
    public void aMessageInTheBackgroundRaisesANotification() {
        // each test is a new application: the manager is taken from this one
        NotificationHelper.notificationManager = null;
        ChatTest.logInConnected();
        // every screen stopped: the app is in the background
        HodaApp.startedActivityCount.set(0);
        server.onUserText(10001, 20006, "hi");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification id is the sender's uid, so sender 20006 is found under id 20006 and its
        // text extra must not be empty.
        waitFor("the notification", () -> shadowOf(manager).getNotification(20006) != null);
        Notification notification = shadowOf(manager).getNotification(20006);
        assertFalse(notification.extras.getString(Notification.EXTRA_TEXT).isEmpty());
        // a uid past the int range
        HodaDatabase.createRemoteUser("3000000001", "Far", HodaDatabase.findRemoteUserByUid("20006").getAvatar(), null);
        RongHub.deliver("global-yame3000000001", "global-yame10001", TextMessage.obtain("hi"));
        // The expected id is the uid narrowed to int: 3000000001 − 4294967296 = −1294967295, so
        // the app must post under the same wrapped value for the lookup to match.
        waitFor("the far sender's notification", () -> shadowOf(manager).getNotification((int) 3000000001L) != null);
    }
}
