/*
 * Shows a feedback card with two text lines whose texts come from the first object of the
 * response. Tapping the second line opens SuggestionKindPickerActivity and records a tracking
 * point from the first element of dataJson. The bottom more control has no action. initView has to
 * run before fillElementGroup, because filling writes to the two text views that initView looks
 * up.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.news.ui.activity.SuggestionKindPickerActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 意见反馈
 */
public class FeedbackElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shows the "t1_text" value; it has no click handler.
     */
    private TextView mTv11;
    /**
     * Shows the "b2_text" value and is the only tappable line.
     */
    private TextView mTv21;

    public FeedbackElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12795, new Class[0], Void.TYPE);
            return;
        }


        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_feedback, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTv11 = (TextView) findViewById(R.id.tv_feedback_11);
        mTv21 = (TextView) findViewById(R.id.tv_feedback_21);

        mTv21.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12794, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12794, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(context, SuggestionKindPickerActivity.class);
                context.startActivity(intent);

                // Passes -1 where the list-based groups pass the tapped row's position, since this
                // line is not a list row.
                JSONObject json = dataJson.getJSONObject(0);
                trackPoint(json, -1);
            }
        });

        //无更多按钮
        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View view) {
                //无操作
            }
        });

    }


    @Override
    public void fillElementGroup(JSONArray response) {

        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12796, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12796, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }

        // A null or empty response leaves both texts unchanged.
        if (response != null && response.size() > 0) {
            JSONObject json = response.getJSONObject(0);
            if (json != null) {
                // Each key is checked on its own, so a response with only "b2_text" updates the
                // second line and leaves the first as it was.
                if (json.containsKey("t1_text")) {
                    mTv11.setText(json.getString("t1_text"));
                }

                if (json.containsKey("b2_text")) {
                    mTv21.setText(json.getString("b2_text"));
                }
            }
        }
    }
}
