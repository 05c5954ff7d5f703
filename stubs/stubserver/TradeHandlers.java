package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part trade of the stand-in server: the broker trade accounts (A-share "hs" and US), their cash,
 * holdings, orders, deals and bank transfers, kept in memory and changed by the orders it is sent.
 * Accounts come from data/trade-accounts.json, the stocks of data/shell-stocks.json and the market stand-in's, priced by it (its price
 * is the price orders are matched against; an A-share's limit prices lie 10 % around its 昨收).
 */
public class TradeHandlers implements StubServer.Part {

    /** A position of an account: bought today is not yet sellable (T+1). */
    static class Hold {
        String code;
        long qty;
        long avl;
        double cost;
    }

    static class Account {
        String market;
        String account;
        String password;
        String name;
        String broker;
        String email;
        /** the ChiNext (GEM) re-signing: null not asked, "0" waiting for the broker */
        String gemSign;
        String brokerName;
        /** an hs session: when it logged in or was last used (0 before a login), and how long it lives unused */
        long lastUse;
        long validSeconds = 900;
        double cash;
        double frozen;
        final Map<String, Hold> holds = new LinkedHashMap<>();
        final List<JSONObject> orders = new ArrayList<>();
        final List<JSONObject> deals = new ArrayList<>();
        final List<JSONObject> transfers = new ArrayList<>();
        final List<JSONObject> subscriptions = new ArrayList<>();
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** token -> account */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** the account of the last login per market: the stand-in serves one device */
    public final Map<String, String> current = new ConcurrentHashMap<>();
    final long started = System.currentTimeMillis();
    /** phone -> the last verification code sent to it (the stand-in's SMS) */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    final Map<String, JSONObject> stocks = new ConcurrentHashMap<>();
    final List<JSONObject> ipos = new ArrayList<>();
    public JSONArray brokers;
    /** hs accounts of brokers beyond the list (data "brokerName") that logged in: their brokers are bound */
    public final java.util.Set<String> bound = ConcurrentHashMap.newKeySet();
    StubServer server;
    private int orderSeq = 1000;
    /** the time the subscribing window is checked against (a test may set the hour) */
    public volatile java.util.function.Supplier<Date> clock = Date::new;
    /** the new-share reminder: "0" on, else off */
    private volatile String noticeState = "1";

