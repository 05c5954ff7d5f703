/*
 * Holds the load-more footer row and looks up its loading layout, complete layout and end text
 * once by id, so AbstractRecyclerAdapter can toggle and set them on bind.
 */
package com.jd.jr.stock.frame.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;

/**
 * @description 基类
 */
public class FooterLoadingViewHolder extends RecyclerView.ViewHolder {
	public View loadingLayout;
	public View completeLayout;
	public TextView loadOverTextView;


	public FooterLoadingViewHolder(View itemView) {
		super(itemView);
		loadingLayout = itemView.findViewById(R.id.loadingLayout);
		completeLayout = itemView.findViewById(R.id.completeLayout);
		loadOverTextView = (TextView) itemView.findViewById(R.id.load_over_text);

	}

}
