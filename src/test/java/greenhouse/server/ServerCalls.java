package greenhouse.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Calls the backend replacement over HTTP as the app does: another user's action in a test, or a
 * rule's check.
 */
public final class ServerCalls {
    private ServerCalls() {
    }

    /** Calls c/a on the server at port with the given name/value pairs and answers the JSON object. */
    public static JsonObject call(int port, String ca, String... params) throws Exception {
        String[] parts = ca.split("/");
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + port + "/user.php?m=Member&c=" + parts[0] + "&a=" + parts[1]);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