    @Override
    public void register(StubServer server) {
        server.state.put("Trade", this);
        this.server = server;
        try {
            MarketHandlers market = (MarketHandlers) server.state.get("Market");
            JSONArray list = new JSONArray(StubServer.data("shell-stocks.json"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                // each stock's name, price and 昨收 as its stock page shows them (the market stand-in's quote)
                com.alibaba.fastjson.JSONObject q = market.quote(s.getString("uniqueCode"));
                if (q != null) quoted(s, q);
                if ("0".equals(s.optString("type"))) stocks.put(s.getString("code"), s);
            }
            // the market stand-in's other stocks, under a code of the list's form ("SH-600036", "US-MSFT")
            for (com.alibaba.fastjson.JSONObject q : market.stocks(null, null)) {
                String code = plainCode(q.getString("code"));
                if (stocks.containsKey(code) || !"0".equals(market.stock(q.getString("uniqueCode")).getString("type"))) continue;
                stocks.put(code, quoted(new JSONObject().put("uniqueCode", q.getString("uniqueCode"))
                        .put("code", code).put("market", q.getString("market")).put("type", "0"), q));
            }
            JSONObject data = new JSONObject(StubServer.data("trade-accounts.json"));
            brokers = data.getJSONArray("brokers");
            JSONArray accs = data.getJSONArray("accounts");
            for (int i = 0; i < accs.length(); i++) {
                JSONObject a = accs.getJSONObject(i);
                Account acc = new Account();
                acc.market = a.getString("market");
                acc.account = a.getString("account");
                acc.password = a.getString("password");
                acc.name = a.getString("name");
                acc.broker = a.optString("broker");
                acc.brokerName = a.optString("brokerName");
                acc.email = a.optString("email");
                acc.cash = a.getDouble("cash");
                JSONArray holds = a.getJSONArray("holds");
                for (int j = 0; j < holds.length(); j++) {
                    JSONObject h = holds.getJSONObject(j);
                    Hold hold = new Hold();
                    hold.code = h.getString("code");
                    hold.qty = h.getLong("qty");
                    hold.avl = hold.qty;
                    hold.cost = h.getDouble("cost");
                    acc.holds.put(hold.code, hold);
                }
                // deals of past days, which the holdings above already hold
                JSONArray past = a.optJSONArray("history");
                for (int j = 0; past != null && j < past.length(); j++) pastDeal(acc, past.getJSONObject(j));
                accounts.put(acc.account, acc);
            }
            JSONArray ipo = data.getJSONArray("ipos");
            for (int i = 0; i < ipo.length(); i++) ipos.add(ipo.getJSONObject(i));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // brokers: all of them, or (type "user") the signed-in user's, each marked bound once its account logged in
        server.on("/trade/hs/brokerageList", r -> ok(brokerList("user".equals(r.param("type")))));
        // a broker's web pages, on this server under broker/CODE (its serverUrl)
        for (String page : new String[]{"trade-buy/trade-index", "trade-buy/trade", "trade-buy/fast-buy", "guozhai/guozhai-quan", "login/login"}) {
            server.on("/JDStockWeb/trade/html/" + page + ".html", this::brokerPage);
        }
        server.on("/trade/hs/brokerageSetDefault", r -> setDefaultBroker(r.param("code")));
        // the user's trade accounts per market: "2" open once its account logged in here, else "0" (none)
        server.on("/trade/accountStatus", r -> ok(new JSONObject().put("hsStatus", current.containsKey("hs") ? "2" : "0")
                .put("usStatus", current.containsKey("us") ? "2" : "0")));
        // A-share (hs) trade account
        server.on("/trade/hs/securityLogin", r -> login("hs", r.param("account"), r.param("password")));
        server.on("/trade/hs/rememberAccount", r -> ok(null));
        // ChiNext (GEM) re-signing: the agreement accepted waits for the broker ("0"); "2" not asked yet
        server.on("/trade/hs/gemSignStatus", r -> withAccount("hs", r, a -> ok(new JSONObject()
                .put("code", a.gemSign == null ? "2" : a.gemSign).put("msg", a.gemSign == null ? "未签署创业板协议" : "转签处理中"))));
        server.on("/trade/hs/gemAgreement", r -> withAccount("hs", r, a -> {
            a.gemSign = "0";
            return ok(new JSONObject().put("code", "0").put("msg", "转签申请已提交"));
        }));
        // the account's risk to-dos: the risk questionnaire, not filled in on the stand-in (due since it started)
        server.on("/trade/hs/riskTodoList", r -> withAccount("hs", r, a -> ok(new JSONArray().put(new JSONObject()
                .put("title", "风险承受能力测评").put("necessary", "1").put("done", "0").put("createdTime", String.valueOf(started))))));
        // the phone check before an unbound broker's login: a code is "sent" (kept here) and must come back
        server.on("/trade/hs/sendCode", r -> {
            if (r.param("phone") == null || !r.param("phone").matches("1\\d{10}")) return fail("-1", "请输入正确的手机号");
            sentCodes.put(r.param("phone"), String.format(Locale.US, "%06d", new java.util.Random().nextInt(1000000)));
            return ok(null);
        });
        server.on("/trade/hs/submitVerify", r -> String.valueOf(r.param("verifyCode")).equals(sentCodes.get(String.valueOf(r.param("phone"))))
                ? new JSONObject(ok(null)).put("msg", "验证成功").toString() : fail("-1", "短信验证码错误"));
        server.on("/trade/hs/tradeStatus", r -> ok(new JSONObject().put("status", true).put("msg", "").put("flushTime", "5")));
        server.on("/trade/hs/validTimeList", r -> ok(new JSONObject().put("validTimes", new JSONArray()
                .put(new JSONObject().put("sec", "900").put("dec", "15分钟").put("checked", true))
                .put(new JSONObject().put("sec", "1800").put("dec", "30分钟")))));
        server.on("/trade/hs/saveValidTime", r -> withAccount("hs", r, a -> {
            a.validSeconds = (long) num(r.param("seconds"));
            return ok(null);
        }));
        server.on("/trade/hs/funding", r -> withAccount("hs", r, this::funding));
        server.on("/trade/hs/holdList", r -> withAccount("hs", r, a -> ok(holdList(a))));
        server.on("/trade/hs/queryStock", r -> withAccount("hs", r, a -> queryStock(a, r.param("code"))));
        server.on("/trade/hs/stockSearch", r -> ok(search(r.param("key"))));
        server.on("/trade/hs/commission", r -> commission(r.param("entrustType"), num(r.param("price")), num(r.param("amount"))));
        server.on("/trade/hs/submitOrder", r -> withAccount("hs", r, a -> submit(a, r.param("entrustType"),
                r.param("code"), num(r.param("price")), (long) num(r.param("amount")))));
        server.on("/trade/hs/cancelOrder", r -> withAccount("hs", r, a -> cancel(a, r.param("orderId"))));
        server.on("/trade/hs/entrustQuery", r -> withAccount("hs", r, a -> ok(page(timed(dated(a.orders, "orderDate", r), "orderDate", "orderTime"), r))));
        server.on("/trade/hs/transInquiry", r -> withAccount("hs", r, a -> ok(page(timed(dated(a.deals, "matchDate", r), "matchDate", "matchTime"), r))));
        server.on("/trade/hs/bankToSecurities", r -> withAccount("hs", r, a -> transfer(a, true, num(r.param("amount")))));
        server.on("/trade/hs/securitiesToBank", r -> withAccount("hs", r, a -> transfer(a, false, num(r.param("amount")))));
        server.on("/trade/hs/queryTransferList", r -> withAccount("hs", r, a -> ok(new JSONArray(a.transfers))));
        // the fund flow: each deal and bank transfer with the money it moved
        server.on("/trade/hs/waterQuery", r -> withAccount("hs", r, a -> ok(page(water(a), r))));

        // new shares (subscribe)
        // tab 0 subscribes today; the awaiting-listing (1) and listed (2) tabs: the stand-in's offerings are all open today
        server.on("/trade/subscribe/newStockCenterList", r -> ok(new JSONObject().put("result", num(r.param("tabIndex")) == 0 ? offerings() : new JSONArray())));
        server.on("/trade/subscribe/limits", r -> withAccount("hs", r, this::subscribeList));
        server.on("/trade/subscribe/submit", r -> withAccount("hs", r, a -> subscribeAll(a, r.param("ipoList"))));
        server.on("/trade/subscribe/subscribeList", r -> withAccount("hs", r, a -> ok(page(a.subscriptions, r))));
        // the past subscriptions: those made between startDate and endDate (yyyy-MM-dd)
        server.on("/trade/subscribe/getSubscribeList", r -> withAccount("hs", r, a -> {
            String from = String.valueOf(r.param("startDate")).replace("-", ""), to = String.valueOf(r.param("endDate")).replace("-", "");
            List<JSONObject> made = new ArrayList<>();
            for (JSONObject s : a.subscriptions) {
                if (s.getString("applyDate").compareTo(from) >= 0 && s.getString("applyDate").compareTo(to) <= 0) made.add(s);
            }
            return ok(page(made, r));
        }));
        // the subscribing window: open during the trading day's hours (9:30 to 15:00)
        server.on("/trade/subscribe/canContinue", r -> {
            int hhmm = Integer.parseInt(new SimpleDateFormat("HHmm", Locale.CHINA).format(clock.get()));
            boolean open = hhmm >= 930 && hhmm < 1500;
            return ok(new JSONObject().put("isApplyTime", open).put("msg", open ? "" : "今日申购已结束"));
        });
        server.on("/trade/subscribe/describe", r -> ok(new JSONObject().put("ipoDesc", new JSONArray()
                .put("每只新股只能申购一次").put("申购数量须为申购单位的整数倍").put("申购数量不能超过申购上限"))));
        // results of the draw: the stand-in draws none
        server.on("/trade/subscribe/subscribeInquire", r -> withAccount("hs", r, a -> ok(page(new ArrayList<JSONObject>(), r))));
        server.on("/trade/subscribe/buyNewNoticeQuery", r -> ok(new JSONObject().put("ipoRemind", noticeState)));
        server.on("/trade/subscribe/buyNewNoticeSet", r -> {
            noticeState = r.param("remindState") == null ? "0" : r.param("remindState");
            return ok(null);
        });
        // the subscribing records: each subscription has its numbers (one per unit) and waits for the draw
        server.on("/trade/subscribe/buyNewRecord", r -> withAccount("hs", r, a -> {
            JSONArray list = new JSONArray();
            for (JSONObject s : a.subscriptions) {
                list.put(new JSONObject().put("secuCode", s.getString("secuCode")).put("secuName", s.getString("secuName"))
                        .put("trdDate", s.getString("applyDate")).put("applyName", "申购委托").put("applyQty", s.getString("qty"))
                        .put("orderPrice", s.getString("price")).put("applyStockStatus", "0").put("applySnName", "已配号")
                        .put("assignSnDate", s.getString("applyDate")).put("applyOkName", "待公布中签").put("assignDate", s.getString("assignDate")));
            }
            return ok(list);
        }));
        server.on("/trade/subscribe/buyNewDetail", r -> withAccount("hs", r, a -> {
            JSONObject s = subscription(a, r.param("secuCode"));
            return s == null ? fail("-14", "没有找到该申购") : ok(new JSONObject().put("secuCode", s.getString("secuCode"))
                    .put("assignSn", new JSONArray().put(s.getString("assignSn"))).put("assignCount", s.getString("assignCount")));
        }));
        server.on("/trade/subscribe/applyStockInfo", r -> withAccount("hs", r, a -> {
            JSONObject s = subscription(a, r.param("secuCode"));
            return s == null ? fail("-14", "没有找到该申购") : ok(new JSONObject()
                    .put("assignSnResult", new JSONArray().put(s.getString("assignSn"))).put("assignDate", s.getString("assignDate")));
        }));

        // simulated trading: one portfolio per user, opened with 1,000,000 on first use
        server.on("/simu/account", r -> {
            String key = r.param("nickName");
            boolean opened = key != null && !key.isEmpty() && !accounts.containsKey("P" + key);
            String answer = simu(key, this::simuAccount);
            return opened ? new JSONObject(answer).put("newAccount", true).toString() : answer;
        });
        server.on("/simu/holdList", r -> simu(r.param("portfolioId"), a -> ok(new JSONObject().put("stockHoldLists", holdList(a))
                .put("available", fmt(a.cash - a.frozen)).put("frozenAmount", fmt(a.frozen)))));
        server.on("/simu/queryStock", r -> simu(r.param("portfolioId"), a -> queryStock(a, r.param("code"))));
        server.on("/simu/entrust", r -> simu(r.param("portfolioId"), a -> submit(a, r.param("entrustType"), r.param("code"),
                num(r.param("price")), (long) num(r.param("amount")))));
        server.on("/simu/cancelOrder", r -> simu(r.param("portfolioId"), a -> cancel(a, r.param("id"))));
        server.on("/simu/tradeDetail", r -> simu(r.param("portfolioId"), a -> simuDetail(a, (long) num(r.param("startTime")), (long) num(r.param("endTime")))));
        // the deals of the simulated account between beginTime and endTime (ms)
        server.on("/trade/simu/simuEnquiry", r -> simu(r.param("accountId"), a -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String from = day.format(new Date((long) num(r.param("beginTime")))), to = day.format(new Date((long) num(r.param("endTime"))));
            List<JSONObject> made = new ArrayList<>();
            for (JSONObject d : a.deals) if (d.getString("matchDate").compareTo(from) >= 0 && d.getString("matchDate").compareTo(to) <= 0) made.add(d);
            return ok(page(made, r).getJSONObject("page"));
        }));
        server.on("/simu/clearing", r -> ok(new JSONObject().put("isClearing", false).put("clearingTime", "")));

        // US trade account
        server.on("/trade/us/login", r -> login("us", r.param("account"), r.param("trdPwd")));
        server.on("/trade/us/securityLogin", r -> login("us", r.param("encryUsername"), r.param("encryPwd")));
        server.on("/trade/us/funding", r -> withAccount("us", r, this::funding));
        server.on("/trade/us/submit", r -> withAccount("us", r, a -> submit(a, "true".equals(r.param("isBuy")) || "true".equals(r.param("buy")) ? "0B" : "0S",
                r.param("stockCode"), num(r.param("price")), (long) num(r.param("amount")))));
        server.on("/trade/us/transRemoveList", r -> withAccount("us", r, a -> ok(pending(a))));
        server.on("/trade/us/transCancel", r -> withAccount("us", r, a -> cancel(a, r.param("orderID"))));
        server.on("/trade/us/transEntrust", r -> withAccount("us", r, a -> ok(usOrderStatement(dated(a.orders, "orderDate", r)))));
        server.on("/trade/us/transInquiry", r -> withAccount("us", r, a -> ok(usDeals(dated(a.deals, "matchDate", r)))));
        server.on("/trade/us/order", r -> withAccount("us", r, a -> ok(new JSONObject().put("list", usOrderStatement(a.orders)))));
        // the trade statement: the account's deals, newest first
        server.on("/trade/us/statementTrade", r -> withAccount("us", r, a -> ok(new JSONObject().put("list", usDeals(a.deals)))));
        // the statements of a kind ("01" daily confirmations, "02" monthly, "03" yearly 1099-B): one per period with deals
        server.on("/trade/us/statementDate", r -> withAccount("us", r, a -> {
            int length = "01".equals(r.param("typeNum")) ? 8 : "02".equals(r.param("typeNum")) ? 6 : 4;
            java.util.Set<String> periods = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
            for (JSONObject d : a.deals) periods.add(d.getString("matchDate").substring(0, length));
            JSONArray list = new JSONArray();
            for (String period : periods) list.put(new JSONObject().put("date", period).put("fileKey", r.param("typeNum") + "-" + period));
            return ok(list);
        }));
        server.on("/trade/us/fundingQuery", r -> withAccount("us", r, this::funding));
        server.on("/trade/us/quote", r -> usQuote(r.param("unicode")));
        server.on("/trade/us/search", r -> ok(usSearch(r.param("keyword"))));
        // commission of a US order of amount shares, as its deal charges it
        server.on("/trade/us/commission", r -> ok(fmt(fee("us", true, 0, num(r.param("amount"))))));
        // the stand-in has no coupons to give: the order goes without one
        server.on("/trade/us/coupon", r -> ok(null));
        server.on("/trade/us/securities", r -> ok(usDealers()));
        server.on("/trade/us/userList", r -> ok(usUsers()));
        // the US entry of a stock page: every user may trade US stocks; the default dealer is the US account's
        server.on("/trade/hs/checkWhiteList", r -> ok(new JSONObject().put("trade", true).put("usStock", true)));
        server.on("/trade/hs/accountInfo", r -> ok(new JSONObject().put("usDefaultCompayInfo", usDefaultCompany())
                .put("defaultCompayInfo", hsDefaultCompany())));
        // quick entry of a US account: "3" its session on this device lives, "2" it must log in, "1" no such account
        server.on("/trade/us/quickUser", r -> {
            Account a = r.param("userName") == null ? null : accounts.get(r.param("userName"));
            String status = a == null || !"us".equals(a.market) ? "1" : a.account.equals(current.get("us")) ? "3" : "2";
            return ok(new JSONObject().put("status", status));
        });
        // a US dealer's details for its login page: the dealer of a US account
        server.on("/trade/us/dealerInfo", r -> {
            for (Account a : accounts.values()) {
                if ("us".equals(a.market) && a.broker.equals(r.param("dealerCode"))) {
                    return ok(new JSONObject().put("dealerCode", a.broker).put("name", a.broker));
                }
            }
            return fail("-2", "没有找到该券商");
        });
        // a forgotten US password: whether the name is unknown (true), then a code sent to the account's mail
        server.on("/trade/us/checkTradeName", r -> ok(!isUsAccount(r.param("username"), r.param("dealerCode"))));
        server.on("/trade/us/forgetPwdVerify", r -> {
            if (!isUsAccount(r.param("username"), r.param("dealerCode"))) return fail("-1", "抱歉，用户名不存在");
            String mail = accounts.get(r.param("username")).email;
            return new JSONObject(ok(new JSONObject().put("email", mail.replaceAll("(?<=.).(?=[^@]*@)", "*"))
                    .put("passwordResetID", UUID.randomUUID().toString()))).put("msg", "验证码已发送").toString();
        });
        server.on("/trade/us/logout", r -> {
            if (r.param("token") != null) sessions.remove(r.param("token"));
            current.remove("us");
            return ok(null);
        });
        registerMore(server);
    }

    interface AccountHandler {
        String handle(Account account) throws Exception;
    }

    // --- US stocks and dealers -------------------------------------------------------------------

    boolean isUsAccount(String username, String dealer) {
        Account a = username == null ? null : accounts.get(username);
        return a != null && "us".equals(a.market) && a.broker.equals(dealer);
    }

    static boolean isUs(JSONObject s) {
        return "US".equals(s.optString("market"));
    }

    String usQuote(String unicode) throws Exception {
        for (JSONObject s : stocks.values()) {
            if (!isUs(s) || !(s.getString("uniqueCode").equals(unicode) || s.getString("code").equals(unicode))) continue;
            String p = fmt(price(s.getString("code"))), rate = changeRate(s.getString("code"));
            return ok(new JSONObject().put("instrumentID", s.getString("code")).put("current", p).put("preClose", fmt(preClose(s.getString("code"))))
                    .put("changeRange", rate).put("changeRangeStr", rate + "%").put("buyPrice1", p).put("buyVolume1", "100")
                    .put("sellPrice1", p).put("sellVolume1", "100"));
        }
        return fail("-2", "没有找到该证券");
    }

    JSONArray usSearch(String keyword) throws Exception {
        JSONArray list = new JSONArray();
        String k = keyword == null ? "" : keyword.trim().toUpperCase(Locale.US);
        for (JSONObject s : stocks.values()) {
            if (isUs(s) && (s.getString("code").startsWith(k) || s.getString("name").startsWith(k))) {
                list.put(new JSONObject().put("id", s.getString("uniqueCode")).put("code", s.getString("code"))
                        .put("name", s.getString("name")).put("unicode", s.getString("uniqueCode")).put("symbol", s.getString("code")));
            }
        }
        return list;
    }

    /** The deals of a US account as its deal lists show them, newest first. */
    JSONArray usDeals(List<JSONObject> deals) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = deals.size() - 1; i >= 0; i--) {
            JSONObject d = deals.get(i);
            list.put(new JSONObject().put("symbol", d.getString("secuCode")).put("name", d.getString("secuName"))
                    .put("side", "0B".equals(d.getString("trdId")) ? "买入" : "卖出").put("qty", d.getString("matchQty"))
                    .put("price", d.getString("matchPrice")).put("amount", d.getString("matchAmt")).put("time", d.getString("matchDate")));
        }
        return list;
    }

