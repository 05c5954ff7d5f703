package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The market part's paths: rank lists, industries, block and margin trading, US ETFs, quotes and
 * K-lines. Every answer is computed from data/market.json (a few A-share, HK and US stocks with daily
 * candles, block trades and margin balances) and from the request (code, date, period, sort column,
 * page).
 */
public class MarketHandlers implements StubServer.Part {
    private final JSONObject data = JSON.parseObject(StubServer.data("market.json"));
    private final List<String> days = data.getJSONArray("days").toJavaList(String.class);

    @Override
    public void register(StubServer server) {
        server.on("/usMarket/changeTop", r -> page(sorted(stocks("US", null), usOrder(intParam(r, "orderType", 4))), r));
        server.on("/hkMarket/changeTop", r -> page(sorted(stocks("HK", null), hkOrder(intParam(r, "sortType", 2), intParam(r, "sortOrder", 1))), r));
        server.on("/hkMarket/ahList", r -> page(ahList(), r));
        server.on("/market/industry/rank", r -> list(industries("asc".equals(r.param("range")))));
        server.on("/market/blockTrading/list", r -> list(blockTrades(null, r.param("tradeDate"))));
        server.on("/market/blockTrading/detail", r -> list(pageList(blockTrades(r.param("code"), null), r)));
        server.on("/market/marginTrade/total", r -> list(marginTotals(dateOrLast(r.param("date")))));
        server.on("/market/marginTrade/trend", r -> marginTrend());
        server.on("/market/marginTrade/list", r -> list(pageList(marginItems(null, dateOrLast(r.param("date"))), r)));
        server.on("/market/marginTrade/detail", r -> list(pageList(marginItems(r.param("code"), null), r)));
        server.on("/usMarket/etf/category", r -> list(etfCategories()));
        server.on("/usMarket/etf/top", r -> list(etfTop()));
        server.on("/usMarket/etf/list", r -> page(etfMembers(r.param("categoryId")), r));
    }

    // ---- stocks and their quotes (the last candle against the one before) ----

