/*
 * A compound row that inflates a layout holding a title, a check box, a warning label and a text
 * field. It styles those views from XML attributes and reports user actions through two listener
 * interfaces. The attribute constructor reads the styled attributes into fields, inflates the
 * layout, then pushes those fields onto the child views. Setters update both the field and the
 * matching child at once. Check-box changes go straight to SwitchChangeListener, while text is
 * handed to InputCompleteListener only when the field loses focus with non-blank content.
 */
package com.selroza.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.filter.SpecialCharFilter;
import com.jd.jr.stock.frame.utils.StringUtils;

public class USOpenAccountConfirmInfoView extends LinearLayout {

    private CheckBox switchBox;

    private TextView titleText;

    TextView warnText;

    EditText inputEdit;

    private Context context;

    SwitchChangeListener switchChangeListener;

    InputCompleteListener inputCompleteListener;

    /**
     * Style values kept after readAttributes and changed by the setters; applyAttributes writes
     * them onto the child views, but only inputStr is ever read back, in getInputStr.
     */
    private String titleStr, warnStr, inputStr, inputHint;

    private int titleColor, warnColor, inputColor, inputHintColor;

    /**
     * Sizes are in pixels, matching the COMPLEX_UNIT_PX unit used in every setTextSize call here.
     */
    private int titleSize, warnSize, inputSize;

    private boolean warnVisible, inputVisible, switchStatus;

    /**
     * Resource id for the check box button drawable; it defaults to us_switch_selector when the
     * attribute is absent.
     */
    private int switchButtonRes;

