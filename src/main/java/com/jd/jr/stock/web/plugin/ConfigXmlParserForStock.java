package com.jd.jr.stock.web.plugin;

import android.content.Context;

import org.apache.cordova.ConfigXmlParser;

/**
 * Reads the app's Cordova configuration (res/xml/config.xml: the StockWebPlugin bridge and the pages'
 * preferences) from the app package, whatever package the hosting screen's class lives in.
 */
public class ConfigXmlParserForStock extends ConfigXmlParser {

    @Override
    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            super.parse(context);
            return;
        }
        parse(context.getResources().getXml(id));
    }
}
