package com.selroza.frame.widget;

public class ActionDialog extends android.app.Dialog {
}
