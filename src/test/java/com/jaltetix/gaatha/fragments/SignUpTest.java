/*
 * Checks that the sign-up WebView chooses where the user goes from the URL it is about to load.
 * signUp() builds Login_Activity, taps sign up and idles the main looper so the fragment change
 * runs. It then returns the WebView's client, and the tests call shouldOverrideUrlLoading on it
 * directly with chosen URLs. assertBackAtLoginWith reads the next started activity and the latest
 * toast.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Set by signUp(), so each test must call that first.
     */
    private Login_Activity login;
    private WebView web;

    /** Opens sign-up from the login screen; the pricing page loads in its WebView. */
    private WebViewClient signUp() {
        login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.login_sign_up).performClick();
        // The click's fragment change is posted. Idling the main looper applies it before the
        // fragment and its WebView are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Sign_up_Fragment);
        web = login.findViewById(R.id.web_view);
        assertEquals("https://audiobooks.example/pricing-plans/", shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getWebViewClient();
    }

    private void assertBackAtLoginWith(String message) {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reachingTrendingReturnsToLoginAsRegistered() {
        // The trending URL counts as a finished registration: Login_Activity is started again,
        // with the success toast.
        signUp().shouldOverrideUrlLoading(web, "https://audiobooks.example/trending/");
        assertBackAtLoginWith("Succesfully Registered..");
    }

    @Test
    public void pricingStaysAndAnyOtherPageReturnsAsNotRegistered() {
        WebViewClient client = signUp();
        // The pricing URL starts nothing, so getNextStartedActivity stays null and the user
        // remains on the sign-up page.
        client.shouldOverrideUrlLoading(web, "https://audiobooks.example/pricing-plans/");
        assertNull(shadowOf(login).getNextStartedActivity());

        client.shouldOverrideUrlLoading(web, "https://audiobooks.example/my-account/");
        assertBackAtLoginWith("Not Registered User..");
    }
}
