// Part of the backend stand-in (see Server): the field side. On-site agents and their helpers
// (jingfu) see the reports on their houses, and the agent confirms each report, decides on its
// viewing and confirms the visit, one step after the other.
package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static greenhouse.server.Server.ok;
import static greenhouse.server.Server.param;
import static greenhouse.server.Server.pick;
import static greenhouse.server.Server.status;
import static greenhouse.server.Server.str;

class Field {
    /** The report types a helper filters by: the steps of a report. */
    static final String[] BAOBEI = {"待确认报备", "待带看确认", "已确认带看", "已到访"};
    private final Server s;

    Field(Server server) {
        this.s = server;
        s.route("api/login_jing", this::helperLogin);
        s.route("home/get_house", this::houses);
        s.route("admin/search_list", this::options);
        s.route("admin/get_news", this::records);
        s.route("admin/search", this::filter);
        s.route("admin/zhu_search", this::keywordSearch);
        s.route("admin/get_msg", this::chat);
        s.route("admin/confirm_baobei", this::confirmReport);
        s.route("admin/confirm_daikan", this::decideViewing);
        s.route("admin/confirm_visit", this::confirmVisit);
    }

    JsonObject helper(String mobile) {
        for (JsonObject h : s.all("jingfu")) {
            if (str(h, "mobile").equals(mobile)) {
                return h;
            }
        }
        return null;
    }

    private JsonObject helperLogin(Map<String, String> p) {
        JsonObject h = helper(param(p, "mobile"));
        if (h == null) {
            return status(0, "账号不存在");
        }
        if (!str(h, "password").equals(param(p, "password"))) {
            return status(0, "密码错误");
        }
        h.addProperty("regid", param(p, "regid"));
        JsonObject data = pick(h, "jingfu", "img");
        data.addProperty("jingfutel", str(h, "mobile"));
        data.add("type", h.get("type"));
        return ok("登录成功", data);
    }

