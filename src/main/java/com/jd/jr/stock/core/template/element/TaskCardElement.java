/*
 * Renders a daily task card with a circular icon, a title, content text and a button. initView
 * inflates the layout, finds the views and builds the image options. onDataLoaded passes the
 * object to the base class and then fills the views from the i11_url, t12_text, t22_text and
 * b13_title keys. setOnButtonClickListener works on the button found in initView, so initView must
 * have run first.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * description:日常任务
 */

public class TaskCardElement extends BaseElement {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;
    private DisplayImageOptions imageOptions;

    public TaskCardElement(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.element_task, this);

        iconView = (ImageView) findViewById(R.id.icon_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        buttonView = (TextView) findViewById(R.id.button);
        // Built here rather than where it is declared, so it exists only after initView;
        // onDataLoaded depends on it.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    @Override
    public void onDataLoaded(JSONObject object) {
        super.onDataLoaded(object);
        String icon = object.getString("i11_url");
        String title = object.getString("t12_text");
        String content = object.getString("t22_text");
        String buttonTitle = object.getString("b13_title");

        // Image loading is handed to ImageHelper with the circular, cached options built above.
        ImageHelper.displayImageWithOptions(icon,iconView,imageOptions);
        titleView.setText(title);
        contentView.setText(content);
        buttonView.setText(buttonTitle);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

}
