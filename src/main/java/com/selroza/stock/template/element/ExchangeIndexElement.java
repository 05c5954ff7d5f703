/*
 * Binds an index row layout with a name, an arrow image, a value and a change label. The shown
 * code only looks the four views up and sets no content on them. initLayout clears existing
 * children first, so calling it again replaces the row rather than adding a second one.
 */
package com.selroza.stock.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.template.BaseElement;

public class ExchangeIndexElement extends BaseElement {

    private TextView nameView;

    private ImageView arrowView;

    private TextView numView;

    private TextView changeView;

    @SuppressLint("InflateParams")
    @Override
    public void initLayout() {
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_exchange_index, null), -1, -2);
        nameView = (TextView) findViewById(R.id.tv_element_exchange_index_name);
        arrowView = (ImageView) findViewById(R.id.iv_element_exchange_index_arrow);
        numView = (TextView) findViewById(R.id.tv_element_exchange_index_num);
        changeView = (TextView) findViewById(R.id.tv_element_exchange_index_change);
    }

    /**
     * Protected, so only subclasses and classes in this package can create one. The given context
     * inflates the layout in initLayout.
     */
    protected ExchangeIndexElement(Context context) {
        super(context);
    }
}
