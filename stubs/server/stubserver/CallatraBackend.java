package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatra.sdk.lib.core.encode.MD5Helper;
import com.callatra.sdk.lib.core.encode.RSAHelper;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the callatra back end: /service/connect, /auth/*, /pay/*.
 * Accounts {account, pass (md5), accountid, idstate, phone, vipdiscount, wallet, coupons [{id, value, min, used}]},
 * tokens, game accounts and orders live in memory, seeded from the "callatra" object of seed.json.
 */
public final class CallatraBackend {
    /** Base64 X.509 of the server public key: the app key a client verifies answers with. */
    public final String appKey;
    private final String serverKey;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final List<String> clientKeys = new ArrayList<>();
    private final Map<String, JSONObject> byName = new HashMap<>();
    private final Map<String, JSONObject> byId = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> gameOwners = new HashMap<>();
    private final Map<String, String> gameTokens = new HashMap<>();
    private final Map<String, Integer> keeps = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int nextAccount = 10001;
    private int nextGameAccount = 20001;
    private int nextOrder = 100001;

    CallatraBackend(JSONObject seed) throws Exception {
        this.seed = seed;
        KeyPair pair = newKeyPair();
        appKey = b64(pair.getPublic().getEncoded());
        serverKey = b64(pair.getPrivate().getEncoded());
        for (Object a : seed.getJSONArray("accounts")) {
            add((JSONObject) a);
        }
    }

    void register(HttpServer http) {
        http.createContext("/service/connect", ex -> StubServer.reply(ex, connect(StubServer.form(ex))));
        route(http, "/auth/register", this::register);
        route(http, "/auth/login", this::login);
        route(http, "/auth/logout", req -> {
            gameTokens.remove(req.getString("gameaccesstoken"));
            return ok();
        });
        route(http, "/auth/keep", req -> {
            keeps.merge(req.getString("gameaccesstoken"), 1, Integer::sum);
            return gameTokens.containsKey(req.getString("gameaccesstoken")) ? ok() : fail(205, "game token not live");
        });
        route(http, "/auth/password", this::password);
        route(http, "/auth/exchange", this::exchange);
        route(http, "/auth/create_account", this::createAccount);
        route(http, "/auth/access_account", this::accessAccount);
        route(http, "/auth/verifycode", this::verifycode);
        route(http, "/auth/updateinfo", this::updateinfo);
        route(http, "/pay/preorder", this::preorder);
        route(http, "/pay/order", this::order);
        route(http, "/pay/result", req -> {
            JSONObject o = orders.get(req.getString("orderid"));
            if (o == null || !o.getString("accountid").equals(req.getString("accountid"))) return fail(403, "no such order");
            return ok().fluentPut("orderid", req.getString("orderid")).fluentPut("paystate", o.getIntValue("paystate"));
        });
    }

    /** Number of /auth/keep calls that carried this game access token. */
    public synchronized int keeps(String gameToken) {
        return keeps.getOrDefault(gameToken, 0);
    }

