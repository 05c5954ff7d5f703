package com.fenrelin.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The face module's result dialogs, by type: 10 the check succeeded (button 1 goes on), 111 it failed
 * with a code (button 1 ends the check, button 2 tries again), 222 and 2222 ask before face
 * verification is turned off (button 1 turns it off, button 2 keeps it).
 */
public class FaceLoginResultDialog extends AlertDialog {

    public FaceLoginResultDialog(Context context, int type, FaceLoginResultDialogCallback callback) {
        this(context, type, 0, callback);
    }

    public FaceLoginResultDialog(Context context, int type, int retCode, final FaceLoginResultDialogCallback callback) {
        super(context);
        setCancelable(false);
        String button1;
        String button2 = null;
        if (type == 10) {
            setMessage("刷脸验证成功");
            button1 = "确定";
        } else if (type == 111) {
            setMessage("刷脸验证失败（" + retCode + "）");
            button1 = "结束验证";
            button2 = "重新检测";
        } else {
            setMessage("确定关闭刷脸验证吗？");
            button1 = "关闭";
            button2 = "取消";
        }
        setButton(BUTTON_POSITIVE, button1, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onButton1();
            }
        });
        if (button2 != null) {
            setButton(BUTTON_NEGATIVE, button2, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onButton2();
                }
            });
        }
    }
}
