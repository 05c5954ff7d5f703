package com.jd.jr.stock.frame.widget;

public class CircleImageView extends android.widget.ImageView {
}
