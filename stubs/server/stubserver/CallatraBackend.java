package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatra.sdk.lib.core.encode.MD5Helper;
import com.callatra.sdk.lib.core.encode.RSAHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the callatra back end: /service/connect, /auth/*, /pay/*.
 * Accounts, tokens, wallets, coupons and orders live in memory, seeded from the "callatra" object of seed.json.
 */
public final class CallatraBackend {
    /** Base64 X.509 of the server public key: the app key a client verifies answers with. */
    public final String appKey;
    private final String serverKey;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> appids = new HashSet<>();
    private final List<String> clientKeys = new ArrayList<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> gameOwners = new HashMap<>();
    private final Map<String, String> gameTokens = new HashMap<>();
    private final Map<String, Integer> keeps = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, Float> cdkeys = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Function<JSONObject, JSONObject>> routes = new LinkedHashMap<>();
    private int nextAccount = 10001;
    private int nextGameAccount = 20001;
    private int nextOrder = 1;
    private int keepTotal;

    CallatraBackend(JSONObject seed) {
        this.seed = seed == null ? new JSONObject() : seed;
        KeyPair pair = newKeyPair();
        appKey = b64(pair.getPublic().getEncoded());
        serverKey = b64(pair.getPrivate().getEncoded());
        JSONArray ids = this.seed.getJSONArray("appids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            appids.add(ids.getString(i));
        }
        JSONObject keys = this.seed.getJSONObject("cdkeys");
        if (keys != null) {
            keys.forEach((k, v) -> cdkeys.put(k, ((Number) v).floatValue()));
        }
        JSONArray accounts = this.seed.getJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            JSONObject o = accounts.getJSONObject(i);
            Account a = addAccount(o.getString("account"), o.getString("pass"), o.getIntValue("idstate"));
            a.phone = str(o, "phone");
            a.vipdiscount = o.getIntValue("vipdiscount");
            a.wallet = o.getDoubleValue("wallet");
            JSONArray coupons = o.getJSONArray("coupons");
            for (int j = 0; coupons != null && j < coupons.size(); j++) {
                JSONObject c = coupons.getJSONObject(j);
                Coupon coupon = new Coupon();
                coupon.id = c.getIntValue("id");
                coupon.value = c.getFloatValue("value");
                coupon.min = c.getFloatValue("min");
                a.coupons.add(coupon);
            }
        }
        routes.put("/auth/register", this::register);
        routes.put("/auth/login", this::login);
        routes.put("/auth/logout", this::logout);
        routes.put("/auth/keep", this::keep);
        routes.put("/auth/password", this::password);
        routes.put("/auth/exchange", this::exchange);
        routes.put("/auth/create_account", this::createAccount);
        routes.put("/auth/access_account", this::accessAccount);
        routes.put("/auth/verifycode", this::verifycode);
        routes.put("/auth/updateinfo", this::updateinfo);
        routes.put("/pay/preorder", this::preorder);
        routes.put("/pay/order", this::order);
        routes.put("/pay/result", this::result);
    }

    void register(HttpServer http) {
        http.createContext("/service/connect", ex -> serve(ex, null));
        routes.forEach((path, handler) -> http.createContext(path, ex -> serve(ex, handler)));
    }

    /** Number of /auth/keep calls that carried this game access token. */
    public synchronized int keeps(String gameToken) {
        return keeps.getOrDefault(gameToken, 0);
    }

    /** Number of /auth/keep calls so far. */
    public synchronized int keepTotal() {
        return keepTotal;
    }

    private void serve(HttpExchange ex, Function<JSONObject, JSONObject> handler) throws IOException {
        String body;
        try {
            Map<String, String> form = readForm(ex);
            synchronized (this) {
                body = (handler == null ? connect(form) : call(form, handler)).toJSONString();
            }
        } catch (Exception e) {
            body = fail(500, "server error: " + e).toJSONString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject connect(Map<String, String> form) throws Exception {
        String appid = form.getOrDefault("appid", "");
        JSONObject r;
        if (!appids.contains(appid)) {
            r = fail(101, "unknown appid " + appid);
        } else {
            KeyPair pair = newKeyPair();
            clientKeys.add(b64(pair.getPublic().getEncoded()));
            r = ok().fluentPut("clientKey", b64(pair.getPrivate().getEncoded()))
                    .fluentPut("gamestate", seed.getIntValue("gamestate"))
                    .fluentPut("extstate", seed.getIntValue("extstate"))
                    .fluentPut("sdkname", str(seed, "sdkname"))
                    .fluentPut("hidestate", seed.getIntValue("hidestate"))
                    .fluentPut("reyunstate", seed.getIntValue("reyunstate"))
                    .fluentPut("reyunkey", str(seed, "reyunkey"));
        }
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(("appcenter" + appid).getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
        String transdata = b64(rc4.doFinal(r.toJSONString().getBytes(StandardCharsets.UTF_8)));
        return new JSONObject().fluentPut("transdata", transdata).fluentPut("sign", RSAHelper.sign(transdata, serverKey, "utf-8"));
    }

    private JSONObject call(Map<String, String> form, Function<JSONObject, JSONObject> handler) throws Exception {
        String transdata = form.get("transdata");
        String sign = form.get("sign");
        JSONObject r;
        if (transdata == null || sign == null || !signedByClient(transdata, sign.replace(' ', '+'))) {
            r = fail(1, "sign error");
        } else {
            JSONObject req = JSON.parseObject(transdata);
            if (req == null) {
                r = fail(2, "empty request");
            } else if (!appids.contains(req.getString("appid"))) {
                r = fail(101, "unknown appid " + req.getString("appid"));
            } else {
                try {
                    r = handler.apply(req);
                } catch (RuntimeException e) {
                    r = fail(500, "server error: " + e);
                }
            }
        }
        String text = r.toJSONString();
        JSONObject wire = new JSONObject().fluentPut("transdata", text).fluentPut("sign", RSAHelper.sign(text, serverKey, "utf-8"));
        if (r.getIntValue("code") == 1) {
            wire.fluentPut("code", 1).fluentPut("info", "sign error");
        }
        return wire;
    }

    private boolean signedByClient(String content, String sign) {
        for (int i = clientKeys.size() - 1; i >= 0; i--) {
            if (RSAHelper.verify(content, sign, clientKeys.get(i), "utf-8")) return true;
        }
        return false;
    }

    private JSONObject register(JSONObject req) {
        String name = str(req, "account");
        String pass = str(req, "pass");
        String plain = "";
        if (name.isEmpty() && pass.isEmpty()) {
            for (int n = nextAccount; name.isEmpty() || byName.containsKey(name); n++) {
                name = "u" + n;
            }
            plain = randomText(8);
            pass = md5(plain);
        }
        if (name.isEmpty() || pass.isEmpty()) return fail(202, "account and password are both required");
        if (byName.containsKey(name)) return fail(201, "account " + name + " exists");
        Account a = addAccount(name, pass, 0);
        return ok().fluentPut("account", a.name).fluentPut("accountid", a.id).fluentPut("pass", plain);
    }

    private JSONObject login(JSONObject req) {
        Account a = byName.get(str(req, "account"));
        if (a == null) return fail(203, "no such account");
        if (!a.pass.equalsIgnoreCase(str(req, "pass"))) return fail(204, "wrong password");
        String token = newToken();
        accessTokens.put(token, a.id);
        return ok().fluentPut("accountid", a.id).fluentPut("accesstoken", token)
                .fluentPut("phone", a.phone).fluentPut("idstate", a.idstate);
    }

    private JSONObject logout(JSONObject req) {
        gameTokens.remove(str(req, "gameaccesstoken"));
        return ok();
    }

    private JSONObject keep(JSONObject req) {
        String token = str(req, "gameaccesstoken");
        keeps.merge(token, 1, Integer::sum);
        keepTotal++;
        return gameTokens.containsKey(token) ? ok() : fail(205, "game token not live");
    }

    private JSONObject password(JSONObject req) {
        Account a = byId.get(str(req, "accountid"));
        if (a == null) return fail(203, "no such account");
        if (!a.pass.equalsIgnoreCase(str(req, "pass"))) return fail(204, "wrong password");
        if (str(req, "password").isEmpty()) return fail(202, "new password is empty");
        a.pass = str(req, "password");
        return ok();
    }

    private JSONObject exchange(JSONObject req) {
        Account a = byId.get(str(req, "accountid"));
        if (a == null) return fail(203, "no such account");
        Float value = cdkeys.remove(str(req, "cdkey"));
        if (value == null) return fail(301, "unknown or used cdkey");
        a.wallet += value;
        return ok().fluentPut("value", value).fluentPut("balance", money(a.wallet));
    }

    private JSONObject createAccount(JSONObject req) {
        Account a = loggedIn(req);
        String name = str(req, "gameaccount");
        if (a == null) return fail(205, "invalid access token");
        if (name.isEmpty()) return fail(206, "game account name is empty");
        String id = a.games.computeIfAbsent(name, n -> String.valueOf(nextGameAccount++));
        gameOwners.put(id, a.id);
        return ok().fluentPut("gameaccountid", id);
    }

    private JSONObject accessAccount(JSONObject req) {
        Account a = loggedIn(req);
        if (a == null) return fail(205, "invalid access token");
        String id = str(req, "gameaccountid");
        if (!a.id.equals(gameOwners.get(id))) return fail(206, "no such game account");
        String token = newToken();
        gameTokens.put(token, id);
        return ok().fluentPut("gameaccountid", id).fluentPut("accesstoken", token);
    }

    private JSONObject verifycode(JSONObject req) {
        Account a = byId.get(str(req, "accountid"));
        String phone = str(req, "phone");
        if (a == null) return fail(203, "no such account");
        if (!phone.matches("\\d{5,15}")) return fail(207, "bad phone number");
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(a.id + "/" + phone, code);
        return ok().fluentPut("verifycode", code);
    }

    private JSONObject updateinfo(JSONObject req) {
        Account a = byId.get(str(req, "accountid"));
        String phone = str(req, "phone");
        if (a == null) return fail(203, "no such account");
        if (verifyCodes.remove(a.id + "/" + phone) == null) return fail(208, "no verify code was sent to this phone");
        a.phone = phone;
        return ok();
    }

    private JSONObject preorder(JSONObject req) {
        Account a = loggedIn(req);
        if (a == null) return fail(205, "invalid access token");
        double price = req.getDoubleValue("price");
        JSONArray coupons = new JSONArray();
        for (Coupon c : a.coupons) {
            if (!c.used && price >= c.min) {
                coupons.add(new JSONObject().fluentPut("id", c.id).fluentPut("value", c.value));
            }
        }
        return ok().fluentPut("vipdiscount", a.vipdiscount).fluentPut("gamediscount", seed.getIntValue("gamediscount"))
                .fluentPut("balance", money(a.wallet)).fluentPut("coupons", coupons);
    }

    private JSONObject order(JSONObject req) {
        Account a = loggedIn(req);
        if (a == null) return fail(205, "invalid access token");
        double price = req.getDoubleValue("price");
        float realprice = req.getFloatValue("realprice");
        float balance = req.getFloatValue("balance");
        int couponid = req.getIntValue("couponid");
        int paychannel = req.getIntValue("paychannel");
        if (price <= 0 || realprice < 0 || balance < 0) return fail(404, "bad amount");
        if (paychannel < 0 || paychannel > 2) return fail(405, "unknown pay channel");
        if (balance > a.wallet + 0.001) return fail(401, "wallet balance too low");
        Coupon coupon = null;
        if (couponid != 0) {
            for (Coupon c : a.coupons) {
                if (c.id == couponid && !c.used && price >= c.min) coupon = c;
            }
            if (coupon == null) return fail(402, "coupon not usable");
            coupon.used = true;
        }
        a.wallet = Math.max(0, a.wallet - balance);
        Order o = new Order();
        o.id = "SO" + (100000 + nextOrder++);
        o.gameOrderId = str(req, "orderid");
        o.accountid = a.id;
        o.paystate = realprice < 0.005 ? 1 : 0;
        orders.put(o.id, o);
        return ok().fluentPut("orderid", o.id).fluentPut("paystate", o.paystate);
    }

    private JSONObject result(JSONObject req) {
        String id = str(req, "orderid");
        String accountid = str(req, "accountid");
        Order found = orders.get(id);
        for (Order o : orders.values()) {
            if (found == null && o.gameOrderId.equals(id) && o.accountid.equals(accountid)) found = o;
        }
        if (found == null || !found.accountid.equals(accountid)) return fail(403, "no such order");
        return ok().fluentPut("orderid", found.id).fluentPut("paystate", found.paystate);
    }

    private Account addAccount(String name, String pass, int idstate) {
        Account a = new Account();
        a.id = String.valueOf(nextAccount++);
        a.name = name;
        a.pass = pass;
        a.idstate = idstate;
        byName.put(name, a);
        byId.put(a.id, a);
        return a;
    }

    private Account loggedIn(JSONObject req) {
        Account a = byId.get(str(req, "accountid"));
        return a != null && a.id.equals(accessTokens.get(str(req, "accesstoken"))) ? a : null;
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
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

    private String randomText(int length) {
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static float money(double value) {
        return (float) (Math.round(value * 100) / 100.0);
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

    private static final class Account {
        String id, name, pass, phone = "";
        int idstate, vipdiscount;
        double wallet;
        final List<Coupon> coupons = new ArrayList<>();
        final Map<String, String> games = new HashMap<>();
    }

    private static final class Coupon {
        int id;
        float value, min;
        boolean used;
    }

    private static final class Order {
        String id, gameOrderId, accountid;
        int paystate;
    }
}
