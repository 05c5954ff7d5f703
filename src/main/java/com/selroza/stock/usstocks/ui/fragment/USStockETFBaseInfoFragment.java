/*
 * Shows an ETF's basic information as a column of label/value rows built in code inside a
 * LinearLayout, with a LoadingHelper over that layout for the empty state. Data can arrive through
 * setBaseInfo before or after the view exists. It is kept in baseInfoList and rendered by
 * showBaseInfo once initViews has found the layout. Rows are rebuilt from scratch on every
 * non-empty update, and totalHeight is reset and seeded again with a top spacing each time, which
 * resolveHeight then compares against.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.bean.KeyValueLabelBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.stock.usstocks.bean.USStockDetailBaseInfoBean;

import java.util.List;

public class USStockETFBaseInfoFragment extends BaseFragment {
    private List<KeyValueLabelBean> baseInfoList;
    private LinearLayout contentLayout;
    private LoadingHelper statusView;
    /**
     * Running height in pixels, seeded by addInfoViews with the 20f dip top spacing. It is
     * package-private, so code in this package can add to it.
     */
    int totalHeight;

    public USStockETFBaseInfoFragment() {
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null or empty list only shows the empty-state text and leaves any earlier rows in place. A
     * non-empty list clears the old rows first, so repeated updates never duplicate them.
     */
    private void showBaseInfo(List<KeyValueLabelBean> stockBaseInfoBeanList) {
        if (stockBaseInfoBeanList != null && stockBaseInfoBeanList.size() > 0) {
            statusView.hideEmptyView();
            contentLayout.removeAllViews();
            totalHeight = 0;
            addInfoViews(stockBaseInfoBeanList);
        } else {
            //空数据
            statusView.showEmptyView(context.getResources().getString(R.string.etf_detail_base_info_null_data));
        }
    }

    public static USStockETFBaseInfoFragment newInstance(String stockCode) {
        USStockETFBaseInfoFragment fragment = new USStockETFBaseInfoFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_us_stock_etf_base_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void addInfoViews(List<KeyValueLabelBean> stockBaseInfoBeanList) {
        //开始添加，itemview，顶部需要间距
        totalHeight += DensityUtils.dip2px(context, 20f);
        for (int i = 0; i < stockBaseInfoBeanList.size(); i++) {
            KeyValueLabelBean itemBean = stockBaseInfoBeanList.get(i);
            KeyValueTextView itemView = new KeyValueTextView(context);
            itemView.setKeyStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
            itemView.setValueStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
            itemView.setKeyValue(itemBean.getLable(), itemBean.getValue());
            itemView.setColonVisible(false);
            contentLayout.addView(itemView);
            // Each row gets its own listener instance holding this fragment, attached after the
            // row has been added to the layout.
            itemView.setOnMeasureDoneListener(new ETFBaseInfoMeasureListener(this));
        }
    }

    private void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_etf_base_info_content);
        statusView = new LoadingHelper(context, contentLayout);
        showBaseInfo(baseInfoList);
    }

    /**
     * 设置Etf基本信息
     */
    public void setBaseInfo(USStockDetailBaseInfoBean info) {
        // Stored first so that initViews can render it if the view is created later; it is
        // rendered now only when the layout already exists.
        this.baseInfoList = info.data;
        if (contentLayout != null) {
            showBaseInfo(baseInfoList);
        }
    }

    /**
     * Returns totalHeight unless it equals exactly the 20f dip top spacing, in which case the
     * caller's height is used. For example, when a list has just been shown and totalHeight still
     * holds only that spacing, the passed-in height is returned.
     */
    public int resolveHeight(int height) {
        if (totalHeight != DensityUtils.dip2px(context, 20f)) {
            return totalHeight;
        } else {
            return height;
        }
    }

    public LoadingHelper getStatusView() {
        return statusView;
    }
}
