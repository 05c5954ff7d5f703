/*
 * Arranges tag views left to right and wraps onto new rows when a row is full. When maxLines is
 * set, the last row ends with a dot view in place of the items that do not fit. setData rebuilds
 * the children from a list of SmartIndexBean, one inflated item per bean, followed by a hidden dot
 * view that must stay the last child. onMeasure measures each child at its natural size, stores
 * the width and calls computeHeight, which also sets leftOffset for centring. onLayout then uses
 * leftOffset to place the children and removes overflowing ones for good, so only another setData
 * brings them back.
 */
package com.selroza.stock.smartselect.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartIndexBean;

import java.util.List;

/**
 * 实现标题布局在宽度不够时换行,最多显示maxLines行.
 */

public class WrapContentLayout extends ViewGroup {

    /**
     * 每一项的间距.
     */
    protected int itemSpacing;
    /**
     * 每一行的间距.
     */
    protected int lineSpacing;

    /**
     * 最多显示行数.
     */
    protected int maxLines;

    /**
     * item背景图片.
     */
    private int itemBackgroundRes;

    /**
     * item内部小图标.
     */
    private int iconRes;

    /**
     * item内部左边距.
     */
    protected int itemPaddingLeft;
    /**
     * item内部右边距.
     */
    protected int itemPaddingRight;
    /**
     * item内部上边距.
     */
    protected int itemPaddingTop;
    /**
     * item内部下边距.
     */
    protected int itemPaddingBottom;
    /**
     * item中小图标外边距.
     */
    private int iconMargin;

    /**
     * 字体颜色.
     */
    protected ColorStateList textColor;

    /**
     * 字体大小.
     */
    protected int textSize;
    /**
     * 是否中间显示.
     */
    protected boolean centered;
    /**
     * 左偏移值.
     */
    protected int leftOffset;
    /**
     * 父布局宽度.
     */
    protected int availableWidth;
    /**
     * 上下文.
     */
    protected Context context;
    /**
     * item的选中事件监听器.
     */
    private OnItemSelectedListener selectedListener;
    /**
     * item的点击事件监听器.
     */
    private OnItemClickListener clickListener;

