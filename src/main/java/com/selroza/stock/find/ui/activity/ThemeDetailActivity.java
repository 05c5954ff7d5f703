/*
 * Loads one theme's detail by the id taken from the page parameter, then hands the theme and its
 * stock list to the adapter; an empty-state view can trigger a reload. The share icon builds share
 * parameters from three sources: the loaded theme, a share URL fetched from the common config, and
 * text set through setShareContent. It does nothing until both the theme and that URL are present.
 */
package com.selroza.stock.find.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.ThemeDetailAdapter;
import com.selroza.stock.find.api.ThemeDetailRequest;
import com.selroza.stock.find.bean.ThemeBean;
import com.selroza.stock.find.bean.ThemeDetailBean;

import java.util.HashMap;

/**
 * 题材详情页面
 */
@Route(path = "/jdRouterGroupStock/tc")
public class ThemeDetailActivity extends BaseActivity implements EmptyView2.ReloadListener {

    private RecyclerView recyclerView;
    private ThemeDetailRequest detailTask;
    private ThemeDetailAdapter adapter;
    private EmptyView2 stateView;

    //题材ID
    private String themeId;
    //题材详情对象
    private ThemeBean theme;
    /**
     * Starts empty, so sharing before setShareContent is called sends empty content.
     */
    private StringBuilder shareContent = new StringBuilder();
    /**
     * Set from the config response; share() needs it to be non-empty.
     */
    private String shareUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        skipArgs = "题材详情";

        parseSkipParam();
        initViews();
        openGoNavPage();
        loadData();
        //初始化分享链接
        ConfigManager.getInstance().requestConfig(this, "shareInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                // Returns true only when a non-empty share URL was stored; any missing level of
                // the config leaves shareUrl unset and returns false.
                if (configBean != null && configBean.data != null && configBean.data.url != null) {
                    shareUrl = configBean.data.url.tcfx;
                    if (!StringUtils.isEmpty(shareUrl)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // themeId is taken only from a non-empty page parameter; otherwise it stays null and is
        // passed as such to the detail request.
        if (!StringUtils.isEmpty(pageParam)) {
            themeId = pageParam;
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.theme_detail_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_share_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        }));

        recyclerView = (RecyclerView) findViewById(R.id.rv_theme_detail);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new ThemeDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        stateView = new EmptyView2(this, recyclerView);
        stateView.setOnReloadListener(this);
    }

    private void openGoNavPage() {
    }

    private void loadData() {
        loadDetail();
    }

    private void loadDetail() {
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.execCancel(true);
        }
        // true is passed as the loading flag for the first load and for reloads alike.
        detailTask = new ThemeDetailRequest(this, true, themeId) {
            @Override
            protected void onExecSuccess(ThemeDetailBean result) {
                showDetail(result);
            }

            // Failures get no handling here beyond what the request does itself with the attached
            // state view.
            @Override
            protected void onExecFault(String errMsg) {
            }

            protected void showDetail(ThemeDetailBean bean) {
                if (bean != null && bean.data != null) {
                    theme = bean.data;
                    // The theme is kept for sharing, and the adapter receives it along with the
                    // response's systime.
                    adapter.setTheme(bean.data, bean.systime);
                    adapter.refresh(bean.data.affairStocks);
                }
            }
        };
        detailTask.setEmptyView(stateView);
        detailTask.exec();
    }

    /**
     * 设置分享内容
     *
     * @param title
     * @param lastContent
     */
    public void setShareContent(String title, String lastContent) {
        // A new builder replaces the old text, so the content is exactly title followed by
        // lastContent.
        shareContent = new StringBuilder();
        shareContent.append(title).append(lastContent);
    }

    private void share() {
        if (theme != null && !StringUtils.isEmpty(shareUrl)) {
            // The id is appended directly with no separator, so the configured URL must end where
            // the id belongs; with themeId 42 the link ends in 42.
            String url = shareUrl + themeId;
            String title = theme.name + "概念股";
            String content = this.shareContent.toString();
            // Debug builds send an empty image path instead of the icon URL.
            String imagePath = !AppConfig2.isDebug ? "http://images.example/share/theme_share_icon.png" : "";


            HashMap<String, String> shareParams = new HashMap<>();
            shareParams.put("share_title", title);
            shareParams.put("share_content", content);
            shareParams.put("share_image_uri", imagePath);
            shareParams.put("share_url", url);
            ShareManager.share(ThemeDetailActivity.this, shareParams);
        }
    }


    @Override
    public void reload(View v) {
        // Reload from the empty view repeats the detail request, cancelling any unfinished one
        // first.
        loadDetail();
    }
}
