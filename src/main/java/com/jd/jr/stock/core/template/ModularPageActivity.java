/*
 * A routed template page activity that uses the inherited pageName as its title and pageParam as
 * its page id.
 */
package com.jd.jr.stock.core.template;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/jdRouterGroupCore/go_modular_page")
public class ModularPageActivity extends TemplatePageActivity {

    @Override
    protected String getTitleText() {
        return pageName;
    }

    @Override
    protected String getPageId() {
        return pageParam;
    }
}
