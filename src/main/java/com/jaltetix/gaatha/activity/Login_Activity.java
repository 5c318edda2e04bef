/*
 * Starts the sign-in flow. onCreate either forwards a logged-in user to MainActivity or wires the
 * three buttons. A tap on get OTP posts the trimmed number to Constants.Generate_Otp. A reply with
 * status 200 is parsed through OtpResponse, and the Otp and the number go to OtpActivity; any
 * other status shows the reply's message. A progress dialog opens before each request, and both
 * the success and error callbacks dismiss it.
 */
package com.jaltetix.gaatha.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.FreeContent.GuestUser;
import com.jaltetix.gaatha.Model_Json.Constants;
import com.jaltetix.gaatha.Model_Json.Otp;
import com.jaltetix.gaatha.Model_Json.OtpResponse;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Sign_up_Fragment;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A logged-in user goes straight on to MainActivity; anyone else gets the mobile-number
 * login, the guest entry and the web sign-up.
 */
public class Login_Activity extends AppCompatActivity implements View.OnClickListener {
    EditText mobile;
    Button get_otp, guest, sign_up;
    /**
     * A new dialog is made for every OTP request. The callbacks dismiss whichever dialog this
     * field holds when they run.
     */
    ProgressDialog otp_progress;
    SharedPref sharedPref = SharedPref.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In this branch the login views are never bound. finish() removes this activity, so Back
        // from MainActivity does not return here.
        if (sharedPref.isLogin(getApplicationContext())) {
            setContentView(R.layout.splash_activity);
            startActivity(new Intent(Login_Activity.this, MainActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_login);
            mobile = (EditText) findViewById(R.id.login_mobile);
            get_otp = (Button) findViewById(R.id.login_get_otp);
            get_otp.setOnClickListener(this);
            guest = (Button) findViewById(R.id.login_guest);
            guest.setOnClickListener(this);
            sign_up = (Button) findViewById(R.id.login_sign_up);
            sign_up.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_get_otp:
                // The number is trimmed but not otherwise checked. An empty string is still sent,
                // and the server's reply decides.
                generateOtp(mobile.getText().toString().trim());
                break;
            case R.id.login_guest:
                // GuestUser opens on top of this activity, which stays underneath, so Back returns
                // to the form.
                startActivity(new Intent(Login_Activity.this, GuestUser.class));
                break;
            case R.id.login_sign_up:
                // The web sign-up covers the form; Back returns to it.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frameLayout, new Sign_up_Fragment());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
    }

    /**
     * Asks the server to send a code to the number, then opens OtpActivity with the returned Otp.
     * A refusal shows the server's message.
     */
    public void generateOtp(final String mobileNo) {
        otp_progress = new ProgressDialog(Login_Activity.this);
        otp_progress.setMessage("Please Wait...");
        otp_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        otp_progress.setCancelable(false);
        otp_progress.show();
        JSONObject param = new JSONObject();
        try {
            param.put("mobileNo", mobileNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both callbacks on the main thread, so they can touch the dialog and
        // start activities directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.Generate_Otp, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                otp_progress.dismiss();
                try {
                    // Success is judged by the status in the body, not the HTTP code. A missing
                    // status key throws into the catch below, which leaves the user on the form
                    // with no toast.
                    int staus = response.getInt("status");
                    if (staus == 200) {
                        // The whole reply is parsed again with Gson to reach the Otp under data.
                        // The number is passed along as "mobileno".
                        Otp otp = new Gson().fromJson(response.toString(), OtpResponse.class).getData();
                        Intent intent = new Intent(Login_Activity.this, OtpActivity.class);
                        intent.putExtra("otp", otp);
                        intent.putExtra("mobileno", mobileNo);
                        startActivity(intent);
                    } else {
                        Log.d("login-else", "" + staus);
                        // getString throws if message is absent, which also ends in the catch with
                        // no toast.
                        toast_msg(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on a network failure, on a timeout after the retries, or on an HTTP
                // error status; each case shows the same toast.
                error.printStackTrace();
                otp_progress.dismiss();
                toast_msg("Could not send OTP, try again");
            }
        });
        // Each attempt waits up to 12000 ms before timing out, and Volley's default retry count
        // and backoff multiplier apply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on CustomRequest's shared instance. generateOtp returns before any reply arrives.
        CustomRequest.getInstance(Login_Activity.this).addToRequestQue(jsonObjectRequest);
    }

    public void toast_msg(String msg) {
        // Long toast centred on screen, used for both server messages and the network-failure
        // text.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
