package com.selroza.stock.my.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.BadgedView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.my.task.MessageReadTask;
import com.selroza.stock.personal.task.NewsCenterLoadTask;
import com.selroza.stock.personal.bean.NewsCenterBean;
import com.selroza.stock.personal.bean.PlainMessage;

public class NewPersonalNewsCenterActivity extends BaseActivity {

    private NewsCenterLoadTask newsCenterTask;
    private MessageReadTask messageReadTask;

    private LinearLayout containerLayout;
    private RefreshHelper loadingView;
    private boolean allRead;

    private NewsCenterBean newsCenterBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_news_center);
        pageName = "消息中心";
        initView();
        loadNewsCenter();
    }

    private void initView() {
        //初始化标题栏
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {

            @Override
            public void onClick2(View imageView) {
                finishWithResultCode(BaseActivity.RESULT_CANCELED);
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_msg_center), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, getString(R.string.all_msg_read), getResources().getDimension(R.dimen.stock_title_bar_right_font_size), new TitleBarTemplateText.TextClickListener() {
            @Override
            public void onClick3(View textView) {
                //清除所有消息标记
                allRead = true;
                showNewsCenter(newsCenterBean);
                //标记全部已读后重新加载消息中心
                markAllRead();

                StatisticsUtils.onEvent(NewPersonalNewsCenterActivity.this, "jdStock_10_201609199|56", -1);
            }
        }));
        setTitleLineHidden(true);

        containerLayout = (LinearLayout) findViewById(R.id.ll_personal_news_center_layout);
        loadingView = new RefreshHelper(this, containerLayout);
    }

    private void markAllRead() {
        if (messageReadTask != null && messageReadTask.getStatus() != AsyncTask.Status.FINISHED) {
            messageReadTask.cancelTask(true);
        }

        messageReadTask = new MessageReadTask(this) {
            @Override
            public void onSuccess(BaseBean result) {
                //重新加载消息中心
                loadNewsCenter();
            }
        };
        messageReadTask.exec();
    }

    private String buildRemindSummary(StockPriceRemindAttendBean remind) {
        String summary = "";
        if (remind != null) {
            if (remind.stockName != null) {
                summary = remind.stockName;
            }
            if (remind.viewCode != null) {
                summary += "(" + remind.viewCode + ")";
            }

            final int remindType = remind.remindType;
            final float current = remind.current;
            float threshold = remind.threshold;
            final float changeRange = remind.changeRange;

            // remindType: 0 高于, 1 低于, 2 涨跌幅
            int messageRid = 0;
            if (remindType == 0) {
                if (current > threshold) {
                    messageRid = R.string.stock_price_remind_person_high_tip1;
                } else {
                    messageRid = R.string.stock_price_remind_person_high_tip2;
                }
            } else if (remindType == 1) {
                if (current < threshold) {
                    messageRid = R.string.stock_price_remind_person_low_tip1;
                } else {
                    messageRid = R.string.stock_price_remind_person_low_tip2;
                }
            } else if (remindType == 2) {
                if (changeRange > 0) {
                    if (changeRange > threshold) {
                        messageRid = R.string.stock_price_remind_person_range_up_tip1;
                    } else {
                        messageRid = R.string.stock_price_remind_person_range_up_tip2;
                    }
                } else {
                    threshold = -threshold;
                    if (changeRange < threshold) {
                        messageRid = R.string.stock_price_remind_person_range_down_tip1;
                    } else {
                        messageRid = R.string.stock_price_remind_person_range_down_tip2;
                    }
                }
            }

            if (messageRid > 0) {
                String currentStr = "";
                String thresholdStr = "";

                if (remindType == 2) {
                    thresholdStr = NumberUtils.formatPercent(changeRange);
                }

                //固定精度的股票
                if (StringUtils.isEmpty(remind.appStockType)) {
                    if ("CN".equals(remind.market) && (remind.etf == 1 || remind.b == 1)) {
                        currentStr = NumberUtils.formatDecimal(current, 3, "0.000");
                        if (remindType == 2) {
                            thresholdStr = NumberUtils.formatPercent(changeRange);
                        } else {
                            thresholdStr = NumberUtils.formatDecimal(threshold, "0.000");
                        }
                    } else {
                        currentStr = NumberUtils.formatDecimal(current, 2, "0.00");
                        if (remindType == 2) {
                            thresholdStr = NumberUtils.formatPercent(changeRange);
                        } else {
                            thresholdStr = NumberUtils.formatDecimal(threshold, "0.00");
                        }
                    }

                } else if ("0".equals(remind.appStockType) || "3".equals(remind.appStockType)
                        || "4".equals(remind.appStockType) || "5".equals(remind.appStockType)
                        || "7".equals(remind.appStockType)) {
                    currentStr = NumberUtils.formatDecimal(current, 2, "0.00");
                    if (remindType != 2) {
                        thresholdStr = NumberUtils.formatDecimal(threshold, "0.00");
                    }

                } else if ("1".equals(remind.appStockType) || "2".equals(remind.appStockType) || "6".equals(remind.appStockType)) {
                    currentStr = NumberUtils.formatDecimal(current, 3, "0.000");
                    if (remindType != 2) {
                        thresholdStr = NumberUtils.formatDecimal(threshold, "0.000");
                    }
                }

                if (remindType == 2) {
                    summary += getString(messageRid, currentStr, thresholdStr, NumberUtils.formatPercent(threshold));
                } else {
                    summary += getString(messageRid, currentStr, thresholdStr);
                }
            }
        }
        return summary;
    }

    private void addNewsItem(NewsCenterBean.DataBean newsItem) {
        if (newsItem == null || StringUtils.isEmpty(newsItem.category)) {
            return;
        }

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.personal_news_center_item, null);

        BadgedView iconView = (BadgedView) view.findViewById(R.id.icon_iv);
        iconView.setMainImageAlignType(false);
        TextView titleView = (TextView) view.findViewById(R.id.tv_person_news_center_label);
        LinearLayout divider = (LinearLayout) view.findViewById(R.id.divider);
        TextView totalView = (TextView) view.findViewById(R.id.tv_personal_news_center_summary);
        TextView timeView = (TextView) view.findViewById(R.id.time_tv);

        final String category = newsItem.category;

        final String title = newsItem.categoryName;
        titleView.setText(title);
        iconView.setMainImageUri(newsItem.categoryImg);
        iconView.setImageSize(DensityUtils.dpToPx(this, 20f), DensityUtils.dpToPx(this, 20f));

        if (allRead) {
            iconView.setBadge(null, "");
        } else {
            int count = newsItem.unreadSize;
            if (count > 99) {
                iconView.setBadge(null, "99+");
            } else if (count > 0) {
                iconView.setBadge(null, String.valueOf(count));
            } else {
                iconView.setBadge(null, "");
            }
        }

        String summary = null;
        int busiType = 0;

        if (newsItem.message != null) {
            PlainMessage plainMessage = newsItem.message.plainMessage;

            if ("GuPiaoTiXing".equals(category)) {
                //股票提醒
                summary = buildRemindSummary(newsItem.message.remind);
            } else if ("GPReplyMe".equals(category)) {
                //@我的评论
                if (newsItem.message.topicAt != null) {
                    summary = newsItem.message.topicAt.summary;
                } else {
                    summary = "";
                }
            } else {
                if (plainMessage != null) {
                    summary = plainMessage.summary;
                }
            }
        }

        if (TextUtils.isEmpty(summary)) {
            //没有数据
            divider.setVisibility(View.GONE);
            totalView.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.VISIBLE);
            totalView.setText(summary);
        }

        if ("GuPiaoTiXing".equals(category)) {
            if (newsItem != null && newsItem.message != null && newsItem.message.remind != null) {
                timeView.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), newsItem.message.remind.time));
            }

        } else if ("GPReplyMe".equals(category)) {
            //@我的评论
            if (newsItem != null && newsItem.message != null && newsItem.message.topicAt != null) {
                timeView.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), newsItem.message.topicAt.time));
            }

        } else {
            if (newsItem != null && newsItem.message != null && newsItem.message.plainMessage != null) {
                timeView.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), newsItem.message.plainMessage.time));
            }
        }

        if (newsItem.message != null) {
            busiType = newsItem.message.busiType;
        }

        final int bt = busiType;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("HUITOU".equals(category)) {
                    StrategyPublishActivity.start(NewPersonalNewsCenterActivity.this, 9002);
                } else {
                    CommonMessageListActivity.start(NewPersonalNewsCenterActivity.this, category, bt, title, 9002);
                }
            }
        });

        containerLayout.addView(view);
    }

    private void loadNewsCenter() {
        if (newsCenterTask != null && newsCenterTask.getStatus() != AsyncTask.Status.FINISHED) {
            newsCenterTask.cancelTask(true);
        }

        newsCenterTask = new NewsCenterLoadTask(this, false) {
            @Override
            public void onSuccess(NewsCenterBean result) {
                newsCenterBean = result;

                if (result == null || result.data == null || result.data.isEmpty()) { //没有数据
                    if (refreshHelper != null) {
                        refreshHelper.showEmpty();
                    }
                } else {
                    showNewsCenter(result);
                }
            }
        };
        newsCenterTask.setRefreshHelper(loadingView);
        newsCenterTask.exec();
    }

    private void showNewsCenter(NewsCenterBean result) {
        if (result == null || result.data == null || result.data.isEmpty()) { //没有数据
            return;
        }

        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }

        for (NewsCenterBean.DataBean newsItem : result.data) {
            if (newsItem == null) {
                continue;
            }

            addNewsItem(newsItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (9002 == requestCode) {
            //重新加载消息中心
            loadNewsCenter();
        }
    }

}
