package com.selroza.market.detail.custom.fragment.frame;

/**
 * The main tabs of the detail page (under the chart): the same tab strip and pager as ExtraFragment.
 */
public class MainFragment extends ExtraFragment {
}
