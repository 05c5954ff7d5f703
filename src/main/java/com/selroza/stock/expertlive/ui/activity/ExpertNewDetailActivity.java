/*
 * Shows an expert's detail page: a ViewPager of fragments under a sliding tab strip that sits in
 * the title bar, with a tab set that depends on a type fetched for the expert id. onCreate reads
 * the launch extras, builds the title views and listeners, then starts ExpertTypeTask. Its success
 * or failure callback calls setupTabs, which creates ExpertPagerAdapter and moves to the tab
 * matching expertTabPosition. Share clicks, back presses and most activity results go to the
 * adapter's current fragment. A new intent, or an OK result for request 9047, rereads the extras
 * and reselects a tab.
 */
package com.selroza.stock.expertlive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jd.stock.R;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.stock.expertlive.task.ExpertTypeTask;
import com.selroza.stock.expertlive.bean.ExpertTypeBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertPagerAdapter;
import com.selroza.stock.expertlive.ui.fragment.ExpertBaseFragment;
import com.selroza.stock.expertlive.ui.fragment.ExpertEmptyLiveFragment;
import com.selroza.stock.expertlive.ui.fragment.ExpertLiveInteractListFragment;
import com.selroza.stock.expertlive.ui.fragment.ExpertSummaryFragment;
import com.selroza.stock.expertlive.ui.fragment.StrategistSummaryFragment;
import com.selroza.stock.plan.ui.fragment.ExpertPlanSummaryFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Title: ExpertNewDetailActivity
 * <p/>
 * Description:牛人组合页面
 */
public class ExpertNewDetailActivity extends BaseActivity {

    /**
     * Redirect hook checked by every guarded method in this class. When PatchProxy.isSupport
     * reports a method as redirected, its arguments go to PatchProxy.accessDispatch and the method
     * returns without running its own body. Nothing in this class assigns the field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Opens an expert's page: params "expertId" and, optionally, "expertTabPosition" (NiuDetailLauncher's positions) become the extras the page reads. */
    public static void start(Activity activity, int requestCode, java.util.Map<String, Object> params) {
        Intent intent = new Intent(activity, ExpertNewDetailActivity.class);
        // A missing expertId is stored as a null extra, and any other value is stored as its
        // string form. For example, Long 42 becomes "42", which matches the getStringExtra read in
        // readIntentExtras.
        intent.putExtra("expertId", params.get("expertId") == null ? null : String.valueOf(params.get("expertId")));
        // Only an Integer value is copied. For any other value the extra is absent and
        // readIntentExtras falls back to -1.
        if (params.get("expertTabPosition") instanceof Integer) {
            intent.putExtra("expertTabPosition", (Integer) params.get("expertTabPosition"));
        }
        // Started for a result with the caller's request code, so the caller's onActivityResult
        // gets that code when this page finishes.
        activity.startActivityForResult(intent, requestCode);
    }

    // 传入牛人id
    private String expertId;
    // 牛人页默认展示tab的位置
    private int expertTabPosition;

    // 背景图片
    private ImageView backgroundView;
    /**
     * Built once in initTitleView and reused by every loadBackgroundImage call.
     */
    private DisplayImageOptions backgroundOptions;
    // 分享按钮
    private ImageView shareButton;
    /**
     * Inflated from the title layout rather than the content layout, and bound to viewPager only
     * in setupTabs.
     */
    private CustomSlidingTab slidingTab;
    private ViewPager viewPager;
    // 返回按钮
    private ImageView backButton;

    /**
     * Null until the type request calls back and setupTabs runs. The share and tab listeners,
     * onActivityResult and exit all check it before use.
     */
    private ExpertPagerAdapter pagerAdapter;

    // 标签
    private String[] tabTitles;

    /**
     * Kept so that a later loadExpertType can cancel a request that has not yet finished.
     */
    private ExpertTypeTask expertTypeTask;

