/*
 * Builds and runs a tabbed container: requestChannelData fetches a channel list, setupChannels
 * turns each non-null channel into a child fragment inside a CustomViewPager, and the header
 * navigation, pager, edit button and analytics are kept in step through the shared currentIndex. A
 * page whose channel code is "optional" gets a StockOptionalPageFragment, and the edit menu, touch
 * forwarding and stock-list lookup work only when that page is current. Results from the group and
 * edit activities started here come back through onActivityResult and flag the current optional
 * page.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.selroza.core.template.request.TemplateDataRequester;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.jd.jr.stock.core.template.bean.ChannelNavBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.BadgedView;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.frame.widget.HeaderNavigationView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.stock.selfselect.ui.activity.CreateGroupActivity;
import com.selroza.stock.selfselect.ui.activity.ManageGroupActivity;
import com.selroza.stock.selfselect.ui.activity.SelfNewSearchActivity;
import com.selroza.stock.selfselect.ui.activity.SelfSelectEditActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click listener for the message badge, search box and edit box, and its
 * own tab listener for headerNav, so onClick and onTabChanged take all title-bar input.
 */
public class StockOptionalContainerFragment extends BaseFragment implements View.OnClickListener, HeaderNavigationView.OnTabChangeListener {
    /**
     * Every method, including those of the anonymous classes, first checks this redirect through
     * PatchProxy. When PatchProxy reports support, the call goes through accessDispatch and the
     * rest of the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private HeaderNavigationView headerNav;
    public CustomViewPager viewPager;
    private RefreshHelper statusView;

    /**
     * Holds one entry per non-null channel, in channel order, and the same list is handed to
     * pagerAdapter, so a fragment's index here is its pager position. It stays empty until the
     * first successful channel response.
     */
    private List<BaseFragment> pageFragments; //缓存的Fragment
    /**
     * Holds the channel entries from the last setupChannels call. isOptionalChannel indexes it
     * with currentIndex.
     */
    private List<ChannelNavBean> channelNavs;
    private PageAdapter pagerAdapter;

    private BadgedView messageBadge;
    private LinearLayout searchContainer, editContainer;

    /**
     * Holds the last non-null response. onTabChanged reads it only to build analytics values.
     */
    private ChannelBean channelBean;

    /**
     * Holds the selected position. It is shared by pageFragments, channelNavs, headerNav and
     * viewPager, and onTabChanged updates it before moving the pager.
     */
    private int currentIndex = 0;

