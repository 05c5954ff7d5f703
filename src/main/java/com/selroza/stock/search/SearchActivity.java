/*
 * Runs the search screen. Text typed in the title bar switches between a default state that shows
 * the history fragment and a result state with five tabbed result fragments in a ViewPager. Each
 * text change or tab selection sends the stored keyword to the fragment of the selected tab. The
 * fragments skip a repeated keyword themselves unless the call is forced. SearchSelection is
 * initialised in onCreate, filled with followed stock codes on every resume (from the server when
 * logged in, otherwise from the local database) and released in onDestroy. Activity results and
 * follow changes are passed on to the matching fragments.
 */
package com.selroza.stock.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.SelfStockBeanContainer;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.search.util.SearchSelection;

/**
 * 搜索页
 */
@Route(path = "/jdRouterGroupStock/stock_search")
public class SearchActivity extends BaseActivity {
    /**
     * Titles by page index. They label the tabs and are also sent in tab click reports, so the
     * array needs one slot for each of the five pages added in initFragments.
     */
    private String[] tabTitles = new String[5];
    private ImageView searchIcon;
    private TextView cancelView;
    private EditText searchEdit;
    private ImageView cleanView;
    /**
     * Last non-empty text from the search box. It is not cleared when the box is emptied.
     */
    private String keyword;
    private LinearLayout tabContainer;
    private FrameLayout defaultContainer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private HistorySearchFragment historyFragment;
    private MultipleSearchFragment multipleFragment;
    private StockSearchFragment stockFragment;
    private FundSearchFragment fundFragment;
    private NewsSearchFragment newsFragment;
    private UserSearchFragment userFragment;