    /**
     * Index into tabTitles of the selected page. It is written to the saved state and reassigned
     * from expertTabPosition by readIntentExtras and setupTabs.
     */
    private int currentItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a redirect is installed for this method, the whole call is handed to it,
        // super.onCreate included. The same guard opens every method below, with its own arguments
        // and return type.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8715, new Class[]{Bundle.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8715, new Class[]{Bundle.class},
                    void.class);
            return;
        }
        // Read before super.onCreate. readIntentExtras, called further down, assigns currentItem
        // again from the extras.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("currentItem", currentItem);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_new_detail_activity_layout);
        // Extras must be read before loadData, since the type request is sent for
        // expertId.
        readIntentExtras();
        initTitleView();
        bindListeners();
        loadData();

        // Records a page-visit event keyed by expertId, after the type request has been started.
        StatisticsUtils.trackEvent(ExpertNewDetailActivity.this, "jdstock_niuren_zhuyefangwen", "sku_id",
                expertId);
    }

    /**
     * Loading the page only requests the expert type. The tabs and their fragments appear once
     * that request calls back.
     */
    private void loadData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8717, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8717, new Class[]{}, void.class);
            return;
        }
        loadExpertType();
    }

    /**
     * 请求牛人类型并据此设置Tab
     */
    private void loadExpertType() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8718, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8718, new Class[]{}, void.class);
            return;
        }
        // A request not yet FINISHED is cancelled before a new one is created, so expertTypeTask
        // holds a single live request.
        if (expertTypeTask != null && expertTypeTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertTypeTask.cancelTask(true);
        }
        // Both callbacks end in setupTabs, so the tabs are built whether the request succeeds or
        // fails.
        expertTypeTask = new ExpertTypeTask(this, expertId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ExpertTypeBean expertTypeBean) {
                if (PatchProxy.isSupport(new Object[]{expertTypeBean}, this, changeQuickRedirect, false, 8710, new Class[]{ExpertTypeBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{expertTypeBean}, this, changeQuickRedirect, false, 8710, new Class[]{ExpertTypeBean.class}, void.class);
                    return;
                }
                // A null bean, null data or empty type all fall back to "0". A non-empty unknown
                // type, such as "3", still reaches setupTabs, which maps it to "0" there.
                if (expertTypeBean != null && expertTypeBean.data != null && !StringUtils2.isEmpty(expertTypeBean.data.type)) {
                    setupTabs(expertTypeBean.data.type);
                } else {
                    setupTabs("0");// 默认展示牛人界面
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 8711, new Class[]{String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 8711, new Class[]{String.class}, void.class);
                    return;
                }
                setupTabs("0");// 默认展示牛人界面
            }
        };
        // Started only after both callbacks are defined on the new task.
        expertTypeTask.startTask();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (PatchProxy.isSupport(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, false, 8719, new Class[]{Bundle.class, PersistableBundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, false, 8719, new Class[]{Bundle.class, PersistableBundle.class}, void.class);
            return;
        }
        super.onSaveInstanceState(outState, outPersistentState);
        // Saved under "currentItem", the key that onCreate reads back.
        outState.putInt("currentItem", currentItem);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8720, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8720, new Class[]{}, void.class);
            return;
        }
        // Sharing is delegated to whichever fragment is current, and each fragment type is logged
        // with its own label.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8712, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8712, new Class[]{View.class}, void.class);
                    return;
                }
                // Before the tabs exist the adapter is null, and a click does nothing.
                if (pagerAdapter != null) {
                    ExpertBaseFragment fragment = pagerAdapter.getCurrentFragment();
                    if (fragment != null) {
                        if (fragment instanceof ExpertSummaryFragment) {
                            ExpertSummaryFragment expertSummaryFragment = (ExpertSummaryFragment) fragment;
                            expertSummaryFragment.share();
                            StatisticsUtils.trackEvent(ExpertNewDetailActivity.this, "dis_capdtlSea_num", "type", "牛人组合页面分享");
                        } else if (fragment instanceof StrategistSummaryFragment) {
                            StrategistSummaryFragment strategistSummaryFragment = (StrategistSummaryFragment) fragment;
                            strategistSummaryFragment.share();
                            StatisticsUtils.trackEvent(ExpertNewDetailActivity.this, "dis_capdtlSea_num", "type", "策略师页面分享");
                        } else if (fragment instanceof ExpertLiveInteractListFragment) {
                            ExpertLiveInteractListFragment expertLiveInteractListFragment = (ExpertLiveInteractListFragment) fragment;
                            expertLiveInteractListFragment.share();
                            StatisticsUtils.trackEvent(ExpertNewDetailActivity.this, "dis_capdtlSea_num", "type", "互动页面分享");
                        } else if (fragment instanceof ExpertEmptyLiveFragment) {
                            ExpertEmptyLiveFragment expertEmptyLiveFragment = (ExpertEmptyLiveFragment) fragment;
                            expertEmptyLiveFragment.share();
                            StatisticsUtils.trackEvent(ExpertNewDetailActivity.this, "dis_capdtlSea_num", "type", "直播分享");
                        } else if (fragment instanceof ExpertPlanSummaryFragment) {
                            // On the plan tab, the share goes to the adapter's page at index 0,
                            // cast to ExpertSummaryFragment. In the type "8" tab set, index 0 is
                            // the 牛人 tab.
                            if (pagerAdapter.getItem(0) != null) {
                                ((ExpertSummaryFragment) pagerAdapter.getItem(0)).share();
                            }
                            StatisticsUtils.trackEvent(ExpertNewDetailActivity.this, "dis_capdtlSea_num", "type", "牛人组合页面分享");
                        }
                    }
                }
            }
        });
        // The back arrow takes the same path as the hardware back key, through exit().
        backButton.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8713, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8713, new Class[]{View.class}, void.class);
                    return;
                }
                exit();
            }
        });
        // This listener only records analytics and does not change the page itself.
        slidingTab.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClick(int position, View view) {
                if (PatchProxy.isSupport(new Object[]{position, view}, this, changeQuickRedirect, false, 8714, new Class[]{Integer.TYPE, View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{position, view}, this, changeQuickRedirect, false, 8714, new Class[]{Integer.TYPE, View.class}, void.class);
                    return;
                }
                // Index 1 is logged only while the current fragment is an
                // ExpertPlanSummaryFragment. Index 2 is logged on every click, with expertId
                // attached.
                if (position == 1) {
                    if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null && pagerAdapter.getCurrentFragment() instanceof ExpertPlanSummaryFragment) {
                        StatisticsUtils.trackClickEvent(ExpertNewDetailActivity.this, "jdStock_10_201609199|38", "", "0", "", position, "牛人");
                    }
                } else if (position == 2) {
                    StatisticsUtils.trackClickEvent(ExpertNewDetailActivity.this, "dis_capdtlCmt_num", expertId, "0", "", position, "牛人");
                }
            }
        });
    }

    public void setShareButtonHidden(boolean isTranslucent) {
        // The boolean is passed to the redirect as Byte 1 or 0, while the declared parameter type
        // stays boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(isTranslucent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8721, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTranslucent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8721, new Class[]{boolean.class}, void.class);
            return;
        }
        // The share button is hidden for true and shown otherwise.
        shareButton.setVisibility(isTranslucent ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8722, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8722, new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 9047 is treated as a new intent for this page. Any other result
        // goes to the current fragment, and is dropped if no adapter or fragment exists yet.
        if (resultCode == Activity.RESULT_OK && requestCode == 9047) {
            handleIntent(data);
        } else if (pagerAdapter != null) {
            ExpertBaseFragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 获取传入参数
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8723, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8723, new Class[]{}, void.class);
            return;
        }
        if (getIntent() != null) {
            expertId = getIntent().getStringExtra("expertId");
            // Defaults to -1 when the extra is absent. -1 matches none of the pageName cases
            // below, so pageName keeps its previous value.
            expertTabPosition = getIntent().getIntExtra("expertTabPosition", -1);
            // On the first call tabTitles is still null, so this yields 0, and setupTabs
            // recomputes it once the titles are known. From handleIntent, the titles already exist
            // and the real index is found.
            currentItem = findTabIndex(expertTabPosition);
            // The inherited pageName is chosen from the requested position. Positions 0 to 5 each
            // have their own label.
            if (expertTabPosition == 0) {
                pageName = "牛人详情";
            } else if (expertTabPosition == 3) {
                pageName = "牛人直播";
            } else if (expertTabPosition == 4) {
                pageName = "牛人互动";
            } else if (expertTabPosition == 2) {
                pageName = "策略";
            } else if (expertTabPosition == 1) {
                pageName = "策略师";
            } else if (expertTabPosition == 5) {
                pageName = "计划";
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8724, new Class[]{Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8724, new Class[]{Intent.class}, void.class);
            return;
        }
        super.onNewIntent(intent);
        // The extras of the new intent replace the current ones, and the page jumps to the tab
        // they request.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8725, new Class[]{Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8725, new Class[]{Intent.class}, void.class);
            return;
        }
        // Any exception thrown by these steps is caught and ignored.
        try {
            // setIntent runs first so that readIntentExtras reads the new extras rather than those
            // from the launch.
            setIntent(intent);
            readIntentExtras();
            // Only the selected tab changes here; the adapter and tab set built by setupTabs stay
            // as they were.
            selectTab(currentItem);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化标题栏布局
     */
    private void initTitleView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8726, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8726, new Class[]{}, void.class);
            return;
        }
        // Inflated without a parent view; addTitleContent then places it in the base title bar.
        View titleView = LayoutInflater.from(this).inflate(R.layout.expert_new_detail_title_layout, null);

        slidingTab = (CustomSlidingTab) titleView.findViewById(R.id.cs_id);
        shareButton = (ImageView) titleView.findViewById(R.id.expert_live_detail_share);
        backButton = (ImageView) titleView.findViewById(R.id.iv_back_id);

        addTitleContent(titleView);
        // The title bar starts fully transparent, with its divider line hidden.
        setTitleLineHidden(true);
        setTitleBarAlpha(0);

        // The pager and background come from the content layout set in onCreate, so this method
        // must run after setContentView.
        viewPager = (ViewPager) findViewById(R.id.cvp_id);
        backgroundView = (ImageView) findViewById(R.id.iv_bg_id);
        backgroundOptions = ImageHelper.buildRoundedOptions(R.color.transaction, 8);
    }

    /**
     * 加载背景图片
     * 
     * @param portrait 图片地址
     */
    public void loadBackgroundImage(String portrait) {
        if (PatchProxy.isSupport(new Object[]{portrait}, this, changeQuickRedirect, false, 8727, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{portrait}, this, changeQuickRedirect, false, 8727, new Class[]{String.class}, void.class);
            return;
        }
        // The image loads with the shared rounded options into the view found in initTitleView.
        ImageHelper.displayImageWithOptions(portrait, backgroundView, backgroundOptions);
    }

    /**
     * 设置不同的Tab
     * 
     * @param type 牛人类型
     */
    public void setupTabs(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8728, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8728, new Class[]{String.class}, void.class);
            return;
        }
        // Type "5" gives 牛人/直播/互动, "0" gives 牛人/策略/直播/互动, "6" gives 策略师/直播/互动, and "8" gives
        // 牛人/计划/直播/互动; any other type is shown as "0".
        if ("5".equals(type)) {
            tabTitles = new String[]{"牛人", "直播", "互动"};
        } else if ("0".equals(type)) {
            tabTitles = new String[]{"牛人", "策略", "直播", "互动"};
        } else if ("6".equals(type)) {
            tabTitles = new String[]{"策略师", "直播", "互动"};
        } else if ("8".equals(type)){
            tabTitles = new String[]{"牛人", "计划", "直播", "互动"};
        } else {
            type = "0";
            tabTitles = new String[]{"牛人", "策略", "直播", "互动"};
        }
        // Now that tabTitles is set, the requested position resolves to its real index. For
        // example, if the launcher's title for the position is "直播", type "5" gives index 1, type
        // "0" gives 2, and no match gives 0.
        currentItem = findTabIndex(expertTabPosition);
        // The adapter receives the resolved type, so an unknown type arrives here as "0". It also
        // receives currentItem as its starting page.
        pagerAdapter = new ExpertPagerAdapter(getSupportFragmentManager(), currentItem, expertId, type, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so every page's fragment stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setCurrentItem(currentItem);
        // The strip is given the adapter's own page listener, then bound to the pager and moved to
        // currentItem, so the tab strip and pager agree on the starting page.
        slidingTab.setOnPageChangeListener(pagerAdapter.pageChangeListener);
        slidingTab.setViewPager(viewPager);
        slidingTab.setCurrentTab(currentItem);
    }

    /**
     * 默认选中某个Tab
     */
    private void selectTab(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 8729, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 8729, new Class[]{int.class}, void.class);
            return;
        }
        // Picking the page that is already current calls the adapter's onPageSelected directly.
        // ViewPager.setCurrentItem on the same index fires no page change, so without this the
        // page would not refresh.
        if (pagerAdapter.getCurrentPosition() == index) {// 已是当前页时刷新
            pagerAdapter.pageChangeListener.onPageSelected(index);
        } else if (viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index);
            slidingTab.setCurrentTab(index);
        }
    }

    /**
     * 根据Tab位置找到tab的下标
     */
    public int findTabIndex(int tabPosition) {
        if (PatchProxy.isSupport(new Object[]{tabPosition}, this, changeQuickRedirect, false, 8716, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{tabPosition}, this, changeQuickRedirect, false, 8716, new Class[]{int.class}, int.class);
        }
        // Falls back to 0, the first tab, when tabTitles is null or no title matches.
        int index = 0;
        if (tabTitles != null) {
            for (int i = 0; i < tabTitles.length; i++) {
                // Matching is by title text: the launcher's title for the position is looked up in
                // the current tab set. Because of this, one position can give different indexes
                // for different expert types.
                if (tabTitles[i].equals(NiuDetailLauncher.getTabTitle(tabPosition))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8730, new Class[]{int.class, KeyEvent.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8730, new Class[]{int.class, KeyEvent.class}, boolean.class);
        }
        // The back key is consumed here and routed through exit, so the current fragment can
        // intercept it first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exit() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8731, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8731, new Class[]{}, void.class);
            return;
        }
        if (pagerAdapter != null) {
            ExpertBaseFragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                // A fragment returning true from handleBackPressed consumes the back action, and
                // the page stays open.
                if (fragment.handleBackPressed()) {
                    return;
                }
            }
        }
        // Reached when there is no adapter, no current fragment, or the fragment declines the back
        // action.
        super.exit();
    }
}
