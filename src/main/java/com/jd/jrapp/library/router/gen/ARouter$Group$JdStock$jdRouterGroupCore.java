/*
 * Puts three activity routes of the jdroutergroupcore group into the given map, each keyed by its
 * path.
 */
package com.jd.jrapp.library.router.gen;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.core.reader.FileDisplayActivity;
import com.jd.jr.stock.core.template.ModularPageActivity;

import java.util.Map;

/**
 * Route table for the "jdroutergroupcore" group: the screens whose @Route path starts with
 * /jdRouterGroupCore/, in the form of the jdRouterGroupStock table beside it.
 */
public class ARouter$Group$JdStock$jdRouterGroupCore implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each RouteMeta carries the lowercase path and group beside the class, no parameter map
        // (null), priority -1 and -2147483648 (Integer.MIN_VALUE) as extra. The map key keeps the
        // path's original mixed case.
        atlas.put("/jdRouterGroupCore/w", RouteMeta.build(RouteType.ACTIVITY, StockWapActivity.class, "/jdroutergroupcore/w", "jdroutergroupcore", null, -1, -2147483648));
        atlas.put("/jdRouterGroupCore/file_browse", RouteMeta.build(RouteType.ACTIVITY, FileDisplayActivity.class, "/jdroutergroupcore/file_browse", "jdroutergroupcore", null, -1, -2147483648));
        atlas.put("/jdRouterGroupCore/go_modular_page", RouteMeta.build(RouteType.ACTIVITY, ModularPageActivity.class, "/jdroutergroupcore/go_modular_page", "jdroutergroupcore", null, -1, -2147483648));
    }
}
