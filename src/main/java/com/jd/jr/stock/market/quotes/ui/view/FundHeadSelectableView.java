/*
 * Draws a three-part head row and turns taps on its side texts into filter popups. setData stores
 * the FundHeadSelectData and row position, then binds the left side with option code 0, the center
 * title, and the right side with option code 2. A side whose list is non-empty and whose clickable
 * flag is set gets a down arrow and a click handler. The handler reads that side's current
 * selection from the stored data, opens FundFilterPopup with it, and on a choice updates the
 * list's selected flags, the side's text and the listener.
 */
package com.jd.jr.stock.market.quotes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.bean.FundHeadSelectData;
import com.jd.jr.stock.market.quotes.bean.NewFundSortBean;

import java.util.List;

/**
 * Head of a fund ranking page: the fund type on the left, the center title, the sort field on the
 * right. A clickable side opens the filter popup of its list; a choice there becomes that side's
 * selection and is handed to the listener with the other side's.
 */
public class FundHeadSelectableView extends LinearLayout {

    private final TextView leftText;
    private final TextView centerText;
    private final TextView rightText;
    /**
     * Kept so click handlers read the selection at tap time rather than the one captured at bind
     * time.
     */
    private FundHeadSelectData data;
    /**
     * Returned unchanged as the first argument of onSelected, so the listener can tell which row's
     * head changed.
     */
    private int position;
    private OnSelectedListener listener;

    public FundHeadSelectableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Built in code rather than inflated; the three children are added left, center, right in
        // this order.
        leftText = addText(Gravity.START | Gravity.CENTER_VERTICAL);
        centerText = addText(Gravity.CENTER);
        rightText = addText(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private TextView addText(int gravity) {
        TextView text = new TextView(getContext());
        text.setGravity(gravity);
        // setPadding takes raw pixels, so the spacing does not scale with screen density.
        text.setPadding(30, 24, 30, 24);
        // Zero width with weight 1 on each child splits the row into three equal columns, whatever
        // the text lengths are.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return text;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * On null data both fields are replaced, but the texts and click handlers from the previous
     * bind remain on screen.
     */
    public void setData(FundHeadSelectData data, int position) {
        this.data = data;
        this.position = position;
        if (data == null) {
            return;
        }
        // Option codes 0 and 2 identify the side in the click handler and in onOptionClick; the
        // center has no code because it is never clickable.
        bindSide(leftText, data.getLeftSelectedBean(), data.leftClickable, data.leftSortList, 0);
        centerText.setText(data.centerTitle);
        bindSide(rightText, data.getRightSelectBean(), data.rightClickable, data.rightSortList, 2);
    }

    /**
     * Handles every rebind: a side that becomes non-clickable or gets an empty or null list loses
     * its arrow and click handler, so nothing from an earlier bind lingers.
     */
    private void bindSide(final TextView side, NewFundSortBean selected, boolean clickable, final List<NewFundSortBean> list, final int option) {
        side.setText(selected == null ? "" : selected.title);
        if (!clickable || list == null || list.isEmpty()) {
            side.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            side.setOnClickListener(null);
            return;
        }
        side.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fund_arrow_down, 0);
        side.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any option other than 0 reads the right selection; the value is fetched at tap
                // time, so an earlier choice on this side is reflected.
                NewFundSortBean current = option == 0 ? data.getLeftSelectedBean() : data.getRightSelectBean();
                // With no current selection, or one without an id, the popup gets an empty id in
                // place of a null.
                FundFilterPopup popup = new FundFilterPopup(getContext(), current == null || current.id == null ? "" : current.id, list);
                popup.setListener(new FundFilterPopup.FilterListener() {
                    @Override
                    public void onFilterDismissed() {
                    }

                    @Override
                    public void onFilterSelected(NewFundSortBean chosen) {
                        // Selection uses object identity: only the bean that is the very same
                        // object as chosen becomes selected, and every other bean in the list is
                        // cleared.
                        for (NewFundSortBean bean : list) {
                            bean.selected = bean == chosen;
                        }
                        // The text is updated even when no listener is set, so the view stays
                        // consistent on its own.
                        side.setText(chosen.title);
                        if (listener != null) {
                            // The side code (0 or 2) and the chosen title are reported before the
                            // full selection.
                            listener.onOptionClick(option, chosen.title);
                            NewFundSortBean left = data.getLeftSelectedBean();
                            NewFundSortBean right = data.getRightSelectBean();
                            // Both sides are read back from data after the flags change; the
                            // center title goes in the sortID slot, and a side with no selection
                            // sends a null id.
                            listener.onSelected(position, left == null ? null : left.id, data.centerTitle, right == null ? null : right.id);
                        }
                    }
                });
                // The popup is anchored below the whole head row, not below the tapped side.
                popup.showDropDown(popup, FundHeadSelectableView.this);
            }
        });
    }

    /**
     * onSelected reports the full head state after a choice; onOptionClick reports only which side
     * changed and the chosen title.
     */
    public interface OnSelectedListener {

        void onSelected(int pos, String leftID, String sortID, String rightID);

        void onOptionClick(int position, String material);
    }
}
