package com.selroza.stock.selfselect.ui.fragment;

import com.selroza.frame.base.BaseFragment;

/*
 * 搜索结果无结果页
 */
public class EmptySearchFragment extends BaseFragment {
}
