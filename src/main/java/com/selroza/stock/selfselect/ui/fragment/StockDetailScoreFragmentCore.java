/*
 * Shows a stock's radar-chart score with four titled dimensions and explains each one in a
 * swipeable dialog. onViewCreated finds the views, sizes the chart from the screen width and
 * registers this fragment as the click listener for nine views. Tapping one of the four titles
 * opens a dialog whose four pages are built from scoreData, which is set from outside through the
 * public field. The instruction icon opens the score introduction web page, and the four
 * comparison labels have no action in this class.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.app.Dialog;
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
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.utils.DialogUtil;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.market.detail.custom.widget.RadarDrawView;
import com.selroza.stock.selfselect.bean.StockDetailScoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 雷达图评分的界面
 */
public class StockDetailScoreFragmentCore extends BaseFragment implements View.OnClickListener {
    private String titleName;
    private RadarDrawView radarView;
    private TextView title1View, title2View, title3View, title4View, comView, marketView, industryView, innerIndustryView;
    private ImageView instructionView;
    private TextView ratioView;
    private TextView originView;
    private LinearLayout layoutView;
    // 加载帮助类
    private LoadingHelper listHelper;
    /**
     * Assigned from outside; showScoreDialog does nothing while it or its data is null.
     */
    public StockDetailScoreBean scoreData;
    private LinearLayout contentLayout;

    public StockDetailScoreFragmentCore() {
        // Boolean.FALSE unboxes to false, so the branch never runs; it only references Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleName = getArguments().getString("title_name");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_score, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindClickListeners();
    }

    private void initViews(View view) {
        radarView = (RadarDrawView) view.findViewById(R.id.rc_stock_detail_score_chart);
        title1View = (TextView) view.findViewById(R.id.tv_stock_detail_score_title1);
        title2View = (TextView) view.findViewById(R.id.tv_stock_detail_score_title2);
        title3View = (TextView) view.findViewById(R.id.tv_stock_detail_score_title3);
        title4View = (TextView) view.findViewById(R.id.tv_stock_detail_score_title4);
        comView = (TextView) view.findViewById(R.id.tv_stock_detail_score_com);
        marketView = (TextView) view.findViewById(R.id.tv_stock_detail_score_market);
        industryView = (TextView) view.findViewById(R.id.tv_stock_detail_score_industry);
        innerIndustryView = (TextView) view.findViewById(R.id.tv_stock_detail_score_inner_industry);
        instructionView = (ImageView) view.findViewById(R.id.img_stock_detail_score_instruction);
        ratioView = (TextView) view.findViewById(R.id.tv_stock_detail_score_ratio);
        originView = (TextView) view.findViewById(R.id.tv_stock_detail_score_origin);
        layoutView = (LinearLayout) view.findViewById(R.id.ll_stock_detail_score_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_stock_detail_score_ll);
        // The loading helper wraps contentLayout only, not the whole inflated view.
        listHelper = new LoadingHelper(context, contentLayout);
        // Scales a 400-unit chart against a 720-wide reference: a 1080 px screen gives 1080 / 720
        // * 400 = 600 px. The cast drops fractions, and width and height stay equal.
        int chartSize = (int) (ScreenUtils.getInstance(context).getScreenWidth() / 720f * 400f);
        radarView.setWidthHeight(chartSize, chartSize);
    }

