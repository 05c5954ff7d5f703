package com.selroza.stock.expertlive.util;

import android.text.Html;

/**
 * Comments and replies as plain text: their HTML tags dropped and entities decoded.
 */
public class ArticleHelper {

    public static String formatContent(String content) {
        if (content == null) {
            return "";
        }
        return Html.fromHtml(content).toString().trim();
    }
}
