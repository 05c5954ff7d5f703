package com.selroza.stock.navigation.bean;

/**
 * One image of the launch advert (LauchVersionAdvertBean.data). No caller reads a field of it yet.
 */
public class AdvertImageBean {
}
