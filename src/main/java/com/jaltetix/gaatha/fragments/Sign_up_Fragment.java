/*
 * Shows the site's pricing-plans page in a WebView with JavaScript enabled and keeps a loading
 * indicator visible until a page finishes. MyWebViewClient decides every navigation the page
 * starts by exact URL match. The pricing page itself reloads in place, and the trending page
 * counts as a completed registration. Any other URL is reported as not registered; both of these
 * last two cases open Login_Activity.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.wang.avi.AVLoadingIndicatorView;

public class Sign_up_Fragment extends Fragment {
    View view;
    Context context;
    private WebView simpleWebView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sign_up_fragments_web_view, container, false);
        context = container.getContext();
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avi_load);
        avLoadingIndicatorView.show();
        simpleWebView = (WebView) view.findViewById(R.id.web_view);

        simpleWebView.setWebViewClient(new MyWebViewClient());
        simpleWebView.getSettings().setJavaScriptEnabled(true);
        simpleWebView.loadUrl("https://audiobooks.example/pricing-plans/");

        return view;
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Matching uses String.equals, so a URL that differs by a query string or a missing
         * trailing slash falls to the last branch; the trending page with "?ref=x" appended shows
         * "Not Registered User..". Returning true in every case means the WebView never follows a
         * link on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("https://audiobooks.example/pricing-plans/")) {
                view.loadUrl(url);
                Log.d("url_detect",url);
            }
            else if (url.equals("https://audiobooks.example/trending/")){
                Intent i = new Intent(getActivity(), Login_Activity.class);
                Toast toast = Toast.makeText(context,"Succesfully Registered..",Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                startActivity(i);
            }else {
                Intent i = new Intent(getActivity(), Login_Activity.class);
                Toast toast = Toast.makeText(context,"Not Registered User..",Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                startActivity(i);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The indicator shown in onCreateView is hidden after any page finishes, including the
            // first pricing page load.
            avLoadingIndicatorView.hide();
        }
    }
}
