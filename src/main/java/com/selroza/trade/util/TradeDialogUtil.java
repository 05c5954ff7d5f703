/*
 * Builds and shows the trade module's dialogs on top of CustomDialog. Three helpers wrap a
 * caller-built view (password entry, US password entry or charge) in a cancelable dialog and pass
 * the dialog to that view through setDialog. showNoticeDialog inflates an icon, title and message
 * layout with two buttons. showMessageDialog and showMessageDialogWithLinks show a titled message
 * in which regex-matched phrases become links to a help page. Missing click listeners are replaced
 * with ones that only dismiss, and any dialog a method returns has already been shown.
 */
package com.selroza.trade.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.common.widget.CustomDialog;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.ui.view.InputPwdView;
import com.selroza.trade.hs.ui.view.TradeChargeView;
import com.selroza.trade.us.ui.view.InputUsPwdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradeDialogUtil {
    /**
     * Hot-patch hook shared by these static methods. PatchProxy consults it first, and when a
     * patch is present the patched version replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 显示输入密码窗
     */
    public static Dialog showInputPwdDialog(Context context, InputPwdView inputPwdView, boolean isRightFace, String time) {
        if (PatchProxy.isSupport(new Object[]{context, inputPwdView, new Byte(isRightFace ? (byte) 1 : (byte) 0), time}, null, changeQuickRedirect, true, 3031, new Class[]{Context.class, InputPwdView.class, Boolean.TYPE, String.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, inputPwdView, new Byte(isRightFace ? (byte) 1 : (byte) 0), time}, null, changeQuickRedirect, true, 3031, new Class[]{Context.class, InputPwdView.class, Boolean.TYPE, String.class}, Dialog.class);
        }
        // The back key and outside taps both cancel. The view receives the dialog before show. The
        // valid-time row is visible only when isRightFace is true, but the time text is set either
        // way.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(inputPwdView);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        inputPwdView.setDialog(dialog);
        inputPwdView.setValidTimeVisible(isRightFace);
        inputPwdView.setValidTime(time);
        dialog.show();
        return dialog;
    }

    /**
     * Same wrapping as showInputPwdDialog but without the visibility flag: the valid time is
     * always set.
     */
    public static Dialog showUsInputPwdDialog(Context context, InputUsPwdView inputUsPwdView, String time) {
        if (PatchProxy.isSupport(new Object[]{context, inputUsPwdView, time}, null, changeQuickRedirect, true, 3032, new Class[]{Context.class, InputUsPwdView.class, String.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, inputUsPwdView, time}, null, changeQuickRedirect, true, 3032, new Class[]{Context.class, InputUsPwdView.class, String.class}, Dialog.class);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(inputUsPwdView);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        inputUsPwdView.setDialog(dialog);
        inputUsPwdView.setValidTime(time);
        dialog.show();
        return dialog;
    }

    /**
     * Plain wrap of the charge view; apart from setDialog, nothing is configured on the view
     * itself.
     */
    public static Dialog showChargeDialog(Context context, TradeChargeView chargeView) {
        if (PatchProxy.isSupport(new Object[]{context, chargeView}, null, changeQuickRedirect, true, 3035, new Class[]{Context.class, TradeChargeView.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, chargeView}, null, changeQuickRedirect, true, 3035, new Class[]{Context.class, TradeChargeView.class}, Dialog.class);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(chargeView);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        chargeView.setDialog(dialog);
        dialog.show();
        return dialog;
    }

    public static Dialog showNoticeDialog(Context context, int iconResId, String title, String message, String okLabel, DialogInterface.OnClickListener okListener, String cancelLabel, DialogInterface.OnClickListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(iconResId), title, message, okLabel, okListener, cancelLabel, cancelListener}, null, changeQuickRedirect, true, 3036, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, new Integer(iconResId), title, message, okLabel, okListener, cancelLabel, cancelListener}, null, changeQuickRedirect, true, 3036, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class}, Dialog.class);
        }
        // Content comes from the common notice layout. An empty or null title or message hides its
        // TextView instead of leaving a blank row.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(AppResources.LayoutRes.dialog_common_notice, null);
        ImageView iconIv = (ImageView) contentView.findViewById(AppResources.IdRes.icon_iv);
        TextView titleTv = (TextView) contentView.findViewById(AppResources.IdRes.title_tv);
        TextView contentTv = (TextView) contentView.findViewById(AppResources.IdRes.content_tv);
        iconIv.setImageResource(iconResId);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            contentTv.setText(message);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(contentView);
        builder.setScaleWidth(0.7f);
        // A null listener is swapped for one that only dismisses, so each button closes the dialog
        // when tapped.
        if (okListener == null) {
            okListener = new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3026, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3026, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            };
        }
        if (cancelListener == null) {
            cancelListener = new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3027, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3027, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            };
        }
        // Both buttons are always added, whatever their labels. Unlike showMessageDialogWithLinks,
        // empty labels are not filtered out here.
        builder.setNegativeButton(cancelLabel, cancelListener);
        builder.setPositiveButton(okLabel, okListener);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 创建消息dialog
     */
    public static Dialog showMessageDialog(Context context, String title, String message, Map<String, String> links, String okBtnText, DialogInterface.OnClickListener clickListener, TradeSemanticRecognizeUtil.OnSematicLinkClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, title, message, links, okBtnText, clickListener, listener}, null, changeQuickRedirect, true, 3037, new Class[]{Context.class, String.class, String.class, Map.class, String.class, DialogInterface.OnClickListener.class, TradeSemanticRecognizeUtil.OnSematicLinkClickListener.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, title, message, links, okBtnText, clickListener, listener}, null, changeQuickRedirect, true, 3037, new Class[]{Context.class, String.class, String.class, Map.class, String.class, DialogInterface.OnClickListener.class, TradeSemanticRecognizeUtil.OnSematicLinkClickListener.class}, Dialog.class);
        }
        // Delegates with a bold title, no cancel color and no dismiss listener. The caller's
        // okBtnText and click listener go into the cancel-button slot while the ok text is empty.
        // The result is a single negative button carrying the caller's label and listener, or no
        // button at all when okBtnText is empty.
        return showMessageDialogWithLinks(context, title, true, message, links, "", null, okBtnText, clickListener, null, null, listener);
    }

    /**
     * 显示带超链接的Dialog
     */
    public static Dialog showMessageDialogWithLinks(Context context, String title, boolean addBoldStyle, String message, final Map<String, String> links, String okBtnText, DialogInterface.OnClickListener okClickListener, String cancelBtnText, DialogInterface.OnClickListener cancelClickListener, String cancelBtnColor, DialogInterface.OnDismissListener dismissListener, final TradeSemanticRecognizeUtil.OnSematicLinkClickListener sematicListener) {
        if (PatchProxy.isSupport(new Object[]{context, title, new Byte(addBoldStyle ? (byte) 1 : (byte) 0), message, links, okBtnText, okClickListener, cancelBtnText, cancelClickListener, cancelBtnColor, dismissListener, sematicListener}, null, changeQuickRedirect, true, 3038, new Class[]{Context.class, String.class, Boolean.TYPE, String.class, Map.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnDismissListener.class, TradeSemanticRecognizeUtil.OnSematicLinkClickListener.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, title, new Byte(addBoldStyle ? (byte) 1 : (byte) 0), message, links, okBtnText, okClickListener, cancelBtnText, cancelClickListener, cancelBtnColor, dismissListener, sematicListener}, null, changeQuickRedirect, true, 3038, new Class[]{Context.class, String.class, Boolean.TYPE, String.class, Map.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnDismissListener.class, TradeSemanticRecognizeUtil.OnSematicLinkClickListener.class}, Dialog.class);
        }
        // Returns null without showing anything when the context's activity is no longer alive, so
        // callers must null-check the result.
        if (!ActivityUtils.isActivityAlive(context, true)) {
            return null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // An empty title and an empty message both fall back to the same common dialog title
        // string.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(AppResources.TradeStrings.common_dialog_title);
        }
        if (TextUtils.isEmpty(message)) {
            message = context.getString(AppResources.TradeStrings.common_dialog_title);
        }
        builder.setTitle(title, addBoldStyle);
        builder.setMessage(message);
        // The default listeners only dismiss. They are created even when the matching button is
        // later skipped.
        if (okClickListener == null) {
            okClickListener = new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3028, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3028, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            };
        }
        if (cancelClickListener == null) {
            cancelClickListener = new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3029, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3029, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            };
        }
        // The negative button exists only with a non-empty label. Its color string goes through
        // Color.parseColor; a string it cannot parse throws, and the exception is caught and
        // printed, leaving the default color. For example, "#FF0000" and "red" apply, while
        // "blue1" is only logged.
        if (!TextUtils.isEmpty(cancelBtnText)) {
            builder.setNegativeButton(cancelBtnText, cancelClickListener);
            try {
                if (!TextUtils.isEmpty(cancelBtnColor)) {
                    builder.setNegtiveButtonColor(Color.parseColor(cancelBtnColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The positive button exists only with a non-empty label, so empty text for both buttons
        // yields a dialog with no buttons.
        if (!TextUtils.isEmpty(okBtnText)) {
            builder.setPositiveButton(okBtnText, okClickListener);
        }
        final Dialog messageDialog = builder.create();
        // Outside taps do not close this dialog. setCancelable is not called here, so the back key
        // keeps the dialog's default behaviour.
        messageDialog.setCanceledOnTouchOutside(false);
        // The message view is looked up inside the created dialog, so the spanned text set below
        // replaces the plain text given to setMessage.
        TextView messageTv = (TextView) messageDialog.findViewById(AppResources.IdRes.message);
        messageTv.setLinkTextColor(context.getResources().getColor(AppResources.TradeColors.common_color_pool_blue));
        SpannableString spanStr = new SpannableString(message);
        // links must be non-null; an empty map leaves the text plain. Each key is compiled as a
        // case-insensitive regular expression, so characters such as '.' or '(' act as regex
        // syntax, and only the first match in the message becomes clickable. For example, message
        // "查看交易规则" with key "交易规则" makes characters 2 to 6 the link.
        for (final String linkKey : links.keySet()) {
            Pattern pattern = Pattern.compile(linkKey, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                ClickableSpan matchClickSpan = new ClickableSpan() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View widget) {
                        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 3030, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 3030, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // A tap closes the dialog and reports the key, not the URL, to the
                            // listener. It then opens the URL mapped to that key in the web
                            // activity, titled "帮助中心" (help centre), using the widget's context.
                            messageDialog.dismiss();
                            if (sematicListener != null)
                                sematicListener.onLinkClick(linkKey);
                            HashMap<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("wapTitle", "帮助中心");
                            paramMap.put("wapUrl", links.get(linkKey));
                            StockWapActivity.start(widget.getContext(), 0, paramMap);
                        }
                    }
                };
                spanStr.setSpan(matchClickSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod lets the ClickableSpan receive taps, and long clicks on the
                // message are disabled. Both are set only once at least one key has matched.
                messageTv.setMovementMethod(LinkMovementMethod.getInstance());
                messageTv.setLongClickable(false);
            }
        }
        // The text is set once, after every key is processed; with no match it shows as plain
        // text.
        messageTv.setText(spanStr);
        // A dismiss listener is attached only when the caller supplies one.
        if (dismissListener != null) {
            messageDialog.setOnDismissListener(dismissListener);
        }
        messageDialog.show();
        return messageDialog;
    }
}
