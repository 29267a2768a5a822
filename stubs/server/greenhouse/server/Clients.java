// Part of the backend stand-in (see Server): a broker's reported clients. A report moves through
// the steps 1 reported, 2 confirmed by the on-site agent, 3 viewing decided, 4 visited.
package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static greenhouse.server.Server.ok;
import static greenhouse.server.Server.param;
import static greenhouse.server.Server.pick;
import static greenhouse.server.Server.status;
import static greenhouse.server.Server.str;

class Clients {
    private final Server s;

    Clients(Server server) {
        this.s = server;
        s.route("home/report", this::houses);
        s.route("home/customer_lst", this::stage);
        s.route("home/daikain_rq", this::requestViewing);
        s.route("home/del_customer", this::delete);
        s.route("home/search", this::search);
        s.route("home/get_msg", this::threads);
        s.route("home/get_msg_info", this::thread);
        s.route("home/get_num", this::unread);
    }

    static int step(JsonObject c) {
        return c.get("step").getAsInt();
    }

    /** Whether the broker has asked for a viewing of this report. */
    static boolean requested(JsonObject c) {
        return !str(c, "daikan_time").isEmpty();
    }

    /** The tab (sign 1-4) a report stands in: to request, viewable, not viewable, visited. */
    static int tab(JsonObject c) {
        if (step(c) == 4) {
            return 4;
        }
        if (step(c) == 3) {
            return "0".equals(str(c, "daikan_stu")) ? 3 : 2;
        }
        return 1;
    }

    /** A report as the broker's client lists show it, with what its countdown needs. */
    private JsonObject row(JsonObject c) {
        JsonObject house = s.byId("houses", str(c, "house_id"));
        JsonObject row = pick(c, "id", "customer_name", "mobile", "add_time", "daikan_time");
        row.addProperty("house_take", str(house, "house_daikan"));
        row.addProperty("state", requested(c) && step(c) < 3 ? "1" : "0");
        row.addProperty("aging", str(house.getAsJsonObject("rule"), "aging"));
        row.addProperty("current_time", Server.now());
        return row;
    }

    /** The broker's report with this id, or null. */
    private JsonObject own(String id, String userId) {
        JsonObject c = s.byId("clients", id);
        return c != null && str(c, "user_id").equals(userId) ? c : null;
    }

    private JsonObject stage(Map<String, String> p) {
        int[] counts = new int[4];
        JsonArray rows = new JsonArray();
        for (JsonObject c : s.all("clients")) {
            if (str(c, "user_id").equals(param(p, "userId")) && str(c, "house_id").equals(param(p, "houseId"))) {
                counts[tab(c) - 1]++;
                if (String.valueOf(tab(c)).equals(param(p, "sign"))) {
                    rows.add(row(c));
                }
            }
        }
        JsonObject answer = rows.size() == 0 ? status(0, "暂无数据") : ok("", rows);
        JsonArray num = new JsonArray();
        for (int n : counts) {
            num.add(String.valueOf(n));
        }
        answer.add("num", num);
        return answer;
    }

    /** "yyyy-M-d H:m" or "yyyy-M-d" as Unix seconds, or null. */
    static String seconds(String time) {
        for (String format : new String[]{"yyyy-M-d H:m", "yyyy-M-d"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(format);
                f.setLenient(false);
                return String.valueOf(f.parse(time).getTime() / 1000);
            } catch (ParseException e) {
                // the next format
            }
        }
        return null;
    }

    /** The broker asks for a viewing: once, before the on-site agent has decided on one. */
    private JsonObject requestViewing(Map<String, String> p) {
        JsonObject c = own(param(p, "id"), param(p, "loginUserId"));
        if (c == null) {
            return status(0, "报备不存在");
        }
        if (requested(c) || step(c) >= 3) {
            return status(0, "该客户已请求带看");
        }
        String visit = seconds(param(p, "daikanTime"));
        if (visit == null) {
            return status(0, "请选择预计到访时间");
        }
        if (!"0".equals(param(p, "remark")) && !"1".equals(param(p, "remark"))) {
            return status(0, "请选择是否带看");
        }
        c.addProperty("remark", param(p, "remark"));
        c.addProperty("daikan_time", Server.now());
        c.addProperty("visit_time", visit);
        c.addProperty("update_time", Server.now());
        c.addProperty("zhu_state", "0");
        c.addProperty("jing_state", "1");
        return status(1, "请求带看成功");
    }

    private JsonObject delete(Map<String, String> p) {
        JsonObject c = own(param(p, "id"), param(p, "user_id"));
        if (c == null) {
            return status(0, "报备不存在");
        }
        if (step(c) == 4) {
            return status(0, "已到访的客户不能删除");
        }
        s.db.getAsJsonArray("clients").remove(c);
        return status(1, "删除成功");
    }

