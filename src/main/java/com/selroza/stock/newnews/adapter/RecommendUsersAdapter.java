/*
 * Shows recommended users three to a row with a follow button, for either the follow page or the
 * recommend page as chosen by pageType. Binding sizes each item, fills in the avatar, name and
 * reason, wires the follow button through bindFocusButton, and routes taps through the user's jump
 * info with a click report. When a logged-in user changes a follow state, refillItem asks the
 * server for one more recommendation. It appends that user and removes the item at the bound
 * position through removeItem, so on success the count stays the same. These calls change the list
 * given to the constructor in place.
 */
package com.selroza.stock.newnews.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig3;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.badgeview.DisplayUtils;
import com.selroza.stock.R;
import com.selroza.stock.newnews.bean.RecommendUserInfo;
import com.selroza.stock.newnews.bean.RecommendUserInfoBean;
import com.selroza.stock.newnews.bean.api.NewsServiceApi;
import com.selroza.stock.talent.widget.FocusButton;

import java.util.List;

/**
 * @description 优质达人
 */

public class RecommendUsersAdapter extends RecyclerView.Adapter<RecommendUsersAdapter.RecommendUserViewHolder> {
    private Context context;
    /**
     * Either AppConfig3.PAGE_TYPE_FOLLOW or PAGE_TYPE_RECOMMEND; it picks the report label, the
     * button's source code and the refill request. Any other value gives an empty label, and no
     * source is set.
     */
    private String pageType;
    private List<RecommendUserInfo> users;


    public RecommendUsersAdapter(Context context, List<RecommendUserInfo> users, String pageType) {
        this.context = context;
        this.users = users;
        this.pageType = pageType;
    }

