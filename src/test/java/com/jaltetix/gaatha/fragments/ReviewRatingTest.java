/*
 * Tests posting reviews from a story's review screen. reviews opens the home screen for a mobile
 * number, opens the named trending story and then its review row. stored reads the story's
 * review_rating array from the detail endpoint using the user's auth token. Each test checks the
 * shown list against that array, counting from the size read before posting so earlier reviews do
 * not matter. StandIn.start() runs before each test.
 */
package com.jaltetix.gaatha.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReviewRatingTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    private static MainActivity reviews(String mobile, String story) throws Exception {
        MainActivity main = Rows.home(mobile);
        Rows.open(main, Rows.await(main, R.id.trending_rv, story));
        // The assertion also guards that the review row opened Review_Rating_Fragment before any
        // of its views are looked up.
        assertTrue(Rows.open(main, main.findViewById(R.id.book_profile_review)) instanceof Review_Rating_Fragment);
        return main;
    }

    private static JsonArray stored(MainActivity main, String slug) throws Exception {
        // Reads data.review_rating from the JSON returned for the slug; if the data object is
        // missing, getAsJsonObject gives null and the next call throws NullPointerException.
        return Rows.get("https://stories.example/wp-json/gathaa/v1/get-audio-deail-page?post_name=" + slug,
                SharedPref.getInstance().getAuthToken(main)).getAsJsonObject("data").getAsJsonArray("review_rating");
    }

    @Test
    public void twoReviewsInOneVisitShowAsTwoRowsAndOnTheServer() throws Exception {
        MainActivity main = reviews("9811700021", "The Clockmaker's Daughter");
        int before = stored(main, "the-clockmakers-daughter").size();
        ((RatingBar) main.findViewById(R.id.story_rating)).setRating(4);
        ((EditText) main.findViewById(R.id.comment_edit)).setText("The ending made me smile");
        main.findViewById(R.id.post_comment).performClick();
        assertEquals("Submitted", Rows.toasts(1));
        // The comment box is emptied after a successful post, so the second review is typed into a
        // clear field.
        assertEquals("", ((EditText) main.findViewById(R.id.comment_edit)).getText().toString());
        ((RatingBar) main.findViewById(R.id.story_rating)).setRating(2);
        ((EditText) main.findViewById(R.id.comment_edit)).setText("Too slow in the middle");
        main.findViewById(R.id.post_comment).performClick();
        assertEquals("Submitted", Rows.toasts(2));

        View row = Rows.row(main.findViewById(R.id.rv_comment), "The ending made me smile");
        // The author shows upper-cased in the row, while the stored record keeps it lower-case.
        assertTrue(Rows.texts(row).contains("9811700021@AUDIOSTORIES"));
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.comment_rating)).getRating(), 0f);
        row = Rows.row(main.findViewById(R.id.rv_comment), "Too slow in the middle");
        assertEquals(2f, ((RatingBar) row.findViewById(R.id.comment_rating)).getRating(), 0f);

        JsonArray stored = stored(main, "the-clockmakers-daughter");
        // before + 2 checks that both posts were stored, and the first new entry sits at index
        // before, after all the existing ones, so new reviews are appended in order.
        assertEquals(before + 2, stored.size());
        // The whole JSON string is compared, so the field order is fixed too; the rating is stored
        // as the string "4", not as a number.
        assertEquals("{\"comment_author\":\"9811700021@audiostories\",\"comment_content\":\"The ending made me smile\",\"rating\":\"4\",\"comment_post_ID\":\"1001\"}",
                stored.get(before).toString());
    }

    @Test
    public void emptyReviewIsNotSentAndARatingAloneStartsTheList() throws Exception {
        MainActivity main = reviews("9811700022", "The River Remembers");
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_comments).getVisibility());
        main.findViewById(R.id.post_comment).performClick();
        // Awaiting a condition that is already true only lets queued work run, so a toast
        // scheduled by the empty click would show up in the count.
        StandIn.await(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(main.findViewById(R.id.comment_progress_bar).getVisibility() != View.VISIBLE);
        // This story starts with no reviews, which is why no_comments was visible; a size of 0
        // confirms nothing was sent.
        assertEquals(0, stored(main, "the-river-remembers").size());

        ((RatingBar) main.findViewById(R.id.story_rating)).setRating(3);
        main.findViewById(R.id.post_comment).performClick();
        assertEquals("Submitted", Rows.toasts(1));
        assertEquals(View.GONE, main.findViewById(R.id.no_comments).getVisibility());
        // With no comment text, the row is found by its author instead.
        assertNotNull(Rows.row(main.findViewById(R.id.rv_comment), "9811700022@AUDIOSTORIES"));
        assertEquals(1, stored(main, "the-river-remembers").size());
    }
}
