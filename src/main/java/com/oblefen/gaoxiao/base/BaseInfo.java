/*
 * Parses JSON with fastjson into typed objects, either directly or, for lists, after unwrapping an
 * envelope whose data field holds the payload text. getArryInfo runs getData and then getArray. A
 * parse error is logged and gives a null result rather than an exception.
 */
package com.oblefen.gaoxiao.base;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.utils.DebugUtils;

import java.io.Serializable;
import java.util.List;

public class BaseInfo implements Serializable {

    private static BaseInfo info;
    private JsonInfo resultInfo;

    private BaseInfo() {
    }
    /**
     * Returns info when it is set, otherwise a new BaseInfo.
     */
    public static BaseInfo init(){
        return info == null ? new BaseInfo() : info;
    }

    /**
     * Expects the list inside the envelope's data field. If unwrapping fails, getData passes on
     * the text "null", and any exception while parsing leaves the result null.
     */
    public <T> List<T> getArryInfo(String jsonStr,Class<T> cls){
        List<T> tBaseInfo = null;
        try {
            String json = getData(jsonStr);
            tBaseInfo = getArray(json,cls);

        } catch (Exception e) {
            DebugUtils.e("Gson().fromJson_erro" + e.toString());
        }
        return tBaseInfo;
    }

    /**
     * Parses the whole text as cls without unwrapping an envelope, and returns null on failure.
     */
    public <T> T getInfo(String jsonStr,Class<T> cls){
        T tBaseInfo = null;
        try {
            tBaseInfo = JSON.parseObject(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tBaseInfo;
    }

    private <T> List<T> getArray(String jsonStr, Class<T> cls) {
        return JSON.parseArray(jsonStr, cls);
    }
    /**
     * Gives an empty JsonInfo instead of null when resultInfo is unset.
     */
    public JsonInfo getResultInfo() {
        return resultInfo==null?new JsonInfo():resultInfo;
    }

    /**
     * 取 DATA 数据
     */
    private String getData(String s) {
        String jsonInfo = "null";
        try {
            // A missing data field makes toString throw, which lands in the catch and keeps the
            // "null" text.
            JsonInfo envelope = JSON.parseObject(s, JsonInfo.class);
            jsonInfo = envelope.data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonInfo;
    }

    private static class JsonInfo implements Serializable {
        public String message;
        public int state;
        public String data;
    }

}
