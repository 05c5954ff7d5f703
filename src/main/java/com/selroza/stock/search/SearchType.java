/*
 * Holds one fixed text code per search kind. getValue returns it, so NEWS gives "2".
 */
package com.selroza.stock.search;

/**
 * 搜索类型：请求参数 type 的取值，也是搜索结果 sort 中各模块的标识
 */
public enum SearchType {
    ALL("0"),
    STOCK("1"),
    NEWS("2"),
    TOPIC("3"),
    USER("4"),
    FUND("5");

    private final String value;

    SearchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
