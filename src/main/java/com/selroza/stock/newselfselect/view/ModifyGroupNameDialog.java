/*
 * Shows a dialog for renaming a group, with an edit box, a live counter of the form n/8, and
 * cancel and confirm buttons. The constructor sets initialName and originalName to the same value
 * and opens the dialog at once. As the user types, a text watcher recolours the counter. On
 * confirm, the code checks the same display length and hands the new name to the caller's listener
 * through the clicked view's tag. An unchanged name closes the dialog without calling the
 * listener.
 */
package com.selroza.stock.newselfselect.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.R;

public class ModifyGroupNameDialog {

    private Context context;
    private AlertDialog dialog;
    private EditText nameEdit;
    private TextView noticeView;
    private String title;
    private String initialName;
    private String originalName;
    private View.OnClickListener confirmListener;

    public ModifyGroupNameDialog(Context context, String title, String initialName, View.OnClickListener listener) {
        this.context = context;
        this.title = title;
        this.initialName = initialName;
        this.originalName = initialName;
        this.confirmListener = listener;
        show();
    }

    private void show() {
        dialog = new AlertDialog.Builder(context).create();
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_modify_text, null);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(title);
        nameEdit = (EditText) view.findViewById(R.id.et_modify_group_name_content);
        // The prefilled text is set, with the cursor at its end, before the watcher is attached.
        // This order matters because noticeView is only looked up afterwards, so a watcher already
        // in place would run against a null counter.
        if (!StringUtils.isEmpty(initialName)) {
            nameEdit.setText(initialName);
            nameEdit.setSelection(initialName.length());
        } else {
            nameEdit.setHint("");
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                int displayLength = getDisplayLength(nameEdit.getText().toString().trim());
                // Over 8, the counter turns red. Both 0 and 1 to 8 use the same subdued colour.
                if (displayLength > 8) {
                    noticeView.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
                } else if (displayLength == 0) {
                    noticeView.setTextColor(ContextCompat.getColor(context, R.color.textColorSubLight));
                } else {
                    noticeView.setTextColor(ContextCompat.getColor(context, R.color.textColorSubLight));
                }
                noticeView.setText(displayLength + "/8");
            }
        });
        noticeView = (TextView)view.findViewById(R.id.tv_modify_group_name_notice);
        view.findViewById(R.id.tv_modify_group_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_modify_group_name_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = nameEdit.getText().toString().trim();
                int length = getDisplayLength(text);
                // Example: a display length of 9 is rejected with a toast and the dialog stays
                // open. Empty text also keeps the dialog open, with a different toast.
                if (length > 8) {
                    ToastUtils2.showToast("分组名称太长");
                } else if (!StringUtils.isEmpty(text)){
                    // The listener reads the new name from v.getTag(). It is not called when the
                    // trimmed text equals the starting name.
                    if (!text.equals(originalName)) {
                        v.setTag(text);
                        confirmListener.onClick(v);
                    }
                    dialog.cancel();
                } else {
                    ToastUtils2.showToast(context, "输入框不能为空");
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Measures the edit box's current trimmed text with StringUtils.getCharLength and halves it,
     * rounding up. A char length of 16 gives 8, and 17 gives 9.
     */
    private int getDisplayLength(String text) {
        int length = StringUtils.getCharLength(nameEdit.getText().toString().trim());
        return (length % 2 == 0) ? length / 2 : length / 2 + 1;
    }
}
