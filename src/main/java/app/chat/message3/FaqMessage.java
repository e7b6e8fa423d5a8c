/*
 * Serializable pair of FAQ message text and an int score; only the text is readable.
 */
package app.chat.message3;

import java.io.Serializable;

public class FaqMessage implements Serializable {
    private String faqMsg;
    private int score;

    public FaqMessage(String faqMsg, int score) {
        this.faqMsg = faqMsg;
        this.score = score;
    }

    public String getFaqMsg() {
        return faqMsg;
    }
}
