package com.selroza.trade.expert.fragment;

import com.selroza.trade.frame.fragment.CommonTradeBuyFragment;

/**
 * Desc: 调仓 买入
 */

public class ChangeHoldingTradeBuyFragment extends CommonTradeBuyFragment {
}