    private JSONObject connect(Map<String, String> form) {
        String appid = form.getOrDefault("appid", "");
        JSONObject r;
        if (!seed.getJSONArray("appids").contains(appid)) {
            r = fail(101, "unknown appid " + appid);
        } else {
            KeyPair pair = newKeyPair();
            synchronized (this) {
                clientKeys.add(b64(pair.getPublic().getEncoded()));
            }
            r = ok().fluentPut("clientKey", b64(pair.getPrivate().getEncoded()));
            for (String flag : new String[] { "gamestate", "extstate", "sdkname", "hidestate", "reyunstate", "reyunkey" }) {
                r.put(flag, seed.get(flag));
            }
        }
        try {
            Cipher rc4 = Cipher.getInstance("ARCFOUR");
            rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(("appcenter" + appid).getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
            String transdata = b64(rc4.doFinal(r.toJSONString().getBytes(StandardCharsets.UTF_8)));
            return new JSONObject().fluentPut("transdata", transdata).fluentPut("sign", RSAHelper.sign(transdata, serverKey, "utf-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A signed call: checks the client's sign and appid, answers plain transdata signed by the server. */
    private void route(HttpServer http, String path, Function<JSONObject, JSONObject> handler) {
        http.createContext(path, ex -> {
            Map<String, String> form = StubServer.form(ex);
            String transdata = form.get("transdata");
            String sign = form.get("sign");
            JSONObject r;
            synchronized (this) {
                if (transdata == null || sign == null || !signedByClient(transdata, sign)) {
                    r = fail(1, "sign error");
                } else {
                    JSONObject req = JSON.parseObject(transdata);
                    r = seed.getJSONArray("appids").contains(req.getString("appid")) ? handler.apply(req) : fail(101, "unknown appid");
                }
            }
            String text = r.toJSONString();
            try {
                StubServer.reply(ex, new JSONObject().fluentPut("transdata", text).fluentPut("sign", RSAHelper.sign(text, serverKey, "utf-8")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private boolean signedByClient(String content, String sign) {
        for (String key : clientKeys) {
            if (RSAHelper.verify(content, sign, key, "utf-8")) return true;
        }
        return false;
    }

    private JSONObject register(JSONObject req) {
        String name = str(req, "account");
        String pass = str(req, "pass");
        String plain = "";
        if (name.isEmpty() && pass.isEmpty()) {
            // quick registration: the server makes the account and its password
            name = "u" + nextAccount;
            plain = newToken().substring(0, 8);
            pass = md5(plain);
        }
        if (name.isEmpty() || pass.isEmpty()) return fail(202, "account and password are both required");
        if (byName.containsKey(name)) return fail(201, "account " + name + " exists");
        JSONObject a = add(new JSONObject().fluentPut("account", name).fluentPut("pass", pass));
        return ok().fluentPut("account", name).fluentPut("accountid", a.getString("accountid")).fluentPut("pass", plain);
    }

    private JSONObject login(JSONObject req) {
        JSONObject a = byName.get(req.getString("account"));
        if (a == null) return fail(203, "no such account");
        if (!a.getString("pass").equals(req.getString("pass"))) return fail(204, "wrong password");
        String token = newToken();
        accessTokens.put(token, a.getString("accountid"));
        return ok().fluentPut("accountid", a.getString("accountid")).fluentPut("accesstoken", token)
                .fluentPut("phone", str(a, "phone")).fluentPut("idstate", a.getIntValue("idstate"));
    }

    private JSONObject password(JSONObject req) {
        JSONObject a = byId.get(req.getString("accountid"));
        if (a == null) return fail(203, "no such account");
        if (!a.getString("pass").equals(req.getString("pass"))) return fail(204, "wrong password");
        a.put("pass", req.getString("password"));
        return ok();
    }

    private JSONObject exchange(JSONObject req) {
        JSONObject a = byId.get(req.getString("accountid"));
        if (a == null) return fail(203, "no such account");
        Object value = seed.getJSONObject("cdkeys").remove(str(req, "cdkey"));
        if (value == null) return fail(301, "unknown or used cdkey");
        a.put("wallet", a.getFloatValue("wallet") + ((Number) value).floatValue());
        return ok().fluentPut("value", value).fluentPut("balance", a.getFloatValue("wallet"));
    }

    private JSONObject createAccount(JSONObject req) {
        JSONObject a = loggedIn(req);
        if (a == null) return fail(205, "invalid access token");
        String key = a.getString("accountid") + "/" + req.getString("gameaccount");
        String id = gameOwners.computeIfAbsent(key, k -> String.valueOf(nextGameAccount++));
        gameOwners.put(id, a.getString("accountid"));
        return ok().fluentPut("gameaccountid", id);
    }

    private JSONObject accessAccount(JSONObject req) {
        JSONObject a = loggedIn(req);
        if (a == null) return fail(205, "invalid access token");
        String id = req.getString("gameaccountid");
        if (!a.getString("accountid").equals(gameOwners.get(id))) return fail(206, "no such game account");
        String token = newToken();
        gameTokens.put(token, id);
        return ok().fluentPut("gameaccountid", id).fluentPut("accesstoken", token);
    }

    private JSONObject verifycode(JSONObject req) {
        if (!byId.containsKey(req.getString("accountid"))) return fail(203, "no such account");
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(req.getString("accountid") + "/" + req.getString("phone"), code);
        return ok().fluentPut("verifycode", code);
    }

    private JSONObject updateinfo(JSONObject req) {
        JSONObject a = byId.get(req.getString("accountid"));
        if (a == null) return fail(203, "no such account");
        if (verifyCodes.remove(req.getString("accountid") + "/" + req.getString("phone")) == null) {
            return fail(208, "no verify code was sent to this phone");
        }
        a.put("phone", req.getString("phone"));
        return ok();
    }

    private JSONObject preorder(JSONObject req) {
        JSONObject a = loggedIn(req);
        if (a == null) return fail(205, "invalid access token");
        JSONArray coupons = new JSONArray();
        for (Object c : coupons(a)) {
            JSONObject coupon = (JSONObject) c;
            if (usable(coupon, req)) {
                coupons.add(new JSONObject().fluentPut("id", coupon.get("id")).fluentPut("value", coupon.get("value")));
            }
        }
        return ok().fluentPut("vipdiscount", a.getIntValue("vipdiscount")).fluentPut("gamediscount", seed.getIntValue("gamediscount"))
                .fluentPut("balance", a.getFloatValue("wallet")).fluentPut("coupons", coupons);
    }

    private JSONObject order(JSONObject req) {
        JSONObject a = loggedIn(req);
        if (a == null) return fail(205, "invalid access token");
        float balance = req.getFloatValue("balance");
        if (balance > a.getFloatValue("wallet") + 0.001) return fail(401, "wallet balance too low");
        JSONObject coupon = null;
        for (Object c : coupons(a)) {
            if (((JSONObject) c).getIntValue("id") == req.getIntValue("couponid") && usable((JSONObject) c, req)) coupon = (JSONObject) c;
        }
        if (req.getIntValue("couponid") != 0 && coupon == null) return fail(402, "coupon not usable");
        if (coupon != null) coupon.put("used", true);
        a.put("wallet", Math.max(0, a.getFloatValue("wallet") - balance));
        String id = "SO" + nextOrder++;
        int paystate = req.getFloatValue("realprice") < 0.005 ? 1 : 0;
        orders.put(id, new JSONObject().fluentPut("accountid", a.getString("accountid")).fluentPut("paystate", paystate));
        return ok().fluentPut("orderid", id).fluentPut("paystate", paystate);
    }

    private static JSONArray coupons(JSONObject a) {
        JSONArray coupons = a.getJSONArray("coupons");
        return coupons == null ? new JSONArray() : coupons;
    }

    private static boolean usable(JSONObject coupon, JSONObject req) {
        return !coupon.getBooleanValue("used") && req.getDoubleValue("price") >= coupon.getDoubleValue("min");
    }

    private JSONObject add(JSONObject a) {
        a.put("accountid", String.valueOf(nextAccount++));
        byName.put(a.getString("account"), a);
        byId.put(a.getString("accountid"), a);
        return a;
    }

    private JSONObject loggedIn(JSONObject req) {
        JSONObject a = byId.get(req.getString("accountid"));
        return a != null && a.getString("accountid").equals(accessTokens.get(req.getString("accesstoken"))) ? a : null;
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            return gen.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            return MD5Helper.md5Str(text, "utf-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("code", 0).fluentPut("info", "ok");
    }

    private static JSONObject fail(int code, String info) {
        return new JSONObject().fluentPut("code", code).fluentPut("info", info);
    }
}
