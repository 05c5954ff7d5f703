package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part core of the stand-in server. The analytics collector (/npvuv) takes records joined by
 * "$:$" (a batch) or one sealed record (see below), and keeps them in memory in the order they came; the analytics'
 * page white list (/pageWhiteList) is empty; the security service (/eid) gives a device its id.
 * Template pages come from data/core-pages.json: the channels by name (configuration/getChannels), a
 * channel id answers the pages that list it (getConfigByChannelId), a page id its page (getConfigByPageId);
 * an unknown one answers no page. The version check (version/funcs) offers the release of
 * data/core-version.json to an app whose appVersion is older, with its file's address and MD5.
 * A signed-in user's report of content (report/save) is kept in memory. A user's followed securities
 * (v2/follow/securities/list) are the shell handlers' watchlist of that user; the order a user pins on the
 * follows page (v2/follow/sort/save) is kept for the community handlers' lists of followed experts.
 */
public class CoreHandlers implements StubServer.Part {

    /** Each user's saved order of followed ids, by "user|kind" (extend1: experts, strategists). */
    public final java.util.Map<String, List<String>> followOrder = new java.util.concurrent.ConcurrentHashMap<>();

    /** The analytics records received, oldest first. */
    public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Override
    public void register(StubServer server) {
        server.state.put("Core", this);
        server.on("/npvuv", r -> {
            int count = 0;
            // a single record (a DAU report) comes sealed: "00000" and the Base64 of the envelope (here the record in Base64)
            String body = !r.body.startsWith("00000") ? r.body : new String(java.util.Base64.getDecoder().decode(
                    java.util.Base64.getDecoder().decode(r.body.substring(5))), java.nio.charset.StandardCharsets.UTF_8);
            for (String record : body.split("\\$:\\$")) {
                if (record.trim().isEmpty()) {
                    continue;
                }
                records.add(new JSONObject(record));
                count++;
            }
            if (count == 0) {
                throw new IllegalArgumentException("no record");
            }
            return new JSONObject().put("code", "0000").put("count", count).toString();
        });
        // the security service gives each device an id made from the facts it sends
        server.on("/eid", r -> {
            JSONObject device = new JSONObject(r.body);
            String deviceId = device.optString("deviceId");
            if (deviceId.isEmpty()) {
                return new JSONObject().put("statuscode", 400).put("message", "no deviceId").toString();
            }
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-1");
            StringBuilder eid = new StringBuilder("eid");
            for (byte b : sha.digest((deviceId + "|" + device.optString("package")).getBytes("UTF-8"))) {
                eid.append(String.format("%02x", b & 0xff));
            }
            return new JSONObject().put("statuscode", 200)
                    .put("data", new JSONObject().put("code", 200).put("eid", eid.toString())).toString();
        });
        // template pages: by channel (the pages that list it) or by page id
        server.on("/configuration/getChannels", r -> new JSONObject().put("code", "1")
                .put("data", new JSONObject(StubServer.data("core-pages.json")).getJSONObject("channels")).toString());
        server.on("/configuration/getConfigByChannelId", r -> channelAnswer(r.param("channelId")));
        server.on("/configuration/getConfigByPageId", r -> pageAnswer("pageId", r.param("pageId")));
        // the follows page's pinned order of the user's followed experts (extend1) or strategists, ids first shown first
        server.on("v2/follow/sort/save", r -> {
            String kind = r.param("extend1") != null ? "extend1" : r.param("strategists") != null ? "strategists" : "sort";
            followOrder.put(ShellHandlers.user(r) + "|" + kind, java.util.Arrays.asList(String.valueOf(r.param(kind)).split(",")));
            return new JSONObject().put("code", "1").toString();
        });
        // the signed-in user's followed securities: shell's whole watchlist, of one market by type (0 all, 1 CN, 2 HK, 3 US)
        server.on("v2/follow/securities/list", r -> followedSecurities(server, r));
        server.on("/pageWhiteList", r -> new JSONObject().put("code", "0000")
                .put("resultData", new JSONObject().put("whitelist", "[]")).toString());
        // comments under a topic (a topic is its theme id and source): count (a stock's with its discussion's posts), publish, and the topic's key
        server.on("community/getTopicCount.html", r -> new JSONObject().put("code", "1")
                .put("data", String.valueOf(comments.getOrDefault(topic(server, r), EMPTY).size()
                        + ((CommunityHandlers) server.state.get("Community")).discussionSize(r.param("themeId")))).toString());
        server.on("community/getTopicKey.html", r -> new JSONObject().put("code", "1")
                .put("data", topicKey(r.param("topicId"))).toString());
        server.on("community/addTopic.html", r -> addComment(server, r));
        server.on("version/funcs", CoreHandlers::versionFuncs);
        server.on("report/save", r -> saveReport(server, r));
    }

