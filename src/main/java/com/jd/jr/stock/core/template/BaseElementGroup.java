/*
 * An abstract LinearLayout for one group of template elements, configured from an
 * ElementGroupBean. Each constructor copies the bean's fields in initBean, which ends with the
 * initParams hook, then calls initView and fillData. fillData passes a non-empty inline data array
 * to fillElementGroup; otherwise fillAsyncData fetches the first data source and normalizes the
 * response into dataSourceResultJson before calling fillElementGroup. While the view is attached
 * and the bean asks for auto refresh, the group is registered with RefreshManager, and each
 * onTemplateRefresh callback repeats the fetch. jumpByActionJson fills the action JSON's ${key}
 * placeholders from one data item and starts the resulting intent.
 */
package com.jd.jr.stock.core.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.frame.bean.AnchorBean;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.listener.OnTemplateRefreshListener;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 模板元素基类
 */

public abstract class BaseElementGroup extends LinearLayout implements OnTemplateRefreshListener {

	protected AnchorBean anchorBean;
	protected ElementGroupBean groupBean;
	protected JSONObject actionJson;
	protected JSONArray dataJson;
	protected List<DataSourceItemBean> dataSource;
	protected Context context;
	protected JSONObject moreActionJson;
	protected JSONObject styleJson;
	protected JSONArray dataSourceResultJson;
	protected JSONObject ext;
	protected boolean isVisibile;
	protected TextView mTvMore;
	protected boolean isShowMore;
	protected boolean isSynchronized;
	protected FragmentManager fragmentManager;

	public BaseElementGroup(@NonNull Context context, ElementGroupBean bean) {
		super(context);
		this.context = context;
		this.groupBean = bean;
		// The bean must be non-null, since it is dereferenced before any check.
		this.isSynchronized = bean.isSynchronized();
		initBean(bean);
		initView();
		fillData();
	}

	public BaseElementGroup(@NonNull Context context, ElementGroupBean bean, FragmentManager fragmentManager) {
		super(context);
		this.context = context;
		this.groupBean = bean;
		this.isSynchronized = bean.isSynchronized();
		this.fragmentManager = fragmentManager;
		initBean(bean);
		initView();
		fillData();
	}

	private void initBean(ElementGroupBean bean) {
		this.isShowMore = bean.isShowMore();
		this.actionJson = bean.getAction();
		this.dataJson = bean.getData();
		this.moreActionJson = bean.getMoreAction();
		this.anchorBean = bean.getAnchor();
		this.styleJson = bean.getStyle();
		this.dataSource = bean.getDataSource();
		this.ext = bean.getExt();
		// Only synchronized groups derive the anchor key, and they need a non-null anchor. E.g.
		// productId 'quote{code}' sets the key to 'code'.
		if (isSynchronized) {
			String productId = anchorBean.getProductId();
			if (!StringUtils.isEmpty(productId) && productId.contains("{")) {
				String key = productId.substring(productId.indexOf("{") + 1, productId.indexOf("}"));
				anchorBean.setKey(key);
			}
		}
		// initParams runs after every bean field is copied, both on construction and on each
		// refreshData call.
		initParams();
	}

