/*
 * Builds a dialog pinned to the bottom of the window whose body is a vertical container, filled in
 * call order by setMessage, addView, addButton and addNoDismissButton. A shared flag records
 * whether anything has been added yet, so every button after the first child gets an inflated
 * divider line in front of it. show() reads the final child count to give the first and last
 * children rounded backgrounds, so all content must be added before show() is called. An empty
 * container shows a toast instead of the dialog.
 */
package com.jd.jr.stock.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.web.R;

/**
 * 从底部弹出Dialog。 使用方法：
 * 1.实例化BottomDialog。 例如：BottomDialog dialog = new
 * BottomDialog(getContext());
 * 2.添加各个按钮： 例如：dialog.addButton("第一个按钮", 0xff4a81d8, listener);
 * 3.显示dialog：dialog.show();
 *
 */
public class BottomDialog extends Dialog {
    // 容器对象
    private final LinearLayout mDialogParentLinear;
    // 标志是否是第一个子元素
    private boolean isFirstItem = true;

    /**
     * Looked up separately from the container. It is made visible and given a click handler only
     * when the constructor's showCancle is true.
     */
    private Button cancelBtn;

    private final Context mContext;
    /**
     * Read at click time, after the dialog has been dismissed. When null, tapping cancel only
     * dismisses.
     */
    private View.OnClickListener mCancleClickListener;
    private String statisticsId = "";
    private String statisticsValue = "";

    /**
     * Same as passing showCancle = true, so the cancel button is shown and wired.
     */
    public BottomDialog(Context ctx) {
        this(ctx, true);
    }

