/*
 * Shows a fund's performance rows in a short list, with a header and a "more" link to the full
 * income list. onCreate takes the FundBean from the arguments. onViewCreated then binds the views,
 * builds FundTargetAdapter with the bean's fund type, and loads rows through FundTargetPresenter
 * by fund code. showTargets shows the header and link and passes the rows to the adapter;
 * showEmptyState hides both and passes null. onEvent with tag 0 swaps in a new FundBean and
 * reloads. The adapter's fund type and the extra header column are fixed when the views are built.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.newfund.adapter.FundTargetAdapter;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundTargetView;
import com.jd.jr.stock.market.detail.newfund.mvp.presenter.FundTargetPresenter;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundTargetBean;
import com.jd.jr.stock.market.tracking.FundDetailTrack;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundTargetFragment extends BaseMvpFragment implements FundEventListener, FundTargetView {

    /**
     * 收益表现容器
     */
    private LinearLayout targetLayout;
    /**
     * 表头布局
     */
    private LinearLayout headerLayout;
    /**
     * 更多
     */
    private TextView moreText;
    /**
     * 沪深基金相比于其他基金多一列
     */
    private TextView hsHeaderText;
    /**
     * 基金收益列表
     */
    private RecyclerView targetList;
    private FundTargetAdapter targetAdapter;

    /**
     * Set from the arguments in onCreate and replaced by onEvent. Its fundType, read in initViews,
     * decides the adapter type and the extra header column.
     */
    FundBean fundBean;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Arguments are read here, before onViewCreated, so fundBean is ready for initViews and
     * loadData; without a FundBean argument both would fail on null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(FundDetailPages.fundDetailInfoKey)) {
                Serializable serializable = bundle.getSerializable(FundDetailPages.fundDetailInfoKey);
                if (serializable != null && serializable instanceof FundBean) {
                    fundBean = (FundBean) serializable;
                }
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Loading starts only after initViews, so the views the result callbacks touch are already
        // bound.
        loadData();
    }

    private void loadData() {
        ((FundTargetPresenter) getPresenter()).loadData(fundBean.fundCode);
    }

    /**
     * 初始化布局
     */
    private void initViews(View view) {
        targetLayout = (LinearLayout) view.findViewById(R.id.target_layout);

        headerLayout = (LinearLayout) view.findViewById(R.id.ll_target_header);
        moreText = (TextView) view.findViewById(R.id.tv_more);
        hsHeaderText = (TextView) view.findViewById(R.id.tv_target_header_hs);

        targetList = (RecyclerView) view.findViewById(R.id.rlv_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        targetList.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the list does not scroll on its own inside a
        // scrolling parent.
        targetList.setNestedScrollingEnabled(false);
        // The adapter gets the fund type once here; a bean swapped in later by onEvent does not
        // change it.
        targetAdapter = new FundTargetAdapter(activity, fundBean.fundType);
        targetList.setAdapter(targetAdapter);
        targetList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The income-list route gets the fund code and type as JSON; the click is
                    // reported with the fund code as the label. A JSON failure skips both.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", fundBean.fundCode);
                    jsonObject.put("type", fundBean.fundType);
                    String params = RouterBuilder.getInstance().newParamBuilder().setType("fund_income_list").setParams(jsonObject.toString()).build();
                    Router.getInstance().route(RouterPaths.getPath("fund_income_list")).withParam("key_skip_param", params).navigate();
                    StatisticsBuilder.getInstance().setLabel(fundBean.fundCode).report(activity, FundDetailTrack.morePerformance);
                } catch (JSONException e) {
                    if (AppConfig2.debug) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Only fund type "8" shows the extra header column; any other value, or null, hides it.
        if ("8".equals(fundBean.fundType)) {
            hsHeaderText.setVisibility(View.VISIBLE);
        } else {
            hsHeaderText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(int tag, Object object) {
        switch (tag) {
            case 0:
                // Tag 0 reloads only when the object is a FundBean and a presenter exists. Other
                // tags and other objects are ignored.
                if (object instanceof FundBean && getPresenter() != null) {
                    fundBean = (FundBean) object;
                    ((FundTargetPresenter) getPresenter()).loadData(fundBean.fundCode);
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fund_target;
    }

    public FundTargetPresenter newPresenter() {
        return new FundTargetPresenter(activity);
    }

    @Override
    public void showTargets(List<FundTargetBean> targetBeanList) {
        // Data shows the header and the "more" link, then hands the rows to the adapter.
        moreText.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        targetAdapter.refresh(targetBeanList);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        // The empty state hides the header and the link and hands null to the adapter; the message
        // and type are not shown.
        moreText.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        targetAdapter.refresh(null);
    }
}