    /** The ids of the houses of the asking user: a helper by mobile (sign 1), else an agent by userId. */
    List<String> houseIds(Map<String, String> p) {
        JsonObject user = "1".equals(param(p, "sign")) ? helper(param(p, "mobile"))
                : s.byId("accounts", param(p, "userId").isEmpty() ? param(p, "zhu_id") : param(p, "userId"));
        List<String> ids = new ArrayList<>();
        if (user != null && user.has("houses")) {
            for (JsonElement e : user.getAsJsonArray("houses")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private JsonArray houseRows(List<String> ids) {
        JsonArray rows = new JsonArray();
        for (String id : ids) {
            rows.add(pick(s.byId("houses", id), "id", "title"));
        }
        return rows;
    }

    private JsonObject houses(Map<String, String> p) {
        List<String> ids = houseIds(p);
        return ids.isEmpty() ? status(0, "暂无驻场楼盘") : ok("", houseRows(ids));
    }

    private JsonObject options(Map<String, String> p) {
        List<String> ids = houseIds(p);
        JsonObject data = new JsonObject();
        data.add("project", houseRows(ids));
        if ("1".equals(param(p, "sign"))) {
            JsonArray baobei = new JsonArray();
            for (int i = 0; i < BAOBEI.length; i++) {
                JsonObject type = new JsonObject();
                type.addProperty("id", String.valueOf(i + 1));
                type.addProperty("baobei", BAOBEI[i]);
                baobei.add(type);
            }
            data.add("baobei", baobei);
        } else {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject c : scope(p)) {
                names.add(str(s.byId("accounts", str(c, "user_id")), "jingfu"));
            }
            JsonArray jingfu = new JsonArray();
            for (String name : names) {
                jingfu.add(name);
            }
            data.add("jingfu", jingfu);
        }
        return ok("", data);
    }

    static String updated(JsonObject c) {
        return str(c, "update_time").isEmpty() ? str(c, "add_time") : str(c, "update_time");
    }

    /** The reports on the asking user's houses, newest first. */
    List<JsonObject> scope(Map<String, String> p) {
        List<String> ids = houseIds(p);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : s.all("clients")) {
            if (ids.contains(str(c, "house_id"))) {
                found.add(c);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(updated(b)), Long.parseLong(updated(a)));
            }
        });
        return found;
    }

    private JsonObject row(JsonObject c) {
        JsonObject broker = s.byId("accounts", str(c, "user_id"));
        JsonObject row = pick(c, "id", "user_id", "house_id", "zhu_state");
        row.addProperty("img", str(broker, "portrait"));
        row.addProperty("username", str(broker, "username"));
        row.addProperty("mendianmc", str(broker, "mendianmc"));
        row.addProperty("title", str(s.byId("houses", str(c, "house_id")), "title"));
        row.addProperty("update_time", updated(c));
        return row;
    }

    private JsonObject rows(List<JsonObject> found, String empty) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : found) {
            rows.add(row(c));
        }
        return rows.size() == 0 ? status(0, empty) : ok("共" + rows.size() + "条记录", rows);
    }

    private JsonObject records(Map<String, String> p) {
        return rows(scope(p), "暂无数据记录");
    }

    /** The records filtered by house, helper name, report step (baobei) and report dates. */
    private JsonObject filter(Map<String, String> p) {
        String from = Clients.seconds(param(p, "start_time")), to = Clients.seconds(param(p, "end_time"));
        String house = param(p, "house_id"), jingfu = param(p, "jingfu"), baobei = param(p, "baobei");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : scope(p)) {
            long added = Long.parseLong(str(c, "add_time"));
            if ((house.isEmpty() || house.equals(str(c, "house_id")))
                    && (jingfu.isEmpty() || "不限".equals(jingfu) || jingfu.equals(str(s.byId("accounts", str(c, "user_id")), "jingfu")))
                    && (baobei.isEmpty() || baobei.equals(String.valueOf(Clients.step(c))))
                    && (from == null || added >= Long.parseLong(from))
                    && (to == null || added < Long.parseLong(to) + 24 * 3600)) {
                found.add(c);
            }
        }
        return rows(found, "暂无相关数据");
    }

    private JsonObject keywordSearch(Map<String, String> p) {
        String keywords = param(p, "keywords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : scope(p)) {
            if (!keywords.isEmpty() && (str(c, "customer_name").contains(keywords) || str(c, "mobile").contains(keywords))) {
                found.add(c);
            }
        }
        return rows(found, "暂未搜索到相关数据");
    }

    /** One record for the agent (by id; it is then read), or a broker's records on a house for a helper. */
    private JsonObject chat(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : s.all("clients")) {
            boolean match = p.containsKey("id") ? str(c, "id").equals(param(p, "id"))
                    : str(c, "user_id").equals(param(p, "userId")) && str(c, "house_id").equals(param(p, "house_id"));
            if (match) {
                found.add(c);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : found) {
            if (p.containsKey("id")) {
                c.addProperty("zhu_state", "1");
                String today = Server.today();
                c.addProperty("views", (today.equals(str(c, "viewed")) && c.has("views") ? c.get("views").getAsInt() : 0) + 1);
                c.addProperty("viewed", today);
            }
            rows.add(message(c));
        }
        return rows.size() == 0 ? status(0, "暂无数据") : ok("", rows);
    }

    private JsonObject message(JsonObject c) {
        JsonObject broker = s.byId("accounts", str(c, "user_id"));
        JsonObject onSite = s.onSite(str(c, "house_id"));
        JsonObject house = s.byId("houses", str(c, "house_id"));
        JsonObject m = pick(c, "id", "user_id", "house_id", "customer_name", "mobile", "sex", "daikan_time", "visit_time", "remark",
                "zhu_rq_bao_time", "daikan_stu", "zhu_dai_time", "visit_stu", "zhu_vis_time", "dynatown", "zhu_state", "jing_state",
                "add_time", "update_time");
        m.addProperty("baobei_time", str(c, "add_time"));
        m.addProperty("zhu_id", str(onSite, "username"));
        m.addProperty("portrait", str(onSite, "portrait"));
        m.addProperty("house_take", str(house, "house_daikan"));
        m.addProperty("title", str(house, "title"));
        m.addProperty("username", str(broker, "username"));
        m.addProperty("mendianmc", str(broker, "mendianmc"));
        m.addProperty("jingfu", str(broker, "jingfu"));
        m.addProperty("img", str(broker, "portrait"));
        m.addProperty("phone", str(broker, "mobile"));
        m.addProperty("num", c.has("views") ? c.get("views").getAsString() : "");
        m.addProperty("state", Clients.step(c) >= 2 ? 1 : 0);
        m.addProperty("step", Clients.step(c));
        return m;
    }

    /** The report id, if the asking agent (loginUserId) serves its house; else null. */
    JsonObject served(Map<String, String> p) {
        JsonObject c = s.byId("clients", param(p, "id"));
        return c != null && Server.serves(s.byId("accounts", param(p, "loginUserId")), str(c, "house_id")) ? c : null;
    }

    private static void moved(JsonObject c, int step, String timeKey) {
        c.addProperty("step", step);
        c.addProperty(timeKey, Server.now());
        c.addProperty("update_time", Server.now());
        c.addProperty("jing_state", "0");
    }

    private JsonObject confirmReport(Map<String, String> p) {
        JsonObject c = served(p);
        if (c == null) {
            return status(0, "无权操作此报备");
        }
        if (Clients.step(c) != 1) {
            return status(0, "该报备已确认");
        }
        moved(c, 2, "zhu_rq_bao_time");
        return status(1, "确认报备成功");
    }

    /** daikan 0: no viewing, 1: viewing, 2: reported by someone else already, the visit decides. */
    private JsonObject decideViewing(Map<String, String> p) {
        JsonObject c = served(p);
        String daikan = param(p, "daikan");
        if (c == null) {
            return status(0, "无权操作此报备");
        }
        if (Clients.step(c) != 2) {
            return status(0, Clients.step(c) == 1 ? "请先确认报备" : "已确认过带看");
        }
        if (!Clients.requested(c)) {
            return status(0, "经纪人尚未请求带看");
        }
        if (!daikan.matches("[012]")) {
            return status(0, "参数错误");
        }
        c.addProperty("daikan_stu", daikan);
        moved(c, 3, "zhu_dai_time");
        return status(1, "确认带看成功");
    }

    private JsonObject confirmVisit(Map<String, String> p) {
        JsonObject c = served(p);
        if (c == null) {
            return status(0, "无权操作此报备");
        }
        if (Clients.step(c) != 3 || "0".equals(str(c, "daikan_stu"))) {
            return status(0, "该客户不能确认到访");
        }
        c.addProperty("visit_stu", param(p, "visit"));
        moved(c, 4, "zhu_vis_time");
        return status(1, "确认到访成功");
    }
}
