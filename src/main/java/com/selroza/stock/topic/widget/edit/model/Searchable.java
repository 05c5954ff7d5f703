package com.selroza.stock.topic.widget.edit.model;

import com.selroza.stock.topic.widget.bean.FormatRange;

/**
 * Something that can be inserted into the post editor: its text, its colour and how it is sent.
 */
public interface Searchable {
    CharSequence charSequence();

    FormatRange.FormatData formatData();

    int color();
}
