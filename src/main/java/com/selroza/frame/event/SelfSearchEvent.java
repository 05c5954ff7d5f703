package com.selroza.frame.event;

/** A stock picked in the search: its name and code. */
public class SelfSearchEvent {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
