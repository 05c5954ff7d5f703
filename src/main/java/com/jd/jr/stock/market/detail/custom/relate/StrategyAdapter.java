/*
 * Shows DetailStrategyBean strategy records between a header and a footer, through
 * AbstractRecyclerAdapter's header, item and footer hooks. The header counts the current list size
 * and ends in a link to the "cllb" route. Each row shows the strategy's texts, colours its status
 * tag by ssi and opens the "clxq" detail route with its sid. The footer button first goes through
 * LoginHelper.login and, only on success, opens a web route built from routeParam, sourceParam and
 * the encoded pin, so setStrategyParams must be called before the footer is tapped.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.DetailStrategyBean;

/**
 * Description: 策略内容
 */
public class StrategyAdapter extends AbstractRecyclerAdapter<DetailStrategyBean> {
    private Context context;
    private String keyword;
    private long relateId;
    /**
     * routeParam and sourceParam are read only when the footer is tapped and login succeeds, so
     * values set any time before that tap are used.
     */
    private String routeParam;
    private String sourceParam;
    /**
     * Resolved once in the constructor and applied to the header link.
     */
    private int linkColor;

    public StrategyAdapter(Context context,String keyword) {
        this.context = context;
        this.keyword=keyword;
        linkColor = ContextCompat.getColor(this.context, R.color.relate_title_url_color);
    }

    public void setRelateId(long relateId) {
        this.relateId = relateId;
    }

