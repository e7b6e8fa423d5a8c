/*
 * Exercises the chat list and the chat screen against the server of ServerTestBase, using helpers
 * from ChatTest such as logInConnected, openChatWith, last, lastSent and text. Each test starts
 * signed out. Some tests install a TestScheduler as the computation scheduler, so that timed
 * replies and background notifications come only when the test advances it. The after-hook
 * restores real schedulers and stops timers that the screens left running.
 */
package com.pro.chat.hoda;

import static com.pro.chat.hoda.ChatTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;
import com.pro.chat.hoda.bean.msg.HodaMessageConversationBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adapter.ContainerHolder;
import adapter.ViewListAdapter;
import app.chat.conversation.ConversationListFragment;
import app.chat.message.BaseMessageProvider;
import app.chat.message.ImageMessageProvider;
import app.chat.notify.NotificationHelper;
import app.garnotia.util.AccountManager;
import app.garnotia.util.ConnectionManager;
import app.home.HomeTabsFragment;
import app.store.HodaPrefs;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.RongHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest extends ServerTestBase {

    /**
     * A virtual clock that a test installs as the computation scheduler; its time moves only
     * through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void signedOut() {
        // With no stored token, each test signs in anew.
        HodaPrefs.clearAuthToken();
    }

    @After
    public void realClock() {
        // Drops the TestScheduler handler so that later tests get real computation threads.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // stops the timers the screens left running
        Schedulers.shutdown();
        Schedulers.start();
    }

    /**
     * Selects the chat tab and waits until HomeTabsFragment has built its pages; the first page is
     * the conversation list.
     */
    private static ConversationListFragment list(HodaMainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b8);
        waitFor("list", () -> main.chatListFragment instanceof HomeTabsFragment && ((HomeTabsFragment) main.chatListFragment).fragments != null);
        return (ConversationListFragment) ((HomeTabsFragment) main.chatListFragment).fragments.get(0);
    }

    private static List<String> uids(ConversationListFragment list) {
        // Runs 50 ms of main-looper work first so that pending list updates reach itemList; a row
        // that is not a conversation reads as "-".
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        List<String> u = new ArrayList<>();
        list.itemList.forEach(o -> u.add(o instanceof HodaMessageConversationBean ? ((HodaMessageConversationBean) o).getUid() : "-"));
        return u;
    }

    private static View row(ConversationListFragment list, String uid) {
        // The uid's position is worked out anew on each poll, because incoming messages can
        // reorder the list.
        waitFor("row", () -> list.recyclerView.findViewHolderForAdapterPosition(uids(list).indexOf(uid)) != null);
        return list.recyclerView.findViewHolderForAdapterPosition(uids(list).indexOf(uid)).itemView;
    }

    /**
     * Opens the chat by tapping its row, then waits until the screen has a last message, which
     * means its history has loaded.
     */
    private static HodaMessageChatAct open(ConversationListFragment list, String uid) {
        row(list, uid).performClick();
        var chat = nextActivity(HodaMessageChatAct.class);
        waitFor("history", () -> last(chat) != null);
        return chat;
    }

    @Test
    public void officialRowFirstAndLongPressDeletes() {
        var list = list(logInConnected());
        server.onUserText(10001, 20001, "hi");
        row(list, "20001");
        server.onUserText(10001, 20002, "hi");
        // Two non-conversation rows lead, then the official account 100001, so the newest
        // conversation, 20002, sits at index 3.
        waitFor("order", () -> uids(list).indexOf("20002") == 3);
        // The long press opens a dialog whose h3 button deletes the conversation.
        row(list, "20001").findViewById(R.id.rb).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.h3).performClick();
        waitFor("delete", () -> !uids(list).contains("20001"));
        server.onUserText(10001, 20002, "hi");
        // After another message from 20002, the list holds the two leading rows, the official row
        // and 20002, and 20001 does not come back.
        assertEquals("[-, -, 100001, 20002]", uids(list).toString());
    }

    @Test
    public void emojisAndTheAnchorsTyping() {
        var chat = openChatWith(20007, 1);
        // A typing status from the anchor's IM id replaces the title with "Typing…".
        RongHub.typing("global-yame20007", "global-yame10001", "RC:TxtMsg");
        ShadowLooper.idleMainLooper();
        assertEquals("Typing\u2026", chat.titleText.getText().toString());
        chat.findViewById(R.id.qi).performClick();
        var emojis = (GridView) chat.emojiFragment.getView();
        // The first two emoji cells append U+1F600 and U+1F601. Delete then removes only the last
        // emoji, a surrogate pair, so U+1F600 alone is sent.
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        emojis.performItemClick(emojis.getChildAt(1), 1, 1);
        assertEquals("\uD83D\uDE00\uD83D\uDE01", chat.inputEdit.getText().toString());
        chat.deleteButton.performClick();
        chat.sendButton.performClick();
        waitFor("emoji", () -> chat.messages.stream().anyMatch(m -> "\uD83D\uDE00".equals(text((Message) m))
                && ((Message) m).getSentStatus() == Message.SentStatus.SENT));
    }

    @Test
    public void aFailedImageIsResentFromItsMark() throws Exception {
        var list = list(logInConnected());
        server.onUserText(10001, 20004, "hi");
        var chat = open(list, "20004");
        // the server refuses an empty file
        var empty = new File(chat.getCacheDir(), "empty.png");
        empty.createNewFile();
        // sendImages takes file paths; the empty file makes the last message turn FAILED.
        chat.sendImages(List.of(empty.getPath()));
        waitFor("failure", () -> last(chat).getSentStatus() == Message.SentStatus.FAILED);
        // Leaving the chat and opening it again checks that the failed state survives a reload of
        // the history.
        chat.onBackPressed();
        var again = open(list, "20004");
        // The first chat screen's last row also still shows its failure mark.
        var failed = (BaseMessageProvider.MessageHolder) chat.messageList.findViewHolderForAdapterPosition(chat.messages.size() - 1);
        assertEquals(View.VISIBLE, failed.sendStatus.getVisibility());
        var row = (BaseMessageProvider.MessageHolder) again.messageList.findViewHolderForAdapterPosition(again.messages.size() - 1);
        // the failed image shows from its local file
        assertEquals((int) (HodaApp.screenWidth * 0.4), ((ImageMessageProvider.ImageMessageHolder) row.contentHolder).imageView.getLayoutParams().width);
        var resend = row.sendStatus;
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Tapping the mark resends, and the wait ends once the last sent message is an
        // ImageMessage.
        resend.performClick();
        waitFor("resend", () -> lastSent(again, ImageMessage.class));
    }

    @Test
    public void giftPagesRebindIntoRecycledContainers() {
        var context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        View page0 = new View(context), page1 = new View(context);
        // Page 1 is bound into a holder that held page 0, and page 0 then into a second holder.
        // Each container ends with exactly the page it was last given, so a rebound container
        // drops its old page and a page moves out of the container it was in.
        var pages = new ViewListAdapter(List.of(page0, page1));
        ContainerHolder first = pages.onCreateViewHolder(new FrameLayout(context), 0);
        ContainerHolder second = pages.onCreateViewHolder(new FrameLayout(context), 0);
        pages.onBindViewHolder(first, 0);
        pages.onBindViewHolder(first, 1);
        pages.onBindViewHolder(second, 0);
        assertEquals(1, first.getContainer().getChildCount());
        assertSame(page1, first.getContainer().getChildAt(0));
        assertSame(page0, second.getContainer().getChildAt(0));
    }

    @Test
    public void aTextSentWhileImIsNotConnectedFailsAndIsResentFromItsMark() {
        var list = list(logInConnected());
        server.onUserText(10001, 20005, "hi");
        var chat = open(list, "20005");
        // Logging out of the IM client makes the next send fail, while the message stays in the
        // list with its mark.
        RongIMClient.getInstance().logout();
        chat.inputEdit.setText("are you there?");
        chat.sendButton.performClick();
        waitFor("failure", () -> last(chat).getSentStatus() == Message.SentStatus.FAILED);
        ShadowLooper.idleMainLooper();
        var resend = ((BaseMessageProvider.MessageHolder) chat.messageList.findViewHolderForAdapterPosition(chat.messages.size() - 1)).sendStatus;
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Reconnecting through ConnectionManager before the tap lets the resend reach the server.
        ConnectionManager.getInstance().connect();
        waitFor("the IM connection", () -> ConnectionManager.getInstance().isConnected());
        resend.performClick();
        waitFor("resend", () -> chat.messages.stream().anyMatch(m -> "are you there?".equals(text((Message) m))
                && ((Message) m).getSentStatus() == Message.SentStatus.SENT));
    }

    @Test
    public void aQuickReplyGetsTheScriptedAnswer() {
        var main = logInConnected();
        // Sets the follow state of 20002 on the server and waits for the reply before the chat
        // opens.
        HomePeopleTest.api().updateFollow(20002L, 0).blockingFirst();
        var chat = open(list(main), "20002");
        // The clock is installed only after the chat opens, so only timers started from here on
        // run on virtual time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        chat.replayView.firstReply.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Great", text(last(chat)));
        // Fifteen seconds of virtual time bring the scripted answer due.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        waitFor("answer", () -> "Glad to hear it!".equals(text(last(chat))));
    }

    @Test
    public void anOlderHistoryPageKeepsTheNewestQuickReplies() {
        var main = logInConnected();
        // 25 messages are more than the first history page shows, so scrolling to the top loads an
        // older page, which brings the count above 20.
        for (int i = 0; i < 25; i++) {
            server.onUserText(10001, 20008, "hi");
        }
        HomePeopleTest.api().updateFollow(20008L, 0).blockingFirst();
        var chat = open(list(main), "20008");
        waitFor("the quick replies", () -> chat.replayView.getVisibility() == View.VISIBLE);
        chat.messageList.scrollToPosition(chat.messages.size() - 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // A scroll far past the top makes the list ask for the older page.
        chat.messageList.scrollBy(0, -100_000);
        waitFor("the older page", () -> chat.messages.size() > 20);
        // The quick replies stay visible after the older page is added.
        assertEquals(View.VISIBLE, chat.replayView.getVisibility());
    }

    @Test
    public void aGiftIsChargedAndSentAndCallOpensTheCaller() {
        var chat = openChatWith(20001, 1);
        // The top-up gives the balance enough to pay for the gift.
        PaymentTest.paid("100");
        var before = AccountManager.getInstance().getUserInfo().getBalance();
        chat.giftButton.performClick();
        var grid = (GridView) chat.giftSelector.pageViews.get(0);
        CallTest.waitIdling("grid", () -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.a44).performClick();
        // the grid binds its cells anew once the download is told, hiding the fetch button
        CallTest.waitIdling("effect", () -> new File(chat.getCacheDir(), "download/Rose").exists()
                && grid.getChildAt(0).findViewById(R.id.a44).getVisibility() != View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.o9).performClick();
        CallTest.waitIdling("pick", () -> grid.getChildAt(0).findViewById(R.id.g2).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.g2).performClick();
        waitFor("gift", () -> lastSent(chat, HodaGiftMessage.class));
        // The first gift costs 10 diamonds, taken from the balance read before it was sent.
        assertEquals(before - 10, (long) AccountManager.getInstance().getUserInfo().getBalance());
        chat.callButton.performClick();
        nextActivity(HodaVideoCallerAct.class);
    }

    @Test
    public void inTheBackgroundThreeEngagementNotificationsCome() {
        // Clearing the helper's static manager means no manager kept from an earlier test is used.
        NotificationHelper.notificationManager = null;
        var main = logInConnected();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // the last started screen stops
        HodaApp.startedActivityCount.set(1);
        // With the count set to 1, stopping the main screen puts the app in the background.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        // Sixty seconds of virtual time bring all three engagement notifications due.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        var manager = main.getApplication().getSystemService(NotificationManager.class);
        waitFor("notifications", () -> shadowOf(manager).getAllNotifications().size() == 3);
    }
}
