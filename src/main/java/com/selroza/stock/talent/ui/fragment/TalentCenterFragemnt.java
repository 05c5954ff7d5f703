/*
 * Portfolio list on a user's home page. The host hands in a TargetUserZuHeInfoBean, and its data
 * list fills a RecyclerView through ZuheAdapter. A "more" link appears, and opens the full
 * portfolio list, only when there is more than one portfolio. Data set with setZuheInfo before the
 * view exists is drawn in onViewCreated, and setZuheInfoAndRefresh redraws at once.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.talent.adapter.ZuheAdapter;
import com.selroza.stock.talent.bean.TalentZuheInfo;
import com.selroza.stock.talent.bean.TargetUserZuHeInfoBean;

import java.util.List;

/**
 * 类说明：达人主页的组合列表
 */
public class TalentCenterFragemnt extends BaseFragment {

    public RecyclerView centerRecycler;
    private List<TalentZuheInfo> zuheList;
    private ZuheAdapter zuheAdapter;
    private TextView moreZuheText;
    private LinearLayout moreZuheContainer;
    private String targetUserId;
    private TargetUserZuHeInfoBean zuheInfo;

    public static TalentCenterFragemnt newInstance(Bundle bundle) {
        TalentCenterFragemnt fragment = new TalentCenterFragemnt();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_center, null);
        // Views and the adapter are built in onCreateView, before onViewCreated calls
        // refreshZuheViews, which needs the adapter.
        initViews(view);
        readArguments();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshZuheViews();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // The target user id, under the target_userid key, is only used as the router
            // parameter of the more-portfolios link.
            targetUserId = args.getString("target_userid");
        }
    }

    private void initViews(View view) {
        centerRecycler = (RecyclerView) view.findViewById(R.id.center_recy);
        moreZuheText = (TextView) view.findViewById(R.id.tv_more_zuhe);
        moreZuheContainer = (LinearLayout) view.findViewById(R.id.more_zuhe_container);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        centerRecycler.setLayoutManager(layoutManager);
        zuheAdapter = new ZuheAdapter(activity);
        centerRecycler.setAdapter(zuheAdapter);
        moreZuheContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With none or one portfolio there is no longer list to open, so the click does
                // nothing. This matches the "more" text being hidden in that case.
                if (zuheList == null || zuheList.size() <= 1) {
                    return;
                }
                //组合列表点击打开组合列表界面
                String skipStr = RouterBuilder.getInstance()
                        .setPath("portfolio_list").setParam(targetUserId).toJsonString();

                Router.getInstance().build(RouterPaths.getPath("portfolio_list"))
                        .putString("key_skip_param", skipStr)
                        .open();
                StatisticsBuilder.create()
                        .setOrder("", "", "0")
                        .reportClick(activity, "jdgp_community_user_kol_combatmainpage_moregroup");
            }
        });
    }


    protected void refreshZuheViews() {
        if (zuheInfo != null) {
            zuheList = zuheInfo.data;//组合数据
            // An empty or missing list returns early, so the adapter keeps whatever it showed
            // before.
            if (zuheList == null || zuheList.size() == 0) {
                return;
            }
            // With exactly one portfolio the "more" text is hidden, and with two or more it is
            // shown.
            if (zuheList.size() <= 1) {
                if (moreZuheText != null) {
                    moreZuheText.setVisibility(View.GONE);//更多改为隐藏
                }
            } else {
                if (moreZuheText != null) {
                    moreZuheText.setVisibility(View.VISIBLE);//更多改为显示
                }
            }
            zuheAdapter.refresh(zuheList);
        }
    }

    /**
     * Only stores the bean. It is drawn on the next refreshZuheViews, which onViewCreated runs.
     */
    public void setZuheInfo(TargetUserZuHeInfoBean zuheInfo) {
        this.zuheInfo = zuheInfo;
    }

    public void setZuheInfoAndRefresh(TargetUserZuHeInfoBean zuheInfo) {
        this.zuheInfo = zuheInfo;
        refreshZuheViews();//重新刷新
    }
}
