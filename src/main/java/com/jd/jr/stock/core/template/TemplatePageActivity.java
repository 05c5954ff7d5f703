/*
 * An activity that hosts one TemplatePageFragment under a title bar. onCreate sets the layout,
 * builds the title bar, then adds the fragment into fl_main_layout. Subclasses shape the page only
 * through the protected hooks for the title, page id, search button and statistics page name.
 */
package com.jd.jr.stock.core.template;

import android.os.Bundle;
import android.view.View;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * @Description 模板页面
 */

public class TemplatePageActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_page);
        initTitleBar();
        addPageFragment();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
    }

    private void initTitleBar() {
        // The title text comes from getTitleText(), which is empty unless a subclass overrides
        // it.
        addTitleMiddle(new TitleBarTemplateText(this, getTitleText(), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        if (showSearchButton()) {
            // The search icon is added only when showSearchButton() is true, which is the default.
            // Tapping it opens the stock_search route and reports a click under
            // getStatisticsPageName().
            addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build(RouterPaths.create("stock_search")).navigate();

                    new StatisticsBuilder().reportClick(TemplatePageActivity.this, getStatisticsPageName());
                }
            }));
        }
    }


        /**
         * 添加页面Fragment
         */
    protected void addPageFragment() {
            // The fragment is built with the no-argument constructor, so it has no arguments
            // Bundle and gets its page id only through setPageId2.
            TemplatePageFragment pageFragment = new TemplatePageFragment();
            // The page id comes from getPageId(), empty by default.
            pageFragment.setPageId2(getPageId());
            // The fragment is not on the back stack, so the first back press closes the activity.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_layout, pageFragment).commitAllowingStateLoss();
    }


    /**
     * These defaults are meant for subclasses to override; ModularPageActivity overrides the title
     * and page id hooks.
     */
    protected String getTitleText() {
        return "";
    }

    protected String getPageId() {
        return "";
    }

    /**
     * 是否显示搜索按钮
     * @return
     */
    protected boolean showSearchButton() {
        return true;
    }

    protected String getStatisticsPageName() {
        return "";
    }

}
