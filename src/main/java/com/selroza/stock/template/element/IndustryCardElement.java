/*
 * Shows a titled card with a three-column grid whose items and title depend on the data source's
 * type. initLayout records that type and binds the views, applyInitialData then picks the title,
 * toggles the explain icon and, for the ETF type, starts loading explanation info; onDataLoaded
 * fills one reusable list for the grid adapter. The ETF info arrives asynchronously into etfInfo
 * and is read only when the explain dialog opens. Detach cancels an unfinished task and drops it,
 * and attach starts a new load when no task is held and no info has arrived.
 */
package com.selroza.stock.template.element;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.stock.market.bean.USMarketEtfExplainInfoBean;
import com.selroza.stock.market.task.EtfExplainTask;
import com.jd.jr.stock.core.template.adapter.SixGridAdapter;
import com.selroza.stock.template.bean.ElementSixGridItemBean;

import java.util.ArrayList;
import java.util.List;

public class IndustryCardElement extends BaseElement implements View.OnClickListener {

    private TextView titleView;

    private SixGridAdapter adapter;

    private List<ElementSixGridItemBean> dataList;

    /**
     * Set from the data source in initLayout; applyInitialData and onClick call equals on it, so
     * it must be non-null by then.
     */
    private String dataType;

    private ImageView explainIcon;

    /**
     * The current load, if any; nulled after a cancel on detach so that the next attach can start
     * another.
     */
    private EtfExplainTask etfTask;

    /**
     * Replaced only by a non-null result, so a failed load keeps earlier info; null until the
     * first success.
     */
    private USMarketEtfExplainInfoBean etfInfo;

    public IndustryCardElement(Context context, JSONObject originJsonObject, DataSourceItemBean dataSource) {
        super(context, originJsonObject, dataSource);

        applyInitialData();
    }

    @Override
    public void initLayout() {
        // Read first because applyInitialData, which the constructor calls afterwards, branches on
        // it.
        dataType = dataSource.getDataType();
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_industry_card, null), -1, -2);

        LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_industry_card_title);
        ll_title.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_industry_card_title);
        explainIcon = (ImageView) findViewById(R.id.iv_industry_card_explain);
        explainIcon.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recVi_industry_card);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SixGridAdapter(getContext(), dataType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(JSONObject data) {
        if (data != null) {
            try {
                // Expects "data" to be an array; anything else throws, the exception is swallowed
                // and the grid keeps its items.
                JSONArray jsonArray = data.getJSONArray("data");
                List<ElementSixGridItemBean> list = JSON.parseArray(jsonArray.toString(), ElementSixGridItemBean.class);
                if (list != null) {
                    // On later loads the same list instance is cleared and refilled.
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                        dataList.addAll(list);
                        adapter.refresh(dataList);
                    } else {
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.refresh(dataList);
                    }
                }
            } catch (Exception e) {
                //Ignore exceptions
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A task started by applyInitialData keeps etfTask non-null, so this does not start a
        // second load; after detach cancelled a running task the field is null again and loading
        // restarts.
        if ("getETFHomePage".equals(dataType) && etfInfo == null && etfTask == null) {
            loadEtfInfo();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only an unfinished task is cancelled and dropped; a finished one stays referenced.
        if (etfTask != null && etfTask.getStatus() != AsyncTask.Status.FINISHED) {
            etfTask.cancelTask(true);
            etfTask = null;
        }
    }

    public void applyInitialData() {
        String titleString = "";
        // An unrecognised type leaves the title empty and the icon visibility as the layout set
        // it.
        if (dataType.equals("getTopNHotBlockWithSort")) {
            titleString = "领涨行业";
            explainIcon.setVisibility(View.GONE);
        } else if (dataType.equals("getTopNConceptBlockWithSort")) {
            titleString = "概念板块";
            explainIcon.setVisibility(View.GONE);
        } else if (dataType.equals("getETFHomePage")) {
            titleString = "ETF";
            explainIcon.setVisibility(View.VISIBLE);
            loadEtfInfo();
        }

        titleView.setText(titleString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_industry_card_title:
                if (dataType.equals("getETFHomePage")) {
                    AttentionService.getInstance().open(getContext(), titleView.getText().toString());
                    StatisticsUtils.onEvent(getContext(), "mkt_ETFMr_num", "", "0", type, -1, "股票");
                } else {
                    // Source type 2 is the default; only the concept type switches it to 1 before
                    // opening, and each branch logs its own event.
                    int sourceType = 2;
                    if (dataType.equals("getTopNConceptBlockWithSort")) {
                        sourceType = 1;
                        StatisticsUtils.onEvent(getContext(), "mkt_ccopMr_num", "", "0", type, -1, "股票");
                    } else {
                        StatisticsUtils.onEvent(getContext(), "mkt_lindMr_num", "", "0", type, -1, "股票");
                    }
                    AttentionService.getInstance().open(getContext(), sourceType, titleView.getText().toString());
                }
                break;
            case R.id.iv_industry_card_explain:
                showExplainDialog();
                StatisticsUtils.onEvent(getContext(), "mkt_ETFEx_num", "", "0", type, -1, "股票");
                break;
        }
    }

    // 弹出ETF说明弹框
    private void showExplainDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.etf_explain_dialog, null);
        ImageView dialogIcon = (ImageView) contentView.findViewById(R.id.img_stock_detail_score_item);

        TextView dialogTitle = (TextView) contentView.findViewById(R.id.tv_stock_detail_score_name_item);
        TextView tv_desc = (TextView) contentView.findViewById(R.id.tv_stock_detail_score_desc_item);

        // The icon side scales with screen width at 250 per 1280, e.g. a width of 1080 gives
        // 250*1080/1280 = 210.9, truncated to 210 and used for both height and width.
        int p = (int) (250 * ScreenUtils.getInstance(getContext()).getWidth() / 1280f);
        ViewGroup.LayoutParams layoutParams = dialogIcon.getLayoutParams();
        layoutParams.height = p;
        layoutParams.width = p;
        dialogIcon.setLayoutParams(layoutParams);
        dialogIcon.setImageResource(R.mipmap.icon_etf_dialog);

        dialogTitle.setTextColor(getResources().getColor(R.color.stock_detail_score_dialog_title2));
        String name = "";
        String desc = "";
        // Without loaded info the dialog opens with an empty title and description.
        if (etfInfo != null) {
            name = etfInfo.data.etfName;
            desc = etfInfo.data.introduction;
        }
        dialogTitle.setText(name);
        tv_desc.setText(desc);

        DialogUtils.getInstance().show(getContext(), true, 0.65f, null, false, contentView, null, null, null, null);
        // The close button is looked up in the same content view handed to the dialog and
        // dismisses it through DialogUtils.
        View ivClose = contentView.findViewById(R.id.img_stock_detail_score_cancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismiss(getContext());
            }
        });
    }


    /**
     * 加载详情
     */
    private void loadEtfInfo() {
        // An unfinished earlier task is cancelled before the reference is replaced by the new one.
        if (etfTask != null && etfTask.getStatus() != AsyncTask.Status.FINISHED) {
            etfTask.cancelTask(true);
        }
        etfTask = new EtfExplainTask(getContext(), false) {
            @Override
            public void onLoaded(USMarketEtfExplainInfoBean bean) {
                if (bean != null) {
                    etfInfo = bean;
                }
            }
        };
        etfTask.startTask();
    }

}