    /**
     * Holds the edit menu that is showing. showEditMenu rebuilds it only when there is none or the
     * previous one has closed, so taps do not stack dialogs.
     */
    private ActionDialog actionPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The routing here follows the same pattern as in every method below. It is keyed by the
        // numeric id, so the id has to stay unique.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12257, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12257, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Passing false as attachToRoot lets the fragment manager attach the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_template_self_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12258, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12258, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // initViews has to run before bindListeners, because the listeners are set on the views
        // that initViews looks up.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12259, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12260, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        // The badge is refreshed on every visit, so a change in login state or in the unread count
        // since the last visit shows up here.
        updateMessageBadge();
        // The channel request repeats on each visit only while lazyLoadEnabled is true.
        // handleChannelData clears the flag after the first non-null response, so later visits
        // reuse the pages already built.
        if (lazyLoadEnabled)
            requestChannelData();
        // Opens the page-duration span for the label. onPageSelected opens or closes it again when
        // the pager position changes.
        trackPageEvent(true);
    }

    public void updateMessageBadge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12261, new Class[0], Void.TYPE);
            return;
        }
        // Logged-out users always get an empty badge text, whatever count AttentionService holds.
        if (LoginHelperProvider.isLogin()) {
            int num = AttentionService.getInstance().getUnreadCount();
            // The count is capped for display: 150 shows "99+", 7 shows "7", and 0 or a negative
            // value shows an empty text.
            if (num > 99)
                messageBadge.setBadge(null, "99+");
            else if (num > 0)
                messageBadge.setBadge(null, "" + num);
            else
                messageBadge.setBadge(null, "");
        } else
            messageBadge.setBadge(null, "");
    }

    /**
     * 处理频道数据，创建对应的Fragment
     */
    private void setupChannels(ChannelBean channelBean) {
        if (PatchProxy.isSupport(new Object[]{channelBean}, this, changeQuickRedirect, false, 12262, new Class[]{ChannelBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelBean}, this, changeQuickRedirect, false, 12262, new Class[]{ChannelBean.class}, Void.TYPE);
            return;
        }
        // Pages are built once. After pageFragments holds any page, later responses return here
        // and leave the tabs and pager unchanged.
        if (pageFragments.size() > 0)
            return;
        // Every level of the response is checked, so a missing data, nav or children list, or an
        // empty one, returns without touching the views.
        if (channelBean == null || channelBean.data == null || channelBean.data.getNav() == null || channelBean.data.getNav().getChildrens() == null || channelBean.data.getNav().getChildrens().size() == 0)
            return;
        channelNavs = new ArrayList<ChannelNavBean>();
        channelNavs = channelBean.data.getNav().getChildrens();
        currentIndex = 0;
        // Null entries are skipped and add no page.
        for (ChannelNavBean bean : channelNavs) {
            if (bean != null) {
                // The channel code picks the page type: "optional" gets the dedicated
                // StockOptionalPageFragment, and any other code gets a StockTemplateFragment built
                // from that channel entry.
                if (bean.getChannelCode().equals("optional")) {
                    //自选市场页面
                    StockOptionalPageFragment optionalFragment = StockOptionalPageFragment.newInstance();
                    pageFragments.add(optionalFragment);
                } else {
                    StockTemplateFragment fragment = StockTemplateFragment.newInstance(bean);
                    pageFragments.add(fragment);
                }
            }
        }
        // The header tabs are fed the same list as the pages. Then the adapter is told about the
        // entries just added to its backing list, so the pager creates them.
        headerNav.setChannels(channelNavs);
        pagerAdapter.notifyDataSetChanged();
        // currentIndex was reset to 0 above, so the edit box shows only when the first channel is
        // "optional".
        editContainer.setVisibility(isOptionalChannel() ? View.VISIBLE : View.GONE);
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12263, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12263, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A custom title bar replaces the default one, drawn with no divider line and on a
        // transparent background.
        setTitleContent(View.inflate(activity, R.layout.template_main_titlebar, null));
        setTitleHideLine(true);
        setTitleLayoutColor(Color.TRANSPARENT);
        messageBadge = (BadgedView) view.findViewById(R.id.bv_template_main_title_bar);
        messageBadge.setMainImageAlignType(false);
        messageBadge.setMainImageDrawable(getResources().getDrawable(R.mipmap.ic_top_nav_message));
        // The badge starts with an empty text. updateMessageBadge fills it once the page becomes
        // visible.
        messageBadge.setBadge(null, "");
        headerNav = (HeaderNavigationView) view.findViewById(R.id.nav_template_main_title_bar);
        searchContainer = (LinearLayout) view.findViewById(R.id.ll_template_main_title_bar_search);
        // Both title-bar boxes start visible. setupChannels and onTabChanged later hide the edit
        // box for non-optional channels.
        searchContainer.setVisibility(View.VISIBLE);
        editContainer = (LinearLayout) view.findViewById(R.id.ll_template_main_title_bar_edit);
        editContainer.setVisibility(View.VISIBLE);
        viewPager = (CustomViewPager) view.findViewById(R.id.cvp_template_self_select);
        // ViewPager keeps up to five pages on each side of the current one alive, so switching
        // between the channel pages does not destroy and rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setScanScroll(false);
        // The list starts empty. The adapter shows no pages until setupChannels fills it and calls
        // notifyDataSetChanged.
        pageFragments = new ArrayList<>();
        pagerAdapter = new PageAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        // The helper is bound to the pager and is also passed into the template request. Its
        // reload button calls requestChannelData again, which is how a failed or empty load is
        // retried.
        statusView = new RefreshHelper(activity, viewPager);
        statusView.setRefreshListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12245, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12245, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                requestChannelData();
            }
        });
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12264, new Class[0], Void.TYPE);
            return;
        }
        searchContainer.setOnClickListener(this);
        editContainer.setOnClickListener(this);
        messageBadge.setOnClickListener(this);
        headerNav.setOnTabChangeListener(this);


        // Pager changes are turned into the same tab change that a header tap produces, so both
        // inputs end in onTabChanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12246, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12246, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Selecting position 0 opens the page-duration span again, and any other position
                // closes it. This pairs with the call in onUserVisible.
                trackPageEvent(position == 0);
                // This guard and the one in onTabChanged stop a loop. For a tap on tab 1 while at
                // 0, onTabChanged sets currentIndex to 1 and then calls setCurrentItem(1). That
                // fires onPageSelected(1), which sees 1 == currentIndex and stops.
                if (position != currentIndex)
                    onTabChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Uses the same label for the start and the end, so the statistics tool can pair the two calls
     * into one duration.
     */
    private void trackPageEvent(boolean open) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12265, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12265, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (open) {
            StatisticsUtils.trackPageStart(activity, "自选");
        } else {
            StatisticsUtils.trackPageEnd(activity, "自选");
        }
    }

    private void requestChannelData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12266, new Class[0], Void.TYPE);
            return;
        }
        // Success and failure both drive statusView. Success hides it or shows the empty state,
        // and failure shows the error with its code.
        final HttpCallback httpHandler = new HttpCallback() {
            @Override
            public void requestSuccess(Object object) {
                // The result object is cast straight to ChannelBean, so the requester must deliver
                // that type for this request.
                handleChannelData((ChannelBean) object);
            }

            public void handleChannelData(ChannelBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 12247, new Class[]{ChannelBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 12247, new Class[]{ChannelBean.class}, Void.TYPE);
                    return;
                }
                // A null result shows the no-data state and leaves lazyLoadEnabled set. The next
                // onUserVisible then requests again.
                if (bean != null) {
                    lazyLoadEnabled = false;
                    statusView.hideAll();
                    // The bean is stored even when setupChannels returns early because pages
                    // already exist, so the analytics in onTabChanged read the newest response.
                    channelBean = bean;
                    setupChannels(bean);
                } else
                    statusView.showNoData();
            }

            @Override
            public void requestFailed(String errCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{errCode, msg}, this, changeQuickRedirect, false, 12248, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, msg}, this, changeQuickRedirect, false, 12248, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // On failure the existing pages are left as they are, and only the error state
                // with its code is shown.
                statusView.showError(errCode);
            }
        };
        // Passes statusView along with the callback, so the requester can show its own loading
        // state on the same helper.
        TemplateDataRequester.getInstance().requestTemplateDataById(activity, false, 2, "optional_market", httpHandler, statusView);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12267, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12267, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each view id maps to one action. The search box opens directly, while the message badge
        // and the edit box first go through a login check.
        switch (v.getId()) {
            case R.id.bv_template_main_title_bar: {
                // The message center opens, and its event is recorded, only after a successful
                // login. A failed login does nothing.
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12249, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12249, new Class[0], Void.TYPE);
                            return;
                        }
                        AttentionService.getInstance().openMessageCenter(activity);
                        StatisticsUtils.trackEvent(activity, "jdStock_10_201609199|30", "", "0", "", -1, "");
                    }

                    @Override
                    public void onLoginFailed(String reason) {

                    }
                });
                break;
            }
            case R.id.ll_template_main_title_bar_search: {
                // Opens search with request code 9003. onActivityResult does not handle that code,
                // so no refresh is flagged when search returns.
                SelfNewSearchActivity.launchActivity(activity, 9003);
                break;
            }
            case R.id.ll_template_main_title_bar_edit: {
                // Records the event and opens the edit menu only after a successful login. A
                // failed login leaves the screen as it is.
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12250, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12250, new Class[0], Void.TYPE);
                            return;
                        }
                        StatisticsUtils.trackEvent(activity, "jdStock_10_201609199|32", "", "0", "", -1, "");
                        showEditMenu();
                    }

                    @Override
                    public void onLoginFailed(String reason) {

                    }
                });
                break;
            }
        }
    }

    @Override
    public void onTabChanged(int newIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newIndex)}, this, changeQuickRedirect, false, 12268, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newIndex)}, this, changeQuickRedirect, false, 12268, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Repeating the current index is ignored, which also ends the loop that setCurrentItem
        // would start through onPageSelected.
        if (newIndex == currentIndex)
            return;
        // The log call reads pageFragments.get(newIndex), so newIndex must be a valid page
        // position even when only logging.
        Log.i("dev", "change index(0=自选1=行情) " + newIndex + " class name " + pageFragments.get(newIndex).getClass().getSimpleName() + " fragments size " + pageFragments.size());
        // The index is updated before the header and pager move. This way onPageSelected, fired by
        // setCurrentItem, sees no change, and isOptionalChannel reads the new position.
        currentIndex = newIndex;
        // headerNav gets the page count together with the index, so it can redraw its tabs for the
        // new selection.
        headerNav.selectTab(pageFragments.size(), newIndex);
        viewPager.setCurrentItem(newIndex);
        editContainer.setVisibility(isOptionalChannel() ? View.VISIBLE : View.GONE);

        // Each link in the chain is null-checked, and any missing part gives an empty string
        // instead of an exception.
        String channelCode = channelBean != null && channelBean.data != null && channelBean.data.getNav() != null ? channelBean.data.getNav().getChannelCode() : "";
        // The title is taken from the page list only when it has an entry at newIndex. For
        // example, a page list of size 2 with newIndex 2 gives an empty ext_term.
        String ext_term = channelBean != null && channelBean.data != null && channelBean.data.getPage() != null && channelBean.data.getPage().size() > newIndex && channelBean.data.getPage().get(newIndex) != null && channelBean.data.getPage().get(newIndex).getNavigation() != null ? channelBean.data.getPage().get(newIndex).getNavigation().getTitle() : "";
        HashMap<String, String> map = new HashMap<>();
        map.put("channelCode", channelCode);
        map.put("ext_term", ext_term);
        // Sends the new position and both values with the tab-change event.
        StatisticsUtils.trackEventWithPosition(activity, "jdStock_12_201612023_3", newIndex, map);
    }

    public boolean isOptionalChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12269, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12269, new Class[0], Boolean.TYPE);
        }
        // Before channels load, either list is null or empty, so the answer is false and the edit
        // box stays hidden.
        if (pageFragments == null || pageFragments.size() <= 0 || channelNavs == null || channelNavs.size() <= 0)
            return false;
        // The index is shared with pageFragments, so the current channel is read from the same
        // slot as the current page.
        ChannelNavBean curBean = channelNavs.get(currentIndex);
        if (curBean != null) {
            return curBean.getChannelCode().equals("optional");
        }
        return false;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12270, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12270, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Touch events go only to the current page, and only when it is the optional page. Any
        // other page, or a list with no page at currentIndex, answers false, meaning not handled.
        if (pageFragments.size() > currentIndex && pageFragments.get(currentIndex) != null && pageFragments.get(currentIndex) instanceof StockOptionalPageFragment)
            return ((StockOptionalPageFragment) pageFragments.get(currentIndex)).handleTouchOutside(event);
        else
            return false;
    }

    public SelfStockListFragment getStockListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12271, new Class[0], SelfStockListFragment.class)) {
            return (SelfStockListFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12271, new Class[0], SelfStockListFragment.class);
        }
        // Returns the optional page's own current child, so callers get null whenever another
        // channel is selected or no pages exist yet.
        return pageFragments != null && pageFragments.size() > currentIndex && pageFragments.get(currentIndex) instanceof StockOptionalPageFragment ? ((StockOptionalPageFragment) pageFragments.get(currentIndex)).getCurrentFragment() : null;
    }

    private void showEditMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12272, new Class[0], Void.TYPE);
            return;
        }
        // A menu already showing blocks a second one. A closed or never-made menu is rebuilt from
        // scratch, so the group-count check below is run again each time.
        if (actionPopup == null || !actionPopup.isShowing()) {
            actionPopup = new ActionDialog(activity);
            // Each menu item closes the dialog first and then checks login again before starting
            // its activity.
            actionPopup.addItem("编辑本页股票", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12252, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12252, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    actionPopup.dismiss();
                    LoginHelper.checkLogin(activity, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12251, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12251, new Class[0], Void.TYPE);
                                return;
                            }
                            try {
                                Intent intent = new Intent(activity, SelfSelectEditActivity.class);
                                // Passes the group id of the current optional page to the editor.
                                // If the current page is another type, the cast throws and the
                                // catch below stops the editor from opening.
                                intent.putExtra("groupId", ((StockOptionalPageFragment) pageFragments.get(currentIndex)).getCurrentGroupId());
                                startActivityForResult(intent, 9065);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoginFailed(String reason) {

                        }
                    });
                }
            });
            // If the cast fails or getGroupCount throws, the exception is swallowed and the
            // group-editing item is simply left out. The other two items are still added.
            try {
                // 分组数大于1时才提供编辑分组入口
                if (((StockOptionalPageFragment) pageFragments.get(currentIndex)).getGroupCount() > 1) {
                    actionPopup.addItem("编辑分组", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12254, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12254, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            actionPopup.dismiss();
                            LoginHelper.checkLogin(activity, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12253, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12253, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    Intent intent = new Intent(activity, ManageGroupActivity.class);
                                    startActivityForResult(intent, 9062);
                                }

                                @Override
                                public void onLoginFailed(String reason) {

                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
            }
            // Creating a group is always offered, with request code 9063. The event is recorded
            // only after the activity has been started.
            actionPopup.addItem("新建分组", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12256, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12256, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    actionPopup.dismiss();
                    LoginHelper.checkLogin(activity, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12255, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12255, new Class[0], Void.TYPE);
                                return;
                            }
                            Intent intent = new Intent(activity, CreateGroupActivity.class);
                            startActivityForResult(intent, 9063);
                            StatisticsUtils.trackEvent(activity, "jdStock_10_201609199|33", "", "0", "", -1, "");
                        }

                        @Override
                        public void onLoginFailed(String reason) {

                        }
                    });
                }
            });
            // The dialog is shown only after all its items are added, so the group-editing item,
            // when included, sits between the other two.
            actionPopup.show();
        }
    }

    private void markNeedRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12273, new Class[0], Void.TYPE);
            return;
        }
        // Only the page at currentIndex is flagged, and only when it is an optional page. Other
        // pages keep their own lazyLoadEnabled as it was.
        if (pageFragments != null && pageFragments.size() > 0) {
            BaseFragment selectFragment = pageFragments.get(currentIndex);
            if (selectFragment instanceof StockOptionalPageFragment)
                ((StockOptionalPageFragment) selectFragment).lazyLoadEnabled = true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12274, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12274, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count, and only request codes 9062, 9063 and 9064 flag the
        // current page. Any other code, including the 9065 used by the stock editor, changes
        // nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9062:
                case 9063:
                case 9064:
                    markNeedRefresh();
                    break;
            }
        }
    }


}
