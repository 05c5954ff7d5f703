/*
 * Lays out a labelled input row: a key label on the left and, on the right, an editable value with
 * a hint, a clear button, a status icon and a bottom line. With XML attributes, the values are
 * read into fields, the child views are inflated and wired, and then the fields are applied to
 * them; the Context-only constructor skips the reading and applying steps. Focus changes and text
 * edits share valueText and focused. While focused, edits keep the clear icon in step with the
 * text; losing focus reports the trimmed text as complete; each focus change resizes the value
 * text by how far it has overflowed.
 */
package com.selroza.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.filter.SpecialCharFilter;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.TextMeasureUtils;

/**
 * 左key 有分割线 右侧value 有输入提示和清除按钮
 */

public class KeyValueInputView extends LinearLayout {

    /**
     * Kept for inflating the layout, reading attributes, loading resources and the dp2px margin
     * after construction.
     */
    private Context context;

    /**
     * Style values are read from XML in readAttributes and applied once by applyStyle; sizes are
     * in pixels and colors are resolved color ints.
     */
    private int keyColor;
    private int keyWidth;
    private int keySize;
    private String keyText;

    private int valueColor;
    private int valueSize;
    private String valueHint;
    private int valueHintColor;
    /**
     * Trimmed copy of the field's text, refreshed by onTextChanged, hasValue and getValueText; it
     * is null until one of those runs.
     */
    String valueText;

    private int bottomLineColor;

    /**
     * Set only from the isIconClearShow attribute; it decides the clear icon's initial visibility
     * and whether losing focus hides it. setIconClearShow changes the icon but not this flag.
     */
    private boolean iconClearShow = false;

    private TextView keyView;
    EditText valueEditText;
    ImageView clearIcon;
    ImageView statusIcon;
    private View bottomLine;

    /**
     * Called with the trimmed text each time the value field loses focus; null means no callback.
     */
    ValueInputCompleteListener valueInputCompleteListener;

    /**
     * Mirrors the value field's focus and gates the clear-icon toggling in onTextChanged.
     */
    boolean focused = false;

    public interface ValueInputCompleteListener {
        void onValueInputComplete(String valueText);
    }

    /**
     * Called after every text change, including setText from setValueText and the clear button,
     * with the trimmed text.
     */
    ValueChangeListener valueChangeListener;

    public interface ValueChangeListener {
        void onValueChanged(String valueText);
    }

    private int inputType = TYPE_NONE;

    /**
     * Type codes for setValueInputType; TYPE_NONE is the default and leads to no setInputType
     * call.
     */
    public static int TYPE_NONE = 0;

    public static int TYPE_TEXT = 1;

    public static int TYPE_TEXT_ALT = 2;

    public static int TYPE_NUMBER = 3;

    public static int TYPE_TEXT_EXTRA = 4;

    public static int TYPE_PASSWORD = 5;