    public USOpenAccountConfirmInfoView(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
        // Context is stored first because readAttributes and initViews both use it;
        // applyAttributes must come after initViews, since it writes to the views found there.
        this.context = context;
        readAttributes(attrs);
        initViews();
        applyAttributes();
        // Boolean.FALSE unboxes to false, so the print never runs; the block only references the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public USOpenAccountConfirmInfoView(Context context) {
        super(context);
        this.context = context;
        // Without an AttributeSet, readAttributes and applyAttributes are skipped, so the children
        // keep what the inflated layout gives them, and no SpecialCharFilter is installed unless
        // setInputMaxLength is called.
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Receives the new checked state each time the check box changes, whether by a tap or by
     * setSwitchStatus.
     */
    public interface SwitchChangeListener {
        void onSwitchChanged(boolean isChecked);
    }

    /**
     * Receives the trimmed text when the field loses focus and that text is not blank.
     */
    public interface InputCompleteListener {
        void onInputComplete(String input);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Clears any children first so this LinearLayout holds only the freshly inflated layout,
        // which is added full width with wrapped height.
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.view_us_confirm_info, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleText = (TextView) findViewById(ResourceIds.IdRes.tv_confirm_info_title);
        switchBox = (CheckBox) findViewById(ResourceIds.IdRes.cb_confirm_info);
        warnText = (TextView) findViewById(ResourceIds.IdRes.tv_confirm_info_warn);
        inputEdit = (EditText) findViewById(ResourceIds.IdRes.et_confirm_info);
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: leaving the field with "  abc " reports "abc", while leaving it with
                // only spaces reports nothing; gaining focus never reports, and nothing is sent
                // while no listener is set.
                if (!hasFocus && !StringUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    if (inputCompleteListener != null)
                        inputCompleteListener.onInputComplete(inputEdit.getText().toString().trim());
                }
            }
        });
        // Forwards every check change, including ones caused by setSwitchStatus; during the
        // constructor no listener is set yet, so the initial setChecked in applyAttributes reaches
        // no one.
        switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (switchChangeListener != null)
                    switchChangeListener.onSwitchChanged(isChecked);
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // Each read falls back to a resource default when the attribute is missing: dark content
        // color and font level 14 for title and input, red_dark and level 12 for the warning, and
        // hidden for both warning and input.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.USOpenAccountConfirmInfoView);
        titleStr = ta.getString(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoTitle);
        titleColor = ta.getColor(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoTitleColor, getResources().getColor(ResourceIds.ColorRes.textColorContentDark));
        titleSize = ta.getDimensionPixelSize(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoTitleSize, getResources().getDimensionPixelOffset(ResourceIds.DimenRes.font_size_level_14));
        warnStr = ta.getString(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoWarn);
        warnColor = ta.getColor(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoWarnColor, getResources().getColor(ResourceIds.ColorRes.red_dark));
        warnSize = ta.getDimensionPixelSize(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoWarnSize, getResources().getDimensionPixelOffset(ResourceIds.DimenRes.font_size_level_12));
        warnVisible = ta.getBoolean(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoWarnVisible, false);
        inputColor = ta.getColor(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoInputColor, getResources().getColor(ResourceIds.ColorRes.textColorContentDark));
        inputHintColor = ta.getColor(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoInputHintColor, getResources().getColor(ResourceIds.ColorRes.usEditTextHintColor));
        inputHint = ta.getString(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoInputHint);
        inputSize = ta.getDimensionPixelSize(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoInputSize, getResources().getDimensionPixelOffset(ResourceIds.DimenRes.font_size_level_14));
        inputStr = ta.getString(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoInput);
        inputVisible = ta.getBoolean(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoInputVisible, false);
        switchButtonRes = ta.getResourceId(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoSwitchButton, ResourceIds.DrawableRes.us_switch_selector);
        switchStatus = ta.getBoolean(ResourceIds.StyleableRes.USOpenAccountConfirmInfoView_confirmInfoSwitchStatus, false);
        // Recycle only after the last read; the TypedArray must not be used afterwards.
        ta.recycle();
    }

    private void applyAttributes() {
        titleText.setTextColor(titleColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // Title, warning and input text are set only when non-empty, so otherwise the layout's own
        // text stays; the hint, by contrast, is set even when null.
        if (!StringUtils.isEmpty(titleStr)) {
            titleText.setText(titleStr);
        }
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, warnSize);
        warnText.setTextColor(warnColor);
        warnText.setVisibility(warnVisible ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(warnStr)) {
            warnText.setText(warnStr);
        }
        inputEdit.setTextColor(inputColor);
        inputEdit.setHintTextColor(inputHintColor);
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        inputEdit.setHint(inputHint);
        // setFilters replaces any filters the layout declared, leaving SpecialCharFilter as the
        // only one.
        inputEdit.setFilters(new InputFilter[]{new SpecialCharFilter()});
        inputEdit.setVisibility(inputVisible ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(inputStr)) {
            inputEdit.setText(inputStr);
        }
        switchBox.setButtonDrawable(switchButtonRes);
        switchBox.setChecked(switchStatus);
    }

    public boolean getCheckBoxStatus() {
        return switchBox.isChecked();
    }

    /**
     * Returns the current trimmed text without touching inputStr.
     */
    public String getInputContent() {
        return inputEdit.getText().toString().trim();
    }

    /**
     * @return 返回输入框内容
     */
    public String getInputStr() {
        // Unlike getInputContent, this also stores the trimmed text into inputStr.
        inputStr = inputEdit.getText().toString().trim();
        return inputStr;
    }

    int confirmType = 103;

    public void setConfirmType(int confirmType) {
        this.confirmType = confirmType;
    }

    public void setInputColor(int inputColor) {
        this.inputColor = inputColor;
        inputEdit.setTextColor(inputColor);
    }

    public void setInputHintColor(int inputHintColor) {
        this.inputHintColor = inputHintColor;
        inputEdit.setHintTextColor(inputHintColor);
    }

    public void setInputHintStr(String inputHint) {
        this.inputHint = inputHint;
        inputEdit.setHint(inputHint);
    }

    public void setInputMaxLength(int maxLength) {
        // setFilters replaces the whole array, so SpecialCharFilter is listed again beside the
        // length limit; for example, maxLength 10 keeps both rules, and a later call replaces the
        // earlier limit.
        inputEdit.setFilters(new InputFilter[]{new SpecialCharFilter(), new InputFilter.LengthFilter(maxLength)});
    }


    public void setInputSize(int inputSize) {
        this.inputSize = inputSize;
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
    }

    /**
     * Sets the text even when null or empty, unlike applyAttributes; this does not fire
     * InputCompleteListener, which reacts only to focus loss.
     */
    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
        inputEdit.setText(inputStr);
    }

    public void setOnInputCompleteListener(
            InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public void setOnSwitchChangeListener(
            SwitchChangeListener switchChangeListener) {
        this.switchChangeListener = switchChangeListener;
    }

    /**
     * Loads the drawable by resource id; an id that does not exist makes getDrawable throw.
     */
    public void setSwitchButton(int switchButtonRes) {
        this.switchButtonRes = switchButtonRes;
        switchBox.setButtonDrawable(getResources().getDrawable(switchButtonRes));
    }


    /**
     * When the state actually changes, the check box calls SwitchChangeListener through the
     * listener set in initViews.
     */
    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
        switchBox.setChecked(switchStatus);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titleText.setTextColor(titleColor);
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    /**
     * Unlike applyAttributes, null or empty text is applied too, which clears the title.
     */
    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        titleText.setText(titleStr);
    }

    public void setWarnColor(int warnColor) {
        this.warnColor = warnColor;
        warnText.setTextColor(warnColor);
    }

    public void setWarnSize(int warnSize) {
        this.warnSize = warnSize;
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, warnSize);
    }

    /**
     * Only the text changes; warning visibility stays as warnVisible set it, so the text remains
     * hidden if that was false.
     */
    public void setWarnStr(String warnStr) {
        this.warnStr = warnStr;
        warnText.setText(warnStr);
    }

}
