/*
 * Shows a ranked list of users with their monthly and total portfolio returns, a follow button and
 * a tap-through to each user's page, loaded from one request with load-more turned off. Every load
 * runs through loadData, which calls requestProfitList; its callback either replaces the rows or
 * shows an empty or error view. Follow changes arrive through the event bus and update the
 * in-memory rows. The redraw waits in the needRefresh5 flag until onResume or onUserVisible.
 * Pull-to-refresh is wired in onUserVisible and also asks a hosting RecommendTalentActivity to
 * reload its own state.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.PortfolioProfitListBean;
import com.selroza.stock.talent.ui.activity.RecommendTalentActivity;
import com.selroza.stock.talent.widget.FocusButton;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明：收益推荐
 */
public class PortfolioPorfitRecommendFragment extends AbstractListFragment<PortfolioProfitListBean.Data> {

    /**
     * Set when follow states in the list have changed while the page may not be showing. It is
     * cleared only after notifyListChanged runs in onResume or onUserVisible, so a redraw happens
     * at most once per batch of changes.
     */
    private boolean needRefresh5;//是否需要刷新

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_portfolio_profit_recommend_list, parent, false);
        return new RecommendItemViewHolder(itemView);
    }

    /**
     * The ranking arrives as one page, so the list never asks for a next page.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无组合推荐达人";
    }

    /**
     * 事件注册
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration happens after the base view setup and is paired with the unregister in
        // onDestroyView, so events only reach this fragment while its view exists.
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils.register(this);
    }

    /**
     * 销毁事件
     */
    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    /**
     * 登录成功事件
     *
     * @param loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent loginEvent) {
        // A new login changes which rows are followed and which row is the viewer's own, so the
        // list is requested again as a plain load.
        loadData(false, false);
    }

    @Override
    protected void bindItemView(final RecyclerView.ViewHolder itemHolder, final int position) {
        if (itemHolder instanceof RecommendItemViewHolder) {
            final RecommendItemViewHolder holder = (RecommendItemViewHolder) itemHolder;
            // getList2 is the base class's row list, indexed by the adapter position handed in.
            final PortfolioProfitListBean.Data item = getList2().get(position);
            if (item != null) {
                holder.nickNameText.setText(item.nickName);
                // The default head is set before any URL check, so a recycled holder never keeps a
                // previous user's avatar when headImage is empty.
                holder.talentHead.setDefaultHeadDrawable(R.mipmap.ic_default_head, 0, 0);
                if (!StringUtils.isEmpty(item.headImage)) {
                    holder.talentHead.setTag(item.headImage);
                    if (holder.talentHead.getTag() != null && item.headImage.equals(holder.talentHead.getTag())) {
                        holder.talentHead.setHeadUrl(item.headImage, item.isV, item.isOrg);
                    }
                }
                // The button gets both the current follow state and the user id, so its own follow
                // request knows whom to act on.
                holder.focusButton.setState(item.state, item.userId);
                holder.focusButton.setOnFocusStatusLister(new FocusButton.OnFocusStatusListener() {
                    @Override
                    public void onFocusStateChanged(int login) {
                        new StatisticsBuilder().reportClick("jdgp_kol_coverpage_ranking_follow");
                    }

                    @Override
                    public void onFocusFailed(int errCode) {

                    }

                    @Override
                    public void onFocusCancelled(int login) {
                        new StatisticsBuilder().reportClick("jdgp_kol_coverpage_ranking_follow");
                    }
                });
                // If the viewer taps follow while logged out, this listener completes the follow
                // after login and then reloads the list.
                holder.focusButton.setOnLoginStatusLister(new FocusButton.OnLoginStatusListener() {
                    @Override
                    public void onLoggedIn() {
                        // 登录后直接关注达人
                        holder.focusButton.attention();
                        loadData(false, false);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
                // The viewer's own row hides the follow button. A null userId always counts as
                // someone else, so the button stays visible.
                if (item.userId != null && item.userId.equals(LoginUtils.getUserId())) {
                    holder.focusButton.setVisibility(View.GONE);
                } else {
                    holder.focusButton.setVisibility(View.VISIBLE);
                }
                // An empty title falls back to the shared empty-introduction string.
                holder.descText.setText(StringUtils.isEmpty(item.title) ? activity.getResources().getString(R.string.personal_empty_introduction) : item.title);
                // Rates are scaled by 100 before formatting with two digits, so returnRateM 0.1234
                // shows as 12.34. The empty-string prefix turns the result into the CharSequence
                // that setText takes.
                holder.monthProfitText.setText("" + NumberUtils.formatNumber(item.returnRateM * 100.0, 2));
                holder.totalProfitText.setText("" + NumberUtils.formatNumber(item.returnRate * 100.0, 2));
                ImageHelper.displayImage(item.profitImage,holder.profitImage);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click report carries the row position as the order value and the
                        // user id under the key skuid.
                        new StatisticsBuilder()
                                .setOrder("", "", position + "")
                                .putExtra("skuid", item.userId)
                                .reportClick(activity, "jdgp_kol_coverpage_ranking_person");

                        // The user id is packed into a JSON skip parameter for the router path,
                        // and the target page reads it back from key_skip_param.
                        String skipStr = RouterBuilder.getInstance().setPath("nr").setParam(item.userId).toJsonString();
                        Router.getInstance().build(RouterPaths.getPath("nr"))
                                .putString("key_skip_param", skipStr)
                                .open();
                    }
                });
            }
        }
    }

    /**
     * Holds the views of one row. All lookups happen once in the constructor, so bindItemView only
     * sets values.
     */
    class RecommendItemViewHolder extends RecyclerView.ViewHolder {

        private CircleImageViewWithFlag talentHead;
        private FocusButton focusButton;
        private TextView nickNameText;
        private TextView monthProfitText;
        private TextView totalProfitText;
        private TextView descText;
        private ImageView profitImage;

        public RecommendItemViewHolder(View itemView) {
            super(itemView);

            talentHead = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_talent_head);
            focusButton = (FocusButton) itemView.findViewById(R.id.btn_focus);
            nickNameText = (TextView) itemView.findViewById(R.id.tv_talent_name);
            monthProfitText = (TextView) itemView.findViewById(R.id.tv_talent_profit_month);
            totalProfitText = (TextView) itemView.findViewById(R.id.tv_talent_profit_total);
            descText = (TextView) itemView.findViewById(R.id.tv_talent_desc);
            profitImage= (ImageView) itemView.findViewById(R.id.iv_profit_image);
        }
    }

    public static PortfolioPorfitRecommendFragment newInstance() {
        return new PortfolioPorfitRecommendFragment();
    }

    /**
     * 关注事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(FocusEvent event) {
        updateFollowState(event.userId, event.status);
        needRefresh5 = true;
    }

    /**
     * Copies the new follow state into every row whose userId matches, since the same user may
     * appear more than once. An empty userId or a missing list changes nothing.
     */
    private void updateFollowState(String userId, int state) {
        if (!StringUtils.isEmpty(userId)) {
            List<PortfolioProfitListBean.Data> list = getList2();
            if (list != null) {
                for (PortfolioProfitListBean.Data item : list) {
                    if (item != null && userId.equals(item.userId)) {
                        item.state = state;
                    }
                }
                needRefresh5 = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws once if follow states changed while the fragment was paused, then clears the
        // flag so the next resume skips it.
        if (needRefresh5) {
            notifyListChanged();
            needRefresh5 = false;
        }
    }

    /**
     * 用户可见时调用
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (needRefresh5) {
            notifyListChanged();
            needRefresh5 = false;
        }
        //设置下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(true, false);
                // The spinner is stopped right away rather than in the callback, so it does not
                // wait for the response.
                refreshLayout.setRefreshing(false);
                // Only a RecommendTalentActivity host is asked to reload its portfolio state. Any
                // other host gets just the list refresh.
                if(getActivity() instanceof RecommendTalentActivity){
                    ((RecommendTalentActivity)getActivity()).loadPortfolioState();
                }
            }
        });
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        // The list sits inside a host screen that supplies its own title, so the fragment's title
        // bar is hidden before the views are built.
        hideTitleLayout();
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        // The base class runs first with the same flags, and then the ranking request is sent.
        super.loadData(isRefresh, isLoadMore);
        //请求组合收益排行
        requestProfitList(isRefresh, isLoadMore);
    }

    /**
     * 请求组合收益排行
     */
    private void requestProfitList(final boolean isRefresh, final boolean isLoadMore) {
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.createService(getActivity(), TalentApi.class)
                .setCacheEnabled(isLoadMore)

                .execute(new ResponseCallback<PortfolioProfitListBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(PortfolioProfitListBean portfolioProfitListBean) {
                        // dataLoaded is set on any successful response, empty or not.
                        dataLoaded = true;
                        if (portfolioProfitListBean != null && portfolioProfitListBean.data != null && portfolioProfitListBean.data.size() > 0) {
                            // The ranking is a single page, so a refresh replaces the rows too.
                            updateList(portfolioProfitListBean.data, false);
                        } else {
                            // An empty response during a pull-to-refresh keeps the rows already
                            // shown. Only a first or plain load switches to the no-data view.
                            if (!isRefresh) {
                                notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Failures are handled the same way: a refresh leaves the current rows,
                        // and other loads show the exception view.
                        if (!isRefresh) {
                            notifyEmptyWithType(EmptyNewView.Type.TAG_EXCEPTION);
                        }
                    }

                }, ((TalentApi) requestBuilder.getService()).getProfitList("50", "1")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }
}
