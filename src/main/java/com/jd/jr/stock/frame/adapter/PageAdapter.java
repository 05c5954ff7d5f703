package com.jd.jr.stock.frame.adapter;

public class PageAdapter extends android.support.v4.app.FragmentPagerAdapter {
}
