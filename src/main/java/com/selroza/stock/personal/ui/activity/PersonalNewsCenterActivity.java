/*
 * Builds the message-center screen: a vertical list of message categories, each row with an icon,
 * a title, an unread badge and a summary line. onCreate sets up the title bar and a LoadingHelper
 * over the container, then loadData starts a NewsCenterLoadTask, cancelling any unfinished earlier
 * one. addNewsItem inflates one row per category and appends it to the container in call order.
 * For stock price reminders it builds the summary with buildRemindText from the remind bean
 * instead of using plain message text. Returning from a screen started with request code 9002
 * reloads the whole list.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.personal.bean.NewsCenterBean;
import com.selroza.stock.personal.bean.PlainMessage;
import com.selroza.stock.personal.task.NewsCenterTask;
import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;

/**
 * 个人---消息中心
 */
public class PersonalNewsCenterActivity extends BaseActivity {
    LinearLayout container;
    LoadingHelper loadingHelper;

    private NewsCenterTask loadTask;

    /**
     * 构建提醒文本
     */
    private String buildRemindText(StockPriceRemindAttendBean bean) {
        // The result starts as the name followed by the code in parentheses: stockName "ABC" and
        // viewCode "123" give "ABC(123)". A null bean returns an empty string, and a null name
        // leaves only "(123)".
        String stockText = "";
        if (bean != null) {
            if (bean.stockName != null) {
                stockText = bean.stockName;
            }
            if (bean.viewCode != null) {
                stockText += "(" + bean.viewCode + ")";
            }
            int remindType = bean.remindType;
            float current = bean.current;
            float threshold = bean.threshold;
            float changeRange = bean.changeRange;

            int desc;
            // The chosen string says whether the alert condition is met. Type 0 picks tip1 when
            // current exceeds threshold (current 12.5, threshold 12 gives high_tip1), and type 1
            // picks tip1 when current is below it.
            if (remindType == 0) {     // 最高股价
                desc = (current > threshold) ? R.string.stock_price_remind_person_high_tip1 : R.string.stock_price_remind_person_high_tip2;
            } else if (remindType == 1) {   // 最低股价
                desc = (current < threshold) ? R.string.stock_price_remind_person_low_tip1 : R.string.stock_price_remind_person_low_tip2;
            } else if (remindType == 2) { // 涨跌幅
                // Type 2 compares the change against the threshold by direction; a changeRange of
                // exactly 0 takes the falling branch.
                if (changeRange > 0) {    // 涨
                    desc = (changeRange > threshold) ? R.string.stock_price_remind_person_range_up_tip1 : R.string.stock_price_remind_person_range_up_tip2;
                } else { // 跌
                    // The threshold is negated so a fall is compared with a negative bound:
                    // threshold 5 and changeRange -6 give -6 < -5, so range_down_tip1, while
                    // changeRange -3 gives tip2. The negated value is also the one formatted as
                    // the third argument below.
                    threshold = -threshold;
                    desc = (changeRange < threshold) ? R.string.stock_price_remind_person_range_down_tip1 : R.string.stock_price_remind_person_range_down_tip2;
                }
            } else {
                // Unknown remind types leave desc at 0, so only the name and code are returned.
                desc = 0;
            }

            // Resource ids chosen above are positive, so this check only skips the unknown-type
            // case.
            if (desc > 0) {
                String currentPrice = "";
                String thresholdPrice = "";
                // For type 2 the second placeholder shows the current change, not a price. This
                // default stays when appStockType matches none of the listed values.
                if (remindType == 2) {
                    thresholdPrice = FormatUtils.formatChangeRange(changeRange);
                }

                // 根据股票类型和是否ETF，格式化股价或涨跌幅展示
                if (StringUtils.isEmpty(bean.appStockType)) {
                    // With no appStockType, CN-market rows with etf or b equal to 1 use three
                    // decimals (1.2 becomes "1.200"); all other rows use two.
                    if ("CN".equals(bean.market) && (bean.etf == 1 || bean.b == 1)) {
                        currentPrice = FormatUtils.formatDecimal(current, 3, "0.000");
                        if (remindType == 2) {
                            thresholdPrice = FormatUtils.formatChangeRange(changeRange);
                        } else {
                            thresholdPrice = FormatUtils.formatNumber(threshold, "0.000");
                        }
                    } else {
                        currentPrice = FormatUtils.formatDecimal(current, 2, "0.00");
                        if (remindType == 2) {
                            thresholdPrice = FormatUtils.formatChangeRange(changeRange);
                        } else {
                            thresholdPrice = FormatUtils.formatNumber(threshold, "0.00");
                        }
                    }
                } else {
                    // With an appStockType, types 0, 3, 4, 5 and 7 use two decimals and types 1, 2
                    // and 6 use three. Any other value leaves currentPrice empty.
                    if ("0".equals(bean.appStockType) || "3".equals(bean.appStockType) || "4".equals(bean.appStockType) || "5".equals(bean.appStockType) || "7".equals(bean.appStockType)) {
                        currentPrice = FormatUtils.formatDecimal(current, 2, "0.00");
                        if (remindType != 2) {
                            thresholdPrice = FormatUtils.formatNumber(threshold, "0.00");
                        }
                    } else if ("1".equals(bean.appStockType) || "2".equals(bean.appStockType) || "6".equals(bean.appStockType)) {
                        currentPrice = FormatUtils.formatDecimal(current, 3, "0.000");
                        if (remindType != 2) {
                            thresholdPrice = FormatUtils.formatNumber(threshold, "0.000");
                        }
                    }
                }

                // Price alerts fill two placeholders, the current price and the threshold. Type 2
                // fills three: the current price, the current change, and the threshold formatted
                // as a change.
                if (remindType != 2) {
                    stockText += getString(desc, currentPrice, thresholdPrice);
                } else {
                    stockText += getString(desc, currentPrice, thresholdPrice, FormatUtils.formatChangeRange(threshold));
                }
            }
        }

        return stockText;
    }