    /**
     * Note the argument order: the source comes first and the route base second.
     */
    public void setStrategyParams(String source, String router) {
        this.sourceParam = source;
        this.routeParam = router;
    }


    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_sty_header, parent, false);
        return new StrategyHeaderViewHolder(view);
    }

    @Override
    protected boolean hasCustomFooter() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_strategy_list_item, parent, false);
        return new StrategyViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_strategy_footer, parent, false);
        return new StrategyFooterViewHolder(view);
    }

    /**
     * The header goes to bindHeader, and item rows use position directly as an index into
     * getList(). The footer needs no binding because it is wired in its constructor.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StrategyHeaderViewHolder) {
            bindHeader((StrategyHeaderViewHolder) holder);
        } else if (holder instanceof StrategyViewHolder) {
            StrategyViewHolder viewHolder = (StrategyViewHolder) holder;
            final DetailStrategyBean bean = getList().get(position);
            viewHolder.titleView.setText(bean.sn);
            viewHolder.iconView.setText(bean.ss); //持有状态
            // hp gets a literal percent sign, so "12.5" shows as "12.5%".
            viewHolder.changeView.setText(String.format("%s%%", bean.hp));
            // The 天 suffix is added only when days is non-empty, so an empty value shows "" rather
            // than a lone "天".
            viewHolder.daysView.setText(StringUtils.isEmpty(bean.days)?"":bean.days+"天");
            viewHolder.priceView.setText(bean.bp);
            viewHolder.endPriceView.setText(bean.ep);
            viewHolder.nameView.setText(bean.na);//名称
            // sr is inserted after the fixed 历史成功率 label, for example "历史成功率：80%" when sr is
            // "80%".
            viewHolder.hisRateView.setText(String.format("历史成功率：%s", bean.sr));
            ImageHelper.displayImageWithOptions(bean.hu, viewHolder.headImageView, ImageHelper.defaultHeadOptions);
            //ssi 状态用于确定样式
            if ("4".equals(bean.ssi)) {
                // ssi "4" gives orange, "0" gives red, "2" or "3" give blue, and any other value,
                // null included, gives the hint colour. Every branch sets a colour, so a reused
                // holder never keeps the previous row's tag colour.
                viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.relate_orange_color));
            } else if ("0".equals(bean.ssi)) {
                viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
            } else if ("2".equals(bean.ssi) || "3".equals(bean.ssi)) {
                viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_pool_blue));
            } else {
                viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_hint));
            }
            // The click is set on the whole itemView and is replaced on each bind with this row's
            // sid.
            bindDetailClick(viewHolder.itemView, bean.sid);
        }
    }

    private void bindHeader(StrategyHeaderViewHolder holder) {

        // The count is the number of loaded records, so 3 records give "近期3个策略曾关注-" plus keyword,
        // and a null list gives 0. The header shows a new count only when it is bound again after
        // the list changes.
        try {
            int value = getList() != null ? getList().size() : 0;
            // 动态拼接标题
            holder.titleView.setText("近期" + value + "个策略曾关注-" + keyword);

            String title = context.getString(R.string.relate_sty_des);
            if (!TextUtils.isEmpty(title)) {
                SpannableString sp = new SpannableString(title);
                // The link spans the last "【最新策略】".length() characters, which is 6, so
                // relate_sty_des is expected to end with that text. A shorter string gives a
                // negative start, and the catch below absorbs the exception.
                sp.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super is not called, so the link gets linkColor but no default
                        // underline.
                        ds.setColor(linkColor);
                    }

                    @Override
                    public void onClick(View view) {
                        Router.getInstance().to(RouterPaths.forKey("cllb")).go();
                    }
                }, sp.length() - "【最新策略】".length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descView.setText(sp);
                // LinkMovementMethod is required for the span's onClick to receive taps.
                holder.descView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.descView.setLongClickable(false);
            }
        } catch (Exception e) {
            if (AppConfig2.debug) e.printStackTrace();
        }

    }

    /**
     * Inner holder for the title and description views of relate_sty_header; bindHeader sets their
     * content.
     */
    class StrategyHeaderViewHolder extends SelectableViewHolder {
        private TextView titleView;
        private TextView descView;

        public StrategyHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.rt_sty_title);
            descView = (TextView) itemView.findViewById(R.id.rt_sty_des);
        }
    }


    /**
     * Wires the footer button once at creation. A tap asks LoginHelper to log in, and only on
     * success builds a URL from routeParam, appending sourceParam plus "&pin=" and the encoded
     * pin. It then opens that URL through a fixed web route as key_skip_param. A failed login does
     * nothing.
     */
    private class StrategyFooterViewHolder extends SelectableViewHolder {
        StrategyFooterViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.goText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginHelper.login(context, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // The pin is read only after login succeeds, so it belongs to the
                            // account that just logged in.
                            String url = RouterBuilder.getInstance().newBuilder()
                                    .setBase(routeParam)
                                    .appendParam(sourceParam + "&pin=" + LoginUtils.getEncodedPin())
                                    .build();
                            Router.getInstance()
                                    .to("/jdRouterGroupCore/w")
                                    .withParam("key_skip_param", url)
                                    .go();
                        }

                        @Override
                        public void onLoginFail(String failReason) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Static holder that looks up the views of relate_strategy_list_item; bindView sets all their
     * content.
     */
    private static class StrategyViewHolder extends RecyclerView.ViewHolder {
        // 标题
        TextView titleView;
        // 持有状态
        TextView iconView;
        // 盈亏
        TextView changeView;
        // 持有天数
        TextView daysView;
        // 买入价格
        TextView priceView;
        // 卖出价格
        TextView endPriceView;
        // 头像
        CircleImageView headImageView;
        // 名称
        TextView nameView;
        //成功率
        TextView hisRateView;


        public StrategyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleText);
            iconView = (TextView) itemView.findViewById(R.id.iconText);
            changeView = (TextView) itemView.findViewById(R.id.changeText);
            daysView = (TextView) itemView.findViewById(R.id.daysText);
            priceView = (TextView) itemView.findViewById(R.id.priceText);
            endPriceView = (TextView) itemView.findViewById(R.id.endPriceText);
            headImageView = (CircleImageView) itemView.findViewById(R.id.headImage);
            nameView = (TextView) itemView.findViewById(R.id.nameText);
            hisRateView = (TextView) itemView.findViewById(R.id.hisRateText);
        }
    }

    /**
     * 条目点击跳转
     */
    private void bindDetailClick(View title, final String sid) {
        // Builds a URL on path "clxq" with sid appended and passes it as key_skip_param to the
        // route registered under the same key. sid is captured per bind, so a reused view opens
        // the record it currently shows.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = RouterBuilder.getInstance().newBuilder()
                        .path("clxq")
                        .appendParam(sid)
                        .build();
                Router.getInstance()
                        .to(RouterPaths.forKey("clxq"))
                        .withParam("key_skip_param", url)
                        .go();
            }
        });
    }

}
