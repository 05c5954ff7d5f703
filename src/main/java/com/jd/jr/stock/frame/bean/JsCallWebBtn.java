package com.jd.jr.stock.frame.bean;

public class JsCallWebBtn {
}
