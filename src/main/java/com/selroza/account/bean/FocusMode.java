/*
 * Two focus-mode constants, each with an int id and a display name, plus a lookup from an id back
 * to its constant.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

/**
 * 自动聚焦模式
 */
public enum FocusMode {
    AUTO(0, "Auto"), 
    TOUCH(1 ,"Touch") ;

    private int id;
    private String name;
    private FocusMode(int id, String name) {
        this.id = id;
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Linear scan of values(). An id of 1 gives TOUCH, while an unknown id such as 2 gives null,
     * so callers must check the result.
     */
    public static FocusMode getFocusModeById(int id) {
        for (FocusMode m : FocusMode.values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Returns "Auto" or "Touch", while name() stays "AUTO" or "TOUCH", so
        // FocusMode.valueOf(m.toString()) throws IllegalArgumentException.
        return name;
    }
}
