/*
 * Feeds a community activity list into a RecyclerView, built on BaseEmptyAdapter over
 * CommunityInfo items. The header row depends on listType: 4 gets a recommendation-category
 * header, 5 a followed-authors header, and any other value a divider placeholder. For each item
 * row, getItemViewType turns the base type 3 into a per-kind type using the item's category, and
 * getItemViewHolder inflates the matching layout and holder. bindView then sends each holder to a
 * bind method, which copies author fields from the CommunityInfo into the bean that DynamicView
 * shows. The header data is set through setFocusData or setRecommendHeads and is only read when
 * the header row is bound.
 */
package com.selroza.stock.talent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig3;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.http.CacheManager;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.widget.badgeview.DisplayUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.newnews.bean.CommunityRecommendHead;
import com.selroza.stock.newnews.bean.RecentlyUserInfo;
import com.selroza.stock.newnews.bean.RecommendUserInfo;
import com.selroza.stock.newnews.ui.view.CommunityFocusHeadView;
import com.selroza.stock.newnews.ui.view.RecommendHeadView;
import com.selroza.stock.newnews.ui.view.RecommendUsersView;
import com.selroza.stock.talent.bean.ArticleFold;
import com.selroza.stock.talent.bean.CommunityInfo;
import com.selroza.stock.talent.bean.ConvertInfo;
import com.selroza.stock.talent.bean.CreamInfo;
import com.selroza.stock.talent.bean.PlanInfo;
import com.selroza.stock.talent.bean.ZuheCreatInfo;
import com.selroza.stock.talent.widget.DynamicView;
import com.selroza.stock.talent.widget.GroupChangeItemView;
import com.selroza.stock.talent.widget.PlanItemView;
import com.selroza.stock.topic.bean.DynamicBean;

import java.util.List;

/**
 * 社区列表
 */
public class CommunityAdapter extends BaseEmptyAdapter<CommunityInfo> {
    /**
     * Gets the like, secondary and refresh events that the article, topic and fold holders forward
     * from DynamicView; while it is null, those events are dropped.
     */
    private OnItemActionListener listener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Becomes the bean's creator whenever listType is 0; for any other listType, the item's
     * hostUserId is used instead.
     */
    private String userId;
    /**
     * Followed-author count, recent users and recommended users, stored by setFocusData and passed
     * as they are to the focus header when it binds.
     */
    private int focusCount;
    private List<RecentlyUserInfo> recentUsers;
    private List<RecommendUserInfo> recommendUsers;
    /**
     * Captured while the focus header binds, so that bindEmptyView can subtract its measured
     * height; until then it is null and the header counts as 0 px.
     */
    private CommunityFocusHeadView focusHeadView; // 我关注的作者
    private List<CommunityRecommendHead> recommendHeads; // 为你推荐里的分类信息
    /**
     * Read on the first empty-view bind and cached, where 0 means not read yet.
     */
    private int screenHeight; // 屏幕高度
    /**
     * Set from the status bar height; it drops to 50 px if the device reports 0.
     */
    private int navBarHeight; // 导航条高度
    /**
     * Lowest height in pixels that the empty item may get, whatever screen space is left.
     */
    private final int minItemHeight = 600; // 关注列表无数据item高度

    /**
     * Used by lists whose header and rows vary by listType, for example 4 for the recommendation
     * header and 5 for the focus header.
     */
    public CommunityAdapter(Context context, int listType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listType = listType;
    }

    /**
     * Used by one user's list; this constructor assigns no listType, and userId becomes the
     * creator on every bean whenever listType is 0.
     */
    public CommunityAdapter(Context context, String userId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.userId = userId;
    }

    /**
     * Turns the header on and keeps the data for the focus header; the values only appear when the
     * header row is next bound.
     */
    public void setFocusData(int focusCount, List<RecentlyUserInfo> recentUsers, List<RecommendUserInfo>
            recommendUsers) {
        this.headerVisible = true;
        this.focusCount = focusCount;
        this.recentUsers = recentUsers;
        this.recommendUsers = recommendUsers;
    }

    /**
     * Turns the header on and keeps the categories for the recommendation header, which binds
     * nothing while this list is null or empty.
     */
    public void setRecommendHeads(List<CommunityRecommendHead> recommendHeads) {
        headerVisible = true;
        this.recommendHeads = recommendHeads;
    }

