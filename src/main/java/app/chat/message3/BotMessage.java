/*
 * Serializable value pairing a bot message text with a type string; only the text has a getter.
 */
package app.chat.message3;

import java.io.Serializable;

public class BotMessage implements Serializable {
    private String botMsg;
    private String type;

    public BotMessage(String botMsg, String type) {
        this.botMsg = botMsg;
        this.type = type;
    }

    public String getBotMsg() {
        return botMsg;
    }

}
