/*
 * Settings screen that turns row taps into fragments stacked over a frame layout, and handles
 * login and logout. onCreate binds every row, switch and button to the single onClick, then sets
 * login or logout visibility from SharedPref. Logout loads the site's logout page in a WebView,
 * clears the local token, and opens Login_Activity. A launch that carries any extras closes the
 * activity.
 */
package com.jaltetix.gaatha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Change_LOcation;
import com.jaltetix.gaatha.fragments.Change_Language;
import com.jaltetix.gaatha.fragments.Change_Pasword_Fragment;
import com.jaltetix.gaatha.fragments.Favourite_Fragment;
import com.jaltetix.gaatha.fragments.My_Profile_Fragment;
import com.jaltetix.gaatha.fragments.Playist_Fragment;
import com.jaltetix.gaatha.utility.SharedPref;

public class Settings_Activity extends AppCompatActivity implements View.OnClickListener{
    View view;
    RelativeLayout profile_setting,password_setting,language_setting,location_setting,favourite_setting,playlist_setting;
    Switch switch1,switch2;
    Button login,logout;
    private WebView simpleWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "notify" value is only logged. finish() does not return early, so the layout and
        // listeners below are still set up before the activity closes.
        if (getIntent().getExtras() != null) {
            int notify = getIntent().getIntExtra("notify", 0);
            Log.d("notify",""+notify);

            finish();
        }
        setContentView(R.layout.settings_fragments);
        simpleWebView = (WebView) findViewById(R.id.web_view_logout);
        login=(Button)findViewById(R.id.setting_login);
        login.setOnClickListener(this);
        logout=(Button)findViewById(R.id.setting_logout);
        logout.setOnClickListener(this);
        profile_setting=(RelativeLayout)findViewById(R.id.setting_1);
        profile_setting.setOnClickListener(this);
        password_setting=(RelativeLayout)findViewById(R.id.setting_2);
        password_setting.setOnClickListener(this);
        language_setting=(RelativeLayout)findViewById(R.id.setting_3);
        language_setting.setOnClickListener(this);
        location_setting=(RelativeLayout)findViewById(R.id.setting_4);
        location_setting.setOnClickListener(this);
        playlist_setting=(RelativeLayout)findViewById(R.id.playlist_setting);
        playlist_setting.setOnClickListener(this);
        favourite_setting=(RelativeLayout)findViewById(R.id.favourite_setting);
        favourite_setting.setOnClickListener(this);
        switch1=(Switch)findViewById(R.id.switch1);
        switch1.setOnClickListener(this);
        switch2=(Switch)findViewById(R.id.switch2);
        switch2.setOnClickListener(this);

        login_logout_button();
    }



    @Override
    public void onClick(View view) {
        // Each settings row maps to one fragment, and both buttons go through
        // login_logout_resolver.
        switch (view.getId()) {
            case R.id.setting_1:
                replaceFragment(new My_Profile_Fragment());
                break;
            case R.id.setting_2:
                replaceFragment(new Change_Pasword_Fragment());
                break;
            case R.id.setting_3:
                replaceFragment(new Change_Language());
                break;
            case R.id.setting_4:
                replaceFragment(new Change_LOcation());
                break;
            case R.id.playlist_setting:
                replaceFragment(new Playist_Fragment());
                break;
            case R.id.favourite_setting:
                replaceFragment(new Favourite_Fragment());
                break;
            case R.id.setting_login:
                login_logout_resolver();
                break;
            case R.id.setting_logout:
                // loadUrl is asynchronous, so the local token is removed right away without
                // waiting for the page to load. JavaScript is enabled for the logout page, and
                // MyWebViewClient keeps its redirects inside this view.
                simpleWebView.setWebViewClient(new MyWebViewClient());
                simpleWebView.getSettings().setJavaScriptEnabled(true);
                simpleWebView.loadUrl("https://audiostories.example/wp-login.php?action=logout");
                login_logout_resolver();
                break;
        }
    }

    /**
     * The fragment is added over the frame, not swapped in, so earlier ones stay beneath it.
     * addToBackStack lets Back remove them one at a time. For example, opening profile and then
     * language needs two Back presses to return to the list.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout,fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }


    /**
     * Returning true after loading the URL here keeps every link and redirect inside the WebView
     * instead of handing it to another app. Each URL is logged.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.d("url_detect",url);
            return true;
        }


    }


    /**
     * The buttons are refreshed before leaving, so this activity, which is not finished and stays
     * under Login_Activity, shows the logged-out state if the user comes back.
     */
    private void login_logout_resolver(){
        SharedPref.getInstance().removeToken(Settings_Activity.this);
        login_logout_button();
        startActivity(new Intent(Settings_Activity.this,Login_Activity.class));

    }

    private void login_logout_button(){
        if(SharedPref.getInstance().isLogin(this)){
            // INVISIBLE keeps the hidden button's space in the layout, so the visible one does not
            // shift.
            login.setVisibility(View.INVISIBLE);
            logout.setVisibility(View.VISIBLE);

        }else {
            logout.setVisibility(View.INVISIBLE);
            login.setVisibility(View.VISIBLE);
        }
    }

}
