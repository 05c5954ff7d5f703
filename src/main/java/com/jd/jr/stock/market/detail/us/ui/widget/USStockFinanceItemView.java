/*
 * Renders one financial-info section as a title row with its subtitle, followed by one key/value
 * row for each named element. Every constructor stores the context and inflates the same layout,
 * keeping its title container and item container. setData then creates KeyValueTextView rows and
 * adds them to those two containers. Rows are appended, not replaced, so calling setData twice on
 * one view shows both sets of rows.
 */
package com.jd.jr.stock.market.detail.us.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.jd.jr.stock.market.R;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoElementItemBean;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoItemBean;

import java.util.List;

public class USStockFinanceItemView extends LinearLayout {

	private LinearLayout itemLayout;
	private LinearLayout titleLayout;
	/**
	 * Kept so that setData can create new KeyValueTextView rows after construction.
	 */
	private Context context;

	public USStockFinanceItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public USStockFinanceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public USStockFinanceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// The existing children are cleared first, so the view holds only the layout inflated on
		// the next line.
		removeAllViews();
		// The layout is inflated without a parent and then added with match-parent width and
		// wrap-content height, so its own root layout params are not used.
		View view = LayoutInflater.from(context).inflate(R.layout.view_us_stock_finance_item, null);
		itemLayout = (LinearLayout) view.findViewById(R.id.ll_us_finance_item);
		titleLayout = (LinearLayout) view.findViewById(R.id.ll_us_finance_item_title);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@SuppressLint("RtlHardcoded")
	public void setData(USStockFinanceInfoItemBean bean) {
		if (bean != null) {
			KeyValueTextView view = new KeyValueTextView(context);
			view.setColonVisible(false);// 不显示冒号

			String title = bean.getTitle();
			String subTitle = bean.getSubTitle();
			
			// An empty title or subtitle is replaced with "", so the title row is still added,
			// just with blank text.
			if(StringUtils.isEmpty(title)){
				title = "";
			}
			
			if(StringUtils.isEmpty(subTitle)){
				subTitle = "";
			}

			// The title row differs from the element rows only in its padding, the key style flag
			// and the value colour.
			view.setKVLayoutPadding(15,5,15,5);
			view.setKeyStyle(R.dimen.font_size_level_14, R.color.stock_text_black, true);
			view.setKeyLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT),3);
			view.setValueStyle(R.dimen.font_size_level_14, R.color.textColorSubLight, false);
			view.setValueLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f),5);
			view.setKeyValue(title, subTitle);
			titleLayout.addView(view);

			List<USStockFinanceInfoElementItemBean> itemBeans = bean.getItems();
			if (itemBeans != null && itemBeans.size() > 0) {
				for (USStockFinanceInfoElementItemBean elementBean : itemBeans) {
					if (elementBean != null) {
						// The name gets a full-width colon here because the widget's own colon is
						// hidden; an element with no name is formatted but then skipped below.
						String name = String.format("%s：", elementBean.getName());

						String value = elementBean.getValue();

						// Elements without a name are left out entirely, while an empty value
						// still produces a row with only the key.
						if (StringUtils.isEmpty(elementBean.getName())) {
							continue;
						}

						// The same variable is reused, but each element gets its own new view
						// instance.
						view = new KeyValueTextView(context);
						view.setKVLayoutPadding(20,7,15,7);
						view.setColonVisible(false);// 不显示冒号
						view.setKeyStyle(R.dimen.font_size_level_14, R.color.stock_text_black, false);
						view.setKeyLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT),3);
						view.setValueStyle(R.dimen.font_size_level_14, R.color.stock_text_black, false);
						view.setValueLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f),5);
						view.setKeyValue(name, value);
						itemLayout.addView(view);
					}
				}
			}
		}
	}
}
