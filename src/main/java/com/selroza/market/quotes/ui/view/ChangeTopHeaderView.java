/*
 * Draws a two-column sort header and tracks the active sort as an integer orderType. The codes are
 * 1 and 2 for the middle column (ascending and descending), and 3/4 or 5/6 for the change column,
 * where 5/6 is picked when changeMode is 1 and 3/4 otherwise. A tap flips the direction within the
 * current pair, or moves to the other column, then repaints the arrows through updateArrows and
 * reports the new code to the listener. updateOrder lets the owner set the state from outside
 * without a callback, and setChangeMode only swaps the change column's label.
 */
package com.selroza.market.quotes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description 左边跟进（涨跌幅）
 */

public class ChangeTopHeaderView extends LinearLayout {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched through it
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Receives the new orderType and the current changeMode after each tap; the click handlers
     * call it directly, so it must be set before the header can be tapped.
     */
    public interface OrderItemClickListener {
        void onOrderItemClick(int newOrderType,int changeMode);
    }

    private TextView titleView;
    private LinearLayout middleLayout;
    private TextView middleText;
    private LinearLayout middleArrowsLayout;
    private ImageView middleUpArrow;
    private ImageView middleDownArrow;
    private LinearLayout changeLayout;
    private TextView behindText;
    private ImageView behindUpArrow;
    private ImageView behindDownArrow;

    private OrderItemClickListener orderItemClickListener;

    /**
     * Starts at 1, which matches the updateArrows(1) call at the end of bindViews.
     */
    private int orderType = 1;

    /**
     * A value of 1 selects the titleChange label and the 5/6 codes; any other value selects
     * titleChangeRange and 3/4.
     */
    private int changeMode = 0;


    /**
     * Resolved colours: blue marks the active column's text, and hint marks the inactive one.
     */
    private int colorHint;
    private int colorBlue;

    /**
     * Drawable resource ids; the pressed form marks the active direction on the active column.
     */
    private int arrowUpNormal;
    private int arrowUpPressed;
    private int arrowDownNormal;
    private int arrowDownPressed;

    private int titleChange;
    private int titleChangeRange;

    /**
     * Every constructor calls init, so the children exist whether the view is built in code or
     * from XML.
     */
    public ChangeTopHeaderView(Context context) {
        super(context);
        init();
    }

    public ChangeTopHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChangeTopHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnOrderItemClickListener(OrderItemClickListener listener) {
        orderItemClickListener = listener;
    }

