/*
 * Line is a horizontal row that inflates a line layout holding four Item cells and fills them by
 * position from lists. setNames, setValues and setLineColor each map indexes 0 to 3 onto the four
 * cells and ignore any extra entries. Cells beyond the end of a short list are left untouched, so
 * their earlier text or colour stays. Both constructors call initView, so the four cells are found
 * before any setter runs.
 */
package com.selroza.market.detail.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 行
 */
public class Line extends LinearLayout {
    /**
     * This Robust hot-fix hook lets a patch replace initView, setNames or setValues, using their
     * indexes 4158 to 4160.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Item firstItem;
    private Item secondItem;
    private Item thirdItem;
    private Item fourthItem;

    public Line(Context context) {
        super(context);
        initView();
    }

    public Line(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 4158,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 4158,
                    new Class[0], Void.TYPE);
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);

        inflate(getContext(), MarketResources.Layout2.stock_detail_summary_line_layout, this);

        // These casts require that ids item0 to item3 in the line layout are Item views. A missing
        // id leaves the field null, and the setters below would then fail on it.
        firstItem = (Item) findViewById(MarketResources.Id.item0);
        secondItem = (Item) findViewById(MarketResources.Id.item1);
        thirdItem = (Item) findViewById(MarketResources.Id.item2);
        fourthItem = (Item) findViewById(MarketResources.Id.item3);
    }

    public void setNames(List<String> names) {
        if (PatchProxy.isSupport(new Object[]{names}, this,
                changeQuickRedirect, false, 4159,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{names}, this,
                    changeQuickRedirect, false, 4159,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list returns before touching any cell, so the existing names stay. For
        // example, with three names the first three cells are set and the fourth keeps its old
        // text.
        if (names == null || names.isEmpty()) {
            return;
        }
        firstItem.setName(names.get(0));

        if (names.size() > 1) {
            secondItem.setName(names.get(1));
        }

        if (names.size() > 2) {
            thirdItem.setName(names.get(2));
        }

        if (names.size() > 3) {
            fourthItem.setName(names.get(3));
        }
    }

    public void setValues(List<String> values) {
        if (PatchProxy.isSupport(new Object[]{values}, this,
                changeQuickRedirect, false, 4160,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{values}, this,
                    changeQuickRedirect, false, 4160,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Values follow the same positional rule as setNames: entries past the fourth are ignored,
        // and cells with no matching value keep what they had.
        if (values == null || values.isEmpty()) {
            return;
        }
        firstItem.setValue(values.get(0));

        if (values.size() > 1) {
            secondItem.setValue(values.get(1));
        }

        if (values.size() > 2) {
            thirdItem.setValue(values.get(2));
        }

        if (values.size() > 3) {
            fourthItem.setValue(values.get(3));
        }
    }

    /**
     * Colours the values by position, like setValues; a colour of 0 leaves that value as it is.
     */
    public void setLineColor(List<Integer> colors) {
        if (colors == null) {
            return;
        }
        // The cells are put into an array so the loop can index them. The bound on items.length
        // drops any colours past the fourth.
        Item[] items = {firstItem, secondItem, thirdItem, fourthItem};
        for (int i = 0; i < colors.size() && i < items.length; i++) {
            // The null check runs before the comparison with 0 because unboxing a null Integer
            // would throw. For colours [red, 0, null], only the first cell changes.
            if (colors.get(i) != null && colors.get(i) != 0) {
                items[i].setValueColor(colors.get(i));
            }
        }
    }
}
