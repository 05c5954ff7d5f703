/*
 * View contract driven by the discussion presenter: list delivery with an append flag, and an
 * empty-state query.
 */
package com.selroza.stock.comment.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.talent.bean.CommunityInfo;

import java.util.List;

public interface DiscussView extends MvpView {

    void showCommunities(List<CommunityInfo> data, boolean append);

    boolean isEmptyShown();
}
