/*
 * Each path handled here answers with JSON built by ok or fail: code "1" with a data member on
 * success, the given code and message otherwise; the cashier, coin and fund pages are the
 * exception and come back as plain HTML. register must run before any handler, because it loads
 * the JSON data, fills each held fund's net values and maps every path to a lambda. Most handlers
 * go through withUser, which resolves the caller from parameters, headers, cookies or another
 * part's sessions. For a user it has not seen, withUser first adds a default profile. Per-user
 * state lives in the concurrent maps and sets, so it lasts only as long as this object.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part personal of the stand-in server: the my tab's user figures, the message centre (summary, lists,
 * read marks), the push settings, feedback answers, coupons, VIP rooms with their orders, and fund
 * holdings. The users, messages, coupons, rooms and funds held come from data/personal.json (plans from
 * data/community-experts.json, fund managers from data/market-fund-records.json, a held fund's name and
 * net values of each day from data/market-funds.json and data/market.json's days); read marks,
 * settings, orders and feedback state are kept in memory. Paid content stays locked: a room is open only
 * when a purchase of it is marked paid in {@link #paidRooms}, and no request path of the app sets that
 * (the payment stand-in answers unpaid); only a test may put a room in there.
 */
public class PersonalHandlers implements StubServer.Part {

    JSONObject data;
    /** The funds' records (data/market-fund-records.json), whose managers the manager page shows */
    JSONObject fundRecords;
    /** user -> "category/index" of the messages that user has read */
    public final Map<String, Set<String>> readMessages = new ConcurrentHashMap<>();
    /** user -> push/message settings (0 on, 1 off) */
    final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    /** user -> orders */
    final Map<String, List<JSONObject>> orders = new ConcurrentHashMap<>();
    /** room -> its chat messages, oldest first (from data/personal.json, then posted ones; a test clears it) */
    public final Map<String, List<JSONObject>> chats = new ConcurrentHashMap<>();
    /** users who have seen the followed experts' latest actions */
    final Set<String> actionsSeen = ConcurrentHashMap.newKeySet();
    /** users who cleared the followed experts' latest actions (the latest-news page's 清空) */
    final Set<String> actionsCleared = ConcurrentHashMap.newKeySet();
    /** user -> rooms bought and paid */
    public final Map<String, Set<String>> paidRooms = new ConcurrentHashMap<>();
    /** survey id -> the user's answer on it ("1" solved, "2" not solved) */
    final Map<String, String> surveyAnswers = new ConcurrentHashMap<>();
    /** user -> nickname the user changed to (a test clears it) */
    public final Map<String, String> nickNames = new ConcurrentHashMap<>();
    /** user -> home page sections in the user's order, with their switches */
    final Map<String, JSONArray> homeSettings = new ConcurrentHashMap<>();
    /** "user/fundCode" -> the dividend option the user chose (1 cash, 0 reinvest) */
    final Map<String, Integer> dividendTypes = new ConcurrentHashMap<>();
    /** user -> introduction the user wrote (a test clears it) */
    public final Map<String, String> introductions = new ConcurrentHashMap<>();
    /** user -> the head image the user uploaded (its bytes as the body came; a test clears it) */
    public final Map<String, String> headImages = new ConcurrentHashMap<>();
    /** user -> coins earned (title, num "+N", time in ms, taskType), newest first (a test clears it) */
    public final Map<String, List<JSONObject>> coinRecords = new ConcurrentHashMap<>();
    /** user -> {epoch day of the last sign-in, days signed in a row} (a test clears it) */
    public final Map<String, long[]> signIns = new ConcurrentHashMap<>();

    StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.state.put("Personal", this);
        try {
            data = new JSONObject(StubServer.data("personal.json"));
            fundRecords = new JSONObject(StubServer.data("market-fund-records.json"));
            holdMarketFunds();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("use/getUserInfo", r -> withUser(r, u -> ok(userFigures(u))));
        server.on("use/userInfo", r -> withUser(r, u -> ok(userInfo(u))));
        server.on("message/v2/summary", r -> withUser(r, u -> ok(summary(u))));
        server.on("message/v2/list", r -> withUser(r, u -> ok(messageList(u, r.param("category"),
                intParam(r, "p", 1), intParam(r, "ps", 20)))));
        server.on("message/v2/read", r -> withUser(r, u -> {
            markRead(u, r.param("category"));
            return ok(null);
        }));
        server.on("messageCenter/categoryList", r -> withUser(r, u -> ok(page(strategyMessages(), intParam(r, "pageNum", 1), intParam(r, "pageSize", 20)))));
        server.on("use/getSet", r -> withUser(r, u -> ok(settingsOf(u))));
        server.on("use/set", r -> withUser(r, u -> {
            JSONObject s = settingsOf(u);
            for (java.util.Iterator<String> keys = s.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String v = r.param(key);
                if (v != null && v.matches("[01]")) s.put(key, Integer.parseInt(v));
            }
            return ok(null);
        }));
        server.on("use/getSurvey", r -> withUser(r, u -> survey(r.param("surveyId"))));
        server.on("use/slove", r -> withUser(r, u -> {
            String id = String.valueOf(r.param("surveyId"));
            String status = String.valueOf(r.param("userHandleStatus"));
            if (!data.getJSONObject("surveys").has(id)) return fail("2", "反馈不存在");
            if (!status.matches("[12]")) return fail("3", "状态不正确");
            surveyAnswers.put(id, status);
            return ok(true);
        }));
        server.on("coupon/count", r -> withUser(r, u -> ok(new JSONObject().put("notUsed", coupons("0").length())
                .put("used", coupons("1").length()).put("expired", coupons("2").length()))));
        server.on("coupon/myCoupons", r -> withUser(r, u -> ok(page(coupons(r.param("type")),
                intParam(r, "pageNum", 1), intParam(r, "pageSize", 20)))));
        server.on("coupon/coupons", r -> withUser(r, u -> {
            JSONObject lists = new JSONObject();
            String[] names = {"unusedList", "usedList", "expireList"};
            for (int state = 0; state < names.length; state++) {
                JSONArray list = new JSONArray(), held = coupons(String.valueOf(state));
                for (int i = 0; i < held.length(); i++) {
                    JSONObject c = held.getJSONObject(i);
                    list.put(new JSONObject().put("couponProfit", c.getDouble("value")).put("moneyUnit", "元").put("typeName", c.getString("name"))
                            .put("platformName", "").put("useCondition", "仅限" + c.getString("targetsDesc")).put("wordColor", "#E8473F")
                            .put("backgroundPhoto", "").put("endTimeDescription", "有效期至" + c.getString("endTime")));
                }
                lists.put(names[state], list);
            }
            return ok(lists);
        }));
        server.on("coupon/useScope", r -> withUser(r, u -> ok(useScope(r.param("couponNum")))));
        server.on("zuhe/room/rooms", r -> ok(rooms()));
        server.on("zuhe/room/permission", r -> withUser(r, u -> ok(permission(u, r.param("roomId")))));
        server.on("zuhe/room/vipRoomCard", r -> {
            JSONObject room = room(r.param("roomId"));
            return room == null ? fail("2", "房间不存在") : ok(new JSONObject().put("title", room.getString("roomTitle"))
                    .put("name", room.getString("expert")).put("userId", room.getString("expert")).put("vipRoomIntro", new JSONArray()));
        });
        server.on("zuhe/room/services", r -> ok(roomServices(r.param("roomId"))));
        server.on("zuhe/room/myRooms", r -> withUser(r, u -> ok(myRooms(u))));
        // the room itself: its expert for everyone; its chat only for a user who bought it (paidRooms), posting adds a message
        server.on("zuhe/room/summary", r -> {
            JSONObject room = room(r.param("roomId"));
            return room == null ? fail("2", "房间不存在") : ok(new JSONObject().put("roomId", room.getString("roomId"))
                    .put("packageId", room.getString("packageId")).put("pin", room.getString("expert")).put("expertName", room.getString("expert")));
        });
        server.on("zuhe/room/chat/next", r -> withUser(r, u -> chat(u, r, true)));
        server.on("zuhe/room/chat/previous", r -> withUser(r, u -> chat(u, r, false)));
        server.on("zuhe/room/chat/save", r -> withUser(r, u -> {
            String text = java.net.URLDecoder.decode(String.valueOf(first(r.param("content"), "")), "UTF-8");
            String image = first(r.param("image"));
            if (!paidRooms.getOrDefault(u, java.util.Collections.emptySet()).contains(r.param("roomId"))) return fail("3", "购买后可进入VIP房间");
            if (text.isEmpty() && image == null) return fail("3", "内容为空");
            List<JSONObject> messages = chatOf(r.param("roomId"));
            synchronized (messages) {
                messages.add(new JSONObject().put("id", String.valueOf(messages.size() + 1)).put("roomId", r.param("roomId")).put("pin", u)
                        .put("name", nickNames.getOrDefault(u, data.getJSONObject("profiles").getJSONObject(u).getString("nickName")))
                        .put("role", "0").put("type", "0").put("createdTime", System.currentTimeMillis())
                        .put("topic", new JSONObject().put("text", text).put("image", image == null ? "" : image)));
            }
            return chat(u, r, true);
        }));
        server.on("pay/payUrl", r -> withUser(r, u -> {
            Object link = placeOrder(u, r.param("skuCode"));
            return link == null ? fail("2", "商品不存在") : ok(link);
        }));
        // a room's or a peek's purchase: the jump to the payment service's cashier page, whose stand-in takes no payment
        server.on("order/jumpInfo", r -> withUser(r, u -> cashierItem(r.param("bizType"), r.param("targetId")) == null ? fail("2", "商品不存在")
                : ok(new JSONObject().put("t", "w").put("n", "支付").put("p", server.baseUrl() + "pay/cashier?bizType="
                        + r.param("bizType") + "&targetId=" + r.param("targetId")).toString())));
        server.on("pay/cashier", r -> {
            String item = cashierItem(r.param("bizType"), r.param("targetId"));
            return "<html><body><p>" + (item == null ? "" : item) + "</p><p>未支付</p></body></html>";
        });
        // the my tab's 钢镚 page, at the address the user figures give (gbUrl): a plain titled page
        server.on("gb/mine", r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的钢镚</title></head><body><h1>我的钢镚</h1></body></html>");
        server.on("pay/sdkPay", r -> withUser(r, u -> {
            JSONObject order = sdkOrder(u, r.param("skuCode"), r.param("orderId"));
            return order == null ? fail("2", "订单不存在") : ok(new JSONObject().put("merchant", "stand-in")
                    .put("orderId", order.getString("orderCode")).put("signData", "").put("redirectUrl", "")
                    .put("successUrl", "my_order"));
        }));
        server.on("plan/myPlans", r -> withUser(r, u -> {
            JSONArray out = new JSONArray();
            for (JSONObject o : orders.getOrDefault(u, new ArrayList<>())) {
                // type "0": the plans ordered and not paid, with the seconds left of the 30 minutes to pay; paid ones are never made here
                if (!"0".equals(o.getString("bizType")) || !"0".equals(r.param("type")) || !"0".equals(o.getString("payStatus"))) continue;
                out.put(new JSONObject().put("planId", o.getString("planId")).put("name", o.getString("name")).put("orderId", o.getString("orderCode"))
                        .put("pkgId", o.getString("pkgId")).put("pricePlan", o.getString("finalPrice")).put("orderStatus", "0").put("createdTime", o.getLong("createdTime"))
                        .put("remainingTime", secondsToPay(o)));
            }
            return ok(new JSONObject().put("datas", page(out, intParam(r, "pageNum", 1), intParam(r, "pageSize", 20))).put("totalCount", out.length()));
        }));
        server.on("income/myIncome", r -> withUser(r, u -> {
            // the user's sales of a kind (GJH plans, FFJ rooms), all or of one month (yearMonth yyyy-MM)
            JSONArray sales = data.getJSONArray("sales"), out = new JSONArray();
            java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyy-MM");
            double total = 0;
            for (int i = 0; i < sales.length(); i++) {
                JSONObject sale = sales.getJSONObject(i);
                String ym = r.param("yearMonth") == null ? "" : r.param("yearMonth");
                if (!sale.getString("seller").equals(u) || !sale.getString("skuType").equals(r.param("skuType"))
                        || !ym.isEmpty() && !ym.equals(month.format(new java.util.Date(sale.getLong("payTime"))))) continue;
                total += sale.getDouble("price");
                out.put(sale);
            }
            return ok(new JSONObject().put("totalIncom", money(total)).put("data", page(out, intParam(r, "pageNum", 1), intParam(r, "pageSize", 20))));
        }));
        server.on("horn/getHornUserTipSumInfo", r -> withUser(r, u -> {
            double[] horn = new double[3], cash = new double[3];
            String[] now = {new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())};
            for (JSONObject g : gifts(u, true, null)) {
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(g.getLong("time")));
                for (int k = 0; k < 3; k++) {
                    if (k > 0 && !day.startsWith(now[k - 1])) continue;
                    horn[k] += g.getDouble("horn");
                    cash[k] += g.getDouble("cash");
                }
            }
            return ok(new JSONObject().put("hornQ", money(horn[0])).put("sum", money(horn[0])).put("sumCash", money(cash[0]))
                    .put("sumMonth", money(horn[1])).put("sumCashMonth", money(cash[1])).put("sumToday", money(horn[2])).put("sumCashToday", money(cash[2])));
        }));
        server.on("coin/gifts/received", r -> withUser(r, u -> giftList(gifts(u, true, "horn"), "hornTotal", r)));
        server.on("horn/getHornerUserCashDetails", r -> withUser(r, u -> {
            List<JSONObject> month = new ArrayList<>();
            for (JSONObject g : gifts(u, true, "cash")) {
                if (new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(g.getLong("createTime"))).equals(r.param("yearMonth"))) month.add(g);
            }
            return giftList(month, "monthCashTotal", r);
        }));
        server.on("coin/gifts/sent", r -> withUser(r, u -> ok(page(new JSONArray(gifts(u, false, "horn")), intParam(r, "pageNum", 1), 10))));
        server.on("horn/getUserCashDetails", r -> withUser(r, u -> ok(page(new JSONArray(gifts(u, false, "cash")), intParam(r, "pageNum", 1), 10))));
        server.on("toukan/myToukan", r -> withUser(r, u -> {
            JSONArray mine = new JSONArray(), peeks = data.getJSONArray("peeks");
            for (int i = 0; i < peeks.length(); i++) {
                if (peeks.getJSONObject(i).getString("buyer").equals(u)) mine.put(peeks.getJSONObject(i));
            }
            return ok(page(mine, intParam(r, "pageNum", 1), intParam(r, "pageSize", 20)));
        }));
        server.on("order/myOrders", r -> withUser(r, u -> ok(page(myOrders(u, r.param("status")),
                intParam(r, "pageNum", 1), intParam(r, "pageSize", 20)))));
        server.on("order/delete", r -> withUser(r, u -> deleteOrder(u, r.param("orderCode"))));
        server.on("newUser/recommendStock", r -> ok(data.getJSONArray("recommendStocks")));
        server.on("newUser/recommendNiuren", r -> ok(data.getJSONArray("recommendExperts")));
        server.on("messageCenter/v2/getExpertInfo", r -> withUser(r, u -> ok(page(actionsCleared.contains(u) ? new JSONArray()
                : data.getJSONArray("expertActions"), intParam(r, "pageNum", 1), intParam(r, "pageSize", 20)))));
        server.on("messageCenter/v2/unReadSize", r -> withUser(r, u -> ok(actionsSeen.contains(u) ? 0 : data.getJSONArray("expertActions").length())));
        server.on("messageCenter/v2/readExpertInfo", r -> withUser(r, u -> {
            actionsSeen.add(u);
            return ok(true);
        }));
        server.on("messageCenter/v2/clearExpertInfo", r -> withUser(r, u -> {
            actionsSeen.add(u);
            actionsCleared.add(u);
            return ok(true);
        }));
        server.on("horn/getHornPrompt", r -> withUser(r, u -> ok(new JSONObject(data.getJSONObject("hornPrompt").toString())
                .put("bonus", String.valueOf(horns(u))))));
        server.on("horn/getUserHornDetails", r -> withUser(r, u -> {
            JSONArray rows = new JSONArray();
            JSONArray all = data.getJSONArray("gifts");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject g = all.getJSONObject(i);
                boolean got = g.getString("to").equals(u);
                if (g.getInt("horn") <= 0 || !got && !g.getString("from").equals(u)) continue;
                rows.put(new JSONObject().put("info", g.getString("name") + (got ? " 来自" + g.getString("from") : " 送给" + g.getString("to")))
                        .put("issueTime", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(g.getLong("time"))))
                        .put("amount", (got ? "+" : "-") + g.getInt("horn")).put("pin", got ? g.getString("from") : g.getString("to")).put("outdate", ""));
            }
            int pageNum = intParam(r, "pageNum", 1), pageSize = intParam(r, "pageSize", 20);
            return ok(new JSONObject().put("pageNum", String.valueOf(pageNum)).put("pageSize", String.valueOf(pageSize))
                    .put("dataCount", String.valueOf(rows.length())).put("pageCount", String.valueOf((rows.length() + pageSize - 1) / pageSize))
                    .put("data", page(rows, pageNum, pageSize)));
        }));
        server.on("coupon/unUsedCount", r -> withUser(r, u -> ok(coupons("0").length())));
        server.on("fundDetail/getCompanyManagerInfo", r -> {
            JSONObject manager = manager(r.param("personId"));
            return manager == null ? fail("2", "基金经理不存在") : ok(manager);
        });
        server.on("fund/fundHold/getFundHoldAssetHead", r -> withUser(r, u -> ok(fundHead())));
        // the holdings' 交易明细 and 我的定投: web pages listing each held fund's purchase, or its fixed investment
        server.on("fund/tradeDetail", r -> fundPage("交易明细", false));
        server.on("fund/autoInvest", r -> fundPage("我的定投", true));
        server.on("fund/fundHold/getFundHoldAssetList", r -> withUser(r, u -> ok(new JSONObject().put("list", fundList()))));
        server.on("fund/fundHold/getFundHoldDetail", r -> withUser(r, u -> {
            JSONObject fund = fund(r.param("productId"));
            return fund == null ? fail("2", "未持有该基金") : ok(fundDetail(fund));
        }));
        server.on("fund/fundHold/getFundHoldIncome", r -> withUser(r, u -> {
            JSONObject fund = fund(r.param("productId"));
            return fund == null ? fail("2", "未持有该基金") : ok(dayProfit(fund));
        }));
        server.on("fund/fundHold/queryShareFacade", r -> withUser(r, u -> {
            JSONObject fund = fundBy("fundCode", r.param("fundCode"));
            return fund == null ? fail("2", "未持有该基金") : ok(new JSONObject().put("topTitle", "现金分红")
                    .put("topSubTitle", "分红以现金发放到账户").put("bottomTitle", "红利再投")
                    .put("bottomSubTitle", "分红自动转为基金份额").put("promptInfo", "")
                    .put("shareType", dividendTypes.getOrDefault(u + "/" + fund.getString("fundCode"), 1)).put("buttonShow", 1));
        }));
        server.on("fund/fundHold/modifyShareFacade", r -> withUser(r, u -> {
            JSONObject fund = fundBy("fundCode", r.param("fundCode"));
            if (fund == null) return fail("2", "未持有该基金");
            if (!String.valueOf(r.param("shareType")).matches("[01]")) return fail("3", "分红方式不正确");
            dividendTypes.put(u + "/" + fund.getString("fundCode"), Integer.parseInt(r.param("shareType")));
            return ok(new JSONObject().put("success", 1).put("msgInfo", "分红方式修改已受理"));
        }));
        server.on("fund/fundHold/getSharebonusList", r -> withUser(r, u -> {
            JSONObject fund = fund(r.param("projectId"));
            if (fund == null) return fail("2", "未持有该基金");
            JSONArray list = new JSONArray();
            for (int i = 0; i < fund.getJSONArray("dividends").length(); i++) {
                JSONArray d = fund.getJSONArray("dividends").getJSONArray(i);
                list.put(new JSONObject().put("createdDate", d.getString(0)).put("createdTime", d.getString(1))
                        .put("statusStr", "每份派" + d.getDouble(2) + "元，共" + money(d.getDouble(2) * fund.getDouble("shares")) + "元"));
            }
            return ok(new JSONObject().put("totalCount", list.length()).put("list", page(list, intParam(r, "pageNo", 1), intParam(r, "pageSize", 20))));
        }));
        server.on("fundChart/getFundHistoryList", r -> {
            JSONObject fund = fundBy("fundCode", r.param("fundCode"));
            return fund == null ? fail("2", "基金不存在") : ok(page(netWorths(fund), intParam(r, "pageNum", 1), 20));
        });
        server.on("fundChart/getHistoryAchievement", r -> {
            JSONObject fund = fundBy("fundCode", r.param("fundCode"));
            if (fund == null) return fail("2", "基金不存在");
            JSONArray h = fund.getJSONArray("navHistory");
            double last = h.getJSONArray(h.length() - 1).getDouble(1);
            return ok(new JSONArray().put(new JSONObject().put("firstData", "近一日").put("secData", percent(last / h.getJSONArray(h.length() - 2).getDouble(1) - 1)).put("thrData", "--").put("fourData", "--"))
                    .put(new JSONObject().put("firstData", "近" + h.length() + "日").put("secData", percent(last / h.getJSONArray(0).getDouble(1) - 1)).put("thrData", "--").put("fourData", "--")));
        });
        server.on("userCenter/updateNickName", r -> withUser(r, u -> {
            String name = first(r.param("nickName"));
            if (name == null) return fail("2", "昵称不能为空");
            nickNames.put(u, name);
            return ok(null);
        }));
        server.on("use/getHomePageSet", r -> withUser(r, u -> ok(new JSONObject().put("setList", homeSettingsOf(u)))));
        server.on("use/setHomePageSet", r -> withUser(r, u -> setHomeSettings(u, r.param("dataList"))));
        server.on("use/editIntroduction", r -> withUser(r, u -> {
            String text = r.param("introduction") == null ? "" : r.param("introduction");
            if (text.length() > 100) return fail("2", "简介不能超过100字");
            introductions.put(u, text);
            return ok(null);
        }));
        server.on("fileUpload/fileUploadByUserImg", r -> withUser(r, u -> {
            if (r.body == null || r.body.isEmpty()) return fail("2", "图片为空");
            headImages.put(u, r.body);
            return ok(headImage(u));
        }));
        server.on("taskCenter/getSignInfo", r -> withUser(r, "20001", u -> ok(signInfo(u))));
        server.on("taskCenter/sign", r -> withUser(r, this::sign));
        server.on("taskCenter/getTaskList", r -> withUser(r, "20001", u -> ok(new JSONObject().put("taskArray", tasks(u)))));
        server.on("taskCenter/getCoins", r -> withUser(r, u -> claim(u, String.valueOf(r.param("taskType")))));
        server.on("taskCenter/getGoldCoin", r -> withUser(r, u -> {
            JSONObject out = new JSONObject().put("total", String.valueOf(coins(u)));
            if ("1".equals(r.param("isNeedDetail"))) {
                // the earnings, newest first, then the coins the user started with (the profile's), so that they add up to the total
                JSONArray detail = new JSONArray(coinRecords.getOrDefault(u, new ArrayList<>()));
                JSONObject p = data.getJSONObject("profiles").getJSONObject(u);
                if (Integer.parseInt(p.getString("coin")) > 0) {
                    detail.put(new JSONObject().put("title", "新人奖励").put("num", "+" + p.getString("coin")).put("taskType", "")
                            .put("time", p.optString("coinTime", "0")));
                }
                out.put("detail", page(detail, intParam(r, "pnum", 1), 10));
            }
            return ok(out);
        }));
    }

    interface UserAnswer {
        String answer(String user) throws Exception;
    }

    /** Answers only for a signed-in user; others get the "not logged in" code. */
    String withUser(StubServer.Request r, UserAnswer answer) throws Exception {
        return withUser(r, "10001", answer);
    }

    /** Answers only for a signed-in user; a guest gets this code (20001: the app asks the user to log in). */
    String withUser(StubServer.Request r, String guestCode, UserAnswer answer) throws Exception {
        String u = user(r);
        if (u == null) return fail(guestCode, "请先登录");
        JSONObject profiles = data.getJSONObject("profiles");
        if (!profiles.has(u)) {
            profiles.put(u, new JSONObject().put("nickName", u).put("introduction", "").put("coin", "0")
                    .put("gbBalanace", "0").put("authType", 0));
        }
        return answer.answer(u);
    }

    /**
     * The signed-in user a request is for: its userId or pin (parameter, header or cookie), the
     * encrypted pin of the app's gpsp header, or the account of its sign-in ticket (a2 or wsKey) that the web-account handlers hold; null for a guest.
     */
    String user(StubServer.Request r) {
        Map<String, String> cookies = new ConcurrentHashMap<>();
        String cookie = r.headers.get("cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int i = pair.indexOf('=');
                if (i > 0) cookies.put(pair.substring(0, i).trim().toLowerCase(), pair.substring(i + 1).trim());
            }
        }
        for (String key : new String[]{"userId", "pin"}) {
            String v = first(r.param(key), r.headers.get(key.toLowerCase()), cookies.get(key.toLowerCase()));
            if (v != null) return v;
        }
        // the app's requests carry the signed-in user's encrypted pin in the gpsp header
        String gpsp = first(r.headers.get("gpsp"));
        if (gpsp != null) return gpsp;
        Object web = server.state.get("WebAccount");
        if (web instanceof WebAccountHandlers) {
            for (String key : new String[]{"a2", "wsKey"}) {
                String ticket = first(r.param(key), r.headers.get(key.toLowerCase()), cookies.get(key.toLowerCase()));
                if (ticket != null && ((WebAccountHandlers) web).sessions.containsKey(ticket)) {
                    return ((WebAccountHandlers) web).sessions.get(ticket);
                }
            }
        }
        return null;
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
        }
        return null;
    }

    JSONObject userFigures(String user) throws Exception {
        JSONObject p = data.getJSONObject("profiles").getJSONObject(user);
        // the followed and portfolio counts are those the follow page (pay/attention/getAttUsers) and the portfolio page
        // (portfolio/getPortfoliosByType, all but the simulated account) list for the user
        int attentions = ask("pay/attention/getAttUsers", "followed", user, "pageNo", "1").getJSONObject("data").getInt("rowCount");
        int portfolios = ask("portfolio/getPortfoliosByType", "targetUserId", user, "types", "0,2,3,4,5").getJSONArray("data").length();
        return new JSONObject().put("isSign", String.valueOf("1".equals(signInfo(user).getString("isSign")))).put("attentions", String.valueOf(attentions))
                .put("portfolios", String.valueOf(portfolios)).put("coin", String.valueOf(coins(user)))
                .put("gbBalanace", p.getString("gbBalanace")).put("gbUrl", server.baseUrl() + "gb/mine");
    }

    /** The answer of another part's handler to a request with these parameters, as the app's pages ask it. */
    JSONObject ask(String path, String... params) throws Exception {
        Map<String, String> query = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) query.put(params[i], params[i + 1]);
        return new JSONObject(server.handler(path).handle(new StubServer.Request("GET", "/" + path, query, "", new java.util.HashMap<>())));
    }

    JSONObject userInfo(String user) throws Exception {
        JSONObject p = data.getJSONObject("profiles").getJSONObject(user);
        return new JSONObject().put("userId", user).put("nickName", nickNames.getOrDefault(user, p.getString("nickName")))
                .put("introduction", introductions.getOrDefault(user, p.getString("introduction"))).put("authType", p.getInt("authType"))
                .put("userHeadImage", headImages.containsKey(user) ? headImage(user) : "").put("userOxhornNum", String.valueOf(horns(user)));
    }

    /** The user's horns: those got less those given (data/personal.json's gifts). */
    int horns(String user) throws Exception {
        int total = 0;
        JSONArray all = data.getJSONArray("gifts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.getString("to").equals(user)) total += g.getInt("horn");
            if (g.getString("from").equals(user)) total -= g.getInt("horn");
        }
        return total;
    }

    /** The address of the head image the user uploaded. */
    String headImage(String user) {
        return server.baseUrl() + "userImg/" + user + ".jpg";
    }

    /** The user's coins: the profile's, plus those earned by signing in and by tasks. */
    int coins(String user) throws Exception {
        int total = Integer.parseInt(data.getJSONObject("profiles").getJSONObject(user).getString("coin"));
        for (JSONObject record : coinRecords.getOrDefault(user, new ArrayList<>())) total += Integer.parseInt(record.getString("num"));
        return total;
    }

    void earn(String user, String title, int num, String taskType) throws Exception {
        coinRecords.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(0,
                new JSONObject().put("title", title).put("num", "+" + num).put("taskType", taskType)
                        .put("time", String.valueOf(System.currentTimeMillis())));
    }

    /** Whether the user signed in today, the days in a row (a streak broken by a day missed counts 0), today's coins. */
    JSONObject signInfo(String user) throws Exception {
        long today = java.time.LocalDate.now().toEpochDay();
        long[] last = signIns.getOrDefault(user, new long[]{Long.MIN_VALUE, 0});
        boolean signed = last[0] == today;
        String todayNum = "0";
        for (JSONObject record : coinRecords.getOrDefault(user, new ArrayList<>())) {
            if (signed && "sign".equals(record.getString("taskType"))) {
                todayNum = String.valueOf(Integer.parseInt(record.getString("num")));
                break;
            }
        }
        return new JSONObject().put("isSign", signed ? "1" : "0").put("seriesDays", String.valueOf(last[0] >= today - 1 ? last[1] : 0))
                .put("total", String.valueOf(coins(user))).put("todayNum", todayNum).put("date", java.time.LocalDate.now().toString());
    }

    /** Once a day: 10 coins, doubled on each 7th day in a row. */
    String sign(String user) throws Exception {
        long today = java.time.LocalDate.now().toEpochDay();
        long[] last = signIns.getOrDefault(user, new long[]{Long.MIN_VALUE, 0});
        if (last[0] == today) return fail("2", "今日已签到");
        long days = last[0] == today - 1 ? last[1] % 7 + 1 : 1;
        signIns.put(user, new long[]{today, days});
        int count = days == 7 ? 20 : 10;
        earn(user, "签到", count, "sign");
        return ok(new JSONObject().put("count", String.valueOf(count)).put("isDouble", days == 7));
    }

    /** The task groups of data/personal.json, each task's status from the user's state: 0 to do, 1 done (reward to claim), 2 claimed. */
    JSONArray tasks(String user) throws Exception {
        JSONArray groups = new JSONArray(data.getJSONArray("tasks").toString());
        for (int g = 0; g < groups.length(); g++) {
            JSONArray list = groups.getJSONObject(g).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject task = list.getJSONObject(i);
                task.put("status", claimed(user, task.getString("taskType")) ? "2" : done(user, task) ? "1" : "0");
            }
        }
        return groups;
    }

    /** A task is done when the user's info holds the field it names (the introduction, say). */
    boolean done(String user, JSONObject task) throws Exception {
        return !userInfo(user).optString(task.getString("doneWhen")).isEmpty();
    }

    boolean claimed(String user, String taskType) throws Exception {
        for (JSONObject record : coinRecords.getOrDefault(user, new ArrayList<>())) {
            if (taskType.equals(record.getString("taskType"))) return true;
        }
        return false;
    }

    String claim(String user, String taskType) throws Exception {
        JSONArray groups = data.getJSONArray("tasks");
        for (int g = 0; g < groups.length(); g++) {
            JSONArray list = groups.getJSONObject(g).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject task = list.getJSONObject(i);
                if (!task.getString("taskType").equals(taskType)) continue;
                if (claimed(user, taskType)) return fail("3", "奖励已领取");
                if (!done(user, task)) return fail("2", "任务未完成");
                earn(user, task.getString("title"), task.getInt("coins"), taskType);
                return ok(new JSONObject().put("status", "2").put("taskType", taskType).put("taskRewardType", "0")
                        .put("count", String.valueOf(task.getInt("coins"))));
            }
        }
        return fail("4", "任务不存在");
    }

    JSONArray homeSettingsOf(String user) throws Exception {
        JSONArray own = homeSettings.get(user);
        return own != null ? own : new JSONArray(data.getJSONArray("homeSettings").toString());
    }

    /** Takes the sections in the order sent, with their switches; a fixed section (isShow 0) stays on. */
    String setHomeSettings(String user, String dataList) throws Exception {
        JSONArray known = homeSettingsOf(user);
        JSONArray sent = new JSONArray(dataList == null ? "[]" : dataList);
        if (sent.length() != known.length()) return fail("2", "设置项不完整");
        JSONArray out = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject item = null;
            for (int k = 0; k < known.length(); k++) {
                if (known.getJSONObject(k).getString("id").equals(sent.getJSONObject(i).optString("id"))) item = known.getJSONObject(k);
            }
            if (item == null) return fail("3", "设置项不存在");
            item = new JSONObject(item.toString());
            if (item.getInt("isShow") == 1) item.put("isOpen", sent.getJSONObject(i).optInt("isOpen") == 1 ? 1 : 0);
            out.put(item);
        }
        homeSettings.put(user, out);
        return ok(null);
    }

    JSONArray summary(String user) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            JSONArray messages = c.getJSONArray("messages");
            int unread = 0;
            for (int m = 0; m < messages.length(); m++) {
                if (!isRead(user, c.getString("category"), m)) unread++;
            }
            JSONObject latest = plain(messages.getJSONObject(messages.length() - 1));
            out.put(new JSONObject().put("category", c.getString("category")).put("categoryName", c.getString("categoryName"))
                    .put("unreadSize", unread).put("message", new JSONObject().put("busiType", 0).put("plainMessage", latest)));
        }
        return out;
    }

    /** The messages of published strategies (category HUITOU), the latest first, each with its strategy (data/community-experts.json). */
    JSONArray strategyMessages() throws Exception {
        JSONArray out = new JSONArray(), strategies = new JSONObject(StubServer.data("community-experts.json")).getJSONArray("strategies");
        JSONArray messages = messageList(null, "HUITOU", 1, Integer.MAX_VALUE);
        for (int m = 0; m < messages.length(); m++) {
            JSONObject message = messages.getJSONObject(m).getJSONObject("plainMessage");
            for (int i = 0; i < strategies.length(); i++) {
                JSONObject st = strategies.getJSONObject(i);
                if (!st.getString("id").equals(message.optString("busiId"))) continue;
                out.put(st.put("createTime", message.getLong("time"))
                        .put("statusDesc", new String[] {"招募中", "招募中", "运行中", "已结束"}[st.getInt("status")]));
            }
        }
        return out;
    }

    JSONArray messageList(String user, String category, int pageNum, int pageSize) throws Exception {
        JSONArray all = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (!c.getString("category").equals(category)) continue;
            JSONArray messages = c.getJSONArray("messages");
            for (int m = messages.length() - 1; m >= 0; m--) {
                all.put(new JSONObject().put("busiType", 0).put("busiTypeName", c.getString("categoryName"))
                        .put("plainMessage", plain(messages.getJSONObject(m))));
            }
        }
        return page(all, pageNum, pageSize);
    }

    static JSONObject plain(JSONObject m) throws Exception {
        return new JSONObject().put("title", m.getString("title")).put("summary", m.getString("summary"))
                .put("time", m.getLong("time")).put("busiId", m.optString("busiId")).put("busiType", m.optInt("busiType"));
    }

    public boolean isRead(String user, String category, int index) {
        Set<String> read = readMessages.get(user);
        return read != null && read.contains(category + "/" + index);
    }

    /** Marks one category read, or every category when none is named. */
    void markRead(String user, String category) throws Exception {
        Set<String> read = readMessages.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (category != null && !category.isEmpty() && !"null".equals(category) && !c.getString("category").equals(category)) continue;
            for (int m = 0; m < c.getJSONArray("messages").length(); m++) read.add(c.getString("category") + "/" + m);
        }
    }

    public JSONObject settingsOf(String user) throws Exception {
        JSONObject s = settings.get(user);
        if (s == null) {
            s = new JSONObject().put("pin", user);
            for (String key : new String[]{"stChange", "strategy", "zhgd", "zhtc", "ydxx", "htdt", "hdtx", "strateOptional",
                    "vipPlan", "xttz", "zxyw", "schema", "signIn", "fffw", "vipRoom", "nc"}) {
                s.put(key, 0);
            }
            settings.put(user, s);
        }
        return s;
    }

    String survey(String id) throws Exception {
        JSONObject surveys = data.getJSONObject("surveys");
        if (id == null || !surveys.has(id)) return fail("2", "反馈不存在");
        JSONObject s = new JSONObject(surveys.getJSONObject(id).toString());
        if (surveyAnswers.containsKey(id)) s.put("userHandleStatus", surveyAnswers.get(id));
        return ok(s);
    }

    /** Coupons of one time status ("0" usable, "1" used, "2" expired); all when none is named. */
    JSONArray coupons(String timeStatus) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray("coupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (timeStatus == null || timeStatus.isEmpty() || c.getString("timeStatus").equals(timeStatus)) {
                out.put(new JSONObject(c.toString()).put("jumpUrl", "https://m.stock.example/coupon/detail?couponNum=" + c.getString("couponNum")));
            }
        }
        return out;
    }

    /** What a coupon can be spent on, by its category: the rooms for a room coupon ("3"), the experts' plans for a plan coupon ("2", "4"). */
    JSONObject useScope(String couponNum) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray("coupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (!c.getString("couponNum").equals(couponNum)) continue;
            boolean rooms = "3".equals(c.getString("category"));
            JSONArray targets = rooms ? rooms() : "1".equals(c.getString("category")) ? new JSONArray()
                    : new JSONObject(StubServer.data("community-experts.json")).getJSONArray("plans");
            for (int k = 0; k < targets.length(); k++) {
                JSONObject t = targets.getJSONObject(k);
                out.put(rooms ? t.put("title", t.getString("roomTitle")).put("targetId", t.getString("roomId")) : t.put("targetId", t.getString("planId")));
            }
            return new JSONObject().put("desc", "本券可用于以下" + c.getString("targetsDesc")).put("list", out);
        }
        return new JSONObject().put("desc", "").put("list", out);
    }

    JSONArray rooms() throws Exception {
        JSONArray out = new JSONArray();
        JSONArray rooms = data.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = new JSONObject(rooms.getJSONObject(i).toString());
            room.remove("skus");
            out.put(room);
        }
        return out;
    }

    /** What the cashier sells: a VIP room (bizType 1) or a position change's peek (bizType 2, the community part's); null for none. */
    String cashierItem(String bizType, String targetId) throws Exception {
        if ("2".equals(bizType)) return ((CommunityHandlers) server.state.get("Community")).peek(targetId);
        JSONObject room = "1".equals(bizType) ? room(targetId) : null;
        return room == null ? null : room.getString("roomTitle") + " " + room.getString("priceM") + "元/月";
    }

    JSONObject room(String roomId) throws Exception {
        JSONArray rooms = data.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getString("roomId").equals(roomId)) return rooms.getJSONObject(i);
        }
        return null;
    }

    JSONObject permission(String user, String roomId) throws Exception {
        Set<String> paid = paidRooms.get(user);
        boolean permitted = paid != null && paid.contains(roomId);
        boolean everBought = permitted;
        for (JSONObject o : orders.getOrDefault(user, new ArrayList<>())) {
            if (roomId != null && roomId.equals(o.optString("roomId")) && "2".equals(o.getString("payStatus"))) everBought = true;
        }
        return new JSONObject().put("permited", permitted).put("everBought", everBought)
                .put("message", permitted ? "" : "购买后可进入VIP房间");
    }

    List<JSONObject> chatOf(String roomId) throws Exception {
        List<JSONObject> list = chats.get(String.valueOf(roomId));
        if (list != null) return list;
        list = new ArrayList<>();
        JSONArray given = data.getJSONObject("chats").optJSONArray(String.valueOf(roomId));
        long now = System.currentTimeMillis();
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject m = new JSONObject(given.getJSONObject(i).toString());
            list.add(m.put("id", String.valueOf(i + 1)).put("roomId", roomId).put("type", "0")
                    .put("createdTime", now - m.getLong("minutesAgo") * 60000));
        }
        List<JSONObject> known = chats.putIfAbsent(String.valueOf(roomId), list);
        return known == null ? list : known;
    }

    /**
     * A page of a room's chat, newest first: after the message "item" (next; the latest 20 without one) or the 20 before it
     * (previous); role "1" keeps the expert's messages alone. A user who has not bought the room is refused.
     */
    String chat(String user, StubServer.Request r, boolean next) throws Exception {
        String roomId = r.param("roomId");
        if (!paidRooms.getOrDefault(user, java.util.Collections.emptySet()).contains(roomId)) return fail("3", "购买后可进入VIP房间");
        int item = intParam(r, "item", next ? 0 : Integer.MAX_VALUE);
        List<JSONObject> messages = chatOf(roomId);
        JSONArray out = new JSONArray();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0 && out.length() < 20; i--) {
                JSONObject m = messages.get(i);
                int id = Integer.parseInt(m.getString("id"));
                if ((next ? id > item : id < item) && (!"1".equals(r.param("role")) || "1".equals(m.getString("role")))) {
                    out.put(m);
                }
            }
        }
        return new JSONObject(ok(out)).put("systime", System.currentTimeMillis()).toString();
    }

    JSONObject roomServices(String roomId) throws Exception {
        JSONObject room = room(roomId);
        return new JSONObject().put("serviceProvider", "stand-in").put("contracts", new JSONArray())
                .put("skus", room == null ? new JSONArray() : room.getJSONArray("skus"));
    }

    /** The rooms the user holds: each bought (cause "0"), with its expert as the last speaker. */
    JSONArray myRooms(String user) throws Exception {
        JSONArray out = new JSONArray();
        for (String roomId : paidRooms.getOrDefault(user, ConcurrentHashMap.newKeySet())) {
            JSONObject room = room(roomId);
            if (room != null) out.put(new JSONObject().put("id", roomId).put("title", room.getString("roomTitle"))
                    .put("packageId", room.getString("packageId")).put("chatUserName", room.getString("expert"))
                    .put("chatContent", "").put("cause", "0"));
        }
        return out;
    }

    /** An order for a room's sku: it stays unpaid ("0"), the pay link leads nowhere. */
    Object placeOrder(String user, String skuCode) throws Exception {
        JSONArray rooms = data.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray skus = rooms.getJSONObject(i).getJSONArray("skus");
            for (int k = 0; k < skus.length(); k++) {
                JSONObject sku = skus.getJSONObject(k);
                if (sku.getString("skuCode").equals(skuCode)) {
                    JSONObject order = new JSONObject().put("orderCode", "O" + System.nanoTime())
                            .put("name", rooms.getJSONObject(i).getString("roomTitle") + " " + sku.getString("name"))
                            .put("roomId", rooms.getJSONObject(i).getString("roomId")).put("bizType", "1")
                            .put("payStatus", "0").put("finalPrice", sku.getString("price")).put("ableTodelete", "true");
                    orders.computeIfAbsent(user, k2 -> new ArrayList<>()).add(order);
                    return "";
                }
            }
        }
        return null;
    }

    /**
     * The order the payment service is asked to pay: one of the user's orders by its code, or for a plan
     * (sku "0", the plan's id) the user's unpaid order of it, placed unpaid ("0") when there is none yet.
     * No cashier address is given, so the app pays through the payment stand-in, which answers unpaid.
     */
    JSONObject sdkOrder(String user, String skuCode, String id) throws Exception {
        List<JSONObject> mine = orders.computeIfAbsent(user, k -> new ArrayList<>());
        for (JSONObject o : mine) {
            if (o.getString("orderCode").equals(id)) return o;
        }
        if (!"0".equals(skuCode)) return null;
        for (JSONObject o : mine) {
            if ("0".equals(o.getString("bizType")) && o.optString("planId").equals(id) && "0".equals(o.getString("payStatus"))) return o;
        }
        JSONArray plans = new JSONObject(StubServer.data("community-experts.json")).getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.getJSONObject(i);
            if (plan.getString("planId").equals(id)) {
                JSONObject order = new JSONObject().put("orderCode", "O" + System.nanoTime()).put("name", plan.getString("name"))
                        .put("planId", id).put("bizType", "0").put("payStatus", "0")
                        .put("finalPrice", plan.getString("pricePlan")).put("ableTodelete", "true")
                        .put("pkgId", plan.getString("userId")).put("createdTime", System.currentTimeMillis());
                mine.add(order);
                return order;
            }
        }
        return null;
    }

    /**
     * The orders of a list: "1" the unpaid ones (order state "0" new, "1" paying), "2" the paid ones, "0" all; each with
     * the time ordered, the seconds left to pay and its detail's jump (order_detail, the order's code).
     */
    JSONArray myOrders(String user, String status) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : orders.getOrDefault(user, new ArrayList<>())) {
            String paid = o.optString("payStatus");
            if (status == null || "0".equals(status) || ("1".equals(status) ? "0".equals(paid) || "1".equals(paid) : paid.equals(status))) {
                JSONObject shown = new JSONObject(o.toString()).put("jumpInfo", new JSONObject().put("t", "order_detail").put("p", o.getString("orderCode")));
                if (o.has("createdTime")) shown.put("timeTick", secondsToPay(o)).put("createdTime",
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.getLong("createdTime"))));
                out.put(shown);
            }
        }
        return out;
    }

    /** The seconds left of the 30 minutes to pay an order. */
    static long secondsToPay(JSONObject order) throws Exception {
        return Math.max(0, 1800 - (System.currentTimeMillis() - order.getLong("createdTime")) / 1000);
    }

    String deleteOrder(String user, String orderCode) throws Exception {
        List<JSONObject> list = orders.getOrDefault(user, new ArrayList<>());
        for (JSONObject o : list) {
            if (o.getString("orderCode").equals(orderCode)) {
                list.remove(o);
                return ok(null);
            }
        }
        return fail("2", "订单不存在");
    }

    JSONObject fundHead() throws Exception {
        double total = 0, income = 0, yesterday = 0;
        JSONArray funds = data.getJSONArray("funds");
        for (int i = 0; i < funds.length(); i++) {
            JSONObject f = funds.getJSONObject(i);
            total += f.getDouble("shares") * f.getDouble("nav");
            income += f.getDouble("shares") * (f.getDouble("nav") - f.getDouble("cost"));
            yesterday += f.getDouble("shares") * (f.getDouble("nav") - f.getDouble("yesterdayNav"));
        }
        return new JSONObject().put("totalLicaiProperty", money(total)).put("totalIncome", money(income))
                .put("yestdayIncome", money(yesterday)).put("fundRedeConfirmAmount", "0.00")
                .put("middleList", new JSONArray()
                        .put(new JSONObject().put("title", "交易明细").put("jumpInfo", new JSONObject().put("t", "w").put("p", server.baseUrl() + "fund/tradeDetail")))
                        .put(new JSONObject().put("title", "我的定投").put("jumpInfo", new JSONObject().put("t", "w").put("p", server.baseUrl() + "fund/autoInvest"))));
    }

    /** A titled page with a line a held fund: its purchase (shares at its cost), or its fixed investment (the funds that have one). */
    String fundPage(String title, boolean autoInvest) throws Exception {
        StringBuilder lines = new StringBuilder();
        JSONArray funds = data.getJSONArray("funds");
        for (int i = 0; i < funds.length(); i++) {
            JSONObject f = funds.getJSONObject(i), plan = f.optJSONObject("autoInvest");
            if (autoInvest && plan == null) continue;
            lines.append("<p>").append(f.getString("name")).append(" ").append(f.getString("fundCode")).append(" ").append(autoInvest
                    ? "每月" + plan.getInt("day") + "日 定投" + money(plan.getDouble("amount")) + "元"
                    : "买入 " + money(f.getDouble("shares")) + "份 " + money(f.getDouble("shares") * f.getDouble("cost")) + "元").append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (lines.length() == 0 ? "<p>暂无记录</p>" : lines) + "</body></html>";
    }

    JSONArray fundList() throws Exception {
        JSONArray out = new JSONArray();
        JSONArray funds = data.getJSONArray("funds");
        for (int i = 0; i < funds.length(); i++) {
            JSONObject f = funds.getJSONObject(i);
            double shares = f.getDouble("shares");
            out.put(new JSONObject().put("productId", f.getString("productId")).put("fundCode", f.getString("fundCode"))
                    .put("itemNameLeft", f.getString("name")).put("itemNameRight", f.getString("fundCode"))
                    .put("leftMsg", "持仓金额").put("leftValue", money(shares * f.getDouble("nav")))
                    .put("middleMsg", "昨日收益").put("middleValue", money(shares * (f.getDouble("nav") - f.getDouble("yesterdayNav"))))
                    .put("rightMsg", "持仓收益").put("rightValue", money(shares * (f.getDouble("nav") - f.getDouble("cost"))))
                    .put("distinctCode", 1).put("status", 0));
        }
        return out;
    }

    /**
     * Gives each held fund the name and the net values of the fund (data/market-funds.json), each dated by
     * the market's day (data/market.json): its history, its latest net value and the one before.
     */
    void holdMarketFunds() throws Exception {
        JSONArray market = new JSONObject(StubServer.data("market-funds.json")).getJSONArray("funds");
        JSONArray days = new JSONObject(StubServer.data("market.json")).getJSONArray("days");
        JSONArray held = data.getJSONArray("funds");
        for (int i = 0; i < held.length(); i++) {
            for (int j = 0; j < market.length(); j++) {
                JSONObject f = held.getJSONObject(i), m = market.getJSONObject(j);
                if (!m.getString("code").equals(f.getString("fundCode")) || !m.has("nets")) continue;
                JSONArray nets = m.getJSONArray("nets"), history = new JSONArray();
                for (int d = 0; d < nets.length(); d++) {
                    history.put(new JSONArray().put(java.time.LocalDate.parse(days.getString(d)).atStartOfDay(java.time.ZoneId.of("Asia/Shanghai"))
                            .toInstant().toEpochMilli()).put(nets.getDouble(d)));
                }
                f.put("name", m.getString("name")).put("navHistory", history)
                        .put("nav", nets.getDouble(nets.length() - 1)).put("yesterdayNav", nets.getDouble(nets.length() - 2));
            }
        }
    }

    JSONObject fund(String productId) throws Exception {
        return fundBy("productId", productId);
    }

    /** The held fund whose field (productId, fundCode) has this value, or null. */
    JSONObject fundBy(String field, String value) throws Exception {
        JSONArray funds = data.getJSONArray("funds");
        for (int i = 0; i < funds.length(); i++) {
            if (funds.getJSONObject(i).getString(field).equals(value)) return funds.getJSONObject(i);
        }
        return null;
    }

    /**
     * A fund manager as the funds of data/market-fund-records.json list him, with the funds that name him
     * (each from the day he took it), the latest first.
     */
    JSONObject manager(String personId) throws Exception {
        JSONObject funds = fundRecords.getJSONObject("funds"), m = null;
        List<JSONObject> tenure = new ArrayList<>();
        for (String code : funds.keySet()) {
            JSONArray managers = funds.getJSONObject(code).getJSONArray("managers");
            for (int i = 0; i < managers.length(); i++) {
                if (!managers.getJSONObject(i).getString("personId").equals(personId)) continue;
                m = managers.getJSONObject(i);
                tenure.add(new JSONObject().put("fundName", funds.getJSONObject(code).getString("fullName")).put("startDate", m.getString("since")));
            }
        }
        tenure.sort((a, b) -> b.optString("startDate").compareTo(a.optString("startDate")));
        return m == null ? null : new JSONObject(m.toString()).put("span", 0).put("tenureList", new JSONArray(tenure));
    }

    /** One holding: its value, yesterday's and total income, and the figures they come from. */
    JSONObject fundDetail(JSONObject f) throws Exception {
        double shares = f.getDouble("shares");
        return new JSONObject().put("fundCode", f.getString("fundCode")).put("fundName", f.getString("name")).put("fundType", f.has("navHistory") ? "8" : "1")
                .put("topMap", new JSONObject().put("title", "持仓金额").put("value", money(shares * f.getDouble("nav"))))
                .put("leftMap", new JSONObject().put("title", "昨日收益").put("value", money(shares * (f.getDouble("nav") - f.getDouble("yesterdayNav")))))
                .put("rightMap", new JSONObject().put("title", "持仓收益").put("value", money(shares * (f.getDouble("nav") - f.getDouble("cost")))))
                .put("topList", new JSONArray()
                        .put(new JSONObject().put("title", "持有份额").put("value", money(shares)))
                        .put(new JSONObject().put("title", "持仓成本").put("value", String.format(java.util.Locale.US, "%.4f", f.getDouble("cost"))))
                        .put(new JSONObject().put("title", "最新净值").put("value", String.format(java.util.Locale.US, "%.4f", f.getDouble("nav"))))
                        .put(new JSONObject().put("title", "持仓收益率").put("value", percent(f.getDouble("nav") / f.getDouble("cost") - 1)).put("isRedColor", "1")))
                .put("buttonList", new JSONArray().put(new JSONObject().put("buttonTitle", "修改分红方式")
                        .put("buttonColor", "#3A7DE0").put("fontColor", "#FFFFFF").put("jumpInfo", new JSONObject()
                                .put("t", "dividend_type_modify").put("p", f.getString("fundCode"))
                                .put("ex", new JSONObject().put("bizSeparateCode", 1).put("sourceId", 1).toString()))))
                .put("middleList", new JSONArray());
    }

    /** The daily income of a holding from its net value history: [day, income] per day after the first, the latest first. */
    JSONObject dayProfit(JSONObject f) throws Exception {
        JSONArray history = f.getJSONArray("navHistory");
        JSONArray list = new JSONArray();
        double max = 0, min = 0;
        for (int i = history.length() - 1; i > 0; i--) {
            double income = f.getDouble("shares") * (history.getJSONArray(i).getDouble(1) - history.getJSONArray(i - 1).getDouble(1));
            max = Math.max(max, income);
            min = Math.min(min, income);
            list.put(new JSONArray().put(String.valueOf(history.getJSONArray(i).getLong(0))).put(money(income)));
        }
        return new JSONObject().put("list", list).put("maxValue", money(max)).put("minValue", money(min));
    }

    /** A fund's net values, the latest first: date, value, accumulated value, the day's change in percent. */
    JSONArray netWorths(JSONObject f) throws Exception {
        JSONArray h = f.getJSONArray("navHistory"), list = new JSONArray();
        for (int i = h.length() - 1; i >= 0; i--) {
            String nav = String.format(java.util.Locale.US, "%.4f", h.getJSONArray(i).getDouble(1));
            list.put(new JSONObject().put("firstData", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(h.getJSONArray(i).getLong(0))))
                    .put("secData", nav).put("thrData", nav).put("fourData", i == 0 ? "" : money(100 * (h.getJSONArray(i).getDouble(1) / h.getJSONArray(i - 1).getDouble(1) - 1))));
        }
        return list;
    }

    static String percent(double v) {
        return money(100 * v) + "%";
    }

    /** The gifts the user received (or sent), the latest first; with a kind ("horn" or "cash"), only those of it, their value under "horn". */
    List<JSONObject> gifts(String user, boolean received, String kind) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = data.getJSONArray("gifts");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject g = all.getJSONObject(i);
            if (!g.getString(received ? "to" : "from").equals(user) || kind != null && g.getDouble(kind) <= 0) continue;
            out.add(kind == null ? g : new JSONObject().put("createTime", String.valueOf(g.getLong("time"))).put("horn", money(g.getDouble(kind)))
                    .put("hornName", g.getString("name")).put("desc", received ? g.getString("from") : g.getString("to")).put("isMax", false));
        }
        return out;
    }

    /** A page of gift records (pageNum, 10 a page) with their total under the name given. */
    static String giftList(List<JSONObject> gifts, String totalName, StubServer.Request r) throws Exception {
        double total = 0;
        for (JSONObject g : gifts) total += Double.parseDouble(g.getString("horn"));
        return ok(new JSONObject().put(totalName, money(total)).put("list", page(new JSONArray(gifts), intParam(r, "pageNum", 1), 10)));
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    static int intParam(StubServer.Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (Exception e) {
            return dflt;
        }
    }

    static JSONArray page(JSONArray all, int pageNum, int pageSize) throws Exception {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < all.length() && i < from + pageSize; i++) out.put(all.get(i));
        return out;
    }

    static String ok(Object payload) throws Exception {
        JSONObject o = new JSONObject().put("code", "1").put("success", true).put("msg", "");
        if (payload != null) o.put("data", payload);
        return o.toString();
    }

    static String fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("success", false).put("msg", msg).toString();
    }
}
