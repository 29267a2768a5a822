// Part of the backend stand-in (see Server): the house list and search, a house's detail tabs, its
// questions, the map, the news pages, and reporting a client to a house.
package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static greenhouse.server.Server.ok;
import static greenhouse.server.Server.param;
import static greenhouse.server.Server.pick;
import static greenhouse.server.Server.status;
import static greenhouse.server.Server.str;

class Houses {
    static final int PAGE_SIZE = 5;
    private final Server s;

    Houses(Server server) {
        this.s = server;
        s.route("home/index_search", this::search);
        s.route("home/top_search", this::keywordSearch);
        s.route("home/get_answer", this::details);
        s.route("home/lp_index", this::tab);
        s.route("home/ask_add", this::ask);
        s.route("home/get_lpzb", this::locations);
        s.route("home/index", this::report);
        s.page("/news.php", this::newsPage);
    }

    private JsonObject filter(String list, String id) {
        for (JsonElement e : s.db.getAsJsonObject("filters").getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the house passes the four filters; an id of "0" (or none) passes all. */
    boolean matches(JsonObject house, String area, String price, String room, String renovation) {
        if (!area.isEmpty() && !"0".equals(area) && !area.equals(str(house, "area"))) {
            return false;
        }
        JsonObject band = filter("price_section", price);
        if (band != null) {
            double p = Double.parseDouble(str(house, "price"));
            if (p < band.get("min").getAsDouble() || p >= band.get("max").getAsDouble()) {
                return false;
            }
        }
        if (!room.isEmpty() && !"0".equals(room) && !house.getAsJsonArray("rooms").contains(new JsonPrimitive(room))) {
            return false;
        }
        return renovation.isEmpty() || "0".equals(renovation) || renovation.equals(str(house, "renovation_type"));
    }

    private static JsonObject page(List<JsonObject> found, String page, int size) {
        JsonArray rows = Server.page(found, page, size, "id", "img", "title", "price", "address", "yongjin");
        return rows.size() == 0 ? status(0, "暂无数据") : ok("", rows);
    }

    private JsonObject search(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : s.all("houses")) {
            if (matches(h, param(p, "address"), param(p, "price"), param(p, "room"), param(p, "renovationType"))) {
                found.add(h);
            }
        }
        return page(found, param(p, "page"), PAGE_SIZE);
    }

    /** All the houses whose title or address holds the keywords: the app asks for no page. */
    private JsonObject keywordSearch(Map<String, String> p) {
        String keywords = param(p, "keywords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : s.all("houses")) {
            if (str(h, "title").contains(keywords) || str(h, "address").contains(keywords)) {
                found.add(h);
            }
        }
        return page(found, "1", Math.max(found.size(), 1));
    }

    /** The mobile of the on-site agent who serves the house, or "". */
    String onSitePhone(String houseId) {
        return str(s.onSite(houseId), "mobile");
    }

    /** The header of a house's page; each call counts as one more look (hits). */
    private JsonObject details(Map<String, String> p) {
        JsonObject house = s.byId("houses", param(p, "houseId"));
        if (house == null) {
            return status(0, "楼盘不存在");
        }
        house.addProperty("hits", house.get("hits").getAsInt() + 1);
        JsonObject data = pick(house, "hits", "collection", "italy");
        data.addProperty("ask", String.valueOf(house.getAsJsonArray("wenda").size()));
        data.addProperty("mobile", onSitePhone(str(house, "id")));
        JsonArray daikan = new JsonArray();
        for (JsonObject c : s.all("clients")) {
            if (str(c, "house_id").equals(str(house, "id")) && str(c, "user_id").equals(param(p, "userId")) && c.get("step").getAsInt() == 1) {
                JsonObject row = pick(c, "id", "customer_name", "mobile");
                row.addProperty("baobei_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(str(c, "add_time")) * 1000)));
                row.addProperty("house_take", str(house, "house_daikan"));
                daikan.add(row);
            }
        }
        data.add("daikan", daikan);
        return ok("", data);
    }

    /** One tab of a house's profile, by sign: 1 profile, 2 units, 3 pictures, 4 news, 5 prices, 6 questions, 7 rules. */
    private JsonObject tab(Map<String, String> p) {
        JsonObject house = s.byId("houses", param(p, "houseId"));
        if (house == null) {
            return status(0, "楼盘不存在");
        }
        switch (param(p, "sign")) {
            case "1":
                JsonObject info = house.getAsJsonObject("info").deepCopy();
                for (String key : new String[]{"title", "address", "map"}) {
                    info.addProperty(key, str(house, key));
                }
                return ok("", info);
            case "2":
                return list(house.getAsJsonArray("units"));
            case "3":
                return list(house.getAsJsonArray("pics"));
            case "4":
                JsonArray news = new JsonArray();
                for (JsonElement e : house.getAsJsonArray("news")) {
                    news.add(pick(e.getAsJsonObject(), "id", "title", "add_time"));
                }
                return list(news);
            case "5":
                return list(house.getAsJsonArray("prices"));
            case "6":
                JsonObject questions = new JsonObject();
                questions.add("wenda", house.getAsJsonArray("wenda"));
                questions.add("ask_cate", s.db.getAsJsonArray("ask_cate"));
                return ok("", questions);
            case "7":
                return ok("", house.getAsJsonObject("rule"));
            default:
                return status(0, "参数错误");
        }
    }

    private static JsonObject list(JsonArray rows) {
        return rows.size() == 0 ? status(0, "暂无数据") : ok("", rows);
    }

    /** A broker's question on a house: it joins the house's questions, unanswered. */
    private JsonObject ask(Map<String, String> p) {
        JsonObject house = s.byId("houses", param(p, "houseId"));
        if (house == null) {
            return status(0, "楼盘不存在");
        }
        if (param(p, "title").isEmpty() || param(p, "info").isEmpty()) {
            return status(0, "请填写问题");
        }
        if (s.byId("ask_cate", param(p, "cateId")) == null) {
            return status(0, "请选择问题类型");
        }
        JsonObject q = new JsonObject();
        q.addProperty("title", param(p, "title"));
        q.addProperty("info", param(p, "info"));
        q.addProperty("cate", param(p, "cateId"));
        q.addProperty("user_id", param(p, "loginUserId"));
        q.addProperty("add_time", Server.now());
        q.addProperty("answer", "");
        house.getAsJsonArray("wenda").add(q);
        return status(1, "提交成功");
    }

    private JsonObject locations(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject h : s.all("houses")) {
            rows.add(pick(h, "id", "title", "address", "map"));
        }
        return ok("", rows);
    }

    private JsonObject newsPage(Map<String, String> p) {
        for (JsonObject h : s.all("houses")) {
            for (JsonElement e : h.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "id").equals(param(p, "id"))) {
                    JsonObject page = new JsonObject();
                    page.addProperty("html", "<html><head><meta charset=\"utf-8\"><title>" + escape(str(n, "title")) + "</title></head><body><h3>"
                            + escape(str(n, "title")) + "</h3><p>" + escape(str(h, "title")) + " · "
                            + new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str(n, "add_time")) * 1000))
                            + "</p><p>" + escape(str(n, "content")) + "</p></body></html>");
                    return page;
                }
            }
        }
        return new JsonObject();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A broker reports a client to a house: a new report at step 1 (reported). The same mobile can't
     * be reported to the same house twice while its report is open. sex is "0" (先生) or "1" (女士).
     */
    private JsonObject report(Map<String, String> p) {
        String name = param(p, "customerName"), mobile = param(p, "mobile"), userId = param(p, "userId");
        JsonObject house = s.byId("houses", param(p, "houseId"));
        if (house == null) {
            return status(0, "请选择楼盘");
        }
        if (s.byId("accounts", userId) == null) {
            return status(0, "请先登录");
        }
        if (name.isEmpty() || !mobile.matches("1\\d{10}")) {
            return status(0, "请填写客户姓名和正确的手机号");
        }
        // A transfer sends no sex: it keeps that of the broker's earlier report of the same mobile.
        String sex = param(p, "sex");
        for (JsonObject c : s.all("clients")) {
            if (str(c, "house_id").equals(str(house, "id")) && str(c, "mobile").equals(mobile) && c.get("step").getAsInt() < 4) {
                return status(0, "该客户已在此楼盘报备");
            }
            if (!p.containsKey("sex") && str(c, "user_id").equals(userId) && str(c, "mobile").equals(mobile)) {
                sex = str(c, "sex");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", s.nextId("clients"));
        c.addProperty("user_id", userId);
        c.addProperty("house_id", str(house, "id"));
        c.addProperty("customer_name", name);
        c.addProperty("mobile", mobile);
        c.addProperty("sex", sex);
        c.addProperty("step", 1);
        c.addProperty("add_time", Server.now());
        c.addProperty("zhu_state", "0");
        c.addProperty("jing_state", "1");
        s.db.getAsJsonArray("clients").add(c);
        JsonObject answer = status(1, "报备成功");
        JsonObject daikan = new JsonObject();
        daikan.addProperty("baobei_id", str(c, "id"));
        daikan.addProperty("house_daikan", str(house, "house_daikan"));
        daikan.addProperty("baobei_time", str(c, "add_time"));
        daikan.addProperty("zhuchangtel", onSitePhone(str(house, "id")));
        answer.add("daikan", daikan);
        answer.add("data", pick(house, "id", "title"));
        return answer;
    }
}
