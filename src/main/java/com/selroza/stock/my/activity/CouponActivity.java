/*
 * Shows the user's coupons on three tabbed pages (unused, used and expired), and each page is a
 * CouponListFragment given a status code of "0", "1" or "2". initData selects the first page,
 * starts the count request and asks ConfigManager for the "couponConfig" entry. The count response
 * rewrites the shared tabTitles list through updateCounts and then calls refreshTabs. The config
 * callback stores the exchange URL that the title bar's right-hand button opens later. Switching
 * tabs and pressing the exchange button each report a click statistic.
 */
package com.selroza.stock.my.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractMultiPageActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.CouponNumBean;
import com.selroza.stock.my.fragment.CouponListFragment;
import com.selroza.stock.my.request.CouponCountRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的优惠券页面
 */
@Route(path = "/jdRouterGroupStock/coupon_plan")
public class CouponActivity extends AbstractMultiPageActivity {

    /**
     * Holds the most recent count request, so the next loadCouponNum call can cancel it while it
     * is still pending or running.
     */
    private CouponCountRequest numTask;
    /**
     * Stays null until the couponConfig callback supplies a URL, and while it is empty the
     * exchange button only reports its click.
     */
    private String couponExchangeUrl;
    /**
     * getTabTitles returns this same list object, and updateCounts later clears and refills it in
     * place before calling refreshTabs.
     */
    private List<String> tabTitles = new ArrayList();

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();

        Intent intent = getIntent();
        if (null != intent) {
            String param = intent.getStringExtra("key_skip_param");

            try {
                // A missing extra is parsed as an empty object, so optString returns empty strings
                // instead of throwing, and only malformed JSON reaches the catch.
                JSONObject paramObj = new JSONObject(param == null ? "{}" : param);
                String strTitle = paramObj.optString("t");
                String strPlanId = paramObj.optString("p");
            } catch (JSONException e) {
                LogUtils.error("JSONException", e.toString());
            }
        }
    }

    @Override
    protected void initData() {
        selectPage(0); // 初始化页面时为选中第一个页
        // The tabs show "(0)" counts until this request succeeds.
        loadCouponNum();

        //获取优惠券url
        ConfigManager.getInstance().requestConfig(this, "couponConfig", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean data) {
                // Every level of the config is checked because any of them may be absent, and in
                // that case the field keeps its previous value.
                if (data != null && data.data != null && data.data.url != null) {
                    couponExchangeUrl = data.data.url.coupon_exchange_url;
                }
                return false;
            }
        });
    }

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // The right-hand button reports its click, then opens the "coupon_exchange" route with the
        // configured URL as the param and "我的优惠券" as the title.
        addTitleRight(new TitleBarTemplateText(this, "券码兑换",
                getResources().getDimension(R.dimen.stock_title_bar_right_font_size),
                ContextCompat.getColor(this, R.color.stock_text_black), new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(CouponActivity.this,"jdgp_mine_coupon_changeclick");
                if (!StringUtils.isEmpty(couponExchangeUrl)) {
                    String skipParam = RouterBuilder.getInstance().newBuilder()
                            .path("coupon_exchange")
                            .param(couponExchangeUrl)
                            .title("我的优惠券")
                            .build();
                    Router.getInstance()
                            .route(RouterPaths.getPath("coupon_exchange"))
                            .withString("key_skip_param",skipParam)
                            .open();
                }
            }
        }));
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_coupon);
    }

    @Override
    protected List<String> getTabTitles() {
        // Each label starts at zero, and updateCounts replaces all three once the count request
        // returns.
        tabTitles.add("未使用(0)");
        tabTitles.add("已使用(0)");
        tabTitles.add("已过期(0)");
        return tabTitles;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        // Each argument is that page's status code, in the same order as the tab titles: "0"
        // unused, "1" used, "2" expired.
        list.add(CouponListFragment.newInstance("0"));
        list.add(CouponListFragment.newInstance("1"));
        list.add(CouponListFragment.newInstance("2"));
        return list;
    }

    /**
     * nums must not be null, which loadCouponNum's handleResult checks before calling. Labels are
     * rebuilt in tab order, for example notUsed "5", used "120" and expired "0" give 未使用(5),
     * 已使用(99+) and 已过期(0).
     */
    public void updateCounts(CouponNumBean.Num nums) {
        tabTitles.clear();
        tabTitles.add("未使用(" + formatCount(nums.notUsed) + ")");
        tabTitles.add("已使用(" + formatCount(nums.used) + ")");
        tabTitles.add("已过期(" + formatCount(nums.expired) + ")");
        refreshTabs();
    }

    /**
     * @return 小于等于0返回0，大于99返回99+，其他原样返回
     */
    private String formatCount(String notUsed) {
        // Only the parsed number is used to choose the case, and a value from 1 to 99 is returned
        // as its original text.
        int num = NumberUtils.parseInt(notUsed);

        if (num <= 0) {
            notUsed = "0";
        } else if (num > 99) {
            notUsed = "99+";
        }

        return notUsed;
    }


    public void initViews() {
        // A public entry point that reloads the tab counts through the same cancel-then-start path
        // as initData.
        loadCouponNum();
    }

    /**
     * 加载我的优惠券分类条目
     */
    public void loadCouponNum() {
        // Cancel an unfinished request first, because both initData and initViews start
        // one.
        if (null != numTask && numTask.getStatus() != AsyncTask.Status.FINISHED) {
            numTask.execCancel(true);
        }

        // The response arrives in onExecSuccess as an Object and is cast to CouponNumBean before
        // use.
        numTask = new CouponCountRequest(this) {
            @Override
            protected void onExecSuccess(Object result) {
                handleResult((CouponNumBean) result);
            }

            protected void handleResult(CouponNumBean result) {
                // A null response or a missing data field leaves the current tab labels unchanged.
                if (result != null && result.data != null) {
                    updateCounts(result.data);
                }
            }
        };
        numTask.exec();
    }

    @Override
    protected void onPageSelected2(int position) {
        super.onPageSelected2(position);
        // Positions follow the fragment order in getFragments: 0 is unused, 1 is used and 2 is
        // expired, and any other position reports nothing.
        if(position == 0){
            new StatisticsBuilder().reportClick(this,"jdgp_mine_coupon_viableclick");
        }else if(position == 1){
            new StatisticsBuilder().reportClick(this,"jdgp_mine_coupon_usedclick");
        }else if(position == 2){
            new StatisticsBuilder().reportClick(this,"jdgp_mine_coupon_overdueclick");
        }
    }
}
