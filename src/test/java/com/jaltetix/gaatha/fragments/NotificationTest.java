/*
 * This test taps the toolbar's notification item. It checks that Notification_Fragment fills the
 * container, that the title reads "Notification" and that the empty text "No notifications yet" is
 * on screen.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void theToolbarMenuOpensTheNotificationScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.logIn(app, "9811800031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        // The menu action posts the fragment change to the main looper, so the looper is idled
        // before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Notification_Fragment);
        assertEquals("Notification", MainActivity.mTitle.getText().toString());
        assertTrue(StandIn.screen(main).contains("No notifications yet"));
    }
}
