package com.fenrelin.sdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The face settings page a user reaches after a successful face check of the user-authority business:
 * it tells the user (extra "pin") that face verification is on; its button closes the page.
 */
public class FaceManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView state = new TextView(this);
        state.setText("刷脸验证已开启");
        page.addView(state);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page.addView(done);
        setContentView(page);
    }
}
