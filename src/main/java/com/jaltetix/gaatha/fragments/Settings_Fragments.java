/*
 * Shows the settings menu and routes each row's tap through the single onClick, keyed by view id.
 * The profile, password, language, location, playlist and favourite rows each put a new fragment
 * into R.id.frameLayout and add the change to the back stack. Login and logout share
 * login_logout_resolver, which clears the stored token and opens Login_Activity; logout first
 * loads the site's logout page in a WebView. Which of the two buttons shows is decided by
 * SharedPref's login state when the view is built, and again after the token is cleared.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SharedPref;

public class Settings_Fragments extends Fragment implements View.OnClickListener {

    View view;
    Context context;
    Button login, logout;
    RelativeLayout profile_setting, password_setting, language_setting, location_setting, playlist_setting,favourite_setting;
    Switch switch1, switch2;
    /**
     * WebView used only to send the site logout request; it is set up on the logout tap rather
     * than in onCreateView.
     */
    private WebView simpleWebView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.mTitle.setText("Settings");
        view = inflater.inflate(R.layout.settings_fragments, container, false);
        context = container.getContext();

        simpleWebView = (WebView) view.findViewById(R.id.web_view_logout);

        //Setting Button
        login = (Button) view.findViewById(R.id.setting_login);
        login.setOnClickListener(this);

        logout = (Button) view.findViewById(R.id.setting_logout);
        logout.setOnClickListener(this);

        profile_setting = (RelativeLayout) view.findViewById(R.id.setting_1);
        profile_setting.setOnClickListener(this);

        password_setting = (RelativeLayout) view.findViewById(R.id.setting_2);
        password_setting.setOnClickListener(this);

        language_setting = (RelativeLayout) view.findViewById(R.id.setting_3);
        language_setting.setOnClickListener(this);

        location_setting = (RelativeLayout) view.findViewById(R.id.setting_4);
        location_setting.setOnClickListener(this);

        playlist_setting = (RelativeLayout) view.findViewById(R.id.playlist_setting);
        playlist_setting.setOnClickListener(this);

        favourite_setting = (RelativeLayout) view.findViewById(R.id.favourite_setting);
        favourite_setting.setOnClickListener(this);


        //Switches
        switch1 = (Switch) view.findViewById(R.id.switch1);
        switch1.setOnClickListener(this);

        switch2 = (Switch) view.findViewById(R.id.switch2);
        switch2.setOnClickListener(this);

        // Button visibility is set once all views are bound, from the stored login state.
        login_logout_button();

        return view;
    }

    @Override
    public void onClick(View view) {
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.setting_1:
                fragment = new My_Profile_Fragment();
                replaceFragment(fragment);
                break;
            case R.id.setting_2:
                fragment = new Change_Pasword_Fragment();
                replaceFragment(fragment);
                break;
            case R.id.setting_3:
                fragment = new Change_Language();
                replaceFragment(fragment);
                break;
            case R.id.setting_4:
                fragment = new Change_LOcation();
                replaceFragment(fragment);
                break;

            case R.id.playlist_setting:
                fragment = new Playist_Fragment();
                replaceFragment(fragment);
                break;
            case R.id.setting_login:
                login_logout_resolver();
                break;
            case R.id.setting_logout:

                // The logout page loads asynchronously, and login_logout_resolver runs right after
                // without waiting for it, so the local token is cleared and Login_Activity opened
                // however the page load ends.
                simpleWebView.setWebViewClient(new MyWebViewClient());
                simpleWebView.getSettings().setJavaScriptEnabled(true);
                simpleWebView.loadUrl("https://audiobooks.example/wp-login.php?action=logout");

                login_logout_resolver();
                break;

            case R.id.favourite_setting:
                fragment = new Favourite_Fragment();
                replaceFragment(fragment);
                break;
        }
    }


    /**
     * Puts the given fragment into frameLayout in place of the current one and records the
     * transaction on the back stack, so Back returns to this settings screen.
     */
    public void replaceFragment(Fragment someFragment) {
        androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The token is removed before the buttons are refreshed, so login_logout_button reads the
     * logged-out state. The login screen is then started on top of the current activity, which
     * this code does not finish.
     */
    private void login_logout_resolver() {
        SharedPref.getInstance().removeToken(context);
        login_logout_button();
        Intent intent = new Intent(getActivity(), Login_Activity.class);
        startActivity(intent);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden button's space, so the layout does not shift
     * when the two swap.
     */
    private void login_logout_button() {
        if (SharedPref.getInstance().isLogin(context)) {

            login.setVisibility(View.INVISIBLE);
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.INVISIBLE);

            login.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Keeps every redirect of the logout page inside the WebView by loading it there and returning
     * true, logging each URL under "url_detect".
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.d("url_detect",url);
            return true;
        }
    }
}
