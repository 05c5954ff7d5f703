package com.jd.jr.stock.frame.widget.wheel.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jd.jr.stock.frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of options at the bottom of a screen: five rows, the option on the middle row is the
 * chosen one. When the wheel comes to rest (or an option is tapped, if items are clickable) it
 * snaps to the nearest option and hands it to the listener: (id of this view, index, option).
 */
public class PickerUI extends LinearLayout {

    /** The adapter pads two empty rows at each end, so an option in the middle row is at index + 2. */
    private static final int ROWS = 5;

    public interface ItemClickListener {
        void onItemClick(int which, int index, String value);
    }

    public interface OnItemClickListener extends ItemClickListener {
    }

    private final ListView listView;
    private final View panel;
    private final View topLine;
    private final View bottomLine;
    private WheelPickerAdapter adapter;
    private List<String> items = new ArrayList<>();
    private int position;
    private boolean itemsClickable = true;
    private boolean autoDismiss;
    private int centerTextColor = -1;
    private int otherTextColor = -1;
    private ItemClickListener listener;
    private int shownFirst = -1;

    public PickerUI(Context context) {
        this(context, null);
    }

    public PickerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.pickerui_item_height);
        FrameLayout wheel = new FrameLayout(context);
        panel = new View(context);
        wheel.addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight, Gravity.CENTER_VERTICAL));
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        wheel.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight * ROWS));
        topLine = addLine(wheel, rowHeight * 2);
        bottomLine = addLine(wheel, rowHeight * 3);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight * ROWS));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    View top = listView.getChildAt(0);
                    // the row more than half hidden at the top has left the wheel
                    int first = listView.getFirstVisiblePosition() + (top != null && -top.getTop() * 2 > top.getHeight() ? 1 : 0);
                    choose(first);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // the styles follow the row passing the middle while the wheel turns
                if (adapter != null && visible > 0 && first != shownFirst) {
                    shownFirst = first;
                    adapter.setCenterPosition(first + 2);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                choose(row - 2);
            }
        });
    }

    private View addLine(FrameLayout wheel, int top) {
        View line = new View(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.topMargin = top;
        wheel.addView(line, params);
        return line;
    }

    public void setSettings(PickerUISettings settings) {
        items = settings.items;
        autoDismiss = settings.autoDismiss;
        position = settings.position;
        setBackgroundColor(settings.backgroundColor);
    }

    public void setItems(Context context, List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        show(position);
    }

    /** Shows the wheel with the settings' preset option (the first one if none) in the middle. */
    public void show() {
        show(position);
    }

    /** Shows the wheel with the option at index (-1: the first one) in the middle. */
    public void show(int index) {
        position = Math.max(0, Math.min(index, items.size() - 1));
        adapter = new WheelPickerAdapter(getContext(), R.layout.pickerui_item, items, position, itemsClickable, false);
        adapter.setCenterTextColor(centerTextColor);
        adapter.setOtherTextColor(otherTextColor);
        listView.setAdapter(adapter);
        listView.setSelection(position);
        setVisibility(VISIBLE);
    }

    public void resetToFirst() {
        show(0);
    }

    public void resetSelection() {
        show(0);
    }

    public void setCurrentPosition(int index) {
        show(index);
    }

    public void setSelection(int index) {
        show(index);
    }

    /** Snaps the option at index to the middle row and hands it to the listener. */
    private void choose(int index) {
        if (items.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(index, items.size() - 1));
        adapter.setCenterPosition(position + 2);
        listView.setSelection(position);
        if (listener != null) {
            listener.onItemClick(getId(), position, items.get(position));
        }
        if (autoDismiss) {
            setVisibility(GONE);
        }
    }

    public void setColorTextCenter(int colorRes) {
        centerTextColor = getResources().getColor(colorRes);
        if (adapter != null) {
            adapter.setCenterTextColor(centerTextColor);
            adapter.notifyDataSetChanged();
        }
    }

    public void setColorTextNoCenter(int colorRes) {
        otherTextColor = getResources().getColor(colorRes);
        if (adapter != null) {
            adapter.setOtherTextColor(otherTextColor);
            adapter.notifyDataSetChanged();
        }
    }

    /** The band behind the middle row. */
    public void setBackgroundColorPanel(int colorRes) {
        panel.setBackgroundColor(getResources().getColor(colorRes));
    }

    /** The lines above and below the middle row. */
    public void setLinesColor(int colorRes) {
        topLine.setBackgroundColor(getResources().getColor(colorRes));
        bottomLine.setBackgroundColor(getResources().getColor(colorRes));
    }

    /** Whether a tap on an option chooses it; otherwise options are chosen by turning the wheel. */
    public void setItemsClickables(boolean clickable) {
        itemsClickable = clickable;
        if (adapter != null) {
            adapter.setSelectable(clickable);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setOnClickItemPickerUIListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
