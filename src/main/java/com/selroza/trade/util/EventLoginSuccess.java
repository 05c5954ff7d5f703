package com.selroza.trade.util;

/**
 * Posted on the event bus after the user signed in, so open pages reload for the account.
 */
public class EventLoginSuccess {
}
