/*
 * Shares one Gson instance with default settings across the app through a holder-based singleton,
 * and getGson, fromJson and toJson all use that same instance.
 */
package app.garnotia.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonUtil {

    public static class Holder {

        public static final JsonUtil INSTANCE = new JsonUtil();

        public static JsonUtil getInstance() {
            return INSTANCE;
        }
    }

    public static JsonUtil getInstance() {
        return Holder.getInstance();
    }

    public final Gson gson;

    private JsonUtil() {
        // Default settings: null fields are left out of toJson output and no custom type adapters
        // are registered.
        gson = new GsonBuilder().create();
    }

    public static Gson getGson() {
        return JsonUtil.getInstance().gson;
    }

    public <T> T fromJson(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }

    public <T> String toJson(T obj) {
        return gson.toJson(obj);
    }
}
