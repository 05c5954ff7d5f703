/*
 * Binds reminder messages to list rows, and tells RemindItemDecoration where date groups begin and
 * what they are called. Each row's text is built from a template in which every "$" is replaced in
 * turn by the next entry of the bean's values list, and each inserted value can be coloured. Group
 * boundaries come from comparing adjacent beans' group names, which the presenter fills in before
 * the list is shown. The empty state can be swapped for a custom "no stock" layout through
 * hasNoStockTip. Click listeners are attached when view holders are built, so they must be set
 * before the list is first displayed.
 */
package com.selroza.stock.stockremind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.TimeUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.stockremind.bean.RemindMsgBean;

public class RemindMsgAdapter extends AbstractRecyclerAdapter<RemindMsgBean> {
    private Context context;
    /**
     * Used on the custom empty layout. rowClickListener is used on each message row.
     */
    private View.OnClickListener itemClickListener = null;
    private View.OnClickListener rowClickListener = null;
    /**
     * When true, getEmptyViewHolder inflates the custom empty layout instead of the base one.
     */
    private boolean hasNoStockTip = false;

    public RemindMsgAdapter(Context context) {
        this.context = context;
        setLoadOverText(context.getString(R.string.text_remind_stock_footer));
    }

    public void setEmptyClickListener (View.OnClickListener listener){
        itemClickListener = listener;
    }

    public void setItemClickListener (View.OnClickListener listener){
        rowClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_stock_remind, parent, false);
        return new RemindItemViewHolder(v);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RemindItemViewHolder) {
            RemindMsgBean data = mList.get(position);
            RemindItemViewHolder itemHolder = (RemindItemViewHolder) holder;
            itemHolder.stockName.setText(data.name);
            if (data.values != null) {
                int len = data.values.size();
                // starts and length record each inserted value's position in the final text, so
                // the matching span can colour it.
                int starts[] = new int[len];
                int length[] = new int[len];
                String content = data.content;
                for (int i = 0; i < len; i++) {
                    length[i] = data.values.get(i).length();
                    // Each pass finds the first "$" left, then replaces it. Example: "涨幅$达到$" with
                    // values ["5%", "10"] gives starts [2, 6], lengths [2, 2] and text "涨幅5%达到10".
                    starts[i] = content.indexOf("$");
                    content = content.replaceFirst("\\$",data.values.get(i));
                }
                SpannableStringBuilder spanStr = new SpannableStringBuilder(content);
                if (data.colors != null){
                    // colors are indexed against starts and length, so there must be no more
                    // colors than values.
                    for (int i = 0; i < data.colors.size(); i++) {
                        // "1" picks the colour for a positive change. Any other value picks the
                        // colour for a negative change.
                        int color = ColorUtils2.getStockColor(context, "1".equals(data.colors.get(i)) ? 1.00d : -1.00d);
                        spanStr.setSpan(new ForegroundColorSpan(color), starts[i], starts[i] + length[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                itemHolder.contentText.setText(spanStr);
            } else {
                itemHolder.contentText.setText(data.content);
            }
            itemHolder.timeText.setText(TimeUtils.formatTime(data.time));
            if (position == 0) {
                // The first row hides its top connector line. All other rows show it, because
                // holders are recycled.
                itemHolder.topLine.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.topLine.setVisibility(View.VISIBLE);
            }
            // The rule, code and type are stored on the row view, so the shared row listener can
            // tell which message was tapped.
            itemHolder.itemView.setTag(R.id.title, data.rule);
            itemHolder.itemView.setTag(R.id.code, data.code);
            itemHolder.itemView.setTag(R.id.type, data.type);
        }
    }

    /**
     * A row begins a group if it is row 0 or if its group name differs from the row above. A
     * position past the list end returns false. Group names must not be null, since equals is
     * called on them.
     */
    public boolean isGroupHeader (int position){
        if (position < mList.size()) {
            if (position == 0) {
                return true;
            } else {
                return !mList.get(position - 1).getGroupName().equals(mList.get(position).getGroupName());
            }
        }
        return false;
    }

    public String getGroupName2(int position) {
        // Returns "" past the end of the list. RemindItemDecoration skips drawing when the title
        // is empty.
        return position >= mList.size() ? "" : mList.get(position).getGroupName();
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    public void setHasNoStockTip(boolean hasNoStockTip) {
        this.hasNoStockTip = hasNoStockTip;
    }

    @Override
    protected String getEmptyInfo() {
        return "暂无近10天相关数据";
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        if (hasNoStockTip){
            View v = LayoutInflater.from(context).inflate(R.layout.empty_stock_remind, parent, false);
            return new EmptyViewHolder(v);
        }
        return super.getEmptyViewHolder(parent);
    }

    public void showNoStockData() {
        // Sets the flag before notifying, so the empty holder built during the refresh uses the
        // custom layout with this tip text.
        this.hasNoStockTip = true;
        setEmptyTip(context.getResources().getString(R.string.text_no_stock_tip));
        notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;
        TextView emptyText;
        TextView goText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.empty_new_layout);
            emptyText = (TextView) itemView.findViewById(R.id.empty_tv);
            goText = (TextView) itemView.findViewById(R.id.tv_go);
            // The listener is read only at construction. Holders built before
            // setEmptyClickListener is called get no click handler.
            if (itemClickListener != null){
                layout.setOnClickListener(itemClickListener);
            }
        }
    }

    class RemindItemViewHolder extends RecyclerView.ViewHolder {
        TextView stockName;
        TextView contentText;
        TextView timeText;
        View topLine;
        View bottomLine;

        public RemindItemViewHolder(View itemView) {
            super(itemView);
            stockName = itemView.findViewById(R.id.tv_stock);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            topLine = itemView.findViewById(R.id.v_line_top);
            bottomLine = itemView.findViewById(R.id.v_line_bottom);
            if (rowClickListener != null) {
                itemView.setOnClickListener(rowClickListener);
            }
        }
    }
}
