/*
 * Web activity for quick orders, shown as a full-size window anchored to the bottom with a bottom
 * dialog animation and no title bars. jump marks the intent as transparent with no progress bar
 * and, unlike its sibling activities, never adds FLAG_ACTIVITY_NEW_TASK. The window settings are
 * applied from setTheme, right after the base theme.
 */
package com.jd.jr.stock.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.base.JDWebBaseActivity;

public class JDWebQuickOrderActivity extends JDWebBaseActivity {

    public static void jump(Context activity, int requestCode, String url) {
        Intent intent = new Intent(activity, JDWebQuickOrderActivity.class);
        intent.putExtra(PARAM_WEB_URL, url);
        intent.putExtra("is_transparent", true);
        intent.putExtra("is_progressbar_enable", false);
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Left empty, so this activity skips the status-bar fitting that its sibling activities
     * request with fitStatusBar(true).
     */
    @Override

    public void fitStatusBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHidden();
        setSpaceTitleHidden();

    }

    @Override
    public void setTheme() {
        super.setTheme();
        initWindowParams();
    }

    /**
     * 初始化参数
     */

    private void initWindowParams() {

        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // -1 equals MATCH_PARENT, here for both width and height.
        lp.width = -1;

        lp.height = -1;

        lp.gravity = Gravity.CENTER_HORIZONTAL;

        window.setAttributes(lp);

        // setGravity replaces the CENTER_HORIZONTAL gravity just written into the attributes, so
        // the window ends up anchored with BOTTOM.
        window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置

        window.setWindowAnimations(R.style.DialogBottomStyle);

    }
}
