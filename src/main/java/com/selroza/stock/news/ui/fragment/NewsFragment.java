/*
 * Shows a tabbed news screen: a sliding tab strip over a ViewPager with one NewsListFragment page
 * per category fetched by NewsCategoryTask, plus a title bar whose background alpha follows the
 * pages' scrolling and a message button with an unread-count badge. Control runs from
 * onViewCreated (build views, attach listeners) to onUserVisible, which refreshes the badge and,
 * while lazyLoadEnabled is still true, fetches categories. A successful fetch calls
 * addCategoryPages, which rebuilds the pages, adapter and page listener. Returning from the
 * category editor forces a new fetch. Each method first asks PatchProxy.isSupport and, when it
 * answers true, hands the call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.selroza.stock.news.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.adapter.BasePagerAdapter;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.BadgedView;
import com.selroza.frame.widget.RefreshHelper;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.stock.news.adapter.NewsPagerAdapter;
import com.selroza.stock.news.task.NewsCategoryTask;
import com.selroza.stock.news.bean.NewsCategoryBean;
import com.selroza.stock.news.ui.activity.EditNewsCategoryActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the RefreshHelper.RefreshListener for the pager, so the helper's error view calls
 * back into reload.
 */
public class NewsFragment extends BaseFragment implements RefreshHelper.RefreshListener {
    /**
     * Passed to every PatchProxy call in this class; each anonymous listener declares its own
     * field of the same name, and that field is the one its calls pass.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView editCategoryView;
    private View titleLine;
    private ViewPager viewPager;
    private BasePagerAdapter pagerAdapter;
    /**
     * Despite its name, holds the last title alpha reported by a page through onAlphaChanged, not
     * a page index; onPageScrolled blends the title from this value.
     */
    private int currentPosition;
    private CustomSlidingTab tabs;
    /**
     * The fetch in flight, if any; fetchCategories cancels it before starting another so only the
     * newest result rebuilds the pages.
     */
    private NewsCategoryTask categoryTask;
    private BadgedView messageView;
    private RefreshHelper refreshHelper;
    /**
     * Kept so addCategoryPages can remove the previous listener before adding a new one; without
     * this each reload would stack another listener on the same ViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same dispatch guard opens every method below; when it answers true, none of the
        // method's own body runs.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10947, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10947, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews has to run before setListeners, since setListeners uses editCategoryView,
        // which initViews looks up.
        if (!PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 10948, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            super.onViewCreated(view, savedInstanceState);
            initViews(view);
            setListeners(view);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 10948, new Class[]{View.class, Bundle.class}, Void.TYPE);
    }

    @Override
    public void onStart() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10949, new Class[0], Void.TYPE)) {
            super.onStart();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10949, new Class[0], Void.TYPE);
        }
    }

    /**
     * Runs each time the fragment becomes visible to the user: the badge is always refreshed, but
     * categories load only until the first non-empty fetch clears lazyLoadEnabled.
     */
    @Override
    public void onUserVisible() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], Void.TYPE)) {
            super.onUserVisible();
            refreshMessageBadge();
            if (lazyLoadEnabled) {
                loadCategories();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], Void.TYPE);
        }
    }

    /**
     * Sets the message badge from AttentionService's unread count, and only for a logged-in user;
     * a logged-out user gets the empty badge.
     */
    public void refreshMessageBadge() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10951, new Class[0], Void.TYPE)) {
            if (LoginHelperProvider.isLogin()) {
                int messageCount = AttentionService.getInstance().getUnreadCount();
                // Caps the label: 150 shows "99+", 5 shows "5", and 0 or a negative count shows
                // the empty badge.
                if (messageCount > 99) {
                    messageView.setBadge(null, "99+");
                } else if (messageCount > 0) {
                    messageView.setBadge(null, messageCount + "");
                } else {
                    messageView.setBadge(null, "");
                }
            } else {
                messageView.setBadge(null, "");
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10951, new Class[0], Void.TYPE);
        }
    }

    private void initViews(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10952, new Class[]{View.class}, Void.TYPE)) {
            // The custom title view becomes the title content and starts fully transparent;
            // NewsListFragment pages then raise the alpha through onAlphaChanged.
            View titleView = LayoutInflater.from(activity).inflate(R.layout.news_fragment_title, null);
            setTitleLayoutColor(activity.getResources().getColor(R.color.title_bar_bg_begin_color));
            setTitleContent(titleView);
            setTitleAlpha(0);

            messageView = (BadgedView) view.findViewById(R.id.msg_layout);
            // The badge starts empty until refreshMessageBadge runs on the first onUserVisible.
            messageView.setMainImageAlignType(false);
            messageView.setMainImageDrawable(getResources().getDrawable(R.mipmap.ic_top_nav_message));
            messageView.setBadge(null, "");
            messageView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10938, new Class[]{View.class}, Void.TYPE)) {

                        // Opens the message center from the host activity and records a position
                        // event with -1 as its last argument.
                        AttentionService.getInstance().openMessageCenter(activity);

                        StatisticsUtils.trackPositionEvent(activity, "jdStock_10_201609199|30", -1);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10938, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });

            tabs = (CustomSlidingTab) view.findViewById(R.id.cs_news_list);
            editCategoryView = (ImageView) view.findViewById(R.id.iv_edit_category);
            titleLine = view.findViewById(R.id.v_news_title_line);
            viewPager = (ViewPager) view.findViewById(R.id.vp_news_list);
            // RefreshHelper wraps the pager so it can switch between content, empty and error
            // views; this fragment is registered so an error view can trigger reload.
            refreshHelper = new RefreshHelper(activity, viewPager);
            refreshHelper.setRefreshListener(this);
        } else {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10952, new Class[]{View.class}, Void.TYPE);
        }
    }

    private void setListeners(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10953, new Class[]{View.class}, Void.TYPE)) {
            editCategoryView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10940, new Class[]{View.class}, Void.TYPE)) {

                        // The tap is recorded before the login check, so it is counted even when
                        // login then fails.
                        StatisticsUtils.trackEvent(activity, "inflist_fenlei_gl_num");

                        // The editor opens only from onLoginSuccess; onLoginFail does nothing, so
                        // the tap has no further effect.
                        LoginHelper.checkLogin(activity, new LoginCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLoginFail(String message) {
                            }

                            @Override
                            public void onLoginSuccess() {
                                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], Void.TYPE)) {
                                    openCategoryEditor();
                                } else {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], Void.TYPE);
                                }
                            }
                        });

                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10940, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10953, new Class[]{View.class}, Void.TYPE);
    }

    /**
     * The no-argument form always forces an update: it calls loadCategories(true), which passes
     * true into fetchCategories.
     */
    public void loadCategories() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10954, new Class[0], Void.TYPE)) {
            loadCategories(true);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10954, new Class[0], Void.TYPE);
        }
    }

    public void loadCategories(boolean forceUpdate) {
        // A boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false, with
        // Boolean.TYPE as its declared parameter type.
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10955, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            fetchCategories(forceUpdate);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10955, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    private void fetchCategories(boolean forceUpdate) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10957, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            // A task that is null or already FINISHED is left alone; a pending or running one is
            // cancelled through cancelLoad(true) before being replaced.
            if (!(categoryTask == null || categoryTask.getStatus() == AsyncTask.Status.FINISHED)) {
                categoryTask.cancelLoad(true);
            }
            // forceUpdate is handed to NewsCategoryTask unchanged; the callbacks below decide what
            // the fragment shows.
            categoryTask = new NewsCategoryTask(activity, forceUpdate) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(NewsCategoryBean result) {
                    if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10941, new Class[]{NewsCategoryBean.class}, Void.TYPE)) {
                        // The result can arrive after the fragment has been detached or its
                        // activity is gone; touching views then would fail, so the result is
                        // dropped.
                        if (NewsFragment.this.activity != null && NewsFragment.this.isAdded()) {
                            // A null bean, null data or an empty list shows the empty view and
                            // leaves lazyLoadEnabled true, so the next onUserVisible tries again.
                            if (result == null || result.data == null || result.data.isEmpty()) {
                                refreshHelper.showEmpty();
                                return;
                            }
                            // Clearing the flag stops onUserVisible from refetching once real
                            // categories are shown; later reloads come only from reload or the
                            // editor result.
                            NewsFragment.this.lazyLoadEnabled = false;
                            refreshHelper.showContent();
                            NewsFragment.this.addCategoryPages(result.data);
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10941, new Class[]{NewsCategoryBean.class}, Void.TYPE);
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    if (!PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 10942, new Class[]{String.class, String.class}, Void.TYPE)) {
                        // Only errMsg is shown; errCode is not used here.
                        refreshHelper.showError(errMsg);
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 10942, new Class[]{String.class, String.class}, Void.TYPE);
                }
            };
            // The task gets the same RefreshHelper that the callbacks above use, then load starts
            // it.
            categoryTask.setRefreshHelper(refreshHelper);
            categoryTask.load();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Byte.valueOf(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10957, new Class[]{Boolean.TYPE}, Void.TYPE);
    }

    /**
     * Builds one NewsListFragment per category, in list order, then replaces the adapter and page
     * listener and selects the first tab; each call discards the previous pages.
     */
    public void addCategoryPages(final ArrayList<NewsCategoryBean.DataBean> categories) {
        if (!PatchProxy.isSupport(new Object[]{categories}, this, changeQuickRedirect, false, 10958, new Class[]{ArrayList.class}, Void.TYPE)) {
            List<Fragment> pages = new ArrayList();
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                // Each page is keyed by its category's code; the first one, i == 0, is marked as
                // the home tab.
                NewsListFragment fragment = NewsListFragment.newInstance(categories.get(i).code);
                fragment.isHomeTab = i == 0;
                fragment.setTitleBarListener(new NewsListFragment.TitleBarListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAlphaChanged(int alpha) {
                        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(alpha)}, this, changeQuickRedirect, false, 10943, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            // Stores the page's alpha so onPageScrolled can blend from it, then
                            // applies it; setTitleAlpha clamps it to 0..255.
                            currentPosition = alpha;
                            setTitleAlpha(alpha);
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(alpha)}, this, changeQuickRedirect, false, 10943, new Class[]{Integer.TYPE}, Void.TYPE);
                    }

                    @Override
                    public void onTitleVisibleChanged(boolean visible) {
                        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10944, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                            // titleLine can still be null if a page reports before initViews has
                            // run, so the check prevents a null dereference.
                            if (titleLine != null) {
                                if (visible) {
                                    titleLine.setVisibility(View.VISIBLE);
                                } else {
                                    titleLine.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10944, new Class[]{Boolean.TYPE}, Void.TYPE);
                        }
                    }
                });
                pages.add(fragment);
            }

            // The adapter gets both the fragments and the category beans, indexed alike, so page i
            // and tab i refer to the same category.
            pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), pages, categories);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page alive off screen, so switching tabs
            // does not recreate a page's fragment or lose its loaded data.
            viewPager.setOffscreenPageLimit(size);
            // pages2 is a final alias so the anonymous listener below can capture this call's page
            // list.
            final List<Fragment> pages2 = pages;
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageSelected(int position) {
                    if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 10945, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        // Both lists are bounds-checked, so a position beyond either list is
                        // ignored rather than throwing.
                        if (categories != null && categories.size() > position) {
                            StatisticsUtils.trackEventParam(activity, "jdStock_8_201606203|74", "title", categories.get(position).name);
                            NewsListFragment fragment = null;
                            if (pages2.size() > position) {
                                fragment = (NewsListFragment) pages2.get(position);
                            }
                            if (fragment != null) {
                                // Pages load lazily: the first selection triggers loadData, and
                                // later selections skip it once dataLoaded is true; notifyTitleBar
                                // is called on every selection.
                                if (!fragment.dataLoaded) {
                                    fragment.loadData();
                                }
                                fragment.notifyTitleBar();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 10945, new Class[]{Integer.TYPE}, Void.TYPE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, 10946, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                        // Only the swipe between page 0 and page 1 blends the title; on any other
                        // position the alpha stays as it is.
                        if (position != 0) {
                            return;
                        }
                        // At a stored alpha of 242 or more the title is left unchanged while
                        // swiping.
                        if (currentPosition >= 242) {
                            return;
                        }
                        // Interpolates from the stored alpha toward 255 by the swipe offset: a
                        // stored 100 at offset 0.5 gives 100 + (155 * 0.5) = 177.
                        setTitleAlpha(currentPosition + ((int) ((((float) (255 - currentPosition)) * positionOffset) / 1.0f)));
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, 10946, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The tabs are bound only after the adapter is set, so they are built from the new
            // pages, and tab 0 is then selected explicitly.
            tabs.setViewPager(viewPager);
            tabs.setCurrentTab(0);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{categories}, this, changeQuickRedirect, false, 10958, new Class[]{ArrayList.class}, Void.TYPE);
    }

    /**
     * Clamps alpha to the 0..255 range Drawable.setAlpha takes, so 300 becomes 255 and -10 becomes
     * 0; a title layout without a background is left untouched.
     */
    private void setTitleAlpha(int alpha) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(alpha)}, this, changeQuickRedirect, false, 10959, new Class[]{Integer.TYPE}, Void.TYPE)) {
            int mAlpha = alpha;
            if (mAlpha > 255) {
                mAlpha = 255;
            }
            if (mAlpha < 0) {
                mAlpha = 0;
            }
            Drawable drawable = titleLayout.getBackground();
            if (drawable != null) {
                // mutate gives this drawable its own state, so changing its alpha does not also
                // change other views that share the same drawable resource.
                drawable.mutate().setAlpha(mAlpha);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(alpha)}, this, changeQuickRedirect, false, 10959, new Class[]{Integer.TYPE}, Void.TYPE);
    }

    /**
     * Called by RefreshHelper from its error view; it always makes a forced fetch through
     * loadCategories.
     */
    @Override
    public void reload(View errorView) {
        if (!PatchProxy.isSupport(new Object[]{errorView}, this, changeQuickRedirect, false, 10960, new Class[]{View.class}, Void.TYPE)) {
            loadCategories();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{errorView}, this, changeQuickRedirect, false, 10960, new Class[]{View.class}, Void.TYPE);
    }

    public void openCategoryEditor() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10961, new Class[0], Void.TYPE)) {
            // The editor is started only while the fragment is attached; it is started for result
            // with request code 9002, which onActivityResult answers with a forced fetch.
            if (getActivity() != null && isAdded()) {
                startActivityForResult(new Intent(activity, EditNewsCategoryActivity.class), 9002);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10961, new Class[0], Void.TYPE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 10962, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled result does nothing for either request code, so backing out of the
            // editor does not refetch.
            if (resultCode != Activity.RESULT_CANCELED) {
                switch (requestCode) {
                    // A non-cancelled result for request code 9001 opens the category editor.
                    case 9001:
                        openCategoryEditor();
                        return;
                    // When the editor returns, categories are fetched with forceUpdate true, which
                    // cancels any fetch still running and rebuilds the pages.
                    case 9002:
                        fetchCategories(true);
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 10962, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
    }
}
