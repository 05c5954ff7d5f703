/*
 * Builds the header of a followed-users feed from one inflated layout holding a strip of recently
 * active users with its headings, and a strip of recommended users with a title. setData is the
 * single entry point. It updates the recent strip first, then the recommended strip, and then uses
 * the layout type to show or hide the recommended title. Each section is hidden when its list is
 * null or empty, so a caller can collapse either part by passing an empty list.
 */
package com.selroza.stock.newnews.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig3;
import com.selroza.stock.R;
import com.selroza.stock.newnews.bean.RecentlyUserInfo;
import com.selroza.stock.newnews.bean.RecommendUserInfo;

import java.util.List;

public class CommunityFocusHeadView extends FrameLayout {

    private RecentlyUsersView recentlyUsersView;
    private RecommendUsersView recommendUsersView;
    private TextView recommendTitleView;

    private View noLiveHeadView;
    private View recentlyHeadView;
    private Context context;


    public CommunityFocusHeadView(@NonNull Context context) {
        this(context,null);
    }

    public CommunityFocusHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommunityFocusHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Passing true attaches the layout to this frame, so the returned view is this frame itself
     * and the lookups search its inflated children.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.community_focus_head_view,this,true);
        recommendUsersView = view.findViewById(R.id.recommend_view);
        noLiveHeadView = view.findViewById(R.id.noLive_view_head);
        recentlyUsersView = view.findViewById(R.id.recently_view);
        recentlyHeadView = view.findViewById(R.id.recently_view_head);
        recommendTitleView = view.findViewById(R.id.tv_recommend);

    }

    /**
     * Layout types 0 and 1 show the recommended title and type 2 hides it. Any other value leaves
     * the title as it was; for example, 5 after an earlier 2 keeps it hidden.
     */
    public void setData(int layoutType,List<RecentlyUserInfo> recentlyUserInfos, List<RecommendUserInfo> recommendUserInfos) {
        updateRecentlyUsers(recentlyUserInfos);
        updateRecommendUsers(recommendUserInfos);
        switch (layoutType) {
            case 0:
            case 1:
                if(recommendTitleView != null){
                    recommendTitleView.setVisibility(VISIBLE);
                }

                break;
            case 2:
                if(recommendTitleView != null){
                    recommendTitleView.setVisibility(GONE);
                }

                break;
            default:
                break;
        }
    }

    private void updateRecommendUsers(List<RecommendUserInfo> recommendUserInfos) {
        // The recommended strip receives the focus source constant, which RecommendUsersView later
        // uses to choose the statistics label of its more button.
        if(recommendUserInfos == null|| recommendUserInfos.size() ==0){
            if(recommendUsersView != null){
                recommendUsersView.setVisibility(GONE);
            }
        }else {
            if(recommendUsersView != null){
                recommendUsersView.setVisibility(VISIBLE);
                recommendUsersView.setData(recommendUserInfos,AppConfig3.SOURCE_FOCUS);
            }
        }
    }

    private void updateRecentlyUsers(List<RecentlyUserInfo> recentlyUserInfos) {
        // Both headings and the strip share one visibility, so an empty list removes the whole
        // recent section instead of leaving a heading over nothing. Each view is null-checked, so
        // a layout without one of these ids only skips that view.
        if(recentlyUserInfos == null || recentlyUserInfos.size() == 0){
            if(recentlyUsersView != null){
                recentlyUsersView.setVisibility(GONE);
            }
            if(recentlyHeadView != null){
                recentlyHeadView.setVisibility(GONE);
            }
            if(noLiveHeadView != null){
                noLiveHeadView.setVisibility(GONE);
            }
        }else {
            if(recentlyUsersView != null){
                recentlyUsersView.setVisibility(VISIBLE);
                recentlyUsersView.setData(recentlyUserInfos);
            }
            if(recentlyHeadView != null){
                recentlyHeadView.setVisibility(VISIBLE);
            }
            if(noLiveHeadView != null){
                noLiveHeadView.setVisibility(VISIBLE);
            }
        }
    }
}
