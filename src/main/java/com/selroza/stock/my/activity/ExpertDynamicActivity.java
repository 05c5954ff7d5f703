/*
 * Shows a paged list of expert activity entries that ExpertInfoRequest fetches, drawing each entry
 * in one of four row layouts picked by its category string: position changes, viewpoints, articles
 * and strategies. loadData cancels any unfinished request before it starts a new one, passes the
 * page number and size, and gives the result to setListData along with the refresh flag it was
 * called with. When the task stops executing, the refresh indicator stops. getCustomItemViewType
 * maps a category to a view type, createItemViewHolder inflates the layout for that type, and
 * bindItemView computes the type again to choose a bind method. The bind methods store package ids
 * or beans as view tags, and click listeners read those tags back to open routes, trade screens or
 * a web page.
 */
package com.selroza.stock.my.activity;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ConvertBean;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.find.bean.FindArticleBean;
import com.selroza.stock.find.bean.ViewPointBean;
import com.selroza.stock.my.bean.HtStrategyItemBean;
import com.selroza.stock.personal.bean.ActionBean;
import com.selroza.stock.personal.request.ExpertInfoRequest;
import com.selroza.stock.wap.ExpertLiveRewardWapActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 牛人动态
 */
@Deprecated
public class ExpertDynamicActivity extends AbstractListActivity<ActionBean.DataBean> {

    /**
     * The most recent request, kept so that the next load can cancel it while it is still running.
     */
    private ExpertInfoRequest actionTask;

    @Override
    protected String getTitleText() {
        return getString(R.string.expert_dynamic);
    }

    @Override
    protected String getEmptyText() {
        return "暂无牛人动态";
    }

    @Override
    protected boolean hasLoadMore() {
        // Always true, so the list is treated as pageable and loadData can be called with loadMore
        // set.
        return true;
    }

