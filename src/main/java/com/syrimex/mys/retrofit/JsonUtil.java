/*
 * Holds one Gson JsonObject and reads its members by name, converting each through Gson into a
 * string, number, boolean, nested JSON, model or list. A caller sets the object with setJson, may
 * step into the nested "info" member with a setInfo method, then reads with the opt methods.
 * isFailed and msg read the "code" and message members named in ResultService. The held object is
 * mutable, so the getInstance object carries whatever its last caller set, while newInstance gives
 * an independent one.
 */
package com.syrimex.mys.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    public static JsonUtil util;

    public JsonUtil() {
        gson = new Gson();
    }

    private Gson gson;

    private JsonObject obj;

    public static JsonUtil getInstance() {
        // 双重锁
        if (util == null) {
            synchronized (JsonUtil.class) {
                if (util == null) {
                    util = new JsonUtil();
                }
            }
        }
        return util;
    }

    public static JsonUtil newInstance() {
        return new JsonUtil();
    }

    public JsonUtil setJson(JsonObject obj) {
        this.obj = obj;
        return this;
    }

    public JsonObject getJson() {
        return obj;
    }

    public String optString(String property) {
        return gson.fromJson(obj.get(property), String.class);
    }

    /**
     * The Integer result is unboxed, so the property must be present and not JSON null, as with
     * the other primitive readers below.
     */
    public int optInt(String property) {
        return gson.fromJson(obj.get(property), Integer.class);
    }

    public long optLong(String property) {
        return gson.fromJson(obj.get(property), Long.class);
    }

    public float optFloat(String property) {
        return gson.fromJson(obj.get(property), Float.class);
    }

    public double optDouble(String property) {
        return gson.fromJson(obj.get(property), Double.class);
    }

    public boolean optBoolean(String property) {
        return gson.fromJson(obj.get(property), Boolean.class);
    }

    public <T> T optModel(String property, Class<T> clazz) {
        return gson.fromJson(obj.get(property), clazz);
    }

    public JsonObject optObject(String property) {
        return gson.fromJson(obj.get(property), JsonObject.class);
    }

    public JsonArray optArray(String property) {
        return gson.fromJson(obj.get(property), JsonArray.class);
    }

    public <T> List<T> optModelList(String property, Type type) {
        return gson.fromJson(obj.get(property), type);
    }

    public Gson getGson() {
        return gson;
    }

    public boolean isFailed() {
        // Any code other than 0 counts as failed: code 1 or -1 fails, and 0 succeeds.
        return optInt(ResultService.rspCode) != 0;
    }

    public String msg() {
        // Falls back from "msg" to "info" and then to an empty string, so callers never get null.
        String msg = optString("msg");
        if (TextUtils.isEmpty(msg)) {
            msg = optString(ResultService.rspDesc);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        return msg;
    }

    public JsonUtil setInfo() {
        // Replaces the held object with its nested "info" object, so later reads apply to that
        // object rather than the full response.
        setJson(obj.getAsJsonObject(ResultService.rspDesc));
        return this;
    }

    public JsonUtil setInfoObject() {
        obj = obj.getAsJsonObject(ResultService.rspDesc);
        return this;
    }

    public JsonUtil setInfoArray() {
        setJson(optModel(ResultService.rspDesc, JsonObject.class));
        return this;
    }

    public static void showError(Context context, Throwable e) {
        e.printStackTrace();
        String s = "%>_<% 请求失败了呀";
        // The generic failure text is shown whenever the throwable has a message, and the
        // unknown-error text only when it has none.
        if (TextUtils.isEmpty(e.getMessage())) {
            s = "未知错误";
        }
        Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
