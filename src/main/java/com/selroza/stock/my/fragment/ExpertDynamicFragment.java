/*
 * Shows a paged, load-more list of activity items, where each item is a strategy, a viewpoint, an
 * article or a change of stock holdings, and routes taps on its rows to other screens. loadData
 * sends an ExpertInfoRequest for the base class's current page and hands the result to updateList.
 * getExternalItemViewType maps each item's category to a view type. createItemViewHolder inflates
 * the matching holder and attaches head-image listeners once. bindItemView works out the type
 * again and calls one bind method. Listeners read the tags that binding stores on row widgets,
 * such as package ids, beans and the position, so every bind must set or clear those tags for
 * recycled rows.
 */
package com.selroza.stock.my.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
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
 * 关注的牛人动态列表
 * @deprecated 废弃
 */

@Deprecated
public class ExpertDynamicFragment extends AbstractListFragment<ActionBean.DataBean> {

    /**
     * 动态列表请求任务
     */
    private ExpertInfoRequest dynamicTask = null;

    /**
     * Takes no arguments; loading starts later, when onUserVisible first runs.
     */
    public static ExpertDynamicFragment newInstance() {
        return new ExpertDynamicFragment();
    }

    /**
     * Runs the base setup first, then hides the base page's title layout so the list has no title
     * bar of its own.
     */
    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        hideTitleLayout();
    }

    /**
     * Turns on load-more paging; the base class's getPageNum and getPageSize feed each request
     * built in loadData.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Loads only until dataLoaded becomes true, which happens only when a response with a non-null
     * list arrives, so later visits do not fetch again.
     */
    @Override
    public void onUserVisible() {
        if(!dataLoaded){
            loadData(false,true);
        }
    }

    /**
     * Cancels any unfinished earlier request before starting a new one, so a slower older response
     * cannot reach updateList after a newer one. The refresh flag is captured by the anonymous
     * request and passed through to updateList.
     */
    @Override
    protected void loadData(final boolean refresh, boolean useCache) {
        super.loadData(refresh, useCache);
        // When AppContextUtils.isUsable rejects the activity, no request is made, so hideRefresh
        // is not called from here either.
        if (AppContextUtils.isUsable(activity)) {
            if (dynamicTask != null && dynamicTask.getStatus() != AsyncTask.Status.FINISHED) {
                dynamicTask.execCancel(true);
            }
            dynamicTask = new ExpertInfoRequest(activity, useCache, getPageNum(), getPageSize()) {

                @Override
                protected void onExecSuccess(Object response) {
                    handleResult((ActionBean) response);
                }

                // A null response or a null list shows the no-data empty state only on a
                // non-refresh load; on a refresh the current rows stay. For example, with refresh
                // true and a null response, the list is left unchanged and dataLoaded keeps its
                // value.
                protected void handleResult(ActionBean data) {
                    if (data == null || data.data == null) {
                        if(!refresh) {
                            notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                        }
                    } else {
                        dataLoaded = true;
                        updateList(data.data, refresh);
                    }
                }

                // Switches the list to its empty state before the inherited fault handling runs.
                @Override
                protected void onExecFault(String code, String msg) {
                    notifyEmpty();
                    super.onExecFault(code, msg);
                }
            };
            // Hides the refresh indicator once the task reports that it is no longer executing,
            // whatever the outcome was.
            dynamicTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {

                @Override
                public void onExecStateChanged(boolean exec) {
                    if (!exec) {
                        hideRefresh();
                    }
                }
            });
            dynamicTask.exec();
        }
    }

    /**
     * Sizes the empty view to fill the parent's height, minus the navigation bar when the device
     * has one. For example, a parent spanning 0 to 1800 with a 120 bar gives 1680. Layout params
     * exist because inflate was given the parent with attachToRoot false.
     */
    @Override
    public RecyclerView.ViewHolder createCustomEmptyViewHolder(ViewGroup parent) {
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_experts, parent, false);
        int emptyHeight = 0;
        if (DeviceInfo2.hasNavigationBar(parent.getContext())) {
            emptyHeight = parent.getBottom() - parent.getTop() - DeviceInfo2.getNavigationBarHeight(activity);
        } else {
            emptyHeight = parent.getBottom() - parent.getTop();
        }

        emptyView.getLayoutParams().height = emptyHeight;

        return new EmptyViewHolder(emptyView);
    }

    /**
     * Tapping the image retries loadData, and tapping the link reports a click and opens the
     * "nrph" route. The adapter's empty type is read only here, at construction, so the holder
     * keeps the look of the state it was created in.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView emptyGuide = (ImageView) itemView.findViewById(R.id.empty_iv);
            TextView emptyTv = (TextView) itemView.findViewById(R.id.empty_tv);
            TextView goExpertTv = (TextView) itemView.findViewById(R.id.go_expert_tv);
            emptyGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false,true);
                }
            });
            goExpertTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsBuilder statisticsBuilder = new StatisticsBuilder();
                    statisticsBuilder.reportClick(activity,"jdgp_mine_myfollow_updatings_guidelanguageclick");
                    Router.getInstance().build(RouterPaths.createRoute("nrph")).navigate();
                }
            });
            emptyTv.setText(getEmptyMessage());
            // When the adapter's empty type is TAG_EXCEPTION, the holder swaps to the error image
            // and retry text and hides the link, because the guide link makes sense only for a
            // real empty result.
            if(getAdapter().getEmptyType() != null && getAdapter().getEmptyType() == EmptyNewView.Type.TAG_EXCEPTION) {
                emptyGuide.setImageResource(R.mipmap.view_exception);
                emptyTv.setText("数据加载失败，点击重新加载");
                goExpertTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves as the default text that EmptyViewHolder places under the guide image.
     */
    @Override
    protected String getEmptyMessage() {
        return "您关注的牛人还没有发布新动态";
    }

    /**
     * Returns -1 for an empty list or a null item, so get(position) is never called on an empty
     * list. Category "0" maps to 6 for holdings changes, "1" to 4 for viewpoints and "2" to 5 for
     * articles; any other value, null included, maps to 3 for strategies. For example, category
     * "2" gives 5, which leads to bindArticle.
     */
    @Override
    public int getExternalItemViewType(int position) {
        if (getList2() == null || getList2().size() == 0) {
            return -1;
        } else {
            ActionBean.DataBean bean = getList2().get(position);
            if (bean == null) {
                return -1;
            } else {
                if ("0".equals(bean.category)) {
                    return 6;
                } else if ("1".equals(bean.category)) {
                    return 4;
                } else if ("2".equals(bean.category)){
                    return 5;
                } else {
                    return 3;
                }
            }
        }
    }

    /**
     * Type -1 builds the same full-height empty holder as createCustomEmptyViewHolder, and an
     * unmatched type returns null. Head-image listeners are attached once here and read the tag at
     * click time, so the bind methods only need to refresh that tag.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        ViewPointViewHolder viewPointViewHolder = null;
        switch (viewType) {
            case -1:
                View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_experts, parent, false);
                int emptyHeight = 0;
                if (DeviceInfo2.hasNavigationBar(parent.getContext())) {
                    emptyHeight = parent.getBottom() - parent.getTop() - DeviceInfo2.getNavigationBarHeight(activity);
                } else {
                    emptyHeight = parent.getBottom() - parent.getTop();
                }

                emptyView.getLayoutParams().height = emptyHeight;

                return new EmptyViewHolder(emptyView);
            // The strategy holder attaches its own click listeners in its constructor, so none are
            // added here.
            case 3:
                itemHolder = new StrategyViewHolder(LayoutInflater.from(activity).inflate(R.layout.find_item_choiceness_strategy_2_personal, parent, false));
                break;
            // Viewpoint and article rows share one layout and holder class; only the bind method
            // differs.
            case 4:
                //观点
                viewPointViewHolder = new ViewPointViewHolder(LayoutInflater.from(activity).inflate(R.layout.find_item_view_point_personal, parent, false));
                itemHolder = viewPointViewHolder;
                viewPointViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeadClick(v.getTag());
                    }
                });
                break;
            case 5:
                //文章
                viewPointViewHolder = new ViewPointViewHolder(LayoutInflater.from(activity).inflate(R.layout.find_item_view_point_personal, parent, false));
                itemHolder = viewPointViewHolder;
                viewPointViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeadClick(v.getTag());
                    }
                });
                break;
            // The head tag for this row is the package id that bindConvert sets.
            case 6:
                //调仓
                ConvertViewHolder convertViewHolder = new ConvertViewHolder(LayoutInflater.from(activity).inflate(R.layout.find_item_stock_personal, parent, false));
                itemHolder = convertViewHolder;
                convertViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeadClick(v.getTag());
                    }
                });
                break;
        }

        return itemHolder;
    }

    /**
     * Works out the type again from the position instead of using the holder's type, so the casts
     * rely on the same mapping that createItemViewHolder used. The top divider is visible only on
     * the first row, and a -1 row is left as built.
     */
    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        int viewType = getExternalItemViewType(position);

        switch (viewType) {
            case 3:
                StrategyViewHolder strategValdHolder = (StrategyViewHolder) holder;
                strategValdHolder.dividerView.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
                bindStrategy(strategValdHolder, position);
                break;
            case 4:
                ViewPointViewHolder viewPointViewHolder = (ViewPointViewHolder) holder;
                viewPointViewHolder.dividerView.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
                bindViewPoint(viewPointViewHolder, getList2().get(position));
                break;
            case 5:
                ViewPointViewHolder viewPointViewHolder2 = (ViewPointViewHolder) holder;
                viewPointViewHolder2.dividerView.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
                bindArticle(viewPointViewHolder2, getList2().get(position));
                break;
            case 6:
                ConvertViewHolder convertViewHolder = (ConvertViewHolder) holder;
                convertViewHolder.divider.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
                bindConvert(convertViewHolder, getList2().get(position));
                break;
        }
    }

    /**
     * Reads strategyDetail from the item at position. A null item returns without touching the
     * holder. The bean is stored on the layout and on the head image for their click listeners,
     * and the position is stored on the title text.
     */
    private void bindStrategy(StrategyViewHolder viewHolder, int position) {
        HtStrategyItemBean htStrategyItemBean = null;

        // If the position is out of range or the bean has no strategy, the holder is cleared.
        if (getList2().size() > position) {
            ActionBean.DataBean data = getList2().get(position);
            if (data == null) {
                return;
            }

            htStrategyItemBean = data.strategyDetail;
        }

        if (htStrategyItemBean != null) {
            viewHolder.strategyLayout.setTag(htStrategyItemBean);
            viewHolder.headImage.setTag(htStrategyItemBean);
            viewHolder.titleText.setTag(position);

            ImageHelper.displayImageWithOptions(htStrategyItemBean.lcsPhoto, viewHolder.headImage, ImageHelper.defaultHeadOptions);
            // Formats createTime against the current clock at bind time, so the shown text depends
            // on when the row is bound.
            viewHolder.timeText.setText(NumberUtils.formatPublishTime(System.currentTimeMillis(), htStrategyItemBean.createTime));
            // The tip joins the name, a dash and a verb chosen by type: "0" picks the create
            // wording, and any other value picks the publish wording.
            viewHolder.tipText.setText(StringUtils.getOrDefault(htStrategyItemBean.lcsName, "") +
                    "-" + ("0".equals(htStrategyItemBean.type) ? "创建" : "发布") + "了策略");
            viewHolder.titleText.setText(StringUtils.getOrDefault(htStrategyItemBean.strategyName, ""));
            // Missing fields fall back to "0.00%", "0" or an empty string, so no row shows a blank
            // metric with only a unit attached.
            viewHolder.earningsText.setText(StringUtils.getOrDefault(htStrategyItemBean.rate, "0.00%"));
            viewHolder.durationText.setText(StringUtils.getOrDefault(htStrategyItemBean.incomeDay, "0") + "天");
            viewHolder.successProbabilityText.setText(StringUtils.getOrDefault(htStrategyItemBean.successRate, "0.00%"));
            viewHolder.timesText.setText(StringUtils.getOrDefault(htStrategyItemBean.totalSucStrategy, "0") + "次");
        } else {
            // Clearing the tags makes the holder's listeners see a null bean and do nothing on a
            // recycled row.
            viewHolder.strategyLayout.setTag(null);
            viewHolder.headImage.setTag(null);
            viewHolder.timeText.setText("");
            viewHolder.tipText.setText("");
            viewHolder.titleText.setText("");
            viewHolder.earningsText.setText("");
            viewHolder.durationText.setText("");
            viewHolder.successProbabilityText.setText("");
            viewHolder.timesText.setText("");
        }
    }

    /**
     * The avatar loads before the null check, so a row without an article still shows it. The
     * package id tag feeds onHeadClick. The content listener is set again on each bind so that it
     * captures this row's article.
     */
    private void bindArticle(ViewPointViewHolder viewPointViewHolder, final ActionBean.DataBean itemData) {
        ImageHelper.displayImageWithOptions(itemData.image, viewPointViewHolder.headImage, ImageHelper.defaultHeadOptions);

        final FindArticleBean article = itemData.article;
        if (article != null) {
            viewPointViewHolder.headImage.setTag(article.packageId);
            viewPointViewHolder.timeText.setText(NumberUtils.formatPublishTime(System.currentTimeMillis(), article.publishTime));
            viewPointViewHolder.tipText.setText(StringUtils.getOrDefault(itemData.name, "") + "-发表了文章");
            viewPointViewHolder.contentText.setText(article.title);

            // Builds the parameter map for ExpertLiveRewardWapActivity.start with mode 0: the page
            // url comes from article.ext, the share title is the article title, disCode is the
            // article id, expertId is the package id, and fromPage is "wenzhang".
            viewPointViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null) {
                        Map<String, Object> mapParam = new HashMap<>();
                        mapParam.put("wapTitle", "");
                        mapParam.put("wapUrl", article.ext.url);
                        mapParam.put("shareTitle", article.title);
                        // Sharing is turned on only when a title exists; for example, an empty
                        // title gives isShare false.
                        if (!StringUtils.isEmpty(article.title)) {
                            mapParam.put("isShare", true);
                        } else {
                            mapParam.put("isShare", false);
                        }

                        mapParam.put("fromPage", "wenzhang");
                        mapParam.put("disCode", article.id);
                        mapParam.put("expertId", article.packageId);

                        ExpertLiveRewardWapActivity.start(activity, 0, mapParam);
                    }
                }
            });
        } else {
            // A missing article clears the row so that a recycled row keeps none of another item's
            // text, tag or listener.
            clearViewPoint(viewPointViewHolder);
        }
    }

    /**
     * Blanks a viewpoint or article row whose item lacks its content, so a recycled row shows and
     * opens nothing of another item.
     */
    private void clearViewPoint(ViewPointViewHolder viewPointViewHolder) {
        viewPointViewHolder.headImage.setTag(null);
        viewPointViewHolder.timeText.setText("");
        viewPointViewHolder.tipText.setText("");
        viewPointViewHolder.contentText.setText("");
        viewPointViewHolder.contentText.setOnClickListener(null);
    }

    /**
     * Follows the same pattern as bindArticle: the avatar loads first, the package id goes on the
     * head image, and the content listener is set on each bind or removed through clearViewPoint.
     */
    private void bindViewPoint(ViewPointViewHolder viewPointViewHolder, final ActionBean.DataBean itemData) {
        ImageHelper.displayImageWithOptions(itemData.image, viewPointViewHolder.headImage, ImageHelper.defaultHeadOptions);

        final ViewPointBean viewPoint = itemData.viewPoint;
        if (viewPoint != null) {
            viewPointViewHolder.headImage.setTag(viewPoint.packageId);
            viewPointViewHolder.timeText.setText(NumberUtils.formatPublishTime(System.currentTimeMillis(), viewPoint.createdTime));
            viewPointViewHolder.tipText.setText(StringUtils.getOrDefault(itemData.name, "") + "-发表了观点");
            viewPointViewHolder.contentText.setText(viewPoint.content);
            // A click reports the topic id with material "0". It then copies the poster's name and
            // image and the viewpoint's fields into a DiscussionBean, serialises it with fastjson,
            // and wraps it as "goplxq" router content with flag "true". The result is passed as
            // key_skip_param to the "goplxq" route.
            viewPointViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiscussionBean bean = new DiscussionBean();
                    new StatisticsBuilder().setMaterial("","0").putExtra("skuid",itemData.viewPoint.topicId).
                            reportClick(activity,"jdgp_mine_myfollow_updatings_updatingclick");
                    bean.nicknameShow = itemData.name;
                    bean.yunSmaImageUrl = itemData.image;
                    bean.topicContent = itemData.viewPoint.content;
                    bean.createTime = itemData.viewPoint.createdTime;
                    bean.topicId = itemData.viewPoint.topicId;
                    bean.pin = itemData.viewPoint.pin;
                    bean.packageId = itemData.viewPoint.packageId;
                    String content = JSONObject.toJSONString(bean);
                    String params = RouterBuilder.getInstance().create().setType("goplxq").setContent(content).setFlag("true").build();
                    Router.getInstance().build(RouterPaths.createRoute("goplxq")).
                            withParam("key_skip_param", params).navigate();
                }
            });
        } else {
            clearViewPoint(viewPointViewHolder);
        }
    }

    /**
     * The package id goes on both the head image and the title layout; the title listener in
     * ConvertViewHolder reads it to open the history route. When convert is null, both tags and
     * texts are cleared and every stock slot is hidden.
     */
    private void bindConvert(ConvertViewHolder convertViewHolder, final ActionBean.DataBean itemData) {
        ImageHelper.displayImageWithOptions(itemData.image, convertViewHolder.headImage, ImageHelper.defaultHeadOptions);

        final ConvertBean convert = itemData.convert;
        if (convert != null) {
            convertViewHolder.headImage.setTag(convert.packageId);
            convertViewHolder.titleLayout.setTag(convert.packageId);
            convertViewHolder.timeText.setText(NumberUtils.formatPublishTime(System.currentTimeMillis(), convert.tradeTime));
            convertViewHolder.tipText.setText(StringUtils.getOrDefault(itemData.name, "") + "-进行了调仓");

            // Shows at most two stocks. A slot is hidden when the list is too short or the entry
            // is null, and the stock divider appears only together with a bound second slot. For
            // example, one stock binds the first slot and hides the divider and second slot; three
            // stocks show only the first two.
            List<ConvertStockBean> stocks = convert.convertStocks;
            if (stocks != null) {
                int size = stocks.size();

                if (size > 0 && stocks.get(0) != null) {
                    bindStockView(convertViewHolder.oneStock, stocks.get(0));
                } else {
                    convertViewHolder.oneStock.setVisibility(View.GONE);
                }

                if (size > 1 && stocks.get(1) != null) {
                    convertViewHolder.stockDivider.setVisibility(View.VISIBLE);
                    bindStockView(convertViewHolder.twoStock, stocks.get(1));
                } else {
                    convertViewHolder.stockDivider.setVisibility(View.GONE);
                    convertViewHolder.twoStock.setVisibility(View.GONE);
                }
            } else {
                convertViewHolder.oneStock.setVisibility(View.GONE);
                convertViewHolder.stockDivider.setVisibility(View.GONE);
                convertViewHolder.twoStock.setVisibility(View.GONE);
            }

        } else {
            convertViewHolder.headImage.setTag(null);
            convertViewHolder.titleLayout.setTag(null);
            convertViewHolder.timeText.setText("");
            convertViewHolder.tipText.setText("");
            convertViewHolder.oneStock.setVisibility(View.GONE);
            convertViewHolder.stockDivider.setVisibility(View.GONE);
            convertViewHolder.twoStock.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the slot visible again, because an earlier bind of a recycled row may have hidden it.
     * It then finds the text views inside the given slot, so the same code serves either slot.
     */
    private void bindStockView(View stockLayout, final ConvertStockBean stock) {
        stockLayout.setVisibility(View.VISIBLE);
        stockLayout.setTag(stock);
        TextView payText = (TextView) stockLayout.findViewById(R.id.payText);
        TextView dealText = (TextView) stockLayout.findViewById(R.id.dealText);
        TextView fromText = (TextView) stockLayout.findViewById(R.id.fromText);
        TextView toText = (TextView) stockLayout.findViewById(R.id.toText);
        TextView statusText = (TextView) stockLayout.findViewById(R.id.statusText);
        TextView stockNameText = (TextView) stockLayout.findViewById(R.id.stockNameText);
        TextView codeText = (TextView) stockLayout.findViewById(R.id.codeText);

        stockNameText.setText(stock.stockName);
        codeText.setText(stock.stockCode);
        dealText.setText(stock.price);

        // Proportions are parsed as fractions and shown multiplied by 100 with two decimals; for
        // example, "0.15" is shown as 15 with two decimals.
        float from = NumberUtils.parseFloat(stock.proportionFrom);
        float to = NumberUtils.parseFloat(stock.proportionTo);
        fromText.setText(NumberUtils.formatDecimal(from * 100, 2));
        toText.setText(NumberUtils.formatDecimal(to * 100, 2));

        // A rise in proportion shows the bought label on red, and anything else shows the sold
        // label on blue. For example, 0.10 to 0.25 shows bought, and 0.25 to 0.25 shows sold.
        if (to - from > 0) {
            statusText.setText(R.string.news_bought);//买入
            statusText.setBackgroundResource(R.drawable.news_pager_status_red);
        } else {
            statusText.setText(R.string.news_sold);//卖出
            statusText.setBackgroundResource(R.drawable.news_pager_status_blue);
        }

        // The stock is stored on payText as well, and the listener reads it back from the tag.
        // isBuy counts an unchanged proportion as a buy, and the result is passed with the code
        // and name to QuoteDispatcher.dispatchToggle.
        payText.setTag(stock);
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertStockBean stockBean = (ConvertStockBean)v.getTag();
                float from = NumberUtils.parseFloat(stockBean.proportionFrom);
                float to = NumberUtils.parseFloat(stockBean.proportionTo);
                boolean isBuy = to >= from;

                QuoteDispatcher.getInstance().dispatchToggle(activity, isBuy, stockBean.stockCode, stockBean.stockName);
            }
        });
        // Tapping anywhere else in the slot reports the stock code with material "1", then calls
        // TradeDispatcher.dispatchTrade with mode 0, "0" and the stock code.
        stockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stock != null) {
                    new StatisticsBuilder().setMaterial("","1").putExtra("skuid",stock.stockCode).
                            reportClick(activity,"jdgp_mine_myfollow_updatings_updatingclick");
                    TradeDispatcher.getInstance().dispatchTrade(activity, 0, "0", stock.stockCode);
                }
            }
        });
    }

    /**
     * The click is always reported; a null tag becomes the text "null" through string
     * concatenation. The route is opened only when a tag is present, so rows whose tag was cleared
     * just record the click.
     */
    private void onHeadClick(Object tag) {
        new StatisticsBuilder().putExtra("skuid",""+tag).
                reportClick(activity,"jdgp_mine_myfollow_updatings_headclick");
        if (tag != null) {
            Navigator.getInstance().openRoute(tag.toString());
        }
    }

    /**
     * The class is non-static because its listeners use the fragment's activity. The listeners are
     * attached once and read the tags that bindStrategy sets or clears.
     */
    class StrategyViewHolder extends RecyclerView.ViewHolder {
        View dividerView;

        TextView timeText;
        TextView tipText;
        CircleImageView headImage;

        LinearLayout strategyLayout;
        TextView titleText;
        TextView subscribeText;
        TextView earningsText;
        TextView durationText;
        TextView successProbabilityText;
        TextView timesText;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.divider_view);

            timeText = (TextView) itemView.findViewById(R.id.timeText);
            tipText = (TextView) itemView.findViewById(R.id.tipText);
            headImage = (CircleImageView) itemView.findViewById(R.id.headImage);

            strategyLayout = (LinearLayout) itemView.findViewById(R.id.startegy_item_layout_id);
            titleText = (TextView) strategyLayout.findViewById(R.id.tv_title_id);
            subscribeText = (TextView) strategyLayout.findViewById(R.id.tv_subscribe_id);
            earningsText = (TextView) strategyLayout.findViewById(R.id.tv_earnings_id);
            durationText = (TextView) strategyLayout.findViewById(R.id.tv_duration_id);
            successProbabilityText = (TextView) strategyLayout.findViewById(R.id.tv_success_probability_id);
            timesText = (TextView) strategyLayout.findViewById(R.id.tv_times_id);

            // Reads the position from the title tag and the bean from the layout tag. It opens the
            // "clxq" route with the bean id as content only when a bean with a non-empty id is
            // present. Any exception from the tag casts or the navigation is caught, and it is
            // printed only when AppConfig2.isDebug is set.
            strategyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) titleText.getTag();
                        HtStrategyItemBean bean = (HtStrategyItemBean)v.getTag();
                        if (bean != null && !StringUtils.isEmpty(bean.id)) {
                            String params = RouterBuilder.getInstance().create().setType("clxq").setContent(bean.id).build();
                            Router.getInstance().build(RouterPaths.createRoute("clxq")).
                                    withParam("key_skip_param", params).navigate();
                        }
                    } catch (Exception e) {
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Uses the bean's pkgId both as the reported id and as the route. A cleared row has a
            // null bean and does nothing.
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HtStrategyItemBean bean = (HtStrategyItemBean) v.getTag();
                    if (bean != null) {
                        new StatisticsBuilder().putExtra("skuid",""+bean.pkgId).
                                reportClick(activity,"jdgp_mine_myfollow_updatings_headclick");
                        Navigator.getInstance().openRoute(bean.pkgId);
                    }
                }
            });
        }
    }

    /**
     * The class is static because it holds only view references. The head listener is attached in
     * createItemViewHolder, and the content listener is set or removed by the bind methods.
     */
    static class ViewPointViewHolder extends RecyclerView.ViewHolder {
        View dividerView;

        TextView timeText;
        TextView tipText;
        CircleImageView headImage;

        TextView contentText;

        public ViewPointViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.divider_view);

            timeText = (TextView) itemView.findViewById(R.id.timeText);
            tipText = (TextView) itemView.findViewById(R.id.tipText);
            headImage = (CircleImageView) itemView.findViewById(R.id.headImage);

            contentText = (TextView) itemView.findViewById(R.id.contentText);
        }
    }

    /**
     * Finds the title layout, the two stock slots and the divider between them. bindStockView
     * finds each slot's text views again through the slot view.
     */
    class ConvertViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView timeText;
        TextView tipText;
        CircleImageView headImage;
        LinearLayout titleLayout;

        View oneStock;
        TextView oneStockPayText;
        TextView oneStockDealText;
        TextView oneStockFromText;
        TextView oneStockToText;
        TextView oneStockStatusText;
        TextView oneStockNameText;
        TextView oneStockCodeText;

        View stockDivider;
        View twoStock;
        TextView twoStockPayText;
        TextView twoStockDealText;
        TextView twoStockFromText;
        TextView twoStockToText;
        TextView twoStockStatusText;
        TextView twoStockNameText;
        TextView twoStockCodeText;

        public ConvertViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider_view);
            headImage = (CircleImageView) itemView.findViewById(R.id.headImage);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
            tipText = (TextView) itemView.findViewById(R.id.tipText);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title_id);

            oneStock = itemView.findViewById(R.id.oneStock);
            oneStockPayText = (TextView) oneStock.findViewById(R.id.payText);
            oneStockDealText = (TextView) oneStock.findViewById(R.id.dealText);
            oneStockFromText = (TextView) oneStock.findViewById(R.id.fromText);
            oneStockToText = (TextView) oneStock.findViewById(R.id.toText);
            oneStockStatusText = (TextView) oneStock.findViewById(R.id.statusText);
            oneStockNameText = (TextView) oneStock.findViewById(R.id.stockNameText);
            oneStockCodeText = (TextView) oneStock.findViewById(R.id.codeText);

            stockDivider = itemView.findViewById(R.id.stockDivider);
            twoStock = itemView.findViewById(R.id.twoStock);
            twoStockPayText = (TextView) twoStock.findViewById(R.id.payText);
            twoStockDealText = (TextView) twoStock.findViewById(R.id.dealText);
            twoStockFromText = (TextView) twoStock.findViewById(R.id.fromText);
            twoStockToText = (TextView) twoStock.findViewById(R.id.toText);
            twoStockStatusText = (TextView) twoStock.findViewById(R.id.statusText);
            twoStockNameText = (TextView) twoStock.findViewById(R.id.stockNameText);
            twoStockCodeText = (TextView) twoStock.findViewById(R.id.codeText);

            //点击标题，跳转调仓历史页
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set by bindConvert, or cleared when the item had no holdings
                    // change, and the empty check keeps such rows from navigating.
                    final String packageId = (String)v.getTag();
                    if (!StringUtils.isEmpty(packageId)) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject();
                            object.put("packageId", packageId);

                            String params = RouterBuilder.getInstance().create().setType("viewadjhis").setContent(object.toString()).build();
                            Router.getInstance().build(RouterPaths.createRoute("viewadjhis")).
                                    withParam("key_skip_param", params).navigate();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            });
        }
    }
}
