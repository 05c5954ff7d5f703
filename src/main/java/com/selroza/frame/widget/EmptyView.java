/*
 * Builds a full-size vertical placeholder by inflating a layout holding an image, a message and a
 * button into itself, then lets callers set each part's content and visibility. initView runs from
 * every constructor and caches the child views, so every setter can be called right after
 * construction. setLinkText turns the first occurrence of a phrase in the message into a clickable
 * span.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmptyView extends LinearLayout {

    /** A page that loads again when its empty or error view asks. */
    public interface OnReloadListener {
        void reload(View view);
    }

    private LinearLayout contentLayout;
    private ImageView imageView;
    private TextView messageView;
    private TextView buttonView;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // These params ask to fill the parent; a parent that supplies its own params when adding
        // this view replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Inflation must come before the lookups below, which find views inside the layout just
        // attached to this view.
        inflate(getContext(), AppResources.LayoutIds.layout_empty, this);
        contentLayout = (LinearLayout) findViewById(AppResources.IdIds.emptyLayout);
        imageView = (ImageView) findViewById(AppResources.IdIds.empty_iv);
        messageView = (TextView) findViewById(AppResources.IdIds.empty_tv);
        buttonView = (TextView) findViewById(AppResources.IdIds.empty_btn);
    }

    /**
     * 设置EmptyView的图片
     */
    public void setImageResource(int emptyImageResId) {
        imageView.setImageResource(emptyImageResId);
    }

    /**
     * 设置EmptyView的文字
     */
    public void setText(int emptyTextResId) {
        messageView.setText(emptyTextResId);
    }

    /**
     * 设置EmptyView的文字
     */
    public void setText(String emptyText) {
        messageView.setText(emptyText);
    }

    /**
     * 设置按钮文字及点击事件
     */
    public void setButtonText(String text, View.OnClickListener onClickListener) {
        buttonView.setText(text);
        // A null listener leaves any listener set earlier in place rather than clearing it.
        if (onClickListener != null)
            buttonView.setOnClickListener(onClickListener);
    }

    /**
     * 控制图片是否显示
     */
    public void setImageVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    /**
     * 控制按钮是否显示
     */
    public void setButtonVisibility(int visibility) {
        buttonView.setVisibility(visibility);
    }

    /**
     * @param text  总共显示的文字
     * @param linkText 需要点击的文字
     * @param clickSpan 点击文字之后的动作
     */
    public void setLinkText(String text, String linkText, ClickableSpan clickSpan) {
        messageView.setLinkTextColor(getResources().getColor(AppResources.color.common_color_pool_blue));
        SpannableString s = new SpannableString(text);
        // linkText is quoted before compiling, so characters such as '.' or '(' match literally.
        Pattern p = Pattern.compile(Pattern.quote(linkText));
        Matcher m = p.matcher(text);
        // Only the first match becomes clickable; with no match the message is set as plain text
        // and no movement method is installed. For text "No data, tap retry" and link "retry" the
        // span covers 13 to 18.
        if (m.find()) {
            s.setSpan(clickSpan, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod routes taps on the span to clickSpan; without it the span would
            // not respond to touches.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setLongClickable(false);
        }
        messageView.setText(s);
    }
}
