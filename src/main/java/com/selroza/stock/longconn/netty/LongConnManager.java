/*
 * Runs one long-lived Netty 3 TCP connection for pushed market data. start() listens for
 * connectivity changes and asks EventDispatcher for the host, port, token and switch flag. If the
 * switch is "1", it connects on a single worker thread and authenticates once the channel is up.
 * After authentication it replays the recorded subscriptions, and it routes replies and pushes to
 * registered receivers. Subscription intent is kept in a map keyed "bizType&extra" so that it
 * survives reconnects. Fetches are throttled to one per 20 s, and destroy() or a closed switch
 * stops the reconnect loop.
 */
package com.selroza.stock.longconn.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.appinfo.AppInfo;
import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.TopicRegistry;
import com.selroza.stock.longconn.api.event.EventDispatcher;
import com.selroza.stock.longconn.api.c.TrackedTimer;
import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.codec.FrameDecoder;
import com.selroza.stock.longconn.netty.codec.FrameEncoder;
import com.selroza.stock.longconn.netty.listener.ConnectionListener;
import com.selroza.stock.longconn.netty.message.Payload.StringPayload;
import com.selroza.stock.longconn.netty.message.TopicMessage.SubscribeRequest;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * 长连接管理类
 */

public class LongConnManager {

    private Context context;

    private LongConnHandler channelHandler;
    private ClientBootstrap bootstrap;
    private ChannelFuture channelFuture;

    /**
     * Set from the fetched switch flag. The network receiver only triggers a new fetch while this
     * is false.
     */
    private AtomicBoolean switchOpen = new AtomicBoolean(false); // 开关是否打开
    /**
     * Runs connectSync, which blocks for the whole life of a connection, so a queued connect task
     * waits until the current channel closes.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    // 业务/订阅状态
    private Map<String, Integer> subscriptionStates = Collections.synchronizedMap(new HashMap<String, Integer>());
    private List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
    private Map<MessageType, List<MessageReceiver>> messageListeners = new ConcurrentHashMap<MessageType, List<MessageReceiver>>();
    /**
     * No comparator is given, so poll() returns the head by StringPayload's natural order, which
     * may not be the order the payloads were added.
     */
    private PriorityBlockingQueue<StringPayload> requestQueue;
    private TopicRegistry topicResolver;
    public EventDispatcher infoFetcher;

    private String authToken;
    private String host;
    private String port;
    private String switchFlag;

    /**
     * The value 4 means authenticated, 5 means the server rejected the auth, and 0 is set on every
     * disconnect so that a new channel must authenticate again.
     */
    private volatile int authState = 0;//认证通信状态
    /**
     * The value 1 means a fetch is running, 2 means the info has arrived, -1 means the fetch
     * failed, and 0 means idle. fetchConnectInfo refuses to run while the value is 1 or 2.
     */
    private volatile int connectState = 0;//连接状态
    /**
     * Read in connectSync's finally block: true tears everything down via disconnect2(true), and
     * false schedules a reconnect. It becomes true only through disconnect2(true).
     */
    private volatile boolean retryOnFailure = false;
    private volatile boolean destroyed = false;
    /**
     * The time the last fetch was started. It drives the 20 s window in both dispatchAction(0) and
     * scheduleConnect, and its initial value of 0 lets the first call through at once.
     */
    private long lastFetchTime = 0;

    private TrackedTimer authTimer;


    /**
     * The process's one manager is made and held by LongConnClient, which forwards these calls to it.
     */
    public static LongConnClient getInstance() {
        return LongConnClient.getInstance();
    }

