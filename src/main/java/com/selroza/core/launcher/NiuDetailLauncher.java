package com.selroza.core.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens an expert's ("牛人") detail page on one of its tabs. The tab positions are those the page
 * reads from "expertTabPosition": 0 expert, 1 strategist, 2 strategy, 3 live, 4 interaction, 5 plan.
 */
public class NiuDetailLauncher {

    private static final String DETAIL_ACTIVITY = "com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity";

    private static final String[] TAB_TITLES = {"牛人", "策略师", "策略", "直播", "互动", "计划"};

    /** The title of the tab at a launcher position, or "" for an unknown position. */
    public static String getTabTitle(int tabPosition) {
        return tabPosition >= 0 && tabPosition < TAB_TITLES.length ? TAB_TITLES[tabPosition] : "";
    }

    public static void launch(Context context, String expertId, int tabPosition) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, DETAIL_ACTIVITY);
        intent.putExtra("expertId", expertId);
        intent.putExtra("expertTabPosition", tabPosition);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openNiuDetail(Context context, String expertId) {
        launch(context, expertId, 0);
    }
}
