/*
 * A short text editor that returns a "point" of at most 50 characters to the activity that started
 * it. start() opens it for a result; onCreate builds the title bar and then the edit field,
 * focuses it and shows the keyboard after a 300 ms delay. A TextWatcher trims text that goes past
 * 50 characters and warns with a toast. "发表" returns the converted text under "topicContent" with
 * RESULT_OK, while the back arrow and the back key hide the keyboard and exit without a result.
 */
package com.selroza.stock.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.text.TextConverter;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;

/**
 * 编辑观点
 */
@Route(path = "/jdRouterGroupStock/publish_topic")
public class NewsAddPointActivity extends BaseActivity {

    private Context context;
    private EditText editContent;
    /**
     * Text captured in beforeTextChanged; afterTextChanged measures its length to decide how much
     * to cut.
     */
    private CharSequence lastText;
    /**
     * Cursor range read in afterTextChanged and used as the end of the range to delete.
     */
    private int selectionStart;
    private int selectionEnd;

    /** Opens the point editor; its text comes back to the caller's onActivityResult under this request code. */
    public static void start(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewsAddPointActivity.class), requestCode);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_add_point_activity);
        context = this;
        skipArgs = "我的观点";
        initTitleBar();
        // editContent is assigned in initViews, so it must run before initListeners
        // attaches the watcher to it.
        initViews();
        initListeners();
    }

    private void initListeners() {
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {
                // The sequence is stored as passed and is not turned into a String.
                lastText = s;
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged( Editable s) {
                //限定输入50个字
                selectionStart = editContent.getSelectionStart();
                selectionEnd = editContent.getSelectionEnd();
                // change is the number of characters over the limit. For example, pasting until
                // the text is 53 long with the cursor at 53 gives change = 3, and the delete
                // removes [50, 53), leaving 50 characters.
                int change = lastText.length() - 50;
                if (change > 0) {
                    ToastUtils2.showToast(NewsAddPointActivity.this, "发表观点限制在50字以内！");
                    s.delete(selectionStart - change, selectionEnd);
                    // setText fires the watcher again; on that pass the length is at most 50, so
                    // change is not positive and nothing more is cut.
                    editContent.setText(s);
                    int newLength = s.toString().length();
                    //恢复光标的位置
                    editContent.setSelection(newLength);
                }
            }
        });
    }

    private void initViews() {
        editContent = (EditText) findViewById(R.id.edit_add_point_content);
        editContent.setFocusable(true);
        editContent.requestFocus();
        // Focus is requested at once, but the keyboard is shown 300 ms later on the main handler.
        getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard calls are skipped in that
                // case.
                if (imm != null) {
                    imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 300);
    }

    private void initTitleBar() {
        setTitleLeft(new TitleBarTemplateImage(context, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick( View v) {
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                hideKeyboard(context, editContent);
                exitActivity();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(context, "观点", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(context, "发表", getResources().getDimension(R.dimen.stock_title_bar_right_font_size), new TitleBarTemplateText.ClickListener() {

            public void onClick( View view) {
                hideKeyboard(context, editContent);
                // Empty text only shows a toast and keeps the editor open; any non-empty text,
                // even only spaces, is sent back.
                if (!TextUtils.isEmpty(editContent.getText().toString())) {
                    Intent intent = new Intent();
                    // The caller reads the TextConverter output, not the raw typed text, from the
                    // "topicContent" extra.
                    intent.putExtra("topicContent", TextConverter.convert(editContent.getText().toString()));
                    finishWithIntent(RESULT_OK, intent);
                } else {
                    ToastUtils2.showToast(NewsAddPointActivity.this, "请输入观点内容");
                }
            }
        }));
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param view
     */
    private void hideKeyboard( Context context, View view) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // The back key hides the keyboard and exits, then still passes the event on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard(context, editContent);
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
