/*
 * Turns a share request into a RouteFacade.openPage call. Both overloads read the title, content,
 * url and image uri from the parameter map under fixed keys and pass them on together with an
 * Activity. When the map is null, nothing happens.
 */
package com.selroza.stock.sdk.handler;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.share.inter.IShareHandler;

import java.util.HashMap;

public class ShareHandler implements IShareHandler {

    @Override
    public void share(Context context, HashMap<String, String> paramsMap) {
        // openPage needs an Activity, so this overload drops any other kind of context without
        // reporting it.
        if (!(context instanceof Activity)) return;
        if (null != paramsMap) {
            // HashMap.get returns null for an absent key, so a missing entry reaches openPage as a
            // null field rather than failing here.
            String title = paramsMap.get("share_title");
            String content = paramsMap.get("share_content");
            String url = paramsMap.get("share_url");
            String imageUrl = paramsMap.get("share_image_uri");

            RouteFacade.openPage((Activity) context, title, content, url, imageUrl);
        }
    }

    @Override
    public void share(Activity activity, HashMap<String, String> paramsMap, int registClient) {
        if (null != paramsMap) {
            String title = paramsMap.get("share_title");
            String content = paramsMap.get("share_content");
            String url = paramsMap.get("share_url");
            String imageUrl = paramsMap.get("share_image_uri");

            RouteFacade.openPage(activity, title, content, url, imageUrl);
        }
    }
}
