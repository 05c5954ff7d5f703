/*
 * Sample screen that opens the long connection when it is created and shows live pushes for one
 * stock. onCreate gets the SDK, registers the network hook and connects. onStart registers this
 * activity as receiver for three push topics and sends three business subscriptions for stockCode.
 * onStop undoes both, and onDestroy closes the connection and unregisters the network. Each
 * incoming push is parsed by topic, logged, and shown on its TextView only when its symbol equals
 * stockCode.
 */
package com.selroza.stock.longconn.sample;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.longconn.api.LongConnSDK;
import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.b.FiveDayPush;
import com.selroza.stock.longconn.api.b.StockPush;
import com.selroza.stock.longconn.api.b.TimeSharePush;
import com.selroza.stock.longconn.api.util.LongConnLog;

import java.text.SimpleDateFormat;

public class MainActivity extends Activity implements View.OnClickListener, MessageReceiver {

    private Button button;
    private TextView pushView;
    private TextView timeDivView;
    private TextView fiveDayView;

    private LongConnSDK sdk;

    /**
     * Serves both as the bizKey of every subscription and as the filter in dispatchMessage; pushes
     * for other symbols are still logged but not shown.
     */
    private String stockCode = "SH-601933";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        button = (Button) findViewById(R.id.second_page);
        pushView = (TextView) findViewById(R.id.mkt_content);
        timeDivView = (TextView) findViewById(R.id.mkt_timediv_content);
        fiveDayView = (TextView) findViewById(R.id.mkt_fiveday_content);

        button.setOnClickListener(this);

        // onCreate runs once per activity instance, so connecting here and closing in onDestroy
        // ties the connection to this activity's lifetime rather than to each start/stop cycle.
        sdk = LongConnSDK.getInstance(getApplicationContext());
        sdk.registerNetwork();
        sdk.connect();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LongConnLog.info("MainActivity onStart");

        // Receivers are added before subscriptions are sent, so this activity is registered for
        // the push topics by the time any subscription goes out.
        subscribeTopics();
        subscribeBiz();
    }

    @Override
    protected void onStop() {
        super.onStop();

        LongConnLog.info("MainActivity onStop");

        // onStop mirrors onStart with the same three topics and the same bizType and key, removing
        // exactly what onStart added.
        unsubscribeTopics();
        unsubscribeBiz();

    }

    @Override
    protected void onDestroy() {
        LongConnLog.info("MainActivity onDestroy");
        // Teardown runs in the reverse order of onCreate and before super.onDestroy.
        sdk.closeConnection();
        sdk.unregisterNetwork();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void subscribeTopics() {
        sdk.addReceiver(MessageType.TOPIC_MKT_PUSH, this);
        sdk.addReceiver(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        sdk.addReceiver(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void unsubscribeTopics() {
        sdk.removeReceiver(MessageType.TOPIC_MKT_PUSH, this);
        sdk.removeReceiver(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        sdk.removeReceiver(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    /**
     * Subscriptions are sent with the *_SUBSCRIBE types; the receivers added in subscribeTopics
     * listen on the separate *_PUSH types.
     */
    private void subscribeBiz() {
        sdk.subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, stockCode);
        sdk.subscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, stockCode);
        sdk.subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, stockCode);
    }

    /**
     * Each unsubscribe repeats the bizType and stockCode of its subscribe but uses the
     * *_UNSUBSCRIBE type.
     */
    private void unsubscribeBiz() {
        sdk.unsubscribe("BIZ_MKT",  MessageType.TOPIC_MKT_UNSUBSCRIBE, stockCode);
        sdk.unsubscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, stockCode);
        sdk.unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, stockCode);
    }


    @Override
    public void onMessage(MessageType messageType, byte[] bodyData) {
        dispatchMessage(messageType, bodyData);
    }

    /**
     * Only the three push topics are handled; any other type, and any null body, falls through
     * without effect.
     */
    private void dispatchMessage(final MessageType messageType, byte[] bodyData) {
        switch (messageType) {
            case TOPIC_MKT_PUSH:
                if(bodyData != null){
                    StockPush.StockPushMessage msg = new StockPush.StockPushMessage();
                    msg.parse(bodyData);
                    // The text is built and logged before the symbol check, so every parsed push
                    // reaches the log.
                    final String text = "个股推送 topic TOPIC_MKT_PUSH (" + msg.symbol + ", " + msg.open + ", " + msg.high + ", " + msg.low + ", " + msg.close + ", " +
                            msg.preClose + ", " + msg.change + ", " + msg.changeRate + ", " + msg.volume + ", " + msg.amount + ")";
                    LongConnLog.info(text);

                    if(stockCode.equals(msg.symbol)){
                        // The text is final so the Runnable can capture it; runOnUiThread runs
                        // setText on the UI thread, at once if already there and otherwise by
                        // posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pushView.setText(text);
                            }
                        });
                    }

                }
                break;
            case TOPIC_MKT_TIMEDIV_PUSH:
                if(bodyData != null){
                    TimeSharePush.TimeSharePushMessage timeShareMsg = new TimeSharePush.TimeSharePushMessage();
                    timeShareMsg.parse(bodyData);

                    // A new formatter is made for each message; it renders the push time in the
                    // device's default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = formatter.format(timeShareMsg.time);
                    final String text = "分时推送 topic TOPIC_MKT_TIMEDIV_PUSH (" + timeShareMsg.symbol + ", " + timeShareMsg.price + ", " +
                            timeShareMsg.avgPrice + ", " + timeShareMsg.volume + ", " + timeShareMsg.amount + ", " +
                            timeShareMsg.high + ", " + timeShareMsg.low + ", " + timeShareMsg.open + ", " + time + ")";
                    LongConnLog.info(text);

                    if(stockCode.equals(timeShareMsg.symbol)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timeDivView.setText(text);
                            }
                        });
                    }

                }

                break;
            case TOPIC_MKT_FIVEDAY_PUSH:
                if(bodyData != null){
                    FiveDayPush.FiveDayPushMessage fiveDayMsg = new FiveDayPush.FiveDayPushMessage();
                    fiveDayMsg.parse(bodyData);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = formatter.format(fiveDayMsg.time);
                    final String text = "5日推送 topic TOPIC_MKT_FIVEDAY_PUSH (" + fiveDayMsg.symbol + ", " + fiveDayMsg.open + ", " +
                            fiveDayMsg.high + ", " + fiveDayMsg.low + ", " + fiveDayMsg.close + ", " +
                            fiveDayMsg.volume + ", " + fiveDayMsg.amount + ", " + fiveDayMsg.turnoverRate + ", " + time + ")";
                    LongConnLog.info(text);

                    // Like the other branches, the five-day view updates only for stockCode.
                    if(stockCode.equals(fiveDayMsg.symbol)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fiveDayView.setText(text);
                            }
                        });
                    }
                }

                break;
        }
    }

}
