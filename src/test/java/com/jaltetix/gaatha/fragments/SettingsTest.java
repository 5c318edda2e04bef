/*
 * Checks the Settings screen hosted both in MainActivity and in Settings_Activity: each row opens
 * its fragment in R.id.frameLayout, and logging out clears the login, loads the logout URL in a
 * WebView and starts Login_Activity. settings logs a mobile number in, builds MainActivity and
 * selects the Settings tab, idling the main looper so the tab's views exist. open clicks a row,
 * idles again and returns the class of the fragment now in the frame.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.activity.Settings_Activity;
import com.jaltetix.gaatha.utility.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity settings(Application app, String mobile) throws Exception {
        StandIn.logIn(app, mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks a row and returns the class of the screen now on top of R.id.frameLayout. */
    private static Class<?> open(FragmentActivity activity, int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentById gives null for an empty frame, and getClass then throws
        // NullPointerException, failing the test.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // LinkedHashMap keeps insertion order, so the rows are opened in the order listed.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.setting_1, My_Profile_Fragment.class);
        rows.put(R.id.setting_2, Change_Pasword_Fragment.class);
        rows.put(R.id.setting_3, Change_Language.class);
        rows.put(R.id.setting_4, Change_LOcation.class);
        rows.put(R.id.playlist_setting, Playist_Fragment.class);
        rows.put(R.id.favourite_setting, Favourite_Fragment.class);
        MainActivity main = settings(app, "9811800011");
        Settings_Activity activity = Robolectric.buildActivity(Settings_Activity.class).setup().get();
        // Each row is opened in both hosts, with a back press after each one so every click starts
        // from the Settings screen again.
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            assertEquals(row.getValue(), open(main, row.getKey()));
            main.onBackPressed();
            assertEquals(row.getValue(), open(activity, row.getKey()));
            activity.onBackPressed();
        }

        // setting_1 is opened and left open, so change_password_settings and then, after one back
        // press, aboutus_settings are clicked on the screen it leads to.
        open(main, R.id.setting_1);
        assertEquals(Change_Pasword_Fragment.class, open(main, R.id.change_password_settings));
        main.onBackPressed();
        assertEquals(About_Us_Fragment.class, open(main, R.id.aboutus_settings));
    }

    @Test
    public void logOutEndsOnLoginAndTheNextStartShowsLogin() throws Exception {
        MainActivity main = settings(app, "9811800012");
        main.findViewById(R.id.setting_logout).performClick();

        WebView web = main.findViewById(R.id.web_view_logout);
        // The WebView's last loaded URL shows that logout went through the site's wp-login logout
        // action.
        assertEquals("https://audiobooks.example/wp-login.php?action=logout", shadowOf(web).getLastLoadedUrl());
        assertFalse(SharedPref.getInstance().isLogin(app));
        assertEquals(Login_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_login).getVisibility());
        // INVISIBLE rather than GONE is expected for the logout row, so the row keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.setting_logout).getVisibility());

        // Building Login_Activity after logout checks that the next start stays on login: it shows
        // login_mobile and launches no other activity.
        Login_Activity start = Robolectric.buildActivity(Login_Activity.class).setup().get();
        assertNotNull(start.findViewById(R.id.login_mobile));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
