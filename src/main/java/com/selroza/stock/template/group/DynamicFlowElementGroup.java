/*
 * Renders a feed of expert activity into a vertical container. fillElementGroup turns a JSON array
 * into ActionBean.DataBean items, chooses a row layout and binder for each item by its category
 * string, and appends each bound row to mLayoutContent. The binders fill small holder objects that
 * cache a row's child views, store ids or beans in view tags, and attach click handlers. Each
 * handler logs a tracking event with the row index and opens a stock, discussion, article,
 * history, strategy or expert screen. initView must run before fillElementGroup because it creates
 * the container. initView, fillElementGroup, each bind method and each click handler first offer
 * the call to PatchProxy, and run their own body only when it is not dispatched there.
 */
package com.selroza.stock.template.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jd.stock.R;
import com.selroza.stock.my.bean.HtStrategyItemBean;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.core.template.BaseElementGroup;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.utils.TextUtil;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.find.bean.ConvertBean;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.find.bean.FindArticleBean;
import com.selroza.stock.find.bean.ViewPointBean;
import com.selroza.stock.find.ui.activity.ConvertHistoryActivity;
import com.selroza.stock.find.ui.activity.ExpertDiscussionDetailActivity;
import com.selroza.stock.investadviser.ui.activity.StrategyDetailActivity;
import com.selroza.stock.navigation.StockNavigation;
import com.selroza.stock.personal.bean.ActionBean;
import com.selroza.stock.wap.ExpertLiveRewardWapActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFlowElementGroup extends BaseElementGroup {

    /**
     * This redirect slot is read by every PatchProxy check in the class, including those inside
     * anonymous listeners, where the name resolves to this outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Category codes compared against DataBean.category in fillElementGroup; an item with any
     * other value produces no row.
     */
    private static final String TYPE_INFO_STOCK = "0";//调仓跟踪
    private static final String TYPE_VIEW_POINT = "1";//发表观点
    private static final String TYPE_VIEW_ARTICLE = "2";//发表文章
    private static final String TYPE_VIEW_STRATEGY = "3";//发表策略

    /**
     * Holds the items from the most recent non-null fillElementGroup input.
     */
    private List<ActionBean.DataBean> dataBeen;
    /**
     * Assigned in initView and dereferenced by fillElementGroup, so initView has to run first.
     */
    private LinearLayout mLayoutContent;
    /**
     * Reference time for every relative timestamp in the rows. It is set once at construction and
     * not refreshed by fillElementGroup, so times shown after a later refill are still measured
     * from construction.
     */
    private long systemTime = System.currentTimeMillis();

    public DynamicFlowElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12780, new Class[0], Void.TYPE);
            return;
        }
        // Clearing first means a repeated initView leaves one inflated layout instead of stacking
        // copies.
        removeAllViews();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Because the layout is inflated
        // with a null parent, its root layout params are ignored and these apply instead.
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_dynamic_flow, null), -1, -2);
        mLayoutContent = (LinearLayout) findViewById(R.id.ll_dynamic_flow);
        initBottomMore(new BaseElementGroup.OnMoreClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray jsStrategyCombinations) {
        // A null array leaves the current rows untouched.
        if (PatchProxy.isSupport(new Object[]{jsStrategyCombinations}, this, changeQuickRedirect, false, 12781, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsStrategyCombinations}, this, changeQuickRedirect, false, 12781, new Class[]{JSONArray.class}, Void.TYPE);
        } else if (jsStrategyCombinations != null) {
            // Round-trips the array through a JSON string so fastjson can map each element onto
            // DataBean fields.
            dataBeen = JSONArray.parseArray(jsStrategyCombinations.toJSONString(), ActionBean.DataBean.class);
            // An empty list also keeps the previous rows, since removeAllViews runs only past this
            // check.
            if (dataBeen != null && dataBeen.size() > 0) {
                mLayoutContent.removeAllViews();
                // i is the row's position in the feed; the binders use it only in tracking events.
                for (int i = 0; i < dataBeen.size(); i++) {
                    ActionBean.DataBean bean = dataBeen.get(i);
                    View view = null;
                    // category is dereferenced directly, so each item must carry a non-null
                    // category.
                    if (bean.category.equals(TYPE_INFO_STOCK)) {
                        view = LayoutInflater.from(context).inflate(R.layout.find_item_stock, null);
                        bindStockData(new StockHolder(view), bean, i);
                    } else if (bean.category.equals(TYPE_VIEW_POINT)) {
                        view = LayoutInflater.from(context).inflate(R.layout.find_item_view_point, null);
                        bindViewPointData(new ViewPointHolder(view), bean, i);
                    } else if (bean.category.equals(TYPE_VIEW_ARTICLE)) {
                        // Article rows reuse the viewpoint layout and holder; only the binder
                        // differs.
                        view = LayoutInflater.from(context).inflate(R.layout.find_item_view_point, null);
                        bindViewArticleData(new ViewPointHolder(view), bean, i);
                    } else if (bean.category.equals(TYPE_VIEW_STRATEGY)) {
                        view = LayoutInflater.from(context).inflate(R.layout.find_item_choiceness_strategy_2, null);
                        // The strategy holder receives the position at construction because its
                        // click handlers are installed in the holder constructor, not in the
                        // binder.
                        bindHtStrategyDynamicData(new StrategyDynamicHolder(view, i), bean);
                    }
                    // Unknown categories leave view null and are skipped, so there can be fewer
                    // rows than items.
                    if (view != null)
                        mLayoutContent.addView(view);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindStockData(StockHolder holder, final ActionBean.DataBean bean, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 12782, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.StockHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 12782, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.StockHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The avatar is loaded even when convert is null; everything else in the row depends
            // on convert.
            ImageUtils.displayImage(bean.image, holder.headImage, ImageUtils.avatarOptions);
            ConvertBean convertBean = bean.convert;
            if (convertBean != null) {
                // The package id goes into tags. The title layout's handler, set up in
                // StockHolder, reads it back as a String to open the history screen, so clicks
                // with no tag or an empty id do nothing.
                holder.headImage.setTag(convertBean.packageId);
                holder.llTitleLayout.setTag(convertBean.packageId);

                // formatTime measures tradeTime against systemTime, the group's construction time.
                holder.timeText.setText(FormatUtils.formatTime(systemTime, convertBean.tradeTime));
                holder.tipText.setText(bean.name + "-进行了调仓");
                // At most two adjustments are shown. Index 0 fills the first block and index 1 the
                // second, and the divider appears only with the second; a null entry hides its
                // block. Example: a three-entry list shows the first two and ignores the third.
                final List<ConvertStockBean> stocks = convertBean.convertStocks;
                if (stocks != null) {
                    int size = stocks.size();
                    if (size > 0 && stocks.get(0) != null) {
                        bindStockDataItem(holder.stockLayout, stocks.get(0), position);
                    } else {
                        holder.stockLayout.setVisibility(View.GONE);
                    }
                    if (size > 1 && stocks.get(1) != null) {
                        holder.stockDivider.setVisibility(View.VISIBLE);
                        bindStockDataItem(holder.stockLayout2, stocks.get(1), position);
                    } else {
                        holder.stockDivider.setVisibility(View.GONE);
                        holder.stockLayout2.setVisibility(View.GONE);
                    }
                } else {
                    // A null list hides both blocks but leaves the divider as the layout defines
                    // it.
                    holder.stockLayout.setVisibility(View.GONE);
                    holder.stockLayout2.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Fills one stock block and wires two handlers: the pay text opens StockNavigation's stock
     * detail with a direction flag, and the block itself opens StockDetailLauncher's stock detail.
     * Both log the row position.
     */
    private void bindStockDataItem(View child, final ConvertStockBean item, final int position) {
        if (PatchProxy.isSupport(new Object[]{child, item, new Integer(position)}, this, changeQuickRedirect, false, 12783, new Class[]{View.class, com.selroza.stock.find.bean.ConvertStockBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child, item, new Integer(position)}, this, changeQuickRedirect, false, 12783, new Class[]{View.class, com.selroza.stock.find.bean.ConvertStockBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Set visible explicitly because bindStockData hides blocks it has no data for.
        child.setVisibility(View.VISIBLE);
        // The payText handler reads its own tag, while the block handler uses the captured item
        // instead of this tag.
        child.setTag(item);
        TextView payText = (TextView) child.findViewById(R.id.payText);
        TextView dealText = (TextView) child.findViewById(R.id.dealText);
        TextView fromText = (TextView) child.findViewById(R.id.fromText);
        TextView toText = (TextView) child.findViewById(R.id.toText);
        TextView statusText = (TextView) child.findViewById(R.id.statusText);
        TextView stockNameText = (TextView) child.findViewById(R.id.stockNameText);
        TextView codeText = (TextView) child.findViewById(R.id.codeText);
        stockNameText.setText(item.stockName);
        codeText.setText(item.stockCode);
        dealText.setText(item.price);
        // Proportions arrive as fractional strings and are displayed scaled by 100. Example: "0.1"
        // and "0.25" are formatted from 10 and 25, and because 0.25 - 0.1 > 0 the status shows the
        // bought label on the red background.
        float from = FormatUtils.parseFloat(item.proportionFrom);
        float to = FormatUtils.parseFloat(item.proportionTo);
        fromText.setText(FormatUtils.formatFloat(from * 100));
        toText.setText(FormatUtils.formatFloat(to * 100));
        // Equal proportions take the sold branch here, while the pay handler below counts them as
        // a buy because it tests to >= from.
        if (to - from > 0) {
            statusText.setText(R.string.news_bought);
            statusText.setBackgroundResource(R.drawable.news_pager_status_red);
        } else {
            statusText.setText(R.string.news_sold);
            statusText.setBackgroundResource(R.drawable.news_pager_status_blue);
        }
        payText.setTag(item);
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12773, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12773, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The bean comes from the view tag rather than the captured item; if there is no
                // tag, the click does nothing.
                ConvertStockBean bean = (ConvertStockBean) v.getTag();
                if (bean != null) {
                    float from = FormatUtils.parseFloat(bean.proportionFrom);
                    float to = FormatUtils.parseFloat(bean.proportionTo);
                    // isBuy is passed to StockNavigation.openStockDetail as its direction flag.
                    boolean isBuy = to >= from;
                    StatisticsUtils.trackEvent(context, "jdStock_6_2016050410|92", bean.stockCode, "0",
                            groupBean.getFloorId(), position, "股票", "type", "下单");
                    StockNavigation.openStockDetail(context, isBuy, bean.stockCode, bean.stockName);
                }
            }
        });
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12774, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12774, new Class[]{View.class}, Void.TYPE);
                } else if (item != null) {
                    StatisticsUtils.trackEvent(context, "jdStock_6_2016050410|92", item.stockCode, "0",
                            groupBean.getFloorId(), position, "股票", "type", "个股详情");
                    StockDetailLauncher.getInstance().openStockDetail(context, 0, "0", item.stockCode);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindViewPointData(ViewPointHolder holder, final ActionBean.DataBean bean, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 12784, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.ViewPointHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 12784, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.ViewPointHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The avatar is loaded regardless; the other fields are filled only when viewPoint is
            // set, so without it the row keeps what the inflated layout shows.
            ImageUtils.displayImage(bean.image, holder.headImage, ImageUtils.avatarOptions);
            final ViewPointBean viewPointBean = bean.viewPoint;
            if (viewPointBean != null) {
                holder.headImage.setTag(viewPointBean.packageId);

                holder.timeText.setText(FormatUtils.formatTime(systemTime, viewPointBean.createdTime));
                holder.tipText.setText(bean.name + "-发表了观点");
                holder.contentText.setText(viewPointBean.content);
                // Only the content text is clickable. Its handler copies the author and viewpoint
                // fields into a DiscussionBean and passes it with disExpert set to true.
                holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12775, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12775, new Class[]{View.class}, Void.TYPE);
                        } else if (bean != null) {
                            DiscussionBean discussionBean = new DiscussionBean();
                            discussionBean.nicknameShow = bean.name;
                            discussionBean.yunSmaImageUrl = bean.image;
                            discussionBean.topicContent = bean.viewPoint.content;
                            discussionBean.createTime = bean.viewPoint.createdTime;
                            discussionBean.topicId = bean.viewPoint.topicId;
                            discussionBean.pin = bean.viewPoint.pin;
                            discussionBean.packageId = bean.viewPoint.packageId;
                            // These map keys are what ExpertDiscussionDetailActivity.start
                            // receives, so renaming them changes what the detail screen gets.
                            Map<String, Object> map = new HashMap<>();
                            map.put("disData", discussionBean);
                            map.put("disExpert", true);
                            StatisticsUtils.trackEvent(context, "jdStock_6_2016050410|92",
                                    bean.viewPoint.packageId, "0", groupBean.getFloorId(),
                                    position, "牛人", "type", "发表观点");
                            ExpertDiscussionDetailActivity.start(context, 0, map);
                        }
                    }
                });
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindViewArticleData(ViewPointHolder holder, final ActionBean.DataBean bean, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 12785, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.ViewPointHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 12785, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.ViewPointHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class, Integer.TYPE}, Void.TYPE);
        } else {
            ImageUtils.displayImage(bean.image, holder.headImage, ImageUtils.avatarOptions);
            final FindArticleBean articleBean = bean.article;
            if (articleBean != null) {
                holder.headImage.setTag(articleBean.packageId);
                holder.timeText.setText(FormatUtils.formatTime(systemTime, articleBean.publishTime));
                // valueOrDefault guards the name here, while the viewpoint binder concatenates
                // bean.name directly.
                holder.tipText.setText(TextUtil.valueOrDefault(bean.name, "") + "-发表了文章");
                holder.contentText.setText(articleBean.title);
                holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12776, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12776, new Class[]{View.class}, Void.TYPE);
                        } else if (articleBean != null) {
                            // Parameters for the web screen: the article url, share settings, the
                            // article id and the expert package id.
                            Map<String, Object> bundle = new HashMap<String, Object>();
                            bundle.put("wapTitle", "");//标题
                            // ext is dereferenced without a check, so an article row needs ext set
                            // when it is clicked.
                            bundle.put("wapUrl", articleBean.ext.url);//地址
                            bundle.put("shareTitle", articleBean.title);//分享标题
                            // Sharing is on only when the title is non-empty by TextUtil.isEmpty;
                            // for example, an empty title gives isShare false.
                            if (!TextUtil.isEmpty(articleBean.title)) {
                                bundle.put("isShare", true);
                            } else {
                                bundle.put("isShare", false);
                            }
                            bundle.put("fromPage", "wenzhang");
                            bundle.put("shareType", 6);
                            bundle.put("disCode", articleBean.id);
                            bundle.put("expertId", articleBean.packageId);
                            StatisticsUtils.trackEvent(context, "jdStock_6_2016050410|92",
                                    articleBean.packageId, "0", groupBean.getFloorId(),
                                    position, "牛人", "type", "发表文章");
                            ExpertLiveRewardWapActivity.start(context, 0, bundle);
                        }
                    }
                });
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindHtStrategyDynamicData(StrategyDynamicHolder holder, ActionBean.DataBean bean) {
        if (PatchProxy.isSupport(new Object[]{holder, bean}, this, changeQuickRedirect, false, 12786, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.StrategyDynamicHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, bean}, this, changeQuickRedirect, false, 12786, new Class[]{com.selroza.stock.template.group.DynamicFlowElementGroup.StrategyDynamicHolder.class, com.selroza.stock.personal.bean.ActionBean.DataBean.class}, Void.TYPE);
        } else {
            // Every part of the row depends on strategyDetail, including the avatar. Without it
            // the tags stay null, so both holder click handlers do nothing.
            HtStrategyItemBean strategyBean = bean.strategyDetail;
            if (strategyBean != null) {
                // The bean is tagged on both clickable views; the handlers installed in
                // StrategyDynamicHolder read these tags at click time.
                holder.contentLayout.setTag(strategyBean);
                holder.headImgView.setTag(strategyBean);
                ImageUtils.displayImage(strategyBean.lcsPhoto, holder.headImgView, ImageUtils.avatarOptions);
                holder.timeText.setText(FormatUtils.formatTime(systemTime, strategyBean.createTime));
                // A type of "0" selects the created wording; any other value, including null,
                // selects the published wording.
                holder.tipText.setText(TextUtil.valueOrDefault(strategyBean.lcsName, "") + "-"
                        + ("0".equals(strategyBean.type) ? "创建" : "发布") + "了策略");
                holder.titleView.setText(TextUtil.valueOrDefault(strategyBean.strategyName, ""));
                // When valueOrDefault substitutes its default, missing figures show zero
                // placeholders; for example, a null incomeDay gives "0" followed by the day unit.
                holder.earningsView.setText(TextUtil.valueOrDefault(strategyBean.rate, "0.00%"));
                holder.durationView.setText(TextUtil.valueOrDefault(strategyBean.incomeDay, "0") + "天");
                holder.successProbabilityView.setText(TextUtil.valueOrDefault(strategyBean.successRate, "0.00%"));
                holder.successTimesView.setText(TextUtil.valueOrDefault(strategyBean.totalSucStrategy, "0") + "次");
            }
        }
    }


    /**
     * Caches the views of one adjustment row. The row holds two stock blocks with identical child
     * ids, so each block's children are looked up inside that block to keep the ids apart.
     */
    private class StockHolder {
        CircleImageView headImage;
        TextView timeText, tipText;
        LinearLayout llTitleLayout;
        View stockLayout;
        TextView payText, dealText, fromText, toText, statusText, stockNameText, codeText;
        View stockDivider;
        View stockLayout2;
        TextView payText2, dealText2, fromText2, toText2, statusText2, stockNameText2, codeText2;

        StockHolder(View base) {
            this.headImage = (CircleImageView) base.findViewById(R.id.headImage);
            this.timeText = (TextView) base.findViewById(R.id.timeText);
            this.tipText = (TextView) base.findViewById(R.id.tipText);
            llTitleLayout = (LinearLayout) base.findViewById(R.id.ll_title_id);

            stockLayout = base.findViewById(R.id.oneStock);
            payText = (TextView) stockLayout.findViewById(R.id.payText);
            dealText = (TextView) stockLayout.findViewById(R.id.dealText);
            fromText = (TextView) stockLayout.findViewById(R.id.fromText);
            toText = (TextView) stockLayout.findViewById(R.id.toText);
            statusText = (TextView) stockLayout.findViewById(R.id.statusText);
            stockNameText = (TextView) stockLayout.findViewById(R.id.stockNameText);
            codeText = (TextView) stockLayout.findViewById(R.id.codeText);

            stockDivider = base.findViewById(R.id.stockDivider);

            stockLayout2 = base.findViewById(R.id.twoStock);
            payText2 = (TextView) stockLayout2.findViewById(R.id.payText);
            dealText2 = (TextView) stockLayout2.findViewById(R.id.dealText);
            fromText2 = (TextView) stockLayout2.findViewById(R.id.fromText);
            toText2 = (TextView) stockLayout2.findViewById(R.id.toText);
            statusText2 = (TextView) stockLayout2.findViewById(R.id.statusText);
            stockNameText2 = (TextView) stockLayout2.findViewById(R.id.stockNameText);
            codeText2 = (TextView) stockLayout2.findViewById(R.id.codeText);
            // This handler is installed once per holder and reads the package id that
            // bindStockData tags on the title layout, so it follows whichever item is bound.
            llTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12777, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12777, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The cast relies on bindStockData tagging this view only with packageId
                        // strings.
                        String strPackageId = (String) v.getTag();
                        if (!TextUtil.isEmpty(strPackageId)) {
                            Map<String, Object> bundle = new HashMap<String, Object>();
                            bundle.put("expertId", strPackageId);
                            ConvertHistoryActivity.start(context, 0, bundle);
                        }
                    }
                }
            });
        }
    }

    /**
     * Used by both viewpoint and article rows, which inflate the same layout resource and so share
     * these ids.
     */
    private class ViewPointHolder {
        CircleImageView headImage;
        TextView timeText, tipText;
        TextView contentText;

        ViewPointHolder(View base) {
            this.headImage = (CircleImageView) base.findViewById(R.id.headImage);
            this.timeText = (TextView) base.findViewById(R.id.timeText);
            this.tipText = (TextView) base.findViewById(R.id.tipText);
            this.contentText = (TextView) base.findViewById(R.id.contentText);
        }
    }

    private class StrategyDynamicHolder {
        CircleImageView headImgView;
        TextView timeText, tipText;

        LinearLayout contentLayout;
        TextView titleView, subscribeCount;
        TextView earningsView, durationView, successProbabilityView, successTimesView;

        /**
         * position is captured by both listeners and used only in their tracking events.
         */
        StrategyDynamicHolder(View convertView, final int position) {
            timeText = (TextView) convertView.findViewById(R.id.timeText);
            tipText = (TextView) convertView.findViewById(R.id.tipText);
            headImgView = (CircleImageView) convertView.findViewById(R.id.headImage);

            // The body views are looked up inside contentLayout, which is also the click target
            // for the strategy detail.
            contentLayout = (LinearLayout) convertView.findViewById(R.id.startegy_item_layout_id);
            titleView = (TextView) contentLayout.findViewById(R.id.tv_title_id);
            subscribeCount = (TextView) contentLayout.findViewById(R.id.tv_subscribe_id);
            earningsView = (TextView) contentLayout.findViewById(R.id.tv_earnings_id);
            durationView = (TextView) contentLayout.findViewById(R.id.tv_duration_id);
            successProbabilityView = (TextView) contentLayout.findViewById(R.id.tv_success_probability_id);
            successTimesView = (TextView) contentLayout.findViewById(R.id.tv_times_id);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12778, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12778, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Any exception from the cast, the tracking call or the screen start is caught
                    // and ignored, so a failure leaves the tap with no effect.
                    try {
                        HtStrategyItemBean bean = (HtStrategyItemBean) v.getTag();
                        // Opening requires a non-empty strategy id; the head handler below
                        // requires only a non-null bean.
                        if (bean != null && !TextUtil.isEmpty(bean.id)) {
                            StatisticsUtils.trackEvent(context, "jdStock_8_201606203|70",
                                    bean.id, "0", groupBean.getFloorId(),
                                    position, "策略", "type", "策略详情");
                            StrategyDetailActivity.start(context, bean.id);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            headImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12779, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12779, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Opens the expert detail with pkgId, not id, and applies no emptiness
                        // check to it.
                        HtStrategyItemBean bean = (HtStrategyItemBean) v.getTag();
                        if (bean != null) {
                            StatisticsUtils.trackEvent(context, "jdStock_6_2016050410|92",
                                    bean.pkgId, "0", groupBean.getFloorId(),
                                    position, "牛人", "type", "牛人详情");
                            NiuDetailLauncher.openNiuDetail(context, bean.pkgId);
                        }
                    }

                }
            });
        }
    }
}
