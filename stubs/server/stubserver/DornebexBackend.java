package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for the dornebex back end: POST form fields to /dornebex/{login,register,modifypwd,underage},
 * answers {code, msg, data}. Accounts {name, pwd, uid, underage} in memory, seeded from seed.json "dornebex".
 */
final class DornebexBackend {
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private int nextUid;

    DornebexBackend(JSONObject seed) {
        for (Object a : seed.getJSONArray("accounts")) {
            accounts.put(((JSONObject) a).getString("name"), (JSONObject) a);
        }
        nextUid = seed.getIntValue("next_uid");
    }

    void register(HttpServer http) {
        route(http, "login", f -> {
            JSONObject a = checked(f);
            if (a == null) return answer(1, "账号或密码错误", null);
            a.put("token", UUID.randomUUID().toString().replace("-", ""));
            return answer(0, "登录成功", new JSONObject().fluentPut("uid", a.get("uid")).fluentPut("tokenid", a.get("token"))
                    .fluentPut("uname", a.get("name")).fluentPut("is_register", a.remove("fresh") != null));
        });
        route(http, "register", f -> {
            String name = f.getOrDefault("name", "");
            if (name.isEmpty() || f.getOrDefault("pwd", "").length() < 6) return answer(2, "账号不能为空，密码至少6位", null);
            if (accounts.containsKey(name)) return answer(3, "账号已存在", null);
            accounts.put(name, new JSONObject().fluentPut("name", name).fluentPut("pwd", f.get("pwd"))
                    .fluentPut("uid", String.valueOf(nextUid++)).fluentPut("fresh", true));
            return answer(0, "注册成功", null);
        });
        route(http, "modifypwd", f -> {
            JSONObject a = checked(f);
            if (a == null) return answer(1, "账号或密码错误", null);
            if (f.getOrDefault("newpwd", "").length() < 6) return answer(2, "新密码至少6位", null);
            a.put("pwd", f.get("newpwd"));
            return answer(0, "密码修改成功", null);
        });
        route(http, "underage", f -> {
            for (JSONObject a : accounts.values()) {
                if (a.getString("uid").equals(f.get("uid"))) {
                    boolean limit = a.getBooleanValue("underage");
                    return answer(0, limit ? "未成年人每日游戏时间受限" : "", new JSONObject().fluentPut("limit", limit));
                }
            }
            return answer(4, "用户不存在", null);
        });
    }

    // the account named in f when its password matches
    private JSONObject checked(Map<String, String> f) {
        JSONObject a = accounts.get(f.get("name"));
        return a != null && a.getString("pwd").equals(f.get("pwd")) ? a : null;
    }

    private static JSONObject answer(int code, String msg, JSONObject data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    private void route(HttpServer http, String name, Function<Map<String, String>, JSONObject> handler) {
        // no executor set: one dispatcher thread handles the calls in turn
        http.createContext("/dornebex/" + name, ex -> StubServer.reply(ex, handler.apply(StubServer.form(ex))));
    }
}
