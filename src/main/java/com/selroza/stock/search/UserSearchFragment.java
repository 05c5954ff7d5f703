/*
 * Shows paged user search results in a list, lets the reader follow or open a user, and keeps
 * follow state in step with the host search screen. searchUser or loadData asks
 * UserSearchPresenter for a page. Results come back through showData into updateList, which
 * replaces or appends rows and decides whether more pages exist. bindItemView tags each row and
 * its follow button with the bean and its position string, and the two shared click listeners read
 * those tags. The keyword, page number and adapter list are shared state updated by searchUser,
 * loadData and resetSearch.
 */
package com.selroza.stock.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.UserSearchBean;
import com.selroza.stock.search.presenter.UserSearchPresenter;
import com.selroza.stock.search.view.PagedSearchView;

import java.util.List;

public class UserSearchFragment extends BaseMvpListFragment implements
        PagedSearchView {

    /**
     * Last keyword sent to the presenter. searchUser uses it to skip repeat searches, and
     * bindItemView uses it to highlight matches in names. It is empty after resetSearch.
     */
    private String keyword ;

    /**
     * Returned by getEmptyMessage. showEmptyState overwrites it with any non-empty message, and
     * the new text stays for later empty states.
     */
    private String emptyHint = "没有搜索到相关用户";

    /**
     * One listener serves every row's follow button. It reads the bean and position from the view
     * tags set in bindItemView and ignores clicks whose tag is not a UserSearchBean.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof UserSearchBean)) {
                return;
            }
            UserSearchBean bean = (UserSearchBean) v.getTag();
            // Falls back to "0" when no position tag is present, so the statistics call always
            // gets a value.
            String position = "0";
            if (v.getTag(R.id.position) instanceof String) {
                position = (String) v.getTag(R.id.position);
            }

            // When logged in, the presenter toggles the follow and the click is reported. The
            // follow extra is read from the bean after the toggle call returns: "0" when it
            // reports attentioned, "1" otherwise.
            if (LoginUtils.hasPin()) {
                ((UserSearchPresenter) getPresenter()).toggleUserAttention(bean);
                //添加统计
                StatisticsBuilder.create()
                        .setOrder("","",String.valueOf(position))
                        .setSku(bean.userId)
                        .putExtra("follow", bean.isAttentioned() ? "0" : "1")
                        .reportClick(activity, "jdgp_basis_searchresult_usertab_userfollowclick");
            } else {
                // When not logged in, the follow is not carried out after login succeeds. On
                // success only SearchActivity's searchAgain runs.
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (activity instanceof SearchActivity) {
                            ((SearchActivity) activity).searchAgain();
                        }
                    }

                    @Override
                    public void onLoginFail(String s) {

                    }
                });
            }
        }
    };

    /**
     * Shared row listener. It opens the user's page through the router for a result with request
     * code 9075, which onActivityResult matches. It then saves the user to search history and
     * reports the click, with follow "1" when the bean reports attentioned.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof UserSearchBean)) {
                return;
            }
            UserSearchBean bean = (UserSearchBean) v.getTag();
            String position = "0";
            if (v.getTag(R.id.position) instanceof String) {
                position = (String) v.getTag(R.id.position);
            }

            // Builds the skip URL from type "nr" and the user id, and passes it under
            // key_skip_param to the "nr" route.
            String url = RouterBuilder.getInstance().builder().setType("nr").setId(bean.userId).build();
            Router.getInstance().build(RouterPaths.getPath("nr"))
                    .withString("key_skip_param",url)
                    .startForResult(getActivity(),9075);
            ((UserSearchPresenter) getPresenter()).saveUserHistory(bean);

            //添加统计
            StatisticsBuilder.create()
                    .setOrder("","",String.valueOf(position))
                    .setSku(bean.userId)
                    .putExtra("follow", bean.isAttentioned() ? "1" : "0")
                    .reportClick(activity, "jdgp_basis_searchresult_usertab_userclick");
        }
    };

    /**
     * Presenter callback. The data is treated as a List of UserSearchBean and either replaces the
     * rows or extends them, depending on loadMore.
     */
    @Override
    public void showData(Object data, boolean loadMore) {
        setUserList((List) data, loadMore);
    }

    @Override
    public MvpPresenter createPresenter() {
        return createUserSearchPresenter();
    }

    public static UserSearchFragment newInstance() {
        UserSearchFragment userListFragment = new UserSearchFragment();
        Bundle bundle = new Bundle();
        userListFragment.setArguments(bundle);
        return userListFragment;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ten rows per page. updateList treats an incoming page of ten or more as a sign that
        // another page exists.
        setPageSize(10);
        setupScrollListener();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return  false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, LinearLayout.VERTICAL);
    }

    /**
     * Besides adding the scroll listener, this hides the title bar and sets a white background.
     * The listener hides the keyboard once a single scroll step moves further than
     * SearchActivity.scrollThreshold, and only when the fragment is hosted by SearchActivity.
     */
    private void setupScrollListener() {
        hideTitleLayout();
        setContainerBackgroundColor(Color.WHITE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > SearchActivity.scrollThreshold && getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).hideKeyboard();
                }
            }
        });
    }

    /**
     * Passes calculate=true, whereas the activity-result path passes false. How that flag changes
     * the update is decided by UserSearchBean.setAttention.
     */
    @Override
    public void showSearchPage(String s, boolean bySelect, int position) {
        updateAttention(s, bySelect,true);
    }

    @Override
    public boolean isFooterLoadingEnabled() {
        return true;
    }

    /**
     * Does nothing until a keyword exists. A non-refresh load restarts at page 1. The current time
     * serves as the search id, unlike searchUser, which takes the id from its caller.
     */
    @Override
    protected void loadData(boolean isRefresh, boolean hasCache) {
        if (!StringUtils.isEmpty(keyword)) {
            if (!isRefresh) {
                setPageNum(1);
            }
            ((UserSearchPresenter) getPresenter()).searchUsers(isRefresh, SearchType.USER, keyword, getPageNum(), getPageSize(), System.currentTimeMillis());
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_user_search, parent, false));
    }

    @Override
    protected String getEmptyMessage() {
        return emptyHint;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Every field sets its view in both branches, so a recycled holder never keeps text, images or
     * visibility from an earlier row.
     */
    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            UserSearchBean bean = (UserSearchBean) getList2().get(position);
            //用户头像
            if (!StringUtils.isEmpty(bean.image)) {
                ImageHelper.displayImageWithOptions(bean.image, viewHolder.avatarView, ImageHelper.headOptions);
            } else {
                viewHolder.avatarView.setImageDrawable(null);
            }
            //用户V图标
            if (NumberUtils.toBoolean(bean.isV)) {
                // A colour of "1" picks the yellow badge, and any other value, including null,
                // gives blue. INVISIBLE rather than GONE keeps the badge's space on rows without
                // one.
                if ("1".equals(bean.colour)) {
                    viewHolder.vIconView.setImageResource(R.mipmap.icon_yellow_v);
                } else {
                    viewHolder.vIconView.setImageResource(R.mipmap.icon_blue_v);
                }
                viewHolder.vIconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vIconView.setVisibility(View.INVISIBLE);
            }

            //用户帐号
            if (!StringUtils.isEmpty(bean.name)) {
                // Parts of the name that match the current keyword are highlighted in the red
                // detail color.
                viewHolder.nameView.setText(SpanUtils.highlightWithColor(bean.name, keyword, ContextCompat.getColor(activity, R.color.stock_detail_red_color)));
            } else {
                viewHolder.nameView.setText("");
            }
            //粉丝数量
            if (!StringUtils.isEmpty(bean.fans)) {
                // Counts of 10000 or more go through formatLargeNumber with pattern "0.0". Smaller
                // counts show the raw string, so "9999" is shown as 9999 followed by the fans
                // suffix.
                int intFans = NumberUtils.toInt(bean.fans);
                if (intFans >= 10000) {
                    String node = NumberUtils.formatLargeNumber(intFans, "0.0");
                    viewHolder.fansView.setText(String.format("%s 粉丝", node));
                } else {
                    viewHolder.fansView.setText(String.format("%s 粉丝", bean.fans));
                }
            } else {
                viewHolder.fansView.setText("");
            }

            //用户标签
            if (!StringUtils.isEmpty(bean.certInfo)) {
                viewHolder.tagView.setText(bean.certInfo);
            } else {
                viewHolder.tagView.setText("");
            }

            //添加关注
            if (LoginUtils.hasPin() && LoginUtils.getUserId().equals(bean.userId)) {
                viewHolder.operateLayout.setVisibility(View.GONE);
            } else {
                viewHolder.operateLayout.setVisibility(View.VISIBLE);
                if (bean.isAttentioned()) {
                    viewHolder.operateIcon.setImageResource(R.mipmap.icon_minus);
                } else {
                    viewHolder.operateIcon.setImageResource(R.mipmap.icon_plus);
                }
            }

            // Tags are set on every bind so the shared listeners see this row's bean and its
            // current position, stored as a String.
            viewHolder.operateLayout.setTag(bean);
            viewHolder.operateLayout.setTag(R.id.position, String.valueOf(position));
            viewHolder.itemView.setTag(bean);
            viewHolder.itemView.setTag(R.id.position, String.valueOf(position));
        }
    }

    /**
     * Handles the return from the user page opened by itemClickListener. Only RESULT_OK with
     * request 9075 and a user_id extra updates a row, and object_is_att defaults to false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9075:
                    if (data != null && data.hasExtra("user_id")) {
                        updateAttention(data.getStringExtra("user_id"), data.getBooleanExtra("object_is_att", false),false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates the first row whose userId matches and refreshes only that row. When hosted by
     * SearchActivity, it passes the change on through dispatchSearch with type 2 and the row's
     * fans. An empty userId or no match does nothing.
     */
    private void updateAttention(String userId, boolean isChecked,boolean calculate) {
        if (!StringUtils.isEmpty(userId)) {
            for (int i = 0; i < getList2().size(); i++) {
                UserSearchBean searchBean = (UserSearchBean) getList2().get(i);
                if (userId.equals(searchBean.userId)) {
                    searchBean.setAttention(isChecked,calculate);

                    getAdapter().notifyItemChanged(i);

                    //主动触发搜索页面关注事件
                    if (activity instanceof SearchActivity) {
                        ((SearchActivity) activity).dispatchSearch(2, userId, isChecked, searchBean.fans);
                    }
                    break;

                }
            }
        }
    }

    public void setUserList(List<UserSearchBean> list, boolean loadMore) {
        updateList(list, loadMore);
    }

    /**
     * Clearing the keyword makes the next searchUser with any non-empty text run a search. Page
     * and rows are reset only once the adapter exists.
     */
    protected void resetSearch() {
        keyword = "";
        if (adapter != null) {
            setPageNum(1);
            adapter.clear();
        }
    }

    /**
     * Replaces the rows, or appends them when append is true; a null list without append clears
     * them. hasMore is set when the incoming page is at least a full page. With page size 10, a
     * page of 10 rows means more may follow, while 7 rows end paging. A null list counts as 0.
     */
    @Override
    protected void updateList(List list, boolean append) {
        if (append) {
            adapter.appendToList(list);
        } else {
            if (list != null) {
                adapter.refresh(list);
            } else {
                adapter.clear();
            }
        }

        if (isLoadMoreEnabled()) {
            int totalSize = 0;
            if (list != null) {
                totalSize = list.size();
            }
            adapter.setHasMore(recyclerView.onLoadComplete(totalSize >= getPageSize()));
        }

        recyclerView.setLoading(false);

        // The divider is removed before it is added again, so it is never attached twice. It stays
        // off while the list is empty.
        if (itemDecoration != null) {
            if (adapter.getListSize() > 0) {
                recyclerView.removeItemDecoration(this.itemDecoration);
                recyclerView.addItemDecoration(this.itemDecoration);
            } else {
                recyclerView.removeItemDecoration(this.itemDecoration);
            }
        }
    }

    public UserSearchPresenter createUserSearchPresenter() {
        return new UserSearchPresenter(activity);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
        if (!StringUtils.isEmpty(message)) {
            this.emptyHint = message;
        }
        setEmptyViewType(type);
    }

    @Override
    public void onUserVisible() {

    }

    /**
     * Searches only for non-empty text that differs from the last keyword, or for any non-empty
     * text when refreshAll is set, always starting from page 1. The keyword is stored after the
     * request. If the presenter is missing, nothing changes, and the same text will still search
     * on a later call.
     */
    public void searchUser(String keywords, long searchId, boolean refreshAll) {
        boolean refresh = !StringUtils.isEmpty(keywords) && (!keywords.equals(keyword) || refreshAll);
        if (refresh && getPresenter() != null) {
            setPageNum(1);
            ((UserSearchPresenter) getPresenter()).searchUsers(false, SearchType.USER, keywords, getPageNum(), getPageSize(), searchId);
            keyword = keywords;
        }
    }

    /**
     * Applies a follow and fans change to the first matching row and refreshes it. It returns
     * early for an empty id or an empty list. Unlike updateAttention, it uses the one-argument
     * setAttention and does not call dispatchSearch.
     */
    public void updateUserFans(int userType, String userId, boolean isAtten, String fans) {
        if (StringUtils.isEmpty(userId) || getAdapter() == null || getAdapter().getList().size() <= 0) {
            return;
        }

        int size = getList2().size();
        for (int i = 0; i < size; i++) {
            UserSearchBean bean = (UserSearchBean) getList2().get(i);
            if (userId.equals(bean.userId)) {
                bean.fans = fans;
                bean.setAttention(isAtten);
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Holds the views of one user row. Both click listeners are attached once here and shared by
     * every row; rows are told apart by the tags set in bindItemView.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView fansView;
        private TextView tagView;
        private ImageView avatarView;
        private ImageView vIconView;

        private FrameLayout operateLayout;
        private ImageView operateIcon;

        UserViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            fansView = itemView.findViewById(R.id.tv_fans);
            tagView = itemView.findViewById(R.id.tv_tag);
            avatarView = itemView.findViewById(R.id.iv_header);
            vIconView = itemView.findViewById(R.id.iv_v_type);

            operateLayout = itemView.findViewById(R.id.fl_operate);
            operateIcon = itemView.findViewById(R.id.iv_operate);
            if (followClickListener != null) {
                operateLayout.setOnClickListener(followClickListener);
            }
            if (itemClickListener != null) {
                this.itemView.setOnClickListener(itemClickListener);
            }
        }
    }
}
