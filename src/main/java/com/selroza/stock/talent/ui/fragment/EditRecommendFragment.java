/*
 * Shows a non-paged list of editor-recommended users, each row with avatar, name, optional
 * certification text, introduction, one line of recommendation tags and a follow button. loadData
 * sends a single request through requestList. A successful result with rows goes to updateList,
 * and an empty or failed first load shows an empty view of the matching type. A FocusEvent writes
 * the new follow state into the row objects at once, while needRefresh4 holds the redraw until
 * onResume or onUserVisible calls notifyListChanged. A login success event reloads the list so
 * follow states match the new account.
 */
package com.selroza.stock.talent.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.badgeview.DisplayUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.RecommendUserVO;
import com.selroza.stock.talent.widget.FocusButton;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 达人榜编辑推荐
 */
public class EditRecommendFragment extends AbstractListFragment<RecommendUserVO.Data> {

    /**
     * Set when a FocusEvent has changed row state and cleared once onResume or onUserVisible
     * redraws, so several events between visits cause a single redraw.
     */
    private boolean needRefresh4;

    @Override
    protected String getEmptyMessage() {
        return "暂无推荐达人";
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_recommend_list, parent, false);
        return new TalentViewHolder(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view and its list exist.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // Reloads with both flags false, which also turns the request cache off, so follow states
        // come from the server for the account that just logged in.
        loadData(false, false);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TalentViewHolder) {
            final TalentViewHolder talentViewHolder = (TalentViewHolder) holder;
            // The position indexes the same list that updateList filled in requestList.
            final RecommendUserVO.Data data = getList2().get(position);
            if (data != null) {
                talentViewHolder.nameText.setText(data.nickName);
                // The default head is set on every bind because holders are reused, and a row
                // without headImage would otherwise keep the previous row's picture.
                talentViewHolder.headImage.setDefaultHeadDrawable(R.mipmap.ic_default_head, 0, 0);
                //设置头像
                if(!StringUtils.isEmpty(data.headImage)){
                    talentViewHolder.headImage.setTag(data.headImage);
                    if (talentViewHolder.headImage.getTag() != null && data.headImage.equals(talentViewHolder.headImage.getTag())) {
                        talentViewHolder.headImage.setHeadUrl(data.headImage,data.isV,data.isOrg);
                    }
                }
                //关注按钮的显示状态和被关注人id(用于关注按钮的状态切换用)
                talentViewHolder.focusButton.setState(data.state, data.userId);
                //显示认证信息
                if(StringUtils.isEmpty(data.authentication)){
                    // GONE rather than INVISIBLE, so the row closes up when there is no
                    // certification text.
                    talentViewHolder.identityText.setVisibility(View.GONE);
                }else{
                    talentViewHolder.identityText.setText(data.authentication);
                    talentViewHolder.identityText.setVisibility(View.VISIBLE);
                }

                //认证简介描述
                talentViewHolder.descText.setText(StringUtils.isEmpty(data.introduction) ? activity.getResources().getString(R.string.personal_empty_introduction) : data.introduction);
                //推荐理由
                talentViewHolder.reasonLayout.removeAllViews();
                // Tags from a reused holder were cleared just above. A null list hides the layout,
                // while an empty list leaves it visible with no children.
                if (data.tags != null) {
                    talentViewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    //只添加一行能放下的标签
                    int width = DeviceInfo2.getInstance((Context) activity).getScreenWidth() - DisplayUtils.dp2px(activity, 190);
                    // Running width of the tags added so far, each counted with its left margin,
                    // compared against the screen width minus 190 dp. Example: a 1080 px screen at
                    // density 3 gives 1080 - 570 = 510 px. Tags 200 and 180 px wide with an 18 px
                    // margin total 398, and a third tag of 150 px brings the total to 566, so the
                    // loop stops there.
                    int temp = 0;
                    for (int i = 0; i < data.tags.size(); i++) {
                        int margin;
                        if (i == 0) {
                            // The first tag gets no left margin, and each later one gets 6 dp of
                            // spacing.
                            margin = DisplayUtils.dp2px(activity, 0);
                        } else {
                            margin = DisplayUtils.dp2px(activity, 6);
                        }
                        final TextView textView = createTagView(margin, data.tags.get(i));
                        // An UNSPECIFIED spec of size 0 measures the tag at its natural text width
                        // before it is attached to any parent.
                        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        textView.measure(makeMeasureSpec, makeMeasureSpec);
                        temp += margin + textView.getMeasuredWidth();
                        // The loop stops at the first tag that overflows, so later tags are
                        // dropped even if a shorter one would still fit. A total exactly equal to
                        // the width is kept.
                        if (temp > width) {
                            break;
                        } else {
                            talentViewHolder.reasonLayout.addView(textView);
                        }
                    }
                } else {
                    talentViewHolder.reasonLayout.setVisibility(View.GONE);
                }

                //关注按钮点击统计
                talentViewHolder.focusButton.setOnFocusStatusLister(new FocusButton.OnFocusStatusListener() {
                    @Override
                    public void onFocusStateChanged(int state) {
                        // Follow and unfollow report the same click key, and a failed follow
                        // reports nothing.
                        new StatisticsBuilder().reportClick("jdgp_kol_coverpage_ranking_follow");
                    }

                    @Override
                    public void onFocusCancelled(int state) {
                        new StatisticsBuilder().reportClick("jdgp_kol_coverpage_ranking_follow");
                    }

                    @Override
                    public void onFocusFailed(int state) {

                    }
                });
                //登陆成功后有可能用户没有关注过该用户,此时允许默认关注该用户
                talentViewHolder.focusButton.setOnLoginStatusLister(new FocusButton.OnLoginStatusListener() {
                    @Override
                    public void onLoggedIn() {
                        // After a login started from this button, the follow request is made at
                        // once and the list is reloaded so the other rows get the new account's
                        // follow states.
                        talentViewHolder.focusButton.attention();
                        EditRecommendFragment.this.loadData(false,false);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });

                //如果本人，不展示关注
                if(data.userId!=null&&data.userId.equals(LoginUtils.getUserId())){
                    // Checked on every bind because a reused holder may have been hidden for the
                    // viewer's own row.
                    talentViewHolder.focusButton.setVisibility(View.GONE);
                }else{
                    talentViewHolder.focusButton.setVisibility(View.VISIBLE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //人物主页统计
                        if (data.jumpInfo != null) {
                            // position is captured as final at bind time. Only rows with jumpInfo
                            // react to a click, and without it the click does nothing.
                            new StatisticsBuilder().setOrder("", "", position + "").putExtra("skuid", data.jumpInfo.getP()).reportClick(activity, "jdgp_kol_coverpage_ranking_person");
                            //跳达人主页
                            String skipParam = RouterBuilder.getInstance().newBuilder().setType(data.jumpInfo.getT())
                                    .setParam(data.jumpInfo.getP()).setExtra(data.jumpInfo.getEx()).getJsonString();
                            // The route path is chosen from the jump type, and the type, param and
                            // extra go along serialized as key_skip_param.
                            Router.getInstance().build(RouterPaths.getPath(data.jumpInfo.getT()))
                                    .withString("key_skip_param", skipParam)
                                    .navigation();
                        }
                    }
                });
            }
        }
    }

    //更新关注状态
    @Subscribe
    public void onEventMainThread(FocusEvent event) {
        // The matching rows change in place without a redraw, which waits for needRefresh4 to be
        // checked.
        updateFocusState(event.userId, event.status);
        needRefresh4 = true;
    }

    private void updateFocusState(String userId, int status) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        List<RecommendUserVO.Data> localData = getList2();
        if (localData == null) {
            return;
        }
        // Every row with the same userId is updated, so a user listed twice stays consistent, and
        // null rows are skipped.
        for (RecommendUserVO.Data indexTabCardsBean : localData) {
            if (indexTabCardsBean != null && userId.equals(indexTabCardsBean.userId)) {
                indexTabCardsBean.state = status;
            }
        }

        needRefresh4 = true;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Same check as onUserVisible: whichever runs first redraws the list and clears the flag.
        if (needRefresh4) {
            notifyListChanged();
            needRefresh4 = false;
        }
    }

    /**
     * Builds one 12 sp tag label whose left margin is given in pixels. It uses LinearLayout params
     * because reasonLayout, the parent it is added to, is a LinearLayout.
     */
    private TextView createTagView(int margin, String tagContent) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tagContent);
        textView.setTextColor(0xffbea089);
        return textView;
    }

    /**
     * Looks up the row's views once per inflated row, so bindItemView does not repeat findViewById
     * on rebinds.
     */
    class TalentViewHolder extends RecyclerView.ViewHolder {

        //头像
        private CircleImageViewWithFlag headImage;
        //关注按钮
        private FocusButton focusButton;
        //昵称
        private TextView nameText;
        //认证信息
        private TextView identityText;
        //认证描述
        private TextView descText;
        //推荐理由
        private LinearLayout reasonLayout;

        public TalentViewHolder(View itemView) {
            super(itemView);

            headImage = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_talent_head);
            focusButton = (FocusButton) itemView.findViewById(R.id.btn_focus);
            nameText = (TextView) itemView.findViewById(R.id.tv_talent_name);
            identityText = (TextView) itemView.findViewById(R.id.tv_talent_identity);
            descText = (TextView) itemView.findViewById(R.id.tv_talent_desc);
            reasonLayout = (LinearLayout) itemView.findViewById(R.id.ll_talent_recommend_reason);
        }
    }

    public static EditRecommendFragment newInstance() {
        return new EditRecommendFragment();
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        // Hides the base page title bar before the views are set up.
        hideTitleLayout();
    }


    /**
     * 如果列表页有自动刷新请写在这个方法里面
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (needRefresh4) {
            notifyListChanged();
            needRefresh4 = false;
        }
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean forward) {
        // The base loadData runs first and then the request. The calls in this class pass false
        // for both flags.
        super.loadData(isLoadMore,forward);
        requestList(isLoadMore,forward);
    }

    /**
     * 请求列表数据
     */
    private void requestList(final boolean isLoadMore, boolean forward) {
        // setCacheEnabled receives forward, so the reloads here, which pass false, request without
        // the cache.
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(getActivity(), TalentApi.class)
                .setCacheEnabled(forward)
                .execute(new ResponseCallback<RecommendUserVO>() {
                    @Override
                    public void onSuccess(RecommendUserVO obj) {
                        // dataLoaded is set on any response that reaches onSuccess, whether or not
                        // it has rows.
                        dataLoaded = true;
                        if (obj != null && obj.data != null && obj.data.size() > 0) {
                            updateList(obj.data, isLoadMore);
                        } else {
                            // An empty result changes the screen only on a first load, and a
                            // load-more that returns nothing leaves the existing rows.
                            if (!isLoadMore) {
                                notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Only a failed first load shows the exception empty view.
                        if (!isLoadMore) {
                            notifyEmptyWithType(EmptyNewView.Type.TAG_EXCEPTION);
                        }
                    }
                }, ((TalentApi) requestBuilder.getService()).getEditorUsers()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off, so the whole list comes from the single request.
        return false;
    }
}
