package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty or error item of a list ("no data" or "load failed, tap to retry"); in an error state a
 * tap goes to the listener set with setListener.
 */
public class EmptyNewView extends LinearLayout {

    public enum Type {
        TAG_NO_DATA, TAG_EXCEPTION
    }

    private final ImageView imageView;
    private final TextView textView;
    private Type type = Type.TAG_NO_DATA;
    private String text;
    private OnClickListener listener;

    public EmptyNewView(Context context) {
        this(context, true);
    }

    /** center: the content sits in the middle of the view, else at its top. */
    public EmptyNewView(Context context, boolean center) {
        this(context, null, center);
    }

    /** attrs: the layout's attributes (id, visibility, ...), kept when inflated. */
    private EmptyNewView(Context context, AttributeSet attrs, boolean center) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        // the list fragments' empty holders look these up by id
        imageView.setId(com.jd.jr.stock.frame.R.id.empty_iv);
        textView.setId(com.jd.jr.stock.frame.R.id.empty_tv);
        textView.setGravity(Gravity.CENTER);
        addView(imageView);
        addView(textView);
        // the link under the text (a list may show "log in" or "find experts" there), hidden until a list shows it
        TextView jumpView = new TextView(context);
        jumpView.setId(com.jd.jr.stock.frame.R.id.go_expert_tv);
        jumpView.setVisibility(GONE);
        addView(jumpView);
        setCenter(center);
        // built by a list for its empty row: as wide as the list, and as high when its content is centred
        if (attrs == null) setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, center ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        update();
    }

    public EmptyNewView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    public void setCenter(boolean center) {
        setGravity(center ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    public void setEmptyViewType(Type type) {
        this.type = type;
        update();
    }

    public Type getEmptyViewType() {
        return type;
    }

    /** Text in place of the type's own. */
    public void setText(String text) {
        this.text = text;
        update();
    }

    public String getText() {
        return textView.getText().toString();
    }

    /** Told when the user taps the view in the error state (to load again). */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
        update();
    }

    private void update() {
        boolean error = type == Type.TAG_EXCEPTION;
        if (text != null && text.length() > 0) textView.setText(text);
        else textView.setText(error ? "加载失败，点击重试" : "暂无数据");
        // the picture is what the list bases' empty rows reload on when tapped
        imageView.setImageResource(error ? com.jd.jr.stock.frame.R.mipmap.view_exception : com.jd.jr.stock.frame.R.mipmap.view_no_data);
        setOnClickListener(error ? listener : null);
        setClickable(error && listener != null);
    }
}
