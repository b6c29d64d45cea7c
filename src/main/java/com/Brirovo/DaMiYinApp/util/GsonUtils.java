package com.Brirovo.DaMiYinApp.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson sGson = new Gson();

    public static String createGsonString(Object object) {
        return sGson.toJson(object);
    }

    /** null when the string is null or cannot be parsed into cls. */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        try {
            return json == null ? null : sGson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
