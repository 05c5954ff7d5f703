package com.selroza.stock.topic.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selroza.stock.topic.bean.DynamicPostResult;
import com.selroza.stock.topic.widget.bean.FormatRange;
import com.selroza.stock.topic.widget.bean.Range;
import com.selroza.stock.topic.widget.bean.Target;
import com.selroza.stock.topic.widget.edit.model.Searchable;
import com.selroza.stock.topic.widget.edit.range.PostFormatter;

import java.util.Iterator;

/**
 * The post editor: stocks, funds and topics are inserted as coloured spans whose ranges are
 * kept while the text is edited, and the post is read back as text plus its targets.
 */
public class MentionEditText extends EditText {

    private final PostFormatter rangeStore = new PostFormatter();

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new RangeWatcher());
    }

    /**
     * Inserts the item's text at the cursor and keeps it as one range of the given type
     * ("0" stock or fund, "1" topic); id is the data the range opens.
     */
    public void insertTarget(Context context, Searchable item, String type, String id) {
        CharSequence text = item.charSequence();
        int start = Math.max(getSelectionStart(), 0);
        int end = start + text.length();
        FormatRange range = new FormatRange(start, end);
        range.type = type;
        range.setConvert(item.formatData());
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(item.color()), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(start, spannable);
        rangeStore.addRange(range);
        setSelection(end);
    }

    /** The text and targets of the post, or null when it is empty. */
    public DynamicPostResult getFormatTarget() {
        return rangeStore.toPostResult(getText().toString());
    }

    /** Restores a saved draft: its text, with each target coloured again. */
    public void setSaveText(DynamicPostResult result) {
        if (result == null || result.text == null) {
            return;
        }
        rangeStore.clearRanges();
        setText(result.text);
        if (result.list != null) {
            for (final Target target : result.list) {
                if (target.getFrom() < 0 || target.getTo() > result.text.length()) {
                    continue;
                }
                FormatRange range = new FormatRange(target.getFrom(), target.getTo());
                range.type = target.type;
                range.setConvert(new FormatRange.FormatData() {
                    @Override
                    public CharSequence formatCharSequence(Range r) {
                        return target.text;
                    }

                    @Override
                    public Target formatCharSequenceToTarget(Range r) {
                        target.setFrom(r.getFrom());
                        target.setTo(r.getTo());
                        return target;
                    }
                });
                getText().setSpan(new ForegroundColorSpan(0xff4577d6), target.getFrom(), target.getTo(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rangeStore.addRange(range);
            }
        }
        setSelection(getText().length());
    }

    /** Shifts the ranges after an edit and drops each range the edit cut into. */
    private class RangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Iterator<? extends Range> iterator = rangeStore.rangeIterator();
            while (iterator.hasNext()) {
                Range range = iterator.next();
                boolean cut = count > 0 && start < range.getTo() && start + count > range.getFrom();
                boolean typedInside = count == 0 && start > range.getFrom() && start < range.getTo();
                if (cut || typedInside) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Iterator<? extends Range> iterator = rangeStore.rangeIterator();
            while (iterator.hasNext()) {
                Range range = iterator.next();
                if (range.getFrom() >= start + before) {
                    range.setOffset(count - before);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