    /**
     * Without attributes only the layout is inflated and wired; applyStyle does not run, so the
     * children keep the inflated layout's own styling and iconClearShow stays false.
     */
    public KeyValueInputView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public KeyValueInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // readAttributes fills the fields and initViews creates the children; applyStyle must come
        // last because it writes to those children.
        readAttributes(attrs);
        initViews();
        applyStyle();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.styleable.KeyValueInputView, 0, 0);
        // Each getter falls back to a module resource when the attribute is absent; keyText and
        // valueHint have no fallback and stay null.
        keyWidth = attributes.getDimensionPixelSize(ResourceIds.styleable.KeyValueInputView_keyWidth, getResources().getDimensionPixelSize(ResourceIds.dimen.personal_input_key_width));
        keyColor = attributes.getColor(ResourceIds.styleable.KeyValueInputView_keyColor, getResources().getColor(ResourceIds.color.textColorSubLight));
        keySize = attributes.getDimensionPixelSize(ResourceIds.styleable.KeyValueInputView_keySize, getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_14));
        keyText = attributes.getString(ResourceIds.styleable.KeyValueInputView_keyText);
        valueHintColor = attributes.getColor(ResourceIds.styleable.KeyValueInputView_valueHintColor, getResources().getColor(ResourceIds.color.usEditTextHintColor));
        valueColor = attributes.getColor(ResourceIds.styleable.KeyValueInputView_valueColor, getResources().getColor(ResourceIds.color.textColorContentDark));
        valueSize = attributes.getDimensionPixelSize(ResourceIds.styleable.KeyValueInputView_valueSize, getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_16));
        valueHint = attributes.getString(ResourceIds.styleable.KeyValueInputView_valueHint);
        bottomLineColor = attributes.getColor(ResourceIds.styleable.KeyValueInputView_bottomLineColor, getResources().getColor(ResourceIds.color.lineColor));
        iconClearShow = attributes.getBoolean(ResourceIds.styleable.KeyValueInputView_isIconClearShow, false);
        // The TypedArray must be recycled once all values are read; nothing reads from it after
        // this.
        attributes.recycle();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Clears any earlier children so the row holds a single inflated layout.
        removeAllViews();
        // Inflating with a null parent drops the root's layout params, so addView supplies full
        // width and wrap-content height explicitly.
        View root = LayoutInflater.from(context).inflate(ResourceIds.layout.view_key_value_input_view, null);
        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        keyView = (TextView) findViewById(ResourceIds.id.tv_key);
        valueEditText = (EditText) findViewById(ResourceIds.id.et_value);
        // Only SpecialCharFilter is installed here; setInputMaxLength replaces this array and adds
        // it back alongside the length limit.
        valueEditText.setFilters(new InputFilter[]{new SpecialCharFilter()});
        clearIcon = (ImageView) findViewById(ResourceIds.id.iv_clear);
        statusIcon = (ImageView) findViewById(ResourceIds.id.iv_icon_status);
        bottomLine = findViewById(ResourceIds.id.view_line);

        valueEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    focused = true;
                    // valueText is null until the first text change, so the resize and the clear
                    // icon wait until there is non-empty trimmed text.
                    if (valueText != null && valueText.length() > 0) {
                        adjustValueTextSize();
                        clearIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    focused = false;
                    if (valueInputCompleteListener != null) {
                        // Reports the field's current text, read and trimmed afresh rather than
                        // taken from valueText.
                        valueInputCompleteListener.onValueInputComplete(valueEditText.getText().toString().trim());
                    }

                    // The clear icon is hidden on blur only when the isIconClearShow attribute was
                    // true.
                    if (iconClearShow) {
                        clearIcon.setVisibility(View.GONE);
                    }
                    // Resizing on blur as well gives a value typed while focused its size once the
                    // user leaves the field.
                    adjustValueTextSize();
                }
            }
        });

        valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refreshes the shared valueText used by the focus handler and
                // adjustValueTextSize; the text size itself is not recomputed here.
                valueText = s.toString().trim();
                // Outside focus the clear icon is left as it is, so a programmatic setText does
                // not reveal it.
                if (focused) {
                    if (valueText.length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (valueChangeListener != null) {
                    valueChangeListener.onValueChanged(valueEditText.getText().toString().trim());
                }
            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so the watcher hides the icon (while focused) and
                // the change listener receives an empty string.
                valueEditText.setText("");
            }
        });

    }

    /**
     * Field width in pixels, captured at each resize.
     */
    private int inputWidth;
    /**
     * Value lengths at the first and second detected overflow; 0 means not yet recorded. Each is
     * set at most once and never reset, so they persist across clears and new values.
     */
    private int firstBreakIndex;
    private int secondBreakIndex;
    /**
     * Counts recorded breaks, from 0 to 2, and picks which index the next overflow fills.
     */
    private int breakCount = 0;

    // Remembers the text lengths at which the value first (and second) filled the input,
    // and shrinks the value text size from level 16 to 14 to 12 past those lengths.
    final void adjustValueTextSize() {
        // Width is read at call time, so it reflects the field's current layout.
        inputWidth = valueEditText.getWidth();
        int lineWidth = (int) TextMeasureUtils.getTextWidth(valueEditText, valueText);
        if (firstBreakIndex == 0 || secondBreakIndex == 0) {
            // Overflow means the measured width of valueText plus a dp2px(context, 10) margin
            // reaches the field width; after two breaks nothing more is stored.
            if (lineWidth + DensityUtils.dp2px(context, 10) >= inputWidth) {
                if (breakCount == 0) {
                    firstBreakIndex = valueText.length();
                    breakCount++;
                } else if (breakCount == 1) {
                    secondBreakIndex = valueText.length();
                    breakCount++;
                }
            }
        }

        // Example with firstBreakIndex 20 and secondBreakIndex 26: lengths 0 to 19 use level 16,
        // 20 to 25 use level 14, and 26 and up use level 12. With only firstBreakIndex set,
        // lengths of 20 and up use level 14.
        if (firstBreakIndex == 0) {
            valueSize = getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_16);
        } else if (secondBreakIndex == 0) {
            if (valueText.length() < firstBreakIndex) {
                valueSize = getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_16);
            } else {
                valueSize = getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_14);
            }
        } else {
            if (valueText.length() < firstBreakIndex) {
                valueSize = getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_16);
            } else if (valueText.length() < secondBreakIndex) {
                valueSize = getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_14);
            } else {
                valueSize = getResources().getDimensionPixelSize(ResourceIds.dimen.font_size_level_12);
            }
        }
        // valueSize is in pixels, hence COMPLEX_UNIT_PX; this overwrites any size set through
        // setValueTextSize.
        valueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
    }

    private void applyStyle() {
        // Fixed key width in pixels with wrap-content height, as LinearLayout params.
        LayoutParams keyParams = new LayoutParams(keyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyView.setLayoutParams(keyParams);
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keySize);
        keyView.setTextColor(keyColor);
        // An empty or null keyText keeps whatever text the layout gave the label; valueHint below
        // works the same way.
        if (!StringUtils.isEmpty(keyText)) {
            keyView.setText(keyText);
        }

        valueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        valueEditText.setTextColor(valueColor);

        valueEditText.setHintTextColor(valueHintColor);
        if (!StringUtils.isEmpty(valueHint)) {
            valueEditText.setHint(valueHint);
        }
        bottomLine.setBackgroundColor(bottomLineColor);
        // The clear icon's initial visibility comes from the attribute.
        clearIcon.setVisibility(iconClearShow ? VISIBLE : GONE);
    }

    public boolean hasValue() {
        // Re-reads and trims the field, so text made only of spaces counts as no value; this also
        // refreshes the shared valueText.
        valueText = valueEditText.getText().toString().trim();
        return valueText.length() > 0;
    }

    public String getValueText() {
        valueText = valueEditText.getText().toString().trim();
        return valueText;
    }

    public void setBottomLineColor(int color) {
        bottomLine.setBackgroundColor(color);
    }

    public void setIconClearShow(boolean iconShow) {
        clearIcon.setVisibility(iconShow ? VISIBLE : GONE);
    }

    public void setIconStatus(boolean iconShow, int drawableId) {
        // Hides the clear icon whatever iconShow is, and sets the drawable even when the status
        // icon is hidden.
        clearIcon.setVisibility(View.GONE);
        statusIcon.setVisibility(iconShow ? VISIBLE : GONE);
        statusIcon.setImageResource(drawableId);
    }

    public void setInputMaxLength(int length) {
        // Replaces all filters, so SpecialCharFilter is listed again to keep it; a repeated call
        // swaps the old length limit for the new one.
        valueEditText.setFilters(new InputFilter[]{new SpecialCharFilter(), new InputFilter.LengthFilter(length)});
    }

    public void setKeyText(String keyText) {
        this.keyView.setText(keyText);
    }

    public void setKeyTextColor(int color) {
        this.keyView.setTextColor(color);
    }

    public void setKeyTextSize(int size) {
        // size is in pixels.
        this.keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setKeyTextWidth(int width) {
        LayoutParams keyParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyView.setLayoutParams(keyParams);
    }

    public void setOnValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public void setOnValueInputCompleteListener(ValueInputCompleteListener listener) {
        this.valueInputCompleteListener = listener;
    }

    public void setValueEditable(boolean editable) {
        // Only touch focus is toggled; the field's other focus and enabled flags are left
        // unchanged.
        if (editable) {
            valueEditText.setFocusableInTouchMode(true);
        } else {
            valueEditText.setFocusableInTouchMode(false);
        }
    }

    public void setValueHint(String hintText) {
        valueEditText.setHint(hintText);
    }

    public void setValueHintColor(int color) {
        this.valueEditText.setHintTextColor(color);
    }

    public void setValueInputType(int type) {
        // TYPE_TEXT, TYPE_TEXT_ALT and TYPE_TEXT_EXTRA all select the same text class with the
        // email variation. TYPE_NONE and unknown codes are stored but leave the field's input type
        // unchanged.
        this.inputType = type;
        if (inputType == TYPE_TEXT) {
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == TYPE_TEXT_ALT) {
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == TYPE_NUMBER) {
            valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == TYPE_TEXT_EXTRA) {
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == TYPE_PASSWORD) {
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setValueText(String valueText) {
        // Null or empty input is ignored, so this cannot clear the field; a non-empty value fires
        // both text listeners through setText.
        if (!StringUtils.isEmpty(valueText)) {
            valueEditText.setText(valueText);
        }
    }

    public void setValueTextColor(int color) {
        this.valueEditText.setTextColor(color);
    }

    public void setValueTextSize(int size) {
        // The size is in pixels; the next focus change resets it through adjustValueTextSize.
        this.valueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

}
