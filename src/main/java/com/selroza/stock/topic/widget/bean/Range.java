package com.selroza.stock.topic.widget.bean;

/**
 * A span of text [from, to) in the post editor, such as an inserted stock or topic. Ranges sort
 * by their start.
 */
public class Range implements Comparable<Range> {

    protected int from;
    protected int to;
    /** "0" a stock or fund, "1" a topic (as Target.type). */
    public String type;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    /** Whether start..end lies inside this range, ends included. */
    public boolean contains(int start, int end) {
        return from <= start && to >= end;
    }

    /** Whether this range lies strictly inside start..end. */
    public boolean isWrappedBy(int start, int end) {
        return (start > from && start < to) || (end > from && end < to);
    }

    public boolean isEqual(int start, int end) {
        return (from == start && to == end) || (from == end && to == start);
    }

    /** Moves the range by offset characters. */
    public void setOffset(int offset) {
        from += offset;
        to += offset;
    }

    @Override
    public int compareTo(Range o) {
        return from - o.from;
    }
}
