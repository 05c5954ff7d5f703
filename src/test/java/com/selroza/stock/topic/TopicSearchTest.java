package com.selroza.stock.topic;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.topic.ui.activity.PostNoteActivity;
import com.selroza.stock.topic.ui.activity.SearchFundByPostDynamicActivity;
import com.selroza.stock.topic.ui.activity.SearchStockByPostDynamicActivity;
import com.selroza.stock.topic.ui.activity.SearchTopicByPostDynamicActivity;
import com.selroza.stock.topic.ui.activity.TopicDetailsActivity;
import com.selroza.stock.topic.ui.activity.TopicSquareListActivity;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.stock.portfolio.PortfolioDetailTest;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The topic square (route topic_square, the community tab's link) and the note editor's insert
 * pages (routes topic_stock_search, topic_topic_search, topic_fund_search, opened for a result): a
 * picked stock, topic or fund goes into the note.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class TopicSearchTest {

    @Test
    public void theSquareListsTheTopics() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        View page = Robolectric.buildActivity(TopicSquareListActivity.class, new Intent(app, TopicSquareListActivity.class))
                .setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Banks after the rate decision"));
        // counts from 10,000 in ten thousands with one decimal (10500 posts, 12345 reads), here and on the topic's page it opens
        waitFor(() -> shown(page).containsAll(java.util.Arrays.asList("1.1讨论", "1.2阅读")));
        AppContextUtils.setAppContext(app); // the context the row's jump starts the page from
        View row = PersonalServer.find(page, "Index funds for beginners");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        TopicDetailsActivity topic = Robolectric.buildActivity(TopicDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> "1.1".contentEquals(((TextView) topic.findViewById(R.id.tv_topic_hot)).getText()));
        assertEquals("1.2", ((TextView) topic.findViewById(R.id.tv_topic_pv)).getText().toString());
        OnScreen.assertShown(topic, topic.findViewById(R.id.tv_topic_pv));
    }

    /** Opens the insert page for the note's result (the route table that would open it is out of the build), taps its first row once the condition holds, and hands the result to the note. */
    private static void pick(PostNoteActivity note, Class<? extends Activity> insert, int requestCode, int listId, String typed, String shownRow) {
        Intent intent = new Intent(note, insert);
        note.startActivityForResult(intent, requestCode);
        Activity page = Robolectric.buildActivity(insert, intent).setup().get();
        if (typed != null) ((EditText) page.findViewById(R.id.et_text)).setText(typed);
        waitFor(() -> shown(page.getWindow().getDecorView()).contains(shownRow));
        ((RecyclerView) page.findViewById(listId)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(page.isFinishing());
        shadowOf(note).receiveResult(intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
    }

    @Test
    public void aPickedStockTopicAndFundGoIntoTheNote() {
        PersonalServer.start();
        PostNoteActivity note = Robolectric.buildActivity(PostNoteActivity.class).setup().get();
        pick(note, SearchStockByPostDynamicActivity.class, 1, R.id.list_stock_result, "PAYH", "平安银行");
        pick(note, SearchTopicByPostDynamicActivity.class, 2, R.id.list_hot_topic, null, "银行股");
        pick(note, SearchFundByPostDynamicActivity.class, 3, R.id.list_stock_result, "白酒", "招商中证白酒");
        String text = ((EditText) note.findViewById(R.id.mentionedittext)).getText().toString();
        assertTrue(text, text.contains("平安银行") && text.contains("银行股") && text.contains("招商中证白酒"));
    }

    /** The stock link (a ClickableSpan) in the first text under this view that shows the stock's name, or null. */
    private static ClickableSpan link(View view, String name) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned && ((TextView) view).getText().toString().contains(name)) {
            ClickableSpan[] spans = ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).getText().length(), ClickableSpan.class);
            if (spans.length > 0) return spans[0];
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ClickableSpan found = link(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** A note with a picked stock, published, shows on the poster's page (nr) with the stock as a link that opens the stock's page (gos). */
    @Test
    public void aStockInAPublishedNoteLinksToItsPage() {
        Application app = PortfolioDetailTest.signIn();
        PostNoteActivity note = Robolectric.buildActivity(PostNoteActivity.class).setup().get();
        pick(note, SearchStockByPostDynamicActivity.class, 1, R.id.list_stock_result, "PAYH", "平安银行");
        ((EditText) note.findViewById(R.id.mentionedittext)).append(" after the rate decision");
        PostNoteTest.publishButton(note.getWindow().getDecorView()).performClick();
        waitFor(note::isFinishing);

        Intent intent = new Intent(app, CustomTalentActivity.class).putExtra("key_skip_param", "{\"t\":\"nr\",\"p\":\"" + LoginUtils.getUserId() + "\"}");
        CustomTalentActivity mine = Robolectric.buildActivity(CustomTalentActivity.class, intent).setup().get();
        waitFor(() -> {
            RecyclerView feed = mine.findViewById(R.id.talent_recycle);
            if (feed == null) return false;
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 1080, 4000);
            return link(feed, "after the rate decision") != null;
        });
        link(mine.findViewById(R.id.talent_recycle), "after the rate decision").onClick(mine.findViewById(R.id.talent_recycle));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("key_skip_param").contains("SZ-000001"));
        LoginUtils.exitLogin2(app, null);
    }
}