    private void bindClickListeners() {
        // All nine views share this fragment as their listener; onClick tells them apart by id.
        title1View.setOnClickListener(this);
        title2View.setOnClickListener(this);
        title3View.setOnClickListener(this);
        title4View.setOnClickListener(this);
        marketView.setOnClickListener(this);
        innerIndustryView.setOnClickListener(this);
        comView.setOnClickListener(this);
        industryView.setOnClickListener(this);
        instructionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Titles 1 to 4 open the dialog on pages 0 to 3.
        if (view.getId() == R.id.tv_stock_detail_score_title1) {
            showScoreDialog(0);
        } else if (view.getId() == R.id.tv_stock_detail_score_title2) {
            showScoreDialog(1);
        } else if (view.getId() == R.id.tv_stock_detail_score_title3) {
            showScoreDialog(2);
        } else if (view.getId() == R.id.tv_stock_detail_score_title4) {
            showScoreDialog(3);
        } else if (view.getId() == R.id.tv_stock_detail_score_market) {

        } else if (view.getId() == R.id.tv_stock_detail_score_inner_industry) {

        } else if (view.getId() == R.id.tv_stock_detail_score_com) {

        } else if (view.getId() == R.id.tv_stock_detail_score_industry) {

        } else if (view.getId() == R.id.img_stock_detail_score_instruction) {
            // Only a non-empty intro URL opens the web activity; wapTitle and wapUrl are the keys
            // passed to StockWapActivity.start.
            String scoreUrl = DeviceUtils.getScoreIntroUrl(context);
            if (!TextUtils.isEmpty(scoreUrl)) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("wapTitle", "评分介绍");
                data.put("wapUrl", scoreUrl);
                StockWapActivity.start(context, 0, data);
            }
        }
    }

    private void showScoreDialog(int index) {
        // Returns silently when the fragment is detached or no score is loaded, so a tap before
        // data arrives does nothing.
        if (context == null || !isAdded() || scoreData == null || scoreData.data == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.stock_detail_score_dialog, null);
        ViewPager pager = (ViewPager) root.findViewById(R.id.vp_stock_detail_score_pager);
        CustomPointIndicator point = (CustomPointIndicator) root.findViewById(R.id.cpi_stock_detail_score_point);
        // All four pages are built on every call regardless of index; index only chooses the
        // starting page.
        List<View> list = new ArrayList<View>();
        View item1 = createItemView(inflater, 0);
        View item2 = createItemView(inflater, 1);
        View item3 = createItemView(inflater, 2);
        View item4 = createItemView(inflater, 3);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        // An off-screen limit of 4 keeps all four pages alive, so swiping does not rebuild them.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        point.setViewPager(pager);
        // The indicator, bound to the pager just above, starts at the tapped dimension.
        point.setCurrentItem(index);
        // The dialog is held in a final local so the cancel button's listener below can dismiss
        // it.
        final Dialog dialog = DialogUtil.showDialog(context, true, 0.7f, null, false, root, null, null, null, null);
        root.findViewById(R.id.img_stock_detail_score_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private View createItemView(LayoutInflater inflater, int type) {
        View vg = inflater.inflate(R.layout.stock_detail_score_dialog_item, null);
        ImageView img = (ImageView) vg.findViewById(R.id.img_stock_detail_score_item);
        TextView nameView = (TextView) vg.findViewById(R.id.tv_stock_detail_score_name_item);
        TextView contentView = (TextView) vg.findViewById(R.id.tv_stock_detail_score_desc_item);
        // The image side scales 300 units against a 1280-high reference: a 1920 px screen gives
        // 1920 * 300 / 1280 = 450 px, used for both width and height.
        int imageSize = (int) (ScreenUtils.getInstance(context).getScreenHeight() * 300 / 1280f);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        img.setLayoutParams(layoutParams);
        int color = 0;
        String name = "";
        String content = "";
        int imgResource = 0;
        // Each type picks a fixed icon, a fixed colour and the matching titleN/valueN pair from
        // scoreData.data.
        switch (type) {
            case 0:
                imgResource = R.mipmap.ic_stock_score_name1;
                name = scoreData.data.title1;
                content = scoreData.data.value1;
                color = R.color.stock_detail_score_dialog_title1;
                break;
            case 1:
                imgResource = R.mipmap.ic_stock_score_name2;
                name = scoreData.data.title2;
                content = scoreData.data.value2;
                color = R.color.stock_detail_score_dialog_title2;
                break;
            case 2:
                imgResource = R.mipmap.ic_stock_score_name3;
                name = scoreData.data.title3;
                content = scoreData.data.value3;
                color = R.color.stock_detail_score_dialog_title3;
                break;
            case 3:
                imgResource = R.mipmap.ic_stock_score_name4;
                name = scoreData.data.title4;
                content = scoreData.data.value4;
                color = R.color.stock_detail_score_dialog_title4;
                break;
        }
        // Only types 0 to 3 set a resource; any other type returns the page with its layout
        // defaults untouched.
        if (imgResource != 0) {
            img.setImageResource(imgResource);
            // color holds a resource id, which is resolved to a colour value here.
            nameView.setTextColor(context.getResources().getColor(color));
            nameView.setText(name);
            contentView.setText(content);
        }
        return vg;
    }
}
