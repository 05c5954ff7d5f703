/*
 * Screen where the user types a name for a new group and submits it. onCreate sets the layout,
 * then initViews builds the title bar and finds three views, and only then does initListeners
 * attach to them. A text watcher measures the trimmed name in bytes on each edit, records in
 * nameValid whether it lies between 1 and 10, and updates the counter. The confirm click checks
 * nameValid before sending the name through GroupApi.createGroup. Success closes the screen with
 * RESULT_OK, and failure shows the error message. Every method begins with a PatchProxy guard
 * that, when it reports support, dispatches the call and skips the body.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.selfselect.api.GroupApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CreateGroupActivity extends BaseActivity {
    /**
     * Static redirect read by the PatchProxy guard in each activity method; each anonymous
     * listener declares its own instance field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText nameEditText;
    private TextView lengthTextView;
    private TextView confirmTextView;

    /**
     * Written only by the text watcher. It starts false, so tapping confirm before any edit shows
     * the length toast and does not create a group.
     */
    private boolean nameValid = false;

    /**
     * 界面入口
     *
     * @param context
     */
    public static void startCreateGroup(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11988, new Class[]{Context.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11988, new Class[]{Context.class, int.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, CreateGroupActivity.class);
        // A requestCode of 0 means no result is wanted, so a plain start is used. Any other value
        // needs context to be an Activity, or the cast throws ClassCastException.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11989, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11989, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches this layout.
        setContentView(R.layout.activity_create_group);
        initViews();
        // Order matters: initListeners dereferences the view fields that initViews assigns.
        initListeners();
    }

    /**
     * Sets up the title bar and caches the three views used by the listeners and the confirm path.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11990, new Class[0], Void.TYPE);
            return;
        }
        initTitleBar();

        nameEditText = (EditText) findViewById(R.id.et_create_group);
        lengthTextView = (TextView) findViewById(R.id.tv_create_group_length);
        confirmTextView = (TextView) findViewById(R.id.tv_create_group_confirm);
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11991, new Class[0], Void.TYPE);
            return;
        }

        //设置状态栏
        setStatusBarColor2(getResources().getColor(R.color.white));

        //设置titleBar
        setTitleLineColor(getResources().getColor(R.color.lineDarkColor));
        // Keeps the divider under the title bar visible, drawn in the color set just above.
        setTitleLineHidden(false);

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_black, new TitleBarTemplateImage.ImageClickListener() {
            // Each anonymous class here carries its own redirect field, separate from the
            // activity's static one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11983, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11983, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Closing here sets no result, so a caller started through startActivityForResult
                // receives RESULT_CANCELED.
                finish();
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, "新建分组",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size),
                getResources().getColor(R.color.textColorContentDark)));
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11992, new Class[0], Void.TYPE);
            return;
        }

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        nameEditText.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 11984, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 11984, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Counts bytes through StringUtils.getByteLength rather than characters, and trims
                // first so surrounding spaces never count. If it returns 12, nameValid becomes
                // false, the counter turns red and reads 12/10.
                int nameLength = StringUtils.getByteLength(nameEditText.getText().toString().trim());
                if (nameLength > 10) {
                    nameValid = false;
                    lengthTextView.setTextColor(getResources().getColor(R.color.red_dark));
                } else if (nameLength == 0) {
                    nameValid = false;
                    lengthTextView.setTextColor(getResources().getColor(R.color.textColorSubLight));
                } else {
                    nameValid = true;
                    lengthTextView.setTextColor(getResources().getColor(R.color.textColorSubLight));
                }
                // Shows the measured length over the fixed limit even when the length is larger
                // than the limit.
                lengthTextView.setText(nameLength + "/10");
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11985, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11985, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Relies on the watcher's last verdict instead of measuring again; the toast
                // states the 1 to 10 byte rule.
                if (!nameValid) {
                    ToastUtils.showToast(CreateGroupActivity.this, "自定义分组名称字节长度为1~10");
                    return;
                }
                // Trimmed the same way as in the watcher, so the name sent is the text that was
                // measured.
                String groupName = nameEditText.getText().toString().trim();
                createGroup(groupName);
            }
        });
    }

    /**
     * Sends the new group name; the HttpCallback decides whether the screen closes or stays open.
     */
    private void createGroup(String groupName) {
        if (PatchProxy.isSupport(new Object[]{groupName}, this, changeQuickRedirect, false, 11993, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupName}, this, changeQuickRedirect, false, 11993, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // This activity is passed as the context for the request, and the callback below handles
        // both outcomes.
        GroupApi.createGroup(this, groupName, new HttpCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void requestSuccess(Object result) {
                // The result is cast to OptionGroupReturnBean; handleSuccess acts on success alone
                // and reads nothing from the bean.
                handleSuccess((OptionGroupReturnBean) result);
            }

            public void handleSuccess(OptionGroupReturnBean optionGroupReturnBean) {
                if (PatchProxy.isSupport(new Object[]{optionGroupReturnBean}, this, changeQuickRedirect, false, 11986, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{optionGroupReturnBean}, this, changeQuickRedirect, false, 11986, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                    return;
                }
                // Hands RESULT_OK to the base class's finishWithResultCode; this is the only place
                // in the screen that reports success.
                finishWithResultCode(Activity.RESULT_OK);
            }

            @Override
            public void requestFailed(String errorMessage, String errorCode) {
                if (PatchProxy.isSupport(new Object[]{errorMessage, errorCode}, this, changeQuickRedirect, false, 11987, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorMessage, errorCode}, this, changeQuickRedirect, false, 11987, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // The screen stays open and shows the error message, so the user can edit the name
                // and confirm again.
                ToastUtils.showToast(CreateGroupActivity.this, errorMessage);
            }
        });
    }
}
