package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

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

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.state.put("Market", this);
        server.on("/usMarket/changeTop", r -> page(sorted(stocks("US", null), usOrder(intParam(r, "orderType", 4))), r));
        server.on("/hkMarket/changeTop", r -> page(sorted(stocks("HK", null), hkOrder(intParam(r, "sortType", 2), intParam(r, "sortOrder", 1))), r));
        server.on("/hkMarket/ahList", r -> page(ahList(), r));
        server.on("/market/industry/rank", r -> list(industries("asc".equals(r.param("range")))));
        server.on("/market/blockTrading/list", r -> list(pageList(blockTrades(null, r.param("tradeDate")), r)));
        server.on("/market/blockTrading/detail", r -> list(pageList(blockTrades(r.param("code"), null), r)));
        server.on("/market/marginTrade/total", r -> list(marginTotals(dateOrLast(r.param("date")))));
        server.on("/market/marginTrade/trend", r -> marginTrend());
        server.on("/market/marginTrade/list", r -> list(pageList(marginItems(null, dateOrLast(r.param("date"))), r)));
        server.on("/market/marginTrade/detail", r -> list(pageList(marginItems(r.param("code"), null), r)));
        server.on("/usMarket/etf/category", r -> list(etfCategories()));
        server.on("/usMarket/etf/top", r -> list(etfTop()));
        server.on("/usMarket/etf/list", r -> page(etfMembers(r.param("categoryId")), r));
        server.on("/chart/kline", this::kline);
        server.on("/chart/kline/range", this::kline);
        server.on("/chart/kline/latest", this::kline);
        server.on("/chart/min", r -> minutes(r, false));
        server.on("/chart/min/limit", r -> minutes(r, true));
        server.on("/chart/tradeDetail", this::trades);
        server.on("/usstockdetail/stockQuote.html", r -> summary(r.param("unicode")));
        server.on("/usstockdetail/stockQuoteLandscape.html", r -> summary(r.param("unicode")));
        server.on("/fluctuation/getLastMsg", r -> remind(r.param("code")));
        server.on("/chart/industryTrend", this::industryTrend);
        server.on("/chart/netWorth", this::netWorth);
        server.on("/chart/stockListByType", r -> list(listByType(r.param("ps"))));
        // the detail page's watch button: whether the code is in the user's watchlist (shell's stand-in keeps it)
        server.on("group/relation/isAttention", r -> answer(((ShellHandlers) server.state.get("Shell")).watchlist(r).all().codes.contains(r.param("uniqueCode"))));
        // the fund summary's watch icon (chart.task.AttentionDetailTask): the same fact as status 1 with data.code and data.isAtt 1/0
        server.on("group/relation/attentionDetail", r -> attentionDetail(r.param("uniqueCode"), ((ShellHandlers) server.state.get("Shell")).watchlist(r).all().codes.contains(r.param("uniqueCode"))));
        // the market tab's template groups: its indices and its rank cards
        server.on("/market/index/list", r -> list(indices(r.param("exchange"))));
        server.on("/market/rank/list", r -> page(rankItems(r.param("market"), "asc".equals(r.param("order"))), r));
        registerLists(server);
        registerFundDetail(server);
        registerDetail(server);
    }

    /** Each index of data/market-indices.json (of one exchange, "SH", when given): its base times its market's mean close against the first close; change and rate (a fraction) from the day before. */
    private List<JSONObject> indices(String exchange) {
        List<JSONObject> out = new ArrayList<>();
        int last = days.size() - 1;
        for (Object o : JSON.parseArray(StubServer.data("market-indices.json"))) {
            JSONObject index = (JSONObject) o;
            if (exchange != null && !index.getString("code").startsWith(exchange)) continue;
            double now = 0, before = 0;
            int n = 0;
            for (Object so : data.getJSONArray("stocks")) {
                JSONArray candles = ((JSONObject) so).getJSONArray("candles");
                if (!index.getString("market").equals(((JSONObject) so).getString("market"))) continue;
                now += candles.getJSONArray(last).getDoubleValue(3) / candles.getJSONArray(0).getDoubleValue(3);
                before += candles.getJSONArray(last - 1).getDoubleValue(3) / candles.getJSONArray(0).getDoubleValue(3);
                n++;
            }
            double base = index.getDoubleValue("base"), cur = base * now / n, pre = base * before / n;
            JSONObject q = new JSONObject(true);
            q.put("name", index.getString("name"));
            q.put("uniqueCode", uniqueCode(index.getString("market"), index.getString("code")));
            q.put("secType", index.getString("secType"));
            q.put("current", fmt(cur));
            q.put("change", fmt(cur - pre));
            q.put("changeRange", String.format(Locale.US, "%.4f", (cur - pre) / pre));
            out.add(q);
        }
        return out;
    }

    /** A market's stocks by change rate (gainers first, or losers first when ascending), as the rank cards read them. */
    private List<JSONObject> rankItems(String market, boolean ascending) {
        List<JSONObject> out = sorted(stocks(market, null), hkOrder(2, ascending ? 1 : 0));
        for (JSONObject q : out) {
            q.put("price", q.getString("current"));
            q.put("exchCode", q.getString("code"));
            q.put("sortedData", num(q, "changeRange") * 100);
        }
        return out;
    }

    /** The landscape chart's stock picker: 100002/100003 A-share gainers/losers, 100004 by volume, else all A-shares; as watchlist rows. */
    private List<JSONObject> listByType(String type) {
        List<JSONObject> out = stocks("CN", null);
        if ("100002".equals(type) || "100003".equals(type)) out = sorted(out, hkOrder(2, "100003".equals(type) ? 1 : 0));
        else if ("100004".equals(type)) out = sorted(out, Comparator.comparingDouble((JSONObject q) -> num(q, "volume")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : out) {
            JSONObject row = new JSONObject(true);
            row.put("uco", q.getString("uniqueCode"));
            row.put("vco", q.getString("code"));
            row.put("na", q.getString("name"));
            row.put("ae", q.getString("market"));
            row.put("ast", "0");
            row.put("cp", q.getString("current"));
            row.put("ch", q.getString("change"));
            row.put("cr", q.getString("changeRange"));
            rows.add(row);
        }
        return rows;
    }

    // ---- trend lines: an industry's index and a fund's unit net value, one point a day ----

    /** The industry index: the members' mean close against their first close, times 1000; the page before lastDate, oldest first. */
    private String industryTrend(StubServer.Request r) {
        String code = r.param("code") == null ? "" : r.param("code");
        String industry = code.substring(code.lastIndexOf('-') + 1);
        List<JSONObject> members = new ArrayList<>();
        for (Object o : data.getJSONArray("stocks")) {
            if (industry.equals(((JSONObject) o).getString("industry"))) members.add((JSONObject) o);
        }
        if (members.isEmpty()) return error("no such industry: " + code);
        long before = dateParam(r.param("lastDate"), Long.MAX_VALUE);
        List<JSONObject> out = new ArrayList<>();
        double prev = 1000;
        for (int i = 0; i < days.size(); i++) {
            double sum = 0;
            for (JSONObject m : members) {
                JSONArray candles = m.getJSONArray("candles");
                sum += candles.getJSONArray(i).getDoubleValue(3) / candles.getJSONArray(0).getDoubleValue(0);
            }
            double cv = 1000 * sum / members.size();
            JSONObject p = new JSONObject(true);
            p.put("trdt", days.get(i).replace("-", ""));
            p.put("cv", fmt(cv));
            p.put("change", fmt(cv - prev));
            p.put("changeRange", fmt((cv - prev) / prev * 100) + "%");
            prev = cv;
            if (dayMillis(days.get(i)) < before) out.add(p);
        }
        return answer(out.subList(Math.max(0, out.size() - 60), out.size()));
    }

    /** A listed fund's (code "SZ161725") unit net value of each day (data/market-funds.json); the page before lastDate, oldest first. */
    private String netWorth(StubServer.Request r) {
        JSONObject s = listedFund(r.param("code"));
        if (s == null) return error("no such fund: " + r.param("code"));
        long before = longParam(r, "lastDate", Long.MAX_VALUE);
        JSONArray nets = s.getJSONArray("nets");
        double prev = nets.getDoubleValue(0);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            double net = nets.getDoubleValue(i);
            JSONObject p = new JSONObject(true);
            p.put("date", dayMillis(days.get(i)));
            p.put("code", r.param("code"));
            p.put("unitNet", String.format(Locale.US, "%.4f", net));
            p.put("cumuNet", String.format(Locale.US, "%.4f", net));
            p.put("change", String.format(Locale.US, "%.4f", net - prev));
            p.put("changeRate", fmt((net - prev) / prev * 100));
            prev = net;
            if (p.getLongValue("date") < before) out.add(p);
        }
        return answer(out.subList(Math.max(0, out.size() - 60), out.size()));
    }

    // ---- a stock's quote summary and its remind line ----

    /** The quote of the last day: prices, change, range, volume and turnover, and five buy/sell levels around the close. */
    private String summary(String code) {
        JSONObject s = stock(code);
        if (s == null) return error("no such stock: " + code);
        int last = days.size() - 1;
        JSONObject q = quote(s, last);
        JSONArray c = s.getJSONArray("candles").getJSONArray(last);
        double close = c.getDoubleValue(3), pre = close - num(q, "change");
        JSONObject d = new JSONObject(true);
        d.put("code", s.getString("code"));
        d.put("stockCode", s.getString("code"));
        d.put("name", s.getString("name"));
        d.put("market", s.getString("market"));
        d.put("current", q.getString("current"));
        d.put("change", q.getString("change"));
        d.put("changeRange", q.getString("changeRangeStr")); // shown as it comes: "+0.35%"
        // a US title's exchange (data/market-detail.json), else the code
        d.put("exchCode", detail.getJSONObject("exchanges").getOrDefault(s.getString("code"), s.getString("code")));
        d.put("preClose", fmt(pre));
        d.put("Open", fmt(c.getDoubleValue(0)));
        d.put("high", fmt(c.getDoubleValue(1)));
        d.put("low", fmt(c.getDoubleValue(2)));
        d.put("amplitude", String.format(Locale.US, "%.2f", (c.getDoubleValue(1) - c.getDoubleValue(2)) / pre * 100)); // shown with a "%"
        // an A-share's volume in lots (手, as its pages label it), else in shares; the HK and US pages read shareTrade
        d.put("tempVolume", String.valueOf("CN".equals(s.getString("market")) ? c.getLongValue(4) / 100 : c.getLongValue(4)));
        d.put("shareTrade", String.valueOf(c.getLongValue(4)));
        // the highest and lowest of the data's days (all within 52 weeks), the mean volume of the last 25
        double hi = 0, lo = Double.MAX_VALUE, vol = 0;
        JSONArray candles = s.getJSONArray("candles");
        for (int i = 0; i <= last; i++) {
            hi = Math.max(hi, candles.getJSONArray(i).getDoubleValue(1));
            lo = Math.min(lo, candles.getJSONArray(i).getDoubleValue(2));
            if (i > last - 25) vol += candles.getJSONArray(i).getDoubleValue(4);
        }
        d.put("highWeek52", fmt(hi));
        d.put("lowWeek52", fmt(lo));
        d.put("maVol25", String.format(Locale.US, "%.0f", vol / Math.min(25, last + 1)));
        double before5 = 0; // 量比: the day's volume over the mean volume of the five days before
        for (int i = Math.max(0, last - 5); i < last; i++) before5 += candles.getJSONArray(i).getDoubleValue(4);
        if (before5 > 0) d.put("volomeRatio", String.format(Locale.US, "%.2f", c.getDoubleValue(4) / (before5 / Math.min(5, last))));
        if (!data.getJSONArray("stocks").contains(s)) { // an index: its market's stocks up, down and flat on the day (a board's: its members')
            int[] n = new int[3];
            for (Object o : data.getJSONArray("stocks")) {
                if (!s.getString("market").equals(((JSONObject) o).getString("market"))) continue;
                if (s.getString("industry") != null && !s.getString("industry").equals(((JSONObject) o).getString("industry"))) continue;
                double change = num(quote((JSONObject) o, last), "change");
                n[change > 0 ? 0 : change < 0 ? 1 : 2]++;
            }
            d.put("increaseNum", String.valueOf(n[0]));
            d.put("decreaseNum", String.valueOf(n[1]));
            d.put("equalNum", String.valueOf(n[2]));
        }
        // the day's volume over data/market-float-shares.json's float shares, in percent; the report's shares at the close
        JSONObject floats = JSON.parseObject(StubServer.data("market-float-shares.json"));
        if (floats.containsKey(s.getString("code"))) {
            d.put("turnoverRate", fmt(c.getLongValue(4) / floats.getDoubleValue(s.getString("code")) * 100));
            d.put("currencyCapital", fmt(floats.getDoubleValue(s.getString("code")) * close));
        }
        JSONObject f = detail.getJSONObject("finance").getJSONObject(s.getString("code"));
        if (f != null) {
            d.put("totalShare", fmt(f.getDoubleValue("shares")));
            d.put("marketCaptilization", String.format(Locale.US, "%.2f亿", f.getDoubleValue("shares") * close / 1e8));
        }
        JSONObject etf = detail.getJSONObject("etfFunds").getJSONObject(s.getString("code"));
        if (etf != null) { // an ETF: its units at the close, the close as its net value a unit
            d.put("totalAssets", String.format(Locale.US, "%.2f亿", etf.getDoubleValue("units") * close / 1e8));
            d.put("marketCaptilization", d.getString("totalAssets"));
            d.put("netValue", fmt(close));
        }
        d.put("turnover", fmt(c.getLongValue(4) * (c.getDoubleValue(1) + c.getDoubleValue(2)) / 2));
        d.put("avgPrice", fmt((c.getDoubleValue(1) + c.getDoubleValue(2) + close) / 3));
        d.put("state", "1");
        double tick = close >= 100 ? 0.1 : 0.01;
        for (int i = 1; i <= 5; i++) {
            d.put("buyPrice" + i, fmt(close - tick * i));
            d.put("sellPrice" + i, fmt(close + tick * i));
            d.put("buyVolume" + i, String.valueOf(100 * (6 - i)));
            d.put("sellVolume" + i, String.valueOf(100 * i));
        }
        return answer(d);
    }

    /** The remind line: the day's change and price, each "$" coloured by the sign of the change. */
    private String remind(String code) {
        JSONObject s = stock(code);
        if (s == null) return error("no such stock: " + code);
        JSONObject q = quote(s, days.size() - 1);
        JSONObject d = new JSONObject(true);
        d.put("time", String.valueOf(dayMillis(days.get(days.size() - 1)) + 15 * 3600000L));
        d.put("content", s.getString("name") + "今日涨跌幅 $，收于 $");
        JSONArray values = new JSONArray();
        values.add(q.getString("changeRangeStr"));
        values.add(q.getString("current"));
        d.put("values", values);
        JSONArray colors = new JSONArray();
        String color = num(q, "change") >= 0 ? "1" : "0";
        colors.add(color);
        colors.add(color);
        d.put("colors", colors);
        return answer(d);
    }

    // ---- K-lines: day, week, month or minute bars with their averages and indicators ----

    /** K type: 0/1/2 day/week/month (+3 or +6 for adjusted A-share series, served unadjusted) as 2/3/4; 9/12/15 (+1 or +2 adjusted) as 5, 15 or 30 minutes. */
    static int period(int type) {
        if (type >= 9 && type < 18) return new int[]{5, 15, 30}[(type - 9) / 3];
        return type >= 0 && type < 9 ? 2 + type % 3 : 2;
    }

    private String kline(StubServer.Request r) {
        JSONObject s = stock(r.param("code"));
        if (s == null) return error("no such stock: " + r.param("code"));
        List<JSONObject> bars = bars(s, period(intParam(r, "type", 0)));
        List<JSONObject> out = new ArrayList<>();
        long before = longParam(r, "lastDate", Long.MAX_VALUE), after = longParam(r, "startTime", Long.MIN_VALUE);
        long from = dateParam(r.param("startDate"), Long.MIN_VALUE), to = dateParam(r.param("endDate"), Long.MAX_VALUE);
        for (JSONObject b : bars) {
            long td = b.getLongValue("td");
            if (td < before && td > after && td >= from && td <= to) out.add(b);
        }
        if (r.path.endsWith("/latest")) out = out.isEmpty() ? out : out.subList(out.size() - 1, out.size());
        else if (r.param("startDate") == null) out = out.subList(Math.max(0, out.size() - 60), out.size());
        return answer(out);
    }

    /** The stock's bars for the period, oldest first, each with MA5/10/20, KDJ(9,3,3), RSI 6/12/24, OBV, BOLL(20,2), MACD(12,26,9) and WR(10,6). */
    private List<JSONObject> bars(JSONObject s, int period) {
        JSONArray candles = s.getJSONArray("candles");
        List<double[]> raw = new ArrayList<>(); // open high low close volume dayIndex td
        String key = null;
        for (int i = 0; i < candles.size(); i++) {
            JSONArray c = candles.getJSONArray(i);
            String day = days.get(i);
            List<double[]> parts = new ArrayList<>(); // open high low close volume td: the day's candle, or its minute points
            if (period < 5) parts.add(new double[]{c.getDoubleValue(0), c.getDoubleValue(1), c.getDoubleValue(2), c.getDoubleValue(3), c.getDoubleValue(4), dayMillis(day)});
            else for (double[] m : dayMinutes(s, i)) parts.add(new double[]{m[1], m[1], m[1], m[1], m[2], m[0]});
            for (int j = 0; j < parts.size(); j++) {
                double[] p = parts.get(j);
                // a week bar spans a calendar week (its Monday), a month bar a calendar month, a minute bar
                // the period's minutes up to its time (the first also takes the opening minute)
                String k = period > 4 ? day + "/" + Math.max(0, j - 1) / period : period == 2 ? day
                        : period == 3 ? java.time.LocalDate.parse(day).with(java.time.DayOfWeek.MONDAY).toString() : day.substring(0, 7);
                if (!k.equals(key)) {
                    raw.add(new double[]{p[0], p[1], p[2], p[3], p[4], i, p[5]});
                    key = k;
                } else {
                    double[] b = raw.get(raw.size() - 1);
                    b[1] = Math.max(b[1], p[1]);
                    b[2] = Math.min(b[2], p[2]);
                    b[3] = p[3];
                    b[4] += p[4];
                    b[5] = i;
                    b[6] = p[5];
                }
            }
        }
        List<JSONObject> out = new ArrayList<>();
        double k = 50, d = 50, obv = 0, ema12 = 0, ema26 = 0, dea = 0;
        for (int i = 0; i < raw.size(); i++) {
            double[] b = raw.get(i);
            double pc = i > 0 ? raw.get(i - 1)[3] : b[0];
            JSONObject row = new JSONObject(true);
            String day = days.get((int) b[5]);
            row.put("day", day);
            row.put("td", (long) b[6]);
            row.put("op", fmt(b[0]));
            row.put("h", fmt(b[1]));
            row.put("l", fmt(b[2]));
            row.put("cl", fmt(b[3]));
            row.put("pc", pc);
            row.put("ch", fmt(b[3] - pc));
            row.put("chr", String.format(Locale.US, "%.2f", (b[3] - pc) / pc * 100)); // in percent
            row.put("st", (long) b[4]); // in shares; an A-share's pages show it in lots (手)
            row.put("m5", fmt(mean(raw, i, 5)));
            row.put("m10", fmt(mean(raw, i, 10)));
            row.put("m20", fmt(mean(raw, i, 20)));
            double hi = -Double.MAX_VALUE, lo = Double.MAX_VALUE;
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                hi = Math.max(hi, raw.get(j)[1]);
                lo = Math.min(lo, raw.get(j)[2]);
            }
            double rsv = hi == lo ? 50 : (b[3] - lo) / (hi - lo) * 100;
            k = k * 2 / 3 + rsv / 3;
            d = d * 2 / 3 + k / 3;
            row.put("kk", fmt(k));
            row.put("kd", fmt(d));
            row.put("kj", fmt(3 * k - 2 * d));
            row.put("r6", fmt(rsi(raw, i, 6)));
            row.put("r12", fmt(rsi(raw, i, 12)));
            row.put("r24", fmt(rsi(raw, i, 24)));
            obv += b[3] > pc ? b[4] : b[3] < pc ? -b[4] : 0;
            row.put("obv", fmt(obv));
            double mid = mean(raw, i, 20), var = 0;
            int n = Math.min(20, i + 1);
            for (int j = i - n + 1; j <= i; j++) var += (raw.get(j)[3] - mid) * (raw.get(j)[3] - mid);
            double sd = Math.sqrt(var / n);
            row.put("bm", fmt(mid));
            row.put("bu", fmt(mid + 2 * sd));
            row.put("bl", fmt(mid - 2 * sd));
            ema12 = i == 0 ? b[3] : ema12 * 11 / 13 + b[3] * 2 / 13;
            ema26 = i == 0 ? b[3] : ema26 * 25 / 27 + b[3] * 2 / 27;
            dea = dea * 8 / 10 + (ema12 - ema26) * 2 / 10;
            row.put("maf", fmt(ema12 - ema26)); // DIF
            row.put("mad", fmt(dea));
            row.put("ma", fmt(2 * (ema12 - ema26 - dea))); // the MACD bar
            row.put("w10", fmt(wr(raw, i, 10)));
            row.put("w6", fmt(wr(raw, i, 6)));
            out.add(row);
        }
        return out;
    }

    /** Mean close of the n bars up to i (fewer at the start). */
    static double mean(List<double[]> bars, int i, int n) {
        double sum = 0;
        int from = Math.max(0, i - n + 1);
        for (int j = from; j <= i; j++) sum += bars.get(j)[3];
        return sum / (i - from + 1);
    }

    /** RSI over the n closes up to i: 100 * gains / (gains + losses). */
    static double rsi(List<double[]> bars, int i, int n) {
        double up = 0, down = 0;
        for (int j = Math.max(1, i - n + 1); j <= i; j++) {
            double diff = bars.get(j)[3] - bars.get(j - 1)[3];
            if (diff > 0) up += diff; else down -= diff;
        }
        return up + down == 0 ? 50 : 100 * up / (up + down);
    }

    /** Williams %R over the n bars up to i: 100 * (highest high - close) / (highest high - lowest low). */
    static double wr(List<double[]> bars, int i, int n) {
        double hi = -Double.MAX_VALUE, lo = Double.MAX_VALUE;
        for (int j = Math.max(0, i - n + 1); j <= i; j++) {
            hi = Math.max(hi, bars.get(j)[1]);
            lo = Math.min(lo, bars.get(j)[2]);
        }
        return hi == lo ? 50 : 100 * (hi - bars.get(i)[3]) / (hi - lo);
    }

    // ---- minutes: the last day (or five) drawn from each day's candle ----

    private String minutes(StubServer.Request r, boolean limitOnly) {
        JSONObject s = stock(r.param("code"));
        if (s == null) return error("no such stock: " + r.param("code"));
        int dayCount = intParam(r, "chartType", 0) == 1 ? 5 : 1;
        JSONArray candles = s.getJSONArray("candles");
        int last = candles.size() - 1;
        List<JSONObject> vos = new ArrayList<>();
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int dIndex = last - dayCount + 1; dIndex <= last; dIndex++) {
            JSONArray c = candles.getJSONArray(dIndex);
            double amount = 0, volume = 0;
            max = Math.max(max, c.getDoubleValue(1));
            min = Math.min(min, c.getDoubleValue(2));
            for (double[] m : dayMinutes(s, dIndex)) {
                volume += m[2];
                amount += m[2] * m[1];
                JSONObject p = new JSONObject(true);
                p.put("td", (long) m[0]);
                p.put("cur", Math.round(m[1] * 100) / 100.0);
                p.put("av", Math.round(amount / volume * 100) / 100.0);
                p.put("st", (long) m[2]);
                vos.add(p);
            }
        }
        JSONObject body = new JSONObject(true);
        if (!limitOnly) body.put("vos", vos);
        body.put("pc", candles.getJSONArray(last - dayCount).getDoubleValue(3));
        JSONObject limit = new JSONObject(true);
        limit.put("max", max);
        limit.put("min", min);
        body.put("limit", limit);
        return answer(body);
    }

    /** A day's minute points (td, price, volume) drawn from its candle: 241 an A-share's, 331 an HK stock's (two sessions), 391 a US stock's. */
    private List<double[]> dayMinutes(JSONObject s, int dIndex) {
        JSONArray c = s.getJSONArray("candles").getJSONArray(dIndex);
        int points = "HK".equals(s.getString("market")) ? 331 : "US".equals(s.getString("market")) ? 391 : 241;
        double perMinute = c.getDoubleValue(4) / points;
        long dayStart = dayMillis(days.get(dIndex)) + (9 * 60 + 30) * 60000L;
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            int minute = "CN".equals(s.getString("market")) && i > 120 ? i + 90 : "HK".equals(s.getString("market")) && i > 150 ? i + 60 : i;
            double cur = minutePrice(i / (double) (points - 1), c.getDoubleValue(0), c.getDoubleValue(1), c.getDoubleValue(2), c.getDoubleValue(3));
            out.add(new double[]{dayStart + minute * 60000L, cur, Math.round(perMinute * (i < 30 || i > points - 30 ? 1.5 : 0.8))});
        }
        return out;
    }

    /** The last day's trades, one a minute from its minute points, newest first: pageSize of them before lastTradeTime. */
    private String trades(StubServer.Request r) {
        JSONObject min = JSON.parseObject(minutes(r, false)).getJSONObject("data");
        if (min == null) return error("no such stock: " + r.param("code"));
        JSONArray vos = min.getJSONArray("vos");
        long before = longParam(r, "lastTradeTime", Long.MAX_VALUE);
        int size = intParam(r, "pageSize", 16);
        List<JSONObject> out = new ArrayList<>();
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm", Locale.US);
        hm.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        for (int i = vos.size() - 1; i >= 0 && out.size() < size; i--) {
            JSONObject p = vos.getJSONObject(i);
            if (p.getLongValue("td") >= before) continue;
            double prev = i > 0 ? vos.getJSONObject(i - 1).getDoubleValue("cur") : min.getDoubleValue("pc");
            JSONObject t = new JSONObject(true);
            t.put("tradeTime", p.getLongValue("td"));
            t.put("tardeTimeShow", hm.format(new java.util.Date(p.getLongValue("td"))));
            t.put("current", fmt(p.getDoubleValue("cur")));
            t.put("currentShareTrade", String.valueOf(p.getLongValue("st") / 100));
            boolean buy = p.getDoubleValue("cur") >= prev;
            t.put("buySellFlag", buy ? "B" : "S");
            t.put("buySell", buy ? "1" : "0");
            out.add(t);
        }
        return answer(out);
    }

    /** The price at a share t of the day: open, then the low and the high (the high first on a falling day), then the close. */
    static double minutePrice(double t, double open, double high, double low, double close) {
        double first = close >= open ? low : high, second = close >= open ? high : low;
        if (t < 0.25) return open + (first - open) * t / 0.25;
        if (t < 0.75) return first + (second - first) * (t - 0.25) / 0.5;
        return second + (close - second) * (t - 0.75) / 0.25;
    }

    private static long dayMillis(String day) {
        return java.time.LocalDate.parse(day).atStartOfDay(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    private static long longParam(StubServer.Request r, String name, long fallback) {
        try {
            return Long.parseLong(r.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A date given as yyyy-MM-dd, yyyyMMdd or milliseconds. */
    private static long dateParam(String value, long fallback) {
        if (value == null || value.isEmpty()) return fallback;
        try {
            if (value.length() == 8 && !value.contains("-")) {
                value = value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6);
            }
            return value.contains("-") ? dayMillis(value) : Long.parseLong(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String error(String msg) {
        JSONObject a = new JSONObject(true);
        a.put("code", "0");
        a.put("msg", msg);
        return a.toJSONString();
    }

    // ---- stocks and their quotes (the last candle against the one before) ----

    List<JSONObject> stocks(String market, String industry) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("stocks")) {
            JSONObject s = (JSONObject) o;
            if (market != null && !market.equals(s.getString("market"))) continue;
            if (industry != null && !industry.equals(s.getString("industry"))) continue;
            JSONObject q = quote(s, days.size() - 1);
            String exchange = detail.getJSONObject("exchanges").getString(s.getString("code"));
            if (exchange != null) q.put("exchCode", exchange); // a US row shows it under the name
            out.add(q);
        }
        return out;
    }

    /** The last day's quote of a stock by any code form the app sends, as its stock page shows it (null for an unknown code). */
    JSONObject quote(String code) {
        JSONObject s = stock(code);
        return s == null ? null : quote(s, days.size() - 1);
    }

    /** A stock by each code form the app sends: "SH600519", "CN-SH600519", "HK-HK00700", "US-AAPL", "SH-600000", "CN-SH-600000", a board's "CN-BK-白酒". */
    JSONObject stock(String code) {
        if (code == null) return null;
        String whole = code, unique = code.matches("(CN|HK|US)-.+") ? code.substring(3) : code, plain = unique.replace("-", "");
        code = unique;
        for (Object o : data.getJSONArray("stocks")) {
            String c = ((JSONObject) o).getString("code");
            if (c.equals(plain) || c.equals(whole.replace("-", ""))) return (JSONObject) o;
        }
        if (code.startsWith("BK-")) return board(code.substring(3));
        JSONObject index = index(plain);
        if (index != null) return index;
        Map<String, ShellHandlers.Stock> shells = (Map<String, ShellHandlers.Stock>) server.state.get("shell.stocks");
        ShellHandlers.Stock shell = shells.containsKey(unique) ? shells.get(unique) : shells.get(whole);
        if (shell == null) return null;
        // a stock of the shell stand-in's list (data/shell-stocks.json, "SH-600000"): its market's mean days, the day before the last closing at its preClose
        JSONObject s = index(shell.code, shell.name, shell.market, 1);
        return index(shell.code, shell.name, shell.market, shell.pre().doubleValue() / s.getJSONArray("candles").getJSONArray(days.size() - 2).getDoubleValue(3));
    }

    /** An index of data/market-indices.json (code "SH-000001" or "CN-SH000001") as a stock: each day its base times its market's mean candle against the first close. */
    private JSONObject index(String plainCode) {
        for (Object o : JSON.parseArray(StubServer.data("market-indices.json"))) {
            JSONObject index = (JSONObject) o;
            if (plainCode.endsWith(index.getString("code"))) return index(index.getString("code"), index.getString("name"), index.getString("market"), index.getDoubleValue("base"));
        }
        return null;
    }

    /** An industry board of data/market.json as a stock: its members' mean candle against the first close, times 1000 (null when no stock is of it). */
    private JSONObject board(String industry) {
        for (Object o : data.getJSONArray("stocks")) {
            if (industry.equals(((JSONObject) o).getString("industry"))) return index("BK-" + industry, industry, "CN", 1000, industry);
        }
        return null;
    }

    /** A stock made of its market's mean candle against the first close, times base. */
    private JSONObject index(String code, String name, String market, double base) {
        return index(code, name, market, base, null);
    }

    /** The same of the market's stocks of an industry (all of them when industry is null). */
    private JSONObject index(String code, String name, String market, double base, String industry) {
        JSONArray candles = new JSONArray();
        for (int d = 0; d < days.size(); d++) {
            double[] sum = new double[5];
            int n = 0;
            for (Object so : data.getJSONArray("stocks")) {
                if (!market.equals(((JSONObject) so).getString("market"))) continue;
                if (industry != null && !industry.equals(((JSONObject) so).getString("industry"))) continue;
                JSONArray c = ((JSONObject) so).getJSONArray("candles");
                for (int k = 0; k < 4; k++) sum[k] += c.getJSONArray(d).getDoubleValue(k) / c.getJSONArray(0).getDoubleValue(3);
                sum[4] += c.getJSONArray(d).getDoubleValue(4);
                n++;
            }
            JSONArray row = new JSONArray();
            for (int k = 0; k < 4; k++) row.add(base * sum[k] / n);
            row.add(sum[4]);
            candles.add(row);
        }
        JSONObject s = new JSONObject(true);
        s.put("code", code);
        s.put("name", name);
        s.put("market", market);
        s.put("industry", industry);
        s.put("candles", candles);
        return s;
    }

    /** A security's one code in the answers, the form search, the stock page and the watchlist use: "SH-600036", "HK-00700", "US-AAPL", a board's "CN-BK-白酒". */
    static String uniqueCode(String market, String code) {
        return code.matches("(SH|SZ|HK)\\d+") ? code.substring(0, 2) + "-" + code.substring(2) : market + "-" + code;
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
        q.put("uniqueCode", uniqueCode(s.getString("market"), s.getString("code")));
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

    /** A-share industries with their board's change rate (as its stock page quotes it) and their best member. */
    private List<JSONObject> industries(boolean ascending) {
        Map<String, List<JSONObject>> byIndustry = new LinkedHashMap<>();
        for (JSONObject q : stocks("CN", null)) {
            String industry = stock(q.getString("code")).getString("industry");
            byIndustry.computeIfAbsent(industry, k -> new ArrayList<>()).add(q);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byIndustry.entrySet()) {
            JSONObject top = null;
            for (JSONObject q : e.getValue()) {
                if (top == null || num(q, "changeRange") > num(top, "changeRange")) top = q;
            }
            JSONObject row = new JSONObject(true);
            row.put("code", "BK-" + e.getKey());
            row.put("name", e.getKey());
            row.put("uniqueCode", "CN-BK-" + e.getKey());
            row.put("changeRange", quote("BK-" + e.getKey()).getString("changeRange"));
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
            if (code != null && !plainCode(code).equals(t.getString("code"))) continue;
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
            row.put("sTrade", fmt(close));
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
            if (code != null && !plainCode(code).equals(m.getString("code"))) continue;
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
            // shown as they come: amounts in 亿, the shares lent in 万
            row.put("buyR1", yi(e.getValue()[0]));
            row.put("balanceR1", yi(e.getValue()[1]));
            row.put("balanceR1R2", yi(e.getValue()[2]));
            row.put("remainR2", String.format(Locale.US, "%.2f万", e.getValue()[3] / 1e4));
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
                child.put("key", ((JSONObject) k).getString("id"));
                child.put("parentId", c.getString("id"));
                children.add(child);
            }
            first.put("children", children);
            out.add(first);
        }
        return out;
    }

    /** The banner: a second-level category each, under its key (the code a tapped banner looks its category up by), with its first ETF's change. */
    private List<JSONObject> etfTop() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("etfCategories")) {
            for (Object k : ((JSONObject) o).getJSONArray("children")) {
                JSONObject child = (JSONObject) k;
                JSONObject q = quote(stock(child.getJSONArray("codes").getString(0)), days.size() - 1);
                JSONObject row = new JSONObject(true);
                row.put("name", child.getString("name"));
                row.put("code", child.getString("id"));
                row.put("discription", q.getString("name") + " " + q.getString("changeRangeStr"));
                out.add(row);
            }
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

    private static String attentionDetail(String code, boolean attended) {
        JSONObject d = new JSONObject(true);
        d.put("code", code);
        d.put("isAtt", attended ? 1 : 0);
        JSONObject a = JSON.parseObject(answer(d));
        a.put("status", 1);
        return a.toJSONString();
    }

    private static String answer(Object body) {
        JSONObject a = new JSONObject(true);
        a.put("code", "1");
        a.put("success", true);
        a.put("systime", System.currentTimeMillis());
        a.put("data", body);
        // an object met twice (the same list in several places) is written out again, not as a "$ref" the app can't read
        return JSON.toJSONString(a, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String signed(double v) {
        return (v > 0 ? "+" : "") + fmt(v);
    }

    /**
     * The A-share single-stock rank list, one page: orderNo 6 ranks by turnover rate (the day's volume
     * over the float shares of data/market-float-shares.json), else by change rate; sortNo 1 ascending.
     */
    private String orderByPage(StubServer.Request r) {
        JSONObject shares = JSON.parseObject(StubServer.data("market-float-shares.json"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : stocks("CN", null)) {
            JSONObject row = new JSONObject(true);
            row.put("code", q.getString("code"));
            row.put("name", q.getString("name"));
            row.put("market", "CN");
            row.put("current", q.getString("current"));
            row.put("change1", num(q, "change"));
            row.put("change1Range", Math.round(num(q, "changeRange") * 10000) / 100.0);
            double rate = shares.containsKey(q.getString("code")) ? num(q, "volume") / shares.getDoubleValue(q.getString("code")) * 100 : 0;
            row.put("handRate", String.format(Locale.US, "%.2f%%", rate));
            row.put("sortValue", "6".equals(r.param("orderNo")) ? rate : num(q, "changeRange"));
            rows.add(row);
        }
        Comparator<JSONObject> c = Comparator.comparingDouble(q -> num(q, "sortValue"));
        rows.sort("1".equals(r.param("sortNo")) ? c : c.reversed());
        JSONObject page = new JSONObject(true);
        page.put("pageNum", String.valueOf(Math.max(1, intParam(r, "pageNum", 1))));
        page.put("totalCount", String.valueOf(rows.size()));
        page.put("datas", pageList(rows, r));
        JSONObject body = new JSONObject(true);
        body.put("orderNo", r.param("orderNo"));
        body.put("sortNo", r.param("sortNo"));
        body.put("page", page);
        return answer(body);
    }

    // ==== "lists": the market list screens the route tables open (fund ranking, ...) ====

    private final JSONObject funds = JSON.parseObject(StubServer.data("market-funds.json"));

    private void registerLists(StubServer server) {
        server.on("/market/stock/orderByPage", this::orderByPage);
        server.on("/fund_ranking/getFundRankingConfig", r -> answer(fundRankingConfig()));
        server.on("/fund_ranking/getFundList", r -> list(fundRanks(r.param("fundType"), intParam(r, "timeType", 20))));
        server.on("/fund_market/getFundTypeConfig", r -> answer(fundMarketConfig()));
        server.on("/fund_market/getFundTypeList", this::fundMarketList);
        server.on("/expert/indices/package/running", r -> answer(expertIndexPackage()));
        server.on("/expert/indices/trend", r -> list(expertIndexTrend(intParam(r, "type", 0))));
        server.on("/usstockdetail/stockListByM_V2", r -> componentStocks(r.param("uniqueCode"), intParam(r, "sortWord", 4)));
        server.on("/usstockdetail/baseInfo", r -> usBaseInfo(r.param("unicode")));
        server.on("/usstockdetail/sameIndustry", r -> usSameType(r.param("unicode"), false));
        server.on("/usstockdetail/etfSameCategory", r -> usSameType(r.param("unicode"), true));
        server.on("/usstockdetail/indexIntro", r -> indexIntro(r.param("unicode")));
        server.on("/fund/profile", r -> fundProfile(r.param("unicode")));
        server.on("/market/industry/stocks", r -> industryStocks(r.param("code"), r.param("orderBy")));
        server.on("/usMarket/etf/filter", r -> answer(etfFilterOptions()));
        server.on("/usMarket/etf/filterList", this::etfFilterList);
        server.on("/market/hsgt/stock/list", r -> list(connectStocks(r.param("marketType"))));
        server.on("/market/hsgt/head", r -> answer(connectHead(r.param("marketType"))));
        server.on("/market/hsgt/historyFunds", r -> page(connectDays(r.param("marketType")), r));
        server.on("/market/hsgt/stock/tradeData", r -> page(connectStockDays(r.param("uniqueCode")), r));
    }

    // ---- stock connect (沪深港通): sse_north/szse_north trade the SH/SZ A-shares, the two south channels the HK stocks ----

    private List<JSONObject> connectMembers(String marketType) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("stocks")) {
            JSONObject s = (JSONObject) o;
            String code = s.getString("code");
            boolean in = marketType == null ? false : marketType.endsWith("south") ? code.startsWith("HK")
                    : code.startsWith("sse_north".equals(marketType) ? "SH" : "SZ");
            if (in) out.add(s);
        }
        return out;
    }

    /** A stock's buy and sell turnover of day d in 亿: the turnover split by where the close lies in the day's range. */
    private static double[] connectTrades(JSONObject s, int d) {
        JSONArray c = s.getJSONArray("candles").getJSONArray(d);
        double high = c.getDoubleValue(1), low = c.getDoubleValue(2), close = c.getDoubleValue(3);
        double turnover = close * c.getDoubleValue(4) / 1e8;
        double buyShare = high > low ? (close - low) / (high - low) : 0.5;
        return new double[]{turnover * buyShare, turnover * (1 - buyShare), turnover};
    }

    /** The channel's stocks on the last day, most traded first. */
    private List<JSONObject> connectStocks(String marketType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : connectMembers(marketType)) {
            double[] t = connectTrades(s, days.size() - 1);
            JSONObject row = new JSONObject(true);
            row.put("name", s.getString("name"));
            row.put("code", s.getString("code"));
            row.put("uniqueCode", uniqueCode(s.getString("market"), s.getString("code")));
            row.put("buyTrades", fmt(t[0]));
            row.put("sellTrades", fmt(t[1]));
            row.put("turnOver", fmt(t[2]));
            row.put("sortValue", t[2]);
            out.add(row);
        }
        out.sort((x, y) -> Double.compare(num(y, "sortValue"), num(x, "sortValue")));
        return out;
    }

    /** The channel's net flow (buys less sells of its stocks) and the quota left (north 520亿, south 420亿) each day, newest first. */
    private List<JSONObject> connectDays(String marketType) {
        double quota = marketType != null && marketType.endsWith("south") ? 420 : 520;
        List<JSONObject> out = new ArrayList<>();
        for (int d = days.size() - 1; d >= 0; d--) {
            double fund = 0;
            for (JSONObject s : connectMembers(marketType)) {
                double[] t = connectTrades(s, d);
                fund += t[0] - t[1];
            }
            JSONObject day = new JSONObject(true);
            day.put("date", days.get(d));
            day.put("fund", fmt(fund));
            day.put("rest", fmt(quota - fund));
            out.add(day);
        }
        return out;
    }

    /** The latest day's flow, quota left and the flows' sum, and the last 21 days' flows (oldest first, dates as MM.dd) for the chart. */
    private JSONObject connectHead(String marketType) {
        List<JSONObject> daily = connectDays(marketType);
        double total = 0;
        for (JSONObject d : daily) total += num(d, "fund");
        JSONObject latest = new JSONObject(true);
        double fund = num(daily.get(0), "fund");
        latest.put("fundType", fund < 0 ? "101" : "100");
        latest.put("fund", fund);
        latest.put("rest", num(daily.get(0), "rest"));
        latest.put("total", Math.round(total * 100) / 100.0);
        JSONArray chart = new JSONArray();
        for (int i = Math.min(21, daily.size()) - 1; i >= 0; i--) {
            JSONObject point = new JSONObject(true);
            point.putAll(daily.get(i));
            point.put("date", daily.get(i).getString("date").substring(5).replace('-', '.'));
            chart.add(point);
        }
        JSONObject body = new JSONObject(true);
        body.put("latest", latest);
        body.put("chart", chart);
        return body;
    }

    /** A connect stock's buy, sell and total turnover per day, newest first. */
    private List<JSONObject> connectStockDays(String uniqueCode) {
        JSONObject s = stock(uniqueCode);
        List<JSONObject> out = new ArrayList<>();
        for (int d = days.size() - 1; s != null && d >= 0; d--) {
            double[] t = connectTrades(s, d);
            JSONObject row = new JSONObject(true);
            row.put("date", days.get(d));
            row.put("buyTrades", fmt(t[0]));
            row.put("sellTrades", fmt(t[1]));
            row.put("turnOver", fmt(t[2]));
            out.add(row);
        }
        return out;
    }

    /** The four ranking pages, each offering the fund types (left) and the periods (right) of data/market-funds.json. */
    private JSONObject fundRankingConfig() {
        String[] notes = {"按区间净值增长率排序", "按区间净值增长率排序", "按区间净值增长率排序", "按区间净值增长率排序"};
        JSONArray ranks = new JSONArray();
        for (String note : notes) {
            JSONObject page = new JSONObject(true);
            page.put("rankMsg", note);
            page.put("firstField", "单位净值");
            page.put("fundType", funds.getJSONArray("fundTypes"));
            page.put("selected", funds.getJSONArray("periods"));
            ranks.add(page);
        }
        JSONObject d = new JSONObject(true);
        d.put("bottomText", "数据来源：基金净值");
        d.put("ranks", ranks);
        return d;
    }

    /** The funds of a type ("all": every fund) by their net value's growth over the last n days, best first. */
    private List<JSONObject> fundRanks(String type, int n) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : funds.getJSONArray("funds")) {
            JSONObject f = (JSONObject) o;
            if (type != null && !"all".equals(type) && !type.equals(f.getString("type"))) continue;
            JSONArray nets = f.getJSONArray("nets");
            int last = nets.size() - 1;
            double now = nets.getDoubleValue(last), before = nets.getDoubleValue(Math.max(0, last - n));
            JSONObject q = new JSONObject(true);
            q.put("fundCode", "JJ-" + f.getString("code"));
            q.put("fundSortName", f.getString("name"));
            q.put("fundType", funds.getJSONObject("typeNames").getString(f.getString("type")));
            // the same rows under the fund template card's names (fund_distinct_ranking)
            q.put("fundName", f.getString("name"));
            q.put("fundTypeName", q.getString("fundType"));
            q.put("isRedColor", true);
            q.put("type", 0);
            q.put("value", String.format(Locale.US, "%.4f", now));
            q.put("growth", (now - before) / before * 100);
            q.put("rateed", signed((now - before) / before * 100) + "%");
            out.add(q);
        }
        out.sort((a, b) -> Double.compare(b.getDoubleValue("growth"), a.getDoubleValue("growth")));
        for (int i = 0; i < out.size(); i++) out.get(i).put("rank", i + 1);
        return out;
    }

    /** The fund mall's tabs (a fund type each; "8": net-value funds) and its periods to show, the first selected. */
    private JSONObject fundMarketConfig() {
        JSONArray category = new JSONArray();
        for (Object o : funds.getJSONArray("fundTypes")) {
            JSONObject t = new JSONObject(true);
            t.put("id", ((JSONObject) o).getString("id"));
            t.put("type", "8");
            t.put("title", ((JSONObject) o).getString("title"));
            category.add(t);
        }
        JSONArray equity = new JSONArray();
        for (Object o : funds.getJSONArray("periods")) {
            JSONObject p = new JSONObject(true);
            p.put("id", ((JSONObject) o).getString("id"));
            p.put("title", ((JSONObject) o).getString("title"));
            p.put("selected", equity.isEmpty());
            equity.add(p);
        }
        JSONObject d = new JSONObject(true);
        d.put("category", category);
        d.put("equity", equity);
        return d;
    }

    /** A fund mall tab's page (pageNo, pageSize): its funds' unit net value and growth over showField days, best first. */
    private String fundMarketList(StubServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : fundRanks(r.param("catId"), intParam(r, "showField", 5))) {
            JSONObject row = new JSONObject(true);
            row.put("fundCode", f.getString("fundCode"));
            row.put("fundSortName", f.getString("fundSortName"));
            row.put("fundType", "8");
            row.put("unitNetValue", f.getString("value"));
            row.put("rate", fmt(f.getDoubleValue("growth")));
            rows.add(row);
        }
        int pageNo = Math.max(1, intParam(r, "pageNo", 1)), pageSize = Math.max(1, intParam(r, "pageSize", 20));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        JSONObject body = new JSONObject(true);
        body.put("result", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        return answer(body);
    }

    /** The experts' index package (data/market-expert-index.json): each picked stock with the share of the experts picking it, most picked first, and its last quote. */
    private JSONObject expertIndexPackage() {
        JSONObject picks = JSON.parseObject(StubServer.data("market-expert-index.json")).getJSONObject("picks");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String expert : picks.keySet()) {
            for (Object code : picks.getJSONArray(expert)) counts.merge((String) code, 1, Integer::sum);
        }
        List<JSONObject> stocks = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject q = quote(stock(e.getKey()), days.size() - 1);
            JSONObject current = new JSONObject(true);
            current.put("current", q.getString("current"));
            current.put("change1Range", fmt(num(q, "changeRange") * 100));
            JSONObject s = new JSONObject(true);
            s.put("stockCode", q.getString("code"));
            s.put("stockName", q.getString("name"));
            s.put("percent", String.format(Locale.US, "%.4f", e.getValue() / (double) picks.size()));
            s.put("current", current);
            stocks.add(s);
        }
        stocks.sort((a, b) -> Double.compare(b.getDoubleValue("percent"), a.getDoubleValue("percent")));
        // its experts (data/community-experts.json), largest share of the index's rise this month first (influFactor:
        // the expert's picks' mean return / experts, as in expert/indices/trend); count: the packages they are in (the data's one)
        int last = days.size() - 1, from = monthStart();
        List<JSONObject> experts = new ArrayList<>();
        for (Object o : JSON.parseObject(StubServer.data("community-experts.json")).getJSONArray("experts")) {
            JSONObject x = (JSONObject) o;
            JSONArray codes = picks.getJSONArray(x.getString("userId"));
            if (codes == null) continue;
            double ret = picksGrowth(codes, from, last) - 1;
            JSONObject e = new JSONObject(true);
            for (String k : new String[]{"userId", "name", "isV", "isOrg", "pin"}) e.put(k, x.get(k));
            e.put("img", x.getString("imageS"));
            e.put("count", 1);
            e.put("influFactor", Math.round(ret / picks.size() * 10000) / 10000.0);
            experts.add(e);
        }
        experts.sort((a, b) -> Double.compare(b.getDoubleValue("influFactor"), a.getDoubleValue("influFactor")));
        JSONObject d = new JSONObject(true);
        d.put("experts", experts);
        d.put("stocks", stocks);
        return d;
    }

    /** The first trading day of the last day's month. */
    private int monthStart() {
        int last = days.size() - 1, from = last;
        while (from > 0 && days.get(from - 1).startsWith(days.get(last).substring(0, 7))) from--;
        return from;
    }

    /** One expert's picks, equally weighted: the close of day d over the close of day from. */
    private double picksGrowth(JSONArray codes, int from, int d) {
        double growth = 0;
        for (Object code : codes) {
            JSONArray candles = stock((String) code).getJSONArray("candles");
            growth += candles.getJSONArray(d).getDoubleValue(3) / candles.getJSONArray(from).getDoubleValue(3) / codes.size();
        }
        return growth;
    }

    /**
     * The experts' index line (type 0 this month, 1 the last three months' 63 trading days, 2 all days): each day
     * the return from the first day of the experts' picks (each expert's picks equally weighted, the experts too)
     * as prs, and the A-shares' mean return (the 沪深300 line) as frs, both as ratios.
     */
    private List<JSONObject> expertIndexTrend(int type) {
        JSONObject picks = JSON.parseObject(StubServer.data("market-expert-index.json")).getJSONObject("picks");
        int last = days.size() - 1, from = type == 2 ? 0 : type == 1 ? Math.max(0, days.size() - 63) : monthStart();
        List<JSONObject> rows = new ArrayList<>();
        for (int d = from; d <= last; d++) {
            double index = 0;
            for (String expert : picks.keySet()) index += picksGrowth(picks.getJSONArray(expert), from, d);
            JSONObject row = new JSONObject(true);
            row.put("dt", dayMillis(days.get(d)) + 15 * 3600000L); // at the day's close
            row.put("prs", String.format(Locale.US, "%.4f", index / picks.size() - 1));
            row.put("frs", String.format(Locale.US, "%.4f", cnMean(d, from) - 1));
            rows.add(row);
        }
        return rows;
    }

    /**
     * An index's component stocks: the stocks of its market in data/market-indices.json. A US index's
     * sortWord is the US rank order; an A-share index's page sends 1/2/3 = gainers/losers/turnover rate
     * (the day's volume over data/market-float-shares.json's float shares, as a fraction).
     */
    private String componentStocks(String uniqueCode, int sortWord) {
        String code = uniqueCode == null ? "" : uniqueCode.replaceFirst("^(CN|HK|US)-", "").replace("-", ""); // "CN-SH000001", "CN-SH-000001"
        for (Object o : JSON.parseArray(StubServer.data("market-indices.json"))) {
            JSONObject index = (JSONObject) o;
            if (!index.getString("code").equals(code)) continue;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject q : stocks(index.getString("market"), null)) {
                if ("0".equals(stock(q.getString("code")).getString("type"))) out.add(q);
            }
            if ("US".equals(index.getString("market"))) return list(sorted(out, usOrder(sortWord)));
            JSONObject shares = JSON.parseObject(StubServer.data("market-float-shares.json"));
            for (JSONObject q : out) {
                double rate = shares.containsKey(q.getString("code")) ? num(q, "volume") / shares.getDoubleValue(q.getString("code")) : 0;
                q.put("turnoverRate", String.format(Locale.US, "%.4f", rate));
            }
            return list(sorted(out, sortWord == 3 ? Comparator.comparingDouble((JSONObject q) -> num(q, "turnoverRate")).reversed()
                    : usOrder(sortWord == 2 ? 3 : 4)));
        }
        return error("no such index: " + uniqueCode);
    }

    /** A US stock's or ETF's base information as key/value rows: its code, name, last close, day range and volume. */
    private String usBaseInfo(String code) {
        JSONObject s = stock(code);
        if (s == null) return error("no such stock: " + code);
        JSONArray c = s.getJSONArray("candles").getJSONArray(days.size() - 1);
        String[][] rows = {{"股票代码", s.getString("code")}, {"名称", s.getString("name")}, {"收盘价", fmt(c.getDoubleValue(3))},
                {"最高", fmt(c.getDoubleValue(1))}, {"最低", fmt(c.getDoubleValue(2))}, {"成交量", String.valueOf(c.getLongValue(4))}};
        List<JSONObject> out = new ArrayList<>();
        for (String[] row : rows) {
            JSONObject kv = new JSONObject(true);
            kv.put("lable", row[0]); // the base info adapters read getLable()
            kv.put("value", row[1]);
            out.add(kv);
        }
        return list(out);
    }

    /** The other US stocks of the same type (ETFs for an ETF, shares for a share), best change rate first. */
    private String usSameType(String code, boolean etf) {
        JSONObject s = stock(code);
        if (s == null) return error("no such stock: " + code);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : sorted(stocks("US", null), usOrder(4))) {
            JSONObject other = stock(q.getString("code"));
            if (other == s || !other.getString("type").equals(s.getString("type"))) continue;
            q.put("uniqueCode", q.getString("code"));
            q.put("viewCode", q.getString("code"));
            q.put("preClose", fmt(num(q, "current") - num(q, "change")));
            if (etf) q.put("etfAlias", q.getString("name"));
            out.add(q);
        }
        return list(out);
    }

    /** An index's introduction: its name, its market and how many of the market's stocks it is computed from. */
    private String indexIntro(String uniqueCode) {
        String code = uniqueCode == null ? "" : uniqueCode.replaceFirst("^(CN|HK|US)-", "").replace("-", ""); // "CN-SH000001", "CN-SH-000001"
        for (Object o : JSON.parseArray(StubServer.data("market-indices.json"))) {
            JSONObject index = (JSONObject) o;
            if (!index.getString("code").equals(code)) continue;
            int n = stocks(index.getString("market"), null).size();
            return answer(index.getString("name") + "以" + index.getString("market") + "市场的" + n + "只证券为样本，基点" + index.getString("base") + "。");
        }
        return error("no such index: " + uniqueCode);
    }

    /** A fund's profile from data/market-funds.json: its type and its last unit net value, as of the last day's year and quarter. */
    /** A fund of data/market-funds.json by its listed code ("SZ161725", "CN-SZ161725") as the detail page names it. */
    private JSONObject listedFund(String code) {
        return fund(String.valueOf(code).replaceFirst("^(CN-)?S[HZ]", ""));
    }

    private String fundProfile(String uniqueCode) {
        JSONObject f = listedFund(uniqueCode);
        if (f != null) {
            String code = f.getString("code");
            String last = days.get(days.size() - 1);
            JSONArray nets = f.getJSONArray("nets");
            JSONObject d = new JSONObject(true);
            d.put("code", code);
            d.put("year", last.substring(0, 4));
            d.put("quarter", String.valueOf((Integer.parseInt(last.substring(5, 7)) + 2) / 3));
            d.put("investTypeSzh", funds.getJSONObject("typeNames").getString(f.getString("type")));
            d.put("assetNet", String.format(Locale.US, "%.4f", nets.getDoubleValue(nets.size() - 1)));
            return answer(d);
        }
        return error("no such fund: " + uniqueCode);
    }

    /** An industry's stocks (code "CN-白酒" or "白酒") sorted as orderBy says ("changeRange desc", "current asc", ...). */
    private String industryStocks(String code, String orderBy) {
        String industry = code == null ? "" : code.substring(code.lastIndexOf('-') + 1);
        List<JSONObject> out = stocks(null, industry);
        if (out.isEmpty()) return error("no such industry: " + code);
        String[] sort = (orderBy == null || orderBy.trim().isEmpty() ? "changeRange desc" : orderBy).trim().split(" ");
        Comparator<JSONObject> c = Comparator.comparingDouble(q -> num(q, sort[0]));
        JSONObject body = new JSONObject(true);
        body.put("result", sorted(out, sort.length > 1 && "desc".equals(sort[1]) ? c.reversed() : c));
        return answer(body);
    }

    /** The US ETFs of data/market.json's categories with their category ids, each ETF once. */
    private Map<String, List<String>> etfCategoryIds() {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (Object o : data.getJSONArray("etfCategories")) {
            for (Object k : ((JSONObject) o).getJSONArray("children")) {
                for (Object code : ((JSONObject) k).getJSONArray("codes")) {
                    out.computeIfAbsent((String) code, c -> new ArrayList<>()).add(((JSONObject) o).getString("id"));
                }
            }
        }
        return out;
    }

    /**
     * The ETF filter's options: a price range and a change-rate range (%) spanning today's ETFs, and
     * per first category a choice of all / in it ("1") / not in it ("0").
     */
    private JSONObject etfFilterOptions() {
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE, rlo = Double.MAX_VALUE, rhi = -Double.MAX_VALUE;
        for (String code : etfCategoryIds().keySet()) {
            JSONObject q = quote(stock(code), days.size() - 1);
            lo = Math.min(lo, num(q, "current"));
            hi = Math.max(hi, num(q, "current"));
            rlo = Math.min(rlo, num(q, "changeRange") * 100);
            rhi = Math.max(rhi, num(q, "changeRange") * 100);
        }
        JSONArray ranges = new JSONArray();
        ranges.add(etfRange("current", "价格", "$", Math.floor(lo), Math.ceil(hi)));
        ranges.add(etfRange("changeRange", "涨跌幅(%)", null, Math.floor(rlo), Math.ceil(rhi)));
        JSONArray chooses = new JSONArray();
        for (Object o : data.getJSONArray("etfCategories")) {
            JSONObject choose = new JSONObject(true);
            choose.put("name", ((JSONObject) o).getString("id"));
            choose.put("title", ((JSONObject) o).getString("name"));
            choose.put("defaultStr", "all");
            choose.put("choose", "all");
            JSONArray sub = new JSONArray();
            String[][] options = {{"全部", "all"}, {"是", "1"}, {"否", "0"}};
            for (String[] option : options) {
                JSONObject item = new JSONObject(true);
                item.put("name", option[0]);
                item.put("value", option[1]);
                sub.add(item);
            }
            choose.put("subType", sub);
            chooses.add(choose);
        }
        JSONObject body = new JSONObject(true);
        body.put("chooseList", chooses);
        body.put("rangeList", ranges);
        return body;
    }

    private static JSONObject etfRange(String name, String title, String prefix, double min, double max) {
        JSONObject range = new JSONObject(true);
        range.put("name", name);
        range.put("title", title);
        range.put("prefix", prefix);
        range.put("min", String.valueOf((long) min));
        range.put("max", String.valueOf((long) max));
        return range;
    }

    /**
     * One page (pageNo, pageSize) of the ETFs that pass the filter the user set on the options: each
     * range's min..max (price, change rate in %) and each category choice; by change rate, highest first.
     */
    private String etfFilterList(StubServer.Request r) {
        JSONObject filter = r.param("filter") == null || r.param("filter").isEmpty() ? new JSONObject() : JSON.parseObject(r.param("filter"));
        JSONArray ranges = filter.getJSONArray("rangeList") == null ? new JSONArray() : filter.getJSONArray("rangeList");
        JSONArray chooses = filter.getJSONArray("chooseList") == null ? new JSONArray() : filter.getJSONArray("chooseList");
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<String>> etf : etfCategoryIds().entrySet()) {
            JSONObject q = quote(stock(etf.getKey()), days.size() - 1);
            boolean pass = true;
            for (Object o : ranges) {
                JSONObject range = (JSONObject) o;
                double v = "changeRange".equals(range.getString("name")) ? num(q, "changeRange") * 100 : num(q, "current");
                String min = range.getString("min"), max = range.getString("max");
                if (min != null && !min.isEmpty() && v < Double.parseDouble(min)) pass = false;
                if (max != null && !max.isEmpty() && v > Double.parseDouble(max)) pass = false;
            }
            for (Object o : chooses) {
                JSONObject choose = (JSONObject) o;
                String value = choose.getString("choose") != null ? choose.getString("choose") : choose.getString("defaultStr");
                boolean in = etf.getValue().contains(choose.getString("name"));
                if ("1".equals(value) && !in || "0".equals(value) && in) pass = false;
            }
            if (!pass) continue;
            q.put("securityType", "7");
            q.put("marketCaptilization", "- -");
            rows.add(q);
        }
        rows.sort(usOrder(4));
        int pageNo = Math.max(1, intParam(r, "pageNo", 1)), pageSize = Math.max(1, intParam(r, "pageSize", 20));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        JSONObject body = new JSONObject(true);
        body.put("pageNo", String.valueOf(pageNo));
        body.put("pageSize", String.valueOf(pageSize));
        body.put("pageCount", String.valueOf((rows.size() + pageSize - 1) / pageSize));
        body.put("result", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        return answer(body);
    }

    // ==== "chart": the fund detail page (fund_detail/...), from data/market-funds.json ====

    private void registerFundDetail(StubServer server) {
        server.on("/fund_detail/getFundDetail", r -> fundDetail(r.param("fundCode"), watchlist(server, r)));
        server.on("/fund_detail/attention", r -> followFund(r.param("fundCode"), watchlist(server, r), true));
        server.on("/fund_detail/cancelAttention", r -> followFund(r.param("fundCode"), watchlist(server, r), false));
        server.on("/fund_detail/getPeriodChart", r -> periodChart(r.param("fundCode"), intParam(r, "type", 1)));
        server.on("/fund_detail/getFundTarget", r -> fundTargets(r.param("fundCode")));
        server.on("/fund_detail/getFundRecord", r -> fundRecord(r.param("fundCode")));
        server.on("/fund_detail/getNoticeType", r -> answer(fundRecords.getJSONArray("noticeTypes")));
        server.on("/fund_detail/getNoticeList", r -> fundNotices(r.param("fundCode"), r.param("type"), intParam(r, "pageNo", 1), intParam(r, "pageSize", 10)));
        server.on("/fund_detail/getTradeDescription", r -> tradeDescription(r.param("fundCode")));
        server.on("/fund_detail/getInvestmentDistribution", r -> investment(r.param("fundCode")));
        server.on("/fund_detail/getDividendList", r -> fundDividends(r.param("fundCode"), intParam(r, "pageNo", 1), intParam(r, "pageSize", 10)));
        // the chart's real-time value tab
        server.on("/fund_detail/getRealValue", r -> realValue(r.param("fundCode")));
        // a money fund's charts: its seven-day annual yield (reqTime 1) or income per 10,000 shares (2) over the last months (type)
        server.on("/fund_detail/getTrendChart", r -> trendChart(r.param("fundCode"), intParam(r, "type", 1), r.param("reqTime")));
    }

    /** A money fund of data/market-funds.json ("moneyFunds": its income per 10,000 shares of each day). */
    private JSONObject moneyFund(String fundCode) {
        String code = fundCode == null ? "" : fundCode.substring(fundCode.indexOf('-') + 1);
        for (Object o : funds.getJSONArray("moneyFunds")) {
            if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        }
        return null;
    }

    /** The seven-day annual yield in percent on day i: the mean income per 10,000 shares of the seven days to i, over a year. */
    private static double sevenDayYield(JSONArray incomes, int i) {
        double sum = 0;
        for (int k = i - 6; k <= i; k++) sum += incomes.getDoubleValue(k);
        return sum / 7 / 10000 * 365 * 100;
    }

    /** A money fund's chart over the last months (21 trading days a month, at most the days with a seven-day yield): rows [day, value]. */
    private String trendChart(String fundCode, int months, String reqTime) {
        JSONObject f = moneyFund(fundCode);
        if (f == null) return error("no money fund: " + fundCode);
        JSONArray incomes = f.getJSONArray("incomes");
        int n = Math.min(Math.min(incomes.size(), days.size()) - 6, Math.max(1, months) * 21), from = days.size() - n, incomeFrom = incomes.size() - n;
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double v = "2".equals(reqTime) ? incomes.getDoubleValue(incomeFrom + i) : sevenDayYield(incomes, incomeFrom + i);
            rows.add(java.util.Arrays.asList(String.valueOf(dayMillis(days.get(from + i))), String.format(Locale.US, "%.4f", v)));
        }
        JSONObject a = JSON.parseObject(answer(rows));
        a.put("sysTime", System.currentTimeMillis());
        return a.toJSONString();
    }

    /** The detail page's head of a fund of the given type (8 net value, 9 money): whether the user follows it; not buyable here. */
    private String fundHead(JSONObject f, String type, JSONObject price, ShellHandlers.Watchlist w) {
        JSONObject d = new JSONObject(true);
        d.put("fundCode", "JJ-" + f.getString("code"));
        d.put("shortName", f.getString("name"));
        d.put("fundType", type);
        d.put("catName", funds.getJSONObject("typeNames").getString(f.getString("type")));
        synchronized (w) {
            d.put("isAttention", w.all().codes.contains("JJ-" + f.getString("code")) ? "1" : "0");
        }
        d.put("buyStatus", "0");
        d.put("buyStatusMsg", "暂停申购");
        d.put("netValueDate", days.get(days.size() - 1));
        d.put("fundPriceMap", price);
        return answer(d);
    }

    /** A money fund as its detail page shows it (type 9): the last seven-day annual yield and income per 10,000 shares. */
    private String moneyFundDetail(String fundCode, ShellHandlers.Watchlist w) {
        JSONObject f = moneyFund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        JSONArray incomes = f.getJSONArray("incomes");
        JSONObject price = new JSONObject(true);
        price.put("sevenDayIncome", String.format(Locale.US, "%.4f", sevenDayYield(incomes, incomes.size() - 1)));
        price.put("millionIncome", String.format(Locale.US, "%.4f", incomes.getDoubleValue(incomes.size() - 1)));
        return fundHead(f, "9", price, w);
    }

    /** The fund's notices of a type ("0" or none: every type), newest first, one page (pageNo from 1). */
    private String fundNotices(String fundCode, String type, int pageNo, int pageSize) {
        JSONObject f = anyFund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        List<JSONObject> all = new ArrayList<>();
        for (Object o : fundRecords.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (!n.getString("code").equals(f.getString("code"))) continue;
            if (type != null && !type.isEmpty() && !"0".equals(type) && !type.equals(n.getString("type"))) continue;
            JSONObject notice = new JSONObject(true);
            notice.put("noticeTitle", n.getString("title"));
            notice.put("noticeTime", n.getString("time"));
            all.add(notice);
        }
        all.sort((a, b) -> b.getString("noticeTime").compareTo(a.getString("noticeTime")));
        return fundPage(all, pageNo, pageSize);
    }

    /** The fund's dividends, newest first, one page; the payout per ten shares from the payout per share. */
    private String fundDividends(String fundCode, int pageNo, int pageSize) {
        JSONObject f = anyFund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        List<JSONObject> all = new ArrayList<>();
        for (Object o : fundRecords.getJSONArray("dividends")) {
            JSONObject d = (JSONObject) o;
            if (!d.getString("code").equals(f.getString("code"))) continue;
            JSONObject dividend = new JSONObject(true);
            dividend.put("registerDate", d.getString("registerDate"));
            dividend.put("dividendDate", d.getString("dividendDate"));
            dividend.put("tenPayoutRate", String.format(Locale.US, "每10份派%.2f元", d.getDoubleValue("perShare") * 10));
            all.add(dividend);
        }
        all.sort((a, b) -> b.getString("registerDate").compareTo(a.getString("registerDate")));
        return fundPage(all, pageNo, pageSize);
    }

    /** data: {result: page pageNo (from 1) of the list} */
    private static String fundPage(List<JSONObject> all, int pageNo, int pageSize) {
        int from = Math.min(all.size(), (Math.max(1, pageNo) - 1) * Math.max(1, pageSize));
        JSONObject body = new JSONObject(true);
        body.put("result", all.subList(from, Math.min(all.size(), from + Math.max(1, pageSize))));
        return answer(body);
    }

    private final JSONObject fundRecords = JSON.parseObject(StubServer.data("market-fund-records.json"));

    /**
     * The fund's record from data/market-fund-records.json: its size is its shares times the last unit net
     * value, its company's fund count the funds of that company in the data, its order state the detail's.
     */
    private String fundRecord(String fundCode) {
        JSONObject f = anyFund(fundCode);
        JSONObject rec = f == null ? null : fundRecords.getJSONObject("funds").getJSONObject(f.getString("code"));
        if (rec == null) return error("no such fund: " + fundCode);
        JSONArray nets = f.containsKey("nets") ? f.getJSONArray("nets") : JSONArray.parseArray("[1]"); // a money fund's net value stays 1
        JSONObject general = new JSONObject(true);
        general.put("shorName", f.getString("name"));
        for (String key : new String[]{"fullName", "createTime", "manageRate", "custodianRate", "custodian", "investTarget"}) {
            general.put(key, rec.getString(key));
        }
        general.put("totalShare", fmt(rec.getDoubleValue("shares")) + "亿份");
        general.put("totalPrice", fmt(rec.getDoubleValue("shares") * nets.getDoubleValue(nets.size() - 1)) + "亿元");
        general.put("orderStatus", "暂停申购");
        String name = rec.getString("company");
        JSONObject company = new JSONObject(true);
        company.put("agencyName", name);
        company.putAll(fundRecords.getJSONObject("companies").getJSONObject(name));
        int count = 0;
        for (Object o : fundRecords.getJSONObject("funds").values()) {
            if (name.equals(((JSONObject) o).getString("company"))) count++;
        }
        company.put("manageFunds", count + "只");
        JSONObject d = new JSONObject(true);
        d.put("general", general);
        d.put("company", company);
        d.put("managers", rec.getJSONArray("managers"));
        return answer(d);
    }

    /** The A-shares' mean close on a day against their close on the base day. */
    private double cnMean(int day, int base) {
        double sum = 0;
        int n = 0;
        for (Object o : data.getJSONArray("stocks")) {
            if (!"CN".equals(((JSONObject) o).getString("market"))) continue;
            JSONArray candles = ((JSONObject) o).getJSONArray("candles");
            sum += candles.getJSONArray(day).getDoubleValue(3) / candles.getJSONArray(base).getDoubleValue(3);
            n++;
        }
        return sum / n;
    }

    /** The fund's return over each period of data/market-funds.json, the A-shares' mean return over it and the fund's rank among the funds of its type ("rank/count"). */
    private String fundTargets(String fundCode) {
        JSONObject f = anyFund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        List<JSONObject> rows = new ArrayList<>();
        int last = days.size() - 1;
        for (Object o : funds.getJSONArray("periods")) {
            int n = ((JSONObject) o).getIntValue("id");
            List<JSONObject> ranks = f.containsKey("incomes") ? moneyRanks(n) : fundRanks(f.getString("type"), n);
            for (JSONObject q : ranks) {
                if (!q.getString("fundCode").equals("JJ-" + f.getString("code"))) continue;
                JSONObject row = new JSONObject(true);
                row.put("firstData", ((JSONObject) o).getString("title"));
                row.put("secData", q.getString("rateed"));
                row.put("thrData", signed((cnMean(last, Math.max(0, last - n)) - 1) * 100) + "%");
                row.put("fourData", q.getIntValue("rank") + "/" + ranks.size());
                rows.add(row);
            }
        }
        return list(rows);
    }

    /** The money funds by their income over the last n days (the sum of each day's income per 10,000 shares, in percent), best first. */
    private List<JSONObject> moneyRanks(int n) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : funds.getJSONArray("moneyFunds")) {
            JSONArray incomes = ((JSONObject) o).getJSONArray("incomes");
            double sum = 0;
            for (int i = Math.max(0, incomes.size() - n); i < incomes.size(); i++) sum += incomes.getDoubleValue(i);
            JSONObject q = new JSONObject(true);
            q.put("fundCode", "JJ-" + ((JSONObject) o).getString("code"));
            q.put("growth", sum / 100);
            q.put("rateed", signed(sum / 100) + "%");
            out.add(q);
        }
        out.sort((a, b) -> Double.compare(b.getDoubleValue("growth"), a.getDoubleValue("growth")));
        for (int i = 0; i < out.size(); i++) out.get(i).put("rank", i + 1);
        return out;
    }

    /** A net-value fund or else a money fund, as getFundDetail looks it up. */
    private JSONObject anyFund(String fundCode) {
        JSONObject f = fund(fundCode);
        return f == null ? moneyFund(fundCode) : f;
    }

    private JSONObject fund(String fundCode) {
        String code = fundCode == null ? "" : fundCode.substring(fundCode.indexOf('-') + 1);
        for (Object o : funds.getJSONArray("funds")) {
            if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        }
        return null;
    }

    /** The user's watchlist, which shell's stand-in keeps: a followed fund stands in it as "JJ-code". */
    private static ShellHandlers.Watchlist watchlist(StubServer server, StubServer.Request r) {
        return ((ShellHandlers) server.state.get("Shell")).watchlist(r);
    }

    /** Following adds the fund to the whole watchlist, unfollowing takes it out of every group. */
    private String followFund(String fundCode, ShellHandlers.Watchlist w, boolean follow) {
        JSONObject f = anyFund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        String code = "JJ-" + f.getString("code");
        synchronized (w) {
            if (!follow) {
                for (ShellHandlers.Group g : w.groups.values()) g.codes.remove(code);
            } else if (!w.all().codes.contains(code)) {
                w.all().codes.add(0, code);
            }
        }
        return answer(follow);
    }

    /** The fund as its detail page shows it: name, type, whether the user follows it, the last unit net value and its day change in percent, as of the last day; not buyable here. */
    private String fundDetail(String fundCode, ShellHandlers.Watchlist w) {
        JSONObject f = fund(fundCode);
        if (f == null) return moneyFundDetail(fundCode, w);
        JSONArray nets = f.getJSONArray("nets");
        double last = nets.getDoubleValue(nets.size() - 1), prev = nets.getDoubleValue(nets.size() - 2);
        JSONObject price = new JSONObject(true);
        price.put("unitNetValue", String.format(Locale.US, "%.4f", last));
        price.put("netValueDayIncrPercent", fmt((last - prev) / prev * 100));
        return fundHead(f, "8", price, w);
    }

    /**
     * The fund's yield against the A-share market (the mean of data/market.json's A-shares) over the
     * last months (type 1, 3, 6, 12; 21 trading days a month, at most the days there are), in percent
     * from the period's first day: rows [date text, day, fund yield, "", market yield].
     */
    private String periodChart(String fundCode, int months) {
        JSONObject f = fund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        JSONArray nets = f.getJSONArray("nets");
        int n = Math.min(Math.min(nets.size(), days.size()), Math.max(1, months) * 21), from = days.size() - n;
        int netFrom = nets.size() - n;
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            List<String> row = new ArrayList<>();
            row.add("");
            row.add(String.valueOf(dayMillis(days.get(from + i))));
            row.add(fmt((nets.getDoubleValue(netFrom + i) / nets.getDoubleValue(netFrom) - 1) * 100));
            row.add("");
            row.add(fmt((cnMean(from + i, from) - 1) * 100));
            rows.add(row);
        }
        JSONObject a = JSON.parseObject(answer(rows));
        a.put("sysTime", System.currentTimeMillis());
        return a.toJSONString();
    }

    /** The last day's estimate every half hour of the session, from the day before's net value to the last one: [time, value, change in %]. */
    private String realValue(String fundCode) {
        JSONObject f = fund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        JSONArray nets = f.getJSONArray("nets");
        double before = nets.getDoubleValue(nets.size() - 2), last = nets.getDoubleValue(nets.size() - 1);
        long day = dayMillis(days.get(days.size() - 1));
        int[] minutes = {570, 600, 630, 660, 690, 810, 840, 870, 900};
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < minutes.length; i++) {
            double nav = before + (last - before) * i / (minutes.length - 1);
            rows.add(java.util.Arrays.asList(String.valueOf(day + minutes[i] * 60000L), String.format(Locale.US, "%.4f", nav), fmt((nav / before - 1) * 100)));
        }
        JSONObject bean = new JSONObject(true);
        bean.put("data", rows);
        bean.put("fundNav", String.format(Locale.US, "%.4f", before));
        bean.put("currentDate", String.valueOf(day + 900 * 60000L));
        bean.put("currentNav", String.format(Locale.US, "%.4f", last));
        bean.put("currentRating", signed((last / before - 1) * 100) + "%");
        JSONObject a = JSON.parseObject(answer(bean));
        a.put("sysTime", System.currentTimeMillis());
        return a.toJSONString();
    }

    // ==== "detail": the stock detail page's tabs (news, notices, reports, finance summary) ====

    private final JSONObject detail = JSON.parseObject(StubServer.data("market-detail.json"));

    private void registerDetail(StubServer server) {
        server.on("/sInfo/news_v2", r -> articles(r, "news"));
        server.on("/sInfo/notice_v2", r -> articles(r, "notice"));
        server.on("/sInfo/report_v2", r -> articles(r, "report"));
        // US company (and ETF) news in data.result, index news in data.datas; both by uniqueCode ("US-AAPL")
        server.on("/usStockInfo/newsPg", r -> articles(r, "news"));
        server.on("/usStockInfo/newsIndicesPg", r -> articles(r, "news"));
        server.on("/sInfo/financeRpc", r -> financeSummary(r.param("code")));
        // a US stock's finance tab: its last report's revenue, net profit and earnings per share
        server.on("/usstockdetail/financeInfo", r -> usFinanceInfo(r.param("unicode")));
        // an ETF's fund tab: its manager and terms (data/market-detail.json's etfFunds), its size at the last close
        server.on("/usstockdetail/fund", r -> usEtfFund(r.param("unicode")));
        // the finance sheet pages: the report types (quarters) that have a sheet, and the sheet of one
        for (String sheet : new String[]{"profit", "assetDebt", "cashFlow"}) {
            server.on("/sInfo/" + sheet + "queue", r -> answer(reportQuarter(r.param("code")) == null ? new JSONArray() : arr(reportQuarter(r.param("code")))));
            server.on("/sInfo/" + sheet, r -> reportSheet(r.param("code"), r.param("q"), sheet));
        }
        // the shareholder page (股东信息) the profile tab opens
        server.on("/sInfo/gdInfo", r -> shareholders(r.param("code")));
        // the HK detail page's tabs: pages by p/ps, times in ms, the report as three sheets
        server.on("/stock/info/news/list", r -> hkArticles(r, "news"));
        server.on("/stock/info/notice/list", r -> hkArticles(r, "notice"));
        server.on("/stock/finance/basic", r -> hkFinance(r.param("code")));
        // an HK finance card's sheet page: the card's sheet, one per report period
        server.on("/stock/finance/profit-loss", r -> hkSheet(r.param("code"), "profitLoss"));
        server.on("/stock/finance/balance-sheet", r -> hkSheet(r.param("code"), "balanceSheet"));
        server.on("/stock/finance/cash-flow", r -> hkSheet(r.param("code"), "cashFlow"));
        server.on("/stock/info/introduction", r -> profile(r.param("code")));
        server.on("/stock/fund", r -> fundFlow(r.param("code")));
        // a bond's and a reverse repo's profile tab (简况), from data/market-detail.json's bonds
        server.on("/usStockInfo/nationalIntroduction", r -> bondProfile(r.param("uniqueCode")));
        server.on("/usStockInfo/revRepoNI", r -> repoProfile(r.param("uniqueCode")));
        // a fund's general situation page and its dividend (type 1) / split (type 2) records
        server.on("/fund/generalSituation", r -> fundSituation(r.param("unicode")));
        server.on("/fund/bonusSplit", r -> fundBonusSplit(r.param("unicode"), intParam(r, "type", 1)));
        server.on("/fund/quarters", r -> fundQuarters(r.param("unicode")));
        server.on("/fund/assetAllocation", r -> fundAllocation(r.param("unicode"), r.param("quarter")));
    }

    /** A bond's exchange, told by its code's prefix. */
    private static String exchange(String code) {
        return code.startsWith("SZ") ? "深圳证券交易所" : "上海证券交易所";
    }

    /**
     * A national debt's profile: its end date is the value date plus its term, its interest is paid
     * interestFreq times a year on the value date's day, every 12 / interestFreq months (dates in ms).
     */
    private String bondProfile(String code) throws Exception {
        JSONObject b = detail.getJSONObject("bonds").getJSONObject(plainCode(code));
        if (b == null || !b.containsKey("termYears")) return error("no such bond: " + code);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(day.parse(b.getString("foundDate")));
        long found = c.getTimeInMillis();
        int freq = b.getIntValue("interestFreq");
        List<String> payDays = new ArrayList<>();
        for (int k = 0; k < freq; k++) {
            payDays.add(new java.text.SimpleDateFormat("MM-dd", Locale.US).format(c.getTime()));
            c.add(java.util.Calendar.MONTH, 12 / freq);
        }
        java.util.Collections.sort(payDays);
        c.setTimeInMillis(found);
        c.add(java.util.Calendar.YEAR, b.getIntValue("termYears"));
        JSONObject d = new JSONObject(true);
        d.putAll(b);
        d.remove("termYears");
        d.put("id", plainCode(code));
        d.put("uniqueCode", plainCode(code));
        d.put("market", plainCode(code).substring(0, 2));
        d.put("marketName", exchange(plainCode(code)));
        d.put("foundDate", String.valueOf(found));
        d.put("interestStartDate", String.valueOf(found));
        d.put("interestEndDate", String.valueOf(c.getTimeInMillis()));
        d.put("interestFreqStr", "每年" + freq + "次");
        d.put("interestPayDate", String.join("、", payDays));
        return answer(d);
    }

    /** A reverse repo's profile: its exchange from its code, its term in days as text. */
    private String repoProfile(String code) {
        JSONObject b = detail.getJSONObject("bonds").getJSONObject(plainCode(code));
        if (b == null || !b.containsKey("deadline")) return error("no such reverse repo: " + code);
        JSONObject d = new JSONObject(true);
        d.putAll(b);
        d.put("shortName", b.getString("name"));
        d.put("exchCode", plainCode(code));
        d.put("market", plainCode(code).substring(0, 2));
        d.put("marketName", exchange(plainCode(code)));
        d.put("deadlineStr", b.getIntValue("deadline") + "天");
        d.put("tradable", "1");
        return answer(d);
    }

    /**
     * The fund-flow tab (资金): the last five days' minutes (chart/min's points) taken as trades, a buy when the
     * price is not below the minute before. A minute's amount is big (大单) from 1.2 times the day's mean minute
     * amount, small under 0.9 times, else medium. Today's six sums in 万 with their shares of the day's amount,
     * and each day's net inflow (buys less sells, yuan).
     */
    private String fundFlow(String code) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("code", plainCode(code));
        q.put("chartType", "1");
        JSONObject min = JSON.parseObject(minutes(new StubServer.Request("GET", "/chart/min", q, "", new LinkedHashMap<>()), false)).getJSONObject("data");
        if (min == null) return error("no such stock: " + code);
        JSONArray vos = min.getJSONArray("vos");
        int perDay = vos.size() / 5;
        double prev = min.getDoubleValue("pc");
        double[] today = new double[6];
        List<JSONObject> five = new ArrayList<>();
        for (int d = 0; d < 5; d++) {
            double mean = 0, net = 0;
            for (int i = 0; i < perDay; i++) {
                mean += vos.getJSONObject(d * perDay + i).getDoubleValue("cur") * vos.getJSONObject(d * perDay + i).getLongValue("st") / perDay;
            }
            for (int i = 0; i < perDay; i++) {
                JSONObject p = vos.getJSONObject(d * perDay + i);
                double amount = p.getDoubleValue("cur") * p.getLongValue("st");
                boolean buy = p.getDoubleValue("cur") >= prev;
                prev = p.getDoubleValue("cur");
                net += buy ? amount : -amount;
                if (d == 4) today[(buy ? 0 : 3) + (amount >= 1.2 * mean ? 0 : amount >= 0.9 * mean ? 1 : 2)] += amount;
            }
            JSONObject day = new JSONObject(true);
            day.put("inOrOut", String.format(Locale.US, "%.0f", net));
            day.put("time", String.valueOf(vos.getJSONObject(d * perDay).getLongValue("td")));
            five.add(day);
        }
        double total = 0;
        for (double v : today) total += v;
        JSONObject d = new JSONObject(true);
        d.put("code", plainCode(code));
        String[] names = {"inDadan", "inZhongdan", "inXiaodan", "outDadan", "outZhongdan", "outXiaodan"};
        for (int k = 0; k < names.length; k++) {
            d.put(names[k], String.format(Locale.US, "%.2f", today[k] / 1e4));
            d.put(names[k] + "Rate", percent(today[k] / total));
        }
        d.put("fiveDay", five);
        return answer(d);
    }

    /**
     * The profile tab (简况): an A-share gets its company, shareholders, income by product, dividends and its
     * industry board with the board's mean change today; an HK stock the same facts as key/value sheets.
     * Share counts, average holding and product income come from the last report's figures.
     */
    private String profile(String code) throws Exception {
        String plain = plainCode(code);
        JSONObject p = detail.getJSONObject("profiles").getJSONObject(plain);
        JSONObject f = detail.getJSONObject("finance").getJSONObject(plain);
        JSONObject s = stock(plain);
        if (p == null || f == null || s == null) return answer(null); // the tab's own empty state
        double shares = f.getDoubleValue("shares");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<JSONObject> products = new ArrayList<>();
        for (Object o : p.getJSONArray("products")) {
            JSONObject in = (JSONObject) o, out = new JSONObject(true);
            out.put("name", in.getString("name"));
            out.put("percent", percent(in.getDoubleValue("share")));
            out.put("price", yi(in.getDoubleValue("share") * f.getDoubleValue("revenue")));
            products.add(out);
        }
        if (plain.startsWith("HK")) {
            JSONObject company = sheet(f, "公司资料", "公司名称", s.getString("name"), "成立日期", p.getString("founded"),
                    "注册地", p.getString("region"), "主营业务", p.getString("business"), "总股本", String.format(Locale.US, "%.2f亿股", shares / 1e8));
            JSONArray items = new JSONArray();
            for (JSONObject product : products) {
                JSONObject item = new JSONObject(true);
                item.put("key", product.getString("name"));
                item.put("value", product.getString("price") + " (" + product.getString("percent") + ")");
                items.add(item);
            }
            JSONObject income = sheet(f, "收入构成");
            income.put("items", items);
            return answer(arr(company, income));
        }
        JSONObject d = new JSONObject(true);
        d.put("name", s.getString("name"));
        d.put("code", plain);
        d.put("region", p.getString("region"));
        d.put("business", p.getString("business"));
        d.put("date", String.valueOf(day.parse(p.getString("founded")).getTime()));
        d.put("money", p.getString("capital"));
        d.put("price", p.getString("ipoPrice"));
        d.put("num", String.format(Locale.US, "%.2f", shares / 1e8));
        d.put("numUnit", "亿股");
        d.put("proList", products);
        JSONArray bonuses = new JSONArray();
        for (Object o : p.getJSONArray("bonuses")) {
            JSONObject in = (JSONObject) o, out = new JSONObject(true);
            out.put("bonusDate", String.valueOf(day.parse(in.getString("date")).getTime()));
            out.put("exrdt", String.valueOf(day.parse(in.getString("exrdt")).getTime()));
            out.put("programme", in.getString("programme"));
            bonuses.add(out);
        }
        d.put("equityBonuses", bonuses);
        JSONObject holders = new JSONObject(true);
        holders.put("zgb", String.format(Locale.US, "%.2f亿", shares / 1e8));
        holders.put("gdrs", String.valueOf(p.getIntValue("holders")));
        holders.put("pjgs", String.format(Locale.US, "%.0f", shares / p.getIntValue("holders")));
        holders.put("time", p.getString("holdersDate"));
        d.put("gdgb", holders);
        for (JSONObject board : industries(false)) {
            if (!board.getString("name").equals(s.getString("industry"))) continue;
            JSONObject industry = new JSONObject(true);
            industry.put("indexName", board.getString("name"));
            industry.put("indexCode", board.getString("code"));
            industry.put("unicode", board.getString("uniqueCode"));
            industry.put("changeRange", percent(num(board, "changeRange")));
            industry.put("change", board.getString("changeRange"));
            JSONObject boards = new JSONObject(true);
            boards.put("industry", industry);
            d.put("industryConcepts", boards);
        }
        return answer(d);
    }

    /** A plain code ("SH600519", "HK00700") from any code form the app sends, as the quote reads it ("SH-600519", "HK-00700", "CN-SH600519"). */
    private String plainCode(String code) {
        JSONObject s = stock(code);
        return s != null ? s.getString("code") : code == null ? "" : code.substring(code.indexOf('-') + 1);
    }

    /** One page (pageNum, pageSize) of a stock's articles of one kind, newest first: data {datas: [...]} ({result: [...]} for US company news). */
    private String articles(StubServer.Request r, String kind) {
        String code = plainCode(r.param("code") != null ? r.param("code") : r.param("uniqueCode"));
        List<JSONObject> out = new ArrayList<>();
        for (Object o : detail.getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("code").equals(code) && a.getString("kind").equals(kind)) out.add(a);
        }
        out.sort(Comparator.comparing((JSONObject a) -> a.getString("publishTime")).reversed());
        JSONObject body = new JSONObject(true);
        body.put(r.path.endsWith("/newsPg") ? "result" : "datas", pageList(out, r));
        return answer(body);
    }

    /** A page (p, ps) of an HK stock's articles, newest first; a notice's document is its attachment. */
    private String hkArticles(StubServer.Request r, String kind) throws Exception {
        String code = plainCode(r.param("code"));
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Hong_Kong"));
        List<JSONObject> out = new ArrayList<>();
        for (Object o : detail.getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            if (!a.getString("code").equals(code) || !a.getString("kind").equals(kind)) continue;
            JSONObject item = new JSONObject(true);
            item.put("id", a.getString("id"));
            item.put("title", a.getString("title"));
            item.put("time", String.valueOf(format.parse(a.getString("publishTime")).getTime()));
            if ("news".equals(kind)) {
                item.put("source", a.getString("source"));
                item.put("summary", a.getString("abstracts"));
                item.put("url", a.getString("url"));
            } else {
                JSONObject file = new JSONObject(true);
                file.put("content", a.getString("title"));
                file.put("url", a.getString("url"));
                item.put("attachments", arr(file));
                item.put("relStocks", arr(code));
            }
            out.add(item);
        }
        out.sort(Comparator.comparing((JSONObject a) -> Long.parseLong(a.getString("time"))).reversed());
        int p = Math.max(1, intParam(r, "p", 1)), ps = Math.max(1, intParam(r, "ps", 10));
        return answer(out.subList(Math.min(out.size(), (p - 1) * ps), Math.min(out.size(), p * ps)));
    }

    /** The HK finance tab: the last report as profit, balance-sheet and cash-flow sheets (heading: -, -, year, period, report name, unit). */
    private String hkFinance(String code) {
        return answer(hkSheets(code));
    }

    /** One of hkSheets' sheets as its page's list; an empty list when the stock has no report. */
    private String hkSheet(String code, String name) {
        JSONObject sheets = hkSheets(code);
        return answer(sheets == null ? new JSONArray() : arr(sheets.getJSONObject(name)));
    }

    private JSONObject hkSheets(String code) {
        JSONObject f = detail.getJSONObject("finance").getJSONObject(plainCode(code));
        if (f == null) return null;
        double assets = f.getDoubleValue("assets"), debt = f.getDoubleValue("liabilities");
        double op = f.getDoubleValue("operating"), inv = f.getDoubleValue("investing"), fin = f.getDoubleValue("financing");
        JSONObject data = new JSONObject(true);
        data.put("profitLoss", sheet(f, "利润表", "营业收入", yi(f.getDoubleValue("revenue")), "净利润", yi(f.getDoubleValue("netProfit")),
                "每股收益", String.format(Locale.US, "%.2f", f.getDoubleValue("netProfit") / f.getDoubleValue("shares"))));
        data.put("balanceSheet", sheet(f, "资产负债表", "总资产", yi(assets), "总负债", yi(debt), "资产负债率", percent(debt / assets)));
        data.put("cashFlow", sheet(f, "现金流量表", "经营现金流", yi(op), "投资现金流", yi(inv), "筹资现金流", yi(fin), "现金净增加额", yi(op + inv + fin)));
        return data;
    }

    private static JSONObject sheet(JSONObject f, String title, String... keyValues) {
        String date = f.getString("date");
        String period = f.getString("period");
        JSONObject s = new JSONObject(true);
        s.put("heading", arr("", "", date.substring(0, 4),
                String.valueOf((Integer.parseInt(date.substring(5, 7)) + 2) / 3), period.substring(4), "港元"));
        s.put("title", title);
        JSONArray items = new JSONArray();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            JSONObject item = new JSONObject(true);
            item.put("key", keyValues[i]);
            item.put("value", keyValues[i + 1]);
            items.add(item);
        }
        s.put("items", items);
        return s;
    }

    /** The report type (quarter "1" to "4") of the stock's last report; null when it has none. */
    private String reportQuarter(String code) {
        JSONObject f = detail.getJSONObject("finance").getJSONObject(plainCode(code));
        return f == null ? null : String.valueOf((Integer.parseInt(f.getString("date").substring(5, 7)) + 2) / 3);
    }

    /** A sheet (profit, assetDebt or cashFlow) of report type q: the last report's figures when it is of that type, else no data. */
    private String reportSheet(String code, String q, String sheet) {
        JSONObject f = detail.getJSONObject("finance").getJSONObject(plainCode(code));
        if (f == null || !String.valueOf(q).equals(reportQuarter(code))) return answer(null);
        JSONObject d = new JSONObject(true);
        d.put("year", f.getString("date").substring(0, 4));
        if ("profit".equals(sheet)) {
            double revenue = f.getDoubleValue("revenue"), profit = f.getDoubleValue("netProfit");
            d.put("income", yi(revenue));
            d.put("incomeYoy", percent(revenue / f.getDoubleValue("lastRevenue") - 1));
            d.put("netProfit", yi(profit));
            d.put("netProfitYoy", percent(profit / f.getDoubleValue("lastNetProfit") - 1));
            d.put("basicEPS", String.format(Locale.US, "%.2f", profit / f.getDoubleValue("shares")));
            d.put("dilutedEPS", d.getString("basicEPS"));
        } else if ("assetDebt".equals(sheet)) { // assets, debt and the owners' equity
            double assets = f.getDoubleValue("assets"), debt = f.getDoubleValue("liabilities");
            d.put("totalAssets", yi(assets));
            d.put("totalDebt", yi(debt));
            d.put("totalOwnersEquity", yi(assets - debt));
            d.put("totalDebtOwnersEquity", yi(assets));
        } else { // the three activities' net flows and their sum
            double op = f.getDoubleValue("operating"), inv = f.getDoubleValue("investing"), fin = f.getDoubleValue("financing");
            d.put("netCashFlow", yi(op));
            d.put("netInvestCash", yi(inv));
            d.put("netCash", yi(fin));
            d.put("netIncrCash", yi(op + inv + fin));
        }
        return answer(d);
    }

    /**
     * The shareholder page: the holder counts of data/market-detail.json's profile, the last and the earlier ones
     * (newest first, change in percent from the count before), and its ten largest holders and ten largest float holders, each with its share of the
     * shares (float shares: data/market-float-shares.json) and its change from the report before ("新进" when new).
     */
    private String shareholders(String code) {
        String plain = plainCode(code);
        JSONObject p = detail.getJSONObject("profiles").getJSONObject(plain);
        JSONObject f = detail.getJSONObject("finance").getJSONObject(plain);
        if (p == null || f == null || p.getJSONArray("topHolders") == null) return error("no shareholders for " + code);
        JSONArray counts = arr(new JSONObject(Map.of("date", p.getString("holdersDate"), "holders", p.getIntValue("holders")))), gdrs = new JSONArray();
        counts.addAll(p.getJSONArray("earlierHolders"));
        for (int i = 0; i < counts.size(); i++) {
            JSONObject c = counts.getJSONObject(i), row = new JSONObject(true);
            row.put("time", c.getString("date"));
            row.put("num", c.getString("holders"));
            if (i + 1 < counts.size()) {
                double before = counts.getJSONObject(i + 1).getDoubleValue("holders");
                row.put("change", fmt((c.getDoubleValue("holders") - before) / before * 100));
            }
            gdrs.add(row);
        }
        double floatShares = JSON.parseObject(StubServer.data("market-float-shares.json")).getDoubleValue(plain);
        JSONObject d = new JSONObject(true);
        d.put("gdrs", gdrs);
        d.put("gd", largestHolders(p, false, f.getDoubleValue("shares")));
        d.put("ltgd", largestHolders(p, true, floatShares));
        return answer(d);
    }

    private static JSONArray largestHolders(JSONObject profile, boolean floatOnly, double total) {
        List<JSONObject> holders = new ArrayList<>();
        for (Object o : profile.getJSONArray("topHolders")) {
            if (!floatOnly || ((JSONObject) o).getBooleanValue("float")) holders.add((JSONObject) o);
        }
        holders.sort(Comparator.comparingLong((JSONObject h) -> h.getLongValue("shares")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject h : holders.subList(0, Math.min(10, holders.size()))) {
            long change = h.getLongValue("shares") - h.getLongValue("before");
            JSONObject row = new JSONObject(true);
            row.put("name", h.getString("name"));
            row.put("num", String.format(Locale.US, "%.2f万", h.getLongValue("shares") / 1e4));
            row.put("radio", percent(h.getLongValue("shares") / total));
            row.put("change", String.valueOf(change));
            row.put("changeStr", !h.containsKey("before") ? "新进" : change == 0 ? "不变" : String.format(Locale.US, "%+.2f万", change / 1e4));
            rows.add(row);
        }
        return rows;
    }

    /** The finance tab's three cards (profit, balance sheet, cash flow) from the stock's last report: sums, ratios and growth computed here. */
    private String financeSummary(String code) {
        JSONObject f = detail.getJSONObject("finance").getJSONObject(plainCode(code));
        if (f == null) return answer(null); // the tab's own empty state
        double revenue = f.getDoubleValue("revenue"), profit = f.getDoubleValue("netProfit");
        double assets = f.getDoubleValue("assets"), debt = f.getDoubleValue("liabilities");
        double op = f.getDoubleValue("operating"), inv = f.getDoubleValue("investing"), fin = f.getDoubleValue("financing");
        List<JSONObject> cards = new ArrayList<>();
        cards.add(card(f, "利润表", "营业收入", yi(revenue), "营收同比", percent(revenue / f.getDoubleValue("lastRevenue") - 1),
                "净利润", yi(profit), "净利润同比", percent(profit / f.getDoubleValue("lastNetProfit") - 1),
                "每股收益", String.format(Locale.US, "%.2f", profit / f.getDoubleValue("shares"))));
        cards.add(card(f, "资产负债表", "总资产", yi(assets), "总负债", yi(debt), "股东权益", yi(assets - debt),
                "资产负债率", percent(debt / assets)));
        cards.add(card(f, "现金流量表", "经营现金流", yi(op), "投资现金流", yi(inv), "筹资现金流", yi(fin),
                "现金净增加额", yi(op + inv + fin)));
        return answer(cards);
    }

    /** data: {cname, info: [a card each for revenue, net profit and earnings per share: the report's value and its growth]}. */
    private String usFinanceInfo(String code) {
        JSONObject f = detail.getJSONObject("finance").getJSONObject(plainCode(code));
        JSONObject s = stock(code);
        if (f == null || s == null) return error("no report: " + code);
        double revenue = f.getDoubleValue("revenue"), profit = f.getDoubleValue("netProfit"), shares = f.getDoubleValue("shares");
        double eps = profit / shares, lastEps = f.getDoubleValue("lastNetProfit") / shares;
        JSONObject d = new JSONObject(true);
        d.put("code", s.getString("code"));
        d.put("cname", s.getString("name"));
        d.put("info", arr(card(f, "总收入", "累计", yi(revenue), "同比", percent(revenue / f.getDoubleValue("lastRevenue") - 1)),
                card(f, "净利润", "累计", yi(profit), "同比", percent(profit / f.getDoubleValue("lastNetProfit") - 1)),
                card(f, "每股收益", "累计", String.format(Locale.US, "%.2f", eps), "同比", percent(eps / lastEps - 1))));
        return answer(d);
    }

    /** data: {code, netValue (the last close), info: [one section of lable/value rows]}; the size is the units times the last close. */
    private String usEtfFund(String code) {
        JSONObject f = detail.getJSONObject("etfFunds").getJSONObject(plainCode(code));
        JSONObject s = stock(code);
        if (f == null || s == null) return error("no such fund: " + code);
        double close = s.getJSONArray("candles").getJSONArray(days.size() - 1).getDoubleValue(3);
        JSONArray items = new JSONArray();
        String[][] rows = {{"基金公司", f.getString("company")}, {"资产规模", String.format(Locale.US, "%.1f亿美元", f.getDoubleValue("units") * close / 1e8)},
                {"基金类型", f.getString("fundType")}, {"管理费用", f.getString("fee")}, {"投资策略", f.getString("strategy")}};
        for (String[] row : rows) {
            JSONObject kv = new JSONObject(true);
            kv.put("lable", row[0]);
            kv.put("value", row[1]);
            items.add(kv);
        }
        JSONObject section = new JSONObject(true);
        section.put("title", "其他信息");
        section.put("items", items);
        JSONObject d = new JSONObject(true);
        d.put("code", s.getString("code"));
        d.put("netValue", fmt(close));
        d.put("info", arr(section));
        return answer(d);
    }

    private static JSONObject card(JSONObject f, String title, String... nameValues) {
        JSONObject c = new JSONObject(true);
        c.put("title", title);
        c.put("subTitle", f.getString("period"));
        c.put("subTitle2", String.valueOf((Integer.parseInt(f.getString("date").substring(5, 7)) + 2) / 3));
        JSONArray items = new JSONArray();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            JSONObject item = new JSONObject(true);
            item.put("name", nameValues[i]);
            item.put("value", nameValues[i + 1]);
            items.add(item);
        }
        c.put("items", items);
        return c;
    }

    private static JSONArray arr(Object... values) {
        JSONArray a = new JSONArray();
        java.util.Collections.addAll(a, values);
        return a;
    }

    private static String yi(double v) {
        return String.format(Locale.US, "%.2f亿", v / 1e8);
    }

    private static String percent(double fraction) {
        return String.format(Locale.US, "%.2f%%", fraction * 100);
    }

    /**
     * A fund's general situation from data/market-funds.json and market-fund-records.json: net values
     * of the last day, assets as shares times unit net, the cumulative net adding the dividends paid
     * per share, and each manager's years in the trade up to the last day.
     */
    private String fundSituation(String unicode) {
        JSONObject f = fund(unicode);
        JSONObject rec = f == null ? null : fundRecords.getJSONObject("funds").getJSONObject(f.getString("code"));
        if (rec == null) return error("no such fund: " + unicode);
        JSONArray nets = f.getJSONArray("nets");
        double net = nets.getDoubleValue(nets.size() - 1);
        double paid = 0;
        for (Object o : fundRecords.getJSONArray("dividends")) {
            if (f.getString("code").equals(((JSONObject) o).getString("code"))) paid += ((JSONObject) o).getDoubleValue("perShare");
        }
        String last = days.get(days.size() - 1);
        JSONObject d = new JSONObject(true);
        d.put("name", f.getString("name"));
        d.put("code", f.getString("code"));
        d.put("typeSzh", funds.getJSONObject("typeNames").getString(f.getString("type")));
        d.put("found", rec.getString("createTime"));
        d.put("share", fmt(rec.getDoubleValue("shares")) + "亿份");
        d.put("assetNet", fmt(rec.getDoubleValue("shares") * net) + "亿元");
        d.put("unitNet", String.format(Locale.US, "%.4f", net));
        d.put("cumuNet", String.format(Locale.US, "%.4f", net + paid));
        d.put("unitNetDate", last);
        d.put("orgSzh", rec.getString("company"));
        d.put("trusteeSzh", rec.getString("custodian"));
        JSONArray managers = new JSONArray();
        for (Object o : rec.getJSONArray("managers")) {
            JSONObject m = (JSONObject) o;
            String since = m.getString("practitionersDate");
            int years = Integer.parseInt(last.substring(0, 4)) - Integer.parseInt(since.substring(0, 4))
                    - (last.substring(5).compareTo(since.substring(5)) < 0 ? 1 : 0);
            JSONObject manager = new JSONObject(true);
            manager.put("name", m.getString("name"));
            manager.put("serv", String.valueOf(years));
            managers.add(manager);
        }
        d.put("managerList", managers);
        return answer(d);
    }

    /** A fund's dividends (type 1, 每份派现 on its register and payment days) or splits (type 2: none in the data), newest first. */
    private String fundBonusSplit(String unicode, int type) throws Exception {
        JSONObject f = fund(unicode);
        if (f == null) return error("no such fund: " + unicode);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : type == 1 ? fundRecords.getJSONArray("dividends") : new JSONArray()) {
            JSONObject v = (JSONObject) o;
            if (!f.getString("code").equals(v.getString("code"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("code", v.getString("code"));
            row.put("regDate", day.parse(v.getString("registerDate")).getTime());
            row.put("exDate", day.parse(v.getString("dividendDate")).getTime());
            row.put("dividend", String.format(Locale.US, "%.3f", v.getDoubleValue("perShare")));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("exDate")).reversed());
        return list(rows);
    }

    private final JSONObject holdings = JSON.parseObject(StubServer.data("market-fund-holdings.json"));

    /** The quarters (1-4) whose holdings data/market-fund-holdings.json has for the fund, in order. */
    private String fundQuarters(String unicode) {
        JSONObject h = holdings.getJSONObject(unicode == null ? "" : unicode.substring(unicode.indexOf('-') + 1));
        if (h == null) return error("no holdings for fund: " + unicode);
        List<String> quarters = new ArrayList<>(h.getJSONObject("quarters").keySet());
        java.util.Collections.sort(quarters);
        return answer(quarters);
    }

    /** Each held stock's value: its shares (10k) at the last close, in 100M yuan. */
    private Map<String, Double> stockValues(JSONObject held) {
        Map<String, Double> values = new LinkedHashMap<>();
        for (String code : held.keySet()) {
            values.put(code, held.getDoubleValue(code) * quote(stock(code), days.size() - 1).getDoubleValue("current") / 10000);
        }
        return values;
    }

    /** A fund's buy and sell fee tables by amount and by holding time, those of its type (data/market-funds.json's fees). */
    private String tradeDescription(String fundCode) {
        JSONObject f = anyFund(fundCode);
        if (f == null) return error("no such fund: " + fundCode);
        JSONObject fees = funds.getJSONObject("fees").getJSONObject(f.getString("type"));
        JSONObject d = new JSONObject(true);
        d.put("sgmainTitle", "买入规则");
        d.put("sgratioTitle", "买入费率");
        d.put("sgvalues", fees.getJSONArray("buy"));
        d.put("shmainTitle", "卖出规则");
        d.put("shratioTitle", "卖出费率");
        d.put("shvalues", fees.getJSONArray("sell"));
        return answer(d);
    }

    /**
     * A fund's investment distribution in its last quarter of data/market-fund-holdings.json: its stocks by value (each one's day change,
     * its share of the assets and that share's change against the quarter before), the assets' split (stocks, cash, other) and the stocks' industries.
     */
    private String investment(String fundCode) {
        JSONObject h = holdings.getJSONObject(fundCode == null ? "" : fundCode.substring(fundCode.indexOf('-') + 1)); // "JJ-110011"
        if (h == null) return error("no holdings for fund: " + fundCode);
        JSONObject quarters = h.getJSONObject("quarters");
        String last = java.util.Collections.max(quarters.keySet());
        JSONObject q = quarters.getJSONObject(last), prev = quarters.getJSONObject(String.valueOf(Integer.parseInt(last) - 1));
        String period = h.getString("year") + new String[]{"-03-31", "-06-30", "-09-30", "-12-31"}[Integer.parseInt(last) - 1];
        Map<String, Double> values = stockValues(q.getJSONObject("stocks"));
        Map<String, Double> before = prev == null ? new LinkedHashMap<>() : stockValues(prev.getJSONObject("stocks"));
        JSONObject bonds = q.containsKey("bonds") ? q.getJSONObject("bonds") : new JSONObject(), bondsBefore = prev != null && prev.containsKey("bonds") ? prev.getJSONObject("bonds") : new JSONObject();
        double equity = values.values().stream().mapToDouble(Double::doubleValue).sum(), bondSum = sum(bonds);
        double total = equity + bondSum + q.getDoubleValue("bank") + q.getDoubleValue("other");
        double prevTotal = prev == null ? 0 : before.values().stream().mapToDouble(Double::doubleValue).sum() + sum(bondsBefore) + prev.getDoubleValue("bank") + prev.getDoubleValue("other");
        JSONArray stocks = new JSONArray(), bondList = new JSONArray();
        Map<String, Double> industries = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : values.entrySet()) {
            JSONObject s = stock(e.getKey()), quote = quote(s, days.size() - 1);
            double ratio = e.getValue() / total * 100;
            JSONObject row = holding(s.getString("name"), quote.getString("uniqueCode"), s.getString("type"), ratio, before.containsKey(e.getKey()) ? before.get(e.getKey()) / prevTotal * 100 : null, period);
            row.put("investChange", quote.getString("changeRangeStr"));
            row.put("value", e.getValue());
            stocks.add(row);
            industries.merge(s.getString("industry"), ratio, Double::sum);
        }
        for (String code : bonds.keySet()) { // a bond's value in 亿 as the holdings give it
            bondList.add(holding(detail.getJSONObject("bonds").getJSONObject(code).getString("name"), "CN-" + code, "3", bonds.getDoubleValue(code) / total * 100,
                    bondsBefore.containsKey(code) ? bondsBefore.getDoubleValue(code) / prevTotal * 100 : null, period));
        }
        stocks.sort(Comparator.comparingDouble((Object o) -> ((JSONObject) o).getDoubleValue("value")).reversed());
        JSONObject d = new JSONObject(true);
        d.put("capitalChartMap", slices(period, new String[]{"股票", "债券", "现金", "其它"}, equity / total * 100, bondSum / total * 100, q.getDoubleValue("bank") / total * 100, q.getDoubleValue("other") / total * 100));
        d.put("industryChartMap", slices(period, industries.keySet().toArray(new String[0]), industries.values().stream().mapToDouble(Double::doubleValue).toArray()));
        d.put("stockList", stocks);
        d.put("bondList", bondList);
        return answer(d);
    }

    /** A holding's row: its share of the assets and that share's change since the quarter before ("新增" when it was not held). */
    private static JSONObject holding(String name, String uniqueCode, String type, double ratio, Double ratioBefore, String period) {
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("uniqueCode", uniqueCode);
        row.put("stockType", type);
        row.put("investRatio", fmt(ratio) + "%");
        row.put("investRatioChange", ratioBefore == null ? "新增" : fmt(ratio - ratioBefore) + "%");
        row.put("periodDate", period);
        return row;
    }

    private static double sum(JSONObject values) {
        return values.values().stream().mapToDouble(v -> ((Number) v).doubleValue()).sum();
    }

    /** A pie of the period: each title with its share in percent. */
    private static JSONObject slices(String period, String[] titles, double... shares) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < titles.length; i++) {
            JSONObject slice = new JSONObject(true);
            slice.put("title", titles[i]);
            slice.put("value", fmt(shares[i]) + "%");
            list.add(slice);
        }
        JSONObject pie = new JSONObject(true);
        pie.put("periodDate", period);
        pie.put("list", list);
        return pie;
    }

    /** 1 new, 2 more, 3 less than in the quarter before (1 when there is none). */
    private static int holdingChange(double now, Double before) {
        return before == null || before == 0 ? 1 : now > before ? 2 : 3;
    }

    /**
     * A fund's asset allocation in a quarter: equity is the sum of its stocks' values; bank deposits and other assets as given; ratios of the total;
     * each change against the quarter before.
     */
    private String fundAllocation(String unicode, String quarter) {
        JSONObject h = holdings.getJSONObject(unicode == null ? "" : unicode.substring(unicode.indexOf('-') + 1));
        JSONObject q = h == null || quarter == null ? null : h.getJSONObject("quarters").getJSONObject(quarter);
        if (q == null) return error("no holdings for fund " + unicode + " in quarter " + quarter);
        JSONObject prev = h.getJSONObject("quarters").getJSONObject(String.valueOf(Integer.parseInt(quarter) - 1));
        JSONObject held = q.getJSONObject("stocks");
        Map<String, Double> values = stockValues(held);
        double equity = values.values().stream().mapToDouble(Double::doubleValue).sum();
        double total = equity + q.getDoubleValue("bank") + q.getDoubleValue("other");
        JSONObject fc = new JSONObject(true);
        fc.put("year", h.getString("year"));
        fc.put("quarter", quarter);
        fc.put("righV", fmt(equity));
        fc.put("righR", fmt(equity / total * 100));
        fc.put("bankV", fmt(q.getDoubleValue("bank")));
        fc.put("bankR", fmt(q.getDoubleValue("bank") / total * 100));
        fc.put("otheV", fmt(q.getDoubleValue("other")));
        fc.put("otheR", fmt(q.getDoubleValue("other") / total * 100));
        fc.put("bankChange", holdingChange(q.getDoubleValue("bank"), prev == null ? null : prev.getDouble("bank")));
        fc.put("otheChange", holdingChange(q.getDoubleValue("other"), prev == null ? null : prev.getDouble("other")));
        fc.put("righChange", holdingChange(equity, prev == null ? null : stockValues(prev.getJSONObject("stocks")).values().stream().mapToDouble(Double::doubleValue).sum()));
        JSONArray top = new JSONArray();
        for (Map.Entry<String, Double> e : values.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("name", stock(e.getKey()).getString("name"));
            row.put("mv", Double.parseDouble(fmt(e.getValue())));
            row.put("ratio", Double.parseDouble(fmt(e.getValue() / total * 100)));
            row.put("change", holdingChange(held.getDoubleValue(e.getKey()), prev == null ? null : prev.getJSONObject("stocks").getDouble(e.getKey())));
            top.add(row);
        }
        top.sort(Comparator.comparingDouble((Object o) -> ((JSONObject) o).getDoubleValue("mv")).reversed());
        JSONObject stocks = new JSONObject(true);
        stocks.put("year", h.getString("year"));
        stocks.put("fundStockVos", top);
        JSONObject d = new JSONObject(true);
        d.put("fcVo", fc);
        d.put("fttsVo", stocks);
        return answer(d);
    }
}
