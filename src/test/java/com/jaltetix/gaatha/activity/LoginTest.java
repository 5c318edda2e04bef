/*
 * Walks the OTP login flow as a user would. askCode types a mobile number on Login_Activity, taps
 * Get OTP, waits for OtpActivity to be started and builds it from that intent; type fills the four
 * one-digit boxes and submits. A correct code, taken from StandIn.otpFor for the same number,
 * leads to MainActivity with the login, user and token saved, while a short or wrong code leaves
 * the user logged out on the OTP screen. StandIn.start() runs before each test, and each test uses
 * its own number.
 */
package com.jaltetix.gaatha.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.jaltetix.gaatha.Model_Json.User;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Asks for a code as a user would and returns the OTP screen it opens. */
    private OtpActivity askCode(String mobile) throws Exception {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        login.findViewById(R.id.login_get_otp).performClick();
        // A one-element array lets the lambda store the intent it found, since locals captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // The OTP screen is started only once the code request has been answered, so the test
        // polls until an activity has been started.
        StandIn.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(OtpActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(OtpActivity.class, next[0]).setup().get();
    }

    private static void type(OtpActivity otp, String code) {
        int[] boxes = {R.id.otp_edit_box1, R.id.otp_edit_box2, R.id.otp_edit_box3, R.id.otp_edit_box4};
        // Only as many boxes as the code has digits are filled, so a three-digit code leaves the
        // fourth box empty.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.otp_submit).performClick();
    }

    @Test
    public void newUserLogsInWithTheCodeTheServerSent() throws Exception {
        OtpActivity otp = askCode("9811100001");
        type(otp, StandIn.otpFor("9811100001"));
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(otp).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(SharedPref.getInstance().isLogin(RuntimeEnvironment.getApplication()));
        User user = new TinyDB(otp).getObject("user", User.class);
        // The saved user's name is the mobile number it logged in with, and the stored auth token
        // is that user's uid as text.
        assertEquals("9811100001", user.getName());
        assertEquals(String.valueOf(user.getUid()), SharedPref.getInstance().getAuthToken(otp));
    }

    @Test
    public void aWifiOnlyTabletLogsInToo() throws Exception {
        OtpActivity otp = askCode("9811100003");
        ConnectivityManager connectivity = (ConnectivityManager) otp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the mobile network and reports a connected Wi-Fi one, so login must go through
        // with no cellular connection present.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        type(otp, StandIn.otpFor("9811100003"));
        // Here the wait is on the saved login; the started activity is read once the login is
        // stored.
        StandIn.await(() -> SharedPref.getInstance().isLogin(otp));
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortOrWrongCodeIsRefused() throws Exception {
        OtpActivity otp = askCode("9811100002");
        type(otp, "123");
        // The refusal toast is checked straight after the tap, with no wait.
        assertEquals("Enter Complete OTP !!", ShadowToast.getTextOfLatestToast());

        // Picks a four-digit code that cannot match: if the real code is 0000 it uses 1111,
        // otherwise 0000.
        String wrong = StandIn.otpFor("9811100002").equals("0000") ? "1111" : "0000";
        type(otp, wrong);
        StandIn.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPref.getInstance().isLogin(otp));
        // Finding the submit button shows the OTP screen's layout is still in place after the
        // refusal.
        assertNotNull(otp.findViewById(R.id.otp_submit));
    }
}
