/*
 * A two-level category picker built from a USEtfCategoryBean. The left list shows the first-level
 * categories, and the right list shows the children of the selected one. The user selection is
 * kept in primaryIndex and secondaryIndex; both adapters read these fields while binding rows, so
 * notifyDataSetChanged repaints the highlight. Row 0 of the first level has no second level:
 * choosing it hides the right list. Choosing another row slides the right list in and swaps its
 * data. Every change of selection is reported as the pair (primaryIndex, secondaryIndex), where -1
 * means no second-level choice. setCategoryData must run before any other public method, because
 * it creates the adapters and attaches the list listeners.
 */
package com.selroza.stock.market.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.utils.AppLogger;
import com.selroza.stock.market.bean.USEtfCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class DoubleFilterView extends RelativeLayout {

    private ListView primaryList, secondaryList;
    private PrimaryAdapter primaryAdapter;
    private SecondaryAdapter secondaryAdapter;
    private USEtfCategoryBean categoryBean;

    /**
     * First-level row 0 is special: it has no visible second level. A secondaryIndex of -1 marks
     * no second-level row as chosen and matches no row position.
     */
    private int primaryIndex = 0;
    private int secondaryIndex = -1;

    private Drawable checkedIcon;

    private OnFilterItemClickListener filterListener;

    // 第二级菜单的状态，0是隐藏。1是显示
    private int secondState;

    /**
     * initView replaces this value with 200 dp in pixels; for example, a density of 3 gives 600.
     */
    private int slideDistance = 1200;

    /**
     * Shared by both adapters. Only SecondaryAdapter fills checkIcon, so it stays null in
     * first-level rows.
     */
    private static class ViewHolder {
        private TextView label;

        // 仅用来给二级菜单使用
        private ImageView checkIcon;
    }

    public DoubleFilterView(Context context) {
        super(context);
        initView(context);
    }

    public DoubleFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The row state depends on the outer primaryIndex and secondaryIndex at bind time, not on
     * anything stored in the items.
     */
    private class SecondaryAdapter extends BaseAdapter {
        private Context context;
        private List<USEtfCategoryBean.SecondaryCategory> items;

        public SecondaryAdapter(Context ctx, List<USEtfCategoryBean.SecondaryCategory> items){
            this.context = ctx;
            this.items = items;
        }

        public void setItems(List<USEtfCategoryBean.SecondaryCategory> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so selectPrimary can pass a category whose children
            // field is null.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            AppLogger.debug("wxh", "SecondClassifyAdapter -> getView: " + position + ", selected: " + (secondaryIndex == position));

            ViewHolder holder;
            if(null == convertView){
                convertView = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.select_iv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // While first-level row 0 is selected, every second-level label is blanked.
            holder.label.setText(primaryIndex == 0 ? "" : items.get(position).name);

            // Drives the selected text state. Together with the check icon below, it marks only
            // the row equal to secondaryIndex.
            holder.label.setSelected(secondaryIndex == position);

            holder.checkIcon.setVisibility(secondaryIndex == position ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    /**
     * Unlike SecondaryAdapter, getCount here needs a non-null list, so categoryBean.data must be
     * present.
     */
    private class PrimaryAdapter extends BaseAdapter {
        private Context context;
        private List<USEtfCategoryBean.FirstCategory> items;
        public PrimaryAdapter(Context ctx, List<USEtfCategoryBean.FirstCategory> items){
            this.context = ctx;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            AppLogger.debug("wxh", "Primary Adapter -> getView: " + position + ", selected: " + (primaryIndex == position));

            ViewHolder holder;
            if(null == convertView){
                convertView = LayoutInflater.from(context).inflate(R.layout.filter_item_primary_layout, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items.get(position).name);
            // The selected row gets red text and the check icon on its right. It gets a filter
            // background, except row 0, which stays white.
            if(primaryIndex == position){
                holder.label.setTextColor(context.getResources().getColor(R.color.market_up_red));
                holder.label.setBackgroundColor(
                        context.getResources().getColor(position != 0 ? R.color.market_filter_bg : R.color.white));
                holder.label.setCompoundDrawables(null, null, checkedIcon, null);
            }else{
                holder.label.setTextColor(context.getResources().getColor(R.color.market_text_dark_color));
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.label.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }
    }

    /**
     * Handles a first-level tap. Row 0 clears the second-level choice and hides the right list.
     * Any other new row resets the second-level choice, shows the list if hidden and loads that
     * category's children. Both paths then repaint, and they report the pair with a secondaryIndex
     * of -1.
     */
    private void selectPrimary(int position){
        if(0 == position){
            secondaryIndex = -1;
            hideSecondary();
        }else{
            // Re-tapping the already selected non-zero row returns early: no reset, no repaint and
            // no listener call. Re-tapping row 0 does not return early, so it is reported again.
            if(primaryIndex == position){
                return;
            }else{
                secondaryIndex = -1;
            }
            // 显示二级菜单
            if(secondState == 0) {
                // Animates only when the list was hidden, so switching between two non-zero
                // categories does not replay the slide.
                showSecondaryAnimated();
            }

            // 更新二级菜单
            List<USEtfCategoryBean.SecondaryCategory> secondaryDataList = categoryBean.data.get(position).children;
            secondaryAdapter.setItems(secondaryDataList);

            secondaryAdapter.notifyDataSetChanged();
        }
        // primaryIndex is updated only here, after the children were chosen from the tapped
        // position. The early return above therefore leaves it unchanged.
        primaryIndex = position;
        primaryList.setSelection(position);
        primaryAdapter.notifyDataSetChanged();

        // Called without a null check, so a listener must be registered before the user can tap.
        filterListener.onFilterItemClick(primaryIndex, secondaryIndex);
    }

    private void initView(Context context){
        inflate(context, R.layout.double_filter_layout, this);
        primaryList = (ListView) findViewById(R.id.primary_classify_lv);
        secondaryList = (ListView) findViewById(R.id.second_classify_lv);

        // 隐藏二级菜单
        secondaryList.setVisibility(GONE);

        checkedIcon = getResources().getDrawable(R.mipmap.ic_red_checked);
        // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
        // applied once here.
        checkedIcon.setBounds(0,0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());

        // Converts 200 dp to pixels for the slide-in offset used in showSecondaryAnimated.
        slideDistance = (int) (getResources().getDisplayMetrics().density * 200);
    }

    /**
     * clearAnimation stops a slide that may still be running, so the list does not keep animating
     * while it is gone.
     */
    private void hideSecondary(){
        secondaryList.setVisibility(GONE);
        secondaryList.clearAnimation();
        secondState = 0;
    }

    /**
     * Records the tapped second-level row and reports it. Tapping the same row again still calls
     * the listener.
     */
    final void setSecondarySelected(int position){
        secondaryIndex = position;
        secondaryAdapter.notifyDataSetChanged();
        filterListener.onFilterItemClick(primaryIndex, secondaryIndex);
    }

    /**
     * Slides the list in from slideDistance pixels to the right to its resting place over 300 ms.
     */
    private void showSecondaryAnimated(){
        secondaryList.setVisibility(VISIBLE);
        TranslateAnimation topInAnimation = new TranslateAnimation(
                slideDistance, 0, 0, 0);
        topInAnimation.setDuration(300);
        secondaryList.setAnimation(topInAnimation);
        topInAnimation.start();
        secondState = 1;
    }

    /**
     * Same visible result as showSecondaryAnimated, without the slide; used when restoring the
     * view.
     */
    private void showSecondary(){
        secondaryList.setVisibility(VISIBLE);
        secondaryList.clearAnimation();
        secondState = 1;
    }

    // 恢复筛选列表的滚动位置
    int savedPrimaryPos = 0;
    int savedSecondaryPos = 0;
    /**
     * The visibility of the right list follows primaryIndex, so row 0 hides it. The scroll offsets
     * come from the first-visible positions recorded by the two scroll listeners in
     * setCategoryData.
     */
    public void restorePosition(){
        if(primaryIndex == 0){
            hideSecondary();
        }else{
            showSecondary();
        }
        primaryList.setSelection(savedPrimaryPos);
        secondaryList.setSelection(savedSecondaryPos);

        AppLogger.debug("wxh", "first pos1 " + savedPrimaryPos + ", first pos2 " + savedSecondaryPos);
    }

    /**
     * Rebuilds both adapters on each call. The initial children are taken from the current
     * primaryIndex, so data must have an entry at that index. A null children list is replaced by
     * an empty one.
     */
    public void setCategoryData(USEtfCategoryBean info){
        categoryBean = info;

        primaryAdapter = new PrimaryAdapter(getContext(), categoryBean.data);

        List<USEtfCategoryBean.SecondaryCategory> secondaryDataList =
                categoryBean.data.get(primaryIndex).children;
        if(secondaryDataList == null){
            secondaryDataList = new ArrayList<USEtfCategoryBean.SecondaryCategory>();
        }

        secondaryAdapter = new SecondaryAdapter(getContext(), secondaryDataList);

        primaryList.setAdapter(primaryAdapter);
        secondaryList.setAdapter(secondaryAdapter);

        primaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int primaryPosition, long id) {

                AppLogger.debug("wxh", "primaryList -> onItemClick: " + primaryPosition + ", primaryIndex: " + primaryIndex);

                selectPrimary(primaryPosition);

                AppLogger.debug("wxh", "primaryList -> onItemClick: " + primaryPosition + ", primaryIndex: " + primaryIndex);
            }
        });

        primaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Saves only the first visible row, which restorePosition later scrolls back to.
                savedPrimaryPos = view.getFirstVisiblePosition();

            }
        });

        secondaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSecondarySelected(position);

                AppLogger.debug("wxh", "secondaryList -> onItemClick: " + position + ", secondaryIndex: " + secondaryIndex);
            }
        });

        secondaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same tracking for the right list, used by restorePosition.
                savedSecondaryPos = view.getFirstVisiblePosition();
            }
        });
    }

    /**
     * 计算filter的高度
     */
    public int getFilterHeight() {

        // Needs setCategoryData first, because it reads categoryBean and primaryAdapter. The
        // result is at most six rows of measured height plus their dividers. When there are more
        // than six rows, half of the last measured row is added as well. For example, with 8 rows
        // of 40 px and a 1 px divider: 6×40 + 5×1 + 20 = 265.
        int itemNumber = categoryBean.data.size();
        // 展示6项
        int numberOfItems = itemNumber > 6 ? 6 : itemNumber;
        int totalHeight = 0;

        int tempHeaderHeight = 0;
        for(int i = 0; i < numberOfItems; i++){
            View view = primaryAdapter.getView(i, null, primaryList);
            // A measure spec of 0 is UNSPECIFIED in both directions, so each row reports its
            // natural height.
            view.measure(0, 0);
            int height = view.getMeasuredHeight();

            totalHeight += height;
            tempHeaderHeight = height;
        }
        // Reuses the height of the last measured row. It is halved only when rows are cut off, and
        // otherwise it is 0.
        tempHeaderHeight = itemNumber > 6 ? tempHeaderHeight / 2 : 0;

        int resultHeight = totalHeight + primaryList.getDividerHeight() * (numberOfItems-1) +
                tempHeaderHeight;

        AppLogger.debug("wxh", "numberOfItems: " + numberOfItems + ", getFilterHeight: " + resultHeight);

        return resultHeight;
    }

    public interface OnFilterItemClickListener {
        void onFilterItemClick(int primaryIndex, int secondaryIndex);
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        this.filterListener = listener;
    }

}
