/*
 * Binds a group's SelfStockBean list into RecyclerView rows on top of AbstractRecyclerAdapter,
 * with an add-stock footer and an optional empty placeholder. bindView picks a bind method by
 * holder class. Stock rows fill name, code, remind icon, market badge, price, change text and
 * extra fields. They then flash a background color looked up by code in the shared changePrices
 * map, and when the fade ends they pass the list to the fragment's buildPriceMap. Clicks go to the
 * listeners from setItemListener and setAddListener, which are read at click time, and hideFooter
 * both drops the footer and disables long-press.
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
import com.selroza.stock.newselfselect.ui.StockOfGroupFragment;

import java.util.HashMap;

/**
 * 用于自选的适配器
 */
public class StockOfGroupAdapter extends AbstractRecyclerAdapter<SelfStockBean> {

        /**
         * Set each time getEmptyViewHolder creates a placeholder row, so it refers to the latest
         * one; it stays null until then.
         */
        private EmptyViewHolder emptyHolder = null;//空数据占位符的ViewHolder
        private Context context;
        private boolean showEmpty = false;// 默认不显示空数据占位符
        /**
         * Fixed at construction because there is no setter: true makes hasCustomFooter report no
         * footer and stops long-click listeners from being attached to stock rows.
         */
        private boolean hideFooter;// 是否隐藏footer
        private StockOfGroupFragment fragment;//所属fragment
        /**
         * Stored by reference from the constructor and read by stock code in updateItemBackground.
         * A code that is missing, mapped to null or mapped to colorRes of zero or less gets no
         * flash.
         */
        private HashMap<String, SelfSelectChangePrice> changePrices;//最新价
        /**
         * 自选股条目事件监听器
         */
        public interface StockItemListener {
            /**
             * 股票信息点击事件监听器
             */
            void onStockClick(SelfStockBean data, int position);

            /**
             * 股票信息长按事件监听器
             */
            void onStockLongClick(SelfStockBean data, int position);

            /**
             * 切换涨跌幅点击事件监听器
             */
            void onChangeRatioClick();


        }
        /**
         * Read when a row is tapped, not when its holder is built, so setItemListener may be
         * called after rows exist; while it is null, taps do nothing.
         */
        private StockItemListener itemListener;
        /**
         * Also read at click time, by both the footer's add text and the empty placeholder's add
         * icon.
         */
        private AddStockListener addListener;
        /**
         * 添加自选，添加监听器
         */
        public interface AddStockListener {

            /**
             * 添加自选点击事件监听器
             */
            void onAddStockClick();
        }
        public StockOfGroupAdapter(Context context,StockOfGroupFragment fragment,HashMap<String, SelfSelectChangePrice> changePrices,boolean hideFooter) {
            this.context = context;
            this.fragment = fragment;
            this.changePrices = changePrices;
            this.hideFooter = hideFooter;
        }

        /**
         * 设置是否显示空数据占位符
         */
        public void setShowEmpty(boolean showEmpty) {
            // Only stores the flag; it takes effect whenever hasEmptyView is next consulted.
            this.showEmpty = showEmpty;
        }
        /**
         * 添加自选监听
         */
        public void setAddListener(AddStockListener listener) {
            this.addListener = listener;
        }
        @Override
        protected boolean hasCustomFooter() {
            return !hideFooter;
        }

