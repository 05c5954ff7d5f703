/*
 * Header with two tappable entries, one for topics and one for talents, each with a description
 * line. Tapping an entry reports a click event and then navigates through the router to the
 * matching path. setData fills the two descriptions from a list by fixed index. Each binder writes
 * text only when the entry's type matches and its desc is non-empty.
 */
package com.selroza.stock.newnews.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.newnews.bean.CommunityRecommendHead;

import java.util.List;

public class RecommendHeadView extends FrameLayout {

    private TextView topicDescView;
    private TextView talentDescView;

    private Context context;

    public RecommendHeadView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_recommend_head, this, true);
        LinearLayout topicItemView = view.findViewById(R.id.ll_topic_item);
        LinearLayout focusItemView = view.findViewById(R.id.ll_focus_item);
        topicDescView = view.findViewById(R.id.tv_topic_des);
        talentDescView = view.findViewById(R.id.tv_talent_des);

        // Each handler reports its own click key and then builds a router path by name. The talent
        // entry uses the same path as the more button in RecommendUsersView.
        topicItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(context, "jdgp_community_topicsquare");
                Router.getInstance().build(RouterPaths.create("topic_square")).navigation();
            }
        });

        focusItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(context, "jdgp_community_daren");
                Router.getInstance().build(RouterPaths.create("nrph")).navigation();
            }
        });

    }

    /**
     * Expects at least two entries: index 0 is bound as the topic description and index 1 as the
     * talent description. A shorter list makes get throw IndexOutOfBoundsException, and a null
     * list throws NullPointerException.
     */
    public void setData(List<CommunityRecommendHead> recommendHeads) {
        CommunityRecommendHead topicDesc = recommendHeads.get(0);
        bindTopicDesc(topicDesc, topicDescView);
        CommunityRecommendHead talentDesc = recommendHeads.get(1);
        bindTalentDesc(talentDesc, talentDescView);

    }

    /**
     * Only an entry of type 1 sets the topic text. A null entry, any other type or an empty desc
     * leaves the existing text in place; for example, a type 2 entry at index 0 changes nothing.
     */
    private void bindTopicDesc(CommunityRecommendHead topicDesc, TextView topicDescView) {
        if (topicDesc != null && topicDesc.type == 1) {
            if (topicDescView != null) {
                if (!StringUtils.isEmpty(topicDesc.desc)) {
                    topicDescView.setText(topicDesc.desc);
                }
            }
        }
    }

    /**
     * Mirrors the topic binder but accepts type 2 only, so the two list entries cannot be swapped.
     */
    private void bindTalentDesc(CommunityRecommendHead talentDesc, TextView talentDescView) {
        if (talentDesc != null && talentDesc.type == 2) {
            if (talentDescView != null) {
                if (!StringUtils.isEmpty(talentDesc.desc)) {
                    talentDescView.setText(talentDesc.desc);
                }
            }
        }
    }
}
