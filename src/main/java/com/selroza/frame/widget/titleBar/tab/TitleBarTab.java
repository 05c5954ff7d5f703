/*
 * Builds a horizontal row of tab items from a list of titles, or of title-and-icon entries, and
 * keeps one of them selected. Style values come from XML attributes in initAttributes and can be
 * replaced by setters: three background resources, text color and text size. They are read only
 * when setList or setItemList rebuilds the row. Each item carries its index as its tag, and the
 * shared itemClickListener uses that tag to mark the clicked item selected and to report the index
 * to the registered OnItemClickListener.
 */
package com.selroza.frame.widget.titleBar.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.frame.AppResources;

import java.util.List;

public class TitleBarTab extends LinearLayout implements View.OnClickListener {
    //头部tab
    private int bgLeft;     //左边背景
    /**
     * bgLeft, bgMiddle and bgRight are background resource ids picked by item position; each is 0
     * when its attribute is not set.
     */
    private int bgMiddle;   //中间背景
    private int bgRight;    //右边背景
    private ColorStateList textColor;  //字体色值
    /**
     * Pixel size, handed to items that apply it with COMPLEX_UNIT_PX, so it is not scaled again.
     */
    private int textSize;    //字体大小
    private TitleBarTabItem.OnItemClickListener onItemClickListener;   //点击接口

    public TitleBarTab(Context context) {
        this(context, null);
    }

    public TitleBarTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 设置点击接口
     *
     * @param onItemClickListener 点击接口
     */
    public void setOnItemClickListener(TitleBarTabItem.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置title内容
     *
     * @param itemList title列表
     */
    public void setList(List<String> itemList) {
        // The row is rebuilt from scratch on each call, so a null or empty list leaves it empty.
        // Style setters take effect only at the next rebuild.
        removeAllViews();
        if (itemList != null && !itemList.isEmpty()) {
            int tabSize = itemList.size();
            for (int i = 0; i < tabSize; i++) {
                TitleBarTabItem item = new TitleBarTabItem(getContext());
                //设置背景
                if (i == 0) {
                    // With a single title only this branch matches, so it gets bgLeft. With two
                    // titles they get bgLeft and bgRight, and bgMiddle goes unused.
                    item.setBackgroundId(bgLeft);
                } else if (i == (tabSize - 1)) {
                    item.setBackgroundId(bgRight);
                } else {
                    item.setBackgroundId(bgMiddle);
                }

                item.setTextColor(textColor);
                item.setTextSize(textSize);
                //设置文本
                item.setText(itemList.get(i));
                //设置点击事件
                item.setTag(i);
                // All items share one listener, which reads the index from the tag set just above.
                // The weight of 1 given to each item splits the row's leftover width equally.
                item.setOnClickListener(itemClickListener);
                //创建布局参数
                LayoutParams itemLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                //添加控件
                addView(item, itemLp);
            }
        }
    }

    /**
     * 设置title内容
     *
     * @param itemList title列表
     */
    public void setItemList(List<TabData> itemList) {
        removeAllViews();
        if (itemList != null && !itemList.isEmpty()) {
            int tabSize = itemList.size();
            for (int i = 0; i < tabSize; i++) {
                TitleBarTabItem item = new TitleBarTabItem(getContext());
                //设置背景
                if (i == 0) {
                    item.setBackgroundId(bgLeft);
                } else if (i == (tabSize - 1)) {
                    item.setBackgroundId(bgRight);
                } else {
                    item.setBackgroundId(bgMiddle);
                }

                item.setTextColor(textColor);
                item.setTextSize(textSize);
                //设置文本
                item.setText(itemList.get(i).text);
                // TextView.setCompoundDrawables draws with the drawable's existing bounds, so an
                // icon needs its bounds set before it is passed in; a null icon leaves the item
                // without one.
                item.setCompoundDrawables(itemList.get(i).icon, null, null, null);
                //设置点击事件
                item.setTag(i);
                item.setOnClickListener(itemClickListener);
                //创建布局参数
                LayoutParams itemLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                //添加控件
                addView(item, itemLp);
            }
        }
    }

    /**
     * 设置选中
     *
     * @param position 选中下标
     */
    public void setItemSelected(int position) {
        int childCount = getChildCount();
        // Only indexes below the child count act. A negative index passes this check and clears
        // the selection on every item; for example, -1 with three items deselects all three.
        if (childCount > position) {
            for (int i = 0; i < childCount; i++) {
                // The cast holds as long as children come only from setList and setItemList, which
                // add nothing but TitleBarTabItem instances.
                TitleBarTabItem item = (TitleBarTabItem) getChildAt(i);
                item.setSelected(position == i);
            }
        }
    }

    /**
     * 初始化数据
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes missing from XML fall back to the defaults given in the reads below; the
        // TypedArray is recycled once the last read is done.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.TitleBarTab);
        bgLeft = typedArray.getResourceId(AppResources.ResourceIds.TitleBarTab_cstBgLeft, 0);
        bgMiddle = typedArray.getResourceId(AppResources.ResourceIds.TitleBarTab_cstBgMiddle, 0);
        bgRight = typedArray.getResourceId(AppResources.ResourceIds.TitleBarTab_cstBgRight, 0);
        textColor = typedArray.getColorStateList(AppResources.ResourceIds.TitleBarTab_cstTextColor);
        textSize = typedArray.getDimensionPixelSize(
                AppResources.ResourceIds.TitleBarTab_cstTextSize,
                getResources().getDimensionPixelSize(AppResources.DimenIds.font_size_level_16));

        if(textColor == null){
            // Without a color attribute, items show one fixed color in every state.
            textColor = ColorStateList.valueOf(0xFFA5A5A5);
        }
        typedArray.recycle();

        setOrientation(HORIZONTAL);
    }

    @Override
    public void onClick(View v) {

    }

    public void setItemTextColor(int color){
        textColor = ColorStateList.valueOf(color);
    }

    public void setItemTextColor(ColorStateList itemTextColor){
        textColor = itemTextColor;
    }

    public void setItemTextSize(int size){
        textSize = size;
    }

    public void setItemBgLeft(int bgLeft){
        this.bgLeft = bgLeft;
    }

    public void setItemBgMiddle(int bgMiddle){
        this.bgMiddle = bgMiddle;
    }

    public void setItemBgRight(int bgRight){
        this.bgRight = bgRight;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without an Integer tag are ignored. Selection is updated before the listener
            // runs, so the listener already sees the new state.
            if (v.getTag() instanceof Integer) {
                Integer tag = (Integer) v.getTag();
                setItemSelected(tag);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(tag);
                }
            }
        }
    };

    /**
     * data info
     */
    public static class TabData {
        public String text;
        public Drawable icon;
    }
}
