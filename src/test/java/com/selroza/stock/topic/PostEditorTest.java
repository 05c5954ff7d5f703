/*
 * Each test builds text in a MentionEditText and reads getFormatTarget(), which returns the text
 * plus one target per inserted topic or stock, each with a type, a data id and a from/to range.
 * The tests check where targets land, how edits shift or drop them, and that a saved result
 * restores into a fresh editor.
 */
package com.selroza.stock.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selroza.stock.topic.bean.DynamicPostResult;
import com.selroza.stock.topic.bean.StockSearchResult;
import com.selroza.stock.topic.bean.TopicSearchResult;
import com.selroza.stock.topic.widget.bean.Target;
import com.selroza.stock.topic.widget.edit.MentionEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The post editor: inserted topics and stocks become the post's targets, and edits keep them right. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PostEditorTest {

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty editor.
     */
    private final MentionEditText editor = new MentionEditText(RuntimeEnvironment.getApplication());

    private static TopicSearchResult topic() {
        TopicSearchResult topic = new TopicSearchResult();
        topic.id = "t1";
        topic.topicTag = "银行股";
        return topic;
    }

    private static StockSearchResult stock() {
        StockSearchResult stock = new StockSearchResult();
        stock.na = "平安银行";
        stock.vcode = "000001";
        stock.code = "SZ000001";
        return stock;
    }

    @Test
    public void insertedTopicAndStockAreSentAsTargetsAtTheirPlaces() {
        // The topic goes in at the cursor, position 0, with type "1" and id "t1". It renders as
        // "#银行股#", whose 5 characters give the range 0 to 5.
        editor.insertTarget(editor.getContext(), topic(), "1", "t1");
        editor.getText().append(" buy ");
        // Appending to the text does not move the cursor here, so it is placed at the end before
        // the stock is inserted.
        editor.setSelection(editor.getText().length());
        editor.insertTarget(editor.getContext(), stock(), "0", "SZ000001");

        DynamicPostResult post = editor.getFormatTarget();
        assertEquals("#银行股# buy $平安银行(000001)$", post.text);
        assertEquals(2, post.list.size());
        Target topic = post.list.get(0);
        assertEquals("1", topic.type);
        assertEquals("t1", topic.data);
        assertEquals(0, topic.getFrom());
        assertEquals(5, topic.getTo());
        Target stock = post.list.get(1);
        assertEquals("0", stock.type);
        assertEquals("SZ000001", stock.data);
        // The stock starts after "#银行股# buy " (10 characters) and spans "$平安银行(000001)$" (14
        // characters), so its range is 10 to 24.
        assertEquals("$平安银行(000001)$", post.text.substring(stock.getFrom(), stock.getTo()));
    }

    @Test
    public void typingBeforeATargetMovesItAndCuttingIntoItDropsIt() {
        editor.insertTarget(editor.getContext(), stock(), "0", "SZ000001");
        // Five characters typed before the stock shift its range from 0–14 to 5–19.
        editor.getText().insert(0, "Look ");
        Target moved = editor.getFormatTarget().list.get(0);
        assertEquals(5, moved.getFrom());
        assertEquals("$平安银行(000001)$", editor.getText().toString().substring(moved.getFrom(), moved.getTo()));

        // Deleting 7 to 9 removes two characters inside the stock's range 5–19, so the target is
        // dropped. The list stays non-null and empty.
        editor.getText().delete(7, 9);
        assertEquals(0, editor.getFormatTarget().list.size());
    }

    @Test
    public void aSavedDraftComesBackWithItsTargetsAndAnEmptyPostIsNone() {
        editor.insertTarget(editor.getContext(), topic(), "1", "t1");
        DynamicPostResult draft = editor.getFormatTarget();

        MentionEditText reopened = new MentionEditText(RuntimeEnvironment.getApplication());
        // An editor with no text returns null, not an empty result.
        assertNull(reopened.getFormatTarget());
        reopened.setSaveText(draft);
        DynamicPostResult again = reopened.getFormatTarget();
        assertEquals("#银行股#", again.text);
        assertEquals("t1", again.list.get(0).data);
        // The restored topic keeps the range it had when saved.
        assertEquals(5, again.list.get(0).getTo());
    }
}
