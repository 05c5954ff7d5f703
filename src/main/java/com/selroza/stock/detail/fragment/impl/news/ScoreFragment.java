/*
 * Shows a stock's score page: a radar chart, four sub-scores, the overall score with market and
 * industry ranks, a top or bottom ten percent badge and the data source. createContentView builds
 * and sizes the views, onViewCreated wires the clicks, and lazyLoad starts a task for the code
 * held in StockDetailModel. updateView draws from the public scoreBean field, and tapping a
 * sub-score opens a four-page dialog built from the same bean. updateView and the dialog both
 * return early unless scoreBean and its data are non-null.
 */
package com.selroza.stock.detail.fragment.impl.news;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.utils.DialogUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.MathUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.widget.RadarDrawView;
import com.selroza.stock.selfselect.task.StockScoreTask;
import com.selroza.stock.selfselect.bean.StockDetailScoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个股评分
 */
public class ScoreFragment extends BasePagerFragment implements View.OnClickListener {

    //雷达图表
    private RadarDrawView radarView;
    //加载数据的异步任务
    private StockScoreTask loadTask;
    //标题名称
    private String titleName;
    /**
     * Read by updateView and showScoreDialog; no code in this class assigns it, so it must be set
     * from outside before either can show anything.
     */
    public StockDetailScoreBean scoreBean;
    private TextView scoreTitle1;
    private TextView scoreTitle2;
    private TextView scoreTitle3;
    private TextView scoreTitle4;
    private TextView companyText;
    private TextView marketText;
    private TextView industryText;
    private TextView innerIndustryText;
    private ImageView instructionIcon;
    private TextView ratioText;
    private TextView originText;
    private LinearLayout scoreLayout;
    private LinearLayout contentLayout;

