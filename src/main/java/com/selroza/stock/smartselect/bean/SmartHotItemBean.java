/*
 * Serializable selection item holding its stocks, indicator list and range list. Its schemas field
 * nests further items of the same type, so items form a tree.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class SmartHotItemBean implements Serializable {
   public String id;
   public String name;
   public String summary;
   public String bgImage;
   public String slogan;
   public int stockSize;
   @Nullable
   public List<SmartStockItemBean> stocks;
   @Nullable
   public List<SmartIndexBean> indicators;
   @Nullable
   public List<SmartIndexBean> ranges;

   @Nullable
   public List<SmartHotItemBean> schemas;
}
