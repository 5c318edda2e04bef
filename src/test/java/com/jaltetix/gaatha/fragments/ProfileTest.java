/*
 * Exercises the profile screen reached from Settings. One test edits the name alone and then adds
 * a photo, checking each change after reopening. The other test finds a saved user that does not
 * match the logged-in one and is sent to Login. openProfile is the shared entry: it selects the
 * Settings tab, clicks the Profile row and idles the main looper after each step, so pending work
 * has run before the fragment in R.id.frameLayout is looked up. Each test logs in its own mobile
 * number with StandIn.logIn before building MainActivity.
 */
package com.jaltetix.gaatha.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.jaltetix.gaatha.Model_Json.User;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens Settings from the bottom bar, then its Profile row. */
    private static My_Profile_Fragment openProfile(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        // Idling runs the pending tab switch; R.id.setting_1 is only looked up after that.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if another fragment sits in the frame, so it also
        // checks that the row opened the profile.
        return (My_Profile_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void newNameAloneThenAPhotoReachTheServerAndShowOnReopening() throws Exception {
        User user = StandIn.logIn(app, "9811800001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openProfile(main);
        // The member-since line is built from the logged-in user's createdOn, so waiting for it
        // shows the profile data has arrived.
        StandIn.await(() -> StandIn.screen(main).contains("Since- " + user.getCreatedOn()));
        assertTrue(StandIn.screen(main).contains("9811800001@audiostories"));

        // A new name, no photo picked: submitted, it is still there on reopening.
        main.findViewById(R.id.my_profile_name_edit_button).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_edit)).setText("Ravi Kumar");
        // After the dialog's edit button, the change is sent through profile_edit followed by
        // profile_submit, and the test waits for the first "Updated" toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_button).performClick();
        main.findViewById(R.id.profile_edit).performClick();
        main.findViewById(R.id.profile_submit).performClick();
        assertEquals("Updated", Rows.toasts(1));
        main.onBackPressed();
        openProfile(main);
        // The reopened profile shows the name upper-cased, so "Ravi Kumar" is awaited as "RAVI
        // KUMAR".
        StandIn.await(() -> StandIn.screen(main).contains("RAVI KUMAR"));

        main.findViewById(R.id.profile_edit).performClick();
        // The storage read permission is granted before img_edit is clicked, so the click reaches
        // the ACTION_PICK intent asserted next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.img_edit).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x2 bitmap, a red row above a blue row, is compressed to PNG at quality 100 and
        // registered as the content behind the photo Uri, so reading the picked image yields a
        // real, decodable picture.
        Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE}, 2, 2, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The pick result returns RESULT_OK with the registered Uri as its data, as if the gallery
        // had handed back that image.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        main.findViewById(R.id.profile_submit).performClick();
        assertEquals("Updated", Rows.toasts(2));

        main.onBackPressed();
        openProfile(main);
        // The saved user's image_url must match a media.example files path of the form
        // user-<digits>-<digits>.jpeg, showing that the uploaded photo's URL was written back to
        // TinyDB.
        StandIn.await(() -> new TinyDB(app).getObject("user", User.class).getImage_url().matches("https://media.example/files/user-\\d+-\\d+\\.jpeg"));
        assertTrue(StandIn.screen(main).contains("RAVI KUMAR"));
        ImageView photoShown = main.findViewById(R.id.imageview_account_profile);
        // Picasso hands its photos over in 200 ms batches: let the clock run as a user waits.
        StandIn.await(() -> {
            // Each poll advances the main looper by 100 ms, so two polls span one 200 ms batch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photoShown.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void aUserTheServerNoLongerKnowsIsSentToLogin() throws Exception {
        StandIn.logIn(app, "9811800002");
        // After login the saved user is overwritten with a bare record (uid 981180, name "gone"),
        // so the profile request is made for a different user from the one logged in.
        new TinyDB(app).putObject("user", new Gson().fromJson("{\"uid\":981180,\"name\":\"gone\"}", User.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openProfile(main);
        Intent[] next = new Intent[1];
        // Each polled intent is stored in the one-element array so it survives the wait for the
        // assertions below; a plain local cannot be assigned inside the lambda.
        StandIn.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(Login_Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Session Expire. Login Again", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPref.getInstance().isLogin(app));
    }
}
