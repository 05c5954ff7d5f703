package com.jd.jr.stock.core.bean;

/**
 * Event posted on the EventBus when an authentication done in a web page succeeds.
 */
public class AuthSuccess {
}
