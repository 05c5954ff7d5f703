/*
 * Validates account-opening text input with regular expressions and measures how wide a string
 * would render in a TextView. Each check compiles its pattern on every call and uses matches(), so
 * the whole string must fit, and a null argument throws NullPointerException. The validity check
 * also parses both dates strictly and compares them.
 */
package com.jd.jr.stock.common.utils;

import android.graphics.Paint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AccountRegularUtil {
    public static boolean isEmail(String email) {
        String check = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern regex = Pattern.compile(check);
        return regex.matcher(email).matches();
    }

    /**
     * 判断是否期限格式正确
     *
     * @param validity
     * @return
     */
    public static boolean isValidityRight(String validity) {
        boolean isRight = false;
        // Accepts "yyyyMMdd-yyyyMMdd" or "yyyyMMdd-长期". For example, "20200101-20300101" passes,
        // but "20200101-20200101" fails because the end date must be strictly later.
        String check = "^[0-9]{8}-([0-9]{8}|长期)$";
        Pattern regex = Pattern.compile(check);
        if (regex.matcher(validity).matches()) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                // Non-lenient parsing rejects dates such as "20201332". The ParseException is
                // swallowed below, so the method returns false.
                df.setLenient(false);
                String[] validitys = validity.split("[-]");
                if (validitys.length > 1) {
                    Date beginDate = df.parse(validitys[0]);
                    // The begin date is parsed before this check, so an open-ended validity still
                    // needs a real begin date.
                    if (validitys[1].equals("长期")) {
                        isRight = true;
                    } else {
                        Date endDate = df.parse(validitys[1]);
                        long beginTimeT = beginDate.getTime();
                        long endTimeT = endDate.getTime();
                        if (endTimeT > beginTimeT) {
                            // 结束时间大于开始时间
                            isRight = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return isRight;
    }

    public static boolean isIDCard(String idNum) {
        // Because matches() covers the whole input, this accepts exactly 15 digits, or 17 digits
        // followed by a digit, 'x' or 'X'.
        String check = "(^\\d{15}$)|(\\d{17}(?:\\d|x|X))$";
        Pattern regex = Pattern.compile(check);
        return regex.matcher(idNum).matches();
    }

    public static boolean isRightUSTradePsw(String psw) {
        // Allows 8 to 20 ASCII letters and digits, and the lookaheads reject strings made only of
        // digits or only of letters. "abc12345" passes and "12345678" fails.
        String check = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
        Pattern regex = Pattern.compile(check);
        return regex.matcher(psw).matches();
    }

    public static boolean isRightUSTradeName(String name) {
        String check = "^[a-zA-Z0-9]+$";
        Pattern regex = Pattern.compile(check);
        return regex.matcher(name).matches();
    }

    public static boolean isRightPinyinName(String name) {
        // 去除姓名中的空格
        name = name.replace(" ", "");
        // Only ASCII spaces are stripped above, so "Zhang San" passes while a name containing a
        // tab fails.
        String check = "^[a-zA-Z]+$";
        Pattern regex = Pattern.compile(check);
        return regex.matcher(name).matches();
    }


    /**
     * 获取TextView中指定字符的长度
     *
     * @param textView
     * @param text
     * @return
     */
    public static float getTextViewLength(TextView textView, String text) {
        // Uses the view's own Paint, so the result is in pixels at that view's text size and
        // typeface. The text need not be what the view displays.
        Paint paint = textView.getPaint();
        return paint.measureText(text);
    }
}
