package com.selroza.core.bean;

import java.io.Serializable;

/** An official recommendation shown with the watchlist (the answer's recmdlist). */
public class StrategyBean implements Serializable {
}