    /** The reports of content received, "user|srcType|srcId|reportType", oldest first. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private static String followedSecurities(StubServer server, StubServer.Request r) {
        ShellHandlers shell = (ShellHandlers) server.state.get("Shell");
        String market = new String[]{"", "CN", "HK", "US"}[r.param("type") == null ? 0 : Math.max(0, Math.min(3, Integer.parseInt(r.param("type"))))];
        ShellHandlers.Watchlist w = shell.watchlist(r);
        List<Object> list = new ArrayList<>();
        synchronized (w) {
            for (String code : w.all().codes) {
                ShellHandlers.Stock stock = shell.stock(code);
                if (market.isEmpty() || stock != null && market.equals(stock.market)) list.add(shell.stockItem(code));
            }
        }
        return ShellHandlers.ok(Collections.singletonMap("seclist", list));
    }

    /** A signed-in user's report of a piece of content (its type and id) for a reason (reportType). */
    private String saveReport(StubServer server, StubServer.Request r) throws org.json.JSONException {
        String user = FrameHandlers.account(server, r);
        String error = user == null ? "请先登录" : r.param("srcId") == null || r.param("srcId").isEmpty()
                || r.param("reportType") == null || r.param("reportType").isEmpty() ? "参数异常" : null;
        if (error != null) {
            return new JSONObject().put("code", "0").put("msg", error).toString();
        }
        reports.add(user + "|" + r.param("srcType") + "|" + r.param("srcId") + "|" + r.param("reportType"));
        return new JSONObject().put("code", "1").put("msg", "已反馈成功").toString();
    }

    private static final List<String> EMPTY = Collections.emptyList();

    /** The comments published under each topic (theme id|source), oldest first. */
    public final java.util.Map<String, List<String>> comments = new java.util.concurrent.ConcurrentHashMap<>();

    /** A topic as its comments are kept: its theme (a stock by its one code, whatever code form names it), "|", its source. */
    private static String topic(StubServer server, StubServer.Request r) {
        return ((ShellHandlers) server.state.get("Shell")).uniqueCode(r.param("themeId")) + "|" + r.param("sourceId");
    }

    /** A topic's key: made from its id, so the same topic always has the same key. */
    private static String topicKey(String topicId) {
        return topicId == null || topicId.isEmpty() ? null : "tk" + Integer.toHexString(topicId.hashCode());
    }

    /** Publishes a comment: a signed-in user, some text, and (when it is given) the topic's own key. */
    private String addComment(StubServer server, StubServer.Request r) throws org.json.JSONException {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        String key = r.param("topicKey");
        String error = FrameHandlers.account(server, r) == null ? "请先登录" : content.isEmpty() ? "评论内容不能为空"
                : key != null && !key.equals(topicKey(r.param("themeId"))) ? "话题不存在" : null;
        if (error != null) {
            return new JSONObject().put("code", "0").put("msg", error).toString();
        }
        comments.computeIfAbsent(topic(server, r), k -> Collections.synchronizedList(new ArrayList<String>())).add(content);
        return new JSONObject().put("code", "1").put("msg", "发布成功").toString();
    }

    /** {"code":"1","data":{"page":[...]}} with the pages whose key (a value or a list) holds id; data is null when none does. */
    private static String pageAnswer(String key, String id) throws org.json.JSONException {
        org.json.JSONArray pages = new JSONObject(StubServer.data("core-pages.json")).getJSONArray("pages");
        org.json.JSONArray found = new org.json.JSONArray();
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            org.json.JSONArray list = page.optJSONArray(key);
            boolean match = list == null && page.optString(key).equals(id);
            for (int j = 0; list != null && j < list.length(); j++) {
                match |= list.optString(j).equals(id);
            }
            if (match && id != null && !id.isEmpty()) {
                found.put(page);
            }
        }
        return new JSONObject().put("code", "1")
                .put("data", found.length() == 0 ? JSONObject.NULL : new JSONObject().put("page", found)).toString();
    }

    /** A channel's pages, with its navigation (its tabs and their pages) where data/core-pages.json's navs give one. */
    private static String channelAnswer(String id) throws org.json.JSONException {
        JSONObject answer = new JSONObject(pageAnswer("channels", id));
        JSONObject nav = new JSONObject(StubServer.data("core-pages.json")).optJSONObject("navs");
        if (nav != null && id != null && nav.has(id) && answer.optJSONObject("data") != null) {
            answer.getJSONObject("data").put("nav", nav.getJSONObject(id));
        }
        return answer.toString();
    }

    /** The release on offer, to an app older than it ("n": none); the file is served under download/. */
    private static String versionFuncs(StubServer.Request r) throws Exception {
        JSONObject release = new JSONObject(StubServer.data("core-version.json"));
        JSONObject data = new JSONObject().put("update", "n");
        if (compareVersions(r.param("appVersion"), release.getString("version")) < 0) {
            String file = release.getString("file");
            // in the form the app compares with (ApkFileUtils.computeMd5: 32 upper-case hex digits)
            String md5 = String.format("%032X", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                    .digest(StubServer.data(file).getBytes("UTF-8"))));
            data.put("update", release.getString("update")).put("androidInfo", release.getString("androidInfo"))
                    .put("androidAdress", "http://" + r.headers.get("host") + "/download/" + file).put("MD5", md5);
        }
        return new JSONObject().put("code", "1").put("data", data).toString();
    }

    /** Dotted versions compared part by part as numbers ("1.10" after "1.9"); a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
