/*
 * Shows a list of strings as a full-width wheel picker anchored to the bottom of the screen and
 * returns the chosen entry to the caller. onCreate reads the list, start position and layout from
 * the intent extras, then sets the layout. initViews then wires the cancel and confirm buttons and
 * shows the picker, and setPickerItems styles it and registers the listener. The item-click
 * listener keeps selectedIndex current. Confirm reads selectedIndex and sends the index and name
 * back through setResult.
 */
package com.selroza.stock.find.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUISettings;
import com.selroza.stock.R;

import java.util.List;

/**
 * Description : 底部单独的选择器
 */
public class BottomSinglePickerActivity extends BaseActivity {

    private PickerUI picker;
    private List<String> options;
    /**
     * Starts from the extras and is overwritten by each picker item click, so confirm always
     * reports the last index the picker reported.
     */
    private int selectedIndex = 0;
    /**
     * Not used to start anything; it is echoed back as the result code in setResult, so callers
     * tell pickers apart by resultCode.
     */
    private int requestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipArgs = "单个选择银行卡，券商列表等";
        setFinishOnTouchOutside(true);
        Bundle bundle = getIntent().getExtras();
        int layoutId = R.layout.activity_bottom_single_picker;
        if (bundle != null && bundle.containsKey("options_list")) {
            requestCode = bundle.getInt("request_code");
            if (bundle.containsKey("options_list")) {
                // Unchecked cast: the caller must put a Serializable List<String>, such as an
                // ArrayList, under this key.
                options = (List<String>) bundle.getSerializable("options_list");
                if (options == null) {
                    finish();
                }
            } else {
                finish();
            }
            if (bundle.containsKey("picker_start_position")) {
                selectedIndex = bundle.getInt("picker_start_position");
            }
            if (bundle.containsKey("picker_layout_id")) {
                layoutId = bundle.getInt("picker_layout_id");
            }
            // A missing key reads as -1, so picker_start_position is kept unless a non-negative
            // index is passed.
            int selectedOption = bundle.getInt("selected_option_index", -1);
            selectedIndex = selectedOption > -1 ? selectedOption : selectedIndex;
        } else {
            // finish() only schedules closing, so onCreate still continues to setContentView and
            // the picker setup below.
            finish();
        }
        // Must come before initViews, which looks up the buttons and picker in this layout.
        setContentView(layoutId);
        initViews();
        setPickerItems();
    }

    /**
     * 初始化窗口、按钮和选择器
     */
    private void initViews() {
        initWindow();
        findViewById(R.id.tv_bottom_single_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSinglePickerActivity.this.finish();
            }
        });
        findViewById(R.id.tv_bottom_single_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option = "";
                // An out-of-range or missing list leaves the name empty; for example, index 5 with
                // 3 options returns index 5 with name "".
                if (options != null && selectedIndex >= 0 && selectedIndex < options.size()) {
                    option = options.get(selectedIndex);
                }
                // A negative index is reported as 0, while the name stays "" because the check
                // above already failed.
                selectedIndex = selectedIndex >= 0 ? selectedIndex : 0;
                Intent intent = new Intent();
                intent.putExtra("selected_option_index", selectedIndex);
                intent.putExtra("selected_option_name", option);
                // The request code extra is used as the result code here, which is how callers
                // match the result to their picker.
                BottomSinglePickerActivity.this.setResult(requestCode, intent);
                BottomSinglePickerActivity.this.finish();
            }
        });
        picker = (PickerUI) findViewById(R.id.picker_bottom_single);
        initPicker();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, content height, plus bottom gravity makes the window sit as a bottom sheet
        // instead of a centred dialog.
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomStyle);
    }


    /**
     * 初始化接口和初始化Setting
     */
    private void initPicker() {
        PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                .withItems(options)
                .withBackgroundColor(-1)
                .withAutoDismiss(false)
                .build();
        picker.setSettings(pickerUISettings);
        // With -1 the picker is shown without a starting position; any other value is passed to
        // show as the initial item.
        if (selectedIndex == -1) {
            picker.show();
        } else {
            picker.show(selectedIndex);
        }
    }

    /**
     * 初始化自定义配置
     */
    private void setPickerItems() {
        // Runs after initPicker has already shown the picker, so these colours and the listener
        // apply to the visible wheel.
        picker.setItems(this, options);
        picker.setColorTextCenter(R.color.stock_text_black);
        picker.setColorTextNoCenter(R.color.textColorSubLight);
        picker.setBackgroundColorPanel(R.color.lineColor);
        picker.setLinesColor(R.color.lineColor);
        picker.setItemsClickables(false);
        picker.setAutoDismiss(false);
        picker.setOnClickItemPickerUIListener(new PickerUI.ItemClickListener() {
            @Override
            public void onItemClick(int which, int index, String value) {
                // Only the index is stored; the value string is looked up again from options on
                // confirm.
                selectedIndex = index;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit animation is set here rather than next to finish(), so it also applies when the
        // activity is destroyed without either button being pressed.
        overridePendingTransition(R.anim.dialog_exit, 0);
    }
}
