/*
 * A compound numeric input field that inflates a layout holding an image, an edit box, a clear
 * button, an eye button and a split line, then styles them by a category integer read from XML
 * attributes. setSecureText changes input type, text size, typeface and padding based on its flag,
 * on whether the text is empty, and on whether the view tag reads "payment". It then writes the
 * text and moves the cursor to its end. Button clicks go to an EditCallback, which onClick uses
 * without a null check, so setCallback has to run before either button is tapped.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selroza.dns.R;
import com.selroza.generalKeyboard.common.TypefaceLoader;

public class FlexibleEditText extends RelativeLayout implements View.OnClickListener {

    private EditText editText;
    private Button eyeButton;
    private Button deleteAllButton;
    /**
     * Only 0 and 1 are handled; any other value keeps the visibility and padding from the inflated
     * layout.
     */
    private int editTextCategory;
    private RelativeLayout container;
    private Context context;
    private View middleSplitLine;

    private EditCallback callback;

    public FlexibleEditText(Context context) {
        this(context, null);
    }

    public FlexibleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        //从component属性XML中获取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecureFlexibleEditText,
                defStyle, 0);
        // Falls back to 0 when the attribute is absent.
        editTextCategory = typedArray.getInteger(R.styleable.SecureFlexibleEditText_security_editTextCategory, 0);
        typedArray.recycle();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so container is this view itself.
        container = (RelativeLayout) layoutInflater.inflate(R.layout.security_compoment_flexible_edittext, this, true);

        ImageView leftImageView = (ImageView) container.findViewById(R.id.iv_left);
        middleSplitLine = container.findViewById(R.id.v_middle_split_line);
        deleteAllButton = (Button) container.findViewById(R.id.btn_delete_all);
        eyeButton = (Button) container.findViewById(R.id.btn_eye);
        editText = (EditText) container.findViewById(R.id.et_middle);

        editText.requestFocus();
        editText.findFocus();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Returning true consumes the touch, so the EditText's own tap handling does not run and
        // the cursor always goes to the end.
        editText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.requestFocus();
                editText.findFocus();
                // For example, text "123" puts the cursor at 3, and empty text puts it at 0.
                editText.setSelection(TextUtils.isEmpty(editText.getText()) ? 0 : editText.getText().length());
                return true;
            }
        });
        deleteAllButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);

        editText.setTextSize(18.0f);
        editText.setTypeface(Typeface.DEFAULT_BOLD);
        // Category 0 shows the left image with no padding; category 1 shows the eye button and
        // indents the text by the left-padding dimension.
        if (editTextCategory == 0) {
            leftImageView.setVisibility(View.VISIBLE);
            eyeButton.setVisibility(View.GONE);
            editText.setPadding(0, 0, 0, 0);
        } else if (editTextCategory == 1) {
            eyeButton.setVisibility(View.VISIBLE);
            leftImageView.setVisibility(View.GONE);
            editText.setPadding(
                    (int) this.context.getResources().getDimension(R.dimen.security_total_long_input_padding_left), 0,
                    0, 0);
        }

    }

    // Shows or hides the delete button; for non-zero categories the split line follows it.
    private void setDeleteIconShow(int visibility) {
        if (editTextCategory == 0) {
            deleteAllButton.setVisibility(visibility);
        } else {
            deleteAllButton.setVisibility(visibility);
            middleSplitLine.setVisibility(visibility);
        }
    }

    /**
     * Changed between Plain-text Mode and Cipher-text Mode.
     * 
     * @param securetext
     * @param isSecure
     */
    public void setSecureText(String securetext, boolean isSecure) {
        // A null string leaves the field and its buttons untouched.
        if (securetext != null) {
            // When true, plain number input is used and the style depends on whether the text is
            // empty; when false, the password variation masks the digits and adds top and left
            // padding.
            if (isSecure) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (securetext.length() > 0){
                    applyFilledStyle();
                } else {
                    applyEmptyStyle();
                }
            } else {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                editText.setTypeface(Typeface.DEFAULT_BOLD);
                int leftPadding = (int) context.getResources().getDimension(
                        R.dimen.security_total_long_input_padding_left);
                int paddingTop = (int) context.getResources().getDimension(
                        R.dimen.security_total_long_input_circle_padding_top);
                editText.setPadding(leftPadding, paddingTop, 0, 0);
            }

            // INVISIBLE keeps the button's space in the layout, so the text does not shift when it
            // appears.
            if (securetext.length() > 0) {
                setDeleteIconShow(View.VISIBLE);
            } else {
                setDeleteIconShow(View.INVISIBLE);
            }
            editText.setText(securetext);
            // Places the cursor after the new text, e.g. position 4 for "4567".
            editText.setSelection(securetext.length());
        }
    }

    private void applyFilledStyle(){
        // getTag() is dereferenced, so a tag must be set before calling setSecureText with true
        // and non-empty text.
        Object category = getTag();
        // The "payment" tag uses only top padding, 27sp and the loaded typeface; any other tag
        // uses left and bottom padding with 20sp bold.
        if ("payment".equals(category.toString())) {
            // 支付直接输入
            editText.setPadding(0, (int) context.getResources().getDimension(
                    R.dimen.security_total_long_input_padding_top), 0, 0);
            editText.setTextSize(27.0f);
            editText.setTypeface(TypefaceLoader.loadTypeface(context));
        } else {
            editText.setPadding((int) (context.getResources().getDimension(
                    R.dimen.security_total_long_input_padding_left)), 0, 0, (int) context.getResources()
                    .getDimension(R.dimen.security_total_long_input_padding_bottom));
            editText.setTextSize(20.0f);
            editText.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private void applyEmptyStyle(){
        // Restores the 18sp bold look set in the constructor.
        editText.setTextSize(18.0f);
        editText.setTypeface(Typeface.DEFAULT_BOLD);

        Object category = getTag();
        // As in applyFilledStyle, getTag() must be non-null here.
        if ("payment".equals(category.toString())) {
            // 支付直接输入
            editText.setPadding(0, 0, 0, 0);
        } else {
            editText.setPadding((int) context.getResources().getDimension(
                    R.dimen.security_total_long_input_padding_left), 0, 0, 0);
        }
    }

    protected void setCallback(EditCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete_all) {
            // The text is cleared before the callback runs, but the delete button stays visible
            // until setSecureText is called again.
            editText.setText("");
            callback.onDeleteAllClick(v);
        } else if (v.getId() == R.id.btn_eye) {
            // Nothing here changes the eye button's selected state, so the flag is whatever other
            // code last set on it.
            callback.onEyeClick(v, v.isSelected());
        }

    }

    public void setHint(SpannableString spannableString){
        // A null or empty hint is ignored and the previous hint stays.
        if (!TextUtils.isEmpty(spannableString)) {
            editText.setHint(spannableString);
        }
    }

    /**
     * Does the same as the touch handler, so callers can place the cursor at the end without a
     * touch.
     */
    public void setSelection(){
        editText.requestFocus();
        editText.findFocus();
        editText.setSelection(TextUtils.isEmpty(editText.getText()) ? 0 : editText.getText().length());
    }

    interface EditCallback {
        void onDeleteAllClick(View view);

        void onEyeClick(View view, boolean isSelected);
    }

}
