package com.oblefen.gaoxiao.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class JsonUtils {

    private JsonUtils() {}

    /**
     * JSON.parseObject for a server's answer: a body that is no JSON (an error page) gives null, as
     * an empty one does, so callers handle both as a failed request.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
