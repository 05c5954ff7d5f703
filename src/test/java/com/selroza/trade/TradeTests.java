package com.selroza.trade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.login.task.SecurityLoginTask;
import com.selroza.stock.personal.PersonalServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TradeHandlers;

/** The trade tests' shared steps: the stand-in server and a signed-in user, waiting, dialogs, form fields. */
public final class TradeTests {

    private TradeTests() {
    }

    /** An activity to open the trade pages from. */
    public static Activity serveSignedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(activity.getApplication());
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        PersonalServer.signInDemoUser();
        return activity;
    }

    /**
     * A signed-in user with the hs broker session: the app's login can't send the trade password (its
     * DES key is absent), so this logs in on the stand-in with it in plain and stores the broker
     * account as the login page does.
     */
    public static Activity brokerSignedIn() throws Exception {
        Activity activity = serveSignedIn();
        final SecurityLoginBean[] answer = {null};
        new SecurityLoginTask(activity, false, "B001", "310000123456", "", "135790", "trade") {
            @Override
            public void onSuccess(SecurityLoginBean result) {
                answer[0] = result;
            }
        }.exec();
        waitFor(() -> answer[0] != null);
        TradeBrokerageData broker = new TradeBrokerageData();
        broker.account = "310000123456";
        broker.code = "B001";
        broker.name = "示例证券";
        broker.serverUrl = StubServer.start().baseUrl() + "broker/B001";
        TradeAccountHelper.saveCurrentBrokerage(activity, broker);
        return activity;
    }

    /** Ends the broker session on the stand-in (other tests see the broker unbound) and signs out. */
    public static void brokerSignedOut(Activity activity) {
        ((TradeHandlers) StubServer.start().state.get("Trade")).current.remove("hs");
        TradeAccountHelper.saveCurrentBrokerage(activity, null);
        LoginUtils.exitLogin2(activity.getApplication(), null);
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }

    /** The activity the page opened (it may come after a server answer). */
    public static Intent started(Activity from) throws Exception {
        final Intent[] opened = {null};
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        return opened[0];
    }

    public static void clickOk(AlertDialog dialog) {
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && dialog.getContext().getString(android.R.string.ok).contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    /** The message of the dialog on screen, "" when none shows. */
    public static String message() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts the shown views of the tree hold, in order, joined by "|". */
    public static String screen(View root) {
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView) return ((TextView) root).getText() + "|";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.append(screen(((ViewGroup) root).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The ids of the shown texts (not input fields) that show nothing, blank labels, each followed by a space. */
    public static String blanks(View root) {
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView) return root instanceof EditText || ((TextView) root).length() > 0 ? ""
                : (root.getId() == View.NO_ID ? "?" : root.getResources().getResourceEntryName(root.getId())) + " ";
        StringBuilder ids = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ids.append(blanks(((ViewGroup) root).getChildAt(i)));
        }
        return ids.toString();
    }

    /** Taps the shown text (the view it is on or the nearest clickable one holding it). */
    public static void tap(Activity page, String text) {
        View view = find(page.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        View found = null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    public static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    public static void setText(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
