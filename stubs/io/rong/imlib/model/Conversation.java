/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.Conversation (the SDK is served by no
 * package registry): one entry of the conversation list, with its target id, unread count and
 * latest message. The stand-in's client builds it from its message store.
 */
package io.rong.imlib.model;

public class Conversation {

    private String targetId;

    private int unreadMessageCount;

    private long sentTime;

    private MessageContent latestMessage;

    private int latestMessageId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** The sent time of the latest message. */
    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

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
