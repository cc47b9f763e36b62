package com.zalrezo.adv.mobileanjian.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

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
}
