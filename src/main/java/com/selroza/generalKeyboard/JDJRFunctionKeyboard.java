/*
 * Two enums: the kinds of keyboard a caller can request, and the function-key actions a keyboard
 * reports.
 */
package com.selroza.generalKeyboard;

public class JDJRFunctionKeyboard {

  public enum KeyboardType {
    PAYMENT,
    IDENTITY,
    LONG_PAY_PWD,
    SHORT_PAY_PWD,
    UNFIXED_VERIFY_CODE,
    FIXED_VERIFY_CODE,
  }

  public enum ActionType {                    // 功能键映射
    HIDE,           // 收起
    BACK,           // 返回
    ACTION_LEFT,
    ACTION_MIDDLE,
    ACTION_RIGHT,
    SEND_VERIFY_CODE,
    NEXT,
    FINISH   // 完成
  }

}
