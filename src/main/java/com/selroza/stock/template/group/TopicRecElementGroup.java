/*
 * Fills a topic recommendation block from a JSON array of elements. initView inflates the layout
 * and binds the title, read-count, go and four bottom title views. fillElementGroup reads the
 * first element into the top area and elements one to four, by index, into the four bottom titles.
 * A bottom title is shown only when its element exists and is set to GONE otherwise; elements past
 * index four are not read. A null or empty array leaves every view as it was.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.R;

/**
 * 专题推荐 elementGroup
 */
public class TopicRecElementGroup extends BaseElementGroup {
    /**
     * Bound in initView; fillElementGroup uses these views without null checks, so initView must
     * run first.
     */
    private TextView tvGo, tvReadCount, tvTopicTitle, tvTopicBottomTitle1, tvTopicBottomTitle2, tvTopicBottomTitle3, tvTopicBottomTitle4;
    private RelativeLayout rlTopicTop;


    public TopicRecElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        View topicRecView = LayoutInflater.from(context).inflate(R.layout.element_group_topic_rec, null);
        // Added at full width and wrapped height, because the layout was inflated without a
        // parent.
        addView(topicRecView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlTopicTop = (RelativeLayout) findViewById(R.id.rl_topic_top);
        tvTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
        tvReadCount = (TextView) findViewById(R.id.tv_read_count);
        tvGo = (TextView) findViewById(R.id.tv_go);
        tvTopicBottomTitle1 = (TextView) findViewById(R.id.tv_topic_bottom_title1);
        tvTopicBottomTitle3 = (TextView) findViewById(R.id.tv_topic_bottom_title3);
        tvTopicBottomTitle2 = (TextView) findViewById(R.id.tv_topic_bottom_title2);
        tvTopicBottomTitle4 = (TextView) findViewById(R.id.tv_topic_bottom_title4);
    }


    @Override
    public void fillElementGroup(JSONArray elementList) {
        if (elementList != null && elementList.size() > 0) {
            // Element 0 fills the top area with its title and its pv value.
            JSONObject jsonObject = elementList.getJSONObject(0);
            // Each element that is used must have a title key, because toString is called directly
            // on its value.
            tvTopicTitle.setText(jsonObject.get("title").toString());
            // pv is joined into the text as it is, followed by the read-count suffix.
            tvReadCount.setText(jsonObject.get("pv") + "人阅读");
            tvGo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Each bottom title N shows element N when the array has more than N entries; for
            // example, a size of 3 shows titles 1 and 2 and hides 3 and 4.
            if (elementList.size() > 1) {
                jsonObject = elementList.getJSONObject(1);
                tvTopicBottomTitle1.setText(jsonObject.get("title").toString());
                tvTopicBottomTitle1.setVisibility(View.VISIBLE);
                tvTopicBottomTitle1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }else{
                // Setting GONE explicitly means that a shorter array also hides a title made
                // visible by an earlier call.
                tvTopicBottomTitle1.setVisibility(View.GONE);
            }
            if (elementList.size() > 2) {
                jsonObject = elementList.getJSONObject(2);
                tvTopicBottomTitle2.setText(jsonObject.get("title").toString());
                tvTopicBottomTitle2.setVisibility(View.VISIBLE);
                tvTopicBottomTitle2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }else{
                tvTopicBottomTitle2.setVisibility(View.GONE);
            }
            if (elementList.size() > 3) {
                jsonObject = elementList.getJSONObject(3);
                tvTopicBottomTitle3.setText(jsonObject.get("title").toString());
                tvTopicBottomTitle3.setVisibility(View.VISIBLE);
                tvTopicBottomTitle3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }else{
                tvTopicBottomTitle3.setVisibility(View.GONE);
            }
            if (elementList.size() > 4) {
                jsonObject = elementList.getJSONObject(4);
                tvTopicBottomTitle4.setText(jsonObject.get("title").toString());
                tvTopicBottomTitle4.setVisibility(View.VISIBLE);
                tvTopicBottomTitle4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }else{
                tvTopicBottomTitle4.setVisibility(View.GONE);
            }
        }
    }


}
