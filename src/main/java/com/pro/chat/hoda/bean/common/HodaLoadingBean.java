/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.pro.chat.hoda.bean.common;

public class HodaLoadingBean {

}