    public ScoreFragment() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView(View rootView) {
        radarView = (RadarDrawView) rootView.findViewById(R.id.rc_stock_detail_score_chart);
        scoreTitle1 = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_title1);
        scoreTitle2 = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_title2);
        scoreTitle3 = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_title3);
        scoreTitle4 = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_title4);
        companyText = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_com);
        marketText = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_market);
        industryText = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_industry);
        innerIndustryText = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_inner_industry);
        instructionIcon = (ImageView) rootView.findViewById(R.id.img_stock_detail_score_instruction);
        ratioText = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_ratio);
        originText = (TextView) rootView.findViewById(R.id.tv_stock_detail_score_origin);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_stock_detail_score_layout);
        scoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_stock_detail_score_ll);
        // The loading and retry view covers scoreLayout, the score area.
        scrollHelper = new LoadingHelper(context, scoreLayout);
        // Scales 400 units of a 720-wide design to the real screen: on a 1080-pixel-wide screen,
        // 1080 / 720 * 400 = 600, so the chart is 600 by 600.
        int radarWidth = (int) (ScreenUtils.getInstance(context).getScreenWidth() / 720f * 400);
        radarView.setWidthHeight(radarWidth, radarWidth);
        // updateView returns at once unless isVisible() is true and scoreBean already holds data,
        // so this call draws only when both hold.
        updateView();
    }

    private void setClickListeners() {
        scoreTitle1.setOnClickListener(this);
        scoreTitle2.setOnClickListener(this);
        scoreTitle3.setOnClickListener(this);
        scoreTitle4.setOnClickListener(this);
        marketText.setOnClickListener(this);
        innerIndustryText.setOnClickListener(this);
        companyText.setOnClickListener(this);
        industryText.setOnClickListener(this);
        instructionIcon.setOnClickListener(this);
    }

    //加载评分数据
    private void loadData() {
        // Cancels an unfinished earlier task so only the newest result reaches the page.
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // The code comes from the shared StockDetailModel singleton, not from the fragment
        // arguments.
        String stockCode = StockDetailModel.getInstance().getStockCode();
        loadTask = new ScoreLoadTask(this, getActivity(), false, stockCode);
        loadTask.exec();
        loadTask.setLoadingHelper(scrollHelper);
    }

    /**
     * 更新数据
     */
    final void updateView() {
        // While the fragment is not visible, nothing is done, not even hiding the retry view.
        if (!isVisible()) {
            return;
        }
        //隐藏重试操作
        if (null != scrollHelper) {
            scrollHelper.hide();
        }
        // With no bean or data, the retry view is hidden and the previous texts stay on screen.
        if (context == null || scoreBean == null || scoreBean.data == null) {
            return;
        }
        radarView.setStockDetailScore(scoreBean);
        StockDetailScoreBean.DataBean dataBean = scoreBean.data;
        // Each title is followed by its score, formatted to one decimal place.
        scoreTitle1.setText(dataBean.title1 + FormatUtils.formatDecimal(dataBean.score1, "#0.0"));
        scoreTitle2.setText(dataBean.title2 + FormatUtils.formatDecimal(dataBean.score2, "#0.0"));
        scoreTitle3.setText(dataBean.title3 + FormatUtils.formatDecimal(dataBean.score3, "#0.0"));
        scoreTitle4.setText(dataBean.title4 + FormatUtils.formatDecimal(dataBean.score4, "#0.0"));
        companyText.setText(FormatUtils.formatDecimal(dataBean.scoreFinal, "0.0") + "");
        // The market line shows rankAll, the industry line shows N_industry and the inner-industry
        // line shows rankIndustry, each turned into a string by concatenation.
        marketText.setText(getString(R.string.score_market, dataBean.rankAll + ""));
        industryText.setText(getString(R.string.score_industry, dataBean.N_industry + ""));
        innerIndustryText.setText(dataBean.rankIndustry + "");
        // The ratio step runs only for a positive N_all; otherwise the badge is hidden.
        if (dataBean.N_all > 0) {
            double ratio = MathUtils.divide(dataBean.rankAll, dataBean.N_all);
            // A ratio from 0 to 0.1 inclusive shows the top ten badge, one above 0.9 up to 1 shows
            // the bottom ten badge, and anything else hides it: 0.05 gives top ten, 0.95 bottom
            // ten, 0.5 no badge, and exactly 0.9 no badge.
            if (ratio >= 0 && ratio <= 0.1) {
                ratioText.setVisibility(View.VISIBLE);
                ratioText.setTextColor(context.getResources().getColor(R.color.stock_detail_score_ratio_previous_color));
                ratioText.setBackgroundResource(R.drawable.stock_detail_score_previous_bg);
                ratioText.setText(R.string.score_com_previous_ten);
            } else if (ratio > 0.9 && ratio <= 1) {
                ratioText.setVisibility(View.VISIBLE);
                ratioText.setTextColor(context.getResources().getColor(R.color.stock_detail_score_ratio_after_color));
                ratioText.setBackgroundResource(R.drawable.stock_detail_score_after_bg);
                ratioText.setText(R.string.score_com_after_ten);
            } else {
                ratioText.setVisibility(View.GONE);
            }
        } else {
            ratioText.setVisibility(View.GONE);
        }

        // The source line is hidden when dataSource is null or empty.
        if (TextUtils.isEmpty(dataBean.dataSource)) {
            originText.setVisibility(View.GONE);
        } else {
            originText.setVisibility(View.VISIBLE);
            originText.setText(dataBean.dataSource);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock_detail_score, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            if (isPageVisible) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutViewPager();
            }
        }
    }

    LoadingHelper scrollHelper;

    @Override
    protected void lazyLoad() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        // The four sub-score titles open the dialog at index 0 to 3, in the same order.
        if (v.getId() == R.id.tv_stock_detail_score_title1) {
            showScoreDialog(0);
        } else if (v.getId() == R.id.tv_stock_detail_score_title2) {
            showScoreDialog(1);
        } else if (v.getId() == R.id.tv_stock_detail_score_title3) {
            showScoreDialog(2);
        } else if (v.getId() == R.id.tv_stock_detail_score_title4) {
            showScoreDialog(3);
        } else if (v.getId() == R.id.tv_stock_detail_score_market) {
        } else if (v.getId() == R.id.tv_stock_detail_score_inner_industry) {
        } else if (v.getId() == R.id.tv_stock_detail_score_com) {
        } else if (v.getId() == R.id.tv_stock_detail_score_industry) {
        } else if (v.getId() == R.id.img_stock_detail_score_instruction) {
            // The intro page opens only when a URL is configured; an empty result does nothing.
            String wapUrl = DeviceUtils.getScoreIntroUrl(context);
            if (!TextUtils.isEmpty(wapUrl)) {
                Map<String, Object> params = new HashMap<>();
                params.put("wapTitle", "评分介绍");
                params.put("wapUrl", wapUrl);
                StockWapActivity.start(context, 0, params);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //tab名字
            titleName = getArguments().getString("title_name");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached here because initView has already found every view these listeners bind to.
        setClickListeners();
    }

    /**
     * 创建评分打分的弹框view
     */
    private View createItemView(LayoutInflater inflater, int position) {
        View view = inflater.inflate(R.layout.stock_detail_score_dialog_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.img_stock_detail_score_item);
        TextView title = (TextView) view.findViewById(R.id.tv_stock_detail_score_name_item);
        TextView value = (TextView) view.findViewById(R.id.tv_stock_detail_score_desc_item);
        // Square icon scaled from a 1280-high design: on a 1920-pixel-high screen, 1920 * 300 /
        // 1280f = 450, so the icon is 450 by 450.
        int height = (int) (ScreenUtils.getInstance(context).getScreenHeight() * 300 / 1280f);
        ViewGroup.LayoutParams para = icon.getLayoutParams();
        para.height = height;
        para.width = height;
        icon.setLayoutParams(para);
        int iconId = 0;
        int titleColor = 0;
        String tempTitle = "";
        String valueText = "";
        // Positions 0 to 3 pick one sub-score's icon, title, text and colour; any other position
        // leaves iconId 0, and the view is returned with its layout defaults.
        switch (position) {
            case 0:
                iconId = R.mipmap.ic_stock_score_name1;
                // scoreBean.data is not checked here; showScoreDialog checks it before building
                // any item.
                tempTitle = scoreBean.data.title1;
                valueText = scoreBean.data.value1;
                titleColor = R.color.stock_detail_score_dialog_title1;
                break;
            case 1:
                iconId = R.mipmap.ic_stock_score_name2;
                tempTitle = scoreBean.data.title2;
                valueText = scoreBean.data.value2;
                titleColor = R.color.stock_detail_score_dialog_title2;
                break;
            case 2:
                iconId = R.mipmap.ic_stock_score_name3;
                tempTitle = scoreBean.data.title3;
                valueText = scoreBean.data.value3;
                titleColor = R.color.stock_detail_score_dialog_title3;
                break;
            case 3:
                iconId = R.mipmap.ic_stock_score_name4;
                tempTitle = scoreBean.data.title4;
                valueText = scoreBean.data.value4;
                titleColor = R.color.stock_detail_score_dialog_title4;
                break;
        }
        if (iconId != 0) {
            icon.setImageResource(iconId);
            title.setTextColor(context.getResources().getColor(titleColor));
            title.setText(tempTitle);
            value.setText(valueText);
        }
        return view;
    }

    /**
     * 显示评分的分析弹框
     */
    private void showScoreDialog(int currentIndex) {
        // Returns when there is no context, the fragment is not added, or there is no score data;
        // the items below dereference scoreBean.data.
        if (context == null || !isAdded() || scoreBean == null || scoreBean.data == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.stock_detail_score_dialog, null);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vp_stock_detail_score_pager);
        CustomPointIndicator pointIndicator = (CustomPointIndicator) rootView.findViewById(R.id.cpi_stock_detail_score_point);
        List<View> views = new ArrayList<>();
        // One page per sub-score, indexes 0 to 3 matching createItemView's cases.
        for (int i = 0; i < 4; i++) {
            views.add(createItemView(inflater, i));
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
        // A limit of 4 keeps all four pages built, so swiping never recreates them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        pointIndicator.setViewPager(viewPager);
        // currentIndex, the tapped sub-score, goes to the indicator only after it is bound to the
        // pager.
        pointIndicator.setCurrentItem(currentIndex);
        Dialog dialog = DialogUtil.showDialog(context, true, 0.7f, null, false, rootView, null, null, null, null);
        // The cancel button's listener needs the dialog instance, so it is set after the dialog is
        // shown.
        rootView.findViewById(R.id.img_stock_detail_score_cancel).setOnClickListener(new ScoreDialogCancelListener(this, dialog));
    }

}
