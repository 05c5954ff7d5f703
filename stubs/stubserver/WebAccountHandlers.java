package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part web-account of the stand-in server. Sign-in paths (/wjlogin/...) answer the sign-in SDK stand-in
 * (stubs/jd/wjlogin_sdk): the users come from data/webaccount-users.json, sessions, message codes and new
 * accounts are kept in memory. Account opening (/openaccount/...) keeps each application (by mobile) in
 * memory and moves it on step by step; the questionnaires and score levels come from
 * data/webaccount-openaccount.json.
 */
public class WebAccountHandlers implements StubServer.Part {
    /** account -> {password md5, pin, phone} */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** A2 ticket -> account */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** jump token -> account */
    final Map<String, String> jumpTokens = new ConcurrentHashMap<>();
    /** phone -> message code sent; phones whose code was checked */
    final Map<String, String> messageCodes = new ConcurrentHashMap<>();
    final Map<String, Boolean> verifiedPhones = new ConcurrentHashMap<>();
    /** mobile -> account application (the fields of the app's AccountApplyBean) */
    final Map<String, JSONObject> applications = new ConcurrentHashMap<>();
    JSONObject openAccount;

    @Override
    public void register(StubServer server) {
        server.state.put("WebAccount", this);
        try {
            JSONArray list = new JSONArray(StubServer.data("webaccount-users.json"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject u = list.getJSONObject(i);
                users.put(u.getString("account"), u);
            }
            openAccount = new JSONObject(StubServer.data("webaccount-openaccount.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("/wjlogin/login", r -> {
            JSONObject u = users.get(String.valueOf(r.param("account")));
            if (u == null || !u.getString("password").equalsIgnoreCase(String.valueOf(r.param("password")))) {
                return fail(6, "账号或密码不正确");
            }
            return session(u.getString("account"));
        });
        server.on("/wjlogin/a2/refresh", r -> {
            String account = sessions.remove(String.valueOf(r.param("a2")));
            return account == null ? fail(12, "登录已失效，请重新登录") : session(account);
        });
        server.on("/wjlogin/logout", r -> {
            sessions.remove(String.valueOf(r.param("a2")));
            return ok().toString();
        });
        server.on("/wjlogin/jumptoken", r -> {
            String account = sessions.get(String.valueOf(r.param("a2")));
            if (account == null) return fail(12, "登录已失效，请重新登录");
            String token = UUID.randomUUID().toString();
            jumpTokens.put(token, account);
            return ok().put("url", server.baseUrl() + "wjlogin/sso").put("token", token).toString();
        });
        server.on("/wjlogin/token/login", r -> {
            String account = jumpTokens.remove(String.valueOf(r.param("token")));
            return account == null ? fail(12, "授权已失效") : session(account);
        });
        server.on("/wjlogin/captcha/sid", r -> ok().toString());
        server.on("/wjlogin/imagecode/need", r -> ok().toString());
        server.on("/wjlogin/imagecode", r -> ok().put("picture", "").put("key", UUID.randomUUID().toString()).toString());
        server.on("/wjlogin/phone/check", r -> {
            String phone = String.valueOf(r.param("phone"));
            for (JSONObject u : users.values()) {
                if (phone.equals(u.optString("phone"))) return fail(22, "该手机号已注册");
            }
            return phone.matches("1\\d{10}") ? ok().toString() : fail(21, "手机号格式不正确");
        });
        server.on("/wjlogin/msgcode/send", r -> {
            String phone = String.valueOf(r.param("phone"));
            messageCodes.put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            return ok().put("intVal", 60).toString();
        });
        server.on("/wjlogin/msgcode/check", r -> {
            String phone = String.valueOf(r.param("phone"));
            String sent = messageCodes.get(phone);
            if (sent == null || !sent.equals(r.param("code"))) return fail(23, "验证码错误");
            messageCodes.remove(phone);
            verifiedPhones.put(phone, true);
            return ok().toString();
        });
        server.on("/wjlogin/password/set", r -> {
            String phone = String.valueOf(r.param("phone"));
            String password = String.valueOf(r.param("password"));
            if (verifiedPhones.remove(phone) == null) return fail(31, "请先验证手机号");
            if (password.length() < 6) return fail(32, "密码至少6位");
            users.put(phone, new JSONObject().put("account", phone).put("password", md5(password)).put("pin", phone).put("phone", phone));
            return session(phone);
        });
        registerOpenAccount(server);
    }

    void registerOpenAccount(StubServer server) {
        server.on("/openaccount/risk/paper", r -> {
            JSONObject apply = applications.get(String.valueOf(r.param("mTel")));
            if (apply == null) return fail("2001", "未找到开户申请");
            return success(new JSONObject().put("accountApply", apply)
                    .put("riskAssessmentList", paper(openAccount.getJSONObject("riskPaper")))
                    .put("visitingCustomerList", paper(openAccount.getJSONObject("visitingPaper"))));
        });
        server.on("/openaccount/risk/submit", r -> {
            JSONObject apply = applications.get(String.valueOf(r.param("mTel")));
            if (apply == null) return fail("2001", "未找到开户申请");
            int score = 0;
            JSONObject risk = openAccount.getJSONObject("riskPaper");
            JSONObject visiting = openAccount.getJSONObject("visitingPaper");
            Map<String, String[]> riskAnswers = answers(r.param("ristAssessment"));
            Map<String, String[]> visitingAnswers = answers(r.param("visitingCustomer"));
            JSONArray questions = risk.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                String[] picked = riskAnswers.get(q.getString("topic_no"));
                if (picked == null) return fail("2002", "请回答全部题目");
                int best = -1;
                for (String no : picked) best = Math.max(best, optionScore(q, no, false));
                if (best < 0) return fail("2003", "答案无效");
                score += best;
            }
            questions = visiting.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                String[] picked = visitingAnswers.get(q.getString("topic_no"));
                if (picked == null || picked.length != 1 || optionScore(q, picked[0], true) < 0) {
                    return fail("2004", "重要信息核对有误，请重新选择");
                }
            }
            String desc = "";
            JSONArray levels = openAccount.getJSONArray("levels");
            for (int i = 0; i < levels.length(); i++) {
                if (score >= levels.getJSONObject(i).getInt("min")) desc = levels.getJSONObject(i).getString("desc");
            }
            String expected = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
                    .format(new java.util.Date(System.currentTimeMillis() + 2 * 24 * 3600_000L));
            apply.put("ristAssessment", r.param("ristAssessment")).put("visitingCustomer", r.param("visitingCustomer"))
                    .put("ristScore", String.valueOf(score)).put("step", "6").put("status", "1")
                    .put("expectedCompletionTime", expected);
            return success(new JSONObject().put("applyAccount", apply).put("expectedCompletionTime", expected)
                    .put("totalScore", String.valueOf(score)).put("totalScoreDesc", desc));
        });
    }

