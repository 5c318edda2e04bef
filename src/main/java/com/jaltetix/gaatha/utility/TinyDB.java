package com.jaltetix.gaatha.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltetix.gaatha.Model_Json.MainDataModel;

import java.util.ArrayList;

/**
 * Keeps objects and lists in SharedPreferences as JSON.
 */
public class TinyDB {
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
    }

    public void putObject(String key, Object object) {
        preferences.edit().putString(key, gson.toJson(object)).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        return gson.fromJson(preferences.getString(key, null), classOfT);
    }

    public void putListObject(String key, ArrayList<MainDataModel.DataBean> list) {
        putObject(key, list);
    }

    /**
     * Reads back what putListObject stored; null when nothing is stored under the key.
     */
    public ArrayList<MainDataModel.DataBean> getListDatabean(String key) {
        return gson.fromJson(preferences.getString(key, null), new TypeToken<ArrayList<MainDataModel.DataBean>>() {
        }.getType());
    }
}
