/*
 * Serializable holder for composed text and its nullable Target labels; toString prints both,
 * showing "null" for an unset field.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.selroza.stock.topic.widget.bean.Target;

import java.io.Serializable;
import java.util.List;

/**
 * 发表结果集
 */

public class DynamicPostResult implements Serializable {

    public String text;
    @Nullable
    public List<Target> list;

    @Override
    public String toString() {
        return "DynamicPostResult{" +
                "text=" + text +
                ", list=" + list +
                '}';
    }
}
