/*
 * Serializable reply holding a flag, a string s, and lists of bot and FAQ messages; only flag is
 * readable.
 */
package app.chat.message3;

import java.io.Serializable;
import java.util.List;

public class ChatReply implements Serializable {
    private String flag;
    private String s;
    private List<BotMessage> botContents;
    private List<FaqMessage> faqContents;

    public String getFlag() {
        return flag;
    }
}
