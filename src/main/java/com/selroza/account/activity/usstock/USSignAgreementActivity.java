/*
 * Runs the signing step of US stock account opening: it reads a broker id from the launching
 * intent, builds a page with a signature field, an agree checkbox and a statement text, then loads
 * the agreement list in the background. The agreement links are appended to one text view by
 * showAgreements. The confirm button is kept in step with the input and checkbox by
 * refreshConfirmButton. Each of the three background tasks lives in its own field. It is cancelled
 * before being replaced and again in onDestroy, so at most one task of each kind is running at a
 * time.
 */
package com.selroza.account.activity.usstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.R;
import com.selroza.account.bean.usbean.USGetSignAgreementBean;
import com.selroza.account.task.usstock.SignAgreementLoadTask;
import com.selroza.account.task.usstock.SignInfoLoadTask;
import com.selroza.account.task.usstock.SubmitSignTask;
import com.selroza.account.view.KeyValueInputView;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.SpannableUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.ResizeLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.Map;

public class USSignAgreementActivity extends BaseActivity {
    private TextView confirmButton;
    private TextView agreementsText;
    KeyValueInputView signInput;
    CheckBox agreeCheckBox;
    String brokerId;
    /**
     * Holds the signature text as last read by refreshConfirmButton.
     */
    String inputValue;
    /**
     * showAgreements adds the two extra agreement links only when this equals "1"; it starts as
     * "0".
     */
    String guaranteeFlag = "0";
    /**
     * Each task field keeps the newest instance so it can be cancelled before a new one starts or
     * when the page is destroyed.
     */
    private SignAgreementLoadTask agreementLoadTask;
    private SignInfoLoadTask signInfoTask;
    private SubmitSignTask submitSignTask;

