/*
 * Builds a title-bar text button: a LinearLayout holding one single-line, centred, end-ellipsized
 * TextView, with the whole layout acting as the click target. Each constructor stores title, size,
 * optional colour, listener and padding and then calls initView, which reads those fields to build
 * the TextView, so the assignments must come before that call. textSize is used as pixels and
 * textColor -1 means the title_bar_middle_text_color resource is used. Listeners of the nested
 * ClickListener family are adapted into TextClickListener, and setBarTitle, setTextColor and
 * setmListener change the widget after it is built.
 */
package com.selroza.frame.widget.titleBar.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.R;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标题栏左右布局自定义控件（文字）
 */
public class TitleBarTemplateText extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private String title;
    private float textSize;
    /**
     * -1 marks "no colour given" and is resolved in initView; since -1 is also opaque white
     * (0xFFFFFFFF), a caller passing white gets the resource colour instead.
     */
    private int textColor = -1;
    public TextView titleView;
    /**
     * Read at each click, so replacing it through setmListener takes effect without rebuilding the
     * view; while null, clicks do nothing.
     */
    public TextClickListener listener;

    /**
     * The 8 defaults survive on any side a constructor does not overwrite: the first two
     * constructors replace only left and right with the resource value, so top and bottom stay 8,
     * and the listener constructors without padding keep 8 on all four sides.
     */
    private int paddingLeft = 8;
    private int paddingTop = 8;
    private int paddingRight = 8;
    private int paddingBottom = 8;

    /**
     * 构造函数
     * @param context
     */
    public TitleBarTemplateText(Context context, String title, float textSize ){
        super(context);

        this.context = context;
        this.title = title;
        this.textSize = textSize;

        // Only horizontal padding comes from the resource here, and textColor stays -1.
        paddingLeft = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingRight = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);

        initView();
    }

    /**
     * 构造函数
     * @param context
     */
    public TitleBarTemplateText(Context context,String title, float textSize, int textColor){
        super(context);

        this.context = context;
        this.title = title;
        this.textSize = textSize;
        this.textColor = textColor;

        paddingLeft = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingRight = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);

        initView();
    }

    /**
     * 构造函数
     * @param context
     * @param title
     * @param textSize
     * @param textColor
     * @param listener
     */
    public TitleBarTemplateText(Context context,String title, float textSize, int textColor, TextClickListener listener){
        // Unlike the two constructors above, padding is left at the 8 defaults.
        super(context);

        this.context = context;
        this.title = title;
        this.textSize = textSize;
        this.textColor = textColor;
        this.listener = listener;

        initView();
    }

    public TitleBarTemplateText(Context context,String title, float textSize, TextClickListener listener){
        super(context);

        this.context = context;
        this.title = title;
        this.textSize = textSize;
        this.listener = listener;

        initView();
    }

    /**
     * 构造函数
     * @param context
     */
    public TitleBarTemplateText(Context context,String title, float textSize, TextClickListener listener,
                                int paddingLeft, int paddingTop, int paddingRight, int paddingBottom){
        // No colour is taken, so textColor stays -1 and initView uses the resource colour; the
        // four padding values are converted through dip2px in initView.
        super(context);
        this.context = context;
        this.title = title;

        this.textSize = textSize;
        this.listener = listener;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;

        initView();
    }

    /**
     * 构造函数
     * @param context
     */
    public TitleBarTemplateText(Context context,String title){
        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX size set in initView, so
        // the resource size is not scaled a second time.
        this(context, title, context.getResources().getDimension(R.dimen.actionbar_title_text));
    }

    /**
     * 设置点击事件
     * @param listener
     */
    public void setmListener(TextClickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化
     */
    public void initView(){
        // When PatchProxy reports a patch redirect it runs that and returns, leaving titleView
        // null and no click handler set.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8182, new Class[0], Void.TYPE);
            return;
        }
        if (listener != null) {
        }
        titleView = new TextView(getContext());
        // Resolving the marker writes the resource colour back into the field, so later reads see
        // the real colour.
        if (textColor == -1) {
            textColor = getContext().getResources().getColor(R.color.title_bar_middle_text_color);
        }
        titleView.setTextColor(textColor);
        // COMPLEX_UNIT_PX takes textSize as a raw pixel count: 42f shows 42 px text on any screen
        // density.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // A null or empty title skips setText and leaves the TextView blank, while getBarTitle
        // still returns the stored value.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The same MATCH_PARENT by WRAP_CONTENT params object is applied to this layout and then
        // passed to addView for the child.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(NumberUtils.dip2px(context, paddingLeft), NumberUtils.dip2px(context, paddingTop), NumberUtils.dip2px(context, paddingRight), NumberUtils.dip2px(context, paddingBottom));
        addView(titleView, params);
        // The handler is set on this layout rather than on titleView, so the view passed to
        // onClick3 is the TitleBarTemplateText itself.
        setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8181, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8181, new Class[]{View.class}, Void.TYPE);
                } else if (listener != null) {
                    listener.onClick3(v);
                }
            }
        });
    }

    /**
     * 点击
     */
    public interface TextClickListener{
        void onClick3(View view);
    }

    /** The click listener of the com.jd.jr.stock screens. */
    public interface ClickListener {
        void onClick(View view);
    }

    public interface OnClickListener extends ClickListener {
    }

    public interface OnTemplateClickListener extends ClickListener {
    }

    /**
     * Returns null for a null listener so the field stays null and clicks are ignored; otherwise
     * each onClick3 is forwarded to onClick with the same view.
     */
    private static TextClickListener adapt(final ClickListener listener) {
        return listener == null ? null : new TextClickListener() {
            @Override
            public void onClick3(View view) {
                listener.onClick(view);
            }
        };
    }

    /**
     * Delegates to the TextClickListener constructor; a bare null argument is ambiguous between
     * the two listener overloads and needs a cast.
     */
    public TitleBarTemplateText(Context context, String title, float textSize, ClickListener listener) {
        this(context, title, textSize, adapt(listener));
    }

    public TitleBarTemplateText(Context context, String title, float textSize, int textColor, ClickListener listener) {
        this(context, title, textSize, textColor, adapt(listener));
    }

    /**
     * Replaces whatever listener was set before, including one from a constructor; null clears it.
     */
    public void setmListener(ClickListener listener) {
        this.listener = adapt(listener);
    }

    /**
     * The field is stored too, but only initView reads it again.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
    }

    /**
     * 设置标题
     * @param title 标题数据
     */
    public void setBarTitle(String title) {
        // When a patch redirect runs instead, neither the stored title nor the view changes.
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 8183, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 8183, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Unlike initView, a null or empty title goes straight to setText here.
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    /**
     * 获取标题
     * @return 标题数据
     */
    public String getBarTitle() {
        return this.title;
    }

}
