/*
 * Hosts every logged-in screen. onCreate binds the player views into static fields, hides the
 * player sheet and picks the first fragment from the launching Intent. It then wires the bottom
 * navigation, the sheet callback and the mini-player tap. Tabs go through loadFragment, which
 * clears the back stack, while menu items go through loadFragment2, which stacks on top. The
 * sheet's state drives the container's bottom margin and whether AudioPlayerService.player keeps
 * playing. Back collapses an expanded sheet before anything else, and checkConnectivity needs
 * onCreate to have set the static context first.
 */
package com.jaltetix.gaatha.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.ExportDataFragment;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.Narrator_Bottom;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.jaltetix.gaatha.fragments.Notification_Fragment;
import com.jaltetix.gaatha.fragments.SearchFragment;
import com.jaltetix.gaatha.fragments.Settings_Fragments;
import com.jaltetix.gaatha.fragments.Writer_Bottom;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.jaltetix.gaatha.share_url.ShareSubcategoryFragment;
import com.jaltetix.gaatha.share_url.Share_url_Profile;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Shell of the logged-in app: toolbar, the fragment container R.id.frameLayout, the bottom
 * navigation and the player bottom sheet. Views are kept in static fields so AudioPlayerService
 * and the fragments can reach them.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These static fields outlive this instance and are replaced on each onCreate. Other classes
     * read and write them directly; About_Us_Fragment, for example, sets mTitle.
     */
    public static TextView mTitle, mTextMessage, story_content, music_skin_rating, music_skin_narrator_name, music_skin_wrtr_name;
    public static ImageView imageView, musicskin_bacground, player_control_image;
    public static PlayerView playerView;
    public static BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Nothing in this class assigns it, so it starts null.
     */
    public static AudiosMeta audiosMeta;
    public static View bottomSheet;
    public static FrameLayout activity_frame;
    /**
     * Last result of checkConnectivity; false until the first call.
     */
    public static boolean isOnline;
    /**
     * Set in onCreate and used by checkConnectivity, which cannot work until an instance has been
     * created.
     */
    static Context context;
    BottomNavigationView navView;
    /**
     * The first screen chosen from the Intent; tab changes do not update it.
     */
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        activity_frame = findViewById(R.id.frameLayout);
        mTextMessage = findViewById(R.id.player_skin_img_text);
        music_skin_rating = findViewById(R.id.music_skin_rating);
        story_content = findViewById(R.id.story_content);
        music_skin_wrtr_name = findViewById(R.id.player_skin_wrtr_text);
        music_skin_narrator_name = findViewById(R.id.player_skin_narratr_text);
        imageView = findViewById(R.id.player_skin_image);
        musicskin_bacground = findViewById(R.id.musicskin_bacground);
        player_control_image = findViewById(R.id.player_control_image);
        playerView = findViewById(R.id.video_view);
        bottomSheet = findViewById(R.id.bottom_sheet_id);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet stays hidden until PlayAudioNew collapses it for a new play queue.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The activity's title shows until a fragment sets its own.
        mTitle.setText(getTitle());

        // A shared link or a notification names the screen to open instead of home.
        Intent intent = getIntent();
        // Null when no "data" extra was sent. Cases 1 and 2 call getPost_title on it, so senders
        // of those flags must include it.
        MainDataModel.DataBean data = (MainDataModel.DataBean) intent.getSerializableExtra("data");
        Bundle bundle = new Bundle();
        // For example, an Intent with fragmentFlag 3 and id "12" opens Narrator_profile with
        // narrator_id "12". A missing flag reads as 0, and that or any unknown flag opens home.
        switch (intent.getIntExtra("fragmentFlag", 0)) {
            case 1:
                bundle.putSerializable("trending", data);
                bundle.putString("title", data.getPost_title());
                fragment = new ShareSubcategoryFragment();
                break;
            case 2:
                // Case 2 passes the id as well as the audio; case 1 passes only the audio.
                bundle.putString("id", intent.getStringExtra("id"));
                bundle.putSerializable("trending", data);
                bundle.putString("title", data.getPost_title());
                fragment = new Share_url_Profile();
                break;
            case 3:
                bundle.putString("narrator_id", intent.getStringExtra("id"));
                fragment = new Narrator_profile();
                break;
            case 4:
                bundle.putString("writer_id", intent.getStringExtra("id"));
                fragment = new Writer_profile();
                break;
            default:
                fragment = new Music_Fragments_NEW();
        }
        // The bundle is attached even for home, where it is empty.
        fragment.setArguments(bundle);
        // Popping an already empty back stack does nothing, so the first screen needs no separate
        // path.
        loadFragment(fragment);

        navView = findViewById(R.id.bottom_navigation);
        // Each tap builds a new fragment instance, so a tab's earlier state is not kept. Returning
        // false for an unknown id leaves that item unselected.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        loadFragment(new Music_Fragments_NEW());
                        return true;
                    case R.id.navigation_search:
                        loadFragment(new SearchFragment());
                        return true;
                    case R.id.navigation_writers:
                        loadFragment(new Writer_Bottom());
                        return true;
                    case R.id.navigation_narrators:
                        loadFragment(new Narrator_Bottom());
                        return true;
                    case R.id.navigation_settings:
                        loadFragment(new Settings_Fragments());
                        return true;
                }
                return false;
            }
        });

        // Collapsed, the sheet covers the bottom 65dp of the fragment area, so the container gets
        // that margin. Hiding the sheet gives the height back and pauses playback.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // The cast requires the container's parent to give margin-aware layout params. The
                // params are set back after the change so the layout is redone.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity_frame.getLayoutParams();
                // Dragging, settling and expanded states leave the margin as it was.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        layoutParams.setMargins(0, 0, 0, 0);
                        activity_frame.setLayoutParams(layoutParams);
                        // The player is null until something has been played.
                        // setPlayWhenReady(false) pauses at the current position rather than
                        // releasing the player.
                        if (AudioPlayerService.player != null)
                            AudioPlayerService.player.setPlayWhenReady(false);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // Converts 65dp to pixels with rounding. At density 2.0, 65*2.0+0.5 =
                        // 130.5, cast to 130 px; at 1.5, 97.5+0.5 = 98.0, giving 98 px.
                        final int bottomMarginPx = (int) (65 * getResources().getDisplayMetrics().density + 0.5f);
                        layoutParams.setMargins(0, 0, 0, bottomMarginPx);
                        activity_frame.setLayoutParams(layoutParams);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
        // A tap on the mini player opens the full player, and a tap there closes it again.
        findViewById(R.id.mini_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than expanded, including collapsed, leads to expanding.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                else
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Opens a tab: the screens stacked on the current one are dropped first (their onStop, which
     * may hide the toolbar, runs now), the toolbar is shown, and the tab replaces the content
     * without a back-stack entry.
     */
    private void loadFragment(Fragment fragment) {
        // An inclusive pop with a null name empties the whole back stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportActionBar().show();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        // commit is asynchronous, so the new fragment appears after this method returns.
        transaction.commit();
    }

    /**
     * Same replace, recorded on the back stack so Back returns to the previous screen.
     */
    private void loadFragment2(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notification:
                // Notifications and export stack over the current tab, so Back returns to it; a
                // later tab tap drops them through loadFragment.
                loadFragment2(new Notification_Fragment());
                return true;
            case R.id.action_export:
                loadFragment2(new ExportDataFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when either mobile or Wi-Fi is connected or connecting, and copies the result
     * into isOnline. Callers show their own network dialog when it is false.
     */
    public static boolean checkConnectivity() {
        boolean enabled = true;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the per-type NetworkInfo API. The Wi-Fi lookup runs only when mobile is null or
        // down, because && short-circuits. Example: mobile null and Wi-Fi connecting gives true;
        // both disconnected gives false.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((info == null || !info.isConnectedOrConnecting()) && !connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()
        ) {
            enabled = false;
            isOnline = false;
        }
        else isOnline = true;

        // enabled and isOnline always hold the same value here.
        return enabled;
    }

    /**
     * While the full player is open, Back collapses it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else {
            // Otherwise the default handling pops a stacked screen such as notifications, or
            // finishes the activity when the back stack is empty.
            super.onBackPressed();
        }
    }
}
