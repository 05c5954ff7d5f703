/*
 * Button whose clicks are debounced: it registers itself as its own click listener, and each click
 * makes the view unclickable, posts a runnable that makes it clickable again 300 ms later, then
 * forwards the click to the listener given through setMyOnClickListener.
 */
package com.jd.jrapp.library.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.jd.jrapp.library.common.RomUtils;

public class JRButton extends AppCompatButton implements View.OnClickListener {
    private View.OnClickListener myOnClickListener;
    protected Handler handler = new Handler();

    public JRButton(Context context) {
        this(context, null);
    }

    public JRButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
        bindClick();

    }

    void initHelper() {
        RomUtils.setPressableBackground(this);
    }

    void bindClick() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        view.setClickable(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 300);

        if (myOnClickListener != null) {
            myOnClickListener.onClick(view);
        }
    }

    /**
     * Callers set their listener here; calling setOnClickListener instead replaces this button as
     * listener and drops the delay.
     */
    public void setMyOnClickListener(View.OnClickListener l) {
        myOnClickListener = l;
    }
}
