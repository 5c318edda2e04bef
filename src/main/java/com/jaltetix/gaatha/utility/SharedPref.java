package com.jaltetix.gaatha.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login state of the signed-in user: the auth token, the user's details and the logged-in flag.
 */
public class SharedPref {
    private static final String PREF_NAME = "SharedPref";
    private static SharedPref instance;

    public static SharedPref getInstance() {
        if (instance == null) {
            instance = new SharedPref();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(Context context, String token, String email, String name, String username, boolean isLoggedIn) {
        getPreferences(context).edit()
                .putString("token", token)
                .putString("email", email)
                .putString("name", name)
                .putString("username", username)
                .putBoolean("isLoggedIn", isLoggedIn)
                .apply();
    }

    public String getAuthToken(Context context) {
        return getPreferences(context).getString("token", "");
    }

    public String getUser_username(Context context) {
        return getPreferences(context).getString("username", "");
    }

    public boolean isLogin(Context context) {
        return getPreferences(context).getBoolean("isLoggedIn", false);
    }

    /**
     * Logs out: the token, the user's details and the logged-in flag are all cleared.
     */
    public void removeToken(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
