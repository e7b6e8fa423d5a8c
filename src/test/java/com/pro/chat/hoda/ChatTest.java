/*
 * Covers the text chat. The tests log in with the IM connection up, reach a conversation from the
 * messages tab after the backend's anchor writes, send text, check a date format, and page through
 * history. The static helpers openChatWith, last, lastSent and text are also called from
 * ChatMediaTest and InCallTest's neighbours, so any change to them affects those tests too.
 * openChatWith needs a logged-in main activity with a connected IM client before the server pushes
 * messages. The conversation row must also be bound in the RecyclerView before it can be clicked.
 * A peer registered on RongHub records what actually reaches the other side, which is how a
 * locally kept message is told apart from a sent one.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;
import com.pro.chat.hoda.bean.msg.HodaMessageConversationBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.chat.conversation.ConversationListFragment;
import app.garnotia.util.DateUtil;
import app.home.HomeTabsFragment;
import app.store.HodaPrefs;
import io.rong.imlib.RongHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestBase {

    /** What the app's user sends through the IM hub, as the other side sees it. */
    private final List<MessageContent> peerSaw = new CopyOnWriteArrayList<>();
    private final RongHub.Peer peer = (from, to, content) -> peerSaw.add(content);

    @Before
    public void watchThePeer() {
        HodaPrefs.clearAuthToken();
        RongHub.addPeer(peer);
    }

    @After
    public void stopWatching() {
        RongHub.removePeer(peer);
    }

    /**
     * Logs in as 10001 and returns only once the IM client reports CONNECTED, so later steps can
     * rely on incoming messages arriving.
     */
    static HodaMainActivity logInConnected() {
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        waitFor("the IM connection", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return main;
    }

    /** The anchor writes `lines` times (the backend's anchor side); the chat is opened from the messages tab. */
    static HodaMessageChatAct openChatWith(long anchor, int lines) {
        // After login the bottom navigation is switched to the messages tab, which creates the
        // conversation hub asynchronously.
        HodaMainActivity main = logInConnected();
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b8);
        // The hub counts as ready only when chatListFragment is a HomeTabsFragment whose fragments
        // list is set; index 0 of that list is then the conversation list.
        waitFor("the conversation list", () -> main.chatListFragment instanceof HomeTabsFragment
                && ((HomeTabsFragment) main.chatListFragment).fragments != null);
        ConversationListFragment list = (ConversationListFragment) ((HomeTabsFragment) main.chatListFragment).fragments.get(0);
        // The server sends one "hi" per line from the anchor to 10001. With lines of 25, this
        // fills more than one history page.
        for (int i = 0; i < lines; i++) {
            server.onUserText(10001, anchor, "hi");
        }
        // A one-element array lets the waitFor lambda pass the found row out, since a lambda
        // cannot assign a local variable.
        View[] row = new View[1];
        waitFor("the anchor's conversation", () -> (row[0] = row(list, String.valueOf(anchor))) != null);
        row[0].performClick();
        HodaMessageChatAct chat = nextActivity(HodaMessageChatAct.class);
        // The chat is returned only once its last row is a Message, so callers always start with
        // history loaded.
        waitFor("the history", () -> last(chat) != null);
        return chat;
    }

    /**
     * Returns the bound view of the conversation whose bean uid matches, or null. Idling the
     * looper 20 ms first lets pending list updates and layout run, so repeated calls from waitFor
     * make progress.
     */
    private static View row(ConversationListFragment list, String uid) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.itemList.size(); i++) {
            Object item = list.itemList.get(i);
            if (item instanceof HodaMessageConversationBean && uid.equals(((HodaMessageConversationBean) item).getUid())) {
                RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(i);
                // A matching item with no view holder yet gives null, so the caller keeps waiting
                // instead of clicking a view that does not exist.
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    static Message last(HodaMessageChatAct chat) {
        // Gives null for an empty list and also when the last entry is not a Message, such as a
        // non-message row.
        Object row = chat.messages.isEmpty() ? null : chat.messages.get(chat.messages.size() - 1);
        return row instanceof Message ? (Message) row : null;
    }

    static boolean lastSent(HodaMessageChatAct chat, Class<? extends MessageContent> type) {
        Message m = last(chat);
        // True only if the last row is outgoing, has content of the given type and is marked SENT.
        // A row that is still sending, has failed, or was received gives false.
        return m != null && type.isInstance(m.getContent()) && m.getMessageDirection() == Message.MessageDirection.SEND
                && m.getSentStatus() == Message.SentStatus.SENT;
    }

    static String text(Message m) {
        // Null for a null message and for any content other than TextMessage.
        return m != null && m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : null;
    }

    @Test
    public void aMessageBringsItsConversationWhichOpensTheChat() {
        HodaMessageChatAct chat = openChatWith(20002, 1);
        // The opened chat's last row came from the anchor, and the title shows that anchor's name
        // for 20002.
        assertEquals(Message.MessageDirection.RECEIVE, last(chat).getMessageDirection());
        assertEquals("Lucia", chat.titleText.getText().toString());
    }

    @Test
    public void aMessageFromThisWeekOfLastYearShowsItsDate() {
        // With Locale.US week rules, this picks the Wednesday of the same week number one
        // week-year earlier; the formatted time must include that date's calendar year.
        Calendar then = Calendar.getInstance(Locale.US);
        then.setWeekDate(then.getWeekYear() - 1, then.get(Calendar.WEEK_OF_YEAR), Calendar.WEDNESDAY);
        String shown = DateUtil.formatMessageTime(RuntimeEnvironment.getApplication(), then.getTimeInMillis());
        assertTrue(shown, shown.contains(String.valueOf(then.get(Calendar.YEAR))));
    }

    @Test
    public void aChatWithOneselfIsNotOpened() {
        logInConnected();
        // Drains every activity start queued by the login, so the assertion below sees only what
        // launch itself started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started
        }
        // Launching a chat with the logged-in user's own uid 10001 must start no activity at all.
        HodaMessageChatAct.launch("10001", "Tom", null, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void textIsSentAndAnsweredButFiveDigitsStayLocal() {
        HodaMessageChatAct chat = openChatWith(20001, 1);
        int before = chat.messages.size();
        chat.inputEdit.setText("How are you?");
        chat.sendButton.performClick();
        // The input field is cleared as soon as send is clicked.
        assertEquals("", chat.inputEdit.getText().toString());
        // Waits for exactly two new rows, this user's text and the anchor's reply, with the reply
        // last; their order is then read from index before.
        waitFor("the anchor's answer", () -> last(chat).getMessageDirection() == Message.MessageDirection.RECEIVE
                && chat.messages.size() == before + 2);
        Message mine = (Message) chat.messages.get(before);
        assertEquals("How are you?", text(mine));
        assertEquals(Message.SentStatus.SENT, mine.getSentStatus());
        assertTrue(peerSaw.stream().anyMatch(c -> c instanceof TextMessage && "How are you?".equals(((TextMessage) c).getContent())));

        // Clearing the record makes the emptiness check below reflect only the second send.
        peerSaw.clear();
        // A text containing a run of five digits still shows as a sent row in the chat, but the
        // peer receives nothing.
        chat.inputEdit.setText("call me 555-12345");
        chat.sendButton.performClick();
        waitFor("the local row", () -> "call me 555-12345".equals(text(last(chat))) && lastSent(chat, TextMessage.class));
        assertTrue(peerSaw.isEmpty());
    }

    @Test
    public void historyPagesWhenScrolledToTheTop() {
        // 25 incoming messages: the first page holds 20, leaving 5 for the older page.
        HodaMessageChatAct chat = openChatWith(20003, 25);
        waitFor("the first page", () -> chat.messages.size() == 20);
        // Scrolling to the bottom and letting layout settle first makes the following upward
        // scroll a real move to the top, which is what requests the older page.
        chat.messageList.scrollToPosition(19);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        chat.messageList.scrollBy(0, -100_000);
        waitFor("the older page", () -> chat.messages.size() >= 25);
    }
}
