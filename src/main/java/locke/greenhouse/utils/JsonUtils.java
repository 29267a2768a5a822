package locke.greenhouse.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads a server answer with Gson.
 */
public class JsonUtils {

    /** The answer as type, or null when it is empty or no JSON (an error page, say). */
    public static <T> T fromJsonOrNull(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