    /** A paper of the data file as the app reads it (TestPaperBean: its questions with their options). */
    private static JSONObject paper(JSONObject p) throws Exception {
        JSONArray data = new JSONArray();
        JSONArray questions = p.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            JSONArray options = new JSONArray();
            JSONArray list = q.getJSONArray("options");
            for (int j = 0; j < list.length(); j++) {
                JSONObject o = list.getJSONObject(j);
                options.put(new JSONObject().put("topic_option_no", o.getString("no")).put("topic_option_name", o.getString("name"))
                        .put("topic_option_score", o.getString("score")).put("is_defaul_value", o.optBoolean("expected") ? "0" : "1"));
            }
            data.put(new JSONObject().put("paper_id", p.getString("paper_id")).put("paper_name", p.getString("paper_name"))
                    .put("topic_no", q.getString("topic_no")).put("topic_type", q.getString("topic_type"))
                    .put("topic_name", q.getString("topic_name")).put("optionsList", options));
        }
        return new JSONObject().put("code", "1").put("success", true).put("data", data);
    }

    /** "paperId-type-1:0:A:1,3:1:A:1.C:5" -> question number -> options picked. */
    private static Map<String, String[]> answers(String joined) {
        Map<String, String[]> map = new java.util.HashMap<>();
        if (joined == null || joined.isEmpty()) return map;
        String[] head = joined.split("-", 3);
        if (head.length < 3) return map;
        for (String answer : head[2].split(",")) {
            String[] parts = answer.split(":", 3);
            if (parts.length < 3) continue;
            String[] picks = parts[2].split("\\.");
            String[] nos = new String[picks.length];
            for (int i = 0; i < picks.length; i++) nos[i] = picks[i].split(":")[0];
            map.put(parts[0], nos);
        }
        return map;
    }

    /** The score of option no of question q, or -1 when it has no such option (or, if expectedOnly, it is not the expected one). */
    private static int optionScore(JSONObject q, String no, boolean expectedOnly) throws Exception {
        JSONArray options = q.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.getJSONObject(i);
            if (o.getString("no").equals(no) && (!expectedOnly || o.optBoolean("expected"))) return Integer.parseInt(o.getString("score"));
        }
        return -1;
    }

    /** The account-opening answers: code "1" and the data, or the error code and message. */
    static String success(JSONObject data) throws Exception {
        return new JSONObject().put("code", "1").put("success", true).put("msg", "").put("data", data).toString();
    }

    static String fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("success", false).put("msg", msg).toString();
    }

    private String session(String account) throws Exception {
        String a2 = UUID.randomUUID().toString().replace("-", "");
        sessions.put(a2, account);
        return ok().put("a2", a2).put("pin", users.get(account).optString("pin", account)).put("a2Life", 24 * 3600_000L).toString();
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0).put("msg", "");
    }

    static String fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
