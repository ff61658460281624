package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for both SDKs' back ends (callatra /service, /auth, /pay and dornebex /dornebex/*), on 127.0.0.1
 * at a free port. State lives in memory, seeded from stubs/server/seed.json.
 */
public final class StubServer {
    public final HttpServer http;
    public final String host;
    public final CallatraBackend callatra;

    private StubServer(HttpServer http, CallatraBackend callatra) {
        this.http = http;
        this.callatra = callatra;
        this.host = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static StubServer start() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CallatraBackend callatra = new CallatraBackend(seed.getJSONObject("callatra"));
        callatra.register(http);
        new DornebexBackend(seed.getJSONObject("dornebex")).register(http);
        http.start();
        return new StubServer(http, callatra);
    }

    /** The URL-encoded form fields of a POST. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Answers 200 with a JSON body. */
    static void reply(HttpExchange ex, JSONObject body) throws IOException {
        byte[] out = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stub server at " + server.host);
        System.out.println("app key " + server.callatra.appKey);
    }
}
