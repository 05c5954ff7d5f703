package com.jd.jr.autodata.qidian.visual.requestparm;

import java.util.LinkedHashMap;

/**
 * The parameters of an analytics request, in the order they were put.
 */
public class DTO<K, V> extends LinkedHashMap<K, V> {
}