    private List<JSONObject> stocks(String market, String industry) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("stocks")) {
            JSONObject s = (JSONObject) o;
            if (market != null && !market.equals(s.getString("market"))) continue;
            if (industry != null && !industry.equals(s.getString("industry"))) continue;
            out.add(quote(s, days.size() - 1));
        }
        return out;
    }

    private JSONObject stock(String code) {
        for (Object o : data.getJSONArray("stocks")) {
            if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        }
        return null;
    }

    /** The quote of a stock on day i: its close, the change from the day before and the change rate (a fraction). */
    static JSONObject quote(JSONObject s, int i) {
        JSONArray candles = s.getJSONArray("candles");
        JSONArray c = candles.getJSONArray(i);
        double close = c.getDoubleValue(3);
        double pre = i > 0 ? candles.getJSONArray(i - 1).getDoubleValue(3) : c.getDoubleValue(0);
        JSONObject q = new JSONObject(true);
        q.put("code", s.getString("code"));
        q.put("name", s.getString("name"));
        q.put("uniqueCode", s.getString("market") + "-" + s.getString("code"));
        q.put("market", s.getString("market"));
        q.put("current", fmt(close));
        q.put("currentStr", fmt(close));
        q.put("change", fmt(close - pre));
        q.put("changeStr", signed(close - pre));
        q.put("changeRange", String.format(Locale.US, "%.4f", (close - pre) / pre));
        q.put("changeRangeStr", signed((close - pre) / pre * 100) + "%");
        q.put("volume", c.getLongValue(4));
        q.put("state", "1");
        return q;
    }

    private static double num(JSONObject q, String key) {
        return q.getDoubleValue(key);
    }

    /** US rank list order: 1/2 price up/down, 3/4 change rate up/down, 5/6 change up/down. */
    static Comparator<JSONObject> usOrder(int orderType) {
        String key = orderType <= 2 ? "current" : orderType <= 4 ? "changeRange" : "change";
        Comparator<JSONObject> c = Comparator.comparingDouble(q -> num(q, key));
        return orderType % 2 == 1 ? c : c.reversed();
    }

    /** HK rank list order: sortType 1 sorts by price, else by change rate; sortOrder 1 is ascending (losers first). */
    static Comparator<JSONObject> hkOrder(int sortType, int sortOrder) {
        String key = sortType == 1 ? "current" : "changeRange";
        Comparator<JSONObject> c = Comparator.comparingDouble(q -> num(q, key));
        return sortOrder == 1 ? c : c.reversed();
    }

    private static List<JSONObject> sorted(List<JSONObject> list, Comparator<JSONObject> order) {
        list.sort(order);
        return list;
    }

    private List<JSONObject> ahList() {
        double cnyPerHkd = data.getDoubleValue("cnyPerHkd");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("ah")) {
            JSONArray pair = (JSONArray) o;
            JSONObject a = quote(stock(pair.getString(0)), days.size() - 1);
            JSONObject h = quote(stock(pair.getString(1)), days.size() - 1);
            JSONObject row = new JSONObject(true);
            row.put("cnName", a.getString("name"));
            row.put("cnCurrent", a.getString("current"));
            row.put("cnChangeRange", a.getString("changeRange"));
            row.put("hkUniqueCode", h.getString("uniqueCode"));
            row.put("hkCurrent", h.getString("current"));
            row.put("hkChangeRange", h.getString("changeRange"));
            double premium = (num(a, "current") / (num(h, "current") * cnyPerHkd) - 1) * 100;
            row.put("premiumRate", String.format(Locale.US, "%.2f", premium));
            out.add(row);
        }
        out.sort(Comparator.comparingDouble((JSONObject q) -> num(q, "premiumRate")).reversed());
        return out;
    }

    /** A-share industries with the mean change rate of their members and their best member. */
    private List<JSONObject> industries(boolean ascending) {
        Map<String, List<JSONObject>> byIndustry = new LinkedHashMap<>();
        for (JSONObject q : stocks("CN", null)) {
            String industry = stock(q.getString("code")).getString("industry");
            byIndustry.computeIfAbsent(industry, k -> new ArrayList<>()).add(q);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byIndustry.entrySet()) {
            double sum = 0;
            JSONObject top = null;
            for (JSONObject q : e.getValue()) {
                sum += num(q, "changeRange");
                if (top == null || num(q, "changeRange") > num(top, "changeRange")) top = q;
            }
            JSONObject row = new JSONObject(true);
            row.put("code", "BK-" + e.getKey());
            row.put("name", e.getKey());
            row.put("uniqueCode", "CN-BK-" + e.getKey());
            row.put("changeRange", String.format(Locale.US, "%.4f", sum / e.getValue().size()));
            row.put("topStock", top.getString("name"));
            row.put("topStockCurr", top.getString("current"));
            row.put("topStockChg", top.getString("changeRange"));
            out.add(row);
        }
        Comparator<JSONObject> c = Comparator.comparingDouble(q -> num(q, "changeRange"));
        out.sort(ascending ? c : c.reversed());
        return out;
    }

    // ---- block trading ----

    private List<JSONObject> blockTrades(String code, String date) {
        String day = date == null ? null : dateOrLastTrade(date);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("blockTrades")) {
            JSONObject t = (JSONObject) o;
            if (code != null && !code.equals(t.getString("code")) && !code.endsWith("-" + t.getString("code"))) continue;
            if (day != null && !day.equals(t.getString("date"))) continue;
            JSONObject s = stock(t.getString("code"));
            JSONObject q = quote(s, days.indexOf(t.getString("date")));
            double price = t.getDoubleValue("price");
            double close = num(q, "current");
            long volume = t.getLongValue("volume");
            JSONObject row = new JSONObject(true);
            row.put("tDate", t.getString("date"));
            row.put("tradedate", t.getString("date"));
            row.put("code", s.getString("code"));
            row.put("uniqueCode", q.getString("uniqueCode"));
            row.put("name", s.getString("name"));
            row.put("price", fmt(price));
            row.put("close", fmt(close));
            row.put("rate", String.format(Locale.US, "%.4f", price / close - 1));
            row.put("ratestr", signed((price / close - 1) * 100) + "%");
            row.put("volume", String.valueOf(volume));
            row.put("turnover", fmt(price * volume));
            row.put("buydep", t.getString("buydep"));
            row.put("selldep", t.getString("selldep"));
            out.add(row);
        }
        out.sort(Comparator.comparingDouble((JSONObject q) -> num(q, "turnover")).reversed());
        return out;
    }

    /** The trade day on or before the date (dates after the last day get the last day). */
    private String dateOrLastTrade(String date) {
        String found = null;
        for (Object o : data.getJSONArray("blockTrades")) {
            String d = ((JSONObject) o).getString("date");
            if (d.compareTo(date) <= 0 && (found == null || d.compareTo(found) > 0)) found = d;
        }
        return found == null ? date : found;
    }

    // ---- margin trading ----

    private String dateOrLast(String date) {
        String last = null;
        for (Object o : data.getJSONArray("margin")) {
            String d = ((JSONObject) o).getString("date");
            if ((date == null || date.isEmpty() || d.compareTo(date) <= 0) && (last == null || d.compareTo(last) > 0)) last = d;
        }
        return last;
    }

    private List<JSONObject> marginItems(String code, String date) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("margin")) {
            JSONObject m = (JSONObject) o;
            if (date != null && !date.equals(m.getString("date"))) continue;
            if (code != null && !code.equals(m.getString("code")) && !code.endsWith("-" + m.getString("code"))) continue;
            JSONObject s = stock(m.getString("code"));
            double close = num(quote(s, days.indexOf(m.getString("date"))), "current");
            JSONObject row = new JSONObject(true);
            row.put("tradeDate", m.getString("date"));
            row.put("code", s.getString("code"));
            row.put("name", s.getString("name"));
            for (String k : new String[]{"buyR1", "backR1", "balanceR1", "sellR2", "backR2", "remainR2"}) row.put(k, m.getString(k));
            double balanceR2 = m.getLongValue("remainR2") * close;
            row.put("balanceR2", fmt(balanceR2));
            row.put("balanceR1R2", fmt(m.getLongValue("balanceR1") + balanceR2));
            out.add(row);
        }
        out.sort(Comparator.comparingDouble((JSONObject q) -> num(q, "balanceR1R2")).reversed());
        if (code != null) out.sort(Comparator.comparing((JSONObject q) -> q.getString("tradeDate")).reversed());
        return out;
    }

    /** Sums per exchange (SH, SZ) of one day's margin rows. */
    private List<JSONObject> marginTotals(String date) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JSONObject row : marginItems(null, date)) {
            double[] s = sums.computeIfAbsent(row.getString("code").substring(0, 2), k -> new double[4]);
            s[0] += num(row, "buyR1");
            s[1] += num(row, "balanceR1");
            s[2] += num(row, "balanceR1R2");
            s[3] += num(row, "remainR2");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("market", e.getKey());
            row.put("buyR1", fmt(e.getValue()[0]));
            row.put("balanceR1", fmt(e.getValue()[1]));
            row.put("balanceR1R2", fmt(e.getValue()[2]));
            row.put("remainR2", fmt(e.getValue()[3]));
            out.add(row);
        }
        return out;
    }

    private String marginTrend() {
        List<JSONObject> trends = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        for (Object o : data.getJSONArray("margin")) {
            String d = ((JSONObject) o).getString("date");
            if (!dates.contains(d)) dates.add(d);
        }
        for (String d : dates) {
            double total = 0;
            for (JSONObject row : marginItems(null, d)) total += num(row, "balanceR1R2");
            JSONObject t = new JSONObject(true);
            t.put("td", d);
            t.put("to", fmt(total));
            trends.add(t);
        }
        JSONObject body = new JSONObject(true);
        body.put("ndate", dates.get(dates.size() - 1));
        body.put("trends", trends);
        return answer(body);
    }

    // ---- US ETFs ----

    private List<JSONObject> etfCategories() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("etfCategories")) {
            JSONObject c = (JSONObject) o;
            JSONObject first = new JSONObject(true);
            first.put("id", c.getString("id"));
            first.put("name", c.getString("name"));
            List<JSONObject> children = new ArrayList<>();
            for (Object k : c.getJSONArray("children")) {
                JSONObject child = new JSONObject(true);
                child.put("id", ((JSONObject) k).getString("id"));
                child.put("name", ((JSONObject) k).getString("name"));
                child.put("parentId", c.getString("id"));
                children.add(child);
            }
            first.put("children", children);
            out.add(first);
        }
        return out;
    }

    private List<JSONObject> etfTop() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : sorted(stocks("US", null), usOrder(4))) {
            if (!"7".equals(stock(q.getString("code")).getString("type"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("name", q.getString("name"));
            row.put("code", q.getString("code"));
            row.put("discription", q.getString("changeRangeStr"));
            out.add(row);
        }
        return out;
    }

    private List<JSONObject> etfMembers(String categoryId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("etfCategories")) {
            for (Object k : ((JSONObject) o).getJSONArray("children")) {
                JSONObject child = (JSONObject) k;
                if (categoryId != null && !categoryId.equals(child.getString("id")) && !categoryId.equals(((JSONObject) o).getString("id"))) continue;
                for (Object code : child.getJSONArray("codes")) out.add(quote(stock((String) code), days.size() - 1));
            }
        }
        out.sort(usOrder(4));
        return out;
    }

    // ---- answers ----

    private static int intParam(StubServer.Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static List<JSONObject> pageList(List<JSONObject> list, StubServer.Request r) {
        int pageNum = Math.max(1, intParam(r, "pageNum", 1));
        int pageSize = Math.max(1, intParam(r, "pageSize", 20));
        int from = Math.min(list.size(), (pageNum - 1) * pageSize);
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** data: {result: [one page of the list]} */
    private static String page(List<JSONObject> list, StubServer.Request r) {
        JSONObject body = new JSONObject(true);
        body.put("result", pageList(list, r));
        return answer(body);
    }

    private static String list(List<JSONObject> list) {
        return answer(list);
    }

    private static String answer(Object body) {
        JSONObject a = new JSONObject(true);
        a.put("code", "1");
        a.put("success", true);
        a.put("systime", System.currentTimeMillis());
        a.put("data", body);
        return a.toJSONString();
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String signed(double v) {
        return (v > 0 ? "+" : "") + fmt(v);
    }
}
