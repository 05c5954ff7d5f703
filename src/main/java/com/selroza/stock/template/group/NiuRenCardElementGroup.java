/*
 * Shows a horizontal, fixed-size card list built from the JSON array given to fillElementGroup,
 * and opens ExpertNewTopActivity when a card is tapped. initView builds the views and creates
 * mAdapter, and fillElementGroup parses the array into cardItemBeen and hands that list to
 * mAdapter, so initView has to run before any fill. The click listener reads cardItemBeen and the
 * inherited dataJson at the same position, so both must list the same items in the same order.
 */
package com.selroza.stock.template.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.stock.find.ui.activity.ExpertNewTopActivity;
import com.jd.jr.stock.core.template.adapter.NiuRenCardAdapter;
import com.selroza.stock.template.bean.ElementNiuRenCardItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NiuRenCardElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomRecyclerView recyclerView;
    private NiuRenCardAdapter mAdapter;
    private List<ElementNiuRenCardItemBean> cardItemBeen;

    public NiuRenCardElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView() {
        // When PatchProxy reports support for this method's id through changeQuickRedirect, the
        // call is handed to accessDispatch and the body below is skipped; every method in this
        // file follows the same pattern with its own id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12829, new Class[0], Void.TYPE);
            return;
        }
        // Clearing first means a repeat call replaces the inflated layout instead of stacking a
        // second copy.
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.element_group_niu_ren_card, null);
        addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_element_group_niu_ren);
        recyclerView.setHasFixedSize(true);
        //横向列表
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new NiuRenCardAdapter(context);

        mAdapter.setListener(new NiuRenCardAdapter.NiuRenCardClickListener() {
            @Override
            public void click(int pos) {
                if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 12828, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 12828, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // A tap before the first successful fill finds cardItemBeen null and does nothing;
                // afterwards pos indexes the parsed list, e.g. pos 2 sends the third bean's id as
                // "type".
                if (cardItemBeen == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", cardItemBeen.get(pos).getId());
                map.put("pos", 0);
                ExpertNewTopActivity.start(context, 0, map);

                // The tracking payload comes from dataJson rather than from the bean, taken at the
                // index of the tapped card.
                JSONObject jsonObject = dataJson.getJSONObject(pos);
                trackPoint(jsonObject, pos);
            }
        });
        recyclerView.setAdapter(mAdapter);

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray dataItemJO) {
        if (PatchProxy.isSupport(new Object[]{dataItemJO}, this, changeQuickRedirect, false, 12830, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataItemJO}, this, changeQuickRedirect, false, 12830, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        if (dataItemJO == null) {
            return;
        }
        // The array is serialized back to text so fastjson can rebuild it as a typed list; a null
        // result stops here and leaves the cards already shown in place.
        String jsonString = dataItemJO.toJSONString();
        cardItemBeen = JSONArray.parseArray(jsonString, ElementNiuRenCardItemBean.class);
        if (cardItemBeen == null) {
            return;
        }
        // The adapter gets the same list object that the click listener later indexes into.
        mAdapter.refresh(cardItemBeen);
    }
}
