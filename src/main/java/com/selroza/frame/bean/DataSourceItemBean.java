package com.selroza.frame.bean;

public class DataSourceItemBean {
}
