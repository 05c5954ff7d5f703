/*
 * Renders a header row of four tabs; tabs 2 and 3 each carry an upper and a lower text plus
 * up/down sort arrows. initViews inflates the layout, looks up every child and binds click
 * handlers on the tab 2 and tab 3 areas. A click flips that column's order between "desc" and
 * "asc" using sortColumn and sortState, which both tabs share. It then repaints both tabs' arrows
 * and texts and passes the new order string to that tab's listener. setTabText, setArrowVisible,
 * setTab4Gravity and resetArrows adjust the labels, clickability and arrow look from outside.
 */
package com.selroza.trade.subscribe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources.DrawableRes;
import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;
import com.selroza.trade.AppResources.TradeColors;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TradeSubscribeTab extends LinearLayout {

    /**
     * Patch hook read by each PatchProxy check; a registered patch takes over the call and the
     * rest of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView tab1Text, tab2UpText, tab2DownText, tab3UpText, tab3DownText, tab4Text;
    private LinearLayout tab2Layout, tab2ArrowLayout;
    private LinearLayout tab3Layout, tab3ArrowLayout;

    private ImageView tab2UpArrow, tab2DownArrow;
    private ImageView tab3UpArrow, tab3DownArrow;
    /**
     * sortColumn is 0 before any sort, then 2 or 3 for the tab last clicked. sortState is 0 for
     * none, 1 for ascending and 2 for descending. sortOrder holds the string last sent to a
     * listener.
     */
    private int sortColumn = 0;
    private int sortState = 0;
    private Tab2OrderChangeListener tab2Listener;
    private Tab3OrderChangeListener tab3Listener;
    private String sortOrder;

    public TradeSubscribeTab(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TradeSubscribeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TradeSubscribeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2360, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        // Inflated with a null root, so width and height are given to addView; the lookups below
        // need this view attached first.
        addView(LayoutInflater.from(context).inflate(LayoutRes.view_trade_subscribe_tab, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tab2Layout = (LinearLayout) findViewById(IdRes.ll_tab_2);
        tab2ArrowLayout = (LinearLayout) findViewById(IdRes.ll_tab_2_arrow);
        tab3Layout = (LinearLayout) findViewById(IdRes.ll_tab_3);
        tab3ArrowLayout = (LinearLayout) findViewById(IdRes.ll_tab_3_arrow);

        tab1Text = (TextView) findViewById(IdRes.tv_tab_1);
        tab2UpText = (TextView) findViewById(IdRes.tv_tab_2_up);
        tab2DownText = (TextView) findViewById(IdRes.tv_tab_2_down);
        tab3UpText = (TextView) findViewById(IdRes.tv_tab_3_up);
        tab3DownText = (TextView) findViewById(IdRes.tv_tab_3_down);
        tab4Text = (TextView) findViewById(IdRes.tv_tab_4);

        tab2UpArrow = (ImageView) findViewById(IdRes.iv_tab_2_up);
        tab2DownArrow = (ImageView) findViewById(IdRes.iv_tab_2_down);
        tab3UpArrow = (ImageView) findViewById(IdRes.iv_tab_3_up);
        tab3DownArrow = (ImageView) findViewById(IdRes.iv_tab_3_down);

        // Handlers are bound last because they use the views looked up above. setOnClickListener
        // also makes the tab areas clickable until setArrowVisible changes that.
        bindClickListeners();
    }

    /**
     * 说明 ：绑定控件点击监听
     */
    public void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2361, new Class[0], Void.TYPE);
            return;
        }
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            // This field shadows the outer static hook, so the check in onClick reads the
            // handler's own field.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2358, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2358, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // With no listener set, the click does nothing at all: sort state and arrows stay
                // unchanged.
                if (tab2Listener != null) {
                    // Switching from the other column restarts at state 0, so the first click on a
                    // newly chosen column sorts descending.
                    if (sortColumn != 2) {
                        sortColumn = 2;
                        sortState = 0;
                    }

                    // States 0 and 1 go to 2 ("desc"); state 2 goes to 1 ("asc"). Example: three
                    // clicks on tab 2 send desc, asc, desc. A click on tab 3 in between makes the
                    // next tab 2 click send desc again.
                    if (0 == sortState || 1 == sortState) {
                        sortState = 2;
                        sortOrder = "desc";
                        tab2DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_pressed);
                        tab2UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_normal);
                    } else {
                        sortState = 1;
                        sortOrder = "asc";
                        tab2DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_normal);
                        tab2UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_pressed);
                    }

                    // Only the upper text of the active tab is highlighted; its lower text keeps
                    // its color. The other tab's arrows and both of its texts return to the normal
                    // look.
                    tab2UpText.setTextColor(context.getResources().getColor(TradeColors.trans_inquiry_sell_txt_color));

                    tab3UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_normal);
                    tab3DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_normal);
                    tab3UpText.setTextColor(context.getResources().getColor(TradeColors.textColorSubLight));
                    tab3DownText.setTextColor(context.getResources().getColor(TradeColors.textColorSubLight));

                    // The listener is called after the views are repainted, with "desc" or "asc"
                    // as its argument.
                    tab2Listener.onOrderChanged(sortOrder);
                }
            }
        });
        tab3Layout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2359, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2359, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Mirrors the tab 2 handler with the roles of tab 2 and tab 3 swapped; the shared
                // sortColumn is what makes the two columns reset each other.
                if (tab3Listener != null) {
                    if (sortColumn != 3) {
                        sortColumn = 3;
                        sortState = 0;
                    }

                    if (0 == sortState || 1 == sortState) {
                        sortState = 2;
                        sortOrder = "desc";
                        tab3DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_pressed);
                        tab3UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_normal);
                    } else {
                        sortState = 1;
                        sortOrder = "asc";
                        tab3DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_normal);
                        tab3UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_pressed);
                    }

                    tab3UpText.setTextColor(context.getResources().getColor(TradeColors.trans_inquiry_sell_txt_color));

                    tab2UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_normal);
                    tab2DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_normal);
                    tab2UpText.setTextColor(context.getResources().getColor(TradeColors.textColorSubLight));
                    tab2DownText.setTextColor(context.getResources().getColor(TradeColors.textColorSubLight));

                    tab3Listener.onOrderChanged(sortOrder);
                }
            }
        });
    }

    /**
     * 说明 ：设置选项卡标签的文字
     */
    public void setTabText(String text1, String text2UP, String text2Down, String text3UP, String text3Down, String text4) {
        if (PatchProxy.isSupport(new Object[]{text1, text2UP, text2Down, text3UP, text3Down, text4}, this, changeQuickRedirect, false, 2362, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text1, text2UP, text2Down, text3UP, text3Down, text4}, this, changeQuickRedirect, false, 2362, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // A null text1 or text4 leaves the current label. A null upper or lower text hides that
        // view with GONE, and a later non-null value sets its text without making it visible
        // again.
        if (text1 != null) {
            tab1Text.setText(text1);
        }
        if (text2UP != null) {
            tab2UpText.setText(text2UP);
        } else {
            tab2UpText.setVisibility(View.GONE);
        }
        if (text2Down != null) {
            tab2DownText.setText(text2Down);
        } else {
            tab2DownText.setVisibility(View.GONE);
        }
        if (text3UP != null) {
            tab3UpText.setText(text3UP);
        } else {
            tab3UpText.setVisibility(View.GONE);
        }
        if (text3Down != null) {
            tab3DownText.setText(text3Down);
        } else {
            tab3DownText.setVisibility(View.GONE);
        }
        if (text4 != null) {
            tab4Text.setText(text4);
        }
    }

    /**
     * 说明 ：调整第4个选项卡文字的对齐方式
     */
    public void setTab4Gravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{gravity}, this, changeQuickRedirect, false, 2363, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gravity}, this, changeQuickRedirect, false, 2363, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Takes android.view.Gravity constants and positions the text inside the tab 4 view.
            tab4Text.setGravity(gravity);
        }
    }

    /**
     * 说明 ：是否显示选项卡的上下类型箭头
     */
    public void setArrowVisible(boolean isTab2Visible, boolean isTab3Visible) {
        // The booleans are boxed as bytes 1 and 0 for the patch check, alongside their boolean
        // parameter types.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isTab2Visible ? (byte) 1 : (byte) 0), Byte.valueOf(isTab3Visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2364, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isTab2Visible ? (byte) 1 : (byte) 0), Byte.valueOf(isTab3Visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2364, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Hiding a tab's arrows also makes its area unclickable, so that tab can no longer change
        // the order; showing them makes it clickable again.
        tab2ArrowLayout.setVisibility(isTab2Visible ? View.VISIBLE : View.GONE);
        tab2Layout.setClickable(isTab2Visible);
        tab3ArrowLayout.setVisibility(isTab3Visible ? View.VISIBLE : View.GONE);
        tab3Layout.setClickable(isTab3Visible);
    }

    /**
     * 说明 ：第2个选项卡排序方式的变化事件
     */
    public void setOnTab2OrderChangeListener(Tab2OrderChangeListener listener) {
        // While this stays null, tab 2 clicks are no-ops because of the handler's listener check.
        this.tab2Listener = listener;
    }

    public interface Tab2OrderChangeListener {
        void onOrderChanged(String sortType);
    }

    /**
     * Returns both tabs' arrows and texts to the normal look, except tab2DownText, whose color is
     * not touched. sortColumn and sortState are kept, so the next click on the column last sorted
     * continues its toggle: after desc it sends asc.
     */
    public void resetArrows() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2365, new Class[0], Void.TYPE);
            return;
        }
        tab2DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_normal);
        tab2UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_normal);
        tab2UpText.setTextColor(context.getResources().getColor(TradeColors.textColorSubLight));

        tab3UpArrow.setImageResource(DrawableRes.ic_self_arrow_up_normal);
        tab3DownArrow.setImageResource(DrawableRes.ic_self_arrow_down_normal);
        tab3UpText.setTextColor(context.getResources().getColor(TradeColors.textColorSubLight));
        tab3DownText.setTextColor(context.getResources().getColor(TradeColors.textColorSubLight));
    }

    /**
     * 说明 ：第3个选项卡排序方式的变化事件
     */
    public void setOnTab3OrderChangeListener(Tab3OrderChangeListener listener) {
        // Same contract as the tab 2 setter: while the listener is null, tab 3 clicks are no-ops.
        this.tab3Listener = listener;
    }

    public interface Tab3OrderChangeListener {
        void onOrderChanged(String sortType);
    }
}
