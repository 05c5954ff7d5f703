/*
 * Introduction editing screen, reachable through the router path in @Route. initData fills the
 * field with the stored introduction; a text watcher caps the trimmed text at 100 characters and
 * updates the counter. saveDesc sends the text through PersonalApi.editIntroduction on an IO
 * scheduler. On success the introduction is stored in UserInfoManager, an UpdateUserInfoEvent is
 * posted and the screen closes.
 */
package com.selroza.stock.personal.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.my.api.PersonalApi;
import com.selroza.stock.talent.bean.UpdateUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

@Route(path = "/jdRouterGroupStock/user_introduction")
public class PersonDescModifyActivity extends BaseActivity {

    private ClearEditText descEdit;
    /**
     * Shows the current length as "n/100".
     */
    private TextView descLengthView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_desc_modify);
        initViews();
        initData();
    }

    public void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_desc_info),
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "完成",
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.ClickListener() {
                        @Override
                        public void onClick(View view) {
                        new StatisticsBuilder().reportClick(PersonDescModifyActivity.this,"jdgp_mine_personalinformation_updateresume_finishclick");
                        saveDesc();
                        }
                }));

        descLengthView = (TextView) findViewById(R.id.tv_desc_length);
        // The introduction field uses the view id cet_nick_name_edit from this screen's layout.
        descEdit = (ClearEditText) findViewById(R.id.cet_nick_name_edit);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check uses the trimmed text, so leading and trailing whitespace does
                // not count toward the limit. Example: 105 characters become the first 100, with
                // the cursor at the end.
                String result = descEdit.getText().toString().trim();
                if (getDescLength(result) > 100) {
                    // The listener is removed while setText runs so the replacement does not
                    // re-enter this method, and it is added back afterwards.
                    descEdit.removeTextChangedListener(this);
                    String strNew = result;
                    // 逐字截断，直到不超过 100 字
                    for (int i = 0; i < result.length(); ) {
                        if (getDescLength(strNew.toString()) > 100) {
                            strNew = strNew.substring(0, strNew.length() - 1);
                            continue;
                        }
                        break;
                    }
                    result = strNew;
                    // Because the trimmed text is written back, truncation also strips surrounding
                    // whitespace from the field.
                    descEdit.setText(strNew);
                    descEdit.setSelection(strNew.length());
                    descEdit.addTextChangedListener(this);
                }
                int currentLength = getDescLength(result);
                descLengthView.setText((currentLength + "/100"));
            }
        });
    }

    /**
     * Counts plain characters, so a Chinese character counts 1 here, unlike the nickname
     * weighting; returns 0 when StringUtils.isEmpty reports the text empty.
     */
    public int getDescLength(final String desc) {
        if (StringUtils.isEmpty(desc)) {
            return 0;
        }
        return desc.length();
    }

    public void initData() {
        String desc = TextUtils.isEmpty(UserInfoManager.getInstance().getIntroduction())?
                "" : UserInfoManager.getInstance().getIntroduction();
        // The watcher is already installed by initViews, so a stored introduction longer
        // than 100 characters is truncated here too.
        descEdit.setText(desc);
        // Any exception from placing the cursor or updating the counter is ignored.
        try {
            descEdit.setSelection(descEdit.getText().toString().length());
            descLengthView.setText((getDescLength(descEdit.getText().toString()) + "/100"));
        }catch (Exception e){}
    }

    public void saveDesc() {
        // The untrimmed text is sent, so surrounding whitespace is saved even though the counter
        // ignores it; no empty check is made before sending.
        final String introduction = descEdit.getText().toString();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("introduction",introduction);
        RequestBuilder requestBuilder = new RequestBuilder<>();
        // onStart does nothing; the request runs the Observable passed as the last argument,
        // subscribed on an IO scheduler.
        requestBuilder.createService(this, PersonalApi.class).execute(new ResponseCallback<BaseBean>(){
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                ToastUtils2.showToast(PersonDescModifyActivity.this, "简介修改成功");
                UserInfoManager.getInstance().setIntroduction(introduction);
                // The event carries the introduction and 1, where the nickname screen passes 0.
                EventBus.getDefault().post(new UpdateUserInfoEvent(introduction,1));
                PersonDescModifyActivity.this.finish();
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils2.showToast(PersonDescModifyActivity.this, message);
            }
        },((PersonalApi) requestBuilder.getService()).editIntroduction(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
