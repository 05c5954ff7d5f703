package com.selroza.core.bean;

import java.io.Serializable;

/** The hot stocks bought by a strategy shown with the watchlist (the answer's snr). */
public class SelfNoRunStyBean implements Serializable {
}
