/*
 * A vertical title block inflates a layout holding a name text and an icon. The constructor fills
 * the name resource and the icon visibility from XML attributes or from a Bundle, and initView
 * then applies them once. setName and setIcon change the views directly afterwards. Each
 * constructor calls initView last, because initView reads fields that must already be set.
 */
package com.selroza.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StockTitle extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView nameView;
    private ImageView iconView;
    /**
     * 0 means no resource, and initView then leaves the layout's own name text in place.
     */
    private int nameResId;
    private int textColor;
    private float textSize;
    /**
     * This value goes straight to setVisibility. The attribute and Bundle paths default it to
     * View.GONE, but the plain and defStyle constructors leave it at 0, which is View.VISIBLE, so
     * the icon shows with those constructors.
     */
    private int iconVisibility;
    
    public StockTitle(Context context) {
        super(context);
        initView();
    }

    public StockTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The StockItem styleable is shared with StockTitle1; every read must happen before
        // a.recycle().
        TypedArray a = context.obtainStyledAttributes(attrs, MarketResources.Styleable.StockItem);
        this.nameResId = a.getResourceId(MarketResources.Styleable.StockItem_name, 0);
        this.textColor = a.getColor(MarketResources.Styleable.StockItem_textColor, 0);
        this.textSize = a.getDimension(MarketResources.Styleable.StockItem_textSize, 24);
        this.iconVisibility = a.getInteger(MarketResources.Styleable.StockItem_iconvisibility, View.GONE);
        a.recycle();
        
        initView();
    }

    public StockTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);   
        initView();
    }
    
    public StockTitle(Context context, Bundle attrs) {
        super(context);
        // A null Bundle keeps every field at its default, so the icon ends up visible (0).
        if (attrs != null){
            this.nameResId = attrs.getInt("name_id", 0);
            this.textColor = attrs.getInt("text_color_id", 0);
            this.textSize = attrs.getFloat("text_size_id", 24f);
            this.iconVisibility = attrs.getInt("text_icon_visibility", View.GONE);
        }
        initView();
    }

    private void initView(){
        // 热修复补丁存在时交由补丁处理
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5113, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5113, new Class[0], void.class);
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), MarketResources.Layout2.stock_title, this);
        nameView = (TextView) findViewById(MarketResources.Id.name);
        iconView = (ImageView) findViewById(MarketResources.Id.icon);
        if (nameResId > 0){
            nameView.setText(nameResId);
        }
        iconView.setVisibility(iconVisibility);
    }
    
    public void setName(String str){
        // When PatchProxy reports a patch, the call goes to the patch instead of the body; setIcon
        // has the same check.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5114, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5114, new Class[]{String.class}, void.class);
            return;
        }
        nameView.setText(str);
    }
    
    public void setIcon(int resId){
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 5115, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 5115, new Class[]{int.class},
                    void.class);
            return;
        }
        // This sets the background, not the image source, so any src drawable from the layout is
        // still drawn on top of it.
        iconView.setBackgroundResource(resId);
    }
}
