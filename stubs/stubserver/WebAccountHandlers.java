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
 * accounts are kept in memory.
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

    @Override
    public void register(StubServer server) {
        server.state.put("WebAccount", this);
        try {
            JSONArray list = new JSONArray(StubServer.data("webaccount-users.json"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject u = list.getJSONObject(i);
                users.put(u.getString("account"), u);
            }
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
