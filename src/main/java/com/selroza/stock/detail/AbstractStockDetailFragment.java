/*
 * Base class for stock detail screens built as a fragment. onCreateView inflates the subclass's
 * layout, and onViewCreated then sets up the title bar, locates the required refresh_layout and
 * scroll_view widgets, and finally calls the subclass's initViews. The title bar gets a back
 * button, a two-line title view and a share button, and their listeners are constructed with this
 * fragment. share builds its text and URL from summaryBean, stockCode, shareCode and
 * decimalPlaces, which are left for subclasses to fill. finishWithResult hands the stock code and
 * attention state back to the host activity, and findOrCreateFragment looks up child fragments by
 * class name before creating new ones.
 */
package com.selroza.stock.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.share.ShareTask;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.model.Page;

import java.util.Date;

/**
 * 详情页基类：
 */
@Deprecated
  public abstract class AbstractStockDetailFragment extends BaseFragment implements TaskCallback {

    /**
     * Every subclass layout must contain this widget under the id refresh_layout, or
     * initRefreshAndScroll throws.
     */
    protected MySwipeRefreshLayout refreshLayout;
    protected CustomDetailScrollView scrollView;

    private TextView titleMainView;
    private TextView titleSubView;

    protected String stockCode;//当前的股票代码
    protected String shareCode;//分享链接中的code参数

    /**
     * Source of all share data. share refuses to run while this bean, its data, or the data's
     * code, current or name is null.
     */
    protected USStockDetailSummaryBean summaryBean;
    /**
     * Passed to FormatUtils as the number of decimal places for the price and the change in the
     * share text and URL.
     */
    protected int decimalPlaces = 2;

    public AbstractStockDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected abstract boolean isAttentioned();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the view hierarchy, so it runs here, after onCreateView has returned the
        // inflated layout.
        initView(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass returning 0 has no layout, and failing here gives a clear error instead of a
        // failure inside inflate.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("缺少资源ID");
        }
        // Inflated without a parent, so no layout params from the container are applied, and the
        // fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), null);
    }

    /**
     * 返回当前Fragment的布局ID
     */
    protected abstract int getLayoutId();

    /**
     * Order matters: the required widgets are checked before initViews runs, so subclasses can
     * rely on refreshLayout and scrollView being set.
     */
    private void initView(View view) {
        //初始化头部
        initTitleBar();

        //初始化SwipeRefreshLayout和CustomNestedScrollView
        initRefreshAndScroll(view);

        //初始化控件
        initViews(view);
    }

    /**
     * 初始化控件,需要子类实现
     */
    protected abstract void initViews(View view);

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        setupTitleBar();
    }

    /**
     * 初始化SwipeRefreshLayout和CustomNestedScrollView
     */
    private void initRefreshAndScroll(View view) {
        // Throws rather than continuing, so a layout with the wrong id fails on first display
        // instead of with a later NullPointerException.
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        //如果刷新布局为null，表示子类布局ID没有设置成refresh_layout
        if (refreshLayout == null) {
            throw new IllegalArgumentException("请将布局中 MySwipeRefreshLayout 的id设置成 refresh_layout");
        }
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        //scrollView
        scrollView = (CustomDetailScrollView) view.findViewById(R.id.scroll_view);
        //如果布局为null，表示子类布局ID没有设置成scroll_view
        if (scrollView == null) {
            throw new IllegalArgumentException("请将布局中 CustomNestedScrollView 的id设置成 scroll_view");
        }
    }

    /**********************************头部事件********************************/
    private void setupTitleBar() {
        //返回事件
        addTitleLeft(new TitleBarTemplateImage(activity, R.mipmap.ic_common_back, new BackClickListener(this)));
        //设置标题
        View view = View.inflate(activity, R.layout.stock_detail_title, null);
        titleMainView = (TextView) view.findViewById(R.id.tv_stock_detail_title_main);
        titleSubView = (TextView) view.findViewById(R.id.tv_stock_detail_title_sub);
        addTitleContent(view);

        //设置分享
        addTitleRight(new TitleBarTemplateImage(activity, R.mipmap.ic_stock_detail_share, new ShareClickListener(this)));
        //显示头部
        setTitleBarVisible(true);
    }

    /**
     * 分享
     */
    final void share() {
        // Every field the share text reads without a default is checked here. changeRange and
        // change are not checked, because an empty changeRange falls back to "0.00%" and change is
        // formatted with "--" as its fallback.
        if (summaryBean != null
                && summaryBean.data != null && summaryBean.data.code != null
                && summaryBean.data.current != null && summaryBean.data.name != null) {
            StringBuilder shareContent = new StringBuilder();
            shareContent.append("最新价:").append(FormatUtils.formatDecimal(summaryBean.data.current, decimalPlaces, "--")).append("\n")
                    .append("涨跌幅:").append(StringUtils2.isEmpty(summaryBean.data.changeRange) ? "0.00%" : summaryBean.data.changeRange).append("\n")
                    .append("涨跌额:").append(FormatUtils.formatChange(summaryBean.data.change, decimalPlaces, "--")).append("\n")
                    .append(FormatUtils.formatDate(new Date(summaryBean.systime), "yyyy-MM-dd HH:mm:ss"));
            // The base URL for the share link comes from DeviceUtils. An empty base aborts with
            // the same toast that missing data shows.
            String baseUrl = DeviceUtils.getShareUrl(activity);
            if (StringUtils2.isEmpty(baseUrl)) {
                ToastUtils.showToast(activity, "参数异常，分享失败");
            } else {
                // Produces base?code=<shareCode>&prize=<formatted current>&time=<systime>.
                baseUrl = baseUrl + "?code=" + shareCode +
                        "&prize=" + FormatUtils.formatDecimal(summaryBean.data.current, decimalPlaces, "--") +
                        "&time=" + summaryBean.systime;
                if (!TextUtils.isEmpty(baseUrl)) {
                    // The share title is the stock name, then a space, then stockCode.
                    ShareTask task = new ShareTask(activity, 1,
                            summaryBean.data.name + " " + stockCode, baseUrl, shareContent.toString());
                    task.share();
                }
            }
        } else {
            ToastUtils.showToast(activity, "参数异常，分享失败");
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Only the end of loading is reflected: loading true does nothing, and false stops the
        // refresh indicator once the layout exists.
        if (!loading && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sets the result on the host activity but does not finish it, so the activity still has to be
     * finished for the caller to receive the result.
     */
    final void finishWithResult() {
        Intent mIntent = new Intent();
        mIntent.putExtra("stockCode", stockCode);
        mIntent.putExtra("isAtt", isAttentioned());
        //设置返回数据
        activity.setResult(Activity.RESULT_OK, mIntent);
    }

    protected Fragment findOrCreateFragment(Page page) {
        String fragmentClass;
        Bundle bundle;
        // A null page yields null, and callers must handle that.
        if (page == null) {
            return null;
        } else {
            fragmentClass = page.className;
            bundle = page.args;
        }
        // Uses the class name as the tag. Only when no child fragment carries that tag is a new
        // instance created by reflection, with page.args as its arguments.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentClass);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass, bundle);
        }
        return fragment;
    }
}
