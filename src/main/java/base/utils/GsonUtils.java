package base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON parsing with one shared Gson; parseJSON returns null for null, empty or malformed input.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseJSON(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException e) {
            MyLogUtil.e("parseJSON " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }
}
