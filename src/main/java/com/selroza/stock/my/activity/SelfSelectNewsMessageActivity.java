package com.selroza.stock.my.activity;

import com.selroza.frame.base.BaseActivity;

/*
  *@Description:自选资讯
 */
public class SelfSelectNewsMessageActivity extends BaseActivity{
}
