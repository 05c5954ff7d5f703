package com.brirovo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.brirovo.sdk.manage.KwlManager;

/**
 * Video witness screen of the video SDK. Stand-in for the video service (the AnyChat server and its camera
 * stream are not rebuilt): it shows the call's title and agent, cannot connect, reports that to
 * KwlManager.videoResult (code -1) and closes, so the account-opening page takes its "video not done" path.
 */
public class AnyChatVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        TextView text = new TextView(this);
        text.setText((title == null ? "" : title + "\n") + getIntent().getStringExtra("anychatServerAddr") + ":"
                + getIntent().getIntExtra("anychatServerPort", 0));
        setContentView(text);
        setTitle(title);
        KwlManager.getInstance().videoResult(-1, "video service not available");
        finish();
    }
}
