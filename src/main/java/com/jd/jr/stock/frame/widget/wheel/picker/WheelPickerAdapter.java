/*
 * Feeds a wheel picker list. The caller's strings are padded with two empty entries at each end,
 * so the first and last real items can still sit in the middle row, and getView binds rows from
 * this padded list. The center row is held as an index into the padded list, and applyItemStyle
 * tilts, fades and restyles each row by its distance from that row. The four padding rows are
 * recorded as disabled, and isEnabled also checks the selectable flag. Child views are found
 * through ViewCache, which keeps them in the row view's tag.
 */
package com.jd.jr.stock.frame.widget.wheel.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WheelPickerAdapter extends ArrayAdapter<String> {

    private List<String> items; // items after wrapping

    private SparseIntArray disabledPositions; // positions whose items are disabled

    private boolean selectable; // whether items can be selected at all

    private boolean styleEnabled; // when true, the wheel style is not applied to items

    private int centerPosition; // current selected position
    private int centerTextColor = -1;
    private int otherTextColor = -1;
    private Context context;


    public WheelPickerAdapter(Context context,
                              int textViewId, List<String> items, int centerPosition, boolean selectable, boolean styleEnabled) {
        // The base ArrayAdapter receives the unpadded list, but getCount and getView use the
        // padded copy that setItems builds.
        super(context, textViewId, items);
        this.context = context;
        this.selectable = selectable;
        this.styleEnabled = styleEnabled;
        this.disabledPositions = new SparseIntArray(items.size());

        // setItems builds the padded list and sets centerPosition, so it must run before anything
        // reads items.
        setItems(items, centerPosition);
        markDisabledPositions();
    }

    @Override
    public View getView(int position, View item, @NonNull ViewGroup parent) {

        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                item = inflater.inflate(R.layout.pickerui_item, parent, false);
            }
        }

        // If no inflater service is found, nothing is inflated and the null view is returned
        // unchanged.
        if (item != null) {
            // The text comes from the padded list, so positions 0, 1 and the last two show empty
            // strings.
            final TextView tv = ViewCache.findCachedView(item, R.id.tv_item);
            tv.setText(items.get(position));
            // Styling runs only when styleEnabled is false.
            if (!styleEnabled) {
                applyItemStyle(tv, position);
            }
        }

        return item;
    }


    private void applyItemStyle(final TextView tv, final int position) {

        // The rows below are rotated around the x axis, and this density-scaled camera distance
        // sets how strong the perspective looks.
        tv.setCameraDistance(context.getResources().getDisplayMetrics().density * 1920); // 视角

        // Rows are styled by their offset from the center. The center row gets rotation 0. Rows
        // one away get ±25 and full alpha, and rows two away get ±50 and alpha 0.7. Rows above the
        // center tilt positive and rows below tilt negative.
        if (position == centerPosition) {
            StringUtils2.setTextAppearance(context, tv, R.style.PickerUI_Center_Item);
            applyCenterColor(tv);
            tv.setRotationX(0);
            tv.setAlpha(1.0f);
            return;
        }

        if (position - 1 == centerPosition) {

            StringUtils2.setTextAppearance(context, tv, R.style.PickerUI_Near_Center_Item);
            applyOtherColor(tv);
            tv.setRotationX(-25);
            tv.setAlpha(1.0f);

            return;
        }

        if (position - 2 == centerPosition) {

            StringUtils2.setTextAppearance(context, tv, R.style.PickerUI_Far_Center_Item);
            applyOtherColor(tv);
            tv.setRotationX(-50);
            tv.setAlpha(0.7f);

            return;
        }

        if (position + 1 == centerPosition) {

            StringUtils2.setTextAppearance(context, tv, R.style.PickerUI_Near_Center_Item);
            applyOtherColor(tv);
            tv.setRotationX(25);
            tv.setAlpha(1.0f);

            return;
        }

        if (position + 2 == centerPosition) {

            StringUtils2.setTextAppearance(context, tv, R.style.PickerUI_Far_Center_Item);
            applyOtherColor(tv);
            tv.setRotationX(50);
            tv.setAlpha(0.7f);

            return;
        }

        // Rows more than two away from the center get a fixed ±55 tilt and the small style.
        if (position < centerPosition) {
            tv.setRotationX(55);
        } else {
            tv.setRotationX(-55);
        }

        StringUtils2.setTextAppearance(context, tv, R.style.PickerUI_Small_Item);
    }

    private void applyCenterColor(final TextView tv) {
        // A value of -1 means no color was set, so the text color from the applied style stays.
        if (centerTextColor != -1) {
            tv.setTextColor(centerTextColor);
        }
    }

    private void applyOtherColor(final TextView tv) {
        if (otherTextColor != -1) {
            tv.setTextColor(otherTextColor);
        }
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public void setOtherTextColor(int otherTextColor) {
        this.otherTextColor = otherTextColor;
    }

    /**
     * Pads the list and picks the center row. For example, items a, b, c become "", "", a, b, c,
     * "", "" (7 entries), and the disabled positions are 0, 1, 5 and 6. A selectedPosition of 1
     * gives centerPosition 3, the row showing b, and -1 gives 2, the first real item. This method
     * does not call notifyDataSetChanged.
     */
    void setItems(List<String> items, int selectedPosition) {

        wrapItems(items);
        // Cleared first because the padded size can differ from the previous call, and the old end
        // positions would otherwise stay disabled.
        disabledPositions.clear();
        markDisabledPositions();
        if (selectedPosition == -1) {
            centerPosition = 2;
        } else {
            centerPosition = selectedPosition + 2;
        }
    }

    /**
     * Takes an index into the padded list, unlike setItems, which adds 2 to its argument.
     */
    public void setCenterPosition(int centerPosition) {
        this.centerPosition = centerPosition;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private void markDisabledPositions() {
        // mark the position that can NOT be selected
        disabledPositions.put(0, 0);
        disabledPositions.put(1, 1);
        // The last two indexes depend on the padded size, so this must run after wrapItems.
        disabledPositions.put(items.size() - 2, items.size() - 2);
        disabledPositions.put(items.size() - 1, items.size() - 1);
    }

    private void wrapItems(List<String> items) {
        // 保证item可以在中间
        List<String> start = Arrays.asList("", "");
        List<String> strList = new ArrayList<>();
        strList.addAll(start);
        strList.addAll(items);
        strList.addAll(start);
        this.items = strList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // A row is enabled only when the adapter is selectable, the position is not in
        // disabledPositions (get returns the -1 default for absent keys), and the base adapter
        // allows it.
        return selectable && disabledPositions.get(position, -1) == -1
                && super.isEnabled(position);
    }

    /**
     * any view only need to lookup once time in whole adapter lifecycle.
     */
    public static class ViewCache {

        /**
         * Stores a SparseArray of child views in the parent's tag, so each id is looked up once
         * per row view. A tag that is not a SparseArray is replaced. If findViewById returns null,
         * the null is stored and the lookup runs again on the next call. The cast to T is
         * unchecked, so a wrong type fails at the caller.
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T findCachedView(View parentView, int viewId) {

            SparseArray<View> childViews = null;

            final Object tag = parentView.getTag();
            if (tag instanceof SparseArray<?>) {
                childViews = ((SparseArray<View>) tag);
            }

            if (childViews == null) {
                childViews = new SparseArray<View>();
                parentView.setTag(childViews);
            }

            View cachedView = childViews.get(viewId);
            if (cachedView == null) {
                cachedView = parentView.findViewById(viewId);
                childViews.put(viewId, cachedView);
            }

            return (T) cachedView;
        }

    }

}
