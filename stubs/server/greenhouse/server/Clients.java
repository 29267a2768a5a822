// Part of the backend stand-in (see Server): a broker's reported clients. A report moves through
// the steps 1 reported, 2 confirmed by the on-site agent, 3 viewing decided, 4 visited.
package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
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
    }

    /** The houses the broker has reported clients to, each with its count of clients. */
    private JsonObject houses(Map<String, String> p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : s.db.getAsJsonArray("clients")) {
            JsonObject c = e.getAsJsonObject();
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
