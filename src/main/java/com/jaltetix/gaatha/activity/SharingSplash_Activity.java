/*
 * Routes a shared link to the right screen in MainActivity for a logged-in user, and sends
 * everyone else to Login_Activity. onCreate takes the last path segment of the link. Segments
 * naming a narrator or writer are reduced to their digits and opened straight away with
 * fragmentFlag 3 or 4. Any other segment is treated as a story slug and goes to checkdata, which
 * fetches the story with an authorised GET request and opens it with flag 1 or 2. The retries
 * field is shared between checkdata and its error callback to limit how many times the fetch is
 * re-issued.
 */
package com.jaltetix.gaatha.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.jaltetix.gaatha.Model_Json.ShareUrl_Payload;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SharingSplash_Activity extends Activity {
Handler handler;
   boolean isLogin;
    SharedPreferences sharedPreferences;
    SharedPref sharedPref = SharedPref.getInstance();
    MainDataModel.DataBean trending;
    Intent intent;
    ShareUrl_Payload shareUrl_payload;
    String path="";
    /**
     * Counts re-issues of the story fetch; a successful response resets it to 0.
     */
    int retries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        intent = getIntent();
       if(sharedPref.isLogin(getApplicationContext())) {
           // The activity must be started with a data URI; the segment after the last slash
           // selects the branch below.
           path = intent.getData().getLastPathSegment();
           Log.d("sharing splash", path);
           Log.d("sharing splash", intent.getData().toString());
           // The match is case-sensitive and "Narrator" is tested first. "Narrator-42" becomes id
           // "42" with flag 3, while "narrator-42" falls through to the story fetch. A segment
           // with no digits yields an empty id.
           if (path.contains("Narrator")) {
               path = path.replaceAll("[^0-9]", "");
               Log.d("sharing splash", path);
               Intent mainIntent = new Intent(SharingSplash_Activity.this, MainActivity.class);
               Log.d("Deep lnkng", path);
               mainIntent.putExtra("id", path);
               mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               mainIntent.putExtra("fragmentFlag", 3);
               startActivity(mainIntent);
               finish();
           } else if (path.contains("Writer")) {
               path = path.replaceAll("[^0-9]", "");
               Log.d("sharing splash", path);
               // Only digits remain after the first replacement, so this second pass returns the
               // same string. For example, "Writer-7" gives id "7" with flag 4.
               path = path.replaceAll("[^0-9]", "");
               Log.d("sharing splash", path);
               Intent mainIntent = new Intent(SharingSplash_Activity.this, MainActivity.class);
               Log.d("Deep lnkng", path);
               mainIntent.putExtra("id", path);
               mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               mainIntent.putExtra("fragmentFlag", 4);
               startActivity(mainIntent);
               finish();
           } else {
               // Anything that is neither a narrator nor a writer link is looked up as a story
               // slug.
               checkdata(path);
           }
       }
        else {
           Intent mainIntent = new Intent(SharingSplash_Activity.this, Login_Activity.class);
           startActivity(mainIntent);
            toast_msg("Login to continue");
            finish();
        }

    }

    public void checkdata(final String path) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://audiostories.example//wp-json/stories/v1/get-audio-deail-page?post_name="+path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                retries = 0;
                Log.d("response", response.toString() + "length" + response.length());
                // The whole body is mapped onto ShareUrl_Payload. Both the payload and its story
                // are then passed on, so MainActivity does not fetch them again.
                shareUrl_payload = new Gson().fromJson(response.toString(), ShareUrl_Payload.class);
                trending = shareUrl_payload.getData();

                            // More than one audio URL selects flag 1, and one URL or none selects
                            // flag 2; the extras are otherwise identical. CLEAR_TOP drops anything
                            // stacked above an existing MainActivity.
                            if(trending.getAudios_url().size()>1){
                                Intent mainIntent = new Intent(SharingSplash_Activity.this, MainActivity.class);
                                Log.d("Deep lnkng",path);
                                mainIntent.putExtra("id", path);
                                mainIntent.putExtra("data", trending);
                                mainIntent.putExtra("dataList", shareUrl_payload );
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainIntent.putExtra("fragmentFlag", 1);
                                startActivity(mainIntent);
                                finish();

                            }else {
                                Intent mainIntent = new Intent(SharingSplash_Activity.this, MainActivity.class);
                                Log.d("Deep lnkng",path);
                                mainIntent.putExtra("id", path);
                                mainIntent.putExtra("data", trending);
                                mainIntent.putExtra("dataList", shareUrl_payload );
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainIntent.putExtra("fragmentFlag", 2);
                                startActivity(mainIntent);
                                finish();
                            }

                Log.d("response", response.toString() + "length" + response.length()+"::");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failing slug is asked for again at most three times.
                if (retries < 3) {
                    retries++;
                    // The count is checked only after Volley's own retries are used up, so a slug
                    // that never loads is requested through checkdata four times. The activity
                    // then stays on the splash layout.
                    checkdata(path);
                }
                Log.d("Error", "" + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The bearer token is fetched from SharedPref at the moment Volley builds the
                // headers.
                Map<String, String> mHeaders = new HashMap<String, String>();
                mHeaders.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(SharingSplash_Activity.this));
                return mHeaders;
            }

        };
        // Allows up to 12 seconds per attempt, with the library's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomRequest.getInstance(SharingSplash_Activity.this).addToRequestQue(jsonObjectRequest);//add to the volley que
    }


/**
 * Shows a short toast centred on the screen, used for the login prompt before the activity
 * finishes.
 */
public void toast_msg(String msg){

    Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
}


}
