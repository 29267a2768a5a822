// Part of the backend stand-in (see Server): the field side's visited clients, their sales
// consultants, and the journal: clients reported per broker (or per project) in a day, a week of a
// month or a month, counted from the reports.
package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static greenhouse.server.Server.ok;
import static greenhouse.server.Server.param;
import static greenhouse.server.Server.pick;
import static greenhouse.server.Server.status;
import static greenhouse.server.Server.str;

class Visits {
    private final Server s;
    private final Field field;

    Visits(Server server, Field field) {
        this.s = server;
        this.field = field;
        s.route("admin/get_visit", this::visits);
        s.route("admin/add_dynatown", this::consultant);
        s.route("admin/get_baobiao", this::journal);
    }

    /** The visited clients of the user's houses, by house, keyword, or visit dates. */
    private JsonObject visits(Map<String, String> p) {
        String house = param(p, "house_id"), keywords = param(p, "keywords");
        String from = Clients.seconds(param(p, "startTime")), to = Clients.seconds(param(p, "endTime"));
        boolean search = !keywords.isEmpty() || from != null || to != null;
        JsonArray rows = new JsonArray();
        for (JsonObject c : field.scope(p)) {
            if (Clients.step(c) != 4 || (!house.isEmpty() && !house.equals(str(c, "house_id")))) {
                continue;
            }
            long visited = Long.parseLong(str(c, "zhu_vis_time"));
            if (!keywords.isEmpty() && !str(c, "customer_name").contains(keywords) && !str(c, "mobile").contains(keywords)) {
                continue;
            }
            if ((from != null && visited < Long.parseLong(from)) || (to != null && visited >= Long.parseLong(to) + 24 * 3600)) {
                continue;
            }
            JsonObject broker = s.byId("accounts", str(c, "user_id"));
            JsonObject row = pick(c, "id", "customer_name", "mobile", "dynatown");
            row.addProperty("title", str(s.byId("houses", str(c, "house_id")), "title"));
            row.addProperty("username", str(broker, "username"));
            row.addProperty("mendianmc", str(broker, "mendianmc"));
            row.addProperty("jingfu", str(broker, "jingfu"));
            row.addProperty("img", str(broker, "portrait"));
            row.addProperty("zhu_id", str(s.onSite(str(c, "house_id")), "username"));
            row.addProperty("update_time", str(c, "zhu_vis_time"));
            rows.add(row);
        }
        return rows.size() == 0 ? status(0, search ? "暂未搜索到相关数据" : "暂无到访记录") : ok("", rows);
    }

    /** The agent names the sales consultant (置业顾问) who took a visited client. */
    private JsonObject consultant(Map<String, String> p) {
        JsonObject c = field.served(p);
        if (c == null) {
            return status(0, "无权操作此客户");
        }
        if (Clients.step(c) != 4) {
            return status(0, "客户尚未到访");
        }
        if (param(p, "dynatown").isEmpty()) {
            return status(0, "请输入置业顾问");
        }
        c.addProperty("dynatown", param(p, "dynatown"));
        return status(1, "添加成功");
    }

    /**
     * The start and end (Unix seconds) of the journal's period: sign 1 a day ("yyyy-MM-dd"), 2 a
     * week of a month ("yyyy-MM" and week 1-5: days 1-7, 8-14, 15-21, 22-28, 29 on), 3 a month
     * ("yyyy-MM"); null when no period is chosen (all time).
     */
    static long[] period(String sign, String time, String week) {
        if (!time.matches("1".equals(sign) ? "\\d{4}-\\d{1,2}-\\d{1,2}" : "\\d{4}-\\d{1,2}")) {
            return null;
        }
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(new SimpleDateFormat("1".equals(sign) ? "yyyy-M-d" : "yyyy-M").parse(time));
            Calendar end = (Calendar) start.clone();
            if ("1".equals(sign)) {
                end.add(Calendar.DAY_OF_MONTH, 1);
            } else if ("2".equals(sign) && week.matches("[1-5]")) {
                start.add(Calendar.DAY_OF_MONTH, 7 * (Integer.parseInt(week) - 1));
                end.setTime(start.getTime());
                end.add(Calendar.DAY_OF_MONTH, 7);
                Calendar monthEnd = (Calendar) start.clone();
                monthEnd.set(Calendar.DAY_OF_MONTH, 1);
                monthEnd.add(Calendar.MONTH, 1);
                if ("5".equals(week) || end.after(monthEnd)) {
                    end = monthEnd;
                }
            } else {
                end.add(Calendar.MONTH, 1);
            }
            return new long[]{start.getTimeInMillis() / 1000, end.getTimeInMillis() / 1000};
        } catch (ParseException e) {
            return null;
        }
    }

    /** Clients reported in the period on the user's houses (or one house): per broker, or per project for a helper. */
    private JsonObject journal(Map<String, String> p) {
        long[] period = period(param(p, "sign"), param(p, "time"), param(p, "week"));
        boolean perProject = "1".equals(param(p, "state"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<JsonObject> reports = field.scope(asker(p, perProject));
        for (JsonObject c : reports) {
            long added = Long.parseLong(str(c, "add_time"));
            if ((!param(p, "houseId").isEmpty() && !param(p, "houseId").equals(str(c, "house_id")))
                    || (period != null && (added < period[0] || added >= period[1]))) {
                continue;
            }
            String key = perProject ? str(s.byId("houses", str(c, "house_id")), "title") : str(s.byId("accounts", str(c, "user_id")), "username");
            Integer n = counts.get(key);
            counts.put(key, n == null ? 1 : n + 1);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(perProject ? "title" : "username", count.getKey());
            row.addProperty("num", String.valueOf(count.getValue()));
            rows.add(row);
        }
        return rows.size() == 0 ? status(0, "暂无数据") : ok("", rows);
    }

    /**
     * Who asks for a journal: a helper (state 1) by mobile, an agent by userId. Its sign is the
     * period's, so the one that tells a helper in the other calls is set here.
     */
    private static Map<String, String> asker(Map<String, String> p, boolean helper) {
        Map<String, String> q = new LinkedHashMap<>(p);
        if (helper) {
            q.put("sign", "1");
        } else {
            q.remove("sign");
        }
        return q;
    }
}
