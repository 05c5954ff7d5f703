package com.jd.jr.stock.frame.widget;

public class ClearEditText extends android.widget.EditText {
}
