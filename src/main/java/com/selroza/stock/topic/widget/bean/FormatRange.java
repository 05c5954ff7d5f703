package com.selroza.stock.topic.widget.bean;

/**
 * A range that knows how to turn itself into the text and the Target sent with a post.
 */
public class FormatRange extends Range {

    private FormatData convert;

    public FormatRange(int from, int to) {
        super(from, to);
    }

    public FormatData getConvert() {
        return convert;
    }

    public void setConvert(FormatData convert) {
        this.convert = convert;
    }

    public interface FormatData {
        CharSequence formatCharSequence(Range range);

        Target formatCharSequenceToTarget(Range range);
    }
}
