package com.jd.jr.stock.frame.widget.recycler;

public class ScalePageTransformer extends Object implements android.support.v4.view.ViewPager.PageTransformer {
}
