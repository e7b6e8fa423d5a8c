/*
 * Stand-in for the RongCloud push SDK's io.rong.push.RongPushClient (the SDK is served by no
 * package registry). The app uses only its conversation type names, to compare them with
 * Conversation.ConversationType's; no push work is done.
 */
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
