/*
 * Fills a feed item's TextView with post text clipped to four lines, an optional pinned badge and
 * clickable mention spans that open stock, fund, topic, plan or portfolio pages. bind measures the
 * text, normally after posting to the view so its layout exists, or else at once with a
 * DynamicLayout of a cached width. It then passes the result to applyText, which finds the cut
 * point, drops a mention the cut would split and rebuilds the text. applyText then calls
 * addTopicSpans to attach a click handler to each mention that still fits. The static displayText
 * and maxWidth are shared by all calls.
 */
package com.selroza.stock.topic.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.widget.badgeview.DisplayUtils;
import com.selroza.stock.R;
import com.selroza.stock.topic.widget.VerticalImageSpan;
import com.selroza.stock.topic.widget.bean.Target;

import java.util.ArrayList;
import java.util.List;

public class TopicTextBuilder {
    /**
     * Working text for the current applyText call; each call overwrites it before reading, so it
     * carries nothing from one call to the next.
     */
    private static String displayText = "";
    /**
     * Width for the fallback layout: screen width minus 30dp, computed on first need and then
     * kept.
     */
    private static int maxWidth;

    public static void bind(final Context context, final TextView contentView, final TextView moreView, final String content,
                            final String pageName, final int position,
                            final List<Target> targets, final boolean isTop, final String extraId, OnMoreClickListener moreClickListener,
                            final String accountId, final String thsAcc) {
        if (content != null) {
            // Posting defers the work until the view has been laid out, so its line count reflects
            // the real width.
            if (!contentView.post(new Runnable() {
                @Override
                public void run() {
                    applyText(isTop, contentView, content, targets, moreView, context, pageName, position, extraId, accountId, null);
                }
            })) {
                // Only reached when posting fails; the text is then measured away from the view
                // with a layout of the cached width.
                if (maxWidth == 0) {
                    maxWidth = DeviceInfo2.getInstance(context).getScreenWidth() - DisplayUtils.dipToPx(context, 30F);
                }
                DynamicLayout mDynamicLayout = new DynamicLayout(content,
                        contentView.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0f, false);
                applyText(isTop, contentView, content, targets, moreView, context, pageName, position, extraId, accountId, mDynamicLayout);
            }

            // The tap on the more view is forwarded to the caller's listener; a null listener
            // makes the tap do nothing.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClick();
                    }
                }
            });
        }
    }

    private static void applyText(boolean isTop, TextView contentView, final String content, List<Target> targets, TextView moreView, final Context context, final String pageName, final int position,
                                  final String extraId, final String accountId, DynamicLayout mDynamicLayout) {
        // A pinned post is first set with three leading spaces so the view's own line breaking
        // leaves room for the badge that later takes their place.
        if (isTop) {
            contentView.setText("   " + content);
        } else {
            contentView.setText(content);
        }
        if (targets == null) {
            targets = new ArrayList<Target>();
        }
        try {
            int lineCount = 0;
            if (mDynamicLayout != null) {
                lineCount = mDynamicLayout.getLineCount();
            } else {
                lineCount = contentView.getLineCount();
            }
            if (lineCount > 4) {//大于4行，截取前四行
                moreView.setVisibility(View.VISIBLE);
                displayText = "";
                // getLineEnd(3) is the end offset of the fourth line. The view's layout counts the
                // three pad spaces, so they are subtracted; the DynamicLayout measured the bare
                // content. E.g. if the fourth line of a pinned post ends at 83, the cut is at 80.
                int lineEnd = mDynamicLayout != null ? mDynamicLayout.getLineEnd(3)
                        : contentView.getLayout().getLineEnd(3) - (isTop ? 3 : 0);
                // When content is not longer than the cut, displayText is left empty.
                if (content.length() > 0 && content.length() > lineEnd) {
                    displayText = displayText + content.substring(0, lineEnd);
                }
            } else {
                moreView.setVisibility(View.GONE);
                displayText = content;
            }

            // Clears the measuring text; the final text is built up with append below.
            contentView.setText("");

            int textLength = displayText.length();

            //遍历targets 如果截断位置落在某个target中 就用"..."代替
            for (Target target : targets) {
                // A mention that straddles the cut is dropped together with everything after it.
                // E.g. a cut at 80 and a target over 75..90 give the first 75 characters plus
                // "...", length 78.
                if (textLength > target.getFrom() && textLength < target.getTo()) {
                    displayText = displayText.substring(0, target.getFrom()) + "...";
                }
            }

            //有置顶标签为3个字符，无则为0个字符
            if (isTop) {
                // The first character is covered by the badge image and the two spaces separate it
                // from the text. Target offsets stay valid because the post text is appended later
                // as its own spannable.
                SpannableString spannableString = new SpannableString("3  ");

                Drawable dr = ContextCompat.getDrawable(context, R.mipmap.icon_dynamic_top);
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                spannableString.setSpan(new VerticalImageSpan(dr, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentView.append(spannableString);
            }

            // Recomputed because the ellipsis step may have shortened the text; addTopicSpans uses
            // it to skip mentions that no longer fit.
            textLength = displayText.length();

            // Without a badge or mentions, the text goes in as a plain string and no span click
            // handling is installed.
            if (!isTop && (targets == null || targets.size() <= 0)) {
                contentView.setText(displayText);
            } else {
                SpannableString spannableString = new SpannableString(displayText);
                addTopicSpans(context, textLength, spannableString, targets, pageName, position, extraId, accountId);

                contentView.append(spannableString);
                // Installs the shared span handler in both roles. setMovementMethod makes a
                // TextView focusable and clickable, so the three calls after it undo that.
                contentView.setMovementMethod(SpanClickMethod.getInstance());
                contentView.setOnTouchListener(SpanClickMethod.getInstance());
                contentView.setFocusable(false);
                contentView.setClickable(false);
                contentView.setLongClickable(false);
            }
        } catch (Exception e) {
            // Any exception while measuring, slicing or building spans falls back to the full
            // plain text with the more view hidden.
            contentView.setText(content);
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches one ClickableSpan for each target that lies wholly inside the text, that is from <
     * textLength and to <= textLength. With textLength 78, a target over 75..90 is skipped and one
     * over 10..20 is linked.
     */
    private static void addTopicSpans(final Context context, final int textLength, SpannableString spannableString, List<Target> targets, final String pageName, final int position, final String extraId, final String accountId) {
        for (final Target target : targets) {
            if (textLength > target.getFrom() && textLength >= target.getTo()) {
                // The color is resolved once here and captured, so the span paints the same link
                // color whatever the view's text color is.
                int color = ContextCompat.getColor(context, R.color.stock_detail_blue_color);
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        // Every tap is reported with page name, list position, target data and
                        // account id before routing, including types that route nowhere.
                        StatisticsBuilder.create().putExtra("state", pageName).setOrder("", "", position + "").setSku(target.data)
                                .putExtra("accountid", accountId)
                                .reportClick(context, "jdgp_community_moments_topic");
                        if ("0".equals(target.type)) {//股票或者基金
                            // Funds share type "0" with stocks. Data containing "JJ-" opens the
                            // fund page when fund routing is enabled; everything else goes to the
                            // "gos" route with its data type.
                            if (AppConfig2.fundRouteEnabled && target.data.contains("JJ-")) {
                                RouteFacade.openFund(context, target.data);
                            } else {
                                String param = RouterBuilder.create().beginParams().setRoute("gos").setData(target.data)
                                        .setDataType(target.dataType).build();
                                Router.create().withPath(RouterPaths.pathOf("gos"))
                                        .withParam("key_skip_param", param)
                                        .navigate();
                            }
                        } else if ("1".equals(target.type)) {//话题
                            String param = RouterBuilder.create().beginParams().setRoute("topic_detail").setData(target.data).build();
                            Router.create().withPath(RouterPaths.pathOf("topic_detail"))
                                    .withParam("key_skip_param", param)
                                    .navigate();
                        } else if ("2".equals(target.type)) {//跟单
                            // Plan pages also receive extraId, and the tap sends a second click
                            // report.
                            String param = RouterBuilder.create().beginParams().setRoute("plan_detail").setData(target.data).setExtra(extraId).build();
                            Router.create().withPath(RouterPaths.pathOf("plan_detail"))
                                    .withParam("key_skip_param", param)
                                    .navigate();
                            StatisticsBuilder.create().setOrder("", "", position + "").setSku(target.data)
                                    .reportClick(context, "jdgp_community_user_kol_combatmainpage_moments_plan");
                        } else if ("3".equals(target.type)) {//组合
                            String param = RouterBuilder.create().beginParams().setRoute("portfolio_detail").setData(target.data).build();
                            Router.create().withPath(RouterPaths.pathOf("portfolio_detail"))
                                    .withParam("key_skip_param", param)
                                    .navigate();
                            StatisticsBuilder.create().setOrder("", "", position + "").setSku(target.data)
                                    .reportClick(context, "jdgp_community_moments_group");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides the default link look: a fixed color and no underline.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, target.getFrom(), target.getTo(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Callback for a tap on the more view; bind installs the click listener that invokes it.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
