/*
 * Base for event messages; each subclass returns its message text from getEventMsg.
 */
package com.jd.jr.stock.frame.base;

/**
 * 消息传递基类
 */
public abstract class EventMessageBase {

    public abstract String getEventMsg();
}
