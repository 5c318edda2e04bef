/*
 * Static helpers for calls to a story server and for lists kept on the device. Four POST helpers
 * add or remove a post from favourites or the playlist. Each sends {"post_id": id} with a bearer
 * token through the CustomRequest queue, and on failure builds and sends the request again,
 * counted by its own static counter. times_played sends a GET instead and leaves retries to
 * Volley's retry policy. recentlyPlayed and recentlySearched read a stored list, skip duplicates
 * and write the list back, using the static lists only when nothing is stored. The share helpers
 * build a plain-text ACTION_SEND message with a listen link and store links, then open a chooser.
 */
package com.jaltetix.gaatha.utility;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Used only when no search list is stored. Being static, it keeps what was added for the life
     * of the process. The capacity of 10 is not a size limit.
     */
    public static ArrayList<String> searchList = new ArrayList<>(10);
    /**
     * The recently-played counterpart of searchList, used only when nothing is stored under
     * "list".
     */
    public static ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>(10);

    /** Resends so far of each request after a failure; a success sets its count back to 0. */
    private static int addFavouriteRetries, addtoPlaylistRetries, removePlaylistRetries, removeFavRetries;

    /**
     * POSTs {"post_id": id} with a bearer token. The token is read from SharedPref when Volley
     * builds the headers, not when this method is called. The response is only logged. A failed
     * request is sent again at most three times in a row.
     */
    public static void addFavourite(final Context context, final int id) {
        // If put fails, the exception is only printed and the body is sent without post_id.
        JSONObject object = new JSONObject();

        try {
            object.put("post_id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("object_favourite", "object_favourite...." + object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://audio-stories.example/wp-json/gathaa/v1/add-to-favourite", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                addFavouriteRetries = 0;
                Log.d("response_favourite", "response_favourite...." + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // resend the request on failure, at most three times in a row
                if (addFavouriteRetries < 3) {
                    addFavouriteRetries++;
                    // The resend builds a whole new request, headers included. The counter is
                    // static, so failures for different ids add to the same count.
                    addFavourite(context, id);
                }
                Log.d("favourite_error", "response_favourite_error...." + error.toString());
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };


        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread.
        CustomRequest.getInstance(context).addToRequestQue(request);
    }


    /**
     * Same request shape as addFavourite, against the add-to-playlist endpoint, with its own
     * counter. The response is only logged, and the token is read when Volley builds the headers.
     */
    public static void addtoPlaylist(final Context context, final int id) {
        JSONObject object = new JSONObject();

        try {
            object.put("post_id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("object_playlist", "object_playlist...." + object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://audio-stories.example/wp-json/gathaa/v1/add-to-playlist", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                addtoPlaylistRetries = 0;
                Log.d("response_playlist", "response_playlist...." + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Trace from 0: failures one to three each resend and raise the count to 1, 2,
                // then 3. A fourth failure in a row is only printed, so one failing run sends at
                // most four requests.
                if (addtoPlaylistRetries < 3) {
                    addtoPlaylistRetries++;
                    addtoPlaylist(context, id);
                }
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };


        CustomRequest.getInstance(context).addToRequestQue(request);
    }

    /**
     * Removes a post from the playlist. Success only sets the resend count back to 0; a failed request
     * is sent again at most three times in a row.
     */
    public static void removePLaylist(final Context context, final int id) {
        JSONObject object = new JSONObject();

        try {
            object.put("post_id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the add calls, neither the body nor the response is logged here.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://audio-stories.example/wp-json/gathaa/v1/remove-to-playlist", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                removePlaylistRetries = 0;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (removePlaylistRetries < 3) {
                    removePlaylistRetries++;
                    removePLaylist(context, id);
                }
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };


        CustomRequest.getInstance(context).addToRequestQue(request);
    }

    /**
     * Removes a post from favourites. Success only sets the resend count back to 0; a failed request
     * is sent again at most three times in a row.
     */
    public static void removeFav(final Context context, final int id) {
        JSONObject object = new JSONObject();

        try {
            object.put("post_id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same shape as removePLaylist, against the remove-from-favourites endpoint, with
        // removeFavRetries as its counter.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://audio-stories.example/wp-json/gathaa/v1/remove-to-favourite", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                removeFavRetries = 0;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (removeFavRetries < 3) {
                    removeFavRetries++;
                    removeFav(context, id);
                }
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };


        CustomRequest.getInstance(context).addToRequestQue(request);
    }

    /**
     * Adds a story to the stored "list" unless a stored entry has the same ID. With no stored
     * list, the story goes to the front of the static list and the whole static list is stored.
     * With a stored list, a new story is appended at the end.
     */
    public static void recentlyPlayed(Context context, MainDataModel.DataBean dataBean) {
        TinyDB tinyDB = new TinyDB(context);
        ArrayList<MainDataModel.DataBean> queryList = tinyDB.getListDatabean("list");

        if (queryList == null) {
            dataBeanArrayList.add(0,dataBean);
            tinyDB.putListObject("list", dataBeanArrayList);
        } else {
            // Any match leaves the stored list untouched, so replaying a story does not move it.
            int count = 0;
            for (MainDataModel.DataBean data : queryList) {
                if (data.getID() == dataBean.getID())
                    count++;
            }
            if (count == 0) {
                queryList.add(dataBean);
                tinyDB.putListObject("list", queryList);
            }


        }


    }

    /**
     * Keeps stored search queries. Matching ignores case, so "Story" and "story" are stored once.
     * New queries go to the front, where the recent list shows them.
     */
    public static void recentlySearched(Context context, String query) {
        // A null result is treated as no stored list. The query is then appended to the static
        // searchList, and that whole list is written under "searchlist".
        SearchDB searchDB = new SearchDB(context);
        ArrayList<String> queryList = searchDB.getListString("searchlist");
        Log.d("recentlysearch", "querylist size " + (queryList == null ? 0 : queryList.size()));
        if (queryList == null) {
            searchList.add(query);
            searchDB.putListString("searchlist", searchList);
        } else {
            int count = 0;
            // Trace: stored ["Story"] with query "story" gives one match and no write. Query
            // "tale" instead stores ["tale", "Story"].
            for (String data : queryList) {
                if (data.equalsIgnoreCase(query))
                    count++;
            }
            if (count == 0) {
                queryList.add(0, query);
                searchDB.putListString("searchlist", queryList);
            }


        }


    }


    /**
     * Reports one play of postId with a GET that carries the id in the query string. Only the
     * Authorization header is sent, since there is no body.
     */
    public static void times_played(final Context context,  int postId) {

        String url = "https://audio-stories.example/wp-json/gathaa/v1/played-add?post_id=" + postId;

        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws JSONException when "success" is missing. It is caught here,
                    // so the callback only prints it.
                    Log.d("response_played_count", "response_playedCount...." + response.getString("success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("response_played_count", "response_playedCount..Error");
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;

            }
        };

        // Each attempt may wait 2000 × 6 = 12000 ms. Volley's default retry count and backoff
        // multiplier then decide any resends, unlike the manual resends above.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2000 * 6,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomRequest.getInstance(context).addToRequestQue(request);
    }

    public static void toast_msg(Context context, String message) {
        // The toast is moved to the centre of the screen instead of its default place.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Builds the share text as the title, then the listen link for post_name, then the Android and
     * iOS store links. A null title or the literal text "null" becomes empty. For example, a null
     * title gives text that starts with a line break, then the link ending in /audios/abc/ for
     * post_name "abc".
     */
    public static void shareText(Context context, String post_name, String post_title) {
        Log.d("share_path", post_name);
        String shareBody = post_title;
        if (shareBody==null || shareBody.equals("null")){
            shareBody="";
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String shareSub = "Gaatha-rooh wahi roop naya";
        final String app_url = "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_ID";
        final String app_url_ios="https://apps.apple.com/us/app/gaatha/idYOUR_APP_STORE_ID";
        String path = "https://audio-stories.example/audios/" + post_name + "/";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        shareBody = shareBody + "\n" + "Click the link to Listen -" + path + "\n" + "Download Gaatha on Android - " + app_url + "\n" + "Download Gaatha on IOS - " + app_url_ios;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share Gaatha"));
    }

    /**
     * Same as shareText, with shareText added on its own line after the listen link. "Writer" is
     * joined to post_name with no slash, so "ravi" gives a link ending in /audios/Writerravi/.
     */
    public static void shareTextWriter(Context context, String post_name, String post_title,String shareText) {
        Log.d("share_path", post_name);
        String shareBody = post_title;
        if (shareBody==null || shareBody.equals("null")){
            shareBody="";
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String shareSub = "Gaatha-rooh wahi roop naya";
        final String app_url = "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_ID";
        final String app_url_ios="https://apps.apple.com/us/app/gaatha/idYOUR_APP_STORE_ID";
        String path = "https://audio-stories.example/audios/Writer" + post_name + "/";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        shareBody = shareBody + "\n" + "Click the link to Listen -" + path + "\n" + shareText + "\n" + "Download Gaatha on Android - " + app_url + "\n" + "Download Gaatha on IOS - " + app_url_ios;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share Gaatha"));
    }

    /**
     * Same as shareTextWriter, but with the prefix "Narrator", so "asha" gives a link ending in
     * /audios/Narratorasha/.
     */
    public static void shareTextNarrator(Context context, String post_name, String post_title,String shareText) {
        Log.d("share_path", post_name);
        String shareBody = post_title;
        if (shareBody==null || shareBody.equals("null")){
            shareBody="";
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String shareSub = "Gaatha-rooh wahi roop naya";
        final String app_url = "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_ID";
        final String app_url_ios="https://apps.apple.com/us/app/gaatha/idYOUR_APP_STORE_ID";
        String path = "https://audio-stories.example/audios/Narrator" + post_name + "/";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        shareBody = shareBody + "\n" + "Click the link to Listen -" + path + "\n" + shareText +"\n" + "Download Gaatha on Android - " + app_url + "\n" + "Download Gaatha on IOS - " + app_url_ios;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share Gaatha"));
    }
}
