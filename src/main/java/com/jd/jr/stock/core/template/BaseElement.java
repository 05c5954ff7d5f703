/*
 * An abstract FrameLayout element that holds one template element's JSON and its data source, and
 * hands data to the subclass hook onDataLoaded. The data constructor runs initElement, initView,
 * then loadData; the other constructors skip loading, so setData has to supply data later.
 * loadData passes non-empty inline JSON straight to onDataLoaded; otherwise it fetches the data
 * source URL through ChannelPageManager and calls onDataLoaded with the parsed response. refresh
 * repeats that fetch only while the view is shown and the network is available.
 */
package com.jd.jr.stock.core.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selroza.frame.bean.AnchorBean;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * @Description 模板基类元素
 */
public abstract class BaseElement extends FrameLayout {

    protected DataSourceItemBean dataSource;
    protected JSONObject dataJson;
    protected JSONArray dataArray;
    protected AnchorBean anchorBean;
    protected Context context;
    protected ElementGroupBean groupBean;


    /**
     * Subclass field initializers have not run yet when initElement, initView and loadData are
     * called from this constructor, so those hooks can rely only on the fields this class sets.
     */
    public BaseElement(Context context, JSONObject dataJson, DataSourceItemBean dataSource) {
        super(context);
        this.context = context;
        this.dataJson = dataJson;
        this.dataSource = dataSource;
        initElement();
        initView();
        loadData();
    }


    public BaseElement(@NonNull Context context) {
        super(context);
        this.context = context;
        initElement();
        initView();
    }

    /** Inflated from a layout: as the Context-only one (data comes with setData). */
    public BaseElement(@NonNull Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initElement();
        initView();
    }


    /**
     * 设置所属元素组并解析锚点key
     *
     * @param groupBean
     */
    public void setGroupBean(ElementGroupBean groupBean) {
        this.groupBean = groupBean;
        if (groupBean != null) {
            anchorBean = groupBean.getAnchor();
            if (anchorBean != null) {
                String productId = anchorBean.getProductId();
                if (!StringUtils.isEmpty(productId) && productId.contains("{")) {
                    // The key is the text between the first '{' and the first '}', e.g. productId
                    // 'quote{code}' sets the anchor key to 'code'.
                    String key = productId.substring(productId.indexOf("{") + 1, productId.indexOf("}"));
                    anchorBean.setKey(key);
                }
            }
        }
    }

    private void loadData() {
        if (dataJson != null && !dataJson.isEmpty()) {
            onDataLoaded(dataJson);
        } else {
            getData();
        }
    }


    public void setData(JSONObject dataJson, DataSourceItemBean dataSource) {
        // The arguments are stored, and initElement is rerun, only while dataJson is still null.
        // Once dataJson is set, by this call or by a network response, later arguments are ignored
        // and only loadData runs again on the existing data.
        if (this.dataJson == null) {
            this.dataJson = dataJson;
            this.dataSource = dataSource;
            initElement();
        }
        loadData();
    }


    protected void initElement() {
    }


    /**
     * 接口请求初始化操作
     */
    public void onDataLoaded(JSONObject json) {

    }

    protected abstract void initView();

    public void refresh() {
        if (isShown() && ColorUtils2.isNetworkAvailable(context)) {
            getData();
        }
    }

    /**
     * With no data source this does nothing. The failure callback is empty, so a failed request
     * leaves the current dataJson and view as they were.
     */
    private void getData() {
        if (dataSource == null) {
            return;
        }
        ChannelPageManager.getInstance().requestUrl(getContext(), dataSource.getUrl(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String arg) {
                try {
                    if (arg != null) {
                        dataJson = JSONObject.parseObject(arg);
                        if (dataJson != null) {
                            // dataArray is replaced only when "data" is an array; otherwise it
                            // keeps any earlier value.
                            if (dataJson.get("data") instanceof JSONArray) {
                                dataArray = dataJson.getJSONArray("data");
                            }
                            onDataLoaded(dataJson);
                        }
                    }
                } catch (Exception e) {
                    if (AppConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }


}
