package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the callatra back end: /service/connect, /auth/*, /pay/*.
 */
final class CallatraBackend {
    final String appKey = "";

    CallatraBackend(JSONObject seed) {
    }

    void register(HttpServer http) {
    }
}
