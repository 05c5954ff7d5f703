/*
 * A template page fragment that hides its title layout once the base class has aligned the status
 * layout. newInstance stores the pageId, plus a cached PageBean when one is given, under the keys
 * TemplateContainerFragment also uses.
 */
package com.jd.jr.stock.core.template;

import android.os.Bundle;

import com.jd.jr.stock.core.template.bean.PageBean;

/**
 * @Description 显示页面模板
 */

public class TemplatePageFragment extends AbstractBasePageFragment {

    public static TemplatePageFragment newInstance(String pageId, PageBean pageBean) {
        TemplatePageFragment fragment = new TemplatePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageId", pageId);
        if (pageBean != null) {
            bundle.putSerializable("channelPageBean", pageBean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 隐藏标题栏
     */
    @Override
    protected void alignStatusLayout() {
        super.alignStatusLayout();
        hideTitleLayout();
    }

    /**
     * 设置页面ID
     * @param pageId
     */
    public void setPageId2(String pageId) {
        // The page id is passed to the inherited setChannelId.
        setChannelId(pageId);
    }

}
