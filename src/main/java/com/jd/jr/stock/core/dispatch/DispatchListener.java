/*
 * Contract for opening trade-side screens and actions from other modules. Each call gets the
 * Context or Activity to start from, plus whatever the screen needs, such as market, security code
 * and name, a URL, an account, or a size in pixels. Implementations decide what each screen is and
 * how it opens.
 */
package com.jd.jr.stock.core.dispatch;

import android.app.Activity;
import android.content.Context;

/**
 * The trade side's screens other parts open (trade index, buy/sell, quick order, broker switch,
 * ...); TradeNavigator answers them.
 */
public interface DispatchListener {
    void openTradeIndex(Context context);

    void openTradeUrl(Context context, String url);

    void openDebtLend(Context context, String params);

    void openTradeByConfig(Context context, boolean isSimu, String market, String code);

    void openBuySell(Context context, int tradeType, String market, String code, String name);

    void openQuickOrder(Context context, boolean isBuy, String market, String code, String name);

    void switchBroker(Context context, String code);

    void clearTradeData(Context context);

    void openTakePhoto(Activity activity, int width, int height);

    void openFFmpegRecorder(Activity activity, int width, String videoPath);

    void openSsp(Context context, String account, String pid, String code, String url);
}
