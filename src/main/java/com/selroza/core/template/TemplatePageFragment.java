/*
 * Creates a template page for the page id stored under "pageId" in its arguments; on initExtra it
 * hides the inherited title layout and sets the container background.
 */
package com.selroza.core.template;

import android.os.Bundle;

import com.selroza.core.R;

/**
 * 描述： 模板页面UI
 * <p/>
 */
public class TemplatePageFragment extends AbstractBasePageFragment {
    public static TemplatePageFragment newInstance(String pageId) {
        TemplatePageFragment fragment = new TemplatePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageId", pageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initExtra() {
        super.initExtra();
        this.hideTitleLayout();
        container.setBackgroundResource(R.color.bg_optional_channel);
    }
}
