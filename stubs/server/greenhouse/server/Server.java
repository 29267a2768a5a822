// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers
// /user.php?m=Member&c=<c>&a=<a> (whatever the host name) from its own state, seeded from seed.json
// beside this file, with the seed's pictures (plain placeholders) in uploads/. Each SMS code it
// "sends" is printed on its console, standing in for the SMS gateway.
// Run: java greenhouse.server.Server [port] (default 8377).
package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
    interface Route {
        JsonObject answer(Map<String, String> p);
    }

    private final PrintStream console;
    final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    /** The SMS codes sent and not used yet, by mobile and action. */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    /** The files of the request being answered, by part name (multipart uploads). */
    Map<String, byte[]> files = new HashMap<>();
    /** Stored uploads, served back at /<path> (the seed's pictures come from uploads/ beside this class). */
    final Map<String, byte[]> uploads = new HashMap<>();

    public Server(PrintStream console) {
        this.console = console;
        try (InputStream in = Server.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        routes.put("api/getMobileCode", this::sendCode);
        routes.put("api/login", this::login);
        routes.put("api/reg", this::register);
        routes.put("api/callback", this::resetPassword);
        routes.put("home/get_search", this::searchOptions);
        new Houses(this);
        new Clients(this);
        new Personal(this);
        new Visits(this, new Field(this));
    }

    void route(String ca, Route route) {
        routes.put(ca, route);
    }

    /** Pages served beside /user.php, by path. */
    private final Map<String, Route> pages = new HashMap<>();

    void page(String path, Route page) {
        pages.put(path, page);
    }

    public static void main(String[] args) throws IOException {
        int port = new Server(System.out).start(args.length > 0 ? Integer.parseInt(args[0]) : 8377);
        System.out.println("Greenhouse server listening on http://127.0.0.1:" + port);
    }

    /** Listens on 127.0.0.1 at the port (0 takes a free one) and answers the port it took. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = new HashMap<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), p);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, parts);
            }
            String path = exchange.getRequestURI().getPath();
            byte[] upload;
            synchronized (this) {
                upload = uploads.get(path.substring(1));
            }
            if (upload == null && path.startsWith("/uploads/")) {
                // The seed's pictures lie in uploads/ beside this class.
                try (InputStream in = Server.class.getResourceAsStream(path.substring(1))) {
                    upload = in == null ? null : readAll(in);
                }
            }
            if (upload != null) {
                reply(exchange, 200, "image/png", upload);
                return;
            }
            Route route = "/user.php".equals(path) ? routes.get(p.get("c") + "/" + p.get("a")) : null;
            if (route == null && pages.containsKey(path)) {
                String html;
                synchronized (this) {
                    html = str(pages.get(path).answer(p), "html");
                }
                reply(exchange, html.isEmpty() ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route == null) {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                files = parts;
                answer = route.answer(p);
            }
            reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart body: text parts into params, file parts (with a filename) into files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- answers

    static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = status(1, msg);
        o.add("data", data);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The account with this mobile, of this mark (0 broker, 1 on-site agent), or null. */
    JsonObject account(String mobile, int mark) {
        for (JsonObject a : all("accounts")) {
            if (str(a, "mobile").equals(mobile) && a.get("mark").getAsInt() == mark) {
                return a;
            }
        }
        return null;
    }

    private boolean anyAccount(String mobile) {
        return account(mobile, 0) != null || account(mobile, 1) != null;
    }

    /** Takes the code sent to mobile for action: true once, for the right code only. */
    boolean useCode(String mobile, String action, String code) {
        String key = mobile + "/" + action;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private JsonObject sendCode(Map<String, String> p) {
        String mobile = param(p, "mobile"), action = param(p, "action");
        if (!mobile.matches("1\\d{10}")) {
            return status(0, "手机号格式不正确");
        }
        if ("reg".equals(action)) {
            if (anyAccount(mobile)) {
                return status(0, "该手机号已注册");
            }
        } else if ("login".equals(action)) {
            if (account(mobile, p.containsKey("mark") ? Integer.parseInt(param(p, "mark")) : 0) == null) {
                return status(0, "该手机号未注册");
            }
        } else if ("callback".equals(action)) {
            if (!anyAccount(mobile)) {
                return status(0, "该手机号未注册");
            }
        } else {
            return status(0, "未知的验证码用途");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + action, code);
        console.println("[SMS] to " + mobile + " (" + action + "): your code is " + code);
        return status(1, "验证码已发送");
    }

    private JsonObject login(Map<String, String> p) {
        String mobile = param(p, "mobile"), password = param(p, "password");
        JsonObject a = account(mobile, "1".equals(param(p, "mark")) ? 1 : 0);
        if (a == null) {
            return status(0, "账号不存在");
        }
        if ("1".equals(param(p, "sign"))) {
            if (!useCode(mobile, "login", password)) {
                return status(0, "验证码错误");
            }
        } else if (!str(a, "password").equals(password)) {
            return status(0, "密码错误");
        }
        a.addProperty("regid", param(p, "regid"));
        JsonObject data = pick(a, "id", "portrait", "username", "mendianmc", "identity", "mobile", "jingfutel", "jingfu", "point");
        // sign 0: already signed in today.
        data.addProperty("sign", today().equals(str(a, "signed")) ? 0 : 1);
        return ok("登录成功", data);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The objects of one of the db's lists (accounts, houses, clients, ...). */
    List<JsonObject> all(String list) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    /** The object with this id in the db's list, or null. */
    JsonObject byId(String list, String id) {
        for (JsonObject o : all(list)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest id in the db's list. */
    String nextId(String list) {
        int id = 0;
        for (JsonObject o : all(list)) {
            id = Math.max(id, Integer.parseInt(str(o, "id")));
        }
        return String.valueOf(id + 1);
    }

    /** Whether the user (an on-site agent or a helper) has the house among his houses. */
    static boolean serves(JsonObject user, String houseId) {
        return user != null && user.has("houses") && user.getAsJsonArray("houses").contains(new JsonPrimitive(houseId));
    }

    /** The on-site agent who serves the house (an empty object when none does). */
    JsonObject onSite(String houseId) {
        for (JsonObject a : all("accounts")) {
            if (a.get("mark").getAsInt() == 1 && serves(a, houseId)) {
                return a;
            }
        }
        return new JsonObject();
    }

    /** Page page ("" is 1) of the items, size to a page, each with only these keys. */
    static JsonArray page(List<JsonObject> items, String page, int size, String... keys) {
        int n = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray rows = new JsonArray();
        for (int i = (n - 1) * size; i >= 0 && i < Math.min(items.size(), n * size); i++) {
            rows.add(pick(items.get(i), keys));
        }
        return rows;
    }

    /** A copy of o with only these keys, each as text ("" when missing). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, str(o, key));
        }
        return out;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = param(p, "mobile"), password = param(p, "password");
        if (anyAccount(mobile)) {
            return status(0, "该手机号已注册");
        }
        if (password.length() < 6) {
            return status(0, "密码至少6位");
        }
        if (!useCode(mobile, "reg", param(p, "code"))) {
            return status(0, "验证码错误");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId("accounts"));
        a.addProperty("mark", 0);
        a.addProperty("mobile", mobile);
        a.addProperty("password", password);
        a.addProperty("username", mobile);
        a.addProperty("identity", "经纪人");
        a.addProperty("point", 0);
        db.getAsJsonArray("accounts").add(a);
        return status(1, "注册成功");
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String mobile = param(p, "mobile"), password = param(p, "password");
        if (!anyAccount(mobile)) {
            return status(0, "该手机号未注册");
        }
        if (password.length() < 6) {
            return status(0, "密码至少6位");
        }
        if (!useCode(mobile, "callback", param(p, "code"))) {
            return status(0, "验证码错误");
        }
        for (int mark = 0; mark < 2; mark++) {
            if (account(mobile, mark) != null) {
                account(mobile, mark).addProperty("password", password);
            }
        }
        return status(1, "密码修改成功");
    }

    private JsonObject searchOptions(Map<String, String> p) {
        JsonObject data = new JsonObject();
        JsonArray houses = new JsonArray();
        for (JsonObject h : all("houses")) {
            houses.add(pick(h, "id", "title"));
        }
        data.add("house", houses);
        JsonObject filters = db.getAsJsonObject("filters");
        for (String key : new String[]{"area", "price_section", "room", "renovation_type"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : filters.getAsJsonArray(key)) {
                list.add(pick(e.getAsJsonObject(), "id", "name"));
            }
            data.add(key, list);
        }
        return ok("", data);
    }
}