    /**
     * Vertical scroll distance per callback above which result lists close the keyboard (see
     * NewsSearchFragment). It is static so that fragments can read it without an instance.
     */
    protected static int scrollThreshold = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SearchSelection is set up before the views and fragments are built, because the
        // fragments read it.
        SearchSelection.init();
        setContentView(R.layout.activity_common_search);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so stock codes followed on another screen show up when the user
        // returns. Logged-in users get them from the server, others from the database.
        if (LoginUtils.hasPin()) {
            refreshSelfStocks();
        } else {
            SearchSelection.loadStockCodesFromDb();
        }
    }

    private void refreshSelfStocks() {
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        // Start and failure are ignored, which keeps the previous codes when the request fails. On
        // success the codes are stored only when data and seclist are present, and only the
        // stock-related fragments that are visible are redrawn.
        requestBuilder.createService(SearchActivity.this, SelfSelectServiceApi.class).execute(new ResponseCallback<SelfStockBeanContainer>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SelfStockBeanContainer container) {
                if (container.data != null && container.data.seclist != null) {
                    SearchSelection.setStockCodes(container.data.seclist);
                    if (multipleFragment != null && multipleFragment.isVisible()) {
                        multipleFragment.refreshAdapters();
                    }
                    if (stockFragment != null && stockFragment.isVisible()) {
                        stockFragment.refreshAdapter();
                    }
                    if (fundFragment != null && fundFragment.isVisible()) {
                        fundFragment.refreshAdapter();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }, requestBuilder.getService().queryStockOfGroupById("", "0", "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void initViews() {
        initTitleBar();
        defaultContainer = findViewById(R.id.fl_default_layout);
        tabContainer = findViewById(R.id.ll_tab_layout);
        tabLayout = findViewById(R.id.tl_tab);
        viewPager = findViewById(R.id.vp_result);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(1);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 5 covers all five pages, so each result fragment stays created with its list
        // and keyword while tabs are switched.
        viewPager.setOffscreenPageLimit(5);
        addHistoryFragment();
        initFragments();
        showDefaultState();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        if (multipleFragment != null && multipleFragment.isAdded()) {
                            multipleFragment.search(keyword, System.currentTimeMillis(), false);
                        }
                        break;
                    case 1:
                        if (stockFragment != null && stockFragment.isAdded()) {
                            stockFragment.searchStock(keyword, System.currentTimeMillis(), false);
                        }
                        break;
                    case 2:
                        if (fundFragment != null && fundFragment.isAdded()) {
                            fundFragment.search(keyword, System.currentTimeMillis(), false);
                        }
                        break;
                    case 3:
                        if (newsFragment != null && newsFragment.isAdded()) {
                            newsFragment.search(keyword, System.currentTimeMillis(), false);
                        }
                        break;
                    case 4:
                        if (userFragment != null && userFragment.isAdded()) {
                            userFragment.searchUser(keyword, System.currentTimeMillis(), false);
                        }
                        break;
                    default:
                        break;
                }
                // The click report uses the title at the selected index, so position must stay
                // within tabTitles.
                StatisticsBuilder.create()
                        .setMaterial("", tabTitles[position])
                        .reportClick(SearchActivity.this, "jdgp_basis_searchresult_tabclick");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addHistoryFragment() {
        // After the activity is recreated, the fragment manager may already hold a restored
        // history fragment in the container. Reusing it avoids adding a second copy.
        if (historyFragment == null) {
            // Reuse the copy the fragment manager restored after recreation, if there is one.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_default_layout);
            historyFragment = restored instanceof HistorySearchFragment
                    ? (HistorySearchFragment) restored : HistorySearchFragment.newInstance();
        }
        // commitAllowingStateLoss lets the add go through even after the state has been saved, at
        // the cost of possibly losing that transaction.
        if (!historyFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_default_layout, historyFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showDefaultState() {
        // Each result fragment is told to clear its list and stored keyword, so typing the same
        // text again starts a new search.
        if (multipleFragment != null) {
            multipleFragment.clearData();
        }
        if (stockFragment != null) {
            stockFragment.resetSearch();
        }
        if (fundFragment != null) {
            fundFragment.resetList();
        }
        if (userFragment != null) {
            userFragment.resetSearch();
        }
        if (newsFragment != null) {
            newsFragment.reset();
        }
        // The screen goes back to the first tab, the tab area is hidden and the history container
        // is shown.
        viewPager.setCurrentItem(0);
        tabContainer.setVisibility(View.GONE);
        defaultContainer.setVisibility(View.VISIBLE);
        if (historyFragment != null && historyFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(historyFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The result state is the opposite of showDefaultState: tabs are shown, history is hidden, and
     * no fragment data is touched.
     */
    private void showResultState() {
        tabContainer.setVisibility(View.VISIBLE);
        defaultContainer.setVisibility(View.GONE);
        if (historyFragment != null && historyFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(historyFragment).commitAllowingStateLoss();
        }
    }

    private void initTitleBar() {
        setTitleBarColor(ContextCompat.getColor(this, R.color.white));
        setTitleHideLine(true);
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.view_common_search, null);
        searchIcon = titleLayout.findViewById(R.id.iv_icon_search);
        searchEdit = titleLayout.findViewById(R.id.et_text);
        cancelView = titleLayout.findViewById(R.id.tv_cancel);
        cleanView = titleLayout.findViewById(R.id.iv_search_clean);
        addTitleContent(titleLayout);
        // Only afterTextChanged acts, and it runs on every edit, so each keystroke can trigger a
        // search on the selected tab.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty box switches to results and searches the tab that is currently
                // selected. An empty box returns to the default state and resets the fragments.
                String keyword = s.toString();
                if (!StringUtils.isEmpty(keyword)) {
                    showResultState();
                    SearchActivity.this.keyword = keyword;
                    switch (tabLayout.getSelectedTabPosition()) {
                        case 0:
                            if (multipleFragment != null) {
                                multipleFragment.search(SearchActivity.this.keyword, System.currentTimeMillis(), false);
                            }
                            break;
                        case 1:
                            if (stockFragment != null && stockFragment.isAdded()) {
                                stockFragment.searchStock(SearchActivity.this.keyword, System.currentTimeMillis(), false);
                            }
                            break;
                        case 2:
                            if (fundFragment != null && fundFragment.isAdded()) {
                                fundFragment.search(SearchActivity.this.keyword, System.currentTimeMillis(), false);
                            }
                            break;
                        case 3:
                            if (newsFragment != null && newsFragment.isAdded()) {
                                newsFragment.search(SearchActivity.this.keyword, System.currentTimeMillis(), false);
                            }
                            break;
                        case 4:
                            if (userFragment != null && userFragment.isAdded()) {
                                userFragment.searchUser(SearchActivity.this.keyword, System.currentTimeMillis(), false);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    showDefaultState();
                }
            }
        });
        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty value, which runs
                // showDefaultState.
                searchEdit.setText("");
                viewPager.setCurrentItem(0);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel click is reported after finish() is called. finish() does not end
                // this method, so the report still runs.
                finish();
                StatisticsBuilder.create()
                        .reportClick(SearchActivity.this, "jdgp_basis_searchdefault_cancelclick");
            }
        });
    }

    /**
     * The order in which fragments are added sets the page indexes 0 to 4 that the switch
     * statements and dispatchSearch depend on. The adapter is cleared first so that a second call
     * does not duplicate pages.
     */
    private void initFragments() {
        pagerAdapter.clear();
        multipleFragment = MultipleSearchFragment.newInstance();
        stockFragment = StockSearchFragment.newInstance();
        fundFragment = FundSearchFragment.newInstance();
        newsFragment = NewsSearchFragment.newInstance();
        userFragment = UserSearchFragment.newInstance();
        tabTitles[0] = "综合";
        tabTitles[1] = "股票";
        tabTitles[2] = "基金";
        tabTitles[3] = "资讯";
        tabTitles[4] = "用户";
        pagerAdapter.addFragment(multipleFragment, tabTitles[0]);
        pagerAdapter.addFragment(stockFragment, tabTitles[1]);
        pagerAdapter.addFragment(fundFragment, tabTitles[2]);
        pagerAdapter.addFragment(newsFragment, tabTitles[3]);
        pagerAdapter.addFragment(userFragment, tabTitles[4]);
        pagerAdapter.notifyDataSetChanged();
    }

    public void selectTab(int position) {
        // Switching happens without animation, and it fires onPageSelected, which searches the
        // chosen tab.
        viewPager.setCurrentItem(position, false);
    }

    public void hideKeyboard() {
        // The keyboard is hidden only when it is showing, through the search box's window.
        if (InputMethodUtils.isSoftInputShowing(this)) {
            InputMethodUtils.hideSoftInput(searchEdit);
        }
    }

    /**
     * contentType 1 sends the follow update to the user tab and 2 to the multiple tab. Any other
     * value is ignored.
     */
    public void dispatchSearch(int contentType, String typeId, boolean isFollow, String num) {
        if (1 == contentType) {
            userFragment.updateUserFans(contentType, typeId, isFollow, num);
        } else if (2 == contentType) {
            multipleFragment.updateUserFans(contentType, typeId, isFollow, num);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what SearchSelection.init set up, matching the call in onCreate.
        SearchSelection.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (multipleFragment != null) {
            multipleFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (userFragment != null) {
            userFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forces the current keyword to run again on the multiple, stock, fund and user fragments that
     * are added, even if they already show it.
     */
    protected void searchAgain() {
        if (multipleFragment != null && multipleFragment.isAdded()) {
            multipleFragment.search(keyword, System.currentTimeMillis(), true);
        }
        if (stockFragment != null && stockFragment.isAdded()) {
            stockFragment.searchStock(keyword, System.currentTimeMillis(), true);
        }
        if (fundFragment != null && fundFragment.isAdded()) {
            fundFragment.search(keyword, System.currentTimeMillis(), true);
        }
        if (userFragment != null && userFragment.isAdded()) {
            userFragment.searchUser(keyword, System.currentTimeMillis(), true);
        }
    }
}
