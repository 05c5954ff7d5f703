/*
 * Tests LiveContentAdapter inside a real RecyclerView laid out in a plain activity. Adapter
 * position 0 is a header holding the input field and send button, and messages start at position
 * 1, so the second message sits at position 2. A recording ReplyListener keeps the tapped message
 * and the EditText passed on send. Its isReplyDisabled returns the disabled field, which the
 * second test sets to make both taps do nothing.
 */
package com.selroza.stock.expertlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.bean.LiveItemReplyBean;
import com.selroza.stock.expertlive.bean.LiveItemTopicBean;
import com.selroza.stock.expertlive.ui.adapter.LiveContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A live room's messages: each shows its text (and what it answers); tapping one answers it, send publishes the input. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class LiveRoomListTest {

    /**
     * Each test instance builds its own activity, so rows and views from one test are not reused
     * in another.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The answered and sent fields stay null until the listener's replyTo or sendReply runs, which
     * the second test relies on.
     */
    private ExpertLiveContentBean.ItemBean answered;
    private EditText sent;
    private boolean disabled;

    /**
     * Builds a type 3 message named "guest" plus its id. Only when answers is non-null does its
     * reply get a referenced topic, whose text the row shows in its reference view.
     */
    private static ExpertLiveContentBean.ItemBean message(String id, String text, String answers) {
        ExpertLiveContentBean.ItemBean item = new ExpertLiveContentBean.ItemBean();
        item.id = id;
        item.name = "guest" + id;
        item.type = 3;
        item.liveItemReply = new LiveItemReplyBean();
        item.liveItemReply.text = text;
        if (answers != null) {
            item.liveItemReply.referenceTopic = new LiveItemTopicBean();
            item.liveItemReply.referenceTopic.text = answers;
        }
        return item;
    }

    /**
     * The list is measured and laid out on a fixed 1080 by 1920 frame so it creates and binds
     * holders. Without this, findViewHolderForAdapterPosition would find none.
     */
    private RecyclerView room(LiveContentAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private LiveContentAdapter adapter() {
        LiveContentAdapter adapter = new LiveContentAdapter(activity, "e1");
        // setReplyFocus is left empty because no test checks focus.
        adapter.setReplyListener(new LiveContentAdapter.ReplyListener() {
            @Override
            public void setReplyFocus(boolean showWindow, boolean replyMode) {
            }

            @Override
            public void sendReply(EditText et) {
                sent = et;
            }

            @Override
            public void replyTo(ExpertLiveContentBean.ItemBean bean, boolean replyMode) {
                answered = bean;
            }

            // The disabled flag is read at each call, so setting it before or after the adapter is
            // built has the same effect.
            @Override
            public boolean isReplyDisabled() {
                return disabled;
            }
        });
        return adapter;
    }

    @Test
    public void messagesShowWhatTheyAnswerAndATapAnswersThem() {
        LiveContentAdapter adapter = adapter();
        ExpertLiveContentBean.ItemBean second = message("m2", "Hold or sell?", "Banks open firm");
        adapter.refresh(Arrays.asList(message("m1", "hello", null), second));
        RecyclerView list = room(adapter);

        // The second message is at position 2 because the header takes position 0.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("Hold or sell?", ((TextView) row.itemView.findViewById(R.id.tv_live_content_text)).getText().toString());
        assertEquals("Banks open firm", ((TextView) row.itemView.findViewById(R.id.tv_live_content_reference)).getText().toString());
        row.itemView.performClick();
        // The same bean instance given to refresh reaches replyTo, not a copy.
        assertSame(second, answered);

        // The input and send button live in the header holder at position 0.
        adapter.getHeaderHolder().editText.setText("my question");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_live_content_send).performClick();
        assertEquals("my question", sent.getText().toString());
    }

    @Test
    public void whileRepliesAreClosedNothingIsAnsweredOrSent() {
        disabled = true;
        LiveContentAdapter adapter = adapter();
        adapter.refresh(Arrays.asList(message("m1", "hello", null)));
        RecyclerView list = room(adapter);

        // Position 1 is the only message; tapping it and the send button must both be ignored
        // while replies are disabled.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_live_content_send).performClick();
        assertNull(answered);
        assertNull(sent);
    }
}
