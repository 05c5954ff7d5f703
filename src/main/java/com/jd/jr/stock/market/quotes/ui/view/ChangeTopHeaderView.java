/*
 * Draws a list header with a middle sort column and a right change column, each with up and down
 * arrows, and turns clicks into a sort code. The code lives in orderType: 1 and 2 sort the middle
 * column up and down, 3 and 4 sort the right column in range mode, and 5 and 6 sort it in
 * real-time mode. displayMode picks the right column's title and decides which pair the first
 * right click uses. Each click updates orderType, redraws the arrows and tells the listener, while
 * selectOrder sets a code from outside without calling the listener.
 */
package com.jd.jr.stock.market.quotes.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.market.R;

public class ChangeTopHeaderView extends LinearLayout {

    private TextView titleView;

    private LinearLayout middleLayout;
    private TextView middleText;
    private LinearLayout middleArrows;
    private ImageView middleUpArrow;
    private ImageView middleDownArrow;

    private LinearLayout changeLayout;
    private TextView behindText;
    private ImageView behindUpArrow;
    private ImageView behindDownArrow;

    /**
     * Text colours for the inactive column and the sorted column, read from resources in
     * initResources.
     */
    private int normalColor;
    private int selectedColor;

    private int upNormalRes;
    private int upPressedRes;
    private int downNormalRes;
    private int downPressedRes;

    /**
     * Right column titles: titleRes is used for display mode 1 and rangeTitleRes for any other
     * mode.
     */
    private int titleRes;
    private int rangeTitleRes;

    /**
     * 1、2：中间列排序；3～6：右侧列排序
     */
    private int orderType = 1;

    /**
     * 右侧显示模式,包含区间涨幅模式和实时涨跌模式
     * 值为0显示区间涨幅
     * 值为1显示实时涨跌
     */
    private int displayMode = 0;
    /**
     * Both column clicks call this without a null check, so it must be set before the header can
     * be clicked.
     */
    private OrderItemClickListener listener;

    public void setOnOrderItemClickListener(OrderItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Unlike a click, this redraws the arrows without notifying the listener. Codes outside 1 to 6
     * are stored but leave the arrows as they were.
     */
    public void selectOrder(int type) {
        setOrderType(type);
        updateArrows(type);
    }

    public interface OrderItemClickListener {
        void onOrderItemClick(int orderType, int displayMode);
    }

    /**
     * @param displayMode 右侧显示模式,包含区间涨幅模式和实时涨跌模式
     */
    public void setDisplayMode(int displayMode) {
        // Only the title changes and orderType keeps its value. So a right-column sort already at
        // 3 or 4 keeps toggling within that pair after switching to mode 1, until the middle
        // column is clicked.
        this.displayMode = displayMode;
        if (this.displayMode == 1)
            behindText.setText(titleRes);
        else
            behindText.setText(rangeTitleRes);
    }

    public ChangeTopHeaderView(Context context) {
        super(context);
        init();
    }

    public ChangeTopHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChangeTopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root adds the layout's views to this layout, so findViewById in
        // bindViews can find them.
        inflate(getContext(), R.layout.market_change_behind_header, this);
        // Resources must be read before bindViews, because its final updateArrows call uses these
        // colours and icons.
        initResources();
        bindViews();
    }

    private void initResources() {
        normalColor = ContextCompat.getColor(getContext(), R.color.common_color_hint);
        selectedColor = ContextCompat.getColor(getContext(), R.color.common_color_pool_blue);

        upNormalRes = R.mipmap.ic_self_arrow_up_normal;
        upPressedRes = R.mipmap.ic_self_arrow_up_pressed;
        downNormalRes = R.mipmap.ic_self_arrow_down_normal;
        downPressedRes = R.mipmap.ic_self_arrow_down_pressed;
        titleRes = R.string.self_select_left_list_title_change;
        rangeTitleRes = R.string.self_select_left_list_title_changeRange;

    }

    private void bindViews() {

        titleView = (TextView) findViewById(R.id.name);
        middleLayout = (LinearLayout) findViewById(R.id.ll_market_change_middle);
        middleText = (TextView) findViewById(R.id.tv_market_change_middle);
        middleArrows = (LinearLayout) findViewById(R.id.ll_market_change_middle_arrows);
        middleUpArrow = (ImageView) findViewById(R.id.iv_market_change_middle_flag_up);
        middleDownArrow = (ImageView) findViewById(R.id.iv_market_change_middle_flag_down);
        changeLayout = (LinearLayout) findViewById(R.id.change_layout);
        behindText = (TextView) findViewById(R.id.tv_market_change_behind_up_down);
        behindUpArrow = (ImageView) findViewById(R.id.iv_market_change_behind_flag_up);
        behindDownArrow = (ImageView) findViewById(R.id.iv_market_change_behind_flag_down);

        // The middle arrows are always shown.
        middleArrows.setVisibility(VISIBLE);
        middleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any code other than 1, including a right-column code, switches to 1, so the
                // first middle click after a right sort sorts up.
                if (orderType == 1) {
                    orderType = 2;
                } else {
                    orderType = 1;
                }
                updateArrows(orderType);
                listener.onOrderItemClick(orderType,displayMode);
            }
        });

        changeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType == 3) {
                    orderType = 4;
                } else if (orderType == 4) {
                    orderType = 3;
                } else if (orderType == 5) {
                    orderType = 6;
                } else if (orderType == 6) {
                    orderType = 5;
                } else {
                    // From a middle sort, the first right click sorts up in the current mode: code
                    // 5 in mode 1 and code 3 otherwise.
                    if (displayMode == 1)
                        orderType = 5;
                    else
                        orderType = 3;
                }
                updateArrows(orderType);
                listener.onOrderItemClick(orderType,displayMode);
            }
        });

        // Draws the starting state, code 1, which sorts the middle column up.
        updateArrows(orderType);

    }

    private void setOrderType(int type) {
        orderType = type;
    }

    private void updateArrows(int orderType) {

        // Only the active column gets the selected colour and one pressed arrow: up for odd codes
        // and down for even codes.
        switch (orderType) {
            case 1:
                middleText.setTextColor(selectedColor);
                middleUpArrow.setImageResource(upPressedRes);
                middleDownArrow.setImageResource(downNormalRes);
                behindText.setTextColor(normalColor);
                behindUpArrow.setImageResource(upNormalRes);
                behindDownArrow.setImageResource(downNormalRes);
                break;
            case 2:
                middleText.setTextColor(selectedColor);
                middleUpArrow.setImageResource(upNormalRes);
                middleDownArrow.setImageResource(downPressedRes);
                behindText.setTextColor(normalColor);
                behindUpArrow.setImageResource(upNormalRes);
                behindDownArrow.setImageResource(downNormalRes);
                break;
            case 3:
            case 5:
                middleText.setTextColor(normalColor);
                middleUpArrow.setImageResource(upNormalRes);
                middleDownArrow.setImageResource(downNormalRes);
                behindText.setTextColor(selectedColor);
                behindUpArrow.setImageResource(upPressedRes);
                behindDownArrow.setImageResource(downNormalRes);
                break;
            case 4:
            case 6:
                middleText.setTextColor(normalColor);
                middleUpArrow.setImageResource(upNormalRes);
                middleDownArrow.setImageResource(downNormalRes);
                behindText.setTextColor(selectedColor);
                behindUpArrow.setImageResource(upNormalRes);
                behindDownArrow.setImageResource(downPressedRes);
                break;
            // Any other code leaves the colours and icons unchanged.
            default:

                break;

        }

    }

}
