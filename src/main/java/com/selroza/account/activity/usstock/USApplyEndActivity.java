/*
 * Shows the final screen after a US stock account application has been submitted. onCreate sets
 * the layout and page name, then builds a notice whose middle word "开户进度" carries a click span.
 * The title bar and the complete button are wired only at the end of initNoticeView, through
 * initTitleAndButtons, so that setup depends on the notice being built first.
 */
package com.selroza.account.activity.usstock;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.SpannableUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 美股开户申请完成
 */
public class USApplyEndActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.layout.activity_us_apply_end);
        pageName = "美股在线开户（开户申请完成）";
        initNoticeView();
    }

    private void initNoticeView() {
        TextView noticeView = (TextView) findViewById(ResourceIds.id.tv_us_apply_end_notice);
        noticeView.setText("您的材料已提交成功，预计审核时间是1-2个工作日，开户成功后您会收到短信和邮件通知，你也可以去");

        // The link word is exactly four characters, so the span range 0 to 4 below covers the
        // whole word; if the text changes, the end index must change with it.
        SpannableString schedule = SpannableUtils.createSpannable("开户进度", this
                .getResources().getDimensionPixelSize(
                        ResourceIds.dimen.font_size_level_16), this
                .getResources().getColor(ResourceIds.color.textColorBlue));
        schedule.setSpan(new ApplyProgressClickSpan(this), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        noticeView.append(schedule);
        // A transparent highlight stops the default colored flash over the link when it is tapped.
        noticeView.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
        // Spans that react to taps only get touch events when the TextView has a
        // LinkMovementMethod; without this line the link word would display but do nothing.
        noticeView.setMovementMethod(LinkMovementMethod.getInstance());
        // Appending after the span keeps the order plain text, link word, trailing text, so the
        // link sits inside the sentence.
        noticeView.append("中去查询");

        initTitleAndButtons();
    }

    private void initTitleAndButtons() {
        addTitleMiddle(new TitleBarTemplateText(USApplyEndActivity.this,
                getResources().getString(ResourceIds.string.us_open_account_online),
                getResources().getDimension(
                        ResourceIds.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(USApplyEndActivity.this,
                ResourceIds.mipmap.ic_common_back,
                new ApplyEndBackClickListener(USApplyEndActivity.this)));
        findViewById(ResourceIds.id.tv_us_apply_end_complete).setOnClickListener(
                new ApplyEndCompleteClickListener(USApplyEndActivity.this));
    }

}