        @Override
        protected boolean hasEmptyView() {
            return showEmpty;
        }

        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null root, so the root's XML layout params are dropped; the
            // StockViewHolder constructor sets MATCH_PARENT by WRAP_CONTENT params in their place.
            View view = LayoutInflater.from(context).inflate(R.layout.item_stock_list_of_group, null);
            return new StockViewHolder(view);
        }

        @Override
        protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_add_self_stock, null);

            // Set by hand for the same reason: the footer was inflated without a parent, so it has
            // no layout params of its own.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new FooterViewHolder(view);
        }

        @Override
        protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
            // Unlike the item and footer rows, this one is inflated against parent with
            // attachToRoot false, so its layout params come from the XML; the holder is also kept
            // in emptyHolder.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_stock_list_of_group_empty, parent, false);
            emptyHolder = new EmptyViewHolder(view);
            return emptyHolder;
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on holder class; a holder of any other type is left unbound.
            if (holder instanceof StockViewHolder) {
                bindStockItem((StockViewHolder) holder, position);
            } else if (holder instanceof FooterViewHolder) {
                bindFooter((FooterViewHolder) holder);
            } else if (holder instanceof EmptyViewHolder) {
                bindEmptyHolder((EmptyViewHolder) holder);
            }
        }

        /**
         * 绑定空数据
         */
        private void bindEmptyHolder(EmptyViewHolder holder) {
        }

        /**
         * 绑定footer
         */
        private void bindFooter(FooterViewHolder holder) {
            // The add strip shows only when the list has at least one item; a null or empty list
            // hides it with GONE so it takes no space.
            if (getList() != null && getList().size() > 0) {
                holder.footerLayout.setVisibility(View.VISIBLE);
            } else {
                // 当自选列表为空时，不显示添加footer
                holder.footerLayout.setVisibility(View.GONE);
            }
        }
        /**
         * Public and read on every bind: true fills the change text from viewSigCr as a
         * percentage, false from viewCh. Rows already on screen only change when they are bound
         * again.
         */
        public boolean signedRatio = true;//默认显示涨跌幅
        /**
         * 绑定自选股item
         */
        private void bindStockItem(StockViewHolder holder,int position) {
            // Any exception while binding is swallowed and printed only when AppConfig2.isDebug is
            // set, so the row keeps whatever an earlier bind left in its views.
            try{
                // A null list or a position at or past the list size binds nothing and leaves the
                // holder as it was.
                if (getList() != null && position < getList().size()) {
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
                        //提醒按钮
                        if ("1".equals(bean.sc)) {
                            // Only sc equal to "1" shows the remind icon. Any other value, null
                            // included, uses INVISIBLE, which keeps the icon's space so the row
                            // layout does not shift.
                            holder.remindIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.remindIcon.setVisibility(View.INVISIBLE);
                        }

                        // fg为true时tt强制为"1"
                        if (bean.fg){
                            // This writes into the bean the list holds, so it outlasts this bind;
                            // it also makes tt non-null, which sends the row down the
                            // setChangeText path below.
                            bean.tt = "1";
                        }

                        //区分市场
                        if (!StringUtils.isEmpty(bean.ae)) {
                            // Every branch sets the badge visibility explicitly because holders
                            // are recycled and would otherwise keep the previous stock's badge; an
                            // unknown or empty ae hides it.
                            if ("US".equals(bean.ae)) {
                                holder.usSignIcon.setVisibility(View.VISIBLE);
                                holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_us_stock_sign_bg));
                            } else if ("HK".equals(bean.ae)) {
                                holder.usSignIcon.setVisibility(View.VISIBLE);
                                holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_hk_stock_sign_bg));
                            } else if ("CN".equals(bean.ae)) {
                                if (!StringUtils.isEmpty(bean.uco)) {
                                    // Upper-cased so that a lower-case uco such as "sz123" still
                                    // matches. SZ is tested before SH, so a uco containing both
                                    // gets the SZ badge, while one containing neither, or an empty
                                    // uco, hides the badge.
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
                                } else {
                                    holder.usSignIcon.setVisibility(View.GONE);
                                }
                            }else if ("JJ".equals(bean.ae)) {
                                holder.usSignIcon.setVisibility(View.VISIBLE);
                                holder.usSignIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_fund_sign_bg));
                            }else {
                                holder.usSignIcon.setVisibility(View.GONE);
                            }
                        } else {
                            holder.usSignIcon.setVisibility(View.GONE);
                        }
                        //最新价 和 涨跌幅
                        if (!StringUtils.isBlank(bean.viewPrice)) {
                            holder.priceText.setText(bean.viewPrice);
                        } else {
                            holder.priceText.setText("- -");
                        }
                        // With tt null, the change text shows "- -" in the price text's color.
                        if (bean.tt != null) {
                            if (signedRatio) {//显示涨跌幅
                                // When ast is "8" or "9" the color comes from figureCr, otherwise
                                // from figureCh. In both cases the text is viewSigCr with "%"
                                // appended unless it is exactly "- -", so "2.15" shows "2.15%" and
                                // "- -" shows unchanged.
                                if ("8".equals(bean.ast) || "9".equals(bean.ast)) {
                                    ColorUtils2.setChangeText(context, holder.changeRatioText, bean.tt, bean.figureCr, "- -".equals(bean.viewSigCr) ? bean.viewSigCr : bean.viewSigCr + "%", bean.st);
                                } else {
                                    ColorUtils2.setChangeText(context, holder.changeRatioText, bean.tt, bean.figureCh, "- -".equals(bean.viewSigCr) ? bean.viewSigCr : bean.viewSigCr + "%", bean.st);
                                }
                            } else {
                                // With signedRatio false, the figureCh color and the viewCh text
                                // are passed as given, with no suffix.
                                ColorUtils2.setChangeText(context, holder.changeRatioText, bean.tt, bean.figureCh, bean.viewCh, bean.st);
                            }
                        } else {
                            holder.changeRatioText.setText("- -");
                            holder.changeRatioText.setTextColor(holder.priceText.getTextColors());
                        }
                        //ast为8或9时显示扩展字段
                        if ("8".equals(bean.ast) || "9".equals(bean.ast)) {
                            // Both extra views are made visible first, then each one is filled or
                            // hidden on its own below.
                            holder.expandText1.setVisibility(View.VISIBLE);
                            holder.expandText2.setVisibility(View.VISIBLE);
                            if (!StringUtils.isBlank(bean.svc)) {
                                holder.expandText1.setText(bean.svc);
                            } else {
                                holder.expandText1.setText("- -");
                            }

                            if (!StringUtils.isBlank(bean.svc2)) {
                                // "NoData" in svc2 hides the second extra view, while a blank svc2
                                // leaves it visible with "- -".
                                if ("NoData".equals(bean.svc2)) {
                                    holder.expandText2.setVisibility(View.GONE);
                                } else {
                                    holder.expandText2.setVisibility(View.VISIBLE);
                                    holder.expandText2.setText(bean.svc2);
                                }

                            } else {
                                holder.expandText2.setText("- -");
                            }
                        } else {
                            // Every other ast hides both views with GONE, so a recycled row that
                            // last showed an ast 8 or 9 item does not keep its extra lines.
                            holder.expandText1.setVisibility(View.GONE);
                            holder.expandText2.setVisibility(View.GONE);
                        }

                        //动画
                        updateItemBackground(holder.itemFrame, position, bean.co);

                        //给每个条目设置数据，方便做操作的时候获取
                        holder.itemFrame.setTag(bean);
                        // The position is tagged under R.id.position next to the bean tag. The
                        // click listeners are created once per holder, so they read these tags to
                        // get the item the row shows now, not the one it was built for.
                        holder.itemFrame.setTag(R.id.position, position);
                    }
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
                // setBackgroundResource(0) removes the background, which also clears a flash left
                // on a recycled row by an earlier item.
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

                        // The fragment gets the whole current list, not just this row's code. The
                        // background is cleared only inside this check, so both fragment and list
                        // must be non-null for the row to lose its color.
                        if (fragment != null && getList() != null) {
                            fragment.buildPriceMap(getList());//更新最新价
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
        public void setItemListener(StockItemListener listener) {
            this.itemListener = listener;
        }


        /**
         * 自选股条目
         */
        class StockViewHolder extends SelectableViewHolder {
            private LinearLayout rangeLayout;//用来显示动画效果
            private TextView nameText, codeText, priceText,changeRatioText;
            private FrameLayout itemFrame;
            private ImageView usSignIcon, remindIcon;
            private TextView expandText1, expandText2;

            public StockViewHolder(View itemView) {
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
                remindIcon = (ImageView) itemView.findViewById(R.id.iv_remind);
                expandText1 = (TextView) itemView.findViewById(R.id.tv_expand_1);
                expandText2 = (TextView) itemView.findViewById(R.id.tv_expand_2);

                // A tap only notifies onChangeRatioClick; it does not flip signedRatio, so the
                // listener has to change the field and rebind rows itself.
                changeRatioText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.onChangeRatioClick();
                        }
                    }
                });
                //单击
                itemFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The instanceof check skips a frame that was never bound and so carries
                        // no bean tag; the int cast unboxes the Integer stored under
                        // R.id.position.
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
                    // Attached only if hideFooter was false when the holder was built; otherwise
                    // the frame has no long-click listener at all.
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
                            // Returning true consumes the long press, so no normal click follows
                            // on release.
                            return true;
                        }
                    });
                }
            }
        }
        /**
         * 添加按钮Footer，加入到RecycleView中使用(非列表扩展)
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            private TextView footerText;
            private LinearLayout footerLayout;
            public FooterViewHolder(View itemView) {
                super(itemView);
                footerText = (TextView) itemView.findViewById(R.id.tv_add_stock);
                footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer_bottom);
                // Only the add text is clickable, not the whole footer strip.
                footerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addListener != null) {
                            addListener.onAddStockClick();
                        }
                    }
                });
            }
        }
        /**
         * 空数据占位符
         */
        class EmptyViewHolder extends RecyclerView.ViewHolder {
            private ImageView addIcon;
            private TextView addText;
            public EmptyViewHolder(View itemView) {
                super(itemView);
                addIcon = (ImageView) itemView.findViewById(R.id.add_data_iv);
                addText = (TextView) itemView.findViewById(R.id.add_data_tv);
                // The icon forwards to the same onAddStockClick as the footer's add text.
                addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addListener != null) {
                            addListener.onAddStockClick();
                        }
                    }
                });
            }
        }
    }
