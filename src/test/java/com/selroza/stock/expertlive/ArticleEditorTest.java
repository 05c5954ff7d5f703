/*
 * Drives ArticleHelper over a real EditText, from a picture placed in the text through to the HTML
 * that gets published. The first test checks image detection and collection of the local file. It
 * then has buildPublishContent put the uploaded file's address where the local picture was, with
 * the text HTML-escaped. The second test covers plain text with no pictures and the content
 * clean-up helpers. JUnit makes a new instance for each test, so each one gets its own content
 * field.
 */
package com.selroza.stock.expertlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.selroza.stock.expertlive.bean.UploadFileResultBean;
import com.selroza.stock.expertlive.helper.ArticleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** Publishing an article: its local pictures are uploaded first and the article is sent as HTML pointing at them. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ArticleEditorTest {

    private final EditText content = new EditText(RuntimeEnvironment.getApplication());

    @Test
    public void localPicturesAreUploadedAndTheArticlePointsAtTheirAddresses() {
        // The selection is moved to the end so the picture lands after the text, as the expected
        // HTML shows.
        content.setText("Banks <up> today");
        content.setSelection(content.getText().length());
        ArticleHelper.insertImage(content.getContext(), "/sdcard/DCIM/chart.png", content);
        // Text appended after the picture shows up after the picture's trailing break in the
        // published HTML.
        content.getText().append("end");

        assertTrue(ArticleHelper.hasImageTags(content.getText()));
        assertTrue(ArticleHelper.hasLocalImages(content.getText()));
        // Only the file name is kept from the path, so "/sdcard/DCIM/chart.png" is collected as
        // "chart.png".
        assertEquals("chart.png", ArticleHelper.collectLocalImages(content.getText()).get(0).getName());

        // The upload result carries the same name as the collected local file, "chart.png", with
        // its remote address.
        UploadFileResultBean uploaded = new UploadFileResultBean();
        UploadFileResultBean.FileBean file = new UploadFileResultBean.FileBean();
        file.name = "chart.png";
        file.url = "http://img.example/u/chart.png";
        uploaded.data = new ArrayList<>(Collections.singletonList(file));
        // The angle brackets in the typed text come out escaped as entities, and the picture
        // becomes an img tag with a break on each side.
        assertEquals("Banks &lt;up&gt; today<br><img src=\"http://img.example/u/chart.png\"/><br>end",
                ArticleHelper.buildPublishContent(uploaded, content.getText(), true));
    }

    @Test
    public void plainTextHasNoPicturesToUploadAndTrailingBreaksAreDropped() {
        content.setText("just text");
        assertFalse(ArticleHelper.hasImageTags(content.getText()));
        assertFalse(ArticleHelper.hasLocalImages(content.getText()));
        // Surrounding spaces and trailing breaks are dropped, so " a<br>b<br><br> " becomes
        // "a<br>b".
        assertEquals("a<br>b", ArticleHelper.processContent(" a<br>b<br><br> "));
        assertEquals("line1<br>line2", ArticleHelper.toDisplayContent("line1\nline2"));
    }
}
