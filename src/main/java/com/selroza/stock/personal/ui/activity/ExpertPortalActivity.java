package com.selroza.stock.personal.ui.activity;

import com.selroza.frame.base.BaseActivity;

/**
 * 牛人
 */
public class ExpertPortalActivity extends BaseActivity {
}
