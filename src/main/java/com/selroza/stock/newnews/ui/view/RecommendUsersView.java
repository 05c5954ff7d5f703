/*
 * Shows recommended users as a non-scrollable horizontal RecyclerView, plus a more link. setData
 * stores the users and a source tag, then builds a new adapter from both. The same source later
 * decides which statistics label the more link reports. A custom item animator makes a row's focus
 * button clickable again once that row's removal animation ends, and removals run for 400 ms.
 */
package com.selroza.stock.newnews.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig3;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.selroza.stock.R;
import com.selroza.stock.newnews.adapter.RecommendUsersAdapter;
import com.selroza.stock.newnews.bean.RecommendUserInfo;

import java.util.List;

public class RecommendUsersView extends FrameLayout {

    private RecyclerView recyclerView;
    private List<RecommendUserInfo> users;
    private RecommendUsersAdapter adapter;
    private Context context;
    private String source;

    public RecommendUsersView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendUsersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendUsersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_recommend_users, this, true);
        TextView moreView = view.findViewById(R.id.tv_more);
        recyclerView = view.findViewById(R.id.recommend_recy);
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // The flag is reset in onRemoveFinished, that is, after the 400 ms removal set below, on
        // the holder whose item was removed. Holders of any other type are left alone.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder item) {
                if (item instanceof RecommendUsersAdapter.RecommendUserViewHolder) {
                    RecommendUsersAdapter.RecommendUserViewHolder viewHolder = (RecommendUsersAdapter.RecommendUserViewHolder) item;
                    viewHolder.focusButton.setClickableFlag(true);
                }
            }
        };
        animator.setRemoveDuration(400);
        recyclerView.setItemAnimator(animator);

        // Navigation happens on every tap. The click is reported only for the focus and recommend
        // sources, with the state extra set to the matching label and the login extra set to yes
        // or no from LoginUtils.hasPin(). A null or unknown source navigates without reporting.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build(RouterPaths.create("nrph")).navigation();
                if(AppConfig3.SOURCE_FOCUS.equals(source)){
                    StatisticsBuilder.create()
                            .putExtra("state","关注")
                            .putExtra("login",LoginUtils.hasPin()?"yes":"no")
                            .reportClick(context,"jdgp_community_recommendperson_more");
                }else if(AppConfig3.SOURCE_RECOMMEND.equals(source)){
                    StatisticsBuilder.create()
                            .putExtra("state","推荐")
                            .putExtra("login",LoginUtils.hasPin()?"yes":"no")
                            .reportClick(context,"jdgp_community_recommendperson_more");
                }
            }
        });
    }

    /**
     * The source is kept in a field for the more button and is also passed to the adapter. Calling
     * setData again replaces both the source and the adapter.
     */
    public void setData(List<RecommendUserInfo> users, String source) {
        this.users = users;
        this.source = source;
        updateAdapter(source);

    }

    private void updateAdapter(String source) {
        adapter = new RecommendUsersAdapter(context, users,source);
        recyclerView.setAdapter(adapter);
    }
}