    /**
     * Picks the header layout from listType alone, so a header set through setFocusData still
     * shows a divider unless listType is 5. Inflating against parent without attaching keeps the
     * parent's layout params.
     */
    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        View itemView;
        switch (listType) {
            case 4: // 为你推荐
                itemView = inflater.inflate(R.layout.community_recommend_head_item, parent, false);
                holder = new RecommendHeadHolder(itemView);
                break;
            case 5: // 我的关注
                itemView = inflater.inflate(R.layout.community_focus_head_item, parent, false);
                holder = new CommunityFocusHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(this.context).inflate(R.layout.dynamic_detail_divider, parent, false);
                holder = new DividerHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Only the base type 3 is remapped, and by the item's category: 0→6 portfolio, 1→5 rebalance,
     * 2→7 plan, 3/7→4 and 4→3 article, 5/6→8 article, 8→10 topic, 9→9 fold, 10→11 recommended
     * users. A category not listed keeps type 3, which getItemViewHolder also treats as an
     * article.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == 3 && position >= 0) {
            // With a header showing, adapter position 2 is item index 1; for example, a category-8
            // item there gets type 10 and a CreamHolder.
            CommunityInfo item = getItemAtPosition(headerVisible ? position - 1 : position);
            if (item != null) {
                // 按动态类别映射到列表item类型
                switch (item.category) {
                    case 0:
                        viewType = 6;
                        break;
                    case 1:
                        viewType = 5;
                        break;
                    case 2:
                        viewType = 7;
                        break;
                    case 3:
                    case 7:
                        viewType = 4;
                        break;
                    case 4:
                        viewType = 3;
                        break;
                    case 5:
                    case 6:
                        viewType = 8;
                        break;
                    case 8:
                        viewType = 10;
                        break;
                    case 9:
                        viewType = 9;
                        break;
                    case 10:
                        viewType = 11;
                        break;
                }
            }
        }
        return viewType;
    }

    /**
     * Types 3, 4 and 8 share one article layout, and type 10 reuses that layout with a
     * CreamHolder. Any type not matched, including the base adapter's own types, gets a divider
     * placeholder.
     */
    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        switch (viewType) {
            case 3:
            case 4:
            case 8: // 文章
                // Inflating with a null root drops the layout params declared on the layout's root
                // view.
                itemView = inflater.inflate(R.layout.talent_live_fragment_item_wenzhang, null);
                holder = new ArticleHolder(itemView);
                break;
            case 5: // 调仓
                itemView = inflater.inflate(R.layout.talent_live_fragment_item_tiaocang, null);
                holder = new GroupChangeHolder(itemView);
                break;
            case 6: // 组合
                itemView = inflater.inflate(R.layout.talent_live_fragment_item_zuhe, null);
                holder = new ZuheHolder(itemView);
                break;
            case 7: // 计划
                itemView = inflater.inflate(R.layout.talent_live_fragment_item_plan, null);
                holder = new PlanHolder(itemView);
                break;
            case 9: // 信息聚合
                itemView = inflater.inflate(R.layout.talent_live_fragment_fold_item, null);
                holder = new FoldHolder(itemView);
                break;
            case 10: // 话题
                itemView = inflater.inflate(R.layout.talent_live_fragment_item_wenzhang, null);
                holder = new CreamHolder(itemView);
                break;
            case 11: // 推荐用户
                itemView = inflater.inflate(R.layout.talent_live_fragment_recommend_users_item, null);
                holder = new RecommendUsersHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(this.context).inflate(R.layout.dynamic_detail_divider, null);
                holder = new DividerHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Each holder class is matched by instanceof against a different class, so the order of the
     * tests does not change the result; DividerHolder has no branch, and nothing is bound to it.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommunityFocusHolder) {
            bindCommunityFocus((CommunityFocusHolder) holder, position);
        } else if (holder instanceof PlanHolder) {
            bindPlan((PlanHolder) holder, position);
        } else if (holder instanceof GroupChangeHolder) {
            bindGroupChange((GroupChangeHolder) holder, position);
        } else if (holder instanceof ArticleHolder) {
            bindArticle((ArticleHolder) holder, position);
        } else if (holder instanceof ZuheHolder) {
            bindZuhe((ZuheHolder) holder, position);
        } else if (holder instanceof FoldHolder) {
            bindFold((FoldHolder) holder, position);
        } else if (holder instanceof CreamHolder) {
            bindCream((CreamHolder) holder, position);
        } else if (holder instanceof RecommendHeadHolder) {
            bindRecommendHead((RecommendHeadHolder) holder, position);
        } else if (holder instanceof RecommendUsersHolder) {
            bindRecommendUsers((RecommendUsersHolder) holder, position);
        } else if (holder instanceof AbstractRecyclerAdapter.EmptyViewHolder) {
            bindEmptyView((AbstractRecyclerAdapter.EmptyViewHolder) holder, position);
        }
    }

    /**
     * 绑定空页面
     *
     * @param holder
     * @param position
     */
    private void bindEmptyView(AbstractRecyclerAdapter.EmptyViewHolder holder, int position) {
        // 1.设置去专家页按钮
        TextView skipExpert = ((TextView) holder.itemView.findViewById(R.id.go_expert_tv));
        // The go-to-experts text only shows when the base adapter allows jump text and the empty
        // type is no-data; in every other case it is hidden, so a recycled view does not keep an
        // old state.
        if (getEmptyJumpInfoTextIsShow() && EmptyNewView.Type.TAG_NO_DATA == emptyType) {// 无数据时是否展示空页面跳转文案
            if (skipExpert != null) {
                skipExpert.setVisibility(View.VISIBLE);
                skipExpert.setText(getEmptyJumpInfoText());
            }
        } else {
            if (skipExpert != null) {
                skipExpert.setVisibility(View.GONE);
            }
        }

        // 2.设置关注列表空页面高度
        if (headerFirst) {
            // Screen and status bar heights are fetched once and cached in fields, because this
            // runs on every empty-view bind.
            if (screenHeight == 0) {
                screenHeight = DeviceInfo2.getInstance(context).getScreenHeight();
            }
            if (navBarHeight == 0) {
                navBarHeight = DeviceInfo2.getInstance(context).getStatusBarHeight();
            }
            // Falls back to 50 px when the status bar height reads 0.
            if (navBarHeight == 0) {
                navBarHeight = 50;
            }
            int headerHeight = focusHeadView != null ? focusHeadView.getMeasuredHeight() : 0;
            int bottomHeight = DisplayUtils.dipToPx(context, 144);
            // Worked example: screen 1920, header 400, 144 dp at density 3 = 432, and nav 60 leave
            // 1028 px. A result under 600, negative ones included, is raised to minItemHeight.
            int itemHeight = screenHeight - headerHeight - bottomHeight - navBarHeight;
            itemHeight = itemHeight < minItemHeight ? minItemHeight : itemHeight;
            // Fresh RelativeLayout params on each bind replace the item's own params, with the
            // width matching the parent and the computed fixed height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        }
    }

    /**
     * 绑定推荐用户
     *
     * @param holder
     * @param position
     */
    private void bindRecommendUsers(RecommendUsersHolder holder, int position) {
        // An item that is not a CommunityInfo is treated as null, and the row is hidden.
        CommunityInfo item = mList.get(position) instanceof CommunityInfo ? mList.get(position) : null;
        // With no expert list, or an empty one, the users view is hidden rather than drawn empty.
        if (item == null || item.expert == null || item.expert.size() == 0) {
            holder.recommendUsersView.setVisibility(View.GONE);
        } else {
            holder.recommendUsersView.setVisibility(View.VISIBLE);
            // Hands over the shared recommendUsersType from AppConfig3 together with the item's
            // experts.
            holder.recommendUsersView.setData(item.expert, AppConfig3.recommendUsersType);
        }
    }

    /**
     * 绑定为你推荐头部
     *
     * @param holder
     * @param position
     */
    private void bindRecommendHead(RecommendHeadHolder holder, int position) {
        // With no categories, binding is skipped and the view keeps whatever it showed before.
        if (recommendHeads == null || recommendHeads.size() == 0) {
            return;
        }
        holder.recommendHeadView.setData(recommendHeads);
    }

    /**
     * 绑定我的关注头部
     *
     * @param holder
     * @param position
     */
    private void bindCommunityFocus(CommunityFocusHolder holder, int position) {
        // Saves the header view so that the empty item can later size itself below it.
        if (holder.focusHeadView != null) {
            focusHeadView = holder.focusHeadView;
            holder.focusHeadView.setData(focusCount, recentUsers, recommendUsers);
        }
    }

    /**
     * Shows up to two entries of articleFold.list. A list of 3 shows the first two, and a list of
     * 1 hides the second view. A missing fold returns without changing the view, while an empty
     * list collapses the row to 0×0.
     */
    private void bindFold(FoldHolder holder, int position) {
        CommunityInfo item = mList.get(position) instanceof CommunityInfo ? mList.get(position) : null;
        if (item == null || item.articleFold == null) {
            return;
        }
        ArticleFold articleFold = item.articleFold;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        List<DynamicBean> list = articleFold.list;
        if (list == null || list.size() == 0) {
            holder.itemView.setVisibility(View.GONE);
            // Zero width and height, together with GONE, keep the hidden row from taking space in
            // the list.
            params.height = 0;
            params.width = 0;
            holder.itemView.setLayoutParams(params);
        } else {
            // Restores the full size on a recycled row that an empty fold had collapsed before.
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(View.VISIBLE);

            // Author fields are written into the DynamicBean objects held in the item's list, so
            // each bean carries them from then on.
            DynamicBean bean = list.get(0);
            bean.userImg = item.userHeadImage;
            bean.nickName = item.nickName;
            bean.isV = item.getNewV();
            bean.creator = listType != 0 ? item.hostUserId : userId;
            // Only the first view gets the report-source label and the item's head text.
            holder.dynamicViewFirst.setFoldReportClickFrom("机构号");
            holder.dynamicViewFirst.setHeadData(item.moreText, item.moreTextLabels, item.moreTextJumpInfo);
            bindDynamicView(holder.dynamicViewFirst, position, bean);

            if (list.size() >= 2) {
                holder.dynamicViewSecond.setVisibility(View.VISIBLE);
                DynamicBean bean2 = list.get(1);
                bean2.userImg = item.userHeadImage;
                bean2.nickName = item.nickName;
                bean2.isV = item.getNewV();
                bean2.creator = listType != 0 ? item.hostUserId : userId;
                bindDynamicView(holder.dynamicViewSecond, position, bean2);
            } else {
                holder.dynamicViewSecond.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The type is set before the data, and the bean's own id is passed. The system time from
     * CacheManager goes in as the reference time, and a null bean leaves the view as it was.
     */
    private void bindDynamicView(DynamicView dynamicView, int position, DynamicBean bean) {
        dynamicView.setType(listType);
        if (bean != null) {
            long commentTime = CacheManager.getInstance().getSysTime(context);
            dynamicView.setData(bean, commentTime, bean.id, position, true);
        }
    }


    /**
     * A new DynamicBean is built on each bind from the portfolio-creation data, and the portfolio
     * id is passed in place of a bean id.
     */
    private void bindZuhe(ZuheHolder holder, int position) {
        final DynamicBean dynamicBean = new DynamicBean();
        CommunityInfo item = mList.get(position) instanceof CommunityInfo ? mList.get(position) : null;
        if (item != null) {
            final ZuheCreatInfo zuhe = item.zuheCreate;
            if (zuhe != null) {
                dynamicBean.content = zuhe.content;
                dynamicBean.labelJson = zuhe.labelJson;
                dynamicBean.pubTime = zuhe.createdTime;
                dynamicBean.nickName = item.nickName;
                dynamicBean.userImg = item.userHeadImage;
                dynamicBean.isV = item.getNewV();
                dynamicBean.creator = listType != 0 ? item.hostUserId : userId;
                holder.dynamicView.setFoldReportClickFrom("组合调仓");
                holder.dynamicView.setType(listType);
                holder.dynamicView.setHeadData(item.moreText, item.moreTextLabels, item.moreTextJumpInfo);
                holder.dynamicView.setData(dynamicBean, CacheManager.getInstance().getSysTime
                        (context), zuhe.portfolioId, position, false);
                // The detail line is hidden when zuhe.info is empty, so a recycled row does not
                // show stale text.
                if (!StringUtils.isEmpty(zuhe.info)) {
                    holder.zuheDetailText.setVisibility(View.VISIBLE);
                    holder.zuheDetailText.setText(zuhe.info);
                } else {
                    holder.zuheDetailText.setVisibility(View.GONE);
                }
                // The click handler reads dynamicBean.creator from this bind, so it opens that
                // creator's page through the "nr" route.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When listType is 0, the click does nothing.
                        if (listType != 0) {
                            String param = RouterBuilder.getInstance().create().setPath("nr")
                                    .setParam(dynamicBean.creator)
                                    .build();
                            Router.getInstance().route(RouterPaths.of("nr")).withParam("key_skip_param", param)
                                    .go();
                        }
                    }
                });
            }
        }
    }


    /**
     * The topic's CreamInfo is filled in with the author fields and passed straight to
     * DynamicView, with its own id and the last argument true.
     */
    private void bindCream(CreamHolder holder, int position) {
        CommunityInfo item = mList.get(position) instanceof CommunityInfo ? mList.get(position) : null;
        if (item != null) {
            CreamInfo cream = item.cream;
            if (cream != null) {
                cream.userImg = item.userHeadImage;
                cream.nickName = item.nickName;
                cream.isV = item.getNewV();
                cream.creator = listType != 0 ? item.hostUserId : userId;
                holder.dynamicView.setType(listType);
                holder.dynamicView.setFoldReportClickFrom("话题");
                holder.dynamicView.setHeadData(item.moreText, item.moreTextLabels, item.moreTextJumpInfo);
                holder.dynamicView.setData(cream, CacheManager.getInstance().getSysTime(context),
                        cream.id, position, true);
            }
        }
    }

    /**
     * Puts the author fields into the item's article bean in place, then binds it with the article
     * id.
     */
    private void bindArticle(ArticleHolder holder, int position) {
        CommunityInfo item = mList.get(position) instanceof CommunityInfo ? mList.get(position) : null;
        if (item != null) {
            DynamicBean article = item.article;
            if (article != null) {
                article.userImg = item.userHeadImage;
                article.nickName = item.nickName;
                article.isV = item.getNewV();
                article.creator = listType != 0 ? item.hostUserId : userId;
                holder.dynamicView.setType(listType);
                holder.dynamicView.setHeadData(item.moreText, item.moreTextLabels, item.moreTextJumpInfo);
                // 只有这些类别在为你推荐列表里记录已读
                boolean readTracked = item.category == 4 ||
                        item.category == 5 ||
                        item.category == 6 ||
                        item.category == 9;
                // Read tracking is only turned on in the list where listType is 4, and only for
                // these categories; it is set to false in every other case, so a recycled holder
                // drops an earlier true.
                if (readTracked && listType == 4) {
                    holder.dynamicView.setHasReadManager(true);
                } else {
                    holder.dynamicView.setHasReadManager(false);
                }
                holder.dynamicView.setData(article, CacheManager.getInstance().getSysTime(context),
                        article.id, position, true);
            }
        }
    }

    /**
     * Builds a fresh bean from the rebalance data, with the portfolio id as its identifier, and
     * shows only the first entry of convertStocks in groupItemView.
     */
    private void bindGroupChange(GroupChangeHolder holder, int position) {
        final DynamicBean dynamicBean = new DynamicBean();
        CommunityInfo item = mList.get(position) instanceof CommunityInfo ? mList.get(position) : null;
        if (item != null) {
            final ConvertInfo info = item.convert;
            if (info != null) {
                dynamicBean.content = info.content;
                dynamicBean.pubTime = info.createdTime;
                dynamicBean.labelJson = info.labelJson;
                dynamicBean.nickName = item.nickName;
                dynamicBean.userImg = item.userHeadImage;
                dynamicBean.creator = listType != 0 ? item.hostUserId : userId;
                dynamicBean.isV = item.getNewV();
                holder.dynamicView.setFoldReportClickFrom("组合调仓");
                holder.dynamicView.setType(listType);
                holder.dynamicView.setHeadData(item.moreText, item.moreTextLabels, item.moreTextJumpInfo);
                holder.dynamicView.setData(dynamicBean, CacheManager.getInstance().getSysTime(context),
                        info.portfolioId, position, false);
                // When convertStocks is null or empty, groupItemView is not touched.
                if (info.convertStocks != null && info.convertStocks.size() > 0) {
                    holder.groupItemView.setData(info.convertStocks.get(0), position, info.portfolioId);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listType != 0) {
                            String param = RouterBuilder.getInstance().create().setPath("nr")
                                    .setParam(dynamicBean.creator)
                                    .build();
                            Router.getInstance().route(RouterPaths.of("nr")).withParam("key_skip_param", param)
                                    .go();
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds the same way as the rebalance row, but sets no report-source label and passes the
     * whole PlanInfo to planItemView.
     */
    private void bindPlan(final PlanHolder holder, int position) {
        final DynamicBean dynamicBean = new DynamicBean();
        CommunityInfo item = mList.get(position) instanceof CommunityInfo ? mList.get(position) : null;
        if (item != null) {
            final PlanInfo plan = item.plan;
            if (plan != null) {
                dynamicBean.content = plan.content;
                dynamicBean.pubTime = plan.createdTime;
                dynamicBean.labelJson = plan.labelJson;
                dynamicBean.nickName = item.nickName;
                dynamicBean.creator = listType != 0 ? item.hostUserId : userId;
                holder.dynamicView.setType(listType);
                dynamicBean.userImg = item.userHeadImage;
                dynamicBean.isV = item.getNewV();
                holder.dynamicView.setHeadData(item.moreText, item.moreTextLabels, item.moreTextJumpInfo);
                holder.dynamicView.setData(dynamicBean, CacheManager.getInstance().getSysTime(context),
                        plan.portfolioId, position, false);
                holder.planItemView.setData(plan);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listType != 0) {
                            String param = RouterBuilder.getInstance().create().setPath("nr")
                                    .setParam(dynamicBean.creator)
                                    .build();
                            Router.getInstance().route(RouterPaths.of("nr")).withParam("key_skip_param", param)
                                    .go();
                        }
                    }
                });
            }
        }
    }

    /**
     * Can be called at any time, because the holders read this field when a callback fires, not
     * when they are built.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * onSayGoodClick and onSecondaryClick come from type 1 and type 0 of DynamicView's like
     * callback, and onRefreshRequested from its refresh callback.
     */
    public interface OnItemActionListener {
        void onSayGoodClick();

        void onSecondaryClick();

        void onRefreshRequested();
    }

    /**
     * 计划
     */
    public class PlanHolder extends RecyclerView.ViewHolder {
        private DynamicView dynamicView;
        private PlanItemView planItemView;
        private ImageView tagImage;

        /**
         * Looks up the views once for each holder; the tag image is found inside dynamicView, not
         * in itemView.
         */
        public PlanHolder(View itemView) {
            super(itemView);
            dynamicView = (DynamicView) itemView.findViewById(R.id.dymicview);
            planItemView = (PlanItemView) itemView.findViewById(R.id.plain_item);
            tagImage = (ImageView) (dynamicView.findViewById(R.id.iv_header_tag));
        }
    }

    /**
     * 调仓
     */
    public class GroupChangeHolder extends RecyclerView.ViewHolder {
        GroupChangeItemView groupItemView;
        DynamicView dynamicView;

        /**
         * The rebalance row pairs the stock-change view with the shared DynamicView id.
         */
        public GroupChangeHolder(View itemView) {
            super(itemView);
            groupItemView = (GroupChangeItemView) itemView.findViewById(R.id.group_item);
            dynamicView = (DynamicView) itemView.findViewById(R.id.dymicview);
        }
    }

    /**
     * 组合
     */
    public class ZuheHolder extends RecyclerView.ViewHolder {
        DynamicView dynamicView;
        TextView zuheDetailText;

        /**
         * The portfolio row adds a detail TextView, which bindZuhe shows or hides.
         */
        public ZuheHolder(View itemView) {
            super(itemView);
            dynamicView = (DynamicView) itemView.findViewById(R.id.dymicview);
            zuheDetailText = (TextView) itemView.findViewById(R.id.tv_zuhe_detail);
        }
    }

    /**
     * 文章
     */
    public class ArticleHolder extends RecyclerView.ViewHolder {
        private DynamicView dynamicView;

        /**
         * Type 0 from the like callback maps to onSecondaryClick and type 1 to onSayGoodClick, and
         * any other type is ignored.
         */
        public ArticleHolder(View itemView) {
            super(itemView);
            dynamicView = (DynamicView) itemView.findViewById(R.id.dymicview);
            dynamicView.setOnSayGoodListener(new DynamicView.SayGoodListener() {
                @Override
                public void onSayGoodChanged(int type) {
                    if (listener != null) {
                        if (type == 0) {
                            listener.onSecondaryClick();
                        } else if (type == 1) {
                            listener.onSayGoodClick();
                        }
                    }
                }
            });
            dynamicView.setRefreshListener(new DynamicView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null)
                        listener.onRefreshRequested();
                }
            });
        }
    }

    /**
     * 话题
     */
    public class CreamHolder extends RecyclerView.ViewHolder {
        private DynamicView dynamicView;

        /**
         * Forwards events the same way as ArticleHolder, for topic rows.
         */
        public CreamHolder(View itemView) {
            super(itemView);
            dynamicView = (DynamicView) itemView.findViewById(R.id.dymicview);
            dynamicView.setOnSayGoodListener(new DynamicView.SayGoodListener() {
                @Override
                public void onSayGoodChanged(int type) {
                    if (listener != null) {
                        if (type == 0) {
                            listener.onSecondaryClick();
                        } else if (type == 1) {
                            listener.onSayGoodClick();
                        }
                    }
                }
            });
            dynamicView.setRefreshListener(new DynamicView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null)
                        listener.onRefreshRequested();
                }
            });
        }
    }

    /**
     * 信息聚合
     */
    private class FoldHolder extends RecyclerView.ViewHolder {
        private DynamicView dynamicViewFirst;
        private DynamicView dynamicViewSecond;

        /**
         * Each of the two DynamicViews gets its own pair of forwarding listeners, so events from
         * either entry reach the outer listener.
         */
        public FoldHolder(View itemView) {
            super(itemView);
            dynamicViewFirst = (DynamicView) itemView.findViewById(R.id.dymicview_1);
            dynamicViewSecond = (DynamicView) itemView.findViewById(R.id.dymicview_2);
            dynamicViewFirst.setOnSayGoodListener(new DynamicView.SayGoodListener() {
                @Override
                public void onSayGoodChanged(int type) {
                    if (listener != null) {
                        if (type == 0) {
                            listener.onSecondaryClick();
                        } else if (type == 1) {
                            listener.onSayGoodClick();
                        }
                    }
                }
            });
            dynamicViewFirst.setRefreshListener(new DynamicView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null)
                        listener.onRefreshRequested();
                }
            });
            dynamicViewSecond.setOnSayGoodListener(new DynamicView.SayGoodListener() {
                @Override
                public void onSayGoodChanged(int type) {
                    if (listener != null) {
                        if (type == 0) {
                            listener.onSecondaryClick();
                        } else if (type == 1) {
                            listener.onSayGoodClick();
                        }
                    }
                }
            });
            dynamicViewSecond.setRefreshListener(new DynamicView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null)
                        listener.onRefreshRequested();
                }
            });
        }
    }

    /**
     * 我的关注头部
     */
    private class CommunityFocusHolder extends RecyclerView.ViewHolder {
        CommunityFocusHeadView focusHeadView;

        /**
         * The header view is kept here so that bindCommunityFocus can also store it on the
         * adapter.
         */
        public CommunityFocusHolder(View itemView) {
            super(itemView);
            focusHeadView = (CommunityFocusHeadView) itemView.findViewById(R.id.community_head_view);
        }
    }

    /**
     * 为你推荐头部
     */
    private class RecommendHeadHolder extends RecyclerView.ViewHolder {
        RecommendHeadView recommendHeadView;

        /**
         * bindRecommendHead fills this view with the recommendation categories.
         */
        public RecommendHeadHolder(View itemView) {
            super(itemView);
            recommendHeadView = (RecommendHeadView) itemView.findViewById(R.id.recommend_head_view);
        }
    }

    /**
     * 推荐用户
     */
    private class RecommendUsersHolder extends RecyclerView.ViewHolder {
        private RecommendUsersView recommendUsersView;

        /**
         * bindRecommendUsers shows or hides this view, depending on whether the item has experts.
         */
        public RecommendUsersHolder(View itemView) {
            super(itemView);
            recommendUsersView = (RecommendUsersView) itemView.findViewById(R.id.view_recommend_users);
        }
    }

    /**
     * Used as the default header and as the fallback item type; nothing is ever bound to it.
     */
    static class DividerHolder extends RecyclerView.ViewHolder {// 占位

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }
}