    @NonNull
    @Override
    public RecommendUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendUserViewHolder(LayoutInflater.from(context).inflate(R.layout.view_recommend_users_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecommendUserViewHolder holder, final int position) {
        if (users != null && users.get(position) != null) {
            int padding = DisplayUtils.dp2px(context, 10.5f);
            int margin = DisplayUtils.dp2px(context, 4.5f);
            // Three items fit per row: the screen width minus 10.5dp padding on each side and
            // 4.5dp margins on both sides of each item. For example, if dp2px gives 21 and 9 on a
            // 720 px screen, the width is (720 - 42 - 54) / 3 = 208 px.
            int itemWidth = (DeviceInfo2.getInstance(context).getScreenWidth() - padding * 2 - margin * 6) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            final RecommendUserInfo user = users.get(position);
            params.leftMargin = margin;
            params.rightMargin = margin;
            holder.itemView.setLayoutParams(params);
            holder.headView.setHeadUrl(user.headImage, user.isV, user.isOrg);
            // An empty name or reason leaves that view's text unchanged.
            if (!StringUtils.isEmpty(user.nickName)) {
                holder.nameView.setText(user.nickName);
            }

            if (!StringUtils.isEmpty(user.reason)) {
                holder.reasonView.setText(user.reason);
            }

            bindFocusButton(holder, position, user);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes the same way as the recent-users list. The report adds the page
                    // label, the login state and the user id.
                    if (user.jumpInfo != null) {
                        String param = RouterBuilder.getInstance().create().setType(user.jumpInfo.getT())
                                .setParams(user.jumpInfo.getP()).setExtra(user.jumpInfo.getEx())
                                .build();
                        Router.getInstance().route(RouterPaths.getPath(user.jumpInfo.getT()))
                                .putParam("key_skip_param", param)
                                .navigate();
                        // The label follows pageType, and any other value reports an empty state.
                        String stateName = "";
                        if (AppConfig3.PAGE_TYPE_FOLLOW.equals(pageType)) {
                            stateName = "关注";
                        } else if (AppConfig3.PAGE_TYPE_RECOMMEND.equals(pageType)) {
                            stateName = "推荐";
                        }

                        StatisticsBuilder.create().putExtra("state", stateName)
                                .putExtra("login", LoginUtils.hasPin() ? "yes" : "no")
                                .putExtra("accountid", user.userId)
                                .reportClick(context, "jdgp_community_recommendperson");
                    }
                }
            });
        }
    }

    private void bindFocusButton(@NonNull final RecommendUserViewHolder holder, final int position,
                                 final RecommendUserInfo user) {
        // The page type maps to the button's source code: 5 for follow and 4 for recommend.
        if (AppConfig3.PAGE_TYPE_FOLLOW.equals(pageType)) {
            holder.focusButton.setPageFromType(5);
        } else if (AppConfig3.PAGE_TYPE_RECOMMEND.equals(pageType)) {
            holder.focusButton.setPageFromType(4);
        }
        // Logged-in users get the current follow state and a change listener. Logged-out users get
        // a listener that sets the button up only after login succeeds.
        if (LoginUtils.hasPin()) {
            holder.focusButton.setState(user.state, user.userId);
            holder.focusButton.setOnFocusStatusLister(new FocusButton.OnFocusStatusListener() {
                @Override
                public void onFocusStateChanged(int status) {
                    // The refill runs asynchronously, so the bound model's state is updated right
                    // away while the replacement arrives later.
                    refillItem(position, holder.focusButton);
                    user.state = status;
                }

                @Override
                public void onFocusCancelled(int status) {

                }

                @Override
                public void onFocusFailed(int status) {

                }
            });
        } else {
            holder.focusButton.setOnLoginStatusLister(new FocusButton.OnLoginStatusListener() {
                @Override
                public void onLoggedIn() {
                    // After login the button is given the user id. On result code 0 it calls
                    // attention(), and other codes do nothing.
                    holder.focusButton.setup(user.userId, new FocusButton.OnAttentionResultListener() {
                        @Override
                        public void onResultSuccess(int code) {
                            if (code == 0) {
                                holder.focusButton.attention();
                            }
                        }

                        @Override
                        public void onResultFailed(int code) {

                        }
                    });
                }

                @Override
                public void onLoginFailed() {

                }
            });
        }
    }

    private void refillItem(final int position, final FocusButton button) {
        // The button stays disabled while the request runs and is enabled again only when no
        // replacement arrives or the request fails. On success the item holding it is removed
        // instead.
        button.setClickableFlag(false);
        RequestBuilder requestBuilder = new RequestBuilder<RecommendUserInfoBean>();

        // Requests one recommendation for this page type, subscribed on the IO scheduler.
        requestBuilder.createService(context, NewsServiceApi.class)
                .execute(new ResponseCallback<RecommendUserInfoBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(RecommendUserInfoBean bean) {
                        List<RecommendUserInfo> dataList = bean.data;
                        if (dataList != null && dataList.size() != 0) {
                            // Only the first returned user is used. It is appended at the end
                            // before the followed item is removed, so positions before the end
                            // stay valid for removeItem.
                            RecommendUserInfo recommendItemDataBeans = dataList.get(0);
                            users.add(recommendItemDataBeans);
                            notifyItemInserted(users.size() - 1);
                            // With position -1 the new item is added and nothing is removed.
                            if (position != -1) {
                                removeItem(position);
                            }
                        } else {
                            button.setClickableFlag(true);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        button.setClickableFlag(true);
                    }
                }, ((NewsServiceApi) requestBuilder.getService())
                        .getRecommendEditorUsers(1, pageType).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return users == null ? 0 : users.size();
    }

    /**
     * Looks up the item views once. focusButton is public so code outside the holder can reach it.
     */
    public class RecommendUserViewHolder extends RecyclerView.ViewHolder {
        CircleImageViewWithFlag headView;
        TextView nameView;
        TextView reasonView;
        public FocusButton focusButton;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            headView = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            reasonView = (TextView) itemView.findViewById(R.id.tv_authtype);
            focusButton = (FocusButton) itemView.findViewById(R.id.btn_focus);
        }
    }

    public void removeItem(int position) {
        // Positions past the end are ignored. The range change rebinds every later item, so the
        // positions captured by their listeners match the shorter list; for example, removing
        // position 1 from five items rebinds positions 1 to 3.
        if (position < users.size()) {
            users.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, users.size() - position);
        }
    }
}
