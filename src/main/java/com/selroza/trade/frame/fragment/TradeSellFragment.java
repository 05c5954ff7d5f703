/*
 * Empty fragment with no members of its own beyond BaseFragment.
 */
package com.selroza.trade.frame.fragment;

import com.selroza.frame.base.BaseFragment;

public class TradeSellFragment extends BaseFragment {

}
