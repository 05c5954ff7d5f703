package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The frame part's paths: the server config by block and version (properties/getJson), the task
 * status update of shares (taskCenter/updateTaskStatu), file downloads (download/NAME, from the
 * data files), the app's own login after the sign-in service accepted the user (login/jdwlogin: the
 * user's info) and the login risk check (login/riskControll).
 */
public class FrameHandlers implements StubServer.Part {

    /** Share tasks counted per user pin and task type ("pin/type"). */
    public final Map<String, Integer> taskCounts = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.state.put("Frame", this);
        server.on("properties/getJson", this::config);
        server.on("taskCenter/updateTaskStatu", this::updateTask);
        downloads(server);
        server.on("login/jdwlogin", r -> userInfo(server, r));
        server.on("login/riskControll", this::riskCheck);
        // the signed-in user's collected news: collect, cancel (ids joined by commas), and whether one is collected
        server.on("collect/v2/add", r -> collect(server, r, true));
        server.on("collect/v2/delCollects", r -> collect(server, r, false));
        server.on("collect/v2/list", r -> collectedNews(server, r));
        server.on("collect/v2/status", r -> {
            String account = account(server, r);
            return new JSONObject().put("code", "1").put("data", account != null
                    && collected.getOrDefault(account, java.util.Collections.emptySet()).contains(r.param("ids"))).toString();
        });
    }

    /** download/NAME sends the data file NAME (paths match by their end, so each file gets its own). */
    private static void downloads(StubServer server) {
        try {
            java.net.URL dir = StubServer.class.getResource("data/");
            String[] names = dir == null || !"file".equals(dir.getProtocol()) ? null : new java.io.File(dir.toURI()).list();
            for (String name : names == null ? new String[0] : names) {
                server.on("download/" + name, r -> StubServer.data(name));
            }
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signed-in account: the one whose sign-in ticket (a2 or wsKey) or pin the request names, else
     * the only account holding a session on the sign-in service; null when none or several.
     */
    static String account(StubServer server, StubServer.Request r) {
        Object web = server.state.get("WebAccount");
        if (!(web instanceof WebAccountHandlers)) return null;
        Map<String, String> sessions = ((WebAccountHandlers) web).sessions;
        for (String key : new String[]{"a2", "wsKey", "pin", "userId"}) {
            String v = r.param(key);
            if (v == null || v.isEmpty()) continue;
            if (sessions.containsKey(v)) return sessions.get(v);
            if (sessions.containsValue(v)) return v;
        }
        java.util.Set<String> accounts = new java.util.HashSet<>(sessions.values());
        return accounts.size() == 1 ? accounts.iterator().next() : null;
    }

    private String userInfo(StubServer server, StubServer.Request r) throws Exception {
        String account = account(server, r);
        if (account == null) return new JSONObject().put("code", "10001").put("msg", "请先登录").toString();
        JSONObject user = ((WebAccountHandlers) server.state.get("WebAccount")).users.get(account);
        String phone = user.optString("phone", "");
        JSONObject data = new JSONObject().put("userId", user.optString("pin", account))
                .put("nickName", user.optString("name", account)).put("realName", user.optString("name", account))
                .put("jdMobile", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone)
                .put("wsKey", account).put("userType", 0).put("authType", 0).put("isVerify", false);
        return new JSONObject().put("code", "1").put("systime", System.currentTimeMillis()).put("data", data).toString();
    }

    /** The ids each account collected. */
    private final Map<String, java.util.Set<String>> collected = new ConcurrentHashMap<>();

    private String collect(StubServer server, StubServer.Request r, boolean add) throws Exception {
        String account = account(server, r);
        String ids = r.param("ids");
        if (account == null || ids == null || ids.isEmpty()) {
            return new JSONObject().put("code", "10001").put("msg", account == null ? "请先登录" : "参数错误").toString();
        }
        java.util.Set<String> mine = collected.computeIfAbsent(account, k -> ConcurrentHashMap.newKeySet());
        for (String id : ids.split(",")) {
            if (add) mine.add(id); else mine.remove(id);
        }
        return new JSONObject().put("code", "1").put("data", add).toString();
    }

    /** The news the account collected (community-news.json's articles), one page (pageNum, pageSize). */
    private String collectedNews(StubServer server, StubServer.Request r) throws Exception {
        String account = account(server, r);
        if (account == null) return new JSONObject().put("code", "10001").put("msg", "请先登录").toString();
        java.util.Set<String> mine = collected.getOrDefault(account, java.util.Collections.emptySet());
        int size = Math.max(1, Integer.parseInt(r.param("pageSize") == null ? "20" : r.param("pageSize")));
        int skip = (Math.max(1, Integer.parseInt(r.param("pageNum") == null ? "1" : r.param("pageNum"))) - 1) * size;
        org.json.JSONArray articles = new JSONObject(StubServer.data("community-news.json")).getJSONArray("articles");
        org.json.JSONArray rows = new org.json.JSONArray();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (!mine.contains(a.getString("articleId")) || skip-- > 0 || rows.length() == size) continue;
            rows.put(new JSONObject().put("id", a.getString("articleId")).put("title", a.getString("title"))
                    .put("summary", a.optString("summary")).put("imageURL", a.optString("focusImgUrl")).put("sourceFrom", a.optString("source"))
                    .put("pubTime", a.optString("publishTime")).put("url", "http://m.example/news/" + a.getString("articleId")));
        }
        return new JSONObject().put("code", "1").put("data", rows).toString();
    }

    /** Risk ids handed out, by account id. */
    private final Map<String, String> riskIds = new ConcurrentHashMap<>();

    /**
     * Login risk check: gateway 1 (after login) passes an account it is given ("R000000") and hands out
     * a risk id; gateways 2 and 3 report on it and must name that risk id.
     */
    private String riskCheck(StubServer.Request r) throws Exception {
        String accountId = r.param("accountId");
        if (accountId == null || accountId.isEmpty()) {
            return new JSONObject().put("code", "0").put("msg", "accountId missing").toString();
        }
        JSONObject data = new JSONObject();
        if ("1".equals(r.param("gatewayCode"))) {
            String riskId = riskIds.computeIfAbsent(accountId, k -> java.util.UUID.randomUUID().toString());
            data.put("code", "R000000").put("riskId", riskId).put("securityId", "").put("failureCode", "");
        } else {
            boolean known = riskIds.containsKey(accountId) && riskIds.get(accountId).equals(r.param("riskId"));
            data.put("code", known ? "R000000" : "D0000001").put("riskId", known ? r.param("riskId") : "");
        }
        return new JSONObject().put("code", "1").put("data", data).toString();
    }

    /**
     * The config block pk: its data with version pv; no data when the client already holds that
     * version (pv sent equals the current one), so it keeps its saved copy. Blocks: baseInfo (trading
     * open, refresh intervals, login cache time), urlWhiteList (the js bridge's hosts), stock, urlInfo ...
     */
    private String config(StubServer.Request r) throws Exception {
        JSONObject all = new JSONObject(StubServer.data("frame-config.json"));
        JSONObject block = all.optJSONObject(r.param("pk") == null ? "" : r.param("pk"));
        JSONObject answer = new JSONObject().put("code", "1").put("systime", System.currentTimeMillis());
        if (block == null) return answer.put("code", "0").put("msg", "no config " + r.param("pk")).toString();
        if (block.getString("pv").equals(r.param("pv"))) return answer.toString();
        // the js bridge's host list also holds the host the request reached (the setting's server)
        org.json.JSONArray hosts = block.has("text") ? block.getJSONObject("text").optJSONArray("host") : null;
        String reached = r.headers.get("host");
        if (hosts != null && reached != null) hosts.put(reached.replaceAll(":\\d+$", ""));
        return answer.put("data", block).toString();
    }

    private String updateTask(StubServer.Request r) throws Exception {
        String type = r.param("taskType");
        if (type == null || type.isEmpty()) {
            return new JSONObject().put("code", "0").put("msg", "taskType missing").toString();
        }
        String key = r.headers.getOrDefault("gpsp", "") + "/" + type;
        int count = taskCounts.merge(key, 1, Integer::sum);
        return new JSONObject().put("code", "1")
                .put("data", new JSONObject().put("taskType", type).put("shareTarget", r.param("shareTarget")).put("count", count))
                .toString();
    }
}
