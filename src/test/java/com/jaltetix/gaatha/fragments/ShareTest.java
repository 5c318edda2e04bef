/*
 * Checks the text the app passes to Android's share chooser for a story, a narrator, a writer and
 * the app itself, and the link the rating button opens. Each test logs in through Rows.home and
 * moves through screens with the Rows helpers. It then clicks a share button, and shared() reads
 * the started intent from the Robolectric shadow. The rating test also registers a browser for the
 * web store URL, to see the market link give way to it when nothing else can open it.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void server() throws Exception {
        // Runs before every test, so each test's StandIn.await calls and its logged-in home screen
        // start from a fresh StandIn.start().
        StandIn.start();
    }

    /** The text the chooser the app just started would hand on. */
    private static String shared(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next unread
        // start. A null here would mean the click started nothing, and the next line would throw.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT. Its action is checked here so
        // that a wrong kind of intent fails at this point and not in the text checks.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Subject and text are joined with a newline, so callers can match either part. A missing
        // extra appears as the string "null", because Java string concatenation writes it that
        // way.
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + "\n" + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void storyShareSendsTheStorysLink() throws Exception {
        MainActivity main = Rows.home("9811700031");
        // Opens the trending row titled The Clockmaker's Daughter, so the book_profile_share
        // button clicked next belongs to that story.
        Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter"));
        main.findViewById(R.id.book_profile_share).performClick();
        String text = shared(main);
        // The subject comes first in the joined text, so startsWith pins the subject line, and
        // contains then finds the story's link inside the body.
        assertTrue(text, text.startsWith("Gaatha-rooh wahi roop naya\n"));
        assertTrue(text, text.contains("Click the link to Listen -https://audio-stories.example/audios/the-clockmakers-daughter/\n"));
    }

    @Test
    public void narratorAndWriterSharesSendTheirProfileLinks() throws Exception {
        MainActivity main = Rows.home("9811700032");
        Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter"));
        // The author-name field on the story profile leads to the narrator. The cast holds only if
        // Rows.open returns the fragment that is now shown.
        Narrator_profile narrator = (Narrator_profile) Rows.open(main, main.findViewById(R.id.books_profile_author_name));
        // Share is clicked only once the narrator's name is on screen, so the shared text is built
        // from data that has arrived.
        StandIn.await(() -> Rows.texts(narrator.getView()).contains("Ananya Desai"));
        main.findViewById(R.id.share).performClick();
        String text = shared(main);
        assertTrue(text, text.contains("Narrator - Ananya Desai"));
        assertTrue(text, text.contains("https://audio-stories.example/audios/Narrator201/"));

        // Back returns to the story profile, so its second name field, which opens the writer, can
        // be tapped.
        Rows.back(main);
        Writer_profile writer = (Writer_profile) Rows.open(main, main.findViewById(R.id.books_profile_topic_name_below));
        StandIn.await(() -> Rows.texts(writer.getView()).contains("Meera Kapoor"));
        main.findViewById(R.id.share).performClick();
        text = shared(main);
        assertTrue(text, text.contains("Writer - Meera Kapoor"));
        assertTrue(text, text.contains("https://audio-stories.example/audios/Writer101/"));
    }

    @Test
    public void appShareAndRatingOpenTheStorePage() throws Exception {
        MainActivity main = Rows.home("9811700033");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        StandIn.await(() -> main.findViewById(R.id.setting_1) != null);
        assertTrue(Rows.open(main, main.findViewById(R.id.setting_1)) instanceof My_Profile_Fragment);
        main.findViewById(R.id.share_settings).performClick();
        // The whole string is compared, so any extra text in either the subject or the body fails
        // the test.
        assertEquals("Download Gaatha and Listen Unlimited Stories\nhttps://play.google.com/store/apps/details?id=com.jaltetix.gaatha&hl=en_IN", shared(main));

        main.findViewById(R.id.rate_settings).performClick();
        assertEquals("market://details?id=com.jaltetix.gaatha", shadowOf(main).getNextStartedActivity().getDataString());

        // Without a store app the market link finds no activity, and the web page opens instead.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        String web = "https://play.google.com/store/apps/details?id=com.jaltetix.gaatha";
        // Only the plain web store URL resolves, to this fake browser entry, so the app's fallback
        // must build exactly this URI for the next start to be recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        main.findViewById(R.id.rate_settings).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
