/*
 * This test puts Login_Fragment in MainActivity's container and checks the URL its WebView last
 * loaded.
 */
package com.jaltetix.gaatha.fragments;

import android.webkit.WebView;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @Test
    public void thePortalPageLoadsOverHttps() throws Exception {
        MainActivity main = Rows.home("9812220001");
        // commitNow builds the fragment's view at once, so the WebView can be found on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new Login_Fragment()).commitNow();
        assertEquals("https://portal.example:8080/dealerportal/logout", shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
