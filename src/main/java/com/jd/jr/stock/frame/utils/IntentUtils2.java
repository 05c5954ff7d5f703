package com.jd.jr.stock.frame.utils;

/** Intents for screens named by class name (same as IntentUtils). */
public class IntentUtils2 extends IntentUtils {
}
