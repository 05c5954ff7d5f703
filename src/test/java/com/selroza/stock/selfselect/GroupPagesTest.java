/*
 * Robolectric tests for the watchlist group pages against PersonalServer, with a demo user signed
 * in before each test and signed out after it. Server state is seeded and verified through get,
 * which appends that user's id to every request. The pages are built from an intent or directly,
 * then driven by clicking the parent of a view found by its text with shown. The tests wait on
 * PersonalServer.waitFor until the page finishes or the server state changes. They cover ticking a
 * group in the picker, creating and deleting a group, refusing a duplicate name, and a name
 * containing "&".
 */
package com.selroza.stock.selfselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.service.AttentionService;
import com.selroza.stock.R;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.selfselect.ui.activity.CreateGroupActivity;
import com.selroza.stock.selfselect.ui.activity.ManageGroupActivity;
import com.selroza.stock.selfselect.ui.activity.SelectGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The watchlist's group pages of selfselect: the group picker a stock's "调整分组" opens
 * (AttentionService.adjustGroup) puts the stock into a ticked group on the server; a group made on
 * the new-group page is deleted from the group editing page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPagesTest {

    /**
     * Holds "&userId=<encoded id>", set in signIn. Because get appends it last, every path passed
     * to get must already contain "?".
     */
    private String user;

    /**
     * Plain GET whose whole body is returned. The "\A" delimiter matches only at the start of
     * input, so next() yields the entire stream as one token; an empty body makes next() throw.
     */
    private String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(PersonalServer.start().baseUrl() + pathAndQuery + user).openStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Before
    public void signIn() throws Exception {
        // The app context is set before signing in, and the user id is read only after sign-in.
        // URLEncoder keeps the id intact inside the query, e.g. a space becomes "+".
        PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PersonalServer.signInDemoUser();
        user = "&userId=" + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8");
    }

    @After
    public void signOut() {
        // Pairs with signIn so every test starts from its own sign-in.
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    /** Lays the page out and waits until it shows the text; returns the view showing it. */
    static View shown(Activity page, String text) {
        // Each attempt re-measures and lays out the whole decor view, so rows that arrived since
        // the last try exist before PersonalServer.find searches. found is a one-element array
        // because the lambda can only capture effectively final locals.
        View root = page.getWindow().getDecorView();
        View[] found = {null};
        PersonalServer.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            found[0] = PersonalServer.find(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theGroupPickerPutsTheStockIntoTheTickedGroup() throws Exception {
        // The greedy ".*" before "id" makes the regex take the last "id":"..." pair in the answer.
        // For {"data":{"id":"42"}} it yields 42. If nothing matches, replaceAll returns the body
        // unchanged.
        String group = get("group/relation/addGroup?groupName=" + URLEncoder.encode("选组页银行", "UTF-8")).replaceAll(".*\"id\":\"([^\"]*)\".*", "$1");
        // adjustGroup starts the picker on the application context, so the intent is read from the
        // application's shadow and the page is built from it, stock code included.
        AttentionService.getInstance().adjustGroup(RuntimeEnvironment.getApplication(), "SZ-000001");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectGroupActivity page = Robolectric.buildActivity(SelectGroupActivity.class, opened).setup().get();
        ((View) shown(page, "选组页银行").getParent()).performClick();
        ((View) shown(page, page.getString(R.string.complete)).getParent()).performClick();
        // The page finishes after the server answers, so the group's code list is read only
        // afterwards.
        PersonalServer.waitFor(page::isFinishing);
        assertTrue(get("group/relation/listFromGroupId?groupId=" + group).contains("SZ-000001"));
    }

    @Test
    public void aNewGroupIsMadeAndDeletedOnTheEditingPage() throws Exception {
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_create_group)).setText("临时组");
        // The confirm view sends the name typed in et_create_group; waiting on isFinishing ensures
        // the server already has the group before getGroups is called.
        create.findViewById(R.id.tv_create_group_confirm).performClick();
        PersonalServer.waitFor(create::isFinishing);
        // With "getGroups?" the appended user gives "getGroups?&userId=...", an empty first
        // parameter.
        assertTrue(get("group/relation/getGroups?").contains("临时组"));

        ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
        ((View) shown(manage, "临时组").getParent()).performClick();
        // The row is clicked to select it before the delete action. The confirmation is the latest
        // AlertDialog, and its "确定" view is found by text.
        manage.findViewById(R.id.ll_manage_group_select_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        View yes = PersonalServer.find(confirm.getWindow().getDecorView(), "确定");
        yes.performClick();
        // The server list is polled until the name is gone. A failed request ends the test as an
        // AssertionError instead of being retried.
        PersonalServer.waitFor(() -> {
            try {
                return !get("group/relation/getGroups?").contains("临时组");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(get("group/relation/getGroups?").contains("临时组"));
    }

    /** A name the user already has is refused by the server: the page stays open with a toast, no second group is made. */
    @Test
    public void aGroupNameTakenAlreadyKeepsTheNewGroupPageOpen() throws Exception {
        get("group/relation/addGroup?groupName=" + URLEncoder.encode("重名组", "UTF-8"));
        // The group with this name was made directly on the server just above, so the page's
        // request repeats an existing name.
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_create_group)).setText("重名组");
        create.findViewById(R.id.tv_create_group_confirm).performClick();
        // Waits for any toast at all; the page must still be open once one has shown.
        PersonalServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(create.isFinishing());
        String groups = get("group/relation/getGroups?");
        // Equal first and last index means the name appears at most once. Both are -1 if it is
        // missing, and the full list is the failure message.
        assertEquals(groups, groups.indexOf("重名组"), groups.lastIndexOf("重名组"));
    }

    /** A name with "&" is made whole, as typed, and the editing page lists it so. */
    @Test
    public void aGroupNameWithAnAmpersandIsMadeWhole() throws Exception {
        // The name has to survive the request unsplit at "&" and show on the editing page exactly
        // as typed.
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_create_group)).setText("银行&券商");
        create.findViewById(R.id.tv_create_group_confirm).performClick();
        PersonalServer.waitFor(create::isFinishing);
        shown(Robolectric.buildActivity(ManageGroupActivity.class).setup().get(), "银行&券商");
        get("group/relation/deleteGroup?ids=" + get("group/relation/getGroups?").replaceAll(".*\"id\":\"([^\"]*)\",\"groupName\":\"银行\\\\u0026券商\".*", "$1"));
    }
}
