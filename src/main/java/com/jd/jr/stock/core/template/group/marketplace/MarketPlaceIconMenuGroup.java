/*
 * Fills two fixed slots, left and right, from the first two entries of the element array, setting
 * a title, a subtitle and an icon in each. Tapping a slot calls jumpByAction, which expands
 * ${name} placeholders in the entry's jumpInfo JSON with that entry's own fields. It then builds
 * an Intent through IntentFactory, starts it, and reports a click with position 0 or 1. The views
 * located in initView are the ones fillElementGroup writes to.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分类图标
 */
public class MarketPlaceIconMenuGroup extends BaseElementGroup {
    private RelativeLayout rlLeftLayout;
    private RelativeLayout rlRightLayout;
    private ImageView tvLeftIcon;
    private TextView tvLeftTop;
    private TextView tvLeftBottom;
    private ImageView tvRightIcon;
    private TextView tvRightTop;
    private TextView tvRightBottom;
    /**
     * The lookbehind and lookahead consume nothing, so a match is just the text between "${" and
     * the next "}", e.g. "${code}" yields "code"; group() and group(1) are the same string.
     */
    private Pattern pattern = Pattern.compile("(?<=\\$\\{)(.+?)(?=\\})");

    public MarketPlaceIconMenuGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        // Inflated without a parent; addView then supplies the match-parent width and wrap-content
        // height.
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_item_market_place_icon_menu, null);
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        rlRightLayout = findViewById(R.id.rl_right_layout);
        tvLeftIcon = findViewById(R.id.tv_left_icon);
        tvLeftTop = findViewById(R.id.tv_left_top);
        tvLeftBottom = findViewById(R.id.tv_left_bottom);
        tvRightIcon = findViewById(R.id.tv_right_icon);
        tvRightTop = findViewById(R.id.tv_right_top);
        tvRightBottom = findViewById(R.id.tv_right_bottom);

    }

    @Override
    public void fillElementGroup(JSONArray elements) {
        // A null or empty array leaves both slots as they were, and entries after the second are
        // ignored.
        if (elements != null) {
            if (elements.size() > 0) {
                // Declared final so the click listener captures this entry.
                final JSONObject jsonObject = elements.getJSONObject(0);
                tvLeftTop.setText(jsonObject.getString("title"));
                tvLeftBottom.setText(jsonObject.getString("subTitle"));
                ImageHelper.displayImage(jsonObject.getString("iconUrl"), tvLeftIcon);
                rlLeftLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpByAction(jsonObject);
                        // The jump runs first; trackPoint then reports slot 0 using dataJson, not
                        // the captured entry.
                        trackPoint(jsonObject, 0);
                    }
                });
            }

            if (elements.size() > 1) {
                final JSONObject jsonObject = elements.getJSONObject(1);
                tvRightTop.setText(jsonObject.getString("title"));
                tvRightBottom.setText(jsonObject.getString("subTitle"));
                ImageHelper.displayImage(jsonObject.getString("iconUrl"), tvRightIcon);
                rlRightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpByAction(jsonObject);
                        trackPoint(jsonObject, 1);
                    }
                });
            }
        }
    }

    @Override
    protected void trackPoint(JSONObject data, int position) {
        // Nothing is reported unless anchorBean, groupBean and dataJson are all set.
        if (anchorBean == null || groupBean == null || dataJson == null) {
            return;
        }
        // The record is read from dataJson at the slot index, so slot 1 reports dataJson entry 1.
        JSONObject jsonObject = dataJson.getJSONObject(position);
        if (jsonObject != null) {
            // With floor position 2 and the right slot, the order fields become "2", "" and "1".
            new StatisticsBuilder()
                    .setPosition(groupBean.getFloorId(), groupBean.getEgId(), jsonObject.getString("id"))
                    .setOrder(groupBean.getFloorPosition() + "", "", position + "")
                    .setMaterial("", jsonObject.getString("title"))
                    .reportClick(context, anchorBean.getEventId());
        }
    }

    public void jumpByAction(JSONObject elementJson) {
        try {
            // If jumpInfo is absent, objectTemp is null and toJSONString throws; the catch below
            // swallows it, so the tap does nothing.
            JSONObject objectTemp = elementJson.getJSONObject("jumpInfo");
            String jumpInfo = objectTemp.toJSONString();
            if (StringUtils.isEmpty(jumpInfo)) {
                return;
            }
            Matcher matcher = pattern.matcher(jumpInfo);
            // Each placeholder name maps to the element field of the same name; a placeholder that
            // appears twice gets a single entry.
            Map<String, String> stringMap = new HashMap<>(16);
            while (matcher.find()) {
                // E.g. jumpInfo {"p":"${code}"} with element code "600000" maps "code" to
                // "600000". A field that is missing maps to null, and the later replace then
                // throws into the catch.
                stringMap.put(matcher.group(1), elementJson.getString(matcher.group()));
            }
            Set<Map.Entry<String, String>> entries = stringMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Every occurrence of each placeholder is replaced, giving {"p":"600000"} in the
                // example.
                jumpInfo = jumpInfo.replace("${" + entry.getKey() + "}", entry.getValue());
            }
            Intent intent = IntentFactory.createIntent(context, jumpInfo);
            // Nothing is started when the context or the intent is null.
            if (context != null && intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