    /**
     * The bootstrap is built once. Each new channel gets a fresh pipeline with the encoder,
     * decoder and heartbeat, followed by the shared channelHandler, so inbound frames are decoded
     * before the handler sees them.
     */
    public LongConnManager(Context context) {
        this.context = context;
        requestQueue = new PriorityBlockingQueue<StringPayload>();
        topicResolver = new TopicRegistry();
        infoFetcher = new EventDispatcher(context);

        destroyed = false;
        this.channelHandler = new LongConnHandler(this);
        bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory());
        bootstrap.setOption("keepAlive", true);
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("connectTimeoutMillis", 30000);
        bootstrap.setOption("receiveBufferSize", 1048576);
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() throws Exception {
                ChannelPipeline pipeline = Channels.pipeline();
                pipeline.addLast("messageEncoder", new FrameEncoder());
                pipeline.addLast("messageDecoder", new FrameDecoder(1048576, 0, 4, -4, 0));
                pipeline.addLast("heartBeatHandler", new HeartBeatHandler());
                pipeline.addLast("clientHandler", channelHandler);
                return pipeline;
            }
        });


    }

    //------------------------------------------------------消息监听器相关----------------------------------------------------------------------------------
    public void addMessageListener(MessageType type, MessageReceiver receiver) {
        // Duplicates are not filtered, so a receiver added twice for one type gets each message
        // twice.
        synchronized (messageListeners) {
            List<MessageReceiver> listeners = messageListeners.get(type);
            if (listeners == null) {
                listeners = new ArrayList<MessageReceiver>();
            }
            listeners.add(receiver);
            messageListeners.put(type, listeners);
        }
    }

    public void removeMessageListener(MessageType type, MessageReceiver receiver) {
        synchronized (messageListeners) {
            List<MessageReceiver> listeners = messageListeners.get(type);
            // For a type with no list this still stores an empty list under that type.
            if (listeners == null) {
                listeners = new ArrayList<MessageReceiver>();
            }
            listeners.remove(receiver);
            messageListeners.put(type, listeners);
        }
    }

    public void dispatchMessage(MessageType type, byte[] body) {
        List<MessageReceiver> listeners;
        // Receivers are called synchronously on the calling thread while this lock is held. From
        // handlePushResult that is the Netty I/O thread, which also holds the subscriptionStates
        // lock.
        synchronized (messageListeners) {
            listeners = messageListeners.get(type);
            if (listeners != null) {
                for (MessageReceiver listener : listeners) {
                    listener.onMessage(type, body);
                }
            }
        }
    }

    private void clearMessageListeners() {
        synchronized (messageListeners) {
            messageListeners.clear();
        }
    }

    public void clearConnectionListeners() {
        synchronized (connectionListeners) {
            connectionListeners.clear();
        }
    }

    //------------------------------------------------------订阅相关----------------------------------------------------------------------------------

    /**
     * 订阅业务和行情,加入订阅业务状态 和 数据标识
     *
     * @param bizType 订阅业务标识
     * @param topic   订阅行情类型
     * @param extra   订阅行情数据标识
     */
    public void subscribe(String bizType, MessageType topic, String extra) {
        // The state is recorded before sending because sendSubscription drops the request when not
        // authenticated. The stored 0 makes resubscribeAll send it after the next successful auth.
        setSubscriptionState(bizType, extra, 0);//待订阅设置状态
        //订阅
        sendSubscription(topic, extra);
    }

    /***
     * 取消订阅业务和行情,加入待取消业务状态 加入数据标识
     *
     * @param bizType 订阅业务标识
     * @param topic   订阅行情类型
     * @param extra   订阅行情数据标识
     */
    public void unsubscribe(String bizType, MessageType topic, String extra) {
        // resubscribeAll does not replay state 2, so a cancel made while offline is enforced later
        // by handlePushResult, which resends when a push arrives for that key.
        setSubscriptionState(bizType, extra, 2);//待取消设置状态
        //发送取消订阅请求
        sendSubscription(topic, extra);
    }

    /**
     * 订阅业务行情/取消订阅业务 设置订阅业务状态与数据标识
     *
     * @param bizType 业务标识
     * @param extra   数据源标识
     * @param status  数据源状态
     */
    private void setSubscriptionState(String bizType, String extra, int status) {
        // For example, bizType "A" and extra "x" give the key "A&x". Replies are matched using
        // topicResolver.getTopic(type) as the bizType, so callers must pass that same topic string
        // or the replies will never match.
        String bizAndSource = bizType + "&" + extra;
        synchronized (subscriptionStates) {
            subscriptionStates.put(bizAndSource, status);
        }
        if (LongConnLog.enabled) {
            String stateStr = "";
            switch (status) {
                case 0:
                    stateStr = "待订阅";
                    break;
                case 1:
                    stateStr = "已订阅";
                    break;
                case 2:
                    stateStr = "待取消";
                    break;
                case 3:
                    stateStr = "已取消";
                    break;
            }
            LongConnLog.info("设置业务状态 " + bizAndSource + " " + stateStr);
        }
    }

    /**
     * 订阅/取消订阅 行情数据，认证通过后发送订阅/取消订阅请求
     *
     * @param type  行情类型
     * @param extra 数据标识
     */
    public void sendSubscription(MessageType type, String extra) {
        // Each call queues one payload and then sends one, namely the queue head. When the manager
        // is not authenticated, nothing is queued and the request lives only in
        // subscriptionStates.
        LongConnLog.info("subscribeOrNot " + type + ", " + extra);
        if (isAuthenticated()) {
            StringPayload msg = new StringPayload();
            msg.setType(type.getValue());
            msg.setText(extra);
            //放入请求队列
            requestQueue.add(msg);
            //取出请求
            dispatchAction(2);
        }
    }
    //------------------------------------------------------连接池连接相关----------------------------------------------------------------------------------

    private NetworkBroadcastReceiver networkReceiver;

    /**
     * 开始：监听网络变化并获取连接信息建立长连接
     */
    public void start() {
        // The receiver must be unregistered by stop(). connectNow goes through the 20 s fetch
        // throttle like every other connect.
        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.manager = this;
        context.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        connectNow();
    }

    /**
     * 停止：断开长连接并释放资源
     */
    public void stop() {
        // destroy() leaves this instance unusable, because the executor is shut down and destroyed
        // makes pending callbacks and timers do nothing.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        destroy();
    }

    /**
     * @return 是否已连接并认证
     */
    public boolean isConnected() {
        return isAuthenticated();
    }

    /**
     * @return 开关是否打开
     */
    public boolean isSwitchOpen() {
        return switchOpen.get();
    }

    /**
     * 立即重连
     */
    public void connectNow() {
        scheduleConnect(0);
    }

    /**
     * 依赖与连接信息，10s后重连
     */
    public void reconnectSoon() {
        // The 10000 ms value is not used as a delay; the real wait comes from the fetch throttle
        // in scheduleConnect.
        reconnectAfter(10000);
    }

    /**
     * 依赖于连接信息，一段时间后重连
     *
     * @param delayMs 多少时间后重连
     */
    public void reconnectAfter(long delayMs) {
        // Passing false keeps the subscription states and the queue so they are replayed after
        // re-auth. It also resets connectState to 0 so that the next fetch can run.
        disconnect2(false);
        scheduleConnect(delayMs);
    }

    /**
     * 断开长连接，specify 为 true 时清除订阅状态和请求队列
     */
    public void disconnect2(boolean specify) {
        // Flags and states are reset before the channel is closed so that isAuthenticated turns
        // false at once. Closing the channel then wakes connectSync, whose finally block reads the
        // retryOnFailure value set here.
        setRetryOnFailure(specify);
        if (specify) {
            synchronized (subscriptionStates) {
                subscriptionStates.clear();
            }
            requestQueue.clear();
        }
        connectState = 0;
        authState = 0;
        if (authTimer != null) {
            authTimer.cancel();
        }
        // The channel is closed only if it is still connected. A failed disconnect is printed and
        // the close is still attempted.
        if (channelFuture != null && channelFuture.getChannel() != null
                && channelFuture.getChannel().isConnected()) {
            try {
                channelFuture.getChannel().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelFuture.getChannel().close();
        }
    }

    /**
     * disconnect2(true) comes first so that the worker's finally block tears down instead of
     * reconnecting. destroyed is set last, and every callback checks it.
     */
    public void destroy() {
        LongConnLog.info("销毁长连接并释放资源");
        disconnect2(true);
        try {
            if (bootstrap != null)
                bootstrap.releaseExternalResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.shutdownNow();
        infoFetcher.reset();
        clearMessageListeners();
        clearConnectionListeners();

        destroyed = true;
    }

    /**
     * 尝试获取连接信息，延时参数不生效
     *
     * @param delayMs 未使用
     */
    public void scheduleConnect(long delayMs) {
        // Goes through the 20 s throttle in dispatchAction(0). A call within 20 s of the last
        // fetch is deferred until that window has passed.
        long wait = lastFetchTime + 20000 - System.currentTimeMillis();
        if (wait < 0) {
            dispatchAction(0);
            return;
        }
        final TrackedTimer retryTimer = new TrackedTimer();
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer is cancelled after its single run so that it does not linger. A run
                // after destroy() does nothing.
                retryTimer.cancel();
                if (!destroyed) {
                    dispatchAction(0);
                }
            }
        }, wait + 1);
    }

    /**
     * 获取连接地址与认证信息，正在获取或已获取时不重复获取
     */
    public void fetchConnectInfo() {
        // Once the info has arrived (2), later calls do nothing until disconnect2 resets the state
        // to 0 or a failure sets it to -1.
        if (connectState == 1 || connectState == 2) {
            return;
        }

        connectState = 1;
        // Cleared so that when the coming connection closes, connectSync reconnects instead of
        // tearing down.
        setRetryOnFailure(false);
        //获取长连接地址与认证信息
        infoFetcher.dispatch(new EventDispatcher.AuthCallback() {
            @Override
            public void onSuccess(String authToken, String host, String port, String switchFlag) {
                // Results that arrive after destroy() are ignored, so a late callback cannot
                // reopen a connection.
                if (destroyed) return;
                LongConnLog.info("获取长连接信息成功");
                connectState = 2;
                LongConnManager.this.authToken = authToken;
                LongConnManager.this.host = host;
                LongConnManager.this.port = port;
                LongConnManager.this.switchFlag = switchFlag;

                // Only the exact string "1" opens the switch, and any other value, including null,
                // closes it. Listeners are told the state on every successful fetch, even when it
                // has not changed.
                boolean opened = "1".equals(LongConnManager.this.switchFlag);
                switchOpen.set(opened);
                synchronized (connectionListeners) {
                    for (ConnectionListener listener : connectionListeners) {
                        listener.onConnectionChanged(opened);
                    }
                }

                if (opened) {
                    LongConnLog.info("长连接开关打开，建立长连接");
                    connectAsync(host, port);
                } else {
                    LongConnLog.info("长连接开关关闭，释放长连接");
                    // Clearing with true also sets retryOnFailure, so any running connection is
                    // not re-established. While the switch stays closed, only a connectivity
                    // change starts a new fetch.
                    disconnect2(true);
                }
            }

            @Override
            public void onFailure(String message) {
                if (destroyed) return;
                LongConnLog.error("获取长连接信息失败，重试");
                // Setting -1 re-enables fetchConnectInfo. The retry goes through scheduleConnect,
                // so it waits out the 20 s window.
                connectState = -1;
                onConnectState(-1);
            }
        });
    }

    /**
     * 连接
     *
     * @param host IP地址
     * @param port 端口
     */
    public void connectAsync(final String host, final String port) {
        // Every connect is serialised on the single worker, so two connects never run in parallel.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                LongConnManager.this.connectSync(host, port);
            }
        });
    }

    /**
     * 长连接连接
     *
     * @param host IP地址
     * @param port 端口
     */
    private void connectSync(String host, String port) {
        // It proceeds only when there has been no attempt yet or the previous channel is no longer
        // connected. Blank host or port does nothing, and no retry is scheduled.
        if (channelFuture == null || (channelFuture.getChannel() != null && !channelFuture.getChannel().isConnected())) {
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                try {
                    //创建客户端连接服务端
                    channelFuture = bootstrap.connect(new InetSocketAddress(host, Integer.valueOf(port)));
                    channelFuture.awaitUninterruptibly();
                    if (!channelFuture.isCancelled()) {
                        if (!channelFuture.isSuccess()) {
                            channelFuture.getCause().printStackTrace();
                        }
                    }
                    //客户端通道关闭监听
                    channelFuture.getChannel().getCloseFuture().awaitUninterruptibly();
                    channelFuture.getChannel().close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This is the reconnect loop. Unless a teardown was requested, every closed
                    // channel leads to a new fetch and connect, with the delay set by the 20 s
                    // throttle.
                    if (retryOnFailure) {
                        disconnect2(true);
                    } else {
                        reconnectAfter(2000);
                    }
                }
            }
        }
    }

    //------------------------------------------------------连接池消息处理相关----------------------------------------------------------------------------------

    /**
     * 服务器连接后客户端发送认证请求
     */
    public void sendAuth() {
        // Called from channelConnected, and called again by the timeout task, so an unanswered
        // auth is resent every 30 s while the channel stays connected.
        dispatchAction(1);
        scheduleAuthTimeout();//定时判断认证是否发送成功
    }

    /**
     * 定时认证事务
     */
    private void scheduleAuthTimeout() {
        // Each call replaces authTimer, so disconnect2 and handleAuthResult cancel only the timer
        // armed most recently.
        authTimer = new TrackedTimer();
        //定时30秒判断是否认证失败
        authTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If the channel has dropped, the task does nothing and reconnection is left to
                // connectSync.
                if (isChannelConnected()) {
                    authTimer.cancel();
                    //未认证
                    if (!isAuthenticated()) {
                        LongConnLog.info("connect auth timeout, reauth...");
                        //再次认证
                        sendAuth();
                    }
                }
            }
        }, 30 * 1000);
    }

    /**
     * 重新订阅数据
     */
    private void resubscribeAll() {
        // Runs after a successful auth. Only states 0 and 1 are sent again, and the key's bizType
        // is mapped back to a MessageType through topicResolver.getMessageType.
        synchronized (subscriptionStates) {
            for (Map.Entry<String, Integer> entry : subscriptionStates.entrySet()) {
                if (entry == null || entry.getKey() == null || entry.getValue() == null)
                    continue;
                int value = entry.getValue();
                //再订阅 待订阅和已订阅状态
                if (value == 0 || value == 1) {
                    String bizAndSource = entry.getKey();
                    if (TextUtils.isEmpty(bizAndSource))
                        continue;
                    String[] arr = bizAndSource.split("&");
                    if (arr == null || arr.length < 2)
                        continue;

                    String bizType = arr[0];
                    String extra = arr[1];
                    sendSubscription(topicResolver.getMessageType(bizType), extra);
                }
            }

        }
    }

    /**
     * 处理消息的响应
     *
     * @param type MessageType
     * @param body 字节数组信息
     */
    public void onMessage(MessageType type, byte[] body) {
        //认证消息返回
        if (type == MessageType.TOPIC_CONNECT_AUTH) {
            handleAuthResult(body);
            //订阅及取消订阅返回
        } else if (topicResolver.hasSubscribeTopic(type) || topicResolver.hasUnsubscribeTopic(type)) {
            handleSubscribeResult(type, body);
            //推送数据返回
        } else {
            handlePushResult(type, body);
        }

    }

    /**
     * 处理认证结果
     *
     * @param body 字节数组
     */
    private void handleAuthResult(byte[] body) {
        if (authTimer != null && authTimer.isScheduled()) {
            authTimer.cancel();
        }
        // A first byte of 1 means success, and any other value is a rejection. A rejection sets 5
        // and goes through reconnectSoon, which disconnects but keeps the subscription states for
        // replay.
        if (body[0] == 1) {
            LongConnLog.info("连接认证成功");
            authState = 4;
            resubscribeAll();
        } else {
            LongConnLog.info("连接认证失败");
            authState = 5;
            onConnectState(2);//稍后重连
        }
    }

    /**
     * 处理订阅/取消订阅结果
     *
     * @param type MessageType
     * @param body 数据字节数组
     */
    private void handleSubscribeResult(MessageType type, byte[] body) {
        // The reply layout is byte 0 as a flag, with the rest being the UTF-8 extra. For example,
        // {1,'x'} gives flag 1, extra "x" and the key topic+"&x".
        String topShortStr = topicResolver.getTopic(type);
        boolean subscribe = topicResolver.hasSubscribeTopic(type);
        if (body == null || body.length == 0) {
            if (subscribe) {
                LongConnLog.error("订阅失败 topic " + type);
            } else {
                LongConnLog.error("取消失败 topic " + type);
            }
            return;
        }

        byte flag = body[0];
        byte[] data = new byte[body.length - 1];
        System.arraycopy(body, 1, data, 0, body.length - 1);
        String extra = new String(data, Charset.forName("UTF-8"));
        String bizAndSource = topShortStr + "&" + extra;
        if (flag == 1) {
            synchronized (subscriptionStates) {
                // Unknown keys are ignored. A subscribe acknowledgement is dropped if a cancel
                // (state 2) was requested since, and a cancel acknowledgement is dropped if a
                // subscribe (state 0) was requested since, so a late reply cannot override a newer
                // request.
                if (subscriptionStates.get(bizAndSource) == null) {
                    return;
                }
                if (subscribe) {
                    if (subscriptionStates.get(bizAndSource) == 2)
                        return;
                    setSubscriptionState(topShortStr, extra, 1);
                    LongConnLog.info("订阅成功 topic " + type + ", bizDataSource " + bizAndSource);
                } else {
                    if (subscriptionStates.get(bizAndSource) == 0)
                        return;
                    setSubscriptionState(topShortStr, extra, 3);
                    LongConnLog.info("取消成功 topic " + type + ", bizDataSource " + bizAndSource);
                }
            }

        } else {
            if (subscribe) {
                LongConnLog.error("订阅失败 topic " + type + ", bizDataSource " + bizAndSource);
            } else {
                LongConnLog.error("取消失败 topic " + type + ", bizDataSource " + bizAndSource);
            }
            // Any flag other than 1 resends the same request, once for each failure reply. The
            // resend is sent only while authenticated.
            sendSubscription(type, extra);//再次发送请求
        }
    }

    /**
     * 处理接收推送
     *
     * @param type MessagePush
     * @param body 字节数组
     */
    private void handlePushResult(MessageType type, byte[] body) {
        // The push body is UTF-8 text whose extra is the part before the first '|'; for example,
        // "abc|def" gives "abc". Pushes for keys not in the map are dropped.
        String topShort = topicResolver.getTopic(type);
        byte[] data = body;
        String str = new String(data, Charset.forName("UTF-8"));
        String extra = str.split("\\|")[0];
        String bizAndSource = topShort + "&" + extra;
        synchronized (subscriptionStates) {
            if (subscriptionStates.containsKey(bizAndSource)) {
                Integer value = subscriptionStates.get(bizAndSource);
                if (value == null) {
                    return;
                }
                int status = value;
                LongConnLog.info("推送结果 topic " + type + ", bizDataSource " + bizAndSource);
                switch (status) {
                    case 0:
                    case 1:
                        // A push counts as confirmation, so a pending subscribe is promoted to
                        // subscribed before the body is dispatched to the receivers.
                        setSubscriptionState(topShort, extra, 1);
                        dispatchMessage(type, body);
                        break;
                    case 2:
                    case 3:
                        LongConnLog.info("收到推送结果 业务未取消成功，再次发送取消");
                        // Data for a key marked for cancel is not delivered to the receivers.
                        sendSubscription(type, extra);
                        break;
                }
            }
        }
    }

    /**
     * 连接状态
     *
     * @param connectState 连接状态
     */
    private void onConnectState(int connectState) {
        // A fetch failure (-1) retries the fetch, and an auth rejection (2) disconnects and
        // reconnects. Any other value is ignored.
        switch (connectState) {
            case -1:
                scheduleConnect(10000);
                break;
            case 2:
                reconnectSoon();
                break;
        }
    }

    //--------------------------------网络相关---------------------------------------------------------------------------

    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        LongConnManager manager;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // While the switch is open, reconnects are left to connectSync's loop. Only a
                // closed switch lets a connectivity change start a new fetch, and errors here are
                // swallowed.
                if (!manager.isSwitchOpen() && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    manager.scheduleConnect(10000);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 判断连接状态
     *
     * @return 判断连接池
     */
    private boolean isChannelConnected() {
        return channelFuture != null && channelFuture.getChannel() != null
                && channelFuture.getChannel().isConnected();
    }

    /**
     * 判断是否已认证
     *
     * @return 返回状态
     */
    private boolean isAuthenticated() {
        // Both conditions are needed because authState is only reset by disconnect2, not by a
        // channel that drops on its own.
        return isChannelConnected() && authState == 4;
    }

    public void setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    /**
     * 事务处理
     *
     * @param action 事务状态
     */
    private void dispatchAction(int action) {
        switch (action) {
            case 0:
                // lastFetchTime is updated even when fetchConnectInfo returned early because the
                // state was 1 or 2, so skipped calls also restart the 20 s window.
                if (System.currentTimeMillis() - lastFetchTime > 20000) {
                    //获取地址
                    fetchConnectInfo();
                    lastFetchTime = System.currentTimeMillis();
                }
                break;
            case 1:
                LongConnLog.info("发送连接认证 ");
                String bizType = AppInfo.getInstance(context).getId();
                // The socket address text starts with "/", which is stripped below, and the port
                // suffix is kept in the value sent as the symbol.
                String localIp = channelFuture.getChannel().getLocalAddress().toString();
                LongConnLog.info("localAddr " + localIp);
                if (!TextUtils.isEmpty(localIp)) {
                    if (localIp.startsWith("/")) {
                        localIp = localIp.substring(1);
                    }
                    LongConnLog.info("ip " + localIp);
                    String extra = this.authToken;
                    SubscribeRequest authRequest = new SubscribeRequest();
                    authRequest.setType(MessageType.TOPIC_CONNECT_AUTH.getValue());
                    authRequest.setBizType(bizType);
                    authRequest.setSymbol(localIp);
                    authRequest.setFlag((byte) 2);
                    authRequest.setExtra(extra);
                    channelFuture.getChannel().write(authRequest);
                }
                break;

            case 2:
                // Sends at most one payload per call, the queue head. If the manager is not
                // authenticated, the payload stays queued until a later call.
                if (isAuthenticated()) {
                    if (requestQueue != null && !requestQueue.isEmpty()) {
                        //取出请求队列
                        StringPayload payload = requestQueue.poll();
                        //发送请求数据
                        channelFuture.getChannel().write(payload);
                    } else {
                        LongConnLog.info("request BlockingQueue is empty");
                    }
                }
                break;
        }
    }
}
