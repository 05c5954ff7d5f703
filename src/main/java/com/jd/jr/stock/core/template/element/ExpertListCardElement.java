/*
 * Expert card element. initView inflates the expert layout into this view. onDataLoaded reads
 * fixed keys from the given JSON object to fill an avatar with V and org flags, a name, a rate
 * line and a content line.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;

public class ExpertListCardElement extends BaseElement{

	private CircleImageViewWithFlag headView;
	private TextView nameView;
	private TextView rateView;
	private TextView contentView;

	public ExpertListCardElement(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		addView(LayoutInflater.from(getContext()).inflate(R.layout.expert_list_elememt_layout, null));
		headView = (CircleImageViewWithFlag)findViewById(R.id.head_iv);
		nameView = (TextView)findViewById(R.id.name_tv);
		rateView = (TextView)findViewById(R.id.rate_tv);
		contentView = (TextView)findViewById(R.id.content_tv);
	}

	@Override
	public void onDataLoaded(JSONObject jsonObject) {
		super.onDataLoaded(jsonObject);
		String icon = jsonObject.getString("i11_url");
		String name =jsonObject.getString("t21_text");
		String rate =jsonObject.getString("t31_text");
		String rate1 =jsonObject.getString("t32_text");
		String rate2 =jsonObject.getString("t33_text");
		String content = jsonObject.getString("t41_text");
		// isOrg and isV are unboxed into int, so both keys must be present in the object.
		int isOrg = jsonObject.getInteger("isOrg");
		int isV = jsonObject.getInteger("isV");
		headView.setHeadUrl(icon, isV, isOrg);
		nameView.setText(StringUtils.isEmpty(name)?"":name);
		// A non-empty t33_text wins and is shown as-is in small gray 12sp text. Otherwise t31_text
		// is formatted with the 0.00 pattern, t32_text is appended, and the text is colored by the
		// rate's sign at 20sp.
		if (!StringUtils.isEmpty(rate2)) {
			rateView.setText(rate2);
			rateView.setTextColor(ContextCompat.getColor(context,R.color.stock_text_gray));
			rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		} else {
			// An empty t31_text counts as 0 and an empty t32_text adds no suffix, so the rate line
			// is never built from a null piece.
			double rate11=StringUtils.isEmpty(rate)?0:NumberUtils.toDouble(rate);
			String rate22=StringUtils.isEmpty(rate1)?"":rate1;
			rateView.setText(NumberUtils.format(rate11,"0.00") + rate22);
			rateView.setTextColor(ColorUtils2.getRateColor(context, rate11));
			rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		}
		contentView.setText(content);

	}
	
}
