/*
 * Builds list pages on the two AbstractListActivity bases and checks which list and refresh widget
 * classes each one inflates. A VIP room list filled from the stub server gets its first row's
 * title checked. Small subclasses defined here stand in for failed, empty and paged loads. They
 * count or record each loadData call, so the tests can check reloads from an empty row's picture,
 * paging at the list's end, and a first-page reload when the refresh listener fires. The last two
 * tests register adapter observers to see which notifications setHasMore and refreshVisiablePart
 * send.
 */
package com.jd.jr.stock.frame.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.my.activity.DecisionToolMessageActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.vip.ui.activity.VIPRoomListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List pages: each copy's list base inflates the list and refresh views of its own classes. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    @Test
    public void aPageOnTheJdBaseShowsTheRoomsFromTheServer() {
        // Starts the stub that answers the room list request made by the page.
        PersonalServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPRoomListActivity.class);
        VIPRoomListActivity page = Robolectric.buildActivity(VIPRoomListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(list instanceof com.jd.jr.stock.frame.widget.CustomRecyclerView);
        assertTrue(page.findViewById(R.id.swipe_refresh_layout) instanceof com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout);
        // Rows arrive asynchronously; waits until the page's list holds at least one room.
        PersonalServer.waitFor(() -> page.getList().size() > 0);
        // Plain ints as MeasureSpecs have zero mode bits, i.e. UNSPECIFIED with sizes 1080 and
        // 1920. Layout then places rows so findViewHolderForAdapterPosition can return the first.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv);
        assertEquals("价值投资VIP房间", title.getText().toString());
    }

    // the selroza BaseActivity registers itself with the frame's AppApplication
    @Config(application = AppApplication.class)
    @Test
    public void aPageOnTheSelrozaBaseHasItsList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecisionToolMessageActivity.class);
        DecisionToolMessageActivity page = Robolectric.buildActivity(DecisionToolMessageActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(list instanceof com.selroza.frame.widget.CustomRecyclerView);
        assertTrue(page.findViewById(R.id.swipe_refresh_layout) instanceof com.selroza.frame.widget.refresh.MySwipeRefreshLayout);
        assertNotNull(list.getAdapter());
        // the list (and the empty row in it) takes the page down to its bottom: no blank page-level empty views below it
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View refresh = page.findViewById(R.id.swipe_refresh_layout);
        assertEquals(((android.view.View) refresh.getParent()).getHeight(), refresh.getBottom());
    }

    /** A page on the jd base whose load failed. */
    public static class FailedPage extends AbstractListActivity<String> {
        /**
         * Counts loadData calls: one from setup, one per retry.
         */
        int loads;

        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        }

        protected String getTitleText() {
            return "";
        }

        protected String getEmptyText() {
            return "";
        }

        @Override
        protected void loadData(boolean isLoadMore, boolean clearAndShowLoading) {
            loads++;
            // Only switches the empty view to its exception type and sets no data, as a failed
            // load would.
            setEmptyType(EmptyNewView.Type.TAG_EXCEPTION);
        }
    }

    /** A page on the selroza base whose load found nothing. */
    public static class EmptyPage extends com.selroza.frame.base.page.AbstractListActivity<String> {
        int loads;

        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        }

        public String getTitleText() {
            return "";
        }

        public String getEmptyText() {
            return "暂无数据";
        }

        @Override
        public void loadData(boolean isLoadMore, boolean isPull) {
            // super runs first so the base's own loading steps still happen before the counter and
            // the empty data.
            super.loadData(isLoadMore, isPull);
            loads++;
            // An empty first page (isLoadMore false) makes the list show its empty row with the
            // 暂无数据 text.
            setListData(new ArrayList<String>(), false);
        }
    }

    // the empty row spans the list and shows its picture, whose tap loads the first page again
    @Config(application = AppApplication.class)
    @Test
    public void anEmptyRowsPictureLoadsAgainWhenTapped() {
        FailedPage failed = Robolectric.buildActivity(FailedPage.class).setup().get();
        EmptyPage empty = Robolectric.buildActivity(EmptyPage.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Each page's first loadData ran during setup. Each picture click adds one, so both
        // counters should reach 2.
        for (android.app.Activity page : new android.app.Activity[]{failed, empty}) {
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // With no data rows, child 0 is the empty row, expected to be as wide as the list.
            View row = list.getChildAt(0);
            assertEquals(list.getWidth(), row.getWidth());
            View picture = row.findViewById(R.id.empty_iv);
            assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
            picture.performClick();
        }
        assertEquals("加载失败，点击重试", ((TextView) failed.findViewById(R.id.empty_tv)).getText().toString());
        assertEquals(2, failed.loads);
        assertEquals(2, empty.loads);
    }

    /** A page on the jd base that loads more: its pages hold 10, 3 and no rows. */
    public static class PagedPage extends AbstractListActivity<String> {
        /**
         * Records "first" or "more" per loadData call, in call order.
         */
        final List<String> loads = new ArrayList<>();

        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Fixed 200 px height, so rows take up real space and scrolling can reach the list's
            // end.
            row.setHeight(200);
            return new AbstractRecyclerAdapter.SimpleViewHolder(row);
        }

        protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getList().get(position));
        }

        protected String getTitleText() {
            return "";
        }

        protected String getEmptyText() {
            return "";
        }

        protected boolean hasLoadMore() {
            return true;
        }

        protected boolean hasFooterLoading2() {
            return true;
        }

        @Override
        protected void loadData(boolean isLoadMore, boolean clearAndShowLoading) {
            super.loadData(isLoadMore, clearAndShowLoading);
            loads.add(isLoadMore ? "more" : "first");
            List<String> rows = new ArrayList<>();
            // The row count comes from getPageNum(): page 1 gives 10, page 2 gives 3, and page 3
            // or above gives 0, since Math.min caps the index at 2. For page 2 the rows are "2.0",
            // "2.1", "2.2".
            for (int i = 0; i < new int[]{10, 3, 0}[Math.min(getPageNum(), 3) - 1]; i++) rows.add(getPageNum() + "." + i);
            // isLoadMore is passed on, so more pages are added below the rows already held while a
            // first page replaces them.
            setListData(rows, isLoadMore);
        }
    }

    // scrolled to its end the list loads its next pages below its rows (inserted there), until its footer says
    // there is no more; pulled down it loads its first page again
    @Test
    public void aListLoadsItsNextPagesAtItsEndAndItsFirstPageWhenPulled() throws Exception {
        PagedPage page = Robolectric.buildActivity(PagedPage.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // Each pass scrolls to the last position, then drags 100 px so the end is seen. The first
        // pass loads page 2 with 3 rows; the second loads page 3 with none.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            list.scrollBy(0, 100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("first", "more", "more"), page.loads);
        // 10 rows from page 1 plus 3 from page 2; the empty page 3 adds nothing.
        assertEquals(13, page.getList().size());
        // A single insertion of 3 rows at position 10. The empty third page sends no insert, and
        // the first page's rows are not reported as an insertion.
        assertEquals(Arrays.asList("10+3"), inserted);
        // Position 13 is the footer row after the 13 data rows.
        TextView noMore = list.getLayoutManager().findViewByPosition(13).findViewById(R.id.load_over_text);
        assertTrue(noMore.isShown());
        assertEquals("没有更多了", noMore.getText().toString());

        SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_refresh_layout);
        // mListener is SwipeRefreshLayout's private listener. Calling its onRefresh directly
        // stands for the pull gesture without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what the pull gesture calls
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The fourth load is a first-page load, and the list drops back to page 1's 10 rows.
        assertEquals("first", page.loads.get(3));
        assertEquals(10, page.getList().size());
    }

    // a footer refresh asked for with setHasMore rebinds the list's last row, its footer
    @Test
    public void aRefreshedHasMoreRebindsTheFooterRow() {
        PagedPage page = Robolectric.buildActivity(PagedPage.class).setup().get();
        RecyclerView.Adapter adapter = ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        List<Integer> changed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changed.add(start);
            }
        });
        ((AbstractRecyclerAdapter) adapter).setHasMore(false, true);
        // setHasMore(false, true) should report a change for the footer position, the adapter's
        // last item, and nothing else.
        assertEquals(Arrays.asList(adapter.getItemCount() - 1), changed);
    }

    // a refresh of the rows in view with a list of another length rebinds the whole list, not just those rows
    @Test
    public void aVisibleRefreshWithALongerListRebindsEveryRow() {
        PagedPage page = Robolectric.buildActivity(PagedPage.class).setup().get();
        RecyclerView.Adapter adapter = ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        List<String> notified = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notified.add("all");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notified.add(start + "~" + count);
            }
        });
        List<String> rows = new ArrayList<>(page.getList());
        rows.addAll(Arrays.asList("a", "b", "c"));
        ((AbstractRecyclerAdapter<String>) adapter).refreshVisiablePart(rows, 0, 5);
        assertEquals(Arrays.asList("all"), notified);
        // The adapter now holds the passed list, so the page sees all 13 rows.
        assertEquals(13, page.getList().size());
    }
}