    /**
     * Unlike the other screens, no extras are passed; a non-zero reqCode needs an Activity context
     * for startActivityForResult.
     */
    public static void start(Context context, int reqCode) {
        Intent intent = new Intent(context, PersonalNewsCenterActivity.class);
        if (reqCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, reqCode);
        }
    }

    /**
     * 添加一项消息中心
     */
    private void addNewsItem(NewsCenterBean.DataBean bean) {
        // Rows without a category are dropped, so the container can hold fewer rows than the data
        // has entries.
        if (bean != null && !StringUtils.isEmpty(bean.category)) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.personal_news_center_item, null);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.img_person_news_center_icon); // Icon
            TextView tvLabel = (TextView) view.findViewById(R.id.tv_person_news_center_label);  // 标题文本
            TextView tvCount = (TextView) view.findViewById(R.id.tv_person_news_center_count);  // 未读数量
            TextView tvSummary = (TextView) view.findViewById(R.id.tv_personal_news_center_summary);   // 摘要信息

            String category = bean.category;
            //icon
            int icon = R.mipmap.ic_msg_stock_remind;
            String label = "";
            if ("GuPiaoTiXing".equals(category)) {
                icon = R.mipmap.ic_msg_stock_remind;
                label = getString(R.string.personal_stock_price_remind);
            } else if ("GuPiaoFanKui".equals(category)) {
                icon = R.mipmap.ic_msg_service_feed;
                label = getString(R.string.personal_service_feed);
            } else if ("Schema".equals(category)) {
                icon = R.mipmap.ic_msg_smart;
                label = getString(R.string.personal_smart_stock);
            } else if ("GuPiaoCoupon".equals(category)) {
                icon = R.mipmap.ic_msg_coupons;
                label = getString(R.string.personal_coupon_remind);
            } else if ("HUITOU".equals(category)) {
                icon = R.mipmap.ic_msg_strategy;
                label = getString(R.string.personal_strategy);
            } else if ("SystemNotice".equals(category)) {
                icon = R.mipmap.ic_msg_system_notice;
                label = getString(R.string.personal_system_notice);
            } else if ("ActivityNotice".equals(category)) {
                icon = R.mipmap.ic_msg_activity_notice;
                label = getString(R.string.personal_activity_notice);
            } else if ("OptionalRemind".equals(category)) {
                icon = R.mipmap.ic_msg_optional_remind;
                label = getString(R.string.personal_optional_remind);
            }
            imgIcon.setImageResource(icon);
            tvLabel.setText(label);

            // 未读数量处理
            if (bean.unreadSize > 0) {
                tvCount.setVisibility(View.VISIBLE);
                if (bean.unreadSize > 99) {
                    tvCount.setText("99+");
                } else {
                    tvCount.setText(bean.unreadSize + "");
                }
            } else {
                tvCount.setVisibility(View.GONE);
            }

            // 摘要信息处理
            if (bean.message != null) {
                String summary = null;
                PlainMessage plainMessage = bean.message.plainMessage;
                // Stock price reminders carry no plain text here, so their summary is built from
                // the structured remind data.
                if ("GuPiaoTiXing".equals(category)) {
                    summary = buildRemindText(bean.message.remind);
                } else {
                    if (plainMessage != null) {
                        summary = plainMessage.summary;
                    }
                }
                if (StringUtils.isEmpty(summary)) {
                    tvSummary.setVisibility(View.GONE);
                } else {
                    tvSummary.setVisibility(View.VISIBLE);
                    tvSummary.setText(summary);
                }
            }

            // Each row's click listener is given that row's own category.
            view.setOnClickListener(new NewsCategoryClickListener(PersonalNewsCenterActivity.this, category));
            container.addView(view);
        }
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(PersonalNewsCenterActivity.this,
                R.mipmap.ic_common_back, new NewsCenterBackListener(PersonalNewsCenterActivity.this)));
        addTitleMiddle(new TitleBarTemplateText(PersonalNewsCenterActivity.this,
                getString(R.string.personal_msg_center),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setupTitleBar(true);

        container = (LinearLayout) findViewById(R.id.ll_personal_news_center_layout);
        // The loading helper is bound to the same container the rows are appended to, and loadData
        // hands it to each task.
        loadingHelper = new LoadingHelper(this, container);
    }

    private void loadData() {
        // An unfinished load is cancelled before a new one starts, so a reload after returning
        // does not run alongside the first load.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new NewsCenterLoadTask(this, PersonalNewsCenterActivity.this, false);
        loadTask.setLoadingHelper(loadingHelper);
        loadTask.exec();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9002 triggers a reload; results for any other code are ignored.
        if (requestCode == 9002) { // 刷新列表数据
            loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_news_center);
        pageName = "消息中心";
        // The container and loading helper must exist before loadData passes the helper to the
        // task.
        initViews();
        loadData();
    }
}
