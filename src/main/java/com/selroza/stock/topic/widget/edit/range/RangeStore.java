/*
 * Keeps the ranges marked in the editor text, plus one selected range. addRange sorts after every
 * insert, so iteration and lookups walk the ranges in sorted order. Lookups scan linearly and
 * return the first match.
 */
package com.selroza.stock.topic.widget.edit.range;

import com.selroza.stock.topic.widget.bean.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RangeStore {

    /**
     * Backing list that getRanges and rangeIterator hand out directly, so changes made through
     * them change the store.
     */
    private ArrayList<Range> ranges = new ArrayList<Range>();
    private Range selectedRange;

    public ArrayList<? extends Range> getRanges() {
        ensureRanges();
        return ranges;
    }

    /**
     * Returns a new list holding only ranges whose type is exactly "1". It is empty, never null,
     * when nothing matches.
     */
    public List<Range> getTypeOneRanges() {
        List<Range> list;
        if (ranges == null || ranges.size() == 0) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();

            for (Range r : ranges) {
                if ("1".equals(r.type)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public <T extends Range> void addRange(T range) {
        ensureRanges();
        ranges.add(range);
        // Re-sorting after each insert keeps the order that findRangeAt, findRangeWrappedBy and
        // PostFormatter depend on.
        Collections.sort(ranges);
    }

    public void clearRanges() {
        ensureRanges();
        ranges.clear();
    }

    public boolean isRangesEmpty() {
        ensureRanges();
        return ranges.isEmpty();
    }

    public Iterator<? extends Range> rangeIterator() {
        ensureRanges();
        return ranges.iterator();
    }

    private void ensureRanges() {
        if (ranges == null) {
            ranges = new ArrayList<Range>();
        }
    }

    /**
     * Returns the first range in sorted order whose contains check accepts start and end, or null
     * if none does.
     */
    public Range findRangeAt(int start, int end) {
        if (ranges != null) {
            for (Range range : ranges) {
                if (range.contains(start, end))
                    return range;
            }
        }
        return null;
    }

    /**
     * Same scan as findRangeAt, but it uses isWrappedBy.
     */
    public Range findRangeWrappedBy(int start, int end) {
        if (ranges != null) {
            for (Range range : ranges) {
                if (range.isWrappedBy(start, end))
                    return range;
            }
        }
        return null;
    }

    public boolean isSelectedRange(int start, int end) {
        // False whenever no range is selected; otherwise the selected range decides through
        // isEqual.
        return (selectedRange != null) && (selectedRange.isEqual(start, end));
    }

    public void setSelectedRange(Range range) {
        selectedRange = range;
    }

}
