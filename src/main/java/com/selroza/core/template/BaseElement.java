/*
 * Base view for template elements that binds a JSON object, either given up front or fetched from
 * a data source URL. Every constructor runs initViews and then initLayout. The data constructor
 * and setData then bind existing data through onDataLoaded. When that data is missing or empty,
 * they load it through DataSourceLoader instead, store the response and its "data" array, and call
 * onDataLoaded with it. refresh repeats the fetch only while the view is shown.
 */
package com.selroza.core.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selroza.core.template.data.DataSourceLoader;
import com.selroza.frame.bean.AnchorBean;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.utils.StringUtils;

public abstract class BaseElement extends FrameLayout {
    protected String type;
    protected Context context;
    protected ElementGroupBean groupBean;
    protected DataSourceItemBean dataSource;
    protected AnchorBean anchor;
    protected JSONObject data;
    protected JSONArray dataArray;

    public BaseElement(@NonNull Context context) {
        super(context);
        this.context = context;

        initViews();
        initLayout();
    }

    public BaseElement(@NonNull Context context, ElementGroupBean groupBean) {
        super(context);
        this.context = context;
        this.groupBean = groupBean;
        initViews();
        initLayout();
        if (groupBean != null) {
            anchor = groupBean.getAnchor();
            if (anchor != null) {
                String productId = anchor.getProductId();
                // The anchor key is the text between the first pair of braces in the product id;
                // for example, "quote{code}" gives the key "code".
                if (!StringUtils.isEmpty(productId) && productId.contains("{")) {
                    String key = productId.substring(productId.indexOf("{") + 1, productId.indexOf("}"));
                    anchor.setKey(key); //取花括号中的内容作为 key
                }
            }
        }
    }

    public BaseElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
        initLayout();
    }

    public BaseElement(Context context, JSONObject data, DataSourceItemBean dataSource) {
        super(context);
        this.context = context;
        this.data = data;
        this.dataSource = dataSource;
        //绑定布局
        initViews();
        initLayout();
        applyInitialData();
    }

    private void applyInitialData() {
        if (data != null && !data.isEmpty()) {
            //如果已有数据, 绑定数据
            onDataLoaded(data);
        } else {
            //没有数据，尝试拉取
            getData();
        }
    }

    public void setData(JSONObject data, DataSourceItemBean dataSource) {
        // Only the first data object is taken. Once data is set, later arguments are ignored and
        // the stored data is bound again.
        if (this.data == null) {
            this.data = data;
            this.dataSource = dataSource;
            initViews();
        }
        //如果已有数据, 绑定数据
        applyInitialData();
    }

    public void onDataLoaded(JSONObject data) {

    }

    public void refresh() {
        // Elements that are not currently shown skip the fetch.
        if (isShown()) {
            //如果是正常展示状态，执行刷新; 否则暂不刷新
            getData();
        }
    }

    public void initViews() {

    }

    public abstract void initLayout();

    private void getData() {
        // Without a data source nothing is fetched, and a failed request leaves the element
        // unchanged.
        if (dataSource != null) {
            DataSourceLoader.getInstance().load(getContext(), JSONObject.class, dataSource.getUrl(), new HttpCallback() {
                @Override
                public void requestSuccess(Object data) {
                    onDataLoaded((JSONObject) data);
                }

                @Override
                public void requestFailed(String errorMsg, String errorCode) {

                }

                public void onDataLoaded(JSONObject data) {
                    if (data != null) {
                        BaseElement.this.data = data;
                        // The "data" field is kept only when it is an array; otherwise dataArray
                        // keeps its previous value.
                        if (data.get("data")instanceof JSONArray)
                        {
                            dataArray = data.getJSONArray("data");
                        }
                        // The outer method is named explicitly because this inner method of the
                        // same name would otherwise shadow it.
                        BaseElement.this.onDataLoaded(data); //再次回调，通知上层完成数据获取
                    }
                }
            });
        }
    }
}