    /**
     * Sets the state and repaints the arrows without calling the listener.
     */
    public void updateOrder(int newOrderType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newOrderType)}, this, changeQuickRedirect, false, 5038, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(newOrderType)}, this, changeQuickRedirect, false, 5038, new Class[]{Integer.TYPE}, Void.TYPE);
        }else {
            setOrderType(newOrderType);
            updateArrows(newOrderType);
        }
    }

    /**
     * Changes only the label; orderType and the arrows are left alone. For example, with orderType
     * 3, switching to mode 1 and then tapping the change column gives 4, not 5; the mode picks the
     * pair only when the tap starts from 1 or 2.
     */
    public void setChangeMode(int mode){
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 5039, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 5039, new Class[]{Integer.TYPE}, Void.TYPE);
        }else {
            changeMode = mode;
            if(changeMode == 1){
                behindText.setText(titleChange);
            }else{
                behindText.setText(titleChangeRange);
            }
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5040, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5040, new Class[]{}, Void.TYPE);
        }else {
            // Inflating with this view as the root puts the layout's children inside it, which
            // bindViews needs for findViewById. loadResources has to run before bindViews, because
            // bindViews ends by painting with the colours and drawables.
            inflate(getContext(), MarketResources.Layout2.market_change_behind_header, this);
            loadResources();
            bindViews();
        }
    }

    private void loadResources() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5041, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5041, new Class[]{}, Void.TYPE);
        }else {
            colorHint = getResources().getColor(MarketResources.Color.common_color_hint);
            colorBlue = getResources().getColor(MarketResources.Color.common_color_pool_blue);

            arrowUpNormal = MarketResources.Drawable.ic_self_arrow_up_normal;
            arrowUpPressed = MarketResources.Drawable.ic_self_arrow_up_pressed;
            arrowDownNormal = MarketResources.Drawable.ic_self_arrow_down_normal;
            arrowDownPressed = MarketResources.Drawable.ic_self_arrow_down_pressed;
            titleChange = MarketResources.String.self_select_left_list_title_change;
            titleChangeRange = MarketResources.String.self_select_left_list_title_changeRange;
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5042, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5042, new Class[]{}, Void.TYPE);
        }else {
            titleView = (TextView) findViewById(MarketResources.Id.name);
            middleLayout = (LinearLayout) findViewById(MarketResources.Id.ll_market_change_middle);
            middleText = (TextView) findViewById(MarketResources.Id.tv_market_change_middle);
            middleArrowsLayout = (LinearLayout) findViewById(MarketResources.Id.ll_market_change_middle_arrows);
            middleUpArrow = (ImageView) findViewById(MarketResources.Id.iv_market_change_middle_flag_up);
            middleDownArrow = (ImageView) findViewById(MarketResources.Id.iv_market_change_middle_flag_down);
            changeLayout = (LinearLayout) findViewById(MarketResources.Id.change_layout);

            behindText = (TextView) findViewById(MarketResources.Id.tv_market_change_behind_up_down);
            behindUpArrow = (ImageView) findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            behindDownArrow = (ImageView) findViewById(MarketResources.Id.iv_market_change_behind_flag_down);


            // The middle column's arrows are forced visible whatever the layout sets.
            middleArrowsLayout.setVisibility(View.VISIBLE);


            middleLayout.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5036, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5036, new Class[]{View.class}, Void.TYPE);
                    }else {
                        // Switches between 1 and 2; from any change-column code it moves to 1,
                        // which makes the middle column active, ascending.
                        if (orderType == 1) {
                            orderType = 2;
                        } else {
                            orderType = 1;
                        }
                        updateArrows(orderType);
                        orderItemClickListener.onOrderItemClick(orderType, changeMode);
                    }
                }
            });

            changeLayout.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5037, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5037, new Class[]{View.class}, Void.TYPE);
                    }else {
                        // Flips 3↔4 or 5↔6. From 1 or 2, the change column starts ascending, at 5
                        // when changeMode is 1 and at 3 otherwise.
                        if (orderType == 3) {

                            orderType = 4;

                        } else if (orderType == 4) {

                            orderType = 3;

                        } else if (orderType == 5) {

                            orderType = 6;

                        } else if (orderType == 6) {

                            orderType = 5;

                        } else {
                            if (changeMode == 1) {
                                orderType = 5;
                            } else {
                                orderType = 3;
                            }
                        }
                        // The arrows are repainted before the listener is told about the new code.
                        updateArrows(orderType);
                        orderItemClickListener.onOrderItemClick(orderType, changeMode);
                    }
                }
            });

            // Initial paint, with the middle column active and ascending.
            updateArrows(1);
        }
    }

    /**
     * Does not repaint; updateOrder calls updateArrows next.
     */
    private void setOrderType(int newOrderType) {
        orderType = newOrderType;
    }

    private void updateArrows(int newOrderType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newOrderType)}, this, changeQuickRedirect, false, 5043, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(newOrderType)}, this, changeQuickRedirect, false, 5043, new Class[]{Integer.TYPE}, Void.TYPE);
        }else {
            // Codes 3 and 5 look the same, as do 4 and 6, because the mode affects only the label;
            // any code outside 1–6 leaves every view unchanged.
            switch (newOrderType) {
                case 1://跟进从小到大
                    middleText.setTextColor(colorBlue);
                    middleUpArrow.setImageResource(arrowUpPressed);
                    middleDownArrow.setImageResource(arrowDownNormal);

                    behindText.setTextColor(colorHint);
                    behindUpArrow.setImageResource(arrowUpNormal);
                    behindDownArrow.setImageResource(arrowDownNormal);
                    break;
                case 2://跟进从大到小
                    middleText.setTextColor(colorBlue);
                    middleUpArrow.setImageResource(arrowUpNormal);
                    middleDownArrow.setImageResource(arrowDownPressed);

                    behindText.setTextColor(colorHint);
                    behindUpArrow.setImageResource(arrowUpNormal);
                    behindDownArrow.setImageResource(arrowDownNormal);


                    break;
                case 3://涨跌从小到大
                case 5:
                    middleText.setTextColor(colorHint);
                    middleUpArrow.setImageResource(arrowUpNormal);
                    middleDownArrow.setImageResource(arrowDownNormal);

                    behindText.setTextColor(colorBlue);
                    behindUpArrow.setImageResource(arrowUpPressed);
                    behindDownArrow.setImageResource(arrowDownNormal);
                    break;
                case 4://涨跌从大到小
                case 6:
                    middleText.setTextColor(colorHint);
                    middleUpArrow.setImageResource(arrowUpNormal);
                    middleDownArrow.setImageResource(arrowDownNormal);

                    behindText.setTextColor(colorBlue);
                    behindUpArrow.setImageResource(arrowUpNormal);
                    behindDownArrow.setImageResource(arrowDownPressed);
                    break;
                default:
                    break;
            }
        }
    }

}
