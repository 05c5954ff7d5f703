/*
 * Grid adapter for stock index tiles: each tile shows a name, the current value, the absolute
 * change and the percentage change, coloured by direction of change, and reports taps with the
 * bean and position to an optional listener. Positions outside the data list show dashes in the
 * default colour.
 */
package com.jd.jr.stock.core.template.adapter;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.bean.ElementIndexItemBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

public class IndexGridAdapter extends AbstractRecyclerAdapter<ElementIndexItemBean> {

    private Context context;
    private OnIndexItemClickListener listener;
    public IndexGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Every tile is a fixed 80 dp high and as wide as its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_grid, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 80f)));
        return new IndexGridViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof IndexGridViewHolder) {
            IndexGridViewHolder indexGridViewHolder = (IndexGridViewHolder) holder;

            int defaultColor = ContextCompat.getColor(context, R.color.stock_text_black);
            // Guards against a missing, empty or shorter list; any such position falls to the
            // placeholder branch below.
            if (getList() != null && getList().size() != 0 &&  position < getList().size()) {
                final ElementIndexItemBean indexBean = getList().get(position);
                if (indexBean != null){
                    String name = indexBean.getName();
                    // An empty name leaves whatever text the view already showed.
                    if (!StringUtils.isEmpty(name)) {
                        indexGridViewHolder.nameText.setText(name);
                    }
                    
                    TypedArray attributes = this.context.obtainStyledAttributes(null, R.styleable.DisplayColorView);
                    // The current value uses black when the change gives no direction colour; the
                    // change texts below use gray instead.
                    indexGridViewHolder.numText.setTextColor(ColorUtils2.getChangeColor(context, indexBean.getChange(), defaultColor));
                    // The absolute change has two decimals and shows "- -" when it cannot be
                    // formatted.
                    indexGridViewHolder.change1Text.setText(NumberUtils.formatNumberOrDefault(indexBean.getChange(), 2, true, "- -"));
                    indexGridViewHolder.change1Text.setTextColor(ColorUtils2.getChangeColor(context, indexBean.getChange(), ContextCompat.getColor(context, com.jd.jr.stock.frame.R.color.stock_text_gray)));

                    // The change range is a fraction scaled to percent, so 0.0056 becomes 0.56
                    // before formatting.
                    indexGridViewHolder.change2Text.setText(NumberUtils.formatPercent(indexBean.getChangeRange() * 100, 2, true));
                    indexGridViewHolder.change2Text.setTextColor(ColorUtils2.getChangeColor(context, indexBean.getChangeRange(), ContextCompat.getColor(context, com.jd.jr.stock.frame.R.color.stock_text_gray)));

                    String num = indexBean.getCurrent();
                    if (!StringUtils.isEmpty(num)) {
                        indexGridViewHolder.numText.setText(NumberUtils.formatNumberOrDefault(num, 2, false, "- -"));
                    }

                    attributes.recycle();
                    // The bean and position are captured at bind time and sent to the listener on
                    // tap; no listener means taps do nothing.
                    indexGridViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.click(indexBean, position);
                            }
                            
                        }
                    });
                }
            } else {
                // Placeholder for positions without data: name, value and change show dashes in
                // the default black.
                indexGridViewHolder.nameText.setText("---");
                indexGridViewHolder.numText.setText("---");
                indexGridViewHolder.change1Text.setText("---" + "  " + "---");
                indexGridViewHolder.nameText.setTextColor(defaultColor);
                indexGridViewHolder.numText.setTextColor(defaultColor);
                indexGridViewHolder.change1Text.setTextColor(defaultColor);
            }
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array gives the base adapter no animators to run for these tiles.
        return new Animator[0];
    }

    public void setOnItemClickListener2(OnIndexItemClickListener listener){
        this.listener = listener;
    }


    public interface OnIndexItemClickListener{
        void click(ElementIndexItemBean bean, int position);
    }
    private class IndexGridViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView numText;
        private TextView change1Text;
        private TextView change2Text;
        private LinearLayout itemLayout;

        public IndexGridViewHolder(View view){
            super(view);
            nameText = (TextView)view.findViewById(R.id.tv_index_grid_item_name);
            numText = (TextView)view.findViewById(R.id.tv_index_grid_item_num);
            change1Text = (TextView)view.findViewById(R.id.tv_index_grid_item_change_1);
            change2Text = (TextView)view.findViewById(R.id.tv_index_grid_item_change_2);
            itemLayout = (LinearLayout)view.findViewById(R.id.ll_index_grid_item);
        }
    }
}
