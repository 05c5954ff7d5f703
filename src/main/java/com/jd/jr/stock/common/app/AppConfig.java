/*
 * Holds the base address for H5 pages as a mutable static field.
 */
package com.jd.jr.stock.common.app;

public class AppConfig {
    public static String COMPANY_JD_H5_HOST = "https://h5host.example/";

}