    /** The orders of a US account as its order statement lists them, newest first. */
    JSONArray usOrderStatement(List<JSONObject> orders) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            list.put(new JSONObject().put("orderID", o.getString("orderId")).put("symbol", o.getString("secuCode"))
                    .put("name", o.getString("secuName")).put("side", "0B".equals(o.getString("trdId")) ? "买入" : "卖出")
                    .put("orderQty", o.getString("qty")).put("price", o.getString("price")).put("cumQty", o.optString("cumQty"))
                    .put("status", o.optString("validFlag")).put("time", o.getString("orderDate") + " " + o.getString("orderTime")));
        }
        return list;
    }

    /** The broker and account of the hs session, none without one. */
    JSONObject hsDefaultCompany() throws Exception {
        Account a = current.containsKey("hs") ? accounts.get(current.get("hs")) : null;
        return a == null ? null : new JSONObject().put("compayId", a.broker).put("account", a.account)
                .put("compayName", brokers.getJSONObject(0).getString("name")).put("serverUrl", brokerUrl(a.broker));
    }

    /** The US dealers (one per US account of the data), with the user name once it logged in. */
    JSONObject usDefaultCompany() throws Exception {
        for (Account a : accounts.values()) {
            if ("us".equals(a.market)) {
                return new JSONObject().put("compayId", a.broker).put("account", a.account).put("compayName", a.broker);
            }
        }
        return null;
    }

    JSONArray usDealers() throws Exception {
        JSONArray list = new JSONArray();
        for (Account a : accounts.values()) {
            if (!"us".equals(a.market)) continue;
            list.put(new JSONObject().put("dealerCode", a.broker).put("name", a.broker)
                    .put("username", a.account.equals(current.get("us")) ? a.account : ""));
        }
        return list;
    }

    JSONArray usUsers() throws Exception {
        JSONArray list = new JSONArray();
        Account a = current.containsKey("us") ? accounts.get(current.get("us")) : null;
        if (a != null) list.put(new JSONObject().put("username", a.account).put("dealerId", a.broker));
        return list;
    }

    // --- brokers --------------------------------------------------------------------------------

    /** The brokers of data/trade-accounts.json; "isBind" once an hs account logged in (its broker is the first one). */
    JSONArray brokerList(boolean userOnly) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < brokers.length(); i++) {
            JSONObject b = new JSONObject(brokers.getJSONObject(i).toString());
            b.put("isBind", i == 0 && current.containsKey("hs")).put("serverUrl", brokerUrl(b.getString("code")));
            if (b.getBoolean("isBind")) b.put("account", current.get("hs"));
            if (!userOnly || b.getBoolean("isBind")) list.put(b);
        }
        for (String id : bound) {
            Account a = accounts.get(id);
            list.put(new JSONObject().put("code", a.broker).put("name", a.brokerName).put("isBind", true)
                    .put("account", a.account).put("serverUrl", brokerUrl(a.broker)));
        }
        return list;
    }

    /** A broker's host: its pages on this server. */
    String brokerUrl(String code) {
        return server.baseUrl() + "broker/" + code;
    }

    /** A broker's web page: the broker (from the path's broker/CODE) and the page it is. */
    String brokerPage(StubServer.Request r) throws Exception {
        String code = r.path.replaceFirst(".*/broker/([^/]+)/.*", "$1");
        String name = code;
        for (int i = 0; i < brokers.length(); i++) {
            if (brokers.getJSONObject(i).getString("code").equals(code)) name = brokers.getJSONObject(i).getString("name");
        }
        for (Account a : accounts.values()) {
            if (code.equals(a.broker) && !a.brokerName.isEmpty()) name = a.brokerName;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>" + r.path.substring(r.path.lastIndexOf('/') + 1) + "</p></body></html>";
    }

    public String setDefaultBroker(String code) throws Exception {
        for (int i = 0; i < brokers.length(); i++) {
            brokers.getJSONObject(i).put("defaultBroker", brokers.getJSONObject(i).getString("code").equals(code));
        }
        return ok(null);
    }

    // --- sessions -------------------------------------------------------------------------------

    String login(String market, String account, String password) throws Exception {
        Account a = account == null ? null : accounts.get(account);
        if (a == null || !a.market.equals(market) || !a.password.equals(password)) {
            return fail("-1", "资金账号或交易密码错误");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, a.account);
        current.put(market, a.account);
        if (!a.brokerName.isEmpty()) bound.add(a.account);
        a.lastUse = System.currentTimeMillis();
        a.validSeconds = 900;
        return ok(new JSONObject().put("token", token).put("sessionKey", token).put("account", a.account)
                .put("userID", a.account).put("flushTime", "5")
                .put("accounts", new JSONArray().put(new JSONObject().put("accountNo", a.account).put("tradingType", "1").put("patternDayTrades", "0"))));
    }

    /** Finds the account a request is for (its token, its account field, else the last login). */
    String withAccount(String market, StubServer.Request r, AccountHandler handler) throws Exception {
        String id = null;
        for (String key : new String[]{"token", "sessionKey"}) {
            if (r.param(key) != null && sessions.containsKey(r.param(key))) id = sessions.get(r.param(key));
        }
        for (String key : new String[]{"account", "accountNo", "username"}) {
            if (id == null && r.param(key) != null && accounts.containsKey(r.param(key))) id = r.param(key);
        }
        if (id == null) id = current.get(market);
        Account a = id == null ? null : accounts.get(id);
        if (a == null || !a.market.equals(market)) return fail("9010", "请先登录交易账户");
        // a US account's session lives until it logs out (one device)
        if ("us".equals(market) && !a.account.equals(current.get("us"))) return fail("30001", "交易登录已超时，请重新登录");
        // an hs session lapses when unused for its valid time (15 minutes unless saveValidTime chose another)
        if ("hs".equals(market) && a.lastUse > 0) {
            if (System.currentTimeMillis() - a.lastUse > a.validSeconds * 1000) return fail("10001", "交易登录已超时，请重新登录");
            a.lastUse = System.currentTimeMillis();
        }
        synchronized (a) {
            return handler.handle(a);
        }
    }

    /** The simulated account of a user (by nick name or portfolio id); the last one when neither is sent. */
    String simu(String key, AccountHandler handler) throws Exception {
        Account a = key == null || key.isEmpty() ? null : accounts.get(key.startsWith("P") ? key : "P" + key);
        if (a == null && key != null && !key.isEmpty() && !key.startsWith("P")) {
            a = new Account();
            a.market = "simu";
            a.account = "P" + key;
            a.name = key;
            a.cash = 1000000;
            accounts.put(a.account, a);
        }
        if (a == null && current.containsKey("simu")) a = accounts.get(current.get("simu"));
        if (a == null) return fail("-18", "请先开通模拟账户");
        current.put("simu", a.account);
        synchronized (a) {
            return handler.handle(a);
        }
    }

    String simuAccount(Account a) throws Exception {
        double market = 0;
        double holdIncome = 0;
        for (Hold h : a.holds.values()) {
            market += price(h.code) * h.qty;
            holdIncome += (price(h.code) - h.cost) * h.qty;
        }
        double total = a.cash + market;
        // totalAmt: the holdings' profit (the page shows it signed, beside today's)
        return ok(new JSONObject().put("portfolioId", a.account).put("totalAmt", holdIncome).put("dayAmt", 0)
                .put("incomeRate", (total - 1000000) / 1000000)
                .put("propinfo", new JSONObject().put("available", a.cash - a.frozen).put("frozenAmount", a.frozen)
                        .put("assertVal", total).put("balance", a.cash).put("drawAmt", a.cash - a.frozen)
                        .put("sumIncome", total - 1000000).put("mktVal", market)));
    }

    /**
     * The user's simulated account as community's portfolio lists give it (portfolio/getPortfoliosByType, type
     * "1", running): the portfolio "P" + the user's nick name that the trade pages open; null before it is opened.
     */
    public String simuPortfolio(String userId) throws Exception {
        Object web = server.state.get("WebAccount");
        JSONObject user = web instanceof WebAccountHandlers ? ((WebAccountHandlers) web).users.get(userId) : null;
        Account a = user == null ? null : accounts.get("P" + user.optString("name", userId));
        if (a == null) return null;
        double total = a.cash;
        for (Hold h : a.holds.values()) total += price(h.code) * h.qty;
        return new JSONObject().put("portfolioId", a.account).put("name", "模拟账户").put("nickName", a.name).put("type", "1")
                .put("status", 0).put("accumulatedRatio", String.format(Locale.US, "%.4f", (total - 1000000) / 1000000)).toString();
    }

    /**
     * The orders of the portfolio as detail rows, newest first: the open ones (status 0) as
     * orderDetail, the finished ones (1 cancelled, 2 dealt) as the page of tradeDetail; direction 1
     * buy, 2 sell. Only the orders placed between start and end (ms) count; 0 and 0 take them all.
     */
    String simuDetail(Account a, long start, long end) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String from = start == 0 ? "" : day.format(new Date(start)), to = end == 0 ? "99999999" : day.format(new Date(end));
        JSONArray open = new JSONArray();
        JSONArray done = new JSONArray();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            JSONObject o = a.orders.get(i);
            if (o.getString("orderDate").compareTo(from) < 0 || o.getString("orderDate").compareTo(to) > 0) continue;
            int status = "1".equals(o.optString("withdrawType")) ? 0 : "1".equals(o.optString("isWithdraw")) ? 1 : 2;
            String time = clock(o.getString("orderDate"), o.getString("orderTime"));
            (status == 0 ? open : done).put(new JSONObject().put("id", Integer.parseInt(o.getString("orderId"))).put("status", status)
                    .put("code", o.getString("secuCode")).put("name", o.getString("secuName")).put("stockType", "0")
                    .put("volume", Long.parseLong(o.getString("qty"))).put("price", num(o.getString("price")))
                    .put("knockVolume", o.optString("matchedQty")).put("knockPrice", num(o.optString("matchedPrice")))
                    .put("direction", "0B".equals(o.getString("trdId")) ? 1 : 2).put("buildTime", time).put("lastUpdateTime", time));
        }
        return ok(new JSONObject().put("orderDetail", open).put("tradeDetail", new JSONObject().put("datas", done)));
    }

    // --- prices and fees ------------------------------------------------------------------------

    double price(String code) {
        JSONObject s = stocks.get(code);
        return s == null ? 0 : num(s.optString("current", s.optString("preClose")));
    }

    /** The stock's 昨收, the close the market stand-in's quote changes from. */
    double preClose(String code) {
        JSONObject s = stocks.get(code);
        return s == null ? 0 : num(s.optString("preClose"));
    }

    /** The day's change in percent against 昨收, signed as the stock page shows it ("+3.63"). */
    String changeRate(String code) {
        double rate = (price(code) / preClose(code) - 1) * 100;
        return (rate > 0 ? "+" : "") + fmt(rate);
    }

    /** A stock learnt from the market stand-in's quote: its name, price and 昨收 (price less change). */
    static JSONObject quoted(JSONObject s, com.alibaba.fastjson.JSONObject q) throws Exception {
        return s.put("name", q.getString("name")).put("current", q.getString("current"))
                .put("preClose", fmt(num(q.getString("current")) - num(q.getString("change"))));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The charges of an order, one rule per market: a US order's commission 0.001 a share (at least 1.00, what the
     *  confirmation asks /trade/us/commission for); else commission 0.025 % (at least 5), stamp tax 0.1 % on sales. */
    static double fee(String market, boolean buy, double price, double qty) {
        if ("us".equals(market)) return round2(Math.max(1, qty * 0.001));
        double amount = price * qty, commission = Math.max(5, amount * 0.00025);
        return round2(buy ? commission : commission + amount * 0.001);
    }

    /** The order's charges, each and all together (allCost: what the forms show as the fee). */
    String commission(String entrustType, double price, double amount) throws Exception {
        boolean buy = !"0S".equals(entrustType);
        double value = price * amount;
        double fee = fee("hs", buy, price, amount);
        JSONArray items = new JSONArray().put(new JSONObject().put("commissonName", "佣金")
                .put("commissonExpense", fmt(Math.max(5, value * 0.00025))).put("commissonDes", "0.025%，最低5元"));
        if (!buy) items.put(new JSONObject().put("commissonName", "印花税").put("commissonExpense", fmt(value * 0.001)).put("commissonDes", "0.1%"));
        return ok(new JSONObject().put("commissonInfos", items).put("allCost", fmt(fee)));
    }

    String queryStock(Account a, String code) throws Exception {
        code = plainCode(code);
        JSONObject s = code == null ? null : stocks.get(code);
        if (s == null) return fail("-2", "没有找到该证券");
        double p = price(code);
        double available = a.cash - a.frozen;
        Hold h = a.holds.get(code);
        long maxBuy = (long) (available / (p * 1.00025) / 100) * 100;
        // the five price levels each side of the price, a tick apart, as the market stand-in's quote summary draws them
        JSONArray sellPrices = new JSONArray(), sellVolumes = new JSONArray(), buyPrices = new JSONArray(), buyVolumes = new JSONArray();
        double tick = p >= 100 ? 0.1 : 0.01;
        for (int i = 1; i <= 5; i++) {
            sellPrices.put(fmt(p + tick * i));
            sellVolumes.put(String.valueOf(100 * i));
            buyPrices.put(fmt(p - tick * i));
            buyVolumes.put(String.valueOf(100 * (6 - i)));
        }
        return ok(new JSONObject().put("secuCode", code).put("secuName", s.getString("name"))
                .put("sellPrices", sellPrices).put("sellVolumes", sellVolumes).put("buyPrices", buyPrices).put("buyVolumes", buyVolumes)
                .put("current", fmt(p)).put("pr", fmt(p)).put("changeRange", changeRate(code) + "%").put("goupv", changeRate(code))
                .put("priceCeiling", fmt(round2(preClose(code) * 1.1))).put("priceFloor", fmt(round2(preClose(code) * 0.9)))
                .put("available", fmt(available)).put("maxBuyNum", String.valueOf(maxBuy))
                .put("shareAvl", String.valueOf(h == null ? 0 : h.avl)).put("tradeType", 1).put("stockType", s.optString("type")));
    }

    /** A stock's code as the data keys it: searches answer "SZ-000001", the stock page's id may be "CN-SH-600000" or "CN-SH600036". */
    static String plainCode(String code) {
        return code == null ? null : code.substring(code.lastIndexOf('-') + 1).replaceFirst("^(SH|SZ|HK)(?=\\d)", "");
    }

    /** Stocks whose code, name or initials start with the key. */
    JSONArray search(String key) throws Exception {
        JSONArray list = new JSONArray();
        String k = key == null ? "" : key.trim().toUpperCase(Locale.US);
        for (JSONObject s : stocks.values()) {
            if (k.isEmpty() || !(s.getString("code").startsWith(k) || s.getString("name").startsWith(k) || s.optString("pinyin").startsWith(k))) continue;
            String market = s.getString("uniqueCode").split("-")[0];
            list.put(new JSONObject().put("code", s.getString("uniqueCode")).put("viewCode", s.getString("code")).put("name", s.getString("name"))
                    .put("market", market).put("appStockType", s.optString("type")));
        }
        return list;
    }

    // --- account pages --------------------------------------------------------------------------

    JSONArray holdList(Account a) throws Exception {
        JSONArray list = new JSONArray();
        for (Hold h : a.holds.values()) {
            JSONObject s = stocks.get(h.code);
            double p = price(h.code);
            list.put(new JSONObject().put("secuCode", h.code).put("secuName", s == null ? h.code : s.getString("name"))
                    .put("market", s == null ? "" : s.optString("market")).put("shareQty", String.valueOf(h.qty))
                    .put("shareAvl", String.valueOf(h.avl)).put("currentCost", fmt(h.cost)).put("mktPrice", fmt(p))
                    .put("mktVal", fmt(p * h.qty)).put("incomeAmt", fmt((p - h.cost) * h.qty))
                    .put("allChangeRange", String.format(Locale.US, "%.4f", h.cost == 0 ? 0 : (p - h.cost) / h.cost)));
        }
        return list;
    }

    String funding(Account a) throws Exception {
        double market = 0;
        for (Hold h : a.holds.values()) market += price(h.code) * h.qty;
        double available = a.cash - a.frozen;
        JSONObject prop = new JSONObject().put("assertVal", fmt(a.cash + market)).put("available", fmt(available))
                .put("balance", fmt(a.cash)).put("drawAmt", fmt(available)).put("mktVal", fmt(market));
        JSONArray holds = holdList(a);
        JSONArray pageList = holds;
        if ("us".equals(a.market)) {
            pageList = new JSONArray();
            for (Hold h : a.holds.values()) {
                JSONObject s = stocks.get(h.code);
                pageList.put(new JSONObject().put("code", h.code).put("name", s == null ? h.code : s.getString("name"))
                        .put("unicode", s == null ? h.code : s.optString("uniqueCode")).put("symbol", h.code).put("openQty", String.valueOf(h.qty))
                        .put("availableForTradingQty", String.valueOf(h.avl)).put("avgPrice", fmt(h.cost)));
            }
        }
        return ok(new JSONObject().put("propinfo", prop).put("stockHoldLists", holds).put("pageList", pageList)
                .put("cash", new JSONObject().put("cashAvailableForTrade", fmt(available)).put("cashBalance", fmt(a.cash)).put("totalValue", fmt(a.cash + market)))
                .put("totalAmt", fmt(a.cash + market)).put("dayAmt", "0.00"));
    }

    static JSONObject page(List<JSONObject> rows, StubServer.Request r) throws Exception {
        int size = 20;
        int pageNum = Math.max(1, (int) num(r.param("pageNum")));
        JSONArray datas = new JSONArray();
        List<JSONObject> newest = new ArrayList<>(rows);
        java.util.Collections.reverse(newest);
        for (int i = (pageNum - 1) * size; i < Math.min(newest.size(), pageNum * size); i++) datas.put(newest.get(i));
        return new JSONObject().put("page", new JSONObject().put("datas", datas).put("pageNum", pageNum)
                .put("pageCount", Math.max(1, (newest.size() + size - 1) / size)));
    }

    /** The rows whose date (yyyyMMdd under dateKey) lies in the request's startDate..endDate (any separators; an empty bound is today). */
    static List<JSONObject> dated(List<JSONObject> rows, String dateKey, StubServer.Request r) throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String from = r.param("startDate") == null ? "" : r.param("startDate").replaceAll("\\D", "");
        String to = r.param("endDate") == null ? "" : r.param("endDate").replaceAll("\\D", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            String d = o.getString(dateKey);
            if (d.compareTo(from.isEmpty() ? today : from) >= 0 && d.compareTo(to.isEmpty() ? today : to) <= 0) out.add(o);
        }
        return out;
    }

    /** The rows with their time as the hs lists read it, clock's form (the rows keep yyyyMMdd and HHmmss). */
    static List<JSONObject> timed(List<JSONObject> rows, String dateKey, String timeKey) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            out.add(new JSONObject(o.toString()).put(timeKey, clock(o.getString(dateKey), o.getString(timeKey))));
        }
        return out;
    }

    /** yyyyMMdd and HHmmss as "yyyy-MM-dd HH:mm:ss". */
    static String clock(String d, String t) {
        return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) + " " + t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4);
    }

    JSONArray pending(Account a) {
        JSONArray list = new JSONArray();
        for (JSONObject o : a.orders) if ("0".equals(o.optString("isWithdraw")) && "1".equals(o.optString("withdrawType"))) list.put(o);
        return list;
    }

    // --- orders ---------------------------------------------------------------------------------

    /**
     * Places a limit order: a buy at or above the price (a sale at or below it) is dealt at once at
     * the price, else it waits, its cash frozen (or its shares held back) until it is cancelled.
     */
    String submit(Account a, String entrustType, String code, double price, long qty) throws Exception {
        boolean buy = "0B".equals(entrustType);
        if (!buy && !"0S".equals(entrustType)) return fail("-3", "委托类别不正确");
        code = plainCode(code);
        JSONObject s = code == null ? null : stocks.get(code);
        if (s == null) return fail("-2", "没有找到该证券");
        double last = price(code);
        if (price <= 0) return fail("-4", "请输入委托价格");
        if (!"us".equals(a.market) && (price > round2(preClose(code) * 1.1) + 1e-9 || price < round2(preClose(code) * 0.9) - 1e-9)) {
            return fail("-5", "委托价格超出涨跌停限制");
        }
        if (qty <= 0) return fail("-6", "请输入委托数量");
        if (buy && !"us".equals(a.market) && qty % 100 != 0) return fail("-7", "买入数量必须为100股的整数倍");
        Hold h = a.holds.get(code);
        if (buy && price * qty + fee(a.market, true, price, qty) > a.cash - a.frozen + 1e-9) return fail("-8", "可用资金不足");
        if (!buy && (h == null || h.avl < qty)) return fail("-9", "可卖数量不足");

        boolean dealt = buy ? price >= last : price <= last;
        JSONObject order = new JSONObject().put("orderId", String.valueOf(++orderSeq)).put("orderID", String.valueOf(orderSeq))
                .put("orderDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()))
                .put("orderTime", new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date()))
                .put("secuCode", code).put("secuName", s.getString("name")).put("market", s.optString("market"))
                .put("trdId", entrustType).put("price", fmt(price)).put("qty", String.valueOf(qty)).put("orderQty", String.valueOf(qty))
                .put("isWithdraw", "0").put("ordType", "2")
                .put("instrument", new JSONObject().put("name", s.getString("name")).put("symbol", code));
        if (dealt) {
            deal(a, order, buy, code, last, qty);
        } else {
            order.put("matchedQty", "0").put("matchedPrice", "0").put("cumQty", "0").put("validFlag", "已报").put("withdrawType", "1");
            if (buy) a.frozen += price * qty + fee(a.market, true, price, qty);
            else h.avl -= qty;
        }
        a.orders.add(order);
        return ok(new JSONObject().put("orderId", order.getString("orderId")).put("dealt", dealt));
    }

    private void deal(Account a, JSONObject order, boolean buy, String code, double price, long qty) throws Exception {
        double value = price * qty;
        double fee = fee(a.market, buy, price, qty);
        Hold h = a.holds.get(code);
        if (buy) {
            if (h == null) {
                h = new Hold();
                h.code = code;
                a.holds.put(code, h);
            }
            h.cost = (h.cost * h.qty + value + fee) / (h.qty + qty);
            h.qty += qty;
            a.cash -= value + fee;
        } else {
            h.qty -= qty;
            h.avl -= qty;
            a.cash += value - fee;
            if (h.qty == 0) a.holds.remove(code);
        }
        order.put("matchedQty", String.valueOf(qty)).put("matchedPrice", fmt(price)).put("cumQty", String.valueOf(qty))
                .put("validFlag", "已成").put("withdrawType", "0");
        a.deals.add(new JSONObject().put("matchDate", order.getString("orderDate")).put("matchTime", order.getString("orderTime"))
                .put("secuCode", code).put("secuName", order.getString("secuName")).put("trdId", order.getString("trdId"))
                .put("matchPrice", fmt(price)).put("matchQty", String.valueOf(qty)).put("matchAmt", fmt(value)).put("isWithDraw", "0"));
    }

    /** A dealt order of daysAgo days back and its deal, as the query pages list them (cash and holdings untouched). */
    private void pastDeal(Account a, JSONObject p) throws Exception {
        String code = p.getString("code"), price = fmt(p.getDouble("price")), qty = String.valueOf(p.getLong("qty"));
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis() - p.getInt("daysAgo") * 86400000L));
        String name = stocks.get(code).getString("name");
        a.orders.add(new JSONObject().put("orderId", String.valueOf(++orderSeq)).put("orderID", String.valueOf(orderSeq))
                .put("orderDate", day).put("orderTime", p.getString("time")).put("secuCode", code).put("secuName", name)
                .put("market", stocks.get(code).optString("market")).put("trdId", p.getString("trdId")).put("price", price)
                .put("qty", qty).put("orderQty", qty).put("isWithdraw", "0").put("ordType", "2")
                .put("instrument", new JSONObject().put("name", name).put("symbol", code))
                .put("matchedQty", qty).put("matchedPrice", price).put("cumQty", qty).put("validFlag", "已成").put("withdrawType", "0"));
        a.deals.add(new JSONObject().put("matchDate", day).put("matchTime", p.getString("time")).put("secuCode", code).put("secuName", name)
                .put("trdId", p.getString("trdId")).put("matchPrice", price).put("matchQty", qty)
                .put("matchAmt", fmt(p.getDouble("price") * p.getLong("qty"))).put("isWithDraw", "0"));
    }

    /** Cancels a waiting order: its frozen cash (or held-back shares) is released. */
    String cancel(Account a, String orderId) throws Exception {
        for (JSONObject o : a.orders) {
            if (!o.getString("orderId").equals(orderId)) continue;
            if (!"1".equals(o.optString("withdrawType"))) return fail("-10", "该委托不能撤单");
            double price = num(o.getString("price"));
            long qty = (long) num(o.getString("qty"));
            if ("0B".equals(o.getString("trdId"))) a.frozen -= price * qty + fee(a.market, true, price, qty);
            else a.holds.get(o.getString("secuCode")).avl += qty;
            o.put("isWithdraw", "1").put("withdrawType", "0").put("validFlag", "已撤");
            return ok(new JSONArray().put(orderId));
        }
        return fail("-11", "没有找到该委托");
    }

    // --- bank transfers and new shares -----------------------------------------------------------

    List<JSONObject> water(Account a) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : a.deals) {
            double amt = num(d.getString("matchAmt"));
            rows.add(new JSONObject(d.toString()).put("statusMsg", "成交").put("fundEffect", fmt("0B".equals(d.getString("trdId")) ? -amt : amt)));
        }
        for (JSONObject t : a.transfers) {
            double amt = num(t.getString("cptlAmt"));
            rows.add(new JSONObject().put("secuName", t.getString("bizCodeStr")).put("matchDate", t.getString("tranDate"))
                    .put("matchTime", t.getString("tranTime")).put("statusMsg", t.getString("statusStr"))
                    .put("fundEffect", fmt("1000".equals(t.getString("bizCode")) ? amt : -amt)));
        }
        rows.sort((x, y) -> (x.optString("matchDate") + x.optString("matchTime")).compareTo(y.optString("matchDate") + y.optString("matchTime")));
        return rows;
    }

    String transfer(Account a, boolean toSecurities, double amount) throws Exception {
        if (amount <= 0) return fail("-12", "请输入转账金额");
        if (!toSecurities && amount > a.cash - a.frozen + 1e-9) return fail("-13", "可转出资金不足");
        a.cash += toSecurities ? amount : -amount;
        Date now = new Date();
        a.transfers.add(new JSONObject().put("bizCode", toSecurities ? "1000" : "1001")
                .put("bizCodeStr", toSecurities ? "银行转证券" : "证券转银行").put("cptlAmt", fmt(amount))
                .put("status", "2").put("statusStr", "成功").put("currency", "0")
                .put("tranDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now))
                .put("tranTime", new SimpleDateFormat("HHmmss", Locale.CHINA).format(now))
                .put("keyStr", String.valueOf(a.transfers.size() + 1)));
        return ok(new JSONObject().put("balance", fmt(a.cash)));
    }

    /** The offerings as the new-share center lists them. */
    JSONArray offerings() throws Exception {
        JSONArray list = new JSONArray();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (JSONObject ipo : ipos) {
            list.put(new JSONObject().put("code", ipo.getString("code")).put("name", ipo.getString("name"))
                    .put("ipoPurchaseCode", ipo.getString("code")).put("ipoPrice", ipo.getString("price"))
                    .put("ipoSubDate", today).put("isToday", true));
        }
        return list;
    }

    String subscribeList(Account a) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject ipo : ipos) {
            boolean done = false;
            for (JSONObject s : a.subscriptions) done |= s.getString("secuCode").equals(ipo.getString("code"));
            if (!done) list.put(new JSONObject().put("code", ipo.getString("code")).put("name", ipo.getString("name"))
                    .put("ipoPrice", ipo.getString("price")).put("ipoPurchaseCode", ipo.getString("code"))
                    .put("stockLimit", String.valueOf(ipo.getLong("maxQty"))).put("market", ipo.getString("code").startsWith("7") ? "1" : "0")
                    .put("mNum", String.valueOf(ipo.getLong("unit"))));
        }
        return ok(list);
    }

    /** Subscribes to each offering of the list (orderQty of secuCode); answers with the ones taken. */
    String subscribeAll(Account a, String ipoList) throws Exception {
        JSONArray list = new JSONArray(ipoList == null || ipoList.isEmpty() ? "[]" : ipoList);
        if (list.length() == 0) return fail("-19", "请选择要申购的新股");
        JSONArray done = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String answer = subscribe(a, item.optString("secuCode"), (long) num(item.optString("orderQty")));
            JSONObject o = new JSONObject(answer);
            if (!o.getBoolean("success")) return answer;
            done.put(new JSONObject().put("code", item.optString("secuCode")).put("name", item.optString("stockName"))
                    .put("ipoPrice", item.optString("orderPrice")).put("ipoPurchaseCode", item.optString("secuCode"))
                    .put("market", item.optString("market")).put("subscribeAmount", (long) num(item.optString("orderQty"))));
        }
        return ok(done);
    }

    JSONObject subscription(Account a, String code) throws Exception {
        for (JSONObject s : a.subscriptions) if (s.getString("secuCode").equals(code)) return s;
        return null;
    }

    /** One subscription per share, in whole units, up to the offering's maximum; its numbers (one per unit) are assigned at once. */
    String subscribe(Account a, String code, long qty) throws Exception {
        JSONObject ipo = null;
        for (JSONObject i : ipos) if (i.getString("code").equals(code)) ipo = i;
        if (ipo == null) return fail("-14", "没有找到该新股");
        if (subscription(a, code) != null) return fail("-15", "该新股已申购");
        if (qty <= 0 || qty % ipo.getLong("unit") != 0) return fail("-16", "申购数量必须为" + ipo.getLong("unit") + "股的整数倍");
        if (qty > ipo.getLong("maxQty")) return fail("-17", "超过申购上限");
        long count = qty / ipo.getLong("unit"), first = ipo.optLong("nextSn", 100000001L);
        ipo.put("nextSn", first + count);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        a.subscriptions.add(new JSONObject().put("secuCode", code).put("secuName", ipo.getString("name"))
                .put("qty", String.valueOf(qty)).put("price", ipo.getString("price")).put("status", "已申购")
                .put("applyDate", day.format(new Date())).put("assignDate", day.format(new Date(System.currentTimeMillis() + 86400000L)))
                .put("assignSn", String.valueOf(first)).put("assignCount", String.valueOf(count)));
        return ok(new JSONObject().put("secuCode", code).put("qty", String.valueOf(qty)));
    }

    // trademore: bank-securities transfer page, bank accounts (multi-account) ----------------------

    /** bank accounts per trade account (data/trade-banks.json): the first is the main one */
    final Map<String, JSONArray> banks = new ConcurrentHashMap<>();
    /** the exchange-traded funds by type (data/trade-funds.json) */
    JSONObject funds;
    /** the reverse repo bonds (data/trade-bonds.json) */
    JSONArray bonds;

    void registerMore(StubServer server) {
        try {
            JSONObject data = new JSONObject(StubServer.data("trade-banks.json"));
            for (java.util.Iterator<String> it = data.keys(); it.hasNext(); ) {
                String account = it.next();
                banks.put(account, data.getJSONArray(account));
            }
            bonds = new JSONArray(StubServer.data("trade-bonds.json"));
            funds = new JSONObject(StubServer.data("trade-funds.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the main bank card of the account; the stand-in bank asks for no password either way
        server.on("/trade/hs/bankSecurities", r -> withAccount("hs", r, a -> {
            JSONObject bank = bankAccounts(a).getJSONObject(0);
            String card = bank.getString("extAcc");
            return ok(new JSONObject().put("bankname", bank.getString("bankName")).put("tail", card.substring(card.length() - 4))
                    .put("companyid", a.broker).put("bktotdIsextAccPwd", false).put("bktotdIsAccPwd", false)
                    .put("tdtobkIsextAccPwd", false).put("tdtobkIsAccPwd", false)
                    .put("banks", new JSONObject().put("currency", bank.getString("currency")).put("extInst", bank.getString("extInst"))
                            .put("extAcc", card).put("mainFlag", "1").put("openFlag", "1").put("code", a.broker)));
        }));
        server.on("/trade/hs/vCard", r -> ok(new JSONObject().put("isVirtualCard", false).put("helpUrl", "")));
        // the time ranges of the transfer list, ending today
        server.on("/trade/hs/transferTimeFilter", r -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            long now = System.currentTimeMillis();
            JSONArray list = new JSONArray();
            String[][] ranges = {{"1", "今天", "0"}, {"2", "一周内", "7"}, {"3", "一月内", "30"}};
            for (String[] range : ranges) {
                list.put(new JSONObject().put("id", range[0]).put("name", range[1]).put("endDate", day.format(new Date(now)))
                        .put("startDate", day.format(new Date(now - Long.parseLong(range[2]) * 86400000L))));
            }
            return ok(list);
        });
        server.on("/trade/hs/multiAccountList", r -> withAccount("hs", r, a -> ok(bankAccounts(a))));
        // exchange-traded funds: their types, and the funds of a type sorted by change (sortCode "0" falling
        // first, "1" rising first) or price ("2" highest first, "3" lowest first), a page at a time
        server.on("/trade/hs/marketFundType", r -> ok(funds.getJSONArray("types")));
        server.on("/trade/hs/marketStock", r -> {
            List<JSONObject> list = new ArrayList<>();
            JSONArray all = funds.getJSONArray("funds");
            for (int i = 0; i < all.length(); i++) {
                JSONObject f = all.getJSONObject(i);
                double change = (num(f.getString("price")) / num(f.getString("preClose")) - 1) * 100;
                if (f.getString("typeCode").equals(r.param("detailType"))) list.add(new JSONObject(f.toString())
                        .put("changeRange", fmt(change)).put("changeRangeStr", String.format(Locale.US, "%+.2f%%", change)));
            }
            String sort = String.valueOf(r.param("sortCode"));
            String key = sort.equals("2") || sort.equals("3") ? "price" : "changeRange";
            list.sort((x, y) -> Double.compare(num(x.optString(key)), num(y.optString(key))) * (sort.equals("1") || sort.equals("3") ? 1 : -1));
            int size = Math.max(1, (int) num(r.param("pageSize"))), pageNum = Math.max(1, (int) num(r.param("pageNum")));
            return ok(new JSONObject().put("pageSize", size).put("pageNo", pageNum).put("pageCount", (list.size() + size - 1) / size)
                    .put("stocks", new JSONArray(list.subList(Math.min(list.size(), (pageNum - 1) * size), Math.min(list.size(), pageNum * size)))));
        });
        // debt (reverse repo): the bonds of a market, one bond's dates, the money to lend, a lend order
        server.on("/trade/hs/bondList", r -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < bonds.length(); i++) {
                JSONObject b = bonds.getJSONObject(i);
                double profit = 100000 * num(b.getString("current")) / 100 * b.getInt("dayCount") / 365;
                if (b.getString("marketType").equals(r.param("marketType"))) list.put(new JSONObject(b.toString()).put("profit", fmt(profit)));
            }
            return ok(list);
        });
        server.on("/trade/hs/bondInfo", r -> {
            JSONObject b = bond(r.param("code"));
            if (b == null) return fail("9020", "无此国债回购品种");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long now = System.currentTimeMillis(), days = b.getInt("dayCount");
            return ok(new JSONObject().put("name", b.getString("name")).put("fullName", b.getString("fullName"))
                    .put("dayCount", String.valueOf(days)).put("realDayCount", String.valueOf(days)).put("baseAmount", b.getString("baseAmount"))
                    .put("lendDay", day.format(new Date(now))).put("backDay", day.format(new Date(now + days * 86400000L)))
                    .put("drawDay", day.format(new Date(now + (days + 1) * 86400000L))));
        });
        // the lending page asks its bond's quote on the market stand-in's summary path: a bond's five levels each side of
        // its rate are answered here, a tick apart as that summary draws them; other codes are handed on to it
        StubServer.Handler marketQuote = server.handler("/usstockdetail/stockQuoteLandscape.html");
        server.on("/usstockdetail/stockQuoteLandscape.html", r -> {
            JSONObject b = bond(r.param("unicode"));
            if (b == null) return marketQuote == null ? fail("-2", "没有找到该证券") : marketQuote.handle(r);
            double rate = num(b.getString("current"));
            JSONObject d = new JSONObject().put("code", b.getString("uniqueCode")).put("name", b.getString("name"))
                    .put("current", b.getString("current")).put("preClose", b.getString("current"));
            for (int i = 1; i <= 5; i++) {
                d.put("sellPrice" + i, String.format(Locale.US, "%.3f", rate + 0.01 * i)).put("sellVolume" + i, String.valueOf(100000 * i))
                        .put("buyPrice" + i, String.format(Locale.US, "%.3f", rate - 0.01 * i)).put("buyVolume" + i, String.valueOf(100000 * (6 - i)));
            }
            return ok(d);
        });
        server.on("/trade/hs/bondLendInfo", r -> withAccount("hs", r, a -> ok(new JSONObject().put("available", fmt(a.cash)))));
        // the lend is dealt at once: the money leaves the account until the bond is due
        server.on("/trade/hs/bondOrder", r -> withAccount("hs", r, a -> {
            JSONObject b = bond(r.param("code"));
            long amount = (long) num(r.param("amount"));
            if (b == null) return fail("9020", "无此国债回购品种");
            if (num(r.param("price")) <= 0) return fail("9021", "利率有误");
            if (amount <= 0 || amount % Long.parseLong(b.getString("baseAmount")) != 0) return fail("9022", "出借金额须为" + b.getString("baseAmount") + "的整数倍");
            if (amount > a.cash) return fail("9023", "可用资金不足");
            a.cash -= amount;
            return ok(null);
        }));
    }

    JSONObject bond(String code) throws Exception {
        for (int i = 0; i < bonds.length(); i++) {
            if (bonds.getJSONObject(i).getString("uniqueCode").equals(code)) return bonds.getJSONObject(i);
        }
        return null;
    }

    JSONArray bankAccounts(Account a) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray mine = banks.get(a.account);
        for (int i = 0; mine != null && i < mine.length(); i++) {
            JSONObject b = new JSONObject(mine.getJSONObject(i).toString());
            list.put(b.put("mainFlag", i == 0 ? "1" : "0").put("account", b.getString("extAcc")));
        }
        return list;
    }

    // --- answers --------------------------------------------------------------------------------

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String ok(Object data) throws Exception {
        JSONObject o = new JSONObject().put("code", "1").put("success", true).put("msg", "").put("systime", System.currentTimeMillis());
        if (data != null) o.put("data", data);
        return o.toString();
    }

    static String fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("success", false).put("msg", msg).toString();
    }
}
