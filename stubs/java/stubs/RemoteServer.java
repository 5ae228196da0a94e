/*
 * Stand-in for the SmartXM remote server, which can't be had here: a small working replacement on
 * 127.0.0.1 that answers the app's five calls under http://127.0.0.1:PORT/smartm. Registered users
 * and temperature records are kept while it runs; orders and their items come from stubs/orders.json;
 * the current app version is a setting.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteServer {
    /** The app version that this server hands out; a login from an older app is told to update. */
    public String currentAppVersion = "1.0";
    public final List<JSONObject> twRecords = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> users = new HashMap<>();
    private final JSONObject orders;
    private HttpServer server;

    public RemoteServer() throws IOException, JSONException {
        orders = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/orders.json")), StandardCharsets.UTF_8));
    }

    /** Starts on a free loopback port and returns the address to enter in the app. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/smartm/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/smartm";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        int status = 404;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring("/smartm".length()),
                    new JSONObject(read(exchange.getRequestBody())));
        } catch (JSONException e) {
            reply = null;
            status = 400;
        }
        if (reply == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/security/registerm.ad": {
                String usercode = request.getString("usercode");
                if (users.containsKey(usercode)) {
                    return failed("企业账户" + usercode + "已存在");
                }
                JSONObject user = new JSONObject().put("password", request.getString("password"))
                        .put("deptId", users.size() + 1).put("deptName", request.getString("company"));
                users.put(usercode, user);
                return success("注册成功", dept(user));
            }
            case "/security/login.ad": {
                if (olderThanCurrent(request.optString("version", ""))) {
                    return new JSONObject().put("resultCode", "APP.newversion")
                            .put("message", "有新版本" + currentAppVersion + "，请更新");
                }
                JSONObject user = users.get(request.optString("username"));
                if (user == null || !user.getString("password").equals(request.optString("password"))) {
                    return failed("用户名或密码错误");
                }
                return success("登录成功", dept(user));
            }
            case "/tw/add.ad": {
                try {
                    Double.parseDouble(request.optString("tw"));
                } catch (NumberFormatException e) {
                    return failed("体温格式错误");
                }
                twRecords.add(request);
                return success("已保存", null);
            }
            case "/product/getpo.ad": {
                JSONObject order = orders.optJSONObject(request.optString("po"));
                if (order == null) {
                    return failed("采购单不存在");
                }
                return success("", new JSONObject().put("code", request.getString("po")).put("status", order.getString("status")));
            }
            case "/product/getpoitem.ad": {
                JSONObject order = orders.optJSONObject(request.optString("po"));
                JSONObject item = order == null ? null : order.getJSONObject("items").optJSONObject(request.optString("bomcode"));
                if (item == null) {
                    return failed("物料不在该采购单中");
                }
                return success("", item);
            }
            default:
                return null;
        }
    }

    private boolean olderThanCurrent(String version) {
        String[] have = version.split("\\.");
        String[] want = currentAppVersion.split("\\.");
        for (int i = 0; i < want.length; i++) {
            int h = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
            int w = Integer.parseInt(want[i]);
            if (h != w) {
                return h < w;
            }
        }
        return false;
    }

    private static JSONObject dept(JSONObject user) throws JSONException {
        return new JSONObject().put("deptId", user.getInt("deptId")).put("deptName", user.getString("deptName"));
    }

    private static JSONObject success(String message, JSONObject simpleObject) throws JSONException {
        JSONObject reply = new JSONObject().put("resultCode", "success").put("message", message);
        return simpleObject == null ? reply : reply.put("simpleObject", simpleObject);
    }

    private static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("resultCode", "failed").put("message", message);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
