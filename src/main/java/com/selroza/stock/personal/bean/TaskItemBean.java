/*
 * One row of the list built by TaskCenterDataBean.vertList. The type field tells title, show-more
 * and hide-more rows apart from ordinary task rows.
 */
package com.selroza.stock.personal.bean;

public class TaskItemBean {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_SHOW_MORE = 2;
    public static final int TYPE_HIDE_MORE = 3;
    /**
     * Rows that vertList creates get 1, 2 or 3. Task rows from the response keep 0 unless the
     * payload sets type.
     */
    public int type;

    public String taskType;//任务编号
    public String img;
    public String title;//任务名称
    public String ins;//任务说明
    public String tip; //金币
    public String newTip;//指引
    public String status;
    public boolean hasAlert;
    public String alertInfo;
    public String jumpInfo; //跳转信息
}
