/*
 * Stand-in for the SJ server (what SJSERVER_URL and the update URLs in the SDK params point at), which
 * can't be had here. A small HTTP server on this machine answering {"state":..,"data":..} on the paths
 * the app posts to. Where the client signs a request, the sign is checked with the app key this server
 * was started with, and a wrong sign gets state 0. Started by the tests and by the start (AppStart).
 */
package sjserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class SJServer {

    private final HttpServer server;
    private final int port;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    /** The newest version code the update check reports (0: no update). */
    public volatile int versionCode;
    /** The channel flag /v1_0/app/gameinit gives this app ("": none). */
    public volatile String channelFlag = "";
    /** The app key the app signs with. */
    public volatile String appKey;

    public SJServer(int port, String key) throws IOException {
        this.port = port;
        this.appKey = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        handle("/v1_0/app/gameinit", new Answer() {
            public Object answer(Map<String, String> p) {
                if (!md5(p.get("appid") + appKey + p.get("timestamp")).equals(p.get("sign"))) {
                    return null;
                }
                JSONObject data = new JSONObject();
                data.put("sj_channel", p.get("pchannel"));
                data.put("channel_flag", channelFlag);
                return data;
            }
        });
        handle("/user/getToken", new Answer() {
            public Object answer(Map<String, String> p) {
                String extension = p.get("extension");
                if (!md5("pchannel=" + p.get("pchannel") + "extension=" + extension + p.get("appid")
                        + appKey).equals(p.get("sign"))) {
                    return null;
                }
                String sdkUserId = extension;
                try {
                    sdkUserId = JSONObject.parseObject(extension).getString("openid");
                } catch (Exception notJson) {
                    // the extension is the channel's user id itself
                }
                JSONObject data = new JSONObject();
                data.put("userID", userId(sdkUserId));
                data.put("sdkUserID", sdkUserId);
                data.put("token", md5(extension + appKey));
                return data;
            }
        });
        handle("/v1_0/sujie/login", new Answer() {
            public Object answer(Map<String, String> p) {
                if (!sortedSignOk(p)) {
                    return null;
                }
                JSONObject data = new JSONObject();
                data.put("userID", userId(p.get("username")));
                data.put("username", p.get("username"));
                return data;
            }
        });
        handle("/pay/psujie/paycallback", new Answer() {
            public Object answer(Map<String, String> p) {
                if (!sortedSignOk(p)) {
                    return null;
                }
                JSONObject data = new JSONObject();
                data.put("order_id", p.get("order_id"));
                data.put("status", "unpaid");
                return data;
            }
        });
        handle("/v1_0/app/update", new Answer() {
            public Object answer(Map<String, String> p) {
                JSONObject data = new JSONObject();
                data.put("versionCode", versionCode);
                data.put("url", "http://127.0.0.1:" + SJServer.this.port + "/download/app-" + versionCode + ".apk");
                return data;
            }
        });
        Answer logged = new Answer() {
            public Object answer(Map<String, String> p) {
                return "ok";
            }
        };
        handle("/v1_0/app/updatelog", logged);
        handle("/user", logged);
    }

    public void start() {
        server.start();
    }

    /** Each request as "path {params}", in the order they came. */
    public List<String> getLog() {
        return new ArrayList<>(log);
    }

    private interface Answer {
        /** The reply's data, or null to refuse with state 0. */
        Object answer(Map<String, String> params);
    }

    private void handle(final String path, final Answer answer) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = parseForm(exchange.getRequestBody());
                log.add(exchange.getRequestURI().getPath() + " " + params);
                Object data = answer.answer(params);
                JSONObject reply = new JSONObject();
                reply.put("state", data == null ? 0 : 1);
                reply.put("data", data == null ? "sign error" : data);
                byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    /** SJVerify's sign: md5 of "k=v#k=v..." over the sorted params (sign left out) and the app key. */
    private boolean sortedSignOk(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() == 0 ? "" : "#").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb + appKey).equals(params.get("sign"));
    }

    private static long userId(String accountId) {
        return Long.parseLong(md5(String.valueOf(accountId)).substring(0, 7), 16);
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
