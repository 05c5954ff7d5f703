/*
 * Wraps a PasswordDialogView with a choice of session length. setValidTimes fills the label under
 * the field, and after setTimeSelectable(true) a tap on that label opens a second dialog listing
 * the lengths. A pick or a back press in that list returns to the password dialog. A static
 * counter raised in show and lowered on each dismiss lets any caller ask isShowing whether one of
 * these dialogs is open.
 */
package com.selroza.trade.hs.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selroza.trade.base.listener.PasswordTextWatcher;
import com.selroza.trade.hs.bean.TradeValidTimeListBean;

import java.util.List;

/**
 * The trade login asked for again when the session timed out: the password dialog, with the
 * session length below the field; tapping the length opens the list of lengths to choose from.
 * Only one may show at a time (isShowing is shared).
 */
public class ValidTimeDialog {

    /**
     * Counts open dialogs across all instances; the dismiss listener floors it at zero, so an
     * extra dismiss cannot drive it below zero.
     */
    private static int showing;

    private final Activity activity;
    private final PasswordDialogView passwordDialog;
    private final AdapterView.OnItemClickListener itemListener;
    private List<TradeValidTimeListBean.Item> items;
    private TradeValidTimeListBean.Item selectedItem;
    private boolean timeSelectable;

    public ValidTimeDialog(Activity activity, AdapterView.OnItemClickListener itemListener, TextView.OnEditorActionListener editorListener,
                           final DialogInterface.OnDismissListener dismissListener, PasswordTextWatcher watcher) {
        this.activity = activity;
        this.itemListener = itemListener;
        this.passwordDialog = new PasswordDialogView(activity, new InputPwdView.InputPwdListener() {
            @Override
            public void onCloseClick() {
            }

            @Override
            public void onValidTimeClick() {
                // Taps on the length label are ignored until the page allows choosing.
                if (timeSelectable) {
                    showTimeList();
                }
            }
        }, editorListener, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Lowered before the caller's own listener runs, so that listener already sees the
                // updated isShowing.
                showing = Math.max(0, showing - 1);
                if (dismissListener != null) dismissListener.onDismiss(dialog);
            }
        }, watcher);
    }

    public static boolean isShowing() {
        return showing > 0;
    }

    public void setValidTimes(TradeValidTimeListBean.Item selected, List<TradeValidTimeListBean.Item> items) {
        this.items = items;
        // With no selection given, the first length is chosen, and with an empty list nothing is
        // chosen and the label is hidden; when selected is null the list must not be null, since
        // isEmpty is called on it.
        this.selectedItem = selected != null ? selected : (items.isEmpty() ? null : items.get(0));
        InputPwdView view = passwordDialog.getInputView();
        view.setValidTimeVisible(selectedItem != null);
        if (selectedItem != null) view.setValidTime(selectedItem.dec);
    }

    public void setTimeSelectable(boolean selectable) {
        this.timeSelectable = selectable;
    }

    public TradeValidTimeListBean.Item getSelectedItem() {
        return selectedItem;
    }

    public void show(int y) {
        // The counter is raised only when the password dialog is not already open, so one
        // dismissal balances one raise.
        if (!passwordDialog.isShowing()) {
            showing++;
            passwordDialog.show(y);
        }
    }

    public void dismiss() {
        passwordDialog.close();
    }

    private void showTimeList() {
        // Without lengths there is nothing to choose, so no list dialog opens.
        if (items == null || items.isEmpty()) return;
        final android.app.Dialog listDialog = new android.app.Dialog(activity);
        PwdValidTimeListView listView = new PwdValidTimeListView(activity, new PwdValidTimeListView.OnBackListener() {
            @Override
            public void onBack() {
                listDialog.dismiss();
                // show(0) brings the password dialog back at the bottom with no offset and does
                // nothing if it is still open.
                show(0);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick becomes the selection and is written to the label before the caller's
                // listener runs, so that listener can read it through getSelectedItem.
                selectedItem = items.get(position);
                passwordDialog.getInputView().setValidTime(selectedItem.dec);
                if (itemListener != null) itemListener.onItemClick(parent, view, position, id);
                show(0);
            }
        });
        listView.setDialog(listDialog);
        listView.updateList(selectedItem, items);
        listDialog.setContentView(listView);
        listDialog.show();
    }
}