    /** The broker's clients on a house by name or mobile, or by report date (days inclusive). */
    private JsonObject search(Map<String, String> p) {
        String keywords = param(p, "keywords");
        String from = seconds(param(p, "startTime")), to = seconds(param(p, "endTime"));
        if (keywords.isEmpty() && (from == null || to == null)) {
            return status(0, "请输入搜索条件");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : s.all("clients")) {
            if (!str(c, "user_id").equals(param(p, "userId")) || !str(c, "house_id").equals(param(p, "houseId"))) {
                continue;
            }
            long added = Long.parseLong(str(c, "add_time"));
            boolean match = keywords.isEmpty()
                    ? added >= Long.parseLong(from) && added < Long.parseLong(to) + 24 * 3600
                    : str(c, "customer_name").contains(keywords) || str(c, "mobile").contains(keywords);
            if (match) {
                rows.add(row(c));
            }
        }
        return rows.size() == 0 ? status(0, "未搜索到客户信息") : ok("", rows);
    }

    /** The broker's requested reports as consultation threads, newest first. */
    private JsonObject threads(Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : s.all("clients")) {
            if (str(c, "user_id").equals(param(p, "userId")) && requested(c)) {
                mine.add(c);
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(str(b, "update_time")), Long.parseLong(str(a, "update_time")));
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject c : mine) {
            JsonObject row = pick(c, "id", "house_id", "jing_state", "update_time");
            JsonObject onSite = s.onSite(str(c, "house_id"));
            row.addProperty("title", str(s.byId("houses", str(c, "house_id")), "title"));
            row.addProperty("zhuchang_img", str(onSite, "portrait"));
            row.addProperty("zhuchang_name", str(onSite, "username"));
            rows.add(row);
        }
        return ok("", rows);
    }

    /** One thread as the broker reads it, with the on-site agent's reply; reading marks it read. */
    private JsonObject thread(Map<String, String> p) {
        JsonObject c = own(param(p, "id"), param(p, "userId"));
        if (c == null || !str(c, "house_id").equals(param(p, "houseId"))) {
            return status(0, "暂无数据");
        }
        c.addProperty("jing_state", "1");
        JsonObject broker = s.byId("accounts", str(c, "user_id"));
        JsonObject onSite = s.onSite(str(c, "house_id"));
        JsonObject row = pick(c, "id", "customer_name", "sex", "mobile", "remark", "daikan_time", "visit_time");
        row.addProperty("title", str(s.byId("houses", str(c, "house_id")), "title"));
        row.addProperty("mendianmc", str(broker, "mendianmc"));
        row.addProperty("username", str(broker, "username"));
        row.addProperty("phone", str(broker, "mobile"));
        row.addProperty("state", step(c) >= 2 ? 1 : 0);
        row.addProperty("step", step(c));
        JsonObject answer = pick(c, "zhu_rq_bao_time", "zhu_dai_time", "daikan_stu");
        answer.addProperty("portrait", str(onSite, "portrait"));
        answer.addProperty("zhuchang", str(onSite, "username"));
        row.add("answer", answer);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return ok("", rows);
    }

    /** sign 1: the notices the user has not seen; sign 2: the broker's unread threads. */
    private JsonObject unread(Map<String, String> p) {
        int n = 0;
        if ("1".equals(param(p, "sign"))) {
            JsonObject account = s.byId("accounts", param(p, "userId"));
            if (account == null) {
                return status(0, "请先登录");
            }
            n = s.db.getAsJsonArray("notices").size() - (account.has("notices_seen") ? account.get("notices_seen").getAsInt() : 0);
        } else {
            for (JsonObject c : s.all("clients")) {
                if (str(c, "user_id").equals(param(p, "userId")) && requested(c) && "0".equals(str(c, "jing_state"))) {
                    n++;
                }
            }
        }
        JsonObject answer = status(1, "");
        answer.addProperty("num", String.valueOf(n));
        return answer;
    }

    /** The houses the broker has reported clients to, each with its count of clients. */
    private JsonObject houses(Map<String, String> p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : s.all("clients")) {
            if (str(c, "user_id").equals(param(p, "userId"))) {
                Integer n = counts.get(str(c, "house_id"));
                counts.put(str(c, "house_id"), n == null ? 1 : n + 1);
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject house = s.byId("houses", count.getKey());
            JsonObject row = pick(house, "img", "title");
            row.addProperty("house_id", count.getKey());
            row.addProperty("num", String.valueOf(count.getValue()));
            rows.add(row);
        }
        return rows.size() == 0 ? status(0, "暂无客户数据") : ok("", rows);
    }
}
