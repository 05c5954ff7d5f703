/*
 * Base layout for one template element group: the constructor copies the style, action, tracking,
 * data and data-source settings out of an ElementGroupBean, then runs the hooks initParams,
 * initView and initData in that order. Data reaches fillElementGroup by one of three paths. When
 * the bean carries inline template data, that data is used. When isHandleDataSource is false, the
 * data-source list is converted straight to JSON. Otherwise the first data-source URL is fetched
 * through DataSourceLoader and its response is unwrapped. While attached, a group marked
 * auto-refresh registers with RefreshManager, and each refresh callback refetches only when the
 * view is shown and isTrading is true. Subclasses build and fill their views and can use the
 * shared helpers for the bottom more link, placeholder-based jumps and event tracking.
 */
package com.selroza.core.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selroza.core.router.IntentRouter;
import com.selroza.core.template.data.DataSourceLoader;
import com.selroza.frame.AppResources;
import com.selroza.frame.bean.AnchorBean;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.listener.OnTemplateRefreshListener;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseElementGroup extends LinearLayout implements OnTemplateRefreshListener {
    /**
     * Every guarded method first asks PatchProxy whether this redirect supports it; if it does,
     * PatchProxy.accessDispatch runs instead and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected JSONObject styleJson;       // 配置数据
    protected JSONObject actionJson;       // 跳转数据
    protected JSONObject moreActionJson;  //查看更多
    /**
     * For synchronized groups, initBean fills its key from the brace placeholder in the product
     * id, and trackPoint uses that key to read the tracked value from a data item.
     */
    protected AnchorBean anchorBean;     // 打点数据
    /**
     * Inline data from the template; when it is null or empty, fillData fetches instead, and
     * jumpByActionJson reads its items by index.
     */
    protected JSONArray dataJson;         // 实时数据
    protected TextView mTvMore;
    protected boolean isShowMore;
    protected Context context;
    protected ElementGroupBean groupBean;
    protected FragmentManager fragmentManager;
    protected JSONObject ext;//扩展字段
    protected List<DataSourceItemBean> dataSource;//数据来源，可以从模板获取也可以从远端接口获取
    protected JSONArray dataSourceJson;
    protected JSONArray dataSourceResultJson;//数据结果
    protected boolean isTrading;//是否在交易时间内，只有在交易时间内才会定时刷新数据
    protected boolean isHandleDataSource = true;//是否请求数据来源接口，默认请求；为false时直接把dataSource转成JSONArray交给fillElementGroup

    /**
     * Read from the bean only in the constructors; refreshData does not update it.
     */
    protected boolean isSynchronized;

    /**
     * Steps run in this order because initParams and initView can read the fields initBean sets,
     * and initData comes after initView since fillElementGroup fills the views initView built. All
     * hooks run inside this constructor, so a subclass's own field initializers have not run yet
     * when its overrides execute.
     */
    public BaseElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context);
        this.context = context;
        this.groupBean = bean;
        isSynchronized = bean.isSynchronized();
        initBean(bean);
        initParams();
        initView();
        initData();
    }

    /**
     * Same sequence, with fragmentManager stored before the hooks run so initView can use it.
     */
    public BaseElementGroup(@NonNull Context context, ElementGroupBean bean, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.groupBean = bean;
        isSynchronized = bean.isSynchronized();
        this.fragmentManager = fragmentManager;
        initBean(bean);
        initParams();
        initView();
        initData();
    }

    /**
     * Same sequence; passing false makes getData hand the data-source list to fillElementGroup
     * without any request.
     */
    public BaseElementGroup(@NonNull Context context, ElementGroupBean bean, boolean isHandleDataSource) {
        super(context);
        this.context = context;
        this.groupBean = bean;
        isSynchronized = bean.isSynchronized();
        this.isHandleDataSource = isHandleDataSource;
        initBean(bean);
        initParams();
        initView();
        initData();
    }

    private void initBean(ElementGroupBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 5839, new Class[]{ElementGroupBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 5839, new Class[]{ElementGroupBean.class}, Void.TYPE);
            return;
        }
        this.isShowMore = bean.isShowMore();
        this.actionJson = bean.getAction();
        this.dataJson = bean.getData();
        this.moreActionJson = bean.getMoreAction();
        this.anchorBean = bean.getAnchor();
        styleJson = bean.getStyle();
        dataSource = bean.getDataSource();
        ext = bean.getExt();
        //是同步接口读取的小模块数据，需要进行特殊处理
        if (isSynchronized) {
            String url = anchorBean.getProductId();
            // With no product id, the anchor key is left as the bean had it.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            // The text between the first brace pair becomes the tracking key: product id "{code}"
            // gives beginIndex 0, endIndex 5 and key "code".
            if (url.contains("{")) {
                int beginIndex = url.indexOf("{");
                int endIndex = url.indexOf("}");
                String key = url.substring(beginIndex + 1, endIndex);
                anchorBean.setKey(key);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5840, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // The key joins floor id and element group id, for example floor 3 and group 7 give "3_7";
        // onDetachedFromWindow removes with the same key, so both places must build it the same
        // way.
        if (groupBean != null && groupBean.isAutoRefresh()) {
            RefreshManager.getInstance().addListener(groupBean.getFloorId() + "_" + groupBean.getEgId(), this, groupBean.getInterval());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5841, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (groupBean != null && groupBean.isAutoRefresh()) {
            RefreshManager.getInstance().removeListener(groupBean.getFloorId() + "_" + groupBean.getEgId());
        }
    }


    private void fillData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5842, new Class[0], Void.TYPE);
            return;
        }
        // Inline template data wins; only a null or empty dataJson leads to getData.
        if (dataJson == null || dataJson.isEmpty()) {
            getData();
        } else {
            fillElementGroup(dataJson);
        }
    }

    /**
     * Rebinds to a new bean without rebuilding views: initView is not called again, so the
     * existing views are refilled through fillElementGroup.
     */
    public void refreshData(ElementGroupBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 5843, new Class[]{ElementGroupBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 5843, new Class[]{ElementGroupBean.class}, Void.TYPE);
            return;
        }
        this.groupBean = bean;
        initBean(bean);
        initParams();
        fillData();
    }


    /**
     * 填充控件数据，子类按需实现
     */
    public void fillElementGroup(JSONArray jsonArray) {
    }

    /**
     * 刷新数据
     * 如果是动态刷新数据，该方法定时被调用
     */
    @Override
    public void onTemplateRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5844, new Class[0], Void.TYPE);
            return;
        }
        // Skips the fetch while hidden or outside trading time; inline dataJson is not re-read
        // here, since getData only uses dataSource.
        if (isShown() && isTrading)
            getData();

    }

    /**
     * 从远端接口获取数据
     */
    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5845, new Class[0], Void.TYPE);
            return;
        }
        // Without a data source nothing is loaded and fillElementGroup is not called.
        if (dataSource == null || dataSource.size() == 0) return;
        try {
            if (!isHandleDataSource) {
                // The bean list is serialized and parsed back so that fillElementGroup receives a
                // JSONArray of the beans' fields.
                fillElementGroup(JSONArray.parseArray(JSON.toJSONString(dataSource)));
            } else {
                // Only the first data source's URL is requested; the result arrives later through
                // the callback, so fillElementGroup runs after this method returns.
                DataSourceLoader.getInstance().load(context, JSONObject.class, dataSource.get(0).getUrl(), new HttpCallback() {
                    @Override
                    public void requestSuccess(Object result) {
                        parseResult((JSONObject) result);
                    }

                    @Override
                    public void requestFailed(String code, String msg) {

                    }


                    public void parseResult(JSONObject object) {
                        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 5837, new Class[]{JSONObject.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 5837, new Class[]{JSONObject.class}, Void.TYPE);
                            return;
                        }
                        try {
                            // Three response shapes are accepted: data as an array, data as an
                            // object holding a result array, or data as an object with exactly one
                            // value, which is cast to JSONArray. For example
                            // {"data":{"list":[...]}} yields the list. For any other object shape,
                            // dataSourceResultJson keeps its earlier value before fillElementGroup
                            // runs.
                            if (object.get("data") instanceof JSONArray) {
                                dataSourceResultJson = object.getJSONArray("data");
                            } else {
                                JSONObject jsonObject = object.getJSONObject("data");
                                if (jsonObject.containsKey("result")) {
                                    dataSourceResultJson = jsonObject.getJSONArray("result");
                                } else {
                                    if (jsonObject.values().size() == 1) {
                                        dataSourceResultJson = (JSONArray) jsonObject.values().toArray()[0];
                                    }
                                }
                            }
                            fillElementGroup(dataSourceResultJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置参数
     */
    public void initParams() {
    }

    /**
     * 初始化底部查看更多
     */
    public void initBottomMore(final OnMoreClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5846, new Class[]{OnMoreClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5846, new Class[]{OnMoreClickListener.class}, Void.TYPE);
            return;
        }
        // The view is looked up in the layout initView inflated, so this must be called after
        // initView.
        mTvMore = (TextView) findViewById(AppResources.IdIds.tv_element_group_bottom);

        if (isShowMore) {
            mTvMore.setVisibility(VISIBLE);
            mTvMore.setText(groupBean.getMoreText());
            mTvMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5838, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5838, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Clicks are tracked and forwarded only when a listener was given; the event
                    // title joins group code and more text, so code "hot" and text "More" give
                    // "hotMore".
                    if (listener != null) {
                        if (groupBean != null) {
                            StatisticsUtils.trackEvent(getContext(), "jdstocksdk_buttonmore", "title",
                                groupBean.getEgCode() + groupBean.getMoreText());
                        }
                        listener.onClick(v);
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden link takes no space.
            mTvMore.setVisibility(GONE);
        }
    }

    /**
     * Called last by each constructor; a subclass overriding it decides whether the first fill
     * happens.
     */
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5847, new Class[0], Void.TYPE);
        } else {
            fillData();
        }
    }

    /**
     * 初始化视图
     */
    public abstract void initView();

    public interface OnMoreClickListener {
        void onClick(View v);
    }

    /**
     * 通过actionJson 跳转
     */
    public void jumpByActionJson(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 5848, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 5848, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // An index at or past the data size, or a missing action or data, ends the call without a
        // jump.
        if (actionJson == null || dataJson == null || dataJson.size() <= index) return;
        // The lookbehind and lookahead leave only the name inside ${...}, so group() and group(1)
        // are the same text; the lazy match stops at the first closing brace.
        Pattern p = Pattern.compile("(?<=\\$\\{)(.+?)(?=\\})");
        String json = actionJson.toJSONString();
        Matcher m = p.matcher(json);
        Map<String, String> replaceMap = new HashMap<>();
        JSONObject jsonObject = dataJson.getJSONObject(index);
        // Names are collected into a map first, so a placeholder that appears several times is
        // looked up and replaced once.
        while (m.find()) {
            replaceMap.put(m.group(1), jsonObject.getString(m.group()));
        }
        Iterator<Map.Entry<String, String>> iterator = replaceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Example: action {"url":"quote?code=${code}"} with item {"code":"600000"} becomes
            // {"url":"quote?code=600000"}; a name the item lacks is replaced by an empty string.
            json = json.replace("${" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
        }
        // IntentRouter builds the intent from the filled JSON text; no activity starts when it
        // returns null.
        Intent intent = IntentRouter.buildIntent(context, json);
        if (context == null || intent == null) return;
        context.startActivity(intent);
    }

    /**
     * 通用打点
     */
    public void trackPoint(JSONObject jsonObject, int index) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, new Integer(index)}, this, changeQuickRedirect, false, 5849, new Class[]{JSONObject.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, new Integer(index)}, this, changeQuickRedirect, false, 5849, new Class[]{JSONObject.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Nothing is tracked without an item or anchor data.
        if (jsonObject == null || anchorBean == null) return;
        // The tracked value is the item's field under the anchor key, which initBean derives for
        // synchronized groups; the floor id comes from groupBean.
        StatisticsUtils.trackEvent(context, anchorBean.getEventId(), jsonObject.getString(anchorBean.getKey()), anchorBean.getDataFromType(), groupBean.getFloorId(), index, anchorBean.getProductClassify());
    }
}
