package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * What the backend holds from before a test or does on its own side: an older report, an
 * announcement published by the back office.
 */
public final class ServerState {
    private ServerState() {
    }

    public static void publishNotice(Server server, String text) {
        synchronized (server) {
            JsonArray notices = server.db.getAsJsonArray("notices");
            JsonObject notice = new JsonObject();
            notice.addProperty("id", server.nextId("notices"));
            notice.addProperty("sign", text);
            notice.addProperty("add_time", Server.now());
            notices.add(notice);
        }
    }

    /** A report a broker made at the given time (Unix seconds). */
    public static void reportedAt(Server server, String userId, String houseId, String name, long when) {
        synchronized (server) {
            JsonObject c = new JsonObject();
            c.addProperty("id", server.nextId("clients"));
            c.addProperty("user_id", userId);
            c.addProperty("house_id", houseId);
            c.addProperty("customer_name", name);
            c.addProperty("step", 1);
            c.addProperty("add_time", String.valueOf(when));
            server.db.getAsJsonArray("clients").add(c);
        }
    }

    public static void withdrawNotices(Server server) {
        synchronized (server) {
            server.db.add("notices", new JsonArray());
        }
    }
}
