/*
 * Runs the guest-mode screen. It sets up a toolbar, a main frame that shows the free audio list
 * fragment, and two bottom sheets that make up the player skin. Views are kept in public static
 * fields, which are shared across instances and reachable from other classes such as the list
 * fragment. The first sheet's callback drives the player layout: its state decides which skin
 * parts show, whether the second sheet is collapsed or hidden, and how much bottom margin the main
 * frame gets. When that sheet is hidden, playback in GuestAudioPlayerService is paused, and Back
 * collapses the player before leaving the screen.
 */
package com.jaltetix.gaatha.FreeContent;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetix.gaatha.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GuestUser extends AppCompatActivity {
    /**
     * Static view references are reassigned each time onCreate runs, so they point at the views of
     * the most recently created instance.
     */
    public static TextView mTextMessage,mTitle;
    public static View bottomSheet, bottomSheet2;
    public static PlayerView playerView;
    public static BottomSheetBehavior mBottomSheetBehavior, mBottomSheetBehavior2;
    public static ImageView imageView, player_control_image;
    public static int narrator_id;
    public static TextView music_skin_rating, story_content, music_skin_writer_name, music_skin_narrator_name;
    CardView cardView;
    Fragment fragment;
    public static ImageButton up_arrow, down_arrow;
    public static LinearLayout relativeLayout_hide, start_end;
    public static FrameLayout activity_frame;
    public static FrameLayout frameLayout;
    public static CardView music_skin_card_collapse_image;
    /**
     * Written only by the first sheet's callback: true in STATE_COLLAPSED and false in every other
     * state it handles.
     */
    static boolean collapsed;
    BottomNavigationView navView;
    ProgressBar progressBar;
    /**
     * Static context that checkConnectivity uses for the system service and network_dialog uses
     * for its dialog builder.
     */
    static Context context;
    TextView control1, control2;
    /**
     * Updated by checkConnectivity, and always holds the same value that call returns.
     */
    public static boolean isOnline;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, or they return null.
        setContentView(R.layout.activity_guest_user);
        Toast.makeText(this, "Welcome Guest User", Toast.LENGTH_SHORT).show();
        activity_frame = findViewById(R.id.frameLayout);
        mTextMessage = findViewById(R.id.player_skin_img_text);
        start_end = findViewById(R.id.player_start_end);
        music_skin_rating = findViewById(R.id.music_skin_rating);
        story_content = findViewById(R.id.story_content);
        music_skin_writer_name = findViewById(R.id.player_skin_wrtr_text);
        music_skin_narrator_name = findViewById(R.id.player_skin_narratr_text);
        frameLayout = findViewById(R.id.musicskinframe);
        bottomSheet = findViewById(R.id.bottom_sheet_id);
        bottomSheet2 = findViewById(R.id.bottom_sheet_id2);
        playerView = findViewById(R.id.video_view);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior, as children of a CoordinatorLayout do.
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        mBottomSheetBehavior2 = BottomSheetBehavior.from(bottomSheet2);
        imageView = findViewById(R.id.player_skin_image);
        player_control_image = findViewById(R.id.player_control_image);
        progressBar = findViewById(R.id.exo_buffering);
        up_arrow = findViewById(R.id.image_up);
        down_arrow = findViewById(R.id.image_down);
        music_skin_card_collapse_image = findViewById(R.id.music_skin_card_collapse_image);
        relativeLayout_hide = findViewById(R.id.hidable_content_music_skin);
        control1 = findViewById(R.id.control1);
        control2 = findViewById(R.id.control2);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar, so this call must come
        // before the next two lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Starts as the activity label; Guest_Music_Fragments replaces it with "Audio Tales" when
        // its view is created and on resume.
        mTitle.setText(getTitle());

        fragment = new Guest_Music_Fragments();
        // Added without a back stack entry, so the list is the root screen and Back from it
        // finishes the activity.
        loadFragment(fragment);


        Log.d("guestuser ", getIntent()+"" );


        if (getIntent()!=null || getIntent().getStringExtra("id")!=null) {
            Log.d("MainActivity ", getIntent().getStringExtra("id")+"" );
        }


        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // Hidden: the player is dismissed completely, so the frame takes the full
                        // height again and the second sheet goes away too.
                        collapsed = false;
                        // Reset the bottom margin of the FrameLayout
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity_frame.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        activity_frame.setLayoutParams(layoutParams);
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
                        bottomSheet2.setVisibility(View.GONE);
                        // Pauses rather than releases the player, so this needs
                        // GuestAudioPlayerService.player to exist before the sheet can reach
                        // STATE_HIDDEN.
                        GuestAudioPlayerService.player.setPlayWhenReady(false);
                        break;
                    // Dragging and settling share one branch: while the sheet moves, the full skin
                    // shows and the compact controls and second sheet are removed.
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                        collapsed = false;
                        relativeLayout_hide.setVisibility(View.VISIBLE);
                        music_skin_card_collapse_image.setVisibility(View.GONE);
                        bottomSheet2.setVisibility(View.GONE);
                        control1.setVisibility(View.GONE);
                        control2.setVisibility(View.GONE);
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // Collapsed acts as a mini-player: only the small cover card and the two
                        // compact controls stay visible.
                        collapsed = true;
                        bottomSheet2.setVisibility(View.GONE);
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
                        relativeLayout_hide.setVisibility(View.GONE);
                        music_skin_card_collapse_image.setVisibility(View.VISIBLE);
                        start_end.setVisibility(View.GONE);
                        up_arrow.setVisibility(View.GONE);
                        down_arrow.setVisibility(View.GONE);
                        control1.setVisibility(View.VISIBLE);
                        control2.setVisibility(View.VISIBLE);
                        // Calculate the new bottom margin for the FrameLayout
                        final int bottomMarginPx = (int) (65 * getResources().getDisplayMetrics().density + 0.5f);
                        ViewGroup.MarginLayoutParams layoutParamsColL = (ViewGroup.MarginLayoutParams) activity_frame.getLayoutParams();
                        layoutParamsColL.setMargins(0, 0, 0, bottomMarginPx);
                        activity_frame.setLayoutParams(layoutParamsColL);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        collapsed = false;
                        // Expanded shows the second sheet in its collapsed state. onBackPressed
                        // reads that sheet's visibility to decide whether to collapse the player.
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        bottomSheet2.setVisibility(View.VISIBLE);
                        music_skin_card_collapse_image.setVisibility(View.GONE);
                        relativeLayout_hide.setVisibility(View.VISIBLE);
                        start_end.setVisibility(View.VISIBLE);
                        up_arrow.setVisibility(View.GONE);
                        down_arrow.setVisibility(View.VISIBLE);
                        control1.setVisibility(View.GONE);
                        control2.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
        // The second sheet's callback takes no action; all layout changes come from the first
        // sheet's states.
        mBottomSheetBehavior2.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
    }

    /**
     * Replaces the main frame's content without a back stack entry, so Back does not return to the
     * previous fragment.
     */
    private void loadFragment(Fragment fragment) {
        // load  fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }
    /**
     * Same replacement as loadFragment, but recorded on the back stack so Back pops it and
     * restores the previous fragment.
     */
    private void loadFragment2(Fragment fragment) {
        // load  fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Online means mobile or Wi-Fi is connected or connecting. For example, mobile info is null
     * and Wi-Fi is connected, so the if condition is false, isOnline becomes true and true is
     * returned. With both down, both become false.
     */
    public static boolean checkConnectivity() {
        boolean enabled = true;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((info == null || !info.isConnectedOrConnecting()) && !connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()
        ) {
            enabled = false;
            isOnline = false;
        }
        else isOnline = true;

        return enabled;
    }
    /**
     * The OK listener is empty because AlertDialog buttons dismiss the dialog on click by default.
     */
    public static void network_dialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Network Issue")
                .setMessage("Connect to network and try again ")
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.appicon)
                .create()
                .show();
    }
    /**
     * The second sheet is visible only after the player has expanded. The first Back collapses it,
     * and the collapse callback hides the second sheet, so the next Back falls through to super.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheet2.getVisibility() == View.VISIBLE){
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else {
            super.onBackPressed();
        }
    }

}
