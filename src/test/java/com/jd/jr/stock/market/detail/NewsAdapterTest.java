/*
 * Builds one news row through the adapter's own create and bind calls, with no list view or
 * activity, and checks the title and source line each form of publish time leaves. Every case goes
 * through bindFirst, which replaces the adapter's whole list with one item, so a single adapter is
 * rebound for each time in turn.
 */
package com.jd.jr.stock.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.StockDetailNewsBean;
import com.jd.jr.stock.market.detail.custom.relate.NewsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The stock detail's news and notice tabs: a news row shows its source before the time, a notice row fills no source line. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

    /**
     * Refreshes the adapter with a one-item list, then creates and binds the holder for position
     * 0. The view type is asked of the adapter, so the holder gets whichever row layout the
     * adapter picks. The FrameLayout only serves as the parent for inflation, and the row is never
     * attached to it.
     */
    private static RecyclerView.ViewHolder bindFirst(NewsAdapter adapter, String publishTime) {
        StockDetailNewsBean.DataBean.DetailNewsBean news = new StockDetailNewsBean.DataBean.DetailNewsBean();
        news.title = "Results announced";
        news.source = "Wire";
        news.publishTime = publishTime;
        adapter.refresh(Collections.singletonList(news));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void newsRowsShowSourceAndTimeNoticeRowsHaveNoSourceLine() {
        Application app = RuntimeEnvironment.getApplication();
        NewsAdapter newsAdapter = new NewsAdapter(app, false, 0);
        // This is the only adapter given a server time; the notice adapter below gets none.
        newsAdapter.setServerTime(System.currentTimeMillis());
        // both forms the server sends: a date-time text and milliseconds as digits
        for (String time : new String[]{"2024-03-01 09:30:00", "1709256600000"}) {
            RecyclerView.ViewHolder row = bindFirst(newsAdapter, time);
            assertEquals("Results announced", ((TextView) row.itemView.findViewById(R.id.tv_stock_detail_news_title)).getText().toString());
            String line = ((TextView) row.itemView.findViewById(R.id.tv_stock_detail_news_source)).getText().toString();
            // Only the "Wire " prefix and a non-empty rest are checked, not the time's format, so
            // both inputs pass whatever text the adapter derives from them.
            assertTrue(line, line.startsWith("Wire ") && line.length() > "Wire ".length());
        }
        // a time that can't be read leaves the line empty
        RecyclerView.ViewHolder bad = bindFirst(newsAdapter, "soon");
        assertEquals("", ((TextView) bad.itemView.findViewById(R.id.tv_stock_detail_news_source)).getText().toString());

        // A second adapter that differs only in its constructor arguments. Its title still binds
        // as the news row's does.
        NewsAdapter noticeAdapter = new NewsAdapter(app, true, 1);
        RecyclerView.ViewHolder notice = bindFirst(noticeAdapter, "2024-03-01 09:30:00");
        assertEquals("Results announced", ((TextView) notice.itemView.findViewById(R.id.tv_stock_detail_news_title)).getText().toString());
        // the notice row fills no source line
        assertEquals("", ((TextView) notice.itemView.findViewById(R.id.tv_stock_detail_news_source)).getText().toString());
    }
}
