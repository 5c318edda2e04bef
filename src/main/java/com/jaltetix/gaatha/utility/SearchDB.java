package com.jaltetix.gaatha.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps lists of search queries in SharedPreferences as JSON.
 */
public class SearchDB {
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public SearchDB(Context context) {
        preferences = context.getSharedPreferences("SearchDB", Context.MODE_PRIVATE);
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Reads back what putListString stored; null when nothing is stored under the key.
     */
    public ArrayList<String> getListString(String key) {
        return gson.fromJson(preferences.getString(key, null), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Removes the first stored entry equal to value.
     */
    public void removeString(String key, String value) {
        ArrayList<String> list = getListString(key);
        list.remove(value);
        putListString(key, list);
    }
}
