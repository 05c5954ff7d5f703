/*
 * One home-page block setting. The constructor sets only id, so isOpen and isShow stay 0 and the
 * other strings stay null.
 */
package com.selroza.stock.personal.bean;

public class HomeSetList {
    public int isOpen;
    public int isShow;
    public String setName;
    public String type;
    public String id;

    public HomeSetList(String id){
        this.id = id;
    }
}
