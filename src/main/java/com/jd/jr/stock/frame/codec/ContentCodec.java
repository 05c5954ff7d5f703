package com.jd.jr.stock.frame.codec;

public class ContentCodec {
}
