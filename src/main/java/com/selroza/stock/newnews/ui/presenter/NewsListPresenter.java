/*
 * Loads a paged news list and a banner list for a NewsListView. loadNewsList requests page pn of
 * size ps. A non-pull load stores the items in newsList and chains loadBanners, which shows
 * newsList with the banners, or with null banners when there are none or the request fails. A pull
 * load shows the items directly, without banners. getBannerImageUrls and getBannerTitles map a
 * banner list to parallel lists of image URLs and titles; requests subscribe on the io scheduler
 * with caching, and callbacks ignore a detached view.
 */
package com.selroza.stock.newnews.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newnews.bean.BannerBean;
import com.selroza.stock.newnews.bean.BannerBeanContainer;
import com.selroza.stock.newnews.bean.NewsBean;
import com.selroza.stock.newnews.bean.NewsBeanContainer;
import com.selroza.stock.newnews.bean.api.NewsServiceApi;
import com.selroza.stock.newnews.ui.view.NewsListView;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据加载
 */
public class NewsListPresenter extends MvpPresenter<NewsListView> {
    /**
     * 资讯列表
     */
    private List<NewsBean> newsList;
    /**
     * True only after a banner response with entries; cleared by an empty banner response and by
     * any page load that shows the empty state.
     */
    public boolean hasData = false;

    /**
     * 加载banner数据
     */
    private void loadBanners(final Context context, final boolean isFromPull, final boolean isRefreshed) {
        // Called only from loadNewsList after newsList is set, so the banner callbacks always have
        // items to show.
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, NewsServiceApi.class).setCache(true).execute(new ResponseCallback<BannerBeanContainer>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BannerBeanContainer response) {
                if (isViewAttached()) {
                    if (response.data != null && response.data.size() > 0) {
                        hasData = true;
                    } else {
                        hasData = false;
                    }
                    if (hasData) {
                        getView().showNews(newsList, response.data, isFromPull);
                    } else {
                        getView().showNews(newsList, null, isFromPull);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isViewAttached()) {
                    // A failed banner request still shows the stored news, just without banners.
                    getView().showNews(newsList, null, isFromPull);
                }
            }
        }, builder.getService().getNewsHeads().subscribeOn(Schedulers.io()));
    }

    /**
     * pn and ps are sent as strings under the keys "pn" and "ps"; for example, pn=2 and ps=20
     * become {"pn":"2","ps":"20"}.
     */
    public void loadNewsList(final Context context, final boolean isFromPull, final boolean isRefreshed, int pn, int ps) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("pn", Integer.toString(pn));
        map.put("ps", Integer.toString(ps));
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, NewsServiceApi.class).setCache(true).execute(new ResponseCallback<NewsBeanContainer>() {
            @Override
            public void onStart() {
                // Hides the progress indicator as soon as the request starts, not when it ends.
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }

            @Override
            public void onSuccess(NewsBeanContainer response) {
                if (isViewAttached()) {
                    if (response.data != null && response.data.result != null && response.data.result.size() > 0) {
                        if (!isFromPull) {
                            // The items are kept rather than shown; they reach the view only when
                            // the banner request completes, whether it succeeds or fails.
                            newsList = response.data.result;
                            loadBanners(context, false, false);
                        } else {
                            // Pull loads skip banners and are shown with true as the final flag.
                            getView().showNews(response.data.result, null, true);
                        }
                    } else {
                        // The empty state only appears when the view has no items, so earlier
                        // pages survive an empty next page; that page ends the list's load-more.
                        if (!getView().hasMoreData()) {
                            hasData = false;
                            getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无资讯哦!");
                        } else if (isFromPull) {
                            // A non-pull empty page while items are present changes nothing in the
                            // view.
                            getView().showNews(new ArrayList<NewsBean>(), null, true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isViewAttached()) {
                    // A failure over existing items keeps them and leaves hasData as it was.
                    if (!getView().hasMoreData()) {
                        hasData = false;
                        getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                    }
                }
            }
        }, builder.getService().getNewsList(map).subscribeOn(Schedulers.io()));
    }

    /**
     * Returns each banner's focusImgUrl in list order; null or empty input gives a new empty list,
     * never null.
     */
    public List<String> getBannerImageUrls(List<BannerBean> list) {
        List<String> result = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return result;
        }
        for (BannerBean bean : list) {
            result.add(bean.focusImgUrl);
        }
        return result;
    }

    /**
     * Uses the same order as getBannerImageUrls, so title i belongs to image i.
     */
    public List<String> getBannerTitles(List<BannerBean> list) {
        List<String> result = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return result;
        }
        for (BannerBean bean : list) {
            result.add(bean.title);
        }
        return result;
    }
}
