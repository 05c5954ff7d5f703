/*
 * Lets the user pick up to ten indicators from five fixed category tabs and hands the picks back
 * to the caller. The caller's current picks arrive through the intent and seed the shared
 * selectedIndexes list. Each tab's fragment reports toggles through a listener that updates that
 * list and enforces the cap. A search screen opened with request code 9002 can also return picks,
 * which are merged the same way and pushed to every tab. The left title button starts as cancel
 * and becomes complete after the first toggle; pressing it then with a non-empty list runs
 * IndicatorThresholdRequest and finishes with its grouped result, otherwise the screen finishes as
 * cancelled.
 */
package com.selroza.stock.smartselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.adapter.SmartIndexAdapter2;
import com.selroza.stock.smartselect.adapter.SmartIndexPagerAdapter;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartIndexCategoryBean;
import com.selroza.stock.smartselect.request.IndicatorThresholdRequest;
import com.selroza.stock.smartselect.ui.fragment.SmartSelectIndexFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：智能选股指标界面
 */
public class SmartSelectIndexActivity extends BaseActivity {

    private SmartIndexPagerAdapter pagerAdapter;
    private CustomSlidingTab slidingTab;
    private ViewPager viewPager;
    private TitleBarTemplateText titleLeft;
    /**
     * Holds one fragment per category, in tab order; onActivityResult walks it to refresh every
     * page.
     */
    private List<SmartSelectIndexFragment> fragments = new ArrayList<>();
    /**
     * Tab shown once the pages are attached, read from the intent and 0 when the extra is absent.
     */
    private int initialPosition = 0;
    /**
     * Shared selection: seeded by readIntent, changed only through updateSelection, and handed to
     * the search screen and to the threshold request.
     */
    private ArrayList<SmartIndexBean> selectedIndexes = new ArrayList<>();
    /**
     * Cap read by isLimitReached: with 10 beans already held, an attempt to select an eleventh is
     * refused.
     */
    private int maxSelectCount = 10;
    /**
     * Kept so a new submission can cancel a request that has not finished yet.
     */
    private IndicatorThresholdRequest loadTask;

    /**
     * Returns the live list rather than a copy, so changes by a caller alter the activity's
     * selection.
     */
    public ArrayList<SmartIndexBean> getSelectedIndexes() {
        return selectedIndexes;
    }

    /**
     * Brings the list in line with the bean's isSelect flag: an unselected bean that is present is
     * removed, and a selected bean that is absent is added; otherwise nothing changes, so no
     * duplicates enter. Both contains and remove rely on SmartIndexBean equality. The first call
     * also switches the cancel caption to complete, even when the list itself does not change.
     */
    private void updateSelection(SmartIndexBean smartIndexBean) {
        if (smartIndexBean != null) {
            if (titleLeft != null && getString(R.string.cancel).equals(titleLeft.getBarTitle())) {
                updateBarTitle(getString(R.string.complete));
            }
            if (selectedIndexes == null) {
                selectedIndexes = new ArrayList<>();
            }
            if (!smartIndexBean.isSelect() && selectedIndexes.contains(smartIndexBean)) {
                selectedIndexes.remove(smartIndexBean);
            } else if (!selectedIndexes.contains(smartIndexBean) && smartIndexBean.isSelect()) {
                selectedIndexes.add(smartIndexBean);
            }
        }
    }

