package com.lordazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lordazo.bean.User;

/**
 * Keeps the logged-in user across starts, as JSON in SharedPreferences. Reads and writes are
 * synchronised: OkHttp's threads read the token while the UI thread writes.
 */
public class UserHelper {

    private static final String PREFS = "lordazo_user";
    private static final String KEY_USER = "online_user";

    private static UserHelper instance = new UserHelper(null);

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;
    /**
     * The online user's JSON, or null when nobody is logged in.
     */
    private String userJson;

    private UserHelper(Context context) {
        prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        userJson = prefs == null ? null : prefs.getString(KEY_USER, null);
    }

    /**
     * Called from Application.onCreate: loads the user stored by an earlier start.
     */
    public static synchronized void init(Context context) {
        instance = new UserHelper(context.getApplicationContext());
    }

    public static synchronized UserHelper getInstance() {
        return instance;
    }

    /**
     * Never null: a fresh copy of the online user, or an empty User (isNot() true) when nobody is
     * logged in. Changes to it are kept only through update().
     */
    public synchronized User getOnLineUser() {
        return userJson == null ? new User() : gson.fromJson(userJson, User.class);
    }

    /**
     * Stores the user as the online one.
     */
    public synchronized void insert(User user) {
        save(gson.toJson(user));
    }

    /**
     * Stores changes to the online user.
     */
    public synchronized void update(User user) {
        save(gson.toJson(user));
    }

    public synchronized void setLoginOut() {
        save(null);
    }

    private void save(String json) {
        userJson = json;
        if (prefs != null) {
            prefs.edit().putString(KEY_USER, json).apply();
        }
    }
}