	protected abstract void initView();

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isVisibile = true;
		if (groupBean != null && groupBean.isAutoRefresh()) {
			// The registration key is floorId and egId joined by '_', so floor 3 with group 7
			// gives '3_7'. onDetachedFromWindow and refreshData must build the same key to remove
			// the registration.
			RefreshManager.getInstance().addListener(groupBean.getFloorId() + "_" + groupBean.getEgId(), this, groupBean.getInterval());
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isVisibile = false;
		if (groupBean != null && groupBean.isAutoRefresh()) {
			RefreshManager.getInstance().removeListener(groupBean.getFloorId() + "_" + groupBean.getEgId());
		}
	}


	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Any state other than VISIBLE, including INVISIBLE, clears the flag that was set on
		// attach.
		isVisibile = visibility == VISIBLE;
	}

	public void refreshData(ElementGroupBean bean) {
		boolean attached = getWindowToken() != null;
		// The old key is removed before groupBean is replaced, because the key is built from the
		// bean. Registration changes only while the view is attached, matching the attach and
		// detach pairing.
		if (attached && groupBean != null && groupBean.isAutoRefresh()) {
			RefreshManager.getInstance().removeListener(groupBean.getFloorId() + "_" + groupBean.getEgId());
		}
		this.groupBean = bean;
		this.isSynchronized = bean.isSynchronized();
		initBean(bean);
		if (attached && groupBean.isAutoRefresh()) {
			RefreshManager.getInstance().addListener(groupBean.getFloorId() + "_" + groupBean.getEgId(), this, groupBean.getInterval());
		}
		fillData();
	}

	private void fillData() {
		// An empty inline array counts as no data, so the group falls back to fetching its data
		// source.
		if (dataJson != null && !dataJson.isEmpty()) {
			fillElementGroup(dataJson);
		} else {
			fillAsyncData();
		}
	}

	@Override
	public void onTemplateRefresh() {
		// The fetch is skipped while the view is hidden, while offline, or when
		// TemplateGroupFactory.isEnabled() is true.
		if (isShown() && !TemplateGroupFactory.isEnabled() && ColorUtils2.isNetworkAvailable(context)) {
			fillAsyncData();
		}
	}

	protected void trackPoint(JSONObject datajson, int groupPosition) {

	}

	/**
	 * 填充元素组数据，同步数据或dataSource请求成功后调用
	 *
	 * @param dataJson
	 */
	protected void fillElementGroup(JSONArray dataJson) {

	}

	/**
	 * 获取dataSource的数据
	 */
	protected void fillAsyncData() {
		if (dataSource == null || dataSource.size() == 0) {
			return;
		}
		try {
			// Only the first data source entry is requested. The failure callback leaves earlier
			// results in place.
			ChannelPageManager.getInstance().requestUrl(context, dataSource.get(0).getUrl(), new HttpCallback<String>() {
				@Override
				public void onSuccess(String arg) {
					try {
						JSONObject json = JSONObject.parseObject(arg);
						//判断data内是result还是直接是数组
						if (json.get("data") instanceof JSONArray) {
							dataSourceResultJson = json.getJSONArray("data");
						} else {
							JSONObject data = json.getJSONObject("data");
							if (data == null) {
								return;
							}
							// If data has a result key, that key's value is used. If data holds
							// exactly one value and that value is an array, e.g. {list:[a,b]},
							// that array [a,b] is used. Any other object is wrapped as a one-item
							// array.
							if (data.containsKey("result")) {
								dataSourceResultJson = data.getJSONArray("result");
							} else if (data.values().size() == 1 && data.values().iterator().next() instanceof JSONArray) {
								dataSourceResultJson = (JSONArray) data.values().toArray()[0];
							} else {
								dataSourceResultJson = new JSONArray();
								dataSourceResultJson.add(data);
							}
						}
						if (dataSourceResultJson != null) {
							fillElementGroup(dataSourceResultJson);
						}

					} catch (Exception e) {
						// Exceptions from parsing or from fillElementGroup are swallowed and
						// printed only in debug builds.
						if (AppConfig.isDebug) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(String code, String msg) {

				}
			});
		} catch (Exception e) {
			if (AppConfig.isDebug) {
				e.printStackTrace();
			}
		}
	}


	public interface OnMoreClickListener {
		void onClick(View v);
	}


	protected void initBottomMore(final OnMoreClickListener listener) {
		// The layout built by initView must contain R.id.tv_element_group_bottom.
		// setGroupBottomMore may only be called after this method has set mTvMore.
		mTvMore = (TextView) findViewById(R.id.tv_element_group_bottom);
		if (!isShowMore) {
			mTvMore.setVisibility(View.GONE);
		} else {
			mTvMore.setVisibility(View.VISIBLE);
			mTvMore.setText(groupBean.getMoreText());
			mTvMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		}
	}


	protected void setGroupBottomMore(boolean isShowMore) {
		mTvMore.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
	}

	protected void initParams() {

	}

	protected void jumpByActionJson(int position) {
		JSONObject dataItem = null;
		// Inline data takes precedence. The fetched result is used only when the inline array is
		// null or too short for the position.
		if (dataJson != null && dataJson.size() > position) {
			dataItem = dataJson.getJSONObject(position);
		} else if (dataSourceResultJson != null && dataSourceResultJson.size() > position) {
			dataItem = dataSourceResultJson.getJSONObject(position);
		}
		if (actionJson == null || dataItem == null) {
			return;
		}
		String json = actionJson.toJSONString();
		if (!StringUtils.isEmpty(json)) {
			// 用数据项中的值替换action中的${key}占位符
			Matcher matcher = pattern.matcher(json);
			Map<String, String> replaceMap = new HashMap<>(16);
			// The pattern's lookarounds keep '${' and '}' out of the match, so group() and
			// group(1) both give the bare key. E.g. action {'url':'q?c=${code}'} with item
			// {'code':'600000'} becomes q?c=600000. A key missing from the item keeps its
			// placeholder, and a repeated key is replaced everywhere at once.
			while (matcher.find()) {
				replaceMap.put(matcher.group(1), dataItem.getString(matcher.group()));
			}
			for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
				if (entry != null && entry.getKey() != null && entry.getValue() != null) {
					json = json.replace("${" + entry.getKey() + "}", entry.getValue());
				}
			}

			Intent intent = IntentFactory.createIntent(context, json);
			if (context != null && intent != null) {
				context.startActivity(intent);
			}
		}
	}

	private Pattern pattern = Pattern.compile("(?<=\\$\\{)(.+?)(?=\\})");

	public Boolean checkIsVisible() {
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		// Returns true only when the visible rect's top is below the screen's top edge, so a view
		// clipped at or above y=0 reports false.
		if (rect.top > 0) {
			return true;
		}
		return false;
	}

}
