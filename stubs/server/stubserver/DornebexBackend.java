package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the dornebex back end: login, register, modify password, under-age state.
 */
final class DornebexBackend {
    DornebexBackend(JSONObject seed) {
    }

    void register(HttpServer http) {
    }
}
