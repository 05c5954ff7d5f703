/*
 * Answers the app's sign-in, A-share and US-stock account-opening, video-witness-queue and vendor
 * SDK requests from two data files read once in register and from in-memory maps, so every
 * session, code and application is lost when the process ends and no request goes on to any
 * outside service. Sign-in hands out a random a2 ticket that refresh and token login swap for a
 * new one. After three wrong passwords in a row, a login needs a passed slide check first. An
 * A-share application exists only after /openaccount/mobile/check accepts the code stored by
 * /openaccount/msgcode/send, and a US-stock application only after /usaccount/msgcode/check, which
 * keys it by pin and dealer. The later handlers of each flow look the application up again, and
 * their step helpers only ever move it forward.
 */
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
    public final Map<String, String> messageCodes = new ConcurrentHashMap<>();
    final Map<String, Boolean> verifiedPhones = new ConcurrentHashMap<>();
    /** Wrong passwords in a row; slide-check session -> the token its passed check gave ("" until then) */
    final java.util.concurrent.atomic.AtomicInteger failedLogins = new java.util.concurrent.atomic.AtomicInteger();
    final Map<String, String> slideChecks = new ConcurrentHashMap<>();
    /** mobile -> account application (the fields of the app's AccountApplyBean) */
    public final Map<String, JSONObject> applications = new ConcurrentHashMap<>();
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
            // the agreements' texts, served at their contract_file_path under the server's address
            JSONArray brokers = openAccount.getJSONArray("brokers");
            for (int i = 0; i < brokers.length(); i++) {
                for (String kind : new String[]{"agreements", "depositAgreements"}) {
                    JSONArray agreements = brokers.getJSONObject(i).getJSONArray(kind);
                    for (int j = 0; j < agreements.length(); j++) {
                        JSONObject a = agreements.getJSONObject(j);
                        String html = "<html><body><h1>" + a.getString("agreement_name") + "</h1></body></html>";
                        server.on(a.getString("contract_file_path"), r -> html);
                        a.put("contract_file_path", server.baseUrl() + a.getString("contract_file_path"));
                    }
                }
            }
            JSONArray usBrokers = openAccount.getJSONArray("usBrokers");
            for (int i = 0; i < usBrokers.length(); i++) {
                for (String name : US_DOCS) {
                    String html = "<html><body><h1>" + usBrokers.getJSONObject(i).getString("name") + "</h1><p>" + name + "</p></body></html>";
                    server.on("/usaccount/docs/" + usBrokers.getJSONObject(i).getString("code") + "/" + name + ".html", r -> html);
                }
            }
            // the account pages the app opens on its web host (AppConfig.COMPANY_JD_H5_HOST, this server): each under
            // its title; the bank choice lists the brokers that open accounts
            StringBuilder brokerNames = new StringBuilder();
            for (int i = 0; i < brokers.length(); i++) brokerNames.append("<li>").append(brokers.getJSONObject(i).getString("name")).append("</li>");
            String[][] pages = {{"select-bank", "选择开户券商"}, {"account-progress", "开户进度"}, {"login/fast-kaihu", "快速开户"},
                    {"login/manage-quan", "券商管理"}, {"login/verify-phone", "验证手机号"}, {"newstock-buy/newstock-calendar", "新股日历"}};
            for (String[] page : pages) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>" + page[1]
                        + "</h1>" + (page[0].equals("select-bank") ? "<ul>" + brokerNames + "</ul>" : "") + "</body></html>";
                server.on("/JDStockWeb/jd/html/" + page[0] + ".html", r -> html);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("/wjlogin/login", r -> {
            if (failedLogins.get() >= 3) {
                String token = slideChecks.remove(String.valueOf(r.param("captchaId")));
                if (token == null || token.isEmpty() || !token.equals(r.param("captcha"))) return fail(9, "请先完成安全验证");
            }
            JSONObject u = users.get(String.valueOf(r.param("account")));
            if (u == null) {
                failedLogins.incrementAndGet();
                return fail(7, "账号不存在");
            }
            if (!u.getString("password").equalsIgnoreCase(String.valueOf(r.param("password")))) {
                failedLogins.incrementAndGet();
                return fail(6, "账号或密码不正确");
            }
            failedLogins.set(0);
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
        // The slide check: from the third wrong password in a row on, a login (type 4) gets a check session
        // (strVal); its page asks /wjlogin/captcha/check for the token the next login must send with it.
        server.on("/wjlogin/captcha/sid", r -> {
            if (!"4".equals(r.param("type")) || failedLogins.get() < 3) return ok().toString();
            String sid = UUID.randomUUID().toString();
            slideChecks.put(sid, "");
            return new JSONObject(fail(10, "请完成安全验证")).put("strVal", sid).toString();
        });
        server.on("/wjlogin/captcha/check", r -> {
            String sid = String.valueOf(r.param("sid"));
            if (!slideChecks.containsKey(sid)) return fail(11, "验证已失效");
            String token = UUID.randomUUID().toString();
            slideChecks.put(sid, token);
            return ok().put("vt", token).toString();
        });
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
            if (!verifiedPhones.containsKey(phone)) return fail(31, "请先验证手机号");
            if (password.length() < 7) return fail(32, "密码至少7位");
            verifiedPhones.remove(phone);
            users.put(phone, new JSONObject().put("account", phone).put("password", md5(password)).put("pin", phone).put("phone", phone));
            return session(phone);
        });
        // The face SDK's verification (a vendor service): no enrolled face to compare with, so a face
        // sent (code 1) or none (code 2) is never the user's; code 0 would be a match.
        server.on("/face/verify", r -> {
            JSONArray faces = new JSONObject(r.body).optJSONArray("faceDataList");
            int code = faces == null || faces.optString(0).isEmpty() ? 2 : 1;
            return new JSONObject().put("resultCode", 0)
                    .put("resultData", new JSONObject().put("data", new JSONObject().put("code", code))).toString();
        });
        registerOpenAccount(server);
        registerVideoQueue(server);
        registerVideoSdk(server);
    }

    /**
     * The video SDK's servers (a vendor service): its configuration for a channel of data's "videoSdkChannels"
     * (responseCode 0, else 1), and the channel check, which passes each requested channel it knows.
     */
    void registerVideoSdk(StubServer server) {
        server.on("/oas/restapi/service", r -> {
            JSONObject channel = openAccount.getJSONObject("videoSdkChannels").optJSONObject(new JSONObject(r.body).optString("channelId"));
            if (!"getNativeAppConfig".equals(r.param("serviceKey")) || channel == null) {
                return new JSONObject().put("responseCode", "1").put("responseMsg", "渠道不存在").toString();
            }
            return new JSONObject(channel.toString()).put("responseCode", "0").toString();
        });
        server.on("/openacc/checkChannel", r -> {
            JSONArray results = new JSONArray();
            for (String id : new JSONObject(r.body).getJSONObject("body").getString("channel_ids").split("-")) {
                boolean known = openAccount.getJSONObject("videoSdkChannels").has(id);
                results.put(new JSONObject().put("results", id).put("pass", known ? "1" : "0"));
            }
            return new JSONObject().put("resCode", "0").put("resBody", results).toString();
        });
    }

    /** Video witness queue: customer (the request's "name") -> session id, in the order they joined. */
    public final Map<String, String> videoQueue = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** Agent seat -> the customer it serves. */
    public final Map<String, String> videoSeats = new ConcurrentHashMap<>();

    /**
     * The broker's video-witness queue (the page's CMUrl; a GET with json={code, body:{name}}): 101 joins
     * the queue, 111 asks how many wait ahead, 115 asks for the status (208 with the agent's seat once the
     * first in the queue finds a free seat of "videoSeats"), 103 leaves the queue and frees the seat.
     */
    void registerVideoQueue(StubServer server) {
        server.on("/videoqueue", r -> {
            JSONObject request = new JSONObject(String.valueOf(r.param("json")));
            String name = request.getJSONObject("body").optString("name");
            int code = request.getInt("code");
            if (name.isEmpty()) return new JSONObject().put("errcode", "50").toString();
            JSONObject answer = new JSONObject().put("errcode", "0");
            synchronized (videoQueue) {
                String session = videoQueue.get(name);
                if (code == 101) {
                    if (session == null) videoQueue.put(name, session = UUID.randomUUID().toString());
                    return answer.put("body", new JSONObject().put("sessionid", session)).toString();
                }
                if (code == 103) {
                    videoQueue.remove(name);
                    videoSeats.values().remove(name);
                    return answer.toString();
                }
                if (session == null) return new JSONObject().put("errcode", "24").toString();
                int ahead = 0;
                for (String waiting : videoQueue.keySet()) {
                    if (waiting.equals(name)) break;
                    if (!videoSeats.containsValue(waiting)) ahead++;
                }
                if (code == 111) return answer.put("body", new JSONObject().put("index", String.valueOf(ahead))).toString();
                JSONArray events = new JSONArray();
                String seat = null;
                for (Map.Entry<String, String> s : videoSeats.entrySet()) {
                    if (s.getValue().equals(name)) seat = s.getKey();
                }
                JSONArray seats = openAccount.getJSONArray("videoSeats");
                for (int i = 0; seat == null && ahead == 0 && i < seats.length(); i++) {
                    if (videoSeats.putIfAbsent(seats.getString(i), name) == null) seat = seats.getString(i);
                }
                if (seat != null) {
                    events.put(new JSONObject().put("code", "208")
                            .put("body", new JSONObject().put("sessionid", session).put("anychatid", seat)));
                }
                return answer.put("body", events).toString();
            }
        });
    }

    void registerOpenAccount(StubServer server) {
        registerSteps(server);
        registerUsSteps(server);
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

    /** Message-code tokens of /openaccount/mobile/token -> mobile; the codes "sent" to a mobile (no SMS here: tests read them); the video code per mobile. */
    final Map<String, String> codeTokens = new ConcurrentHashMap<>();
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    final Map<String, String> videoCodes = new ConcurrentHashMap<>();
    /** mobile -> the bank cards added on the deposit agreement */
    public final Map<String, JSONArray> cards = new ConcurrentHashMap<>();

    /** The steps of an A-share application: 0 branch, 1 ID card, 2 personal data, 3 deposit, 4 video, 5 risk, 6 done. */
    void registerSteps(StubServer server) {
        server.on("/openaccount/broker/list", r -> {
            JSONArray list = new JSONArray();
            JSONArray brokers = openAccount.getJSONArray("brokers");
            for (int i = 0; i < brokers.length(); i++) {
                JSONObject b = brokers.getJSONObject(i);
                list.put(new JSONObject().put("code", b.getString("code")).put("id", b.getString("code")).put("name", b.getString("name"))
                        .put("open_type", b.getString("open_type")).put("status", b.getString("status")));
            }
            return success(list);
        });
        server.on("/openaccount/broker/banks", r -> {
            JSONObject b = broker(r.param("companyId"));
            if (b == null) return fail("2101", "未找到券商");
            JSONArray banks = new JSONArray();
            for (int i = 0; i < b.getJSONArray("banks").length(); i++) {
                banks.put(new JSONObject(b.getJSONArray("banks").getJSONObject(i).toString()).put("company_id", b.getString("code")));
            }
            return success(banks);
        });
        server.on("/openaccount/dics", r -> {
            JSONObject dics = new JSONObject(openAccount.getJSONObject("dics").toString());
            JSONObject agreements = new JSONObject();
            JSONArray brokers = openAccount.getJSONArray("brokers");
            for (int i = 0; i < brokers.length(); i++) {
                JSONObject b = brokers.getJSONObject(i);
                agreements.put(b.getString("code"), new JSONObject().put("10", b.getJSONArray("agreements")).put("30", b.getJSONArray("depositAgreements")));
            }
            return success(dics.put("agreements", agreements));
        });
        server.on("/openaccount/mobile/token", r -> {
            String mobile = String.valueOf(r.param("mobile"));
            if (!mobile.matches("1\\d{10}")) return fail("2102", "手机号格式不正确");
            String token = UUID.randomUUID().toString();
            codeTokens.put(token, mobile);
            return success(new JSONObject().put("info", token));
        });
        server.on("/openaccount/msgcode/send", r -> {
            String mobile = r.param("tokenKey") != null ? codeTokens.remove(r.param("tokenKey")) : r.param("mobile");
            if (mobile == null) return fail("2103", "请重新获取验证码");
            sentCodes.put(mobile, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            return success(new JSONObject().put("success", true));
        });
        server.on("/openaccount/mobile/check", r -> {
            String mobile = String.valueOf(r.param("mobile"));
            String companyId = String.valueOf(r.param("companyId"));
            String sent = sentCodes.get(mobile);
            if (sent == null || !sent.equals(r.param("msgCode"))) return fail("2104", "验证码错误");
            sentCodes.remove(mobile);
            JSONArray opened = openAccount.getJSONArray("openedAccounts");
            for (int i = 0; i < opened.length(); i++) {
                JSONObject o = opened.getJSONObject(i);
                if (o.getString("mobile").equals(mobile) && o.getString("companyId").equals(companyId)) {
                    return success(new JSONObject().put("type", "1").put("info", "已开户"));
                }
            }
            if (broker(companyId) == null) return fail("2101", "未找到券商");
            JSONObject apply = applications.get(mobile);
            if (apply == null || !companyId.equals(apply.optString("companyId"))) {
                apply = new JSONObject().put("mTel", mobile).put("companyId", companyId).put("step", "0").put("status", "0");
                applications.put(mobile, apply);
            }
            if (r.param("pin") != null && !r.param("pin").isEmpty()) apply.put("pin", r.param("pin"));
            return success(new JSONObject().put("type", "0").put("step", apply.getString("step")).put("accountApply", apply));
        });
        server.on("/openaccount/department/list", r -> {
            JSONObject b = broker(r.param("companyId"));
            if (b == null) return fail("2101", "未找到券商");
            return success(new JSONObject().put("agreements", b.getJSONArray("agreements")).put("businessDepartments", b.getJSONObject("departments")));
        });
        server.on("/openaccount/department/submit", r -> {
            JSONObject apply = application(r);
            if (apply == null) return fail("2001", "未找到开户申请");
            String markets = String.valueOf(r.param("markets"));
            if (!markets.matches("1|0|1,0")) return fail("2105", "请选择开通的账户类型");
            if (department(broker(apply.getString("companyId")), r.param("intOrg")) == null) return fail("2106", "请选择营业部");
            return success(step(apply.put("markets", markets).put("intOrg", r.param("intOrg")), "1"));
        });
        server.on("/openaccount/file/upload", r -> {
            JSONObject apply = application(r);
            if (apply == null) return fail("2001", "未找到开户申请");
            byte[] file = java.util.Base64.getDecoder().decode(String.valueOf(r.param("file")));
            if (file.length == 0) return fail("2107", "文件为空");
            String no = String.valueOf(r.param("fileNo"));
            String url = server.baseUrl() + "openaccount/files/" + apply.getString("mTel") + "/" + no + "." + r.param("fileType");
            if ("1".equals(no) || "2".equals(no)) return success(apply.put("idImg" + no + "Bak", url));
            if (!"3".equals(no)) return fail("2108", "文件类型不正确");
            if (!String.valueOf(r.param("code")).equals(videoCodes.get(apply.getString("mTel")))) return fail("2109", "视频验证码不正确");
            return success(step(apply.put("videoBak", url), "5"));
        });
        server.on("/openaccount/idcard/check", r -> {
            JSONObject apply = application(r);
            if (apply == null) return fail("2001", "未找到开户申请");
            if (!apply.has("idImg1Bak") || !apply.has("idImg2Bak")) return fail("2110", "请上传身份证正反面照片");
            return success(step(apply, "2"));
        });
        server.on("/openaccount/apply/info", r -> {
            JSONObject apply = application(r);
            if (apply == null) return fail("2001", "未找到开户申请");
            if (r.param("pin") != null && !r.param("pin").isEmpty()) apply.put("pin", r.param("pin"));
            return success(apply);
        });
        server.on("/openaccount/apply/save", r -> {
            JSONObject apply = application(r);
            if (apply == null) return fail("2001", "未找到开户申请");
            if (!String.valueOf(r.param("idCode")).matches("\\d{17}[\\dXx]")) return fail("2111", "身份证号码不正确");
            for (String k : new String[]{"idName", "idCode", "idAddr", "area", "address", "industry", "education"}) {
                if (r.param(k) == null || r.param(k).isEmpty()) return fail("2112", "请填写完整的个人信息");
                apply.put(k, r.param(k));
            }
            return success(step(apply, "3"));
        });
        server.on("/openaccount/bank/cards", r -> {
            JSONObject apply = application(r);
            if (apply == null) return fail("2001", "未找到开户申请");
            JSONObject b = broker(apply.getString("companyId"));
            return success(new JSONObject().put("accountApply", apply).put("agreements", b.getJSONArray("depositAgreements"))
                    .put("banks", cards.getOrDefault(apply.getString("mTel"), new JSONArray())).put("securitiesClearingBanks", b.getJSONArray("banks")));
        });
        server.on("/openaccount/bank/cardinfo", r -> {
            String cardNo = String.valueOf(r.param("cardNo"));
            JSONArray bins = openAccount.getJSONArray("cardBins");
            for (int i = 0; i < bins.length(); i++) {
                JSONObject bin = bins.getJSONObject(i);
                if (cardNo.startsWith(bin.getString("prefix"))) {
                    return success(new JSONObject(bin.toString()).put("cardNumLen", "19").put("cardType", "DC"));
                }
            }
            return fail("2113", "无法识别的银行卡");
        });
        server.on("/openaccount/deposit/submit", r -> {
            JSONObject apply = applications.get(String.valueOf(r.param("mobile")));
            if (apply == null) return fail("2001", "未找到开户申请");
            JSONObject bank = null;
            JSONArray banks = broker(apply.getString("companyId")).getJSONArray("banks");
            for (int i = 0; i < banks.length(); i++) {
                if (banks.getJSONObject(i).getString("bank_code").equals(r.param("extInst"))) bank = banks.getJSONObject(i);
            }
            String cardNo = String.valueOf(r.param("extAcc"));
            if (bank == null || cardNo.length() < 12) return fail("2114", "请选择券商支持的银行卡");
            if (!String.valueOf(r.param("trdPwd")).matches("\\d{6}") || !String.valueOf(r.param("capitalPwd")).matches("\\d{6}")) {
                return fail("2115", "密码须为6位数字");
            }
            if ("2".equals(bank.getString("need_bank_pwd")) && !String.valueOf(r.param("extAccPwd")).matches("\\d{6}")) {
                return fail("2116", "请输入6位的银行卡密码");
            }
            if ("1".equals(r.param("isNewBank"))) {
                JSONArray list = cards.computeIfAbsent(apply.getString("mTel"), k -> new JSONArray());
                list.put(new JSONObject(bank.toString()).put("bankCode", bank.getString("bank_code")).put("bankName", bank.getString("bank_name"))
                        .put("bankNo", bank.getString("bank_short_name")).put("cardId", cardNo).put("cardNoEnd", cardNo.substring(cardNo.length() - 4)));
            }
            apply.put("extAcc", cardNo).put("extInst", bank.getString("bank_code"));
            return success(new JSONObject().put("applyAccount", step(apply, "4")));
        });
        server.on("/openaccount/video/code", r -> {
            JSONObject apply = application(r);
            if (apply == null) return fail("2001", "未找到开户申请");
            String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
            videoCodes.put(apply.getString("mTel"), code);
            return new JSONObject().put("code", "1").put("success", true).put("msg", "").put("data", code).toString();
        });
        server.on("/openaccount/status/list", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject apply : applications.values()) {
                boolean mine = apply.getString("mTel").equals(r.param("mobile"))
                        || (r.param("pin") != null && !r.param("pin").isEmpty() && r.param("pin").equals(apply.optString("pin")));
                if (!mine) continue;
                JSONObject b = broker(apply.getString("companyId"));
                list.put(new JSONObject().put("companyId", apply.getString("companyId")).put("mobile_tel", apply.getString("mTel"))
                        .put("pin", apply.optString("pin")).put("accountStatus", apply.getString("step")).put("result", apply.optString("status"))
                        .put("dealer", new JSONObject().put("code", b.getString("code")).put("name", b.getString("name"))));
            }
            return success(list);
        });
    }

    /** The US-stock agreements a broker serves (/usaccount/docs/BROKER/NAME.html). */
    static final String[] US_DOCS = {"khzhxy", "zhgksm", "scsjsyxy", "rule14b", "foreignFinder", "bzjzhkhxy", "bzjzhfxts", "w8ben"};

    /** US-stock applications by pin and broker; the message-code tokens; the trade user names taken; margin applications by pin. */
    public final Map<String, JSONObject> usApplications = new ConcurrentHashMap<>();
    final Map<String, String> usTokens = new ConcurrentHashMap<>();
    final Map<String, String> usernames = new ConcurrentHashMap<>();
    final Map<String, JSONObject> marginApplications = new ConcurrentHashMap<>();

    /** The steps of a US-stock application: 1 ID card, 2 personal data, 3 identity, 4 investment, 5 signing, 6 sent. */
    void registerUsSteps(StubServer server) {
        server.on("/usaccount/broker/list", r -> success(openAccount.getJSONArray("usBrokers")));
        server.on("/usaccount/dics", r -> success(openAccount.getJSONObject("usDics")));
        server.on("/usaccount/msgcode/send", r -> {
            String mobile = String.valueOf(r.param("mobile"));
            if (!mobile.matches("1\\d{10}")) return fail("3101", "手机号格式不正确");
            String token = UUID.randomUUID().toString();
            usTokens.put(token, mobile);
            sentCodes.put(mobile, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            return new JSONObject().put("code", "1").put("success", true).put("msg", "").put("data", token).toString();
        });
        server.on("/usaccount/msgcode/check", r -> {
            String mobile = String.valueOf(r.param("mobile"));
            if (!mobile.equals(usTokens.get(String.valueOf(r.param("token"))))) return fail("3102", "请重新获取验证码");
            String sent = sentCodes.get(mobile);
            if (sent == null || !sent.equals(r.param("code"))) return fail("3103", "验证码错误");
            sentCodes.remove(mobile);
            JSONObject apply = usApplications.computeIfAbsent(usKey(r), k -> new JSONObject());
            if (!apply.has("step")) apply.put("step", 1).put("dealer", r.param("dealer")).put("pin", r.param("pin"));
            apply.put("mobile", mobile);
            return success(new JSONObject().put("step", apply.getInt("step")).put("success", true));
        });
        server.on("/usaccount/idcard/info", r -> {
            JSONObject apply = usApplications.get(usKey(r));
            if (apply == null) return fail("3001", "未找到开户申请");
            return success(new JSONObject().put("idFront", apply.optString("idFront")).put("idBack", apply.optString("idBack")));
        });
        server.on("/usaccount/idcard/upload", r -> {
            JSONObject apply = usApplications.get(usKey(r));
            if (apply == null) return fail("3001", "未找到开户申请");
            if (java.util.Base64.getDecoder().decode(String.valueOf(r.param("file"))).length == 0) return fail("3104", "文件为空");
            String side = "1".equals(r.param("side")) ? "idFront" : "idBack";
            apply.put(side, server.baseUrl() + "usaccount/files/" + r.param("pin") + "/" + side + "." + r.param("fileType"));
            return success(new JSONObject());
        });
        server.on("/usaccount/idcard/submit", r -> {
            JSONObject apply = usApplications.get(usKey(r));
            if (apply == null) return fail("3001", "未找到开户申请");
            if (!apply.has("idFront") || !apply.has("idBack")) return fail("3105", "请上传身份证正反面照片");
            return success(usStep(apply, 2));
        });
        server.on("/usaccount/agreements", r -> {
            JSONObject docs = new JSONObject();
            for (String name : US_DOCS) {
                docs.put(name, server.baseUrl() + "usaccount/docs/" + r.param("dealer") + "/" + name + ".html");
            }
            return success(docs.put("dealer", r.param("dealer")));
        });
        server.on("/usaccount/username/check", r -> {
            String owner = usernames.get(String.valueOf(r.param("username")));
            return new JSONObject().put("code", "1").put("success", true).put("msg", "")
                    .put("data", owner == null || owner.equals(usKey(r))).toString();
        });
        server.on("/usaccount/personal/submit", r -> {
            JSONObject apply = usApplications.get(usKey(r));
            if (apply == null) return fail("3001", "未找到开户申请");
            if (!String.valueOf(r.param("IDCard")).matches("\\d{17}[\\dXx]")) return fail("3106", "身份证号码不正确");
            if (!String.valueOf(r.param("emailAddress")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("3107", "邮箱格式不正确");
            String password = String.valueOf(r.param("password"));
            if (!password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}")) return fail("3108", "有效密码为8-20位字母和数字的组合");
            String owner = usernames.putIfAbsent(String.valueOf(r.param("username")), usKey(r));
            if (owner != null && !owner.equals(usKey(r))) return fail("3109", "该交易用户名已被使用");
            for (String k : new String[]{"name", "firstName", "lastName", "IDCard", "address", "emailAddress", "username", "accountType"}) {
                apply.put(k, r.param(k));
            }
            return success(usStep(apply, 3));
        });
        server.on("/usaccount/identity/info", r -> usAnswers(r, "identity"));
        server.on("/usaccount/identity/submit", r -> usSave(r, "identity", 4, "job"));
        server.on("/usaccount/investment/info", r -> usAnswers(r, "investment"));
        server.on("/usaccount/investment/submit", r -> usSave(r, "investment", 5, "investmentTarget", "investmentExperience", "allYearIncome", "totalAssets", "netAsset", "riskTolerance"));
        server.on("/usaccount/sign/info", r -> usAnswers(r, "sign"));
        server.on("/usaccount/sign/submit", r -> usSave(r, "sign", 6, "signature"));
        server.on("/usaccount/margin/status", r -> {
            JSONArray list = new JSONArray();
            JSONArray opened = openAccount.getJSONArray("usOpenedAccounts");
            for (int i = 0; i < opened.length(); i++) {
                if (opened.getJSONObject(i).getString("pin").equals(r.param("pin"))) list.put(new JSONObject().put("accountStatus", "1").put("pin", r.param("pin")));
            }
            for (JSONObject apply : usApplications.values()) {
                if (list.length() == 0 && apply.optString("pin").equals(r.param("pin")) && apply.getInt("step") >= 6) {
                    list.put(new JSONObject().put("accountStatus", "0").put("pin", r.param("pin")).put("dealer", apply.optString("dealer")));
                }
            }
            return success(list);
        });
        server.on("/usaccount/margin/apply", r -> {
            if (r.param("usAccountNo") == null || r.param("usAccountNo").isEmpty()) return fail("3110", "获取美股账户信息失败");
            JSONObject margin = new JSONObject();
            for (String k : new String[]{"annualIncome", "liquidAssets", "netAssets", "experience"}) {
                if (r.param(k) == null || r.param(k).isEmpty()) return fail("3111", "请完成问卷");
                margin.put(k, r.param(k));
            }
            marginApplications.put(String.valueOf(r.param("pin")), margin.put("usAccountNo", r.param("usAccountNo")).put("status", "0"));
            return success(margin);
        });
    }

    static String usKey(StubServer.Request r) {
        return r.param("pin") + "|" + r.param("dealer");
    }

    static JSONObject usStep(JSONObject apply, int step) throws Exception {
        if (apply.getInt("step") < step) apply.put("step", step);
        return apply;
    }

    String usAnswers(StubServer.Request r, String part) throws Exception {
        JSONObject apply = usApplications.get(usKey(r));
        if (apply == null) return fail("3001", "未找到开户申请");
        return success(apply.has(part) ? apply.getJSONObject(part) : new JSONObject());
    }

    /** Saves a page's answers (the required ones must be there) and moves the application on. */
    String usSave(StubServer.Request r, String part, int step, String... required) throws Exception {
        JSONObject apply = usApplications.get(usKey(r));
        if (apply == null) return fail("3001", "未找到开户申请");
        for (String k : required) {
            if (r.param(k) == null || r.param(k).isEmpty()) return fail("3112", "请填写完整的信息");
        }
        JSONObject answers = new JSONObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!"pin".equals(e.getKey())) answers.put(e.getKey(), e.getValue());
        }
        apply.put(part, answers);
        return success(usStep(apply, step));
    }

    JSONObject broker(String code) throws Exception {
        JSONArray brokers = openAccount.getJSONArray("brokers");
        for (int i = 0; i < brokers.length(); i++) {
            if (brokers.getJSONObject(i).getString("code").equals(code)) return brokers.getJSONObject(i);
        }
        return null;
    }

    static JSONObject department(JSONObject broker, String orgCode) throws Exception {
        if (broker == null) return null;
        JSONObject provinces = broker.getJSONObject("departments");
        for (java.util.Iterator<String> p = provinces.keys(); p.hasNext(); ) {
            JSONObject cities = provinces.getJSONObject(p.next());
            for (java.util.Iterator<String> c = cities.keys(); c.hasNext(); ) {
                JSONArray list = cities.getJSONArray(c.next());
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getString("org_code").equals(orgCode)) return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The application of the request's mobile (mTel) with its broker (companyId), or null. */
    JSONObject application(StubServer.Request r) {
        JSONObject apply = applications.get(String.valueOf(r.param("mTel")));
        return apply != null && apply.optString("companyId").equals(r.param("companyId")) ? apply : null;
    }

    /** Moves the application on to that step, never back. */
    static JSONObject step(JSONObject apply, String step) throws Exception {
        if (apply.optString("step", "0").compareTo(step) < 0) apply.put("step", step);
        return apply;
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
    static String success(Object data) throws Exception {
        return new JSONObject().put("code", "1").put("success", true).put("msg", "").put("data", data).toString();
    }

    static String fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("success", false).put("msg", msg).toString();
    }

    private String session(String account) throws Exception {
        String a2 = UUID.randomUUID().toString().replace("-", "");
        sessions.put(a2, account);
        return ok().put("a2", a2).put("account", account).put("pin", users.get(account).optString("pin", account)).put("a2Life", 24 * 3600_000L).toString();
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
