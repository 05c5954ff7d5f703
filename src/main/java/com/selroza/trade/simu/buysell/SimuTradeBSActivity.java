/*
 * Hosts a two-tab trading screen whose first page is a buy fragment and second a sell fragment,
 * swiped in a ViewPager and linked to a sliding tab strip. Callers start it through the static
 * launchers, which pass the side to open and an optional stock name and code as intent extras.
 * onCreate reads those extras and a bizType string. It builds both fragments, giving the stock
 * only to the side that was opened, and picks the title bar from bizType. A touch outside a
 * focused EditText hides the soft keyboard before the touch is dispatched.
 */
package com.selroza.trade.simu.buysell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.R;
import com.selroza.trade.expert.ExpertUtils;
import com.selroza.trade.frame.fragment.CommonTradeBuyFragment;
import com.selroza.trade.frame.fragment.CommonTradeSellFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimuTradeBSActivity extends BaseActivity {

    /**
     * Chooses the title bar variant and the rules page, and is passed to both fragments; saved in
     * the instance state so it survives recreation.
     */
    private String bizType;
    private ViewPager viewPager;

    /**
     * Opens with no stock chosen; the null name and code become empty strings in onCreate.
     */
    public static void launch(Context context, boolean isBuy) {
        SimuTradeBSActivity.launchWithStock(context, isBuy, null, null);
    }

    public static void launchWithStock(Context context, boolean isBuy, String stockName, String stockCode) {
        Intent intent = new Intent(context, SimuTradeBSActivity.class);
        intent.putExtra("is_buy", isBuy);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        // Needed so startActivity works when the context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transaction);
        pageName = "模拟交易买入卖出页";
        Intent intent = getIntent();
        // Saved state wins for bizType; the stock extras and is_buy are still read from the
        // intent, which an Activity keeps across recreation.
        if (savedInstanceState != null) {
            bizType = savedInstanceState.getString("bizType");
        } else {
            bizType = intent.getStringExtra("bizType");
        }
        String stockName = intent.getStringExtra("stockName");
        // Null or empty becomes "", so the fragment arguments never carry a null name or code.
        stockName = StringUtils.isEmpty(stockName) ? "" : stockName;
        String stockCode = intent.getStringExtra("stockCode");
        stockCode = StringUtils.isEmpty(stockCode) ? "" : stockCode;
        // With no is_buy extra the screen opens on the buy side.
        boolean isBuy = getIntent().getBooleanExtra("is_buy", true);
        initTitleBar();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With only two pages a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);
        Bundle simuArguments = new Bundle();
        simuArguments.putString("bizType", bizType);
        simuArguments.putString("stockName", stockName);
        simuArguments.putString("stockCode", stockCode);

        Bundle realArguments = new Bundle();
        realArguments.putString("bizType", bizType);
        // Only the fragment for the side that was opened gets the stock; e.g. with isBuy false the
        // sell fragment receives name and code and the buy fragment only bizType. viewPager must
        // already be assigned because its id forms the lookup tag.
        Fragment buyFrag = findOrCreateFragment(CommonTradeBuyFragment.class.getCanonicalName(), 0, isBuy ? simuArguments : realArguments);
        Fragment sellFrag = findOrCreateFragment(CommonTradeSellFragment.class.getCanonicalName(), 1, isBuy ? realArguments : simuArguments);
        List<Fragment> list = new ArrayList<>();
        list.add(buyFrag);
        list.add(sellFrag);
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.trade_bought));
        tabList.add(getString(R.string.trade_sold));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the buy page and 1 the sell page, matching the order of the list
                // passed to the adapter.
                if (position == 0) {
                    StatisticsUtils.trackEvent(SimuTradeBSActivity.this, "jdStock_8_201606203|30",//统计
                            "", "0", "", -1, "股票");
                } else {
                    StatisticsUtils.trackEvent(SimuTradeBSActivity.this, "jdStock_8_201606203|31",
                            "", "0", "", -1, "股票");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), list, tabList));
        viewPager.setCurrentItem(isBuy ? 0 : 1);
        CustomSlidingTab tabCategory = (CustomSlidingTab) findViewById(R.id.tabs);
        tabCategory.setShouldExpand(true);
        tabCategory.setViewPager(viewPager);
        // Keeps the tab strip's highlighted tab in step with the page chosen by setCurrentItem.
        tabCategory.selectTab(isBuy ? 0 : 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityLifecycleTracker.getInstance().onActivityStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityLifecycleTracker.getInstance().onActivityStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads store bizType, so it is restored whichever save path the system uses.
        outState.putString("bizType", bizType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("bizType", bizType);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The focused view is read before the event reaches any child, so it is the field that had
        // focus before this touch.
        View view = getCurrentFocus();
        if (isTouchOutsideEditText(view, ev)) {
            hideKeyboard(view.getWindowToken());
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds; null or non-EditText focus gives false. The checks are strict, so for a field
     * at left 100 with width 200, a touch at x 300 counts as outside.
     */
    private boolean isTouchOutsideEditText(View controlView, MotionEvent event) {
        if (controlView != null && controlView instanceof EditText) {
            int[] l = {0, 0};
            controlView.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + controlView.getHeight(),
                    right = left + controlView.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has no token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));

        // For bizType "8" the middle title is "调仓" when ExpertUtils returns a non-empty order id,
        // else "建仓", and no rules button is added.
        if ("8".equals(bizType)) {
            String orderId = ExpertUtils.getOrderId(this);
            if (!TextUtils.isEmpty(orderId)) {//调仓
                addTitleMiddle(new TitleBarTemplateText(this, "调仓",
                        getResources().getDimension(R.dimen.common_title_font_middle_size), (TitleBarTemplateText.TextClickListener) null));
            } else {//建仓
                addTitleMiddle(new TitleBarTemplateText(this, "建仓",
                        getResources().getDimension(R.dimen.common_title_font_middle_size), (TitleBarTemplateText.TextClickListener) null));
            }
        } else {
            addTitleRight(new TitleBarTemplateText(this, getResources().getString(R.string.trade_simu_rules), getResources().getDimension(R.dimen.font_size_level_16), new TitleBarTemplateText.TextClickListener() {
                @Override
                public void onClick3(View v) {
                    String rulesUrl;
                    // bizType "7" opens the training rules page; any other value opens the
                    // simulated-trading rules page.
                    if ("7".equals(bizType)) {
                        rulesUrl = ConfigHelper.getTrainingRulesUrl(SimuTradeBSActivity.this);
                    } else {
                        rulesUrl = ConfigHelper.getSimuRulesUrl(SimuTradeBSActivity.this);
                    }
                    Map<String, Object> wapParams = new HashMap<>();
                    wapParams.put("wapTitle", getResources().getString(R.string.trade_simu_rules));
                    wapParams.put("wapUrl", rulesUrl);
                    StockWapActivity.start(SimuTradeBSActivity.this, 0, wapParams);
                }
            }));
            View childLayout = LayoutInflater.from(this).inflate(R.layout.title_buy_sell_layout, null);
            TextView tvTitle = (TextView) childLayout.findViewById(R.id.title_tv);
            tvTitle.setText(R.string.trade_simu_title);
            TextView tvCompany = (TextView) childLayout.findViewById(R.id.company_tv);
            // The second title line shows the training label for bizType "7" and the
            // simulated-account label otherwise.
            tvCompany.setText("7".equals(bizType) ? R.string.trade_training : R.string.trade_simu_account);
            addTitleMiddle(childLayout);
        }
    }

    private Fragment findOrCreateFragment(String className, int tabType, Bundle arguments) {
        // Builds the tag FragmentPagerAdapter gives its fragments, "android:switcher:" plus
        // container id plus item id, the item id being the position by default. After recreation
        // the FragmentManager has already restored fragments under that tag, so they are reused
        // instead of duplicated. A reused fragment keeps its restored arguments, and the bundle
        // passed here only reaches new instances.
        String name = "android:switcher:" + viewPager.getId() + ":" + tabType;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
        return fragment == null ? Fragment.instantiate(this, className, arguments) : fragment;
    }

    /**
     * Serves fixed, prebuilt fragments and titles; FragmentPagerAdapter calls getItem only when no
     * fragment with the position's tag exists yet.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed like the fragments, so both lists must have the same order and
            // length.
            return titles.get(position);
        }
    }
}
