/*
 * Screen where the user writes a reason for a holding change and submits it. start puts convertId
 * into the intent, and onCreate reads it back after wiring a 140-character limit, a
 * remaining-count tip and a send button. Sending non-empty text runs HoldingReasonTask with
 * convertId and that text, and the screen exits only when the task reports success.
 */
package com.selroza.trade.expert.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources.DimenRes;
import com.selroza.trade.AppResources.DrawableRes;
import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;
import com.selroza.trade.expert.task.HoldingReasonTask;

/**
 * Desc: 添加调仓理由
 */

public class ExpertHoldingAddReasonActivity extends BaseActivity {


    private EditText reasonEdit;
    private TextView tipText;
    private Button sendButton;

    /**
     * Read from the "convertId" extra in onCreate and stays null if the intent lacks it; it is
     * passed unchanged to every submission.
     */
    private String convertId;

    /**
     * Kept so an unfinished earlier submission can be cancelled before a new one starts.
     */
    private HoldingReasonTask submitTask;

    public static void start(Context context, String convertId){
        Intent intent = new Intent(context, ExpertHoldingAddReasonActivity.class);
        // The extra key must match the one read in onCreate, or convertId arrives as null.
        intent.putExtra("convertId", convertId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.layout_expert_holding_add_reason);
        addTitleLeft(new TitleBarTemplateImage(this, DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, "调仓理由", getResources().getDimension(DimenRes.stock_title_bar_middle_font_size)));

        reasonEdit = (EditText) findViewById(IdRes.descEdit);
        tipText = (TextView) findViewById(IdRes.tip_tv);
        sendButton = (Button) findViewById(IdRes.sendBtn);

        // 理由最多 140 字
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting 150 characters cuts the text to 140; the setText call fires this watcher
                // again with length 140, which takes the else branch and also shows 0 remaining.
                if (s.length() > 140) {
                    reasonEdit.setText(s.subSequence(0, 140));
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // cut text.
                    reasonEdit.setSelection(140);
                    tipText.setText("您还可以输入0字");
                } else {
                    // For 25 characters typed, the tip shows 140 - 25 = 115 remaining.
                    tipText.setText("您还可以输入" + (140 - s.length()) + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces
                // is still submitted.
                if (!TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    submitReason(reasonEdit.getText().toString());
                } else {
                    ToastUtils.showToast(ExpertHoldingAddReasonActivity.this, "输入内容为空");
                }
            }
        });

        if (getIntent() != null) {
            convertId = getIntent().getStringExtra("convertId");
        }
    }

    private void submitReason(String content) {
        // Tapping send twice before the first request finishes makes execCancel(true) run on the
        // first task, so only the latest reason stays referenced here.
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitTask.execCancel(true);
        }
        // The anonymous subclass closes the screen only on success; other outcomes leave the user
        // on this screen with the text kept.
        submitTask = new HoldingReasonTask(this, true, convertId, content) {
            @Override
            public void onExecSuccess(BaseBean rb) {
                // super runs first so the base task's own success handling still happens before
                // exit.
                super.onExecSuccess(rb);
                exit();
            }
        };
        submitTask.exec();
    }
}
