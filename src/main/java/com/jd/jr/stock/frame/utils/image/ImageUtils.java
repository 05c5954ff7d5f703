package com.jd.jr.stock.frame.utils.image;

public class ImageUtils {
}
