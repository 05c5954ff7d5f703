/*
 * Shows two swipeable pages under a custom title bar, a discussion list first and an article list
 * second, both built for the same value from UserInfoManager.getHornerName(). The left and right
 * tabs in the title bar only move the ViewPager. The page-change listener then repaints both tabs,
 * so the tab highlight always follows the visible page, whether it was reached by tapping or
 * swiping. The back arrow closes the screen with RESULT_CANCELED.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.FragmentListPagerAdapter;
import com.selroza.stock.personal.ui.fragment.ExpertDiscussionFragment;
import com.selroza.stock.personal.ui.fragment.ExpertLiveArticleListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
@Route(path = "/jdRouterGroupStock/my_nr_gdwz")
public class ArticleOptionActivity extends BaseActivity {
    /**
     * Page 0 is the discussion fragment and page 1 the article list. The tab click handlers and
     * onPageSelected hard-code these two indexes, so reordering the fragment list means updating
     * all three.
     */
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private FragmentListPagerAdapter pagerAdapter;
    private LinearLayout optionTab;
    private LinearLayout articleTab;
    private TextView optionTabText;
    private TextView articleTabText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews looks up the pager in the content layout, so setContentView must run before
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_article_option);
        initViews();
    }

    @Override
    protected void initSystemBar() {
        // Asks the base activity for a translucent status bar instead of the default system bar
        // setup.
        setTranslucentStatus(true);
    }

    public void initViews() {
        viewPager = findViewById(R.id.ahvp_personal_home_article);
        fragmentManager = getSupportFragmentManager();
        // The title bar is inflated with no parent and handed to addTitleContent. Every tab and
        // back view below is found through titleView, not through the activity's own findViewById.
        View titleView = View.inflate(this, R.layout.article_option_title_bar, null);
        addTitleContent(titleView);

        titleView.findViewById(R.id.lv_personal_opinion_article_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_CANCELED to whoever started this activity rather than calling a
                // plain finish.
                finishWithResult(Activity.RESULT_CANCELED);
            }
        });
        optionTab = titleView.findViewById(R.id.ll_personal_opinion_article_option);
        articleTab = titleView.findViewById(R.id.ll_personal_opinion_article_article);
        optionTabText = titleView.findViewById(R.id.tv_personal_opinion_article_option);
        articleTabText = titleView.findViewById(R.id.tv_personal_opinion_article_article);
        // Tapping a tab only changes the page. The visual highlight is applied in onPageSelected,
        // which the pager calls in response.
        optionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        articleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        // Arguments for ExpertDiscussionFragment.newInstance, all stored as strings. The same
        // getHornerName value fills both expertId and name, and it is also passed to the article
        // list fragment below.
        Map<String, Object> discussionMap = new HashMap<>();

        discussionMap.put("expertId", UserInfoManager.getInstance().getHornerName());
        discussionMap.put("type", "3");
        discussionMap.put("talkType", "1");
        discussionMap.put("pin", LoginUtils.getDecryptedPin());
        discussionMap.put("name", UserInfoManager.getInstance().getHornerName());
        discussionMap.put("stockArea", "CN");
        // List order fixes the page index: the discussion fragment becomes page 0 (left tab) and
        // the article list page 1 (right tab).
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ExpertDiscussionFragment.newInstance(discussionMap));
        fragmentList.add(ExpertLiveArticleListFragment.newInstance(UserInfoManager.getInstance().getHornerName()));
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the right tab. That is correct only
                // while the adapter holds exactly two fragments.
                if (position == 0) {
                    optionTab.setBackgroundResource(R.mipmap.ic_header_tab_left_pressed_bg);
                    optionTabText.setTextColor(Color.WHITE);
                    articleTab.setBackgroundResource(R.mipmap.ic_header_tab_right_normal_bg);
                    articleTabText.setTextColor(getResources().getColor(R.color.common_color_hint));
                } else {
                    articleTab.setBackgroundResource(R.mipmap.ic_header_tab_right_pressed_bg);
                    optionTab.setBackgroundResource(R.mipmap.ic_header_tab_left_normal_bg);
                    articleTabText.setTextColor(Color.WHITE);
                    optionTabText.setTextColor(getResources().getColor(R.color.common_color_hint));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager opens on page 0 without firing onPageSelected, so the left tab's selected look
        // is applied by hand here to match.
        optionTab.setBackgroundResource(R.mipmap.ic_header_tab_left_pressed_bg);
        optionTabText.setTextColor(Color.WHITE);
    }
}
