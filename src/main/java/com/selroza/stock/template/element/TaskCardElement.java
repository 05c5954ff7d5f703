/*
 * Shows one task row: a circular icon, a title, a body text and a button label, all read from one
 * JSON object. initLayout must run before onDataLoaded or setOnButtonClickListener, because it
 * inflates the layout and assigns the four view fields and the image options those methods use.
 * The button's click behaviour is supplied by the caller.
 */
package com.selroza.stock.template.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.utils.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Description: 一个任务条目
 */
public class TaskCardElement extends BaseElement {
    /**
     * Robust hot-patch hook: when PatchProxy.isSupport reports a patch for a method, the method
     * forwards its arguments through accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    /**
     * Built once in initLayout and reused for every icon load; it caches in memory and on disk and
     * crops the bitmap to a circle.
     */
    private DisplayImageOptions imageOptions;

    public TaskCardElement(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12748, new Class[0], Void.TYPE);
            return;
        }
        // Inflates into this view itself, so the ids looked up next resolve inside the task
        // layout.
        inflate(getContext(), R.layout.element_task, this);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        buttonView = (TextView) findViewById(R.id.button);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();

    }

    @Override
    public void onDataLoaded(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12749, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12749, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The base element handles the object first, then four keys are read; fastjson's getString
        // gives null for a missing key, and TextView.setText(null) shows empty text.
        super.onDataLoaded(object);
        String icon = object.getString("i11_url");
        String title = object.getString("t12_text");
        String content = object.getString("t22_text");
        String button = object.getString("b13_title");
        // The icon URL goes to the shared ImageLoader with the circular options built in
        // initLayout.
        ImageLoader.displayImage(icon,iconView,imageOptions);
        titleView.setText(title);
        contentView.setText(content);
        buttonView.setText(button);
    }

    /**
     * Only the button reacts to clicks; buttonView is null until initLayout has run.
     */
    public void setOnButtonClickListener(View.OnClickListener onClickListener){
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, 12750, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, 12750, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        buttonView.setOnClickListener(onClickListener);
    }

}