    @Override
    protected void loadData(final boolean refresh, final boolean loadMore) {
        super.loadData(refresh, loadMore);
        // Cancelling an unfinished task stops an older, slower response from reaching setListData
        // after a newer one, for example a load-more that is still pending when the user pulls to
        // refresh.
        if (actionTask != null && actionTask.getStatus() != AsyncTask.Status.FINISHED) {
            actionTask.execCancel(true);
        }

        // The anonymous request captures refresh, so setListData gets the flag of the load that
        // started this request and not the flag of a later one.
        actionTask = new ExpertInfoRequest(this, loadMore, getPageNum(), getPageSize()) {

            @Override
            protected void onExecSuccess(Object mData) {
                handleResponse((ActionBean) mData);
            }

            protected void handleResponse(ActionBean response) {
                // A null response or null data leaves the list as it is. The state listener below
                // still stops the refresh indicator.
                if (response != null && response.data != null) {
                    ExpertDynamicActivity.this.setListData(response.data, refresh);
                }
            }

            @Override
            protected void onExecFault(String code, String msg) {
                super.onExecFault(code, msg);
            }
        };
        // Stops the refresh indicator whenever the task reports that it is no longer executing,
        // separately from the success and fault callbacks.
        actionTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isExecuting) {
                if (!isExecuting) {
                    ExpertDynamicActivity.this.stopRefresh();
                }
            }
        });
        // The state listener is attached before exec so that the task's first state change is not
        // missed.
        actionTask.exec();
    }

    @Override
    public int getCustomItemViewType(int position) {
        // Maps the category to a type: "0" gives 6 (position change), "1" gives 4 (viewpoint) and
        // "2" gives 5 (article). Any other value, including a null category, falls through to 3
        // (strategy); for example "7" gives 3. Calling equals on the literal keeps a null category
        // from throwing.
        final ActionBean.DataBean data = getList().get(position);
        if ("0".equals(data.category)) {
            return 6;
        } else if ("1".equals(data.category)) {
            return 4;
        } else if ("2".equals(data.category)) {
            return 5;
        } else {
            return 3;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 4 and 5 share the viewpoint layout and holder class, and bindItemView tells them
        // apart. Avatar listeners are attached here once per holder. They read the tag that the
        // bind step sets, so a recycled row always acts on its current item.
        switch (viewType) {
            case 3:
                holder = new StrategyViewHolder(LayoutInflater.from(this).inflate(R.layout.find_item_choiceness_strategy_2_personal, parent, false));
                break;
            case 4:
            case 5:
                holder = new ViewPointViewHolder(LayoutInflater.from(this).inflate(R.layout.find_item_view_point_personal, parent, false));
                ((ViewPointViewHolder) holder).headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logObject(v.getTag());
                    }
                });
                break;
            case 6:
                holder = new StockViewHolder(LayoutInflater.from(this).inflate(R.layout.find_item_stock_personal, parent, false));
                ((StockViewHolder) holder).headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logObject(v.getTag());
                    }
                });
                break;
        }
        return holder;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // Computes the type from the item again so that each cast matches the holder class that
        // createItemViewHolder made for that type.
        final int viewType = getCustomItemViewType(position);
        switch (viewType) {
            case 3:
                bindStrategy((StrategyViewHolder) holder, position);
                break;
            case 4:
                bindViewPoint((ViewPointViewHolder) holder, getList().get(position));
                break;
            case 5:
                bindArticle((ViewPointViewHolder) holder, getList().get(position));
                break;
            case 6:
                bindConvert((StockViewHolder) holder, getList().get(position));
                break;
        }
    }

    private void bindStrategy(StrategyViewHolder holder, final int position) {
        HtStrategyItemBean strategyDetail = null;

        // A position past the end leaves strategyDetail null and the row is cleared. A null item
        // returns early.
        if (getList().size() > position) {
            final ActionBean.DataBean data = getList().get(position);
            if (data == null) {
                return;
            }
            strategyDetail = data.strategyDetail;
        }

        if (strategyDetail != null) {
            // The layout tag holds the bean for the detail click, the avatar tag holds it for the
            // pkgId route, and titleText holds the position that the layout click reads.
            holder.strategyLayout.setTag(strategyDetail);

            holder.headImage.setTag(strategyDetail);

            holder.titleText.setTag(position);

            ImageHelper.displayImageWithOptions(strategyDetail.lcsPhoto, holder.headImage, ImageHelper.defaultHeadOptions);
            holder.timeText.setText(NumberUtils.formatTimeDiff(System.currentTimeMillis(), strategyDetail.createTime));

            // For example, lcsName "A" with type "0" gives "A-创建了策略", while type "1" or a null
            // type gives "A-发布了策略". An empty name leaves just the "-" prefix.
            holder.tipText.setText(StringUtils.defaultIfEmpty(strategyDetail.lcsName, "") + "-" + ("0".equals(strategyDetail.type) ? "创建" : "发布") + "了策略");
            holder.titleText.setText(StringUtils.defaultIfEmpty(strategyDetail.strategyName, ""));
            // Empty fields fall back to placeholders, and the suffix is added to the fallback too:
            // an empty incomeDay shows "0天" and an empty totalSucStrategy shows "0次".
            holder.earningsText.setText(StringUtils.defaultIfEmpty(strategyDetail.rate, "0.00%"));
            holder.durationText.setText(StringUtils.defaultIfEmpty(strategyDetail.incomeDay, "0")+ "天");
            holder.successProbabilityText.setText(StringUtils.defaultIfEmpty(strategyDetail.successRate, "0.00%"));
            holder.timesText.setText(StringUtils.defaultIfEmpty(strategyDetail.totalSucStrategy, "0")+ "次");

        } else {
            // Clearing both tags makes the layout click and the avatar click do nothing for this
            // row, since each one checks for a null bean.
            holder.strategyLayout.setTag(null);
            holder.headImage.setTag(null);
            holder.timeText.setText("");
            holder.tipText.setText("");
            holder.titleText.setText("");
            holder.earningsText.setText("");
            holder.durationText.setText("");
            holder.successProbabilityText.setText("");
            holder.timesText.setText("");
        }
    }

    /**
     * Holds the views of a strategy row and sets its two click listeners once. Both listeners take
     * the item from view tags that bindStrategy writes on every bind, so they never keep a stale
     * bean.
     */
    class StrategyViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, tipText;
        CircleImageView headImage;
        LinearLayout strategyLayout;
        TextView titleText, subscribeText, earningsText, durationText, successProbabilityText, timesText;

        public StrategyViewHolder(View itemView) {
            super(itemView);

            this.timeText = (TextView) itemView.findViewById(R.id.timeText);
            this.tipText = (TextView) itemView.findViewById(R.id.tipText);
            this.headImage = (CircleImageView) itemView.findViewById(R.id.headImage);
            // The title and statistic texts are looked up inside this layout rather than in the
            // whole row.
            strategyLayout = (LinearLayout) itemView.findViewById(R.id.startegy_item_layout_id);

            this.titleText = (TextView) strategyLayout.findViewById(R.id.tv_title_id);//找到策略标题
            this.subscribeText = (TextView) strategyLayout.findViewById(R.id.tv_subscribe_id);//几人订阅
            this.earningsText = (TextView) strategyLayout.findViewById(R.id.tv_earnings_id);//策略收益率
            this.durationText = (TextView) strategyLayout.findViewById(R.id.tv_duration_id);//策略持续天数
            this.successProbabilityText = (TextView) strategyLayout.findViewById(R.id.tv_success_probability_id);//策略成交率
            this.timesText = (TextView) strategyLayout.findViewById(R.id.tv_times_id);//累计进出次数

            strategyLayout.setOnClickListener(new View.OnClickListener() {//策略点击事件
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) titleText.getTag();
                        HtStrategyItemBean strategyDetail = (HtStrategyItemBean) v.getTag();
                        // Navigates only when the bean is present and has a non-empty id. The id
                        // becomes the parameter of a "clxq" request, which is passed under
                        // key_skip_param to the path registered for "clxq". Any exception during
                        // the lookup or navigation is caught and does not reach the click.
                        if (null != strategyDetail && !StringUtils.isEmpty(strategyDetail.id)) {
                            //跳转至策略详情
                            String param = RouterBuilder.getInstance().newRequest()
                                    .setType("clxq")
                                    .setParam(strategyDetail.id).build();
                            Router.getInstance()
                                    .build(RouterPaths.getPath("clxq"))
                                    .withParam("key_skip_param", param)
                                    .navigate();
                        }
                    } catch (Exception e) {
                        if (AppConfig.isDebug && AppConfig.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HtStrategyItemBean strategyDetail = (HtStrategyItemBean) v.getTag();
                    if (strategyDetail != null) {
                        // Opens the strategy's pkgId as a route. The cleared branch of
                        // bindStrategy sets the tag to null, which makes this click do nothing.
                        Navigator.getInstance().openRoute(strategyDetail.pkgId);
                    }
                }
            });
        }
    }

    /**
     * Carries no listeners of its own; createItemViewHolder attaches the avatar click, and the
     * bind methods attach the content click.
     */
    static class ViewPointViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView timeText, tipText, contentText;

        public ViewPointViewHolder(View itemView) {
            super(itemView);

            this.headImage = (CircleImageView) itemView.findViewById(R.id.headImage);
            this.timeText = (TextView) itemView.findViewById(R.id.timeText);
            this.tipText = (TextView) itemView.findViewById(R.id.tipText);
            this.contentText = (TextView) itemView.findViewById(R.id.contentText);
        }
    }

    private void bindArticle(ViewPointViewHolder holder, final ActionBean.DataBean article) {
        // The avatar loads even when the article is null; the tag, texts and click are set when it
        // exists and cleared otherwise.
        ImageHelper.displayImageWithOptions(article.image, holder.headImage, ImageHelper.defaultHeadOptions);
        final FindArticleBean data = article.article;
        if (data != null) {
            holder.headImage.setTag(data.packageId);
            holder.timeText.setText(NumberUtils.formatTimeDiff(System.currentTimeMillis(), data.publishTime));
            holder.tipText.setText(StringUtils.defaultIfEmpty(article.name, "") + "-发表了文章");
            holder.contentText.setText(data.title);
            // A new listener is set on each bind so that it captures this row's article.
            // clearViewPoint removes it when a recycled row gets no article.
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        // These keys are what ExpertLiveRewardWapActivity.start receives.
                        // wapTitle stays empty and the URL comes from the article's ext.
                        Map<String, Object> params = new HashMap<>();
                        params.put("wapTitle", "");
                        params.put("wapUrl", data.ext.url);
                        params.put("shareTitle", data.title);
                        // Sharing is enabled only when the title is non-empty. For example, title
                        // "" gives isShare false, and any other text gives true.
                        if (!StringUtils.isEmpty(data.title)) {
                            params.put("isShare", true);
                        } else {
                            params.put("isShare", false);
                        }
                        params.put("fromPage", "wenzhang");
                        params.put("disCode", data.id);
                        params.put("expertId", data.packageId);
                        ExpertLiveRewardWapActivity.start(ExpertDynamicActivity.this, 0, params);
                    }
                }
            });
        } else {
            clearViewPoint(holder);
        }
    }

    /**
     * Blanks a viewpoint or article row whose item lacks its content, so a recycled row shows and
     * opens nothing of another item.
     */
    private void clearViewPoint(ViewPointViewHolder holder) {
        holder.headImage.setTag(null);
        holder.timeText.setText("");
        holder.tipText.setText("");
        holder.contentText.setText("");
        holder.contentText.setOnClickListener(null);
    }

    /**
     * Works like bindArticle: the avatar always loads, and the package id tag, texts and content
     * click are set only when a viewpoint exists. Otherwise clearViewPoint blanks the row.
     */
    private void bindViewPoint(ViewPointViewHolder holder, final ActionBean.DataBean data) {
        ImageHelper.displayImageWithOptions(data.image, holder.headImage, ImageHelper.defaultHeadOptions);
        final ViewPointBean viewPoint = data.viewPoint;
        if (viewPoint != null) {
            holder.headImage.setTag(viewPoint.packageId);
            holder.timeText.setText(NumberUtils.formatTimeDiff(System.currentTimeMillis(), viewPoint.createdTime));
            holder.tipText.setText(StringUtils.defaultIfEmpty(data.name, "") + "-发表了观点");
            holder.contentText.setText(viewPoint.content);
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转观点列表详情
                    DiscussionBean discussionBean = new DiscussionBean();
                    // Copies the item's name, image and viewpoint fields into a DiscussionBean,
                    // which is the shape the "goplxq" target is given.
                    discussionBean.nicknameShow = data.name;
                    discussionBean.yunSmaImageUrl = data.image;
                    discussionBean.topicContent = data.viewPoint.content;
                    discussionBean.createTime = data.viewPoint.createdTime;
                    discussionBean.topicId = data.viewPoint.topicId;
                    discussionBean.pin = data.viewPoint.pin;
                    discussionBean.packageId = data.viewPoint.packageId;

                    // fastjson writes the bean's fields as a JSON object string, which is sent as
                    // the request parameter with the extra "true".
                    String jsonArray = JSONObject.toJSONString(discussionBean);

                    String param = RouterBuilder.getInstance().newRequest()
                            .setType("goplxq")
                            .setParam(jsonArray)
                            .setExtra("true")
                            .build();

                    Router.getInstance()
                            .build(RouterPaths.getPath("goplxq"))
                            .withParam("key_skip_param", param)
                            .navigate();
                }
            });
        } else {
            clearViewPoint(holder);
        }
    }

    /**
     * Shows at most two position changes from convertStocks and ignores any after the second. A
     * null entry hides its slot. For example, a one-element list shows slot one and hides the
     * divider and slot two, while [null, X] hides slot one but shows the divider and slot two.
     */
    private void bindConvert(StockViewHolder holder, ActionBean.DataBean data) {
        ImageHelper.displayImageWithOptions(data.image, holder.headImage, ImageHelper.defaultHeadOptions);
        final ConvertBean convert = data.convert;
        if (convert != null) {
            // Both tags hold the package id: the avatar click opens it as a route, and the title
            // click in StockViewHolder opens the adjustment history for it.
            holder.headImage.setTag(convert.packageId);
            holder.titleLayout.setTag(convert.packageId);
            holder.timeText.setText(NumberUtils.formatTimeDiff(System.currentTimeMillis(), convert.tradeTime));
            holder.tipText.setText(StringUtils.defaultIfEmpty(data.name, "") + "-进行了调仓");

            List<ConvertStockBean> stockBeans = convert.convertStocks;
            if (stockBeans != null) {
                int size = stockBeans.size();
                // Every branch sets the visibility of all three views, because a recycled row may
                // still show stocks from another item. bindConvertStock makes its own slot visible
                // again.
                if (size > 0 && stockBeans.get(0) != null) {
                    bindConvertStock(holder.oneStockView, stockBeans.get(0));
                } else {
                    holder.oneStockView.setVisibility(View.GONE);
                }

                if (size > 1 && stockBeans.get(1) != null) {
                    holder.stockDivider.setVisibility(View.VISIBLE);
                    bindConvertStock(holder.twoStockView, stockBeans.get(1));
                } else {
                    holder.stockDivider.setVisibility(View.GONE);
                    holder.twoStockView.setVisibility(View.GONE);
                }
            } else {
                holder.oneStockView.setVisibility(View.GONE);
                holder.stockDivider.setVisibility(View.GONE);
                holder.twoStockView.setVisibility(View.GONE);
            }
        } else {
            // With no convert data, the tags are cleared so that the avatar and title clicks do
            // nothing, and all stock slots are hidden.
            holder.headImage.setTag(null);
            holder.titleLayout.setTag(null);
            holder.timeText.setText("");
            holder.tipText.setText("");
            holder.oneStockView.setVisibility(View.GONE);
            holder.stockDivider.setVisibility(View.GONE);
            holder.twoStockView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one stock slot, looking up its child views on every call, and attaches the trade
     * clicks. Proportions are fractions that are shown as percentages with two decimals. For
     * example, proportionFrom "0.125" becomes 12.5 before it is formatted.
     */
    private void bindConvertStock(View view, final ConvertStockBean data) {
        view.setVisibility(View.VISIBLE);
        view.setTag(data);
        TextView payText = (TextView) view.findViewById(R.id.payText);
        TextView dealText = (TextView) view.findViewById(R.id.dealText);
        TextView fromText = (TextView) view.findViewById(R.id.fromText);
        TextView toText = (TextView) view.findViewById(R.id.toText);
        TextView statusText = (TextView) view.findViewById(R.id.statusText);
        TextView stockNameText = (TextView) view.findViewById(R.id.stockNameText);
        TextView codeText = (TextView) view.findViewById(R.id.codeText);


        stockNameText.setText(data.stockName);
        codeText.setText(data.stockCode);
        dealText.setText(data.price);
        float from = NumberUtils.parseFloat(data.proportionFrom);
        float to = NumberUtils.parseFloat(data.proportionTo);
        fromText.setText(NumberUtils.formatDecimal(from * 100, 2));
        toText.setText(NumberUtils.formatDecimal(to * 100, 2));
        // Only a strict increase counts as bought. Equal proportions, such as 0.3 to 0.3, show as
        // sold with the blue background.
        if (to - from > 0) {
            statusText.setText(R.string.news_bought);
            statusText.setBackgroundResource(R.drawable.news_pager_status_red);
        } else {
            statusText.setText(R.string.news_sold);
            statusText.setBackgroundResource(R.drawable.news_pager_status_blue);
        }

        // The click reads the bean back from the tag. In that click, to >= from counts as a buy,
        // so equal proportions open a buy.
        payText.setTag(data);
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertStockBean model = (ConvertStockBean) v.getTag();
                float from = NumberUtils.parseFloat(model.proportionFrom);
                float to = NumberUtils.parseFloat(model.proportionTo);
                boolean isBuy = to >= from;
                QuoteDispatcher.getInstance().jumpToTrade(ExpertDynamicActivity.this, isBuy, model.stockCode, model.stockName);
            }
        });

        // A click anywhere else on the slot opens the trade dispatch for the stock code that was
        // bound here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    TradeDispatcher.getInstance().dispatchTrade(ExpertDynamicActivity.this, 0, "0", data.stockCode);
                }
            }
        });
    }

    /**
     * Holds the avatar, the title and two stock slots. The title click reads the package id tag
     * set by bindConvert, wraps it in a JSON object with the key packageId, and routes to
     * "viewadjhis". An empty or null tag does nothing, and any exception is swallowed.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView timeText, tipText;
        LinearLayout titleLayout;
        View oneStockView, stockDivider, twoStockView;
        TextView onePayText, oneDealText, oneFromText, oneToText, oneStatusText, oneStockNameText, oneCodeText;//股票一
        TextView twoPayText, twoDealText, twoFromText, twoToText, twoStatusText, twoStockNameText, twoCodeText;//股票二

        public StockViewHolder(View itemView) {
            super(itemView);

            this.headImage = (CircleImageView) itemView.findViewById(R.id.headImage);
            this.timeText = (TextView) itemView.findViewById(R.id.timeText);
            this.tipText = (TextView) itemView.findViewById(R.id.tipText);

            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title_id);//查看详情标题
            oneStockView = itemView.findViewById(R.id.oneStock);//股票一
            onePayText = (TextView) oneStockView.findViewById(R.id.payText);//一键买卖
            oneDealText = (TextView) oneStockView.findViewById(R.id.dealText);//成交价格
            oneFromText = (TextView) oneStockView.findViewById(R.id.fromText);//原仓位
            oneToText = (TextView) oneStockView.findViewById(R.id.toText);//现仓位
            oneStatusText = (TextView) oneStockView.findViewById(R.id.statusText);//买入卖出
            oneStockNameText = (TextView) oneStockView.findViewById(R.id.stockNameText);//股票名称
            oneCodeText = (TextView) oneStockView.findViewById(R.id.codeText);//股票代码

            stockDivider = itemView.findViewById(R.id.stockDivider);//分割线
            twoStockView = itemView.findViewById(R.id.twoStock);//股票二
            twoPayText = (TextView) twoStockView.findViewById(R.id.payText);
            twoDealText = (TextView) twoStockView.findViewById(R.id.dealText);
            twoFromText = (TextView) twoStockView.findViewById(R.id.fromText);
            twoToText = (TextView) twoStockView.findViewById(R.id.toText);
            twoStatusText = (TextView) twoStockView.findViewById(R.id.statusText);
            twoStockNameText = (TextView) twoStockView.findViewById(R.id.stockNameText);
            twoCodeText = (TextView) twoStockView.findViewById(R.id.codeText);

            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String packageId = (String) v.getTag();
                    if (!StringUtils.isEmpty(packageId)) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject();
                            jsonObject.put("packageId", packageId);

                            String param = RouterBuilder.getInstance().newRequest()
                                    .setType("viewadjhis")
                                    .setParam(jsonObject.toString()).build();

                            Router.getInstance()
                                    .build(RouterPaths.getPath("viewadjhis"))
                                    .withParam("key_skip_param", param)
                                    .navigate();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the object's string form as a route and ignores a null tag, which is what cleared rows
     * carry.
     */
    private void logObject(Object obj) {
        if (obj != null) {
            Navigator.getInstance().openRoute(obj.toString());
        }
    }
}
