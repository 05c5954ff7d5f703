/*
 * Binds a group's SelfStockBean list into RecyclerView stock rows on AbstractRecyclerAdapter, with
 * an optional empty placeholder described by getEmptyInfo. Each bind fills name, code, market
 * badge, price, change text and extra fields, then flashes a background color looked up by code in
 * the shared changePrices map. When the fade ends, it passes the list to the fragment's
 * buildPriceCache. Taps on a row, long presses and taps on the change text go to a single
 * TaStockItemListener read at click time, and hideFooter, fixed at construction, removes the
 * footer and disables long-press.
 */
package com.selroza.stock.newselfselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.SelfSelectChangePrice;
import com.selroza.stock.newselfselect.ui.TaStockOfGroupFragment;

import java.util.HashMap;

public class TaStockOfGroupAdapter extends AbstractRecyclerAdapter<SelfStockBean> {

    private Context context;
    private boolean showEmpty = false;// 默认不显示空数据占位符
    /**
     * There is no setter: true makes hasCustomFooter report no footer and keeps long-click
     * listeners off stock rows.
     */
    private boolean hideFooter;// 是否隐藏footer
    private TaStockOfGroupFragment fragment;//所属fragment
    /**
     * Stored by reference and read by stock code in updateItemBackground; a missing code, a null
     * entry or a colorRes of zero or less means no flash.
     */
    private HashMap<String, SelfSelectChangePrice> changePrices;//最新价
    /**
     * 自选股条目事件监听器
     */
    public interface TaStockItemListener {
        /**
         * 股票信息点击事件监听器
         */
        void onStockClick(SelfStockBean data, int position);

        /**
         * 股票信息长按事件监听器
         */
        void onStockLongClick(SelfStockBean data, int position);

        /**
         * 涨跌幅点击事件监听器
         */
        void onAddStockClick();

    }

    /**
     * Read when a row is tapped, so setItemListener may be called after holders exist; while it is
     * null, taps do nothing.
     */
    private TaStockItemListener itemListener;

    public TaStockOfGroupAdapter(Context context, TaStockOfGroupFragment fragment, HashMap<String, SelfSelectChangePrice> changePrices, boolean hideFooter) {
        this.context = context;
        this.fragment = fragment;
        this.changePrices = changePrices;
        this.hideFooter = hideFooter;
    }

    /**
     * 设置是否显示空数据占位符
     */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    @Override
    protected boolean hasCustomFooter() {
        // A true hideFooter reports no custom footer.
        return !hideFooter;
    }

    @Override
    protected boolean hasEmptyView() {
        return showEmpty;
    }

    @Override
    protected String getEmptyInfo() {
        // Looked up from context on every call rather than cached.
        return context.getString(R.string.common_no_data);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root's XML layout params are dropped; the
        // TaStockViewHolder constructor sets MATCH_PARENT by WRAP_CONTENT params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stock_list_of_group, null);
        return new TaStockViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Only stock rows are bound here; a holder of any other class gets nothing from bindView.
        if (holder instanceof TaStockViewHolder) {
            bindStockItem((TaStockViewHolder) holder, position);
        }
    }

