/*
 * ListView adapter base that keeps its rows in dataList. appendData and setData change the list
 * and notify, and getView hands every row to the subclass's newItemView.
 */
package com.jd.jr.stock.frame.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected final ArrayList<T> dataList = new ArrayList<T>();

	public List<T> getDataList() {
		return dataList;
	}

	public void appendData(List<T> list) {
		if (list != null) {
			dataList.ensureCapacity(dataList.size() + list.size());
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list leaves the data unchanged and notifies nothing, while an empty list clears it.
	 */
	public void setData(List<T> list) {
		if (list != null) {
			dataList.clear();
			dataList.ensureCapacity(list.size());
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		// Positions past the end return null instead of throwing; getItemId returns the position
		// itself.
		return position > dataList.size() - 1 ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return newItemView(position, convertView, parent);
	}

	/**
	 * 生成视图<br>
	 * Create the view
	 */
	protected abstract View newItemView(int position, View convertView,
			ViewGroup parent);

}
