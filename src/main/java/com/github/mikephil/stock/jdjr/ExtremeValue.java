/*
 * Holds one extreme value, starting at 0, and its x index.
 */
package com.github.mikephil.stock.jdjr;

/**
 * 蜡烛极值
 */
public class ExtremeValue {
    public float value = 0f;
    public int index;
}
