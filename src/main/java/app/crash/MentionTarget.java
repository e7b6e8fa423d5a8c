/*
 * Serializable contract giving the id that MentionUtils adds to a map's "ait" list.
 */
package app.crash;

import java.io.Serializable;

/**
 * 目标接口，用于指定聊天消息@的目标对象
 */
public interface MentionTarget extends Serializable {
    String getMentionId();
}
