/*
 * Checks where Login_Activity, the launcher, sends a user. With no saved login it shows the
 * mobile-number form, and its guest button opens GuestUser; once StandIn.logIn has stored a login
 * for a number, it starts MainActivity and finishes itself.
 */
package com.jaltetix.gaatha.activity;

import android.content.Intent;

import com.jaltetix.gaatha.FreeContent.GuestUser;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void loggedOutUserSeesTheLoginScreen() {
        Login_Activity launcher = Robolectric.buildActivity(Login_Activity.class).setup().get();
        String screen = StandIn.screen(launcher);
        assertTrue(screen, screen.contains("[Mobile Number]") && screen.contains("Get OTP"));

        launcher.findViewById(R.id.login_guest).performClick();
        // The guest tap must start GuestUser rather than the OTP flow.
        assertEquals(GuestUser.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesStraightToTheHome() throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), "9811000001");
        Login_Activity launcher = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing keeps the login form off the back stack for a user who is already logged in.
        assertTrue(launcher.isFinishing());
    }
}
