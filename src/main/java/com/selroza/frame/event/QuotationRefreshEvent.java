package com.selroza.frame.event;

/** Quotes are due to refresh (the refresh timer ticked or the user asked). */
public class QuotationRefreshEvent {
}
