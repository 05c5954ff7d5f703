package com.jd.jr.stock.frame.base;

public class AdaptiveHeightSlidingFragment {
}
