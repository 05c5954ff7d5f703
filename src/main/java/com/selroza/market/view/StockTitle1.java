/*
 * A vertical block shows a name with one or two value texts below it. The constructors read the
 * StockItem attributes into fields. initView then inflates the layout and pushes those fields into
 * the three views, using a single resolved colour for all of them. Later calls change only texts
 * and visibility, plus the second value's colour when setValue1 is called with isZh true. The
 * setters handle empty input differently: setValue1 with two or three arguments and setValue1_1
 * show "--" for an empty first value, while setValue, setValue1(String) and setValue2 set the text
 * unchanged.
 */
package com.selroza.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A title with a name and two values. Bold, text, text size, color, value2 visibility and left
 * padding come from attributes and are applied once in initView.
 */
public class StockTitle1 extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView nameView;
    private TextView value1View;
    private TextView value2View;
    private int nameResId;
    private int value1ResId;
    private int value2ResId;
    /**
     * A colour resource id that initView resolves; 0 falls back to black_dark.
     */
    private int textColorResId;
    /**
     * In pixels; it is 0 when the attribute is absent, and initView then keeps the layout's own
     * size.
     */
    private float textSize;
    private boolean bold;
    /**
     * The attribute path defaults this to GONE, but the single-argument constructor leaves it at
     * 0, which is View.VISIBLE.
     */
    private int value2Visibility;
    /**
     * In pixels, and applied to the name view only.
     */
    private int paddingLeft;
    
    public StockTitle1(Context context) {
        super(context);
        initView();
    }

    public StockTitle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, MarketResources.Styleable.StockItem);
        this.nameResId = a.getResourceId(MarketResources.Styleable.StockItem_name, 0);
        this.value1ResId = a.getResourceId(MarketResources.Styleable.StockItem_value1, 0);
        this.value2ResId = a.getResourceId(MarketResources.Styleable.StockItem_value2, 0);
        this.textColorResId = a.getResourceId(MarketResources.Styleable.StockItem_textColor, 0);
        this.textSize = a.hasValue(MarketResources.Styleable.StockItem_textSize) ? a.getDimension(MarketResources.Styleable.StockItem_textSize, 24) : 0f;
        this.bold = a.getBoolean(MarketResources.Styleable.StockItem_bold, false);
        this.value2Visibility = a.getInteger(MarketResources.Styleable.StockItem_value2visibility, View.GONE);
        this.paddingLeft = a.getDimensionPixelSize(MarketResources.Styleable.StockItem_paddingLeft, 0);
        a.recycle();
        initView();
    }

    public StockTitle1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);  
        // Unlike the two-argument constructor, this one passes defStyle as the default style
        // attribute, so a theme style can supply values that the XML leaves out.
        TypedArray a = context.obtainStyledAttributes(attrs, MarketResources.Styleable.StockItem, defStyle, 0);
        this.nameResId = a.getResourceId(MarketResources.Styleable.StockItem_name, 0);
        this.value1ResId = a.getResourceId(MarketResources.Styleable.StockItem_value1, 0);
        this.value2ResId = a.getResourceId(MarketResources.Styleable.StockItem_value2, 0);
        this.textColorResId = a.getResourceId(MarketResources.Styleable.StockItem_textColor, 0);
        this.textSize = a.hasValue(MarketResources.Styleable.StockItem_textSize) ? a.getDimension(MarketResources.Styleable.StockItem_textSize, 24) : 0f;
        this.bold = a.getBoolean(MarketResources.Styleable.StockItem_bold, false);
        this.value2Visibility = a.getInteger(MarketResources.Styleable.StockItem_value2visibility, View.GONE);
        this.paddingLeft = a.getDimensionPixelSize(MarketResources.Styleable.StockItem_paddingLeft, 0);
        a.recycle();
        initView();
    }

    private void initView(){
        // 热修复补丁存在时交由补丁处理
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5116, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5116, new Class[0], void.class);
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), MarketResources.Layout2.stock_title_1, this);
        nameView = (TextView) findViewById(MarketResources.Id.name);
        value1View = (TextView) findViewById(MarketResources.Id.value1);
        value2View = (TextView) findViewById(MarketResources.Id.value2);
        if (bold) {
            nameView.setTypeface(null, Typeface.BOLD);
            value1View.setTypeface(null, Typeface.BOLD);
            value2View.setTypeface(null, Typeface.BOLD);
        }
        if (textSize > 0) {
            // COMPLEX_UNIT_PX is used because textSize is already in pixels; a scaled unit would
            // scale it a second time.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            value1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            value2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (nameResId != 0){
            nameView.setText(nameResId);
        }
        if (value1ResId != 0){
            value1View.setText(value1ResId);
        }
        if (value2ResId != 0){
            value2View.setText(value2ResId);
        }
        value2View.setVisibility(value2Visibility);
        // Example: with no textColor attribute the id is 0, so black_dark is chosen; the chosen id
        // is turned into a colour value on the next line.
        int color = textColorResId != 0 ? textColorResId : MarketResources.Color.black_dark;
        color = getContext().getResources().getColor(color);
        nameView.setTextColor(color);
        value1View.setTextColor(color);
        value2View.setTextColor(color);
        if (paddingLeft > 0) {
            // Top, right and bottom are set to 0 here, which replaces any padding the layout gave
            // the name view.
            nameView.setPadding(paddingLeft, 0, 0, 0);
        }
    }
    
    public void setName(String str){
        // When PatchProxy reports a patch, the call goes to the patch and the body is skipped;
        // every setter below opens with the same check.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5117, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5117, new Class[]{String.class}, void.class);
            return;
        }
        nameView.setText(str);
    }
    
    public void setValue(String value1, String value2){
        if (PatchProxy.isSupport(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5118, new Class[]{String.class, String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5118,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // Both texts are set as given, so an empty value1 leaves a blank view instead of the "--"
        // that setValue1 shows.
        value1View.setText(value1);
        value2View.setText(value2);
    }
    
    public void setValue1(String value1, String value2){
        if (PatchProxy.isSupport(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5119, new Class[]{String.class, String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5119,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // This behaves like the three-argument form with isZh false, so value2 keeps its current
        // colour.
        setValue1(value1, value2, false);
    }
    
    public void setValue1(String value1, String value2, boolean isZh){
        if (PatchProxy.isSupport(new Object[]{value1, value2, new Byte(isZh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5120,
                new Class[]{String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{value1, value2, new Byte(isZh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5120,
                    new Class[]{String.class, String.class, boolean.class}, void.class);
            return;
        }
    	// value2 is parsed to a double and reformatted by NumberUtils, with "--" passed as the
    	// fallback text; the parsed number also drives the colour below.
    	double d2 = NumberUtils.toDouble(value2);
        String s2 = NumberUtils.formatWithDefault(d2, "--");
        
        // value2 is shown on every call, which undoes an earlier setValue1_1 or the GONE default.
        value2View.setVisibility(View.VISIBLE);
        value1View.setText(TextUtils.isEmpty(value1) ? "--" : value1);
        
        // When isZh is false, the colour from initView or from an earlier isZh call stays as it
        // was.
        if (isZh) {
            MarketUtils.setTextColorByValue(getContext(), value2View, d2);
        }
        value2View.setText(s2);
    }
    
    public void setValue1_1(String value1){
        if (PatchProxy.isSupport(new Object[]{value1}, this, changeQuickRedirect, false, 5121, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{value1}, this, changeQuickRedirect, false, 5121, new Class[]{String.class}, void.class);
            return;
        }
        value1View.setText(TextUtils.isEmpty(value1) ? "--" : value1);
        // This hides value2; setValue1 with two or three arguments shows it again.
        value2View.setVisibility(View.GONE);
    }
    
    public void setValue1(String value){
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5122, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5122, new Class[]{String.class}, void.class);
            return;
        }
        // No "--" placeholder is used here, so an empty value leaves the view blank.
        value1View.setText(value);
    }
    
    public void setValue2(String value){
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5123, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5123, new Class[]{String.class}, void.class);
            return;
        }
        value2View.setText(value);
    }
    
    public void setValue1Visibility(int visibility){
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5124, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5124, new Class[]{int.class},
                    void.class);
            return;
        }
    	value1View.setVisibility(visibility);
    }
    
    public void setValue2Visibility(int visibility){
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5125, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5125, new Class[]{int.class},
                    void.class);
            return;
        }
    	value2View.setVisibility(visibility);
    }
}
