/*
 * An element group built from a context and a group bean; its initView and fillElementGroup
 * overrides add no views and read nothing from the JSON array.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;

/**
 * 模拟炒股elementGroup
 */
public class SimulateGameElementGroup extends BaseElementGroup {
    public SimulateGameElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void fillElementGroup(JSONArray jsonArray) {

    }
}