    /**
     * Public and read on every bind: true shows the change as a ratio from viewSigCr, false uses
     * viewCh. Visible rows change only when rebound.
     */
    public boolean signedRatio = true;//默认显示涨跌幅
    /**
     * 绑定自选股item
     */
    private void bindStockItem(TaStockViewHolder holder, int position) {
        try {
            // There is no size or null check here: a null list or an out-of-range position throws
            // inside the try and is caught below, leaving the holder as it was.
            SelfStockBean bean = getList().get(position);
            if (bean != null) {
                //股票名称
                if (!StringUtils.isBlank(bean.na)) {
                    holder.nameText.setText(bean.na);
                } else {
                    holder.nameText.setText("- -");
                }
                //股票代码
                if (!StringUtils.isBlank(bean.co)) {
                    holder.codeText.setText(bean.co);
                } else {
                    holder.codeText.setText("- -");
                }

                // fg为true时tt强制为"1"
                if (bean.fg){
                    // This writes into the bean the list holds, so it outlasts this bind, and it
                    // makes tt non-null so the row takes the setChangeText path below.
                    bean.tt = "1";
                }

                //区分市场
                holder.usSignIcon.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(bean.ae)) {
                    if ("US".equals(bean.ae)) {
                        holder.usSignIcon.setVisibility(View.VISIBLE);
                        holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_us_stock_sign_bg));
                    } else if ("HK".equals(bean.ae)) {
                        holder.usSignIcon.setVisibility(View.VISIBLE);
                        holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_hk_stock_sign_bg));
                    } else if ("CN".equals(bean.ae)) {
                        if (!StringUtils.isEmpty(bean.uco)) {
                            // Upper-cased so a lower-case uco still matches; SZ is tested before
                            // SH, and a uco containing neither hides the badge.
                            String marketCode = bean.uco.toUpperCase();
                            if (marketCode.contains("SZ")) {
                                holder.usSignIcon.setVisibility(View.VISIBLE);
                                holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sz_stock_sign_bg));
                            } else if (marketCode.contains("SH")) {
                                holder.usSignIcon.setVisibility(View.VISIBLE);
                                holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sh_stock_sign_bg));
                            } else {
                                holder.usSignIcon.setVisibility(View.GONE);
                            }
                        }
                    }else if ("JJ".equals(bean.ae)) {
                        holder.usSignIcon.setVisibility(View.VISIBLE);
                        holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_fund_sign_bg));
                    }else {
                        holder.usSignIcon.setVisibility(View.GONE);
                    }
                }
                //最新价 和 涨跌幅
                if (!StringUtils.isBlank(bean.viewPrice)) {
                    holder.priceText.setText(bean.viewPrice);
                } else {
                    holder.priceText.setText("- -");
                }
                if (bean.tt != null) {
                    if (signedRatio){//显示涨跌幅
                        if ("8".equals(bean.ast) || "9".equals(bean.ast)) {
                            // For ast "8" or "9" the figureCr color and viewSigCr are passed as
                            // they are, with no "%" added. Other types get the figureCh color and
                            // viewSigCr with "%" appended, so "0.8" shows "0.8%".
                            ColorUtils2.setChangeText(context, holder.changeRatioText, bean.tt, bean.figureCr, bean.viewSigCr, bean.st);
                        }else{
                            ColorUtils2.setChangeText(context, holder.changeRatioText, bean.tt, bean.figureCh, bean.viewSigCr + "%", bean.st);
                        }
                    }else {
                        // With signedRatio false, the figureCh color and viewCh text are passed
                        // without a suffix.
                        ColorUtils2.setChangeText(context, holder.changeRatioText, bean.tt, bean.figureCh, bean.viewCh, bean.st);
                    }
                } else {
                    holder.changeRatioText.setText("- -");
                    holder.changeRatioText.setTextColor(holder.priceText.getTextColors());
                }
                //ast为8或9时显示扩展字段
                if ("8".equals(bean.ast) || "9".equals(bean.ast)) {
                    // Both extra views are shown first, then each one is filled or hidden on its
                    // own.
                    holder.expandText1.setVisibility(View.VISIBLE);
                    holder.expandText2.setVisibility(View.VISIBLE);

                    if (!StringUtils.isBlank(bean.svc)){
                        holder.expandText1.setText(bean.svc);
                    }else{
                        holder.expandText1.setText("- -");
                    }

                    if (!StringUtils.isBlank(bean.svc2)){
                        // "NoData" hides the second extra view, while a blank svc2 leaves it
                        // visible with "- -".
                        if ("NoData".equals(bean.svc2)){
                            holder.expandText2.setVisibility(View.GONE);
                        }else{
                            holder.expandText2.setVisibility(View.VISIBLE);
                            holder.expandText2.setText(bean.svc2);
                        }

                    }else{
                        holder.expandText2.setText("- -");
                    }
                } else {
                    // Any other ast hides both views with GONE, so a recycled row does not keep
                    // extra lines from an ast 8 or 9 item.
                    holder.expandText1.setVisibility(View.GONE);
                    holder.expandText2.setVisibility(View.GONE);
                }

                //动画
                updateItemBackground(holder.itemFrame, position, bean.co);

                //给每个条目设置数据，方便做操作的时候获取
                holder.itemFrame.setTag(bean);
                // Tagging the position next to the bean lets the click listeners, created once per
                // holder, read the item the row shows now.
                holder.itemFrame.setTag(R.id.position, position);
            }
        }catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 更新条目背景色 (还原背景色)
     */
    private void updateItemBackground(final View itemFrame, final int position, final String code) {
        /**
         * 更新条目背景色 (样式) (以显示出涨跌为准)
         */
        if (!changePrices.containsKey(code)) {
            // setBackgroundResource(0) removes the background, which also clears a flash a
            // recycled row kept from an earlier item.
            itemFrame.setBackgroundResource(0);
            return;
        } else {
            SelfSelectChangePrice changePrice = changePrices.get(code);
            if (changePrice == null) {
                itemFrame.setBackgroundResource(0);
                return;
            }

            if (changePrice.colorRes <= 0) {
                itemFrame.setBackgroundResource(0);
                return;
            }
            // 设置涨跌背景色并播放渐变动画
            itemFrame.setBackgroundResource(changePrice.colorRes);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.stock_detail_range_alpha);
            itemFrame.startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // The fragment gets the whole current list. The background is cleared only
                    // inside this check, so a null fragment or list leaves the flash color on the
                    // row.
                    if (fragment != null && getList() != null) {
                        fragment.buildPriceCache(getList());//更新最新价
                        itemFrame.setBackgroundResource(0);
                    }
                }
            });
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array, so these rows get no item animators.
        return new Animator[0];
    }
    /**
     * 给调用Activity设置监听器
     */
    public void setItemListener(TaStockItemListener listener) {
        this.itemListener = listener;
    }


    /**
     * 自选股条目
     */
    class TaStockViewHolder extends SelectableViewHolder {
        private LinearLayout rangeLayout;//用来显示动画效果
        private TextView nameText, codeText, priceText,changeRatioText;
        private FrameLayout itemFrame;
        private ImageView usSignIcon;
        private TextView expandText1, expandText2;

        public TaStockViewHolder(View itemView) {
            super(itemView);

            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            rangeLayout = (LinearLayout) itemView.findViewById(R.id.rangeLayout);
            nameText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_code);
            priceText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_price);
            changeRatioText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_change_ratio);
            itemFrame = (FrameLayout) itemView.findViewById(R.id.ll_self_select_list_item);
            usSignIcon = (ImageView) itemView.findViewById(R.id.tv_self_select_us_stock_sign);
            expandText1 = (TextView) itemView.findViewById(R.id.tv_expand_1);
            expandText2 = (TextView) itemView.findViewById(R.id.tv_expand_2);

            // A tap on the change text calls onAddStockClick on the item listener; nothing here
            // changes signedRatio.
            changeRatioText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onAddStockClick();
                    }
                }
            });
            //单击
            itemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instanceof check skips a frame that was never bound and has no bean tag;
                    // the int cast unboxes the Integer stored under R.id.position.
                    if (v.getTag() instanceof SelfStockBean) {
                        SelfStockBean stockBean = (SelfStockBean) v.getTag();
                        int position = (int) v.getTag(R.id.position);
                        if (itemListener != null && stockBean != null) {
                            itemListener.onStockClick(stockBean, position);
                        }
                    }
                }
            });

            // 长按（隐藏footer时不响应）
            if (!hideFooter) {
                // Attached only if hideFooter was false when this holder was built.
                itemFrame.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (v.getTag() instanceof SelfStockBean) {
                            SelfStockBean stockBean = (SelfStockBean) v.getTag();
                            int position = (int) v.getTag(R.id.position);
                            if (itemListener != null && stockBean != null) {
                                itemListener.onStockLongClick(stockBean, position);
                            }
                        }
                        // Returning false leaves the long press unconsumed, so the frame's click
                        // listener may also fire when the finger lifts.
                        return false;
                    }
                });
            }
        }
    }

}
