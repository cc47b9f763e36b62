package com.zalrezo.adv.mobileanjian.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class GsonExUtil {
    private static final Gson GSON = new Gson();

    /**
     * The JSON mapped onto the class, or null when it is empty or not valid.
     */
    public static <T> T parsData(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils.logError("GsonExUtil parsData " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The "Data" of a backend answer whose Code is "1", else null. Malformed JSON throws, which
     * ActivityHttpHelper hands to uiDataError.
     */
    public static JsonElement okData(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        JsonElement code = o.get("Code");
        return code != null && "1".equals(code.getAsString()) ? o.get("Data") : null;
    }
}
