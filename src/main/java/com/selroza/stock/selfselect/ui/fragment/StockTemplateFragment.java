/*
 * A template page container that receives its channel navigation bean as a fragment argument and,
 * once its view exists, hooks its pager. initPages lets its own pager swipe and adds a listener.
 * On each real page change, that listener records currentIndex, syncs the tab bar, and lets the
 * parent container's pager swipe only while the first page is shown.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selroza.core.template.TemplateContainerFragment;
import com.jd.jr.stock.core.template.bean.ChannelNavBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StockTemplateFragment extends TemplateContainerFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static StockTemplateFragment newInstance(ChannelNavBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true, 12296, new Class[]{ChannelNavBean.class}, StockTemplateFragment.class)) {
            return (StockTemplateFragment) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true, 12296, new Class[]{ChannelNavBean.class}, StockTemplateFragment.class);
        } else {
            StockTemplateFragment fragment = new StockTemplateFragment();
            Bundle data = new Bundle();
            // The bean is stored under the key "channelNavBean" for the superclass to read back
            // from the arguments.
            data.putSerializable("channelNavBean", bean);
            fragment.setArguments(data);
            return fragment;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12297, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12297, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // initPages uses the inherited viewPager and navigationBar, so it runs only after the
            // superclass view setup.
            initPages();
        }
    }

    public void initPages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12298, new Class[0], Void.TYPE);
        } else {
            // This fragment's own pager starts with swiping enabled.
            viewPager.setScanScroll(true);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12295, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12295, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // Repeated callbacks for the already-current page are ignored, so the tab
                        // bar and the parent pager are only touched on a real change.
                        if (position != currentIndex) {
                            currentIndex = position;
                            navigationBar.setSelectedTab(position);
                            StockOptionalContainerFragment container = null;
                            if (getParentFragment() instanceof StockOptionalContainerFragment) {
                                container = (StockOptionalContainerFragment) getParentFragment();
                            }
                            if (container != null) {
                                // The parent container's pager may be swiped only from the first
                                // page. Example: at position 0 it is enabled, and at position 1 or
                                // higher it is disabled.
                                if (position == 0) {
                                    container.viewPager.setScanScroll(true);
                                } else {
                                    container.viewPager.setScanScroll(false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
}