    public USSignAgreementActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only makes the
        // constructor reference Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A requestCode of 0 means a plain start with no result expected; any other value casts
     * fromActivity to Activity, so the caller must pass an Activity in that case.
     */
    public static void start(Context fromActivity, String brokerId, int requestCode) {
        Intent intent = new Intent(fromActivity, USSignAgreementActivity.class);
        intent.putExtra("broker_id", brokerId);
        if (requestCode == 0) {
            fromActivity.startActivity(intent);
        } else {
            ((Activity) fromActivity).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_sign_agreement);
        pageName = "美股开户签名协议";
        // The extras are read before the views and the load so that brokerId is set when the task
        // is built. A finish() inside readIntentExtras does not return from onCreate, so the views
        // and the load still run.
        this.readIntentExtras();
        this.initViews();
        this.loadAgreement();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("broker_id")) {
            brokerId = extras.getString("broker_id");
            // An extra that is present but empty is treated like a missing one.
            if (StringUtils.isEmpty(brokerId)) {
                finish();
            }
        } else {
            finish();
        }
    }

    private void initViews() {
        this.initTitleBar();
        ResizeLayout resizeLayout = findViewById(R.id.ll_us_sign_agreement);
        signInput = findViewById(R.id.kv_sign_agreement_sign);
        // The signature is capped at 20 characters.
        signInput.setInputMaxLength(20);
        agreeCheckBox = findViewById(R.id.cb_sign_agreement_agree);
        agreementsText = findViewById(R.id.tv_sign_agreements);
        TextView agreementIntroVoucherText = findViewById(R.id.tv_sign_agreement_w);
        agreementIntroVoucherText.setText("我授权我的经纪商和/或交割公司在我申请开户时获取用户报告以验证我的信用及开户后不时获取此报告以及时更新、补充、扩展及收集活动。在我的书面请求下, 我的经纪商和/或交割公司将向我披露是否获取此报告, 如果是，请提供获取用户报告的机构的姓名及地址。如果我的账户因用户报告确认被交割公司所拒, 我授权交割公司提供被拒原因给我的经纪商。\n" +
                "W-8BEN (非美国公民)\n" +
                "在作伪证会被惩罚的法律制裁下，本人声明已详细检查此表格上所有信息，据本人所知及所信，本表格的内容是真实、正确、完整的。本人进一步声明以下内容为实，否则愿受法律制裁:\n" +
                "本人为此表格所涉及全部收入之受益人（或受益人授权之签署人）或本人使用此表格记录个人拥有外国金融机构账户,此表格第一栏所列人为非美国人士,\n" +
                "本表格所涉收入:\n" +
                "与在美国境内之贸易和商业无实际关系,有实际关系，但依所得税减免互惠协定无须扣缴所得税, 或为合伙商的有实际关系收入的合伙人所应得部分,此表格所列之人为互惠协定国居民，与美国之间有所得税减免互惠协定国家（如果有）列在此表格上, 及就经纪交易或以物易物交易而言，受益人为此表说明中界定的获豁免外国人。\n" +
                "此外，本人授权此表格交予任何控制、收到或托管本人为受益人之收入的预扣税代理，或任何可以就本人为受益人的收入支付或作出付款的预扣税代理。 本人同意在 30 天内提交一份新表格若此表格中任何证明有误。");
        confirmButton = findViewById(R.id.tv_sign_agreement_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        signInput.setOnValueChangeListener(new SignValueChangeListener(this));
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedChangeListener(this));
        resizeLayout.setOnResizeListener(new ResizeListener(this));
    }

    private void initTitleBar() {
        this.showTitleBar();
        this.addTitleMiddle(new TitleBarTemplateText(this, this.getResources().getString(R.string.sign_agreement)
                , this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        this.addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new BackClickListener(this)));
    }

    private void loadAgreement() {
        // An unfinished earlier load is cancelled first, so a repeated call replaces the request
        // instead of running two at once.
        if (agreementLoadTask != null && agreementLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            agreementLoadTask.cancelTask(true);
        }
        agreementLoadTask = new AgreementLoadTaskImpl(this, this, brokerId);
        agreementLoadTask.executeTask();
    }

    final void loadSignInfo() {
        // This uses the same cancel-then-replace pattern as loadAgreement, keyed on the broker id
        // read at creation.
        if (signInfoTask != null && signInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            signInfoTask.cancelTask(true);
        }
        signInfoTask = new SignInfoLoadTaskImpl(this, this, brokerId);
        signInfoTask.executeTask();
    }

    final void refreshConfirmButton() {
        // The button is enabled only when both conditions hold. For example, "Li" with the box
        // checked gives a red, clickable button. An empty field, or an unchecked box, gives a gray
        // button that cannot be clicked.
        inputValue = signInput.getValueText();
        if (inputValue != null && inputValue.length() > 0 && agreeCheckBox.isChecked()) {
            confirmButton.setBackgroundResource(R.drawable.bt_red_bg);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.bt_gray_bg);
            confirmButton.setClickable(false);
        }
    }

    void showAgreements(USGetSignAgreementBean.DataBean dataBean) {
        // Each URL is cut at its first '?', so "a/b.pdf?t=1" becomes "a/b.pdf", and a URL without
        // '?' is kept whole. Links appear in call order, and every getter used here must return
        // non-null.
        addAgreementLink("《客户账户协议》", "客户账户协议", dataBean.getKhzhxy().split("[?]")[0]);
        addAgreementLink("《账户公开声明》", "账户公开声明", dataBean.getZhgksm().split("[?]")[0]);
        addAgreementLink("《市场数据使用协议》", "市场数据使用协议", dataBean.getScsjsyxy().split("[?]")[0]);
        addAgreementLink("《Rule 14-1(c)》", "Rule 14-1(c)", dataBean.getZhgksm().split("[?]")[0]);
        addAgreementLink("《Foreign Finder费》", "Foreign Finder费", dataBean.getZhgksm().split("[?]")[0]);
        if (guaranteeFlag.equals("1")) {
            addAgreementLink("《保证金账户客户协议》", "保证金账户客户协议", dataBean.getBzjzhkhxy().split("[?]")[0]);
            addAgreementLink("《保证金账户风险提示》", "保证金账户风险提示", dataBean.getBzjzhfxts().split("[?]")[0]);
        }
    }

    private void addAgreementLink(String text, String agreementTitle, String agreementProtocol) {
        // The label is styled in the small font size and blue, then given a span that carries the
        // target URL and title.
        SpannableString ss = SpannableUtils.getSizeColorSpan(text, getResources().getDimensionPixelSize(R.dimen.font_size_small), getResources().getColor(R.color.textColorBlue));
        // The span covers the whole label, from 0 to its length.
        ss.setSpan(new AgreementLinkSpan(this, agreementProtocol, agreementTitle), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementsText.append(ss);
        // A transparent highlight stops the tapped link from flashing. LinkMovementMethod is what
        // lets the clickable spans receive taps at all.
        agreementsText.setHighlightColor(Color.TRANSPARENT);
        agreementsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void initPageConfig() {
        showTitleBar();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leads to the investment info page for the same broker, logs the event and closes
        // this page. The key is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            USInvestmentInfoActivity.start(USSignAgreementActivity.this, brokerId, 0);
            AnalyticsUtils.trackEvent(USSignAgreementActivity.this, "usocct_dpagRt_num");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    void submitSign(Map<String, Object> params) {
        // An unfinished earlier submit is cancelled before the new params are sent.
        if (submitSignTask != null && submitSignTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitSignTask.cancelTask(true);
        }
        submitSignTask = new SubmitSignTaskImpl(this, this, params);
        submitSignTask.executeTask();
    }

    @Override
    protected void onDestroy() {
        // All three tasks are cancelled before super.onDestroy, so none is left running for a page
        // that is gone.
        if (agreementLoadTask != null && agreementLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            agreementLoadTask.cancelTask(true);
        }
        if (signInfoTask != null && signInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            signInfoTask.cancelTask(true);
        }
        if (submitSignTask != null && submitSignTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitSignTask.cancelTask(true);
        }
        super.onDestroy();
    }
}
