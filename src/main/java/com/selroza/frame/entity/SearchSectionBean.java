package com.selroza.frame.entity;

/** A section row of the search results ("相关股票", "相关牛人", "相关资讯"): its title. */
public class SearchSectionBean {

    public String title;
}