    public BottomDialog(Context ctx, boolean showCancle) {
        super(ctx, R.style.dialogStyle);
        // Kept for resolving string resources in setMessage(int) and for the toast that show()
        // raises on an empty dialog.
        mContext = ctx;

        // 加载布局
        setContentView(R.layout.dialog_bottom);

        // 获取容器布局
        mDialogParentLinear = findViewById(R.id.dialogParentLinear);

        // 获取取消按钮
        cancelBtn = findViewById(R.id.cancelBtn);

        // When false, the button gets no listener and keeps whatever visibility the layout
        // declares.
        if (showCancle) {
            cancelBtn.setVisibility(View.VISIBLE);
            // 添加默认点击事件
            cancelBtn.setOnClickListener(v ->  {
                // Dismissal happens before the caller's listener runs, so the listener sees a
                // dialog that is already closing.
                dismiss();
                if (!TextUtils.isEmpty(statisticsId)) {
                }
                if (mCancleClickListener != null) {
                    mCancleClickListener.onClick(v);
                }
            });
        }

        // 设置参数
        Window window = getWindow();
        if (window != null) {
            // 设置位置、动画和宽高
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setWindowAnimations(R.style.AnimBottom);
            // Full width, with height wrapping the content, so the dialog grows as items are
            // added.
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置取消按钮回调
     *
     * @param cancleClickListener
     */
    public void setCancleButtonClickListener(View.OnClickListener cancleClickListener) {
        // Can be set at any time before the tap, because the handler reads the field when clicked.
        // It has no effect if the dialog was built with showCancle false.
        this.mCancleClickListener = cancleClickListener;
    }

    /**
     * 设置statisticsId
     *
     * @param statisticsId
     */
    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    /**
     * 设置statisticsValue
     *
     * @param statisticsValue
     */
    public void setStatisticsValue(String statisticsValue) {
        this.statisticsValue = statisticsValue;
    }

    /**
     * 设置消息标题
     *
     * @param id
     */
    public void setMessage(int id) {
        // Resolves the text through the stored context, then delegates to the String overload and
        // ignores the returned view.
        setMessage(mContext.getString(id));
    }

    /**
     * 设置消息标题
     *
     * @param str
     */
    public TextView setMessage(String str) {
        // Inflated against the container so it picks up the container's layout params, but not
        // attached, because it is added explicitly on the next line.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.dialog_bottom_title, mDialogParentLinear, false);
        mDialogParentLinear.addView(textView);
        textView.setText(str);
        // setMessage never adds a divider itself, but clearing the flag makes the next addButton
        // put one before its button.
        isFirstItem = false;
        return textView;
    }

    /**
     * 设置消息标题
     *
     * @param str
     */
    public void setMessage(String str, int color) {
        // color goes straight to setTextColor, so it must be a color value, not a resource id.
        setMessage(str).setTextColor(color);
    }

    /**
     * 添加一个View
     *
     * @param view
     */
    public void addView(View view) {
        // No divider is added before a raw view, but the next button will get one.
        mDialogParentLinear.addView(view);
        isFirstItem = false;
    }


    /**
     * 添加button
     *
     * @param str         按钮标题
     * @param clickListen 按钮点击监听
     */
    public void addButton(String str, View.OnClickListener clickListen) {
        // -1 is the sentinel for "keep the layout's text color". Because opaque white is also -1
        // (0xffffffff), it cannot be set through the three-argument overload.
        addButton(str, -1, clickListen);
    }

    /**
     * 添加button
     *
     * @param str         按钮标题
     * @param colorId     按钮颜色
     * @param clickListen 按钮点击监听
     */
    public void addButton(String str, int colorId, View.OnClickListener clickListen) {
        // Example: setMessage, then addButton A, then addButton B gives title, line, A, line, B,
        // which is five children.
        if (!isFirstItem) {
            // 如果不是第一个，添加细线
            View view = getLayoutInflater().inflate(R.layout.comm_view_line, mDialogParentLinear, false);
            mDialogParentLinear.addView(view);
        }

        Button btn = (Button) getLayoutInflater().inflate(R.layout.dialog_bottom_btn, mDialogParentLinear, false);

        if (colorId != -1) {
            // Despite the name, colorId is passed straight to setTextColor, so it is a color value
            // such as 0xff4a81d8.
            btn.setTextColor(colorId);
        }
        btn.setText(str);
        mDialogParentLinear.addView(btn);
        isFirstItem = false;
        // 设置点击事件
        btn.setOnClickListener(clickListen);
    }

    /**
     * 添加button
     */
    public void addNoDismissButton(int layout, String str, DialogInterface.OnClickListener clickListen) {
        if (!isFirstItem) {
            // 如果不是第一个，添加细线
            View view = getLayoutInflater().inflate(R.layout.comm_view_line, mDialogParentLinear, false);
            mDialogParentLinear.addView(view);
        }

        // The caller's layout must have a Button as its root, otherwise the cast throws
        // ClassCastException.
        Button btn = (Button) getLayoutInflater().inflate(layout, mDialogParentLinear, false);
        mDialogParentLinear.addView(btn);
        isFirstItem = false;
        btn.setText(str);
        // Captured from the inflated layout and passed to the callback as its "which" argument. It
        // is View.NO_ID if the layout sets no id.
        final int btnID = btn.getId();

        // 设置点击事件
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListen != null) {
                    clickListen.onClick(BottomDialog.this, btnID);
                }

                // Runs after the callback, so the button reacts to one tap only while the dialog
                // stays open.
                btn.setEnabled(false);
                btn.setClickable(false);
            }
        });
    }

    @Override
    public void show() {
        // 调整容器布局背景
        final int count = mDialogParentLinear.getChildCount();

        // With one child, that child gets the fully rounded background. With more, only the first
        // gets the top shape and only the last the bottom shape; middle children, including
        // dividers, keep their own. Example: count 5 styles child 0 and child 4.
        if (count > 0) {
            switch (count) {
                case 1:
                    // 如果只有一个子元素
                    mDialogParentLinear.getChildAt(0).setBackgroundResource(R.drawable.dialog_bottom_all);
                    break;
                default:
                    // 多个子元素
                    mDialogParentLinear.getChildAt(0).setBackgroundResource(R.drawable.dialog_bottom_up);
                    mDialogParentLinear.getChildAt(count - 1).setBackgroundResource(R.drawable.dialog_bottom_down);
                    break;
            }

            // 显示Dialog
            super.show();
        } else {
            // 显示错误
            ToastUtils.showToast(mContext, "窗口创建失败");
        }
    }
}
