/*
 * Adds code, name, industry and trade type to a DataFiveBean quote snapshot.
 */
package com.selroza.stock.chart.bean;

public class DataSummaryBean extends DataFiveBean {

    public String code;
    //所属行业
    public String industryName;
    public String tradType;
    public String name;

}
