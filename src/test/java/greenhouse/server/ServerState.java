package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * What the backend does on its own side in a test: an announcement published by the back office.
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

    public static void withdrawNotices(Server server) {
        synchronized (server) {
            server.db.add("notices", new JsonArray());
        }
    }
}
