package com.jaltetix.gaatha.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltetix.gaatha.R;
import com.wang.avi.AVLoadingIndicatorView;

public class Login_Fragment extends Fragment {

    // creating a variable for
    // web view and loading indicator.
    private WebView simpleWebView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // in below line we are initializing our web view with a variable.
        view = inflater.inflate(R.layout.sign_up_fragments_web_view, container, false);
        simpleWebView = (WebView) view.findViewById(R.id.web_view);
        avLoadingIndicatorView = view.findViewById(R.id.avi);
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.show();

        // in below line, we are enabling java script for our web view.
        simpleWebView.getSettings().setJavaScriptEnabled(true);

        // in below line we are loading the page.
        simpleWebView.loadUrl("https://portal.example:8080/dealerportal/logout");

        // in below line we are setting web view client to our web view.
        simpleWebView.setWebViewClient(new MyWebViewClient());

        return view;
    }

    // in below line we are creating our custom web view client.
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("url_detect",url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.show();
            Log.d("url_detect2",url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // on below line hiding the loading indicator.
            avLoadingIndicatorView.hide();
            Log.d("url_detect3",url);

        }
    }
}
