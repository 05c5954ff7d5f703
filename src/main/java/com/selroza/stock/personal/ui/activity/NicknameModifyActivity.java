/*
 * Nickname editing screen: the field starts with the stored nickname, and each edit is filtered to
 * allowed characters and cut to a weighted length of 20. The title-bar button checks the text and
 * sends it with NickNameUpdateRequest. On success the new name is stored in UserInfoManager, an
 * UpdateUserInfoEvent is posted and the screen closes.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.request.NickNameUpdateRequest;
import com.selroza.stock.talent.bean.UpdateUserInfoEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class NicknameModifyActivity extends BaseActivity {

    private ClearEditText nicknameEdit;

    private NickNameUpdateRequest modifyTask;

    /**
     * A requestCode of 0 starts the screen normally; any other value casts context to Activity and
     * starts it for a result.
     */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, NicknameModifyActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        initViews();
        openGoNavPage();
    }


    public void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_nickname_title),
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "完成",
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size),
                new TitleBarTemplateText.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        new StatisticsBuilder().reportClick(NicknameModifyActivity.this,
                                "jdgp_mine_personalinformation_updatenickname_finishclick");
                        saveNickname();
                        StatisticsBuilder.create().reportClick("jdgp_mine_personalinformation_resumeclick");
                    }
                }));
        String nickName = UserInfoManager.getInstance().getNickName();
        nicknameEdit = (ClearEditText) findViewById(R.id.cet_nick_name_edit);
        nicknameEdit.setText(nickName);
        // Places the cursor after the pre-filled name.
        nicknameEdit.setSelection(nickName.length());
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Filtering runs before truncation, so removed characters do not count toward the
                // 20-unit limit.
                String pattern = filterNickname(text);
                pattern = truncateToLength(pattern, 20);
                if (!pattern.equals(s.toString())) {
                    // start + count is where the edit ended; subtracting the number of removed
                    // characters keeps the cursor there. Example: typing "!" after "ab" gives
                    // start 2 and count 1, the filtered text is "ab", so cursor is 2 + 1 - 1 = 2.
                    // The result is clamped to the new text's bounds.
                    int cursor = start + count - (text.length() - pattern.length());
                    // setText runs this watcher again with the replaced text.
                    nicknameEdit.setText(pattern);
                    nicknameEdit.setSelection(Math.max(0, Math.min(cursor, pattern.length())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void openGoNavPage() {
    }

    public void saveNickname() {
        String nickName = nicknameEdit.getText().toString();
        if (StringUtils.isEmpty(nickName)) {
            ToastUtils2.showToast(this, "昵称不能为空哦~");
        } else {
            // Chinese characters are counted twice. Example: "ab中" gives 3 + 1 = 4 and passes,
            // while "abc" gives 3 and is rejected.
            int chineseCount = countChineseChars(nickName);
            int length = nickName.length() + chineseCount;
            if (length < 4) {
                ToastUtils2.showToast(this, "昵称不能少于四个字符哦~");
            } else {
                modifyNickname(true, nickName);
            }
        }
    }

    private String filterNickname(String nickname) {
        String regex = "[^\u4e00-\u9fa5a-zA-Z0-9_-]";// 只保留汉字、字母、数字、下划线和连字符
        // The pattern is compiled on every call, and this runs on each text change.
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(nickname);
        return matcher.replaceAll("").trim();
    }

    private int countChineseChars(String str) {
        String regex = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        // Counts Chinese characters as the drop in length after deleting every character in the
        // range.
        return str.length() - m.replaceAll("").trim().length();
    }

    /**
     * Adds 2 for a char above 0xFF (binary form longer than 8 digits) and 1 otherwise, then keeps
     * the prefix of counted chars. Every char is added while the total is at most maxlen - 2; at
     * maxlen - 1 only a 1-unit char is added, ending the walk; at maxlen the walk stops.
     */
    private String truncateToLength(String ss, int maxlen) {
        char[] ch = ss.toCharArray();
        int mm = 0;
        int m = 0;
        for (int i = 0; i < ch.length; i++) {
            if (mm != maxlen) {// 如果不等于最大值，继续判断
                if (mm <= maxlen - 1 - 1) {// 最大字节数
                    if (Integer.toBinaryString(ch[i]).length() > 8) {
                        mm += 2;
                    } else
                        mm++;
                    m++;
                } else {
                    // Example with maxlen 20: "abc" plus nine Chinese characters reaches 19 after
                    // eight of them, the ninth is not counted, and "abc" plus eight remains.
                    if (mm == maxlen - 1) {
                        if (Integer.toBinaryString(ch[i]).length() <= 8) {
                            m++;
                            break;
                        }
                    } else
                        break;
                }
            } else
                break;
        }
        ss = ss.substring(0, m);
        return ss;
    }

    private void modifyNickname(boolean showLoading, final String nickname) {
        // An unfinished earlier request is cancelled before a new one replaces it in modifyTask.
        if (modifyTask != null && modifyTask.getStatus() != AsyncTask.Status.FINISHED) {
            modifyTask.execCancel(true);
        }
        modifyTask = new NickNameUpdateRequest(this, showLoading, nickname) {

            @Override
            protected void onExecSuccess(Object response) {
                onNicknameUpdated((BaseBean) response);
            }

            protected void onNicknameUpdated(BaseBean entity) {
                if (entity != null) {
                    ToastUtils2.showToast(NicknameModifyActivity.this, "昵称修改成功");
                    UserInfoManager.getInstance().setNickName(nickname);
                    // The event carries the nickname and 0; the introduction screen posts the same
                    // event type with 1.
                    EventBus.getDefault().post(new UpdateUserInfoEvent(nickname, 0));
                    NicknameModifyActivity.this.finish();
                }
            }

            @Override
            protected void onExecFault(String httpCode, String message) {
                // On failure the server message is shown and the screen stays open for another
                // try.
                ToastUtils2.showToast(NicknameModifyActivity.this, message);
            }
        };
        modifyTask.exec();
    }

}
