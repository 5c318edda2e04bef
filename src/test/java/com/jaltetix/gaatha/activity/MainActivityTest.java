/*
 * Starts MainActivity for a logged-in user and drives its bottom navigation and options menu.
 * After each step it checks which fragment fills R.id.frameLayout and what the static
 * MainActivity.mTitle shows. Tabs replace the screen, while menu entries push theirs onto the back
 * stack, so Back returns to the tab and picking a tab empties the stack.
 */
package com.jaltetix.gaatha.activity;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.fragments.ExportDataFragment;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.Narrator_Bottom;
import com.jaltetix.gaatha.fragments.Notification_Fragment;
import com.jaltetix.gaatha.fragments.SearchFragment;
import com.jaltetix.gaatha.fragments.Settings_Fragments;
import com.jaltetix.gaatha.fragments.Writer_Bottom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void bottomNavigationAndMenuOpenTheirScreens() throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), "9811400010");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's fragment is shown on launch, before any tab is picked.
        assertTrue(shown(main) instanceof Music_Fragments_NEW);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // items, screens and titles are parallel arrays: index i pairs a tab with the fragment and
        // title it must show. Home comes last, so the menu checks below start from it.
        int[] items = {R.id.navigation_search, R.id.navigation_writers, R.id.navigation_narrators, R.id.navigation_settings, R.id.navigation_home};
        Class<?>[] screens = {SearchFragment.class, Writer_Bottom.class, Narrator_Bottom.class, Settings_Fragments.class, Music_Fragments_NEW.class};
        String[] titles = {"Search", "Writers", "Narrators", "Settings", "Gaatha"};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            // Given an always-true condition, so the check never waits on the screen itself.
            StandIn.await(() -> true);
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(titles[i], MainActivity.mTitle.getText().toString());
        }

        // The menu's screens go on the back stack; Back returns to the tab, a tab clears them.
        shadowOf(main).clickMenuItem(R.id.action_notification);
        StandIn.await(() -> shown(main) instanceof Notification_Fragment);
        assertEquals("Notification", MainActivity.mTitle.getText().toString());
        // Back pops the notification screen and must restore both the home fragment and its title.
        main.onBackPressed();
        StandIn.await(() -> shown(main) instanceof Music_Fragments_NEW);
        assertEquals("Gaatha", MainActivity.mTitle.getText().toString());
        shadowOf(main).clickMenuItem(R.id.action_export);
        StandIn.await(() -> shown(main) instanceof ExportDataFragment);
        // Picking a tab while the export screen is stacked must clear the back stack, not push on
        // top of it.
        nav.setSelectedItemId(R.id.navigation_writers);
        StandIn.await(() -> shown(main) instanceof Writer_Bottom);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        // The action bar is still shown after the menu screens have come and gone.
        assertTrue(main.getSupportActionBar().isShowing());
    }
}
