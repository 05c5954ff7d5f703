/*
 * Shows a one-line notice bar whose text cycles vertically through the titles of the ads in the
 * data array, with the first ad's image as its icon and a close button that hides the whole group.
 * fillElementGroup parses the array into advertBeen, builds the title list in the same order and
 * sets the click listener, so a scroll position maps straight back to an ad and to the matching
 * raw JSON item for tracking. initView must run first, because fillElementGroup writes into the
 * views that initView looks up.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.jump.AdJumpUtils;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.AdItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.frame.widget.VerticalScrollTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NoticeElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VerticalScrollTextView mTvNotice;
    private ImageView mIvNotice;
    private List<AdItemBean> advertBeen;

    public NoticeElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        // When PatchProxy reports support for this method's id through changeQuickRedirect, the
        // call is handed to accessDispatch and the body below is skipped; every method in this
        // file follows the same pattern with its own id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12838, new Class[0], Void.TYPE);
            return;
        }
        // Clearing first keeps a repeat call from stacking a second notice layout.
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.element_group_notice, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTvNotice = (VerticalScrollTextView) findViewById(R.id.tv_notice_content);
        mIvNotice = (ImageView) findViewById(R.id.iv_notice_icon);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_notice_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12836, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12836, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Hiding the group itself, not just the bar, takes it out of layout; nothing in
                // this class makes it visible again.
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void fillElementGroup(final JSONArray dataItemJO) {
        if (PatchProxy.isSupport(new Object[]{dataItemJO}, this, changeQuickRedirect, false, 12839, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataItemJO}, this, changeQuickRedirect, false, 12839, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        if (dataItemJO == null) {
            return;
        }
        List<AdItemBean> parsedList = JSONArray.parseArray(JSONArray.toJSONString(dataItemJO), AdItemBean.class);
        // A null or empty parse returns early, so the previous list, icon and text stay on screen.
        if (parsedList == null || parsedList.size() <= 0) {
            return;
        }
        advertBeen = parsedList;
        // Only the first ad supplies the icon; an empty URL leaves whatever image the view already
        // shows.
        String firstAdImgUrl = advertBeen.get(0).imageUrl;
        if (!StringUtils.isEmpty(firstAdImgUrl)) {
            ImageLoader.displayImage(firstAdImgUrl, mIvNotice);
        }

        ArrayList<String> textList = new ArrayList<>();
        // Titles are added in list order, so the pos given to onItemClick is also the ad's index
        // in advertBeen; a null webTitle is still added, which keeps the indexes aligned.
        for (int i = 0; i < advertBeen.size(); i++) {
            textList.add(advertBeen.get(i).webTitle);
        }

        mTvNotice.setTextList(textList);
        // Each title stays still for 3000 ms, and the change to the next one takes 300 ms.
        mTvNotice.setTextStillTime(3000L);
        mTvNotice.setAnimTime(300L);
        mTvNotice.setOnItemClickListener(new VerticalScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 12837, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 12837, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // advertBeen is read at click time and so holds the latest non-empty parsed list, while
                // dataItemJO is the array captured when this listener was set.
                AdJumpUtils.jump(context, advertBeen.get(pos));


                JSONObject jsonObject = dataItemJO.getJSONObject(pos);
                trackPoint(jsonObject, pos);
            }
        });
        // Scrolling starts only after the text list and listener are set; each fill sets a fresh
        // list and listener and calls startScroll again.
        mTvNotice.startScroll();
    }
}
