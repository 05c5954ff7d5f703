/*
 * Shows a styled dialog telling the user how many gold coins were awarded, then dismisses it after
 * one second. The constructor stores the amount, builds the view through initView, and posts the
 * delayed dismissal on a handler bound to the main looper.
 */
package com.selroza.stock.personal.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;

public class GoldCoinDialog extends Dialog {

    private int coinAmount;

    private TextView tipsText;
    private DialogHandler handler;

    public GoldCoinDialog(@NonNull Context context,int amount) {
        super(context, R.style.GoldCoinDialog);
        // Binding to the main looper makes the delayed dismiss run on the UI thread, whichever
        // thread built the dialog.
        handler = new DialogHandler(Looper.getMainLooper());
        // The amount must be set before initView, because initView reads coinAmount into the tip
        // text.
        this.coinAmount = amount;
        initView();
        // Close the dialog automatically after one second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dismiss is skipped when AppContextUtils.isContextValid rejects the context.
                if (AppContextUtils.isContextValid(context, true)) {
                    dismiss();
                }
            }
        },1000);
    }

    public void initView(){
        setContentView(R.layout.view_gold_coin_dialog);
        tipsText = (TextView) findViewById(R.id.tv_gold_coin_tips);
        tipsText.setText("恭喜获得"+coinAmount+"金币");
    }

    /**
     * Being static, this handler holds no reference to the dialog instance.
     */
    private static class DialogHandler extends Handler{

        DialogHandler(Looper looper){
            super(looper);
        }

    }



}
