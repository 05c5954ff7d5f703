/*
 * Market tab page built on AbstractBasePageFragment. onCreate sets the simple layout flag and the
 * "marketplace" channel after the base setup. alignStatusLayout fills the title bar with the text
 * 市场 and a search icon. Each time the page becomes visible, it may ask the hosting
 * NavigationActivity to refresh its current tab.
 */
package com.selroza.stock.market.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jd.jr.stock.core.template.AbstractBasePageFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.NavigationActivity;

public class MarketPlaceFragment extends AbstractBasePageFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both settings come after super.onCreate, so the base class's own onCreate runs before
        // they are set.
        useSimpleLayout = true;
        setChannelId("marketplace");
    }

    public static MarketPlaceFragment newInstance() {
        return new MarketPlaceFragment();
    }

    @Override
    protected void alignStatusLayout() {
        super.alignStatusLayout();
        setTitleMiddleView(new TitleBarTemplateText(activity, "市场", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        // Tapping the icon routes to the "stock_search" path through Router.
        setTitleRightView(new TitleBarTemplateImage(activity, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().setPath(RouterPaths.create("stock_search")).go();
            }
        }));
        setTitleHideLine(false);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The tab refresh runs only when needRefresh is set and the host is NavigationActivity.
        // Other hosts skip it.
        if (needRefresh && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }
    }
}