    public WrapContentLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public WrapContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 属性初始化.
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WrapContentLayout);
        // Attribute indexes: 3 is item spacing and 4 is line spacing (12 px each by default). 5 is
        // max lines, where 0 means no limit. 0 is the item background and 11 the icon, both 0 when
        // unset.
        itemSpacing = attributes.getDimensionPixelSize(3, 12);
        lineSpacing = attributes.getDimensionPixelSize(4, 12);
        maxLines = attributes.getInteger(5, 0);
        itemBackgroundRes = attributes.getResourceId(0, 0);
        iconRes = attributes.getResourceId(11, 0);

        // 设置边距默认值
        itemPaddingLeft = attributes.getDimensionPixelSize(6, 24);
        itemPaddingTop = attributes.getDimensionPixelSize(7, 12);
        itemPaddingRight = attributes.getDimensionPixelSize(8, 24);
        itemPaddingBottom = attributes.getDimensionPixelSize(9, 12);
        iconMargin = attributes.getDimensionPixelSize(10, 12);
        textColor = attributes.getColorStateList(1);
        // Without a text colour attribute a fixed fallback colour is used; the OR with 0xFF000000
        // makes it fully opaque.
        textColor = textColor != null ? textColor : ColorStateList.valueOf(0xFF000000 | 565222);//默认颜色
        textSize = attributes.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.font_size_level_12));
        centered = attributes.getBoolean(12, false);
        attributes.recycle();
    }

    /**
     * 设置内部标签数据.
     *
     * @param datas 数据集
     */
    public void setData(List<SmartIndexBean> datas) {
        // A null or empty list gives no items, but the dot view is still added at the end.
        int length = datas == null ? 0 : datas.isEmpty() ? 0 : datas.size();
        removeAllViews();
        for (int i = 0; i < length; i++) {
            LogUtils2.debug("MyViewGroup", "wcl setData i " + i);
            final ViewGroup item = (ViewGroup) inflate(context, R.layout.wrap_content_layout_item, null);
            final TextView text = (TextView) item.findViewById(R.id.tv_wrap_layout_item);
            ImageView imageView = (ImageView) item.findViewById(R.id.img_wrap_layout_item);
            item.setBackgroundResource(itemBackgroundRes);
            item.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
            text.setTextColor(textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            final SmartIndexBean indexBean = datas.get(i);
            // 优先显示指标名称,为空时显示名称
            String indName = indexBean.getIndicatorName();
            indName = StringUtils.isEmpty(indName) ? indexBean.getName() : indName;
            text.setText(indName);
            // With no icon attribute the icon view is removed from the item, so its width does not
            // count toward the row.
            if (iconRes == 0) {
                item.removeView(imageView);
            } else {
                ((LinearLayout.LayoutParams) imageView.getLayoutParams()).leftMargin = iconMargin;
                imageView.setImageResource(iconRes);
            }

            // 设置选中状态
            item.setSelected(indexBean.isSelect());

            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {//WrapContentLayout单独自定义则会执行2个逻辑
                    // With a click listener, the tapped item is taken out of the layout before the
                    // listener runs. With a selection listener, the bean's flag and the view's
                    // selected state are both flipped.
                    if (clickListener != null) {
                        removeView(item);
                        clickListener.onItemClick(v, indexBean);
                    }
                    if (selectedListener != null) {
                        indexBean.setSelect(!v.isSelected());
                        v.setSelected(v.isSelected() ? false : true);
                        selectedListener.onItemSelected(v, indexBean);
                    }
                }
            });
            addView(item);
        }

        // Added last and hidden, so computeHeight skips it and onLayout can find it at the end of
        // the child list when a row overflows.
        addView(createDotView());
    }

    /**
     * @return View 用于显示点点点
     */
    private View createDotView() {
        ViewGroup dotView = (ViewGroup) inflate(context, R.layout.wrap_content_layout_item, null);
        TextView text = (TextView) dotView.findViewById(R.id.tv_wrap_layout_item);
        ImageView imageView = (ImageView) dotView.findViewById(R.id.img_wrap_layout_item);
        dotView.removeView(imageView);
        dotView.setBackgroundResource(itemBackgroundRes);
        dotView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        text.setText(R.string.common_special_dot);

        // GONE keeps it out of both the height computation and layout until onLayout makes it
        // visible.
        dotView.setVisibility(GONE);
        return dotView;
    }

    protected float getDotLen() {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        float textWidth = NumberUtils.measureTextWidth(paint, context.getString(R.string.common_special_dot));
        // Width of a dot item: the measured text, plus 1 dp on each side converted to pixels, plus
        // the item's left and right padding.
        return textWidth + strokeWidth * 2 + itemPaddingLeft + itemPaddingRight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils2.debug("MyViewGroup", "wcl widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child report its natural width and height, which the row logic
            // depends on. No child is narrowed to fit.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        // availableWidth must be set before computeHeight, which compares row widths against it.
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = computeHeight();
        // Height grows to cover the computed rows but is still limited by the parent's spec; width
        // takes what the parent offers.
        int height = resolveSize(Math.max(measuredHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils2.debug("MyViewGroup", "wcl changed = " + changed + " left = " + l + " top = " + t + " right = " + r + " botom = " + b);
        int widthSum = 0;
        int line = 0;
        int count = getChildCount();
        // Room the dot view needs, including the gap before it. An item on the last row is kept
        // only if the dot could still follow it.
        int min_len = (int) getDotLen() + itemSpacing;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() != VISIBLE) continue;

            int sl = child.getMeasuredWidth();
            final int sh = child.getMeasuredHeight();
            widthSum += sl;
            int rbo = sh + (sh + lineSpacing) * line;

            //最多显示maxLines行 到达最后一行后再放一个dotView
            if (maxLines > 0) {//设置了最多显示多少行
                // Example: a view spanning 0 to 300, maxLines 1, three 100 px items, spacing 12
                // and a 40 px dot (min_len 52). The first two items end at 100 and 212 and still
                // leave room for the dot. The third would reach 324, so it is removed and the dot
                // is laid out at 224 to 264 instead.
                if (line + 1 == maxLines && widthSum + l + min_len > r) {//换行后达到最大行数,那么放不下了
                    line++;
                    removeView(child);//多减去

                    // 点点点展示,由dotView占据被移除项的位置
                    int index = count - 2;//减去dotView
                    // After the child is removed, the dot view, formerly at count-1, sits at
                    // count-2. Lowering count once more keeps the loop from reaching the dot
                    // again.
                    View dotView = getChildAt(index);
                    if (dotView != null && dotView.getVisibility() != VISIBLE) {
                        count--;
                        dotView.setVisibility(VISIBLE);
                    }
                    child = dotView;

                    widthSum -= sl;
                    sl = min_len - itemSpacing;
                    widthSum += sl;

                    // Stepping i back revisits the slot the removed child left, which now holds
                    // the next item. With line now past maxLines, that item falls into the removal
                    // branch.
                    i--;
                    count--;
                } else if (line >= maxLines && i < count) {//再往上就直接remove了
                    // Items beyond the last row are removed from the layout outright, not just
                    // hidden.
                    removeView(child);
                    i--;
                    count--;
                    continue;
                } else if (line + 1 < maxLines && widthSum + l > r) {//这里line+1 < maxLines因为当前的line与高度有关,另一处的line+1与line有关
                    line++;
                    rbo = sh + (sh + lineSpacing) * line;
                    widthSum = sl;//因为从第二行开始需要加上当前的宽度了
                }
            } else if (widthSum + l > r) {//不计最大行数,按照内部逻辑来
                // Without a line limit, every overflowing item starts a new row and nothing is
                // removed.
                line++;
                rbo = sh + (sh + lineSpacing) * line;
                widthSum = sl;
            }



            // widthSum already includes this child, so its left edge is widthSum - sl, shifted by
            // the leftOffset that computeHeight set for centring.
            int ll = leftOffset + widthSum - sl;
            int lt = rbo - sh;
            int lr = leftOffset + widthSum;
            int lo = rbo;

            if (child != null) {
                child.layout(ll, lt, lr, lo);
            }

            widthSum += itemSpacing;
            LogUtils2.debug("MyViewGroup", "wcl left=" + this.getLeft() + "right=" + this.getRight());
            LogUtils2.debug("MyViewGroup", "wcl left=" + ll + " top = " + lt + " right = " + lr + " bottom = " + lo);
        }

    }

    /**
     * 计算高度.
     *
     * @return int 高度
     */
    protected int computeHeight() {
        int line = 0;
        int widthSum = 0;

        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            final int sl = child.getMeasuredWidth();
            final int sh = child.getMeasuredHeight();
            widthSum += sl;
            height = sh + (sh + lineSpacing) * line;


            // 只显示一行时,放不下当前项和点点点则以点点点结束
            if (maxLines == 1 && widthSum + getDotLen() + getPaddingLeft() + itemSpacing > availableWidth) {//最后一个显示不下getMeasuredWidth
                widthSum = widthSum - sl + (int) getDotLen();
                break;
            }

            if (widthSum + getPaddingLeft() > availableWidth) {//超宽判断
                line++;
                height = sh + (sh + lineSpacing) * line;//计算总高度
                widthSum = sl;
            }
            // Once a wrap goes past maxLines, the extra row and its spacing are taken off and
            // measuring stops. For example, with maxLines 2, height 40 and spacing 12, a third row
            // would give 144 and is cut back to 92.
            if (maxLines > 0 && line >= maxLines) {
                //如果需要显示最多三行的地方,已经没地方放dotView了
                height = height - sh - lineSpacing;//要去除多余的一个高度
                break;//上面已经换行,跳过了最后一行,所以不计入总高度
            }
            widthSum += itemSpacing;
        }
        if (centered && line == 0) {//是否居中
            // Centring applies only when everything fits on one row. With no line limit, 300 px
            // available and two 100 px items with spacing 12, widthSum ends at 224, so leftOffset
            // is 38.
            leftOffset = (availableWidth - widthSum) / 2;
        } else {
            leftOffset = 0;
        }
        LogUtils2.debug("MyViewGroup", "wcl measuredHeight=" + height);
        return height;
    }

    /**
     * @param l 点击监听
     */
    public void setOnWCLClickListener(OnItemClickListener l) {
        this.clickListener = l;
    }

    /**
     * @param l 选中监听
     */
    public void setOnWCLSelectedListener(OnItemSelectedListener l) {
        // Setting a selection listener makes a tap toggle both the item's selected state and its
        // bean's flag.
        this.selectedListener = l;
    }


    /**
     * item点击事件监听.
     */
    public interface OnItemClickListener {
        /**
         * @param view item
         * @param bean item数据
         */
        void onItemClick(View view, SmartIndexBean bean);
    }

    /**
     * item选中事件监听.
     */
    public interface OnItemSelectedListener {
        /**
         * @param view item
         * @param bean item数据
         */
        void onItemSelected(View view, SmartIndexBean bean);
    }

}
