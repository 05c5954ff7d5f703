/*
 * Builds one block of a company's key financial figures. initView inflates a container holding a
 * title area and an item area, and setData fills them with KeyValueTextView rows built from a
 * USStockFinanceInfoItemBean. The title row gives title and subtitle equal weight, while each
 * element row gives the value twice the weight of the name. setData only appends, so calling it
 * twice on the same view stacks a second title and a second set of rows.
 */
package com.selroza.stock.usstocks.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoElementItemBean;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoItemBean;

import java.util.List;

/**
 * 重要公司财务信息Item View
 */
public class USStockFinanceItemView extends LinearLayout{

	private Context context;
	private LinearLayout titleLayout,itemLayout;
	public USStockFinanceItemView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	public USStockFinanceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public USStockFinanceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
	/**
	 * 首先初始化视图
	 */
	@SuppressLint("InflateParams")
	private void initView(){
		// Clears any children before inflating, so the view holds exactly the inflated layout.
		removeAllViews();
		View view= LayoutInflater.from(context).inflate(R.layout.view_us_stock_finance_item, null);
		itemLayout= (LinearLayout) view.findViewById(R.id.ll_us_finance_item);
		titleLayout= (LinearLayout) view.findViewById(R.id.ll_us_finance_item_title);
		// Width and height are given explicitly because inflating with a null root drops the XML
		// root's layout params.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	/**
	 * 重要公司财务指标数据初始化
	 * @param data 标题及各项 名称：内容
	 */
	@SuppressLint("RtlHardcoded")
	public void setData(USStockFinanceInfoItemBean data){
		// Null data leaves the view empty; nothing is added.
		if(data!=null){
			KeyValueTextView itemTitle=new KeyValueTextView(context);
			itemTitle.setColonVisible(false);
			String keyTitle=data.getTitle();
			String valueTitle=data.getSubTitle();
			// A null or empty title part becomes "", so the title row still appears with blank
			// text.
			keyTitle= StringUtils.isEmpty(keyTitle)?"":keyTitle;
			valueTitle= StringUtils.isEmpty(valueTitle)?"":valueTitle;
			itemTitle.setKVLayoutPadding(15,5,15,5);
			itemTitle.setKeyStyle(R.dimen.font_size_level_14,R.color.textColorContentDark,true);
			itemTitle.setKeyLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1F), Gravity.LEFT);
			itemTitle.setValueStyle(R.dimen.font_size_level_14, R.color.textColorSubLight,false);
			itemTitle.setValueLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1F),Gravity.RIGHT);
			itemTitle.setKeyValue(keyTitle, valueTitle);
			titleLayout.addView(itemTitle);
			List<USStockFinanceInfoElementItemBean> list= data.getItems();
			// Elements that are null or have an empty name are skipped; a null value is passed
			// through as is.
			if(list!= null && list.size()>0){
				for (USStockFinanceInfoElementItemBean item : list){
					if(item!=null){
						String elementKey=item.getName();
						String elementValue=item.getValue();
						if(!StringUtils.isEmpty(elementKey)){
							KeyValueTextView itemView=new KeyValueTextView(context);
							itemView.setKVLayoutPadding(20,7,15,7);
							itemView.setColonVisible(false);
							itemView.setKeyStyle(R.dimen.font_size_level_14,R.color.textColorContentDark,false);
							itemView.setKeyLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1F), Gravity.LEFT);
							itemView.setValueStyle(R.dimen.font_size_level_14, R.color.textColorContentDark,false);
							itemView.setValueLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,2F),Gravity.RIGHT);
							// The widget's colon is hidden and a full-width colon is appended to
							// the name instead, so the name "Revenue" shows as "Revenue：".
							itemView.setKeyValue(elementKey+"：", elementValue);
							itemLayout.addView(itemView);
						}
					}

				}
			}
		}
	}
}
