package com.jd.jr.autodata.storage.reportbean;

/**
 * A configured tracking point: the business name of the view at a view path; upOrDown "1" when
 * the name depends on the view's position in a list.
 */
public class ConfigInfo {
    public String viewPath;
    public String name;
    public String upOrDown;
}
