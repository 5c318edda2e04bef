package com.jaltetix.gaatha.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SharedPref;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final int[] ROWS = {R.id.gaatha_original_rv, R.id.todays_pick_rv, R.id.weekly_rv, R.id.adhyatm_rv, R.id.genre_rv, R.id.trending_rv};

    /** Logs a new user in and opens the app's shell on the home, waiting until every row has items. */
    public static MainActivity home(String mobile) throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> {
            for (int id : ROWS) {
                RecyclerView row = main.findViewById(id);
                if (row.getAdapter() == null || row.getChildCount() == 0) return false;
            }
            String screen = StandIn.screen(main);
            return ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null
                    && screen.contains("Lanterns of the Old City") && screen.contains("The Last Letter");
        });
        return main;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static void tap(MainActivity main, int row, int position) throws Exception {
        ((RecyclerView) main.findViewById(row)).getChildAt(position).performClick();
        StandIn.await(() -> true);
    }

    static MainDataModel.DataBean trending(Fragment fragment) {
        return (MainDataModel.DataBean) fragment.getArguments().getSerializable("trending");
    }

    @Test
    public void homeShowsEveryRowFromTheServerAndOpensWhatIsTapped() throws Exception {
        MainActivity main = home("9811400001");
        String screen = StandIn.screen(main);
        // Top Stories, New Arrival and Top Rated rows, each with stories of their own list.
        assertTrue(screen, screen.contains("Top Stories\nSee All\nThe Clockmaker's Daughter"));
        assertTrue(screen, screen.contains("New Arrival\nSee All\nThe River Remembers\n860\nThe Last Letter"));
        assertTrue(screen, screen.contains("Genres\nClassics\nShort Reads"));
        // The slider shows the six premium stories, the pager the five of Gaatha's Choice.
        assertEquals(6, ((ViewPager) ((SliderView) main.findViewById(R.id.imageSlider)).getChildAt(0)).getAdapter().getCount());
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The image-only rows get their items: three today's picks, three weekly, two Adhyatm.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.todays_pick_rv)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.weekly_rv)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.adhyatm_rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.recently_played_layout).getVisibility());
        // A genre's picture comes from its description; the tile shows it once it has loaded.
        ImageView genre = ((RecyclerView) main.findViewById(R.id.genre_rv)).getChildAt(0).findViewById(R.id.rect_image);
        StandIn.await(() -> genre.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        tap(main, R.id.todays_pick_rv, 0);
        assertTrue(shown(main) instanceof Books_Profile);
        assertEquals("The Last Letter", trending(shown(main)).getPost_title());
        assertEquals("Today's Pick", MainActivity.mTitle.getText().toString());

        main.onBackPressed();
        StandIn.await(() -> shown(main) instanceof Music_Fragments_NEW && ((RecyclerView) main.findViewById(R.id.weekly_rv)).getChildCount() == 3);
        assertEquals("Gaatha", MainActivity.mTitle.getText().toString());
        assertTrue(((AppCompatActivity) main).getSupportActionBar().isShowing());

        // Weekly: a series opens its genre list, "Meet the Writers" the writers' page.
        tap(main, R.id.weekly_rv, 0);
        assertTrue(shown(main) instanceof WeeklyFragment);
        assertEquals("303", shown(main).getArguments().getString("termid"));
        main.onBackPressed();
        StandIn.await(() -> shown(main) instanceof Music_Fragments_NEW && ((RecyclerView) main.findViewById(R.id.weekly_rv)).getChildCount() == 3);
        tap(main, R.id.weekly_rv, 1);
        assertTrue(shown(main) instanceof WriterSubcategoryFragment);
    }

    /** How many requests the stand-in has logged for the path, for use in waits. */
    /** Puts Music_Fragments, the older home, in MainActivity's container as the tabs are put. */
    static Music_Fragments olderHome(MainActivity main) {
        Music_Fragments home = new Music_Fragments();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, home).commitNow();
        return home;
    }

    @Test
    public void olderHomeBindsItsRowsAfterAPauseInTheLoadAndStopsResendingAFailingRow() throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), "9812220011");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        StandIn.await(() -> shown(main) instanceof Music_Fragments_NEW && ((Music_Fragments_NEW) shown(main)).lists.size() == 6);
        String token = SharedPref.getInstance().getAuthToken(main);
        long before = StandIn.requests("get-writer-list");
        // A stale token: the writer list answers 403 (Volley asks twice a send), the six other rows load.
        SharedPref.getInstance().saveToken(main, "stale", "", "", "", true);
        Music_Fragments home = olderHome(main);
        StandIn.await(() -> home.adapterCallCount == 6 && StandIn.requests("get-writer-list") - before >= 8);
        Thread.sleep(300);
        StandIn.await(() -> true);
        assertEquals(8, StandIn.requests("get-writer-list") - before);

        // The app goes to the background and back; then the writer list comes and the rows show.
        app.pause().resume();
        SharedPref.getInstance().saveToken(main, token, "", "", "", true);
        home.writerNetworkCall();
        StandIn.await(() -> home.rv_parent.getAdapter() != null);
    }

    @Test
    public void olderHomeKeepsTheSessionThroughFailuresNowAndThenAndEndsItAfterItWasLeft() throws Exception {
        MainActivity main = Play.home("9812220012");
        Music_Fragments home = olderHome(main);
        StandIn.await(() -> home.rv_parent.getAdapter() != null);
        // Three times the premium row fails about twice on a dropped network, then loads.
        for (int i = 0; i < 3; i++) {
            Object loaded = home.gaathachoiceList;
            try (Unreachable off = new Unreachable("audio-host.example")) {
                home.gaathaChoiceNetwork_Call();
                StandIn.await(() -> off.tries.get() >= 2);
            }
            StandIn.await(() -> home.gaathachoiceList != loaded);
        }
        assertFalse(SharedPref.getInstance().getAuthToken(main).isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Left before its rows fail for good: six rows resend three times each, the premium row five
        // times, and then the session ends.
        try (Unreachable off = new Unreachable("audio-host.example")) {
            olderHome(main);
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new Fragment()).commitNow();
            off.settlesAt(30);
        }
        assertEquals(Login_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPref.getInstance().getAuthToken(main).isEmpty());
    }
}
