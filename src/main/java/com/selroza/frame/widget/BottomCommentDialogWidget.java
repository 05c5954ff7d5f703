/*
 * Comment-entry panel that hosts itself in a bottom-anchored dialog. The constructor chain first
 * runs initViews, which inflates the layout into this view, finds the cancel, send and input views
 * and builds dialog2 around this view. It then runs setListeners, which wires callbacks on that
 * dialog and on those views, so the two must run in that order. show and dismiss only toggle
 * dialog2. While the user types, the text watcher recolors the send label, cuts input past
 * textMaxSize and notifies editTextListener. The send label and the keyboard's send action both go
 * to submitComment, which hands the trimmed text to topicListener and closes the dialog.
 */
package com.selroza.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.common.widget.CustomDialog;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomCommentDialogWidget extends CustomDialogView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 主题评论监听器
     */
    private DiscussionCallback topicListener;
    /**
     * 输入监听器
     */
    private OnEditTextListener editTextListener;
    /**
     * 取消
     */
    private TextView cancelView;
    /**
     * 发送
     */
    private TextView sendView;
    /**
     * 输入内容
     */
    private EditText contentEditText;


    /**
     * The dialog wrapping this view, built once in initViews; show, dismiss, cancel and a
     * successful submit all act on this single instance.
     */
    private Dialog dialog2;

    /**
     * Maximum characters kept in the input, default 400. It is read on every text change, so a new
     * value from setTextMaxSize applies from the next edit.
     */
    private int textMaxSize = 400;


    /**
     * Every constructor ends here. initViews must precede setListeners because setListeners
     * registers on dialog2, which initViews creates.
     */
    public BottomCommentDialogWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        setListeners();
    }

    public BottomCommentDialogWidget(Context context) {
        this(context, null);
    }

    public BottomCommentDialogWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 7440, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 7440, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // attachToRoot true places the layout inside this view, so the returned root is this view
        // and the lookups below search it.
        View rootView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.dialog_write_comment, this, true);
        cancelView = (TextView) rootView.findViewById(AppResources.IdIds.tv_write_comment_cancle);
        sendView = (TextView) rootView.findViewById(AppResources.IdIds.tv_write_comment_send);
        contentEditText = (EditText) rootView.findViewById(AppResources.IdIds.etv_write_comment_content);
        // Passes a width ratio of 1f to the dialog builder; createDialog also links the new dialog
        // back to this view through setDialog.
        dialog2 = createDialog(context, this, 1f);
    }

    /**
     * 设置监听
     */
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7441, new Class[0], Void.TYPE);
            return;
        }
        // On each show, the callback's onSubmit receives all-null arguments and false, then the
        // soft keyboard is opened on the input field.
        dialog2.setOnShowListener(new DialogInterface.OnShowListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 7435, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 7435, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                topicListener.onSubmit(null, null, null, null, false);
                KeyboardUtils.showKeyboard(contentEditText);
            }
        });

        // Cancel only dismisses; the typed text stays in the field for the next show.
        cancelView.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7436, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7436, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dialog2.dismiss();
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 7437, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 7437, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Length is read from the field after the edit. Any non-empty text gives the send
                // label common_color_pool_blue, and an empty field gives it gray_7a.
                if (contentEditText.length() > 0) {
                    sendView.setTextColor(getResources().getColor(AppResources.color.common_color_pool_blue));
                    // With the default limit of 400, pasting up to 405 characters keeps the first
                    // 400, moves the cursor to the end and shows a tip naming the limit. setText
                    // re-enters this watcher once with exactly 400 characters, which is not over
                    // the limit, so the truncation does not repeat.
                    if (contentEditText.length() > textMaxSize) {
                        contentEditText.setText(editable.subSequence(0, textMaxSize));
                        contentEditText.setSelection(textMaxSize);
                        ToastUtils.showTip(getContext().getApplicationContext(), "评论已超过" + textMaxSize + "字");
                    }

                    // Optional and skipped when unset. On a truncating edit it is reached from
                    // both the nested and the outer pass.
                    if (editTextListener != null) {
                        editTextListener.onTextEntered();
                    }
                } else {
                    sendView.setTextColor(getResources().getColor(AppResources.color.gray_7a));
                }

            }
        });

        contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (PatchProxy.isSupport(new Object[]{textView, new Integer(actionId), keyEvent}, this, changeQuickRedirect, false, 7438, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{textView, new Integer(actionId), keyEvent}, this, changeQuickRedirect, false, 7438, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE);
                }

                // Only the IME send action is consumed; returning false for any other action
                // leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitComment();
                    return true;
                }
                return false;
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7439, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7439, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                submitComment();
            }
        });
    }


    /**
     * Builds the dialog around any CustomDialogView, using the transaction color resource as
     * background, the AnimBottom animation and bottom-center gravity. The dialog can be cancelled
     * with back or by touching outside it. setDialog links the view to its dialog before the
     * dialog is returned.
     */
    public Dialog createDialog(Context context, CustomDialogView customDialogMsgView, float widthRatio) {
        if (PatchProxy.isSupport(new Object[]{context, customDialogMsgView, new Float(widthRatio)}, this, changeQuickRedirect, false, 7442, new Class[]{Context.class, CustomDialogView.class, float.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, customDialogMsgView, new Float(widthRatio)}, this, changeQuickRedirect, false, 7442, new Class[]{Context.class, CustomDialogView.class, float.class}, Dialog.class);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(customDialogMsgView);
        builder.setScaleWidth(widthRatio);
        builder.setAnimResId(AppResources.style.AnimBottom);
        builder.setWindowGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        builder.setBackgrondResource(AppResources.color.transaction);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        customDialogMsgView.setDialog(dialog);
        return dialog;
    }

    /**
     * 提交评论，回传评论给发回调
     */
    public void submitComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7443, new Class[0], Void.TYPE);
            return;
        }
        // Untrimmed empty text returns silently. Whitespace-only text passes this check and is
        // caught below with a toast, so "   " shows the blank-text message while "" does nothing.
        if (contentEditText.getText().toString().length() == 0) {
            return;
        }
        // The trimmed text goes to the callback together with the input view: for "  hi " the
        // callback receives "hi" and the dialog closes. The field is not cleared here.
        String comment = contentEditText.getText().toString().trim();
        if (comment.length() > 0) {
            topicListener.onTextInput(comment, contentEditText);
            dialog2.dismiss();
        } else {
            ToastUtils.showToast(getContext().getApplicationContext(), "无法提交空白字符");
        }
    }

    /**
     * 设置输入的文字内容最大的字数
     */
    public void setTextMaxSize(int textMaxSize) {
        this.textMaxSize = textMaxSize;
    }

    /**
     * Replaces any previous listener; null turns off the per-edit notification, because the
     * watcher checks for null.
     */
    public void setOnEditTextLister(OnEditTextListener l) {
        editTextListener = l;
    }

    /**
     * Must be set before show() or any submit, since both the show callback and submitComment call
     * it without a null check.
     */
    public void setOnTopicCommentListener(DiscussionCallback l) {
        topicListener = l;
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7444, new Class[0], Void.TYPE);
            return;
        }
        dialog2.show();
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7445, new Class[0], Void.TYPE);
            return;
        }
        dialog2.dismiss();
    }

    /**
     * 输入监听
     */
    public interface OnEditTextListener {
        /**
         * Called after each edit that leaves the input non-empty.
         */
        void onTextEntered();
    }

}
