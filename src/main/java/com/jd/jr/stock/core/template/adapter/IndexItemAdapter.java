/*
 * Adapter for stock index cards: each card shows a name, the current value and a combined change
 * line, all tinted with one colour picked by the direction of change, which is also used as a
 * faint card background. Positions outside the data list show dashes in the default colour.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.bean.ElementIndexItemBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

public class IndexItemAdapter extends AbstractRecyclerAdapter<ElementIndexItemBean> {

    private Context context;

    public IndexItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.index_item_layout, null);
        // Cards fill their parent in both directions and are centred.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        return new IndexViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        
        if (holder instanceof IndexViewHolder) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;

            int defaultColor = ContextCompat.getColor(context, R.color.stock_text_black); 
            // Any position beyond the list, or a missing or empty list, falls to the placeholder
            // branch below.
            if (getList() != null && getList().size() != 0 &&  position < getList().size()) {
                ElementIndexItemBean indexBean = getList().get(position);
                
                String name = indexBean.getName();
                if (!StringUtils.isEmpty(name)) {
                    indexViewHolder.nameText.setText(name);
                }
                
                TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.DisplayColorView);
                // One colour, from the sign of the change with black as fallback, is shared by the
                // value, the change line and the background.
                int displayColor = ColorUtils2.getChangeColor(context, indexBean.getChange(), defaultColor);
                indexViewHolder.numText.setTextColor(displayColor);
                indexViewHolder.changeText.setTextColor(displayColor);

                indexViewHolder.layout.setBackgroundColor(displayColor);
                // Alpha 13 of 255 makes the background about 5% opaque; mutate keeps this alpha
                // from reaching other views that share the same drawable state.
                indexViewHolder.layout.getBackground().mutate().setAlpha(13);
                String changeText;
                // Only a positive change gets an explicit "+"; zero and negative values take the
                // else branch. A change of 12.345 with a range of 0.0056 gives "+12.35", two
                // spaces, then the percentage formatted from 0.56.
                if ((indexBean.getChange() > 0)) {
                    changeText = "+" + NumberUtils.formatNumberOrDefault(indexBean.getChange(), 2, false, "- -")
                            + "  " + NumberUtils.formatPercent(indexBean.getChangeRange() * 100, 2, true);
                    indexViewHolder.changeText.setText(changeText);
                } else {
                    changeText = NumberUtils.formatNumberOrDefault(indexBean.getChange(), 2, false, "- -")
                            + "  " + NumberUtils.formatPercent(indexBean.getChangeRange() * 100, 2, true);
                    indexViewHolder.changeText.setText(changeText);
                }

                String num = indexBean.getCurrent();
                // An empty current value leaves the previous text in place.
                if (!StringUtils.isEmpty(num)) {
                    indexViewHolder.numText.setText(NumberUtils.formatNumberOrDefault(num, 2, false, "- -"));
                }

                attributes.recycle();
            } else {
                // Placeholder for positions without data; the card background is left as it was.
                indexViewHolder.nameText.setText("---");
                indexViewHolder.numText.setText("---");
                indexViewHolder.changeText.setText("---" + "  " + "---");

                indexViewHolder.nameText.setTextColor(defaultColor);
                indexViewHolder.numText.setTextColor(defaultColor);
                indexViewHolder.changeText
                        .setTextColor(defaultColor);
            }
        }
    }

    private static class IndexViewHolder extends SelectableViewHolder {

        private TextView nameText;
        private TextView numText;
        private TextView changeText;
        private LinearLayout layout;

        IndexViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_index_layout);
            nameText = (TextView) itemView.findViewById(R.id.index_name);
            numText = (TextView) itemView.findViewById(R.id.index_num);
            changeText = (TextView) itemView.findViewById(R.id.index_change);
        }
    }
}
