/*
 * Verifies a four-digit SMS code and then registers the user. onCreate wires four single-character
 * boxes, and the submit click joins them and POSTs the code with otpId and mobileNo taken from the
 * Otp passed in the intent. A 200 status in the body leads to createUser, which checks
 * connectivity, POSTs the new account, and stores the returned User in TinyDB and its token in
 * SharedPref. It then opens MainActivity through callDashboard. Verification must succeed before
 * createUser runs, because the mobile number it uses comes from the verification response. Each
 * step reports failure with a toast or dialog.
 */
package com.jaltetix.gaatha.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.Constants;
import com.jaltetix.gaatha.Model_Json.Otp;
import com.jaltetix.gaatha.Model_Json.OtpResponse;
import com.jaltetix.gaatha.Model_Json.User;
import com.jaltetix.gaatha.Model_Json.UserResponse;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.GenericTextWatcher;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress dialog covers verification, and the progress bar covers account creation.
 */
public class OtpActivity extends AppCompatActivity {
    Otp otpbean;
    ProgressBar progressBar;
    TinyDB tinyDB;
    EditText otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four;
    Button submit;
    TextView otp_dialog;
    ProgressDialog otp_submit;
    String otp_get;
    SharedPref sharedPref = SharedPref.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        tinyDB = new TinyDB(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        otp_dialog = (TextView) findViewById(R.id.otp_head);
        otp_textbox_one = (EditText) findViewById(R.id.otp_edit_box1);
        otp_textbox_two = (EditText) findViewById(R.id.otp_edit_box2);
        otp_textbox_three = (EditText) findViewById(R.id.otp_edit_box3);
        otp_textbox_four = (EditText) findViewById(R.id.otp_edit_box4);
        submit=(Button)findViewById(R.id.otp_submit);
        // Asks the system to keep the soft keyboard shown whenever this window has focus, so
        // digits can be typed at once.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getIntent().getStringExtra("mobileno");

        // The launching intent must carry a serialized Otp under "otp", because the next line
        // dereferences it immediately.
        otpbean=(Otp)getIntent().getSerializableExtra("otp");

        otp_dialog.setText("Enter verification code recieved on "+otpbean.getMobileNo());
        // All four watchers share the same ordered array of boxes, and each is bound to its own
        // box.
        EditText views[] = {otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four};
        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one, views));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two, views));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three, views));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four, views));


        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each box is trimmed before joining, so whitespace does not count. For example,
                // "1", "2", "" and "4" join to "124", which has length 3 and is rejected. Only the
                // joined length is checked, so "12", "34", "", "" also passes as "1234".
                otp_get = otp_textbox_one.getText().toString().trim() +
                        otp_textbox_two.getText().toString().trim() +
                        otp_textbox_three.getText().toString().trim() +
                        otp_textbox_four.getText().toString().trim();


                if (otp_get.length() < 4) {
                    toast_msg("Enter Complete OTP !!");

                } else {
                    // The dialog cannot be cancelled, so the screen stays blocked until one of the
                    // two callbacks below dismisses it.
                    otp_submit = new ProgressDialog(OtpActivity.this);
                    otp_submit.setMessage("Please Wait...");
                    otp_submit.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    otp_submit.setCancelable(false);
                    otp_submit.show();
                    JSONObject param = new JSONObject();
                    try {
                        param.put("otpId", otpbean.getOtpId());
                        param.put("code", otp_get);
                        param.put("mobileNo", otpbean.getMobileNo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.Verify_Otp, param, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            otp_submit.dismiss();
                            try {
                                // Success is judged by the status field in the body, not only by
                                // the HTTP code. A missing field throws JSONException, which is
                                // just printed, and the dialog is already gone by then.
                                int staus =response.getInt("status");
                                if (staus == 200) {
                                    // The verified mobile number fills all three account fields.
                                    // For example, 9876543210 yields name and mob "9876543210" and
                                    // username "9876543210@audiostories".
                                    Otp otp = new Gson().fromJson(response.toString(), OtpResponse.class).getData();
                                    createUser(otp.getMobileNo(), otp.getMobileNo(), otp.getMobileNo() + "@audiostories");
                                } else {
                                    Log.d("otpActivity-else", ""+staus);
                                    // Any other status shows the server's own message text.
                                    toast_msg(response.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            otp_submit.dismiss();
                            // Every transport or HTTP error gives the same toast, whatever its
                            // cause.
                            toast_msg("Wrong otp");
                        }
                    });
                    // Verification waits up to 12 seconds per attempt, with Volley's default retry
                    // count and backoff.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                            12000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    CustomRequest.getInstance(OtpActivity.this).addToRequestQue(jsonObjectRequest);//add to the volley queue for execution
                }
            }
        });

    }
    /**
     * Uses a long centred toast, unlike the short one in the splash activities.
     */
    public void toast_msg(String msg){

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * True when either mobile data or Wi-Fi is connected or connecting. A device with no mobile
     * radio has no mobile network info.
     */
    public boolean checkConnectivity() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return ((mobile != null && mobile.isConnectedOrConnecting()) || connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting());
    }
    /**
     * Finishing here means Back from the dashboard does not return to the code entry screen.
     */
    private void callDashboard() {
        startActivity(new Intent(OtpActivity.this, MainActivity.class));
        finish();
    }


    /**
     * With no network, no request is sent and the progress bar is left unchanged. The request has
     * no custom retry policy, so Volley's default timeout applies, not the 12 seconds used for
     * verification.
     */
    public void createUser(String name,String mob, String username) {
        String url = Constants.Create_User;
        if (checkConnectivity()) {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject param = new JSONObject();
            try {
                param.put("name", name);
                param.put("mob", mob);
                param.put("username", username);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("object_login", "object_login...." + param);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener< JSONObject >() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("response_login", "response_login...." + response.toString());
                    // The User is written to TinyDB under "user" before saveToken marks the
                    // session as logged in (the final true). callDashboard comes last, so
                    // MainActivity starts with both stores filled.
                    UserResponse userResponse = new Gson().fromJson(response.toString(), UserResponse.class);
                    User user = userResponse.getData();
                    Log.d("response_login", "response_login...." + user.toString());
                    tinyDB.putObject("user", user);
                    sharedPref.saveToken(getApplicationContext(), String.valueOf(user.getUid()), user.getEmail(), user.getName(), user.getUsername(), true);
                    progressBar.setVisibility(View.GONE);
                    callDashboard();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    // Failure only hides the bar and toasts, so the user stays on this screen and
                    // can submit the code again.
                    Toast.makeText(getApplicationContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map< String, String > getHeaders() throws AuthFailureError {
                    Map< String, String > params = new HashMap< String, String >();
                    params.put("Content-Type", "application/json; charset=UTF-8");
                    return params;
                }
            };

            CustomRequest.getInstance(getApplicationContext()).addToRequestQue(jsonObjectRequest);//add to the volley que
        } else {
            new AlertDialog.Builder(OtpActivity.this)
                    .setTitle("Network Issue")
                    .setMessage("Connect to network and try again ")
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        // No action is needed; the dialog closes on its own when OK is tapped.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(R.drawable.appicon)
                    .create()
                    .show();
        }

    }
}
