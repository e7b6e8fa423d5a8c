package com.pro.chat.hoda.bean.msg;

/**
 * The connection-hint row of the conversation list; it carries no data.
 */
public class HodaMessageAssBean {
}