    /**
     * A requestCode of 0 uses startActivity, so no result comes back; any other code casts context
     * to Activity and needs one. The extra keys match those read in readIntent.
     */
    public static void start(Context context, int requestCode, ArrayList<SmartIndexBean> indexes, int categroyIndex) {
        Intent intent = new Intent(context, SmartSelectIndexActivity.class);
        intent.putExtra("INTENT_PUT_DATA_TAG", indexes);
        intent.putExtra("INTENT_PUT_DATA_INDEX", categroyIndex);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_select_index);
        skipArgs = "智能选股 添加指标界面";
        // readIntent must run before loadCategories, which uses initialPosition, and initViews
        // must run before it too, because setupFragments needs viewPager and slidingTab.
        readIntent();
        initViews();
        loadCategories();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null and leaves the selection empty.
            ArrayList<SmartIndexBean> indexes = (ArrayList<SmartIndexBean>) intent
                    .getSerializableExtra("INTENT_PUT_DATA_TAG");
            initialPosition = intent.getIntExtra("INTENT_PUT_DATA_INDEX", 0);
            if (indexes != null) {
                selectedIndexes.addAll(indexes);
            }
        }
    }

    private void initViews() {
        titleLeft = new TitleBarTemplateText(this, getResources().getString(R.string.cancel),
                getResources().getDimensionPixelSize(R.dimen.actionbar_title_text));
        titleLeft.setmListener(new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View v) {
                // Complete only appears after a toggle; if the user has since deselected
                // everything, the empty list leads to cancel instead of a submission.
                if (titleLeft != null && getString(R.string.complete).equals(titleLeft.getBarTitle()) && selectedIndexes != null
                        && !selectedIndexes.isEmpty()) {
                    submitSelection(selectedIndexes);
                } else {
                    finishWithResult(Activity.RESULT_CANCELED);
                }

            }
        });

        setTitleLeft(titleLeft);

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.add_indicator_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the current picks, and its result is handled under the
                // same 9002 code in onActivityResult.
                SearchIndexActivity.launch(SmartSelectIndexActivity.this, 9002, selectedIndexes);
            }
        }));

        slidingTab = (CustomSlidingTab) findViewById(R.id.cs_select_index_list);
        viewPager = (ViewPager) findViewById(R.id.vp_select_index_list);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Builds one fragment per category, each with a listener that reads and writes the same shared
     * selection.
     */
    public void setupFragments(ArrayList<SmartIndexCategoryBean> categoryList) {
        for (SmartIndexCategoryBean category : categoryList) {
            SmartSelectIndexFragment fragment = new SmartSelectIndexFragment();
            fragment.setCategory(category);
            fragment.setItemListener(new SmartIndexAdapter2.OnIndexSelectListener() {

                @Override
                public void onIndexSelected(SmartIndexBean bean) {
                    updateSelection(bean);
                }

                @Override
                public boolean isLimitReached(boolean isSelected) {
                    // Only selecting is blocked at the cap; deselecting is always allowed.
                    if (isSelected) {
                        return selectedIndexes != null && selectedIndexes.size() >= maxSelectCount;
                    } else {
                        return false;
                    }
                }
            });
            if (!fragments.contains(fragment)) {
                fragments.add(fragment);
            }
        }
        pagerAdapter = new SmartIndexPagerAdapter(getSupportFragmentManager(), this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the number of categories keeps every tab's fragment alive,
        // so refreshes from onActivityResult reach pages that are not on screen.
        viewPager.setOffscreenPageLimit(categoryList.size());
        slidingTab.setViewPager(viewPager);
        // Runs after setAdapter so the requested tab already exists.
        viewPager.setCurrentItem(initialPosition);
    }

    /**
     * Sends the selection through IndicatorThresholdRequest and finishes with the map that the
     * request collects.
     */
    public void submitSelection(ArrayList<SmartIndexBean> indexes) {
        // 按组返回的数据集中起来
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        loadTask = new IndicatorThresholdRequest(this, true, indexes) {

            @Override
            protected void onExecSuccess(Object result) {
                // The success object is not read; the result passed back is the map from the
                // request's getGroups.
                handleResult((SmartIndexBean) result);
            }

            protected void handleResult(SmartIndexBean bean) {
                returnResult(getGroups());
            }
        };
        loadTask.exec();
    }

    /**
     * Reuses the input extra key, but the value is now a map of bean lists keyed by string instead
     * of a flat list.
     */
    public void returnResult(HashMap<String, ArrayList<SmartIndexBean>> groups) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_PUT_DATA_TAG", groups);
        finishWithIntent(Activity.RESULT_OK, intent);
    }

    /**
     * The five categories are hard-coded, and list order is tab order, so an incoming index of 0
     * to 4 opens Financial through Event.
     */
    public void loadCategories() {
        ArrayList<SmartIndexCategoryBean> categoryList = new ArrayList<SmartIndexCategoryBean>();
        SmartIndexCategoryBean category = new SmartIndexCategoryBean();
        category.setName("财务指标");
        category.setCode("Financial");
        categoryList.add(category);

        SmartIndexCategoryBean category2 = new SmartIndexCategoryBean();
        category2.setName("估值指标");
        category2.setCode("Valuation");
        categoryList.add(category2);

        SmartIndexCategoryBean category3 = new SmartIndexCategoryBean();
        category3.setName("行情指标");
        category3.setCode("Quotation");
        categoryList.add(category3);

        SmartIndexCategoryBean category4 = new SmartIndexCategoryBean();
        category4.setName("技术指标");
        category4.setCode("Technic");
        categoryList.add(category4);

        SmartIndexCategoryBean category5 = new SmartIndexCategoryBean();
        category5.setName("公共事件");
        category5.setCode("Event");
        categoryList.add(category5);

        setupFragments(categoryList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled search leaves the selection unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 9002:
                    if (data != null && data.hasExtra("intentParam")) {
                        List<SmartIndexBean> indexBeanList = (List<SmartIndexBean>) data.getSerializableExtra("intentParam");
                        if (indexBeanList != null) {
                            for (SmartIndexBean bean : indexBeanList) {
                                // Each returned bean goes through the same add/remove rule as a
                                // tab toggle, so beans flagged unselected leave the list.
                                updateSelection(bean);
                            }

                            for (SmartSelectIndexFragment fragment : fragments) {
                                // Every fragment gets the whole returned list, not just the beans
                                // of its own category.
                                fragment.showIndexes(indexBeanList);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateBarTitle(String title) {
        if (titleLeft != null) {
            titleLeft.setBarTitle(title);
        }
    }
}
