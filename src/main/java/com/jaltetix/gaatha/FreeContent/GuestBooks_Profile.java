/*
 * Shows one story's details to a user who is not logged in, from the item, title and list passed
 * in the fragment arguments, and offers a sample, full playback and a login prompt. onCreateView
 * fills the text views, and failed lookups hide the view that needed them. It binds two lists and
 * wires the buttons; every click handler relies on fields it sets, so it must run first. Sample
 * playback goes through SampleAudioPlayer, while Listen shows GuestUser's static player sheets and
 * starts GuestAudioPlayerService with this item alone. Favourite, review, writer and narrator taps
 * open a dialog that leads to Login_Activity.
 */
package com.jaltetix.gaatha.FreeContent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.MySpannable;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Listens for clicks on its own image buttons and name labels through onClick; the play, stop and
 * listen buttons use their own anonymous listeners instead.
 */
public class GuestBooks_Profile extends Fragment implements View.OnClickListener {

    /**
     * Kept as a field because showDialog inflates the dialog with this view's context after
     * onCreateView has returned.
     */
    View view;
    private TextView books_topic_name, books_sub_head, description, category, rating, duration, release, more, author_name;
    private ImageView books_profie_img;
    ImageButton book_profile_favourite,book_profile_favourite_red;
    ImageButton share;
    ImageButton comment;
    RecyclerView more_like_this_recycler;
    RecyclerView recyclerView;

    /**
     * Static, so one list is shared by every instance; each onCreateView replaces it with the list
     * from that fragment's arguments.
     */
    public static ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    /**
     * Rebuilt on each playAudio call, so the service gets a list holding only the current item.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass = new ArrayList<>();
    /**
     * The item on display; the labels, sharing, the sample and full playback all read from it.
     */
    MainDataModel.DataBean trending;

    private ProgressDialog PD;
    public Button listen;
    public Button play;
    public Button stop;

    Context context;
    String artwrkurl;
    String title = "";

    private String url;
    /**
     * url and song_id are set by the Listen handler just before playAudio reads them.
     */
    int song_id;

    public GuestBooks_Profile() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.books_profile, container, false);
        context = container.getContext();
        // The arguments must carry "trending", "title" and "databean_arraylist"; the fragment's
        // creator sets them, and a missing bundle or item fails at the first dereference.
        trending = (MainDataModel.DataBean) getArguments().getSerializable("trending");
        Log.d("guest", " trending = " + trending.getPost_name());
        title = getArguments().getString("title");

        // Writes the title into a static view on GuestUser rather than this fragment's own layout.
        GuestUser.mTitle.setText(title);
        dataBeanArrayList = (ArrayList<MainDataModel.DataBean>) getArguments().getSerializable("databean_arraylist");
        Log.d("guest", "databean size = +- " + dataBeanArrayList.size() + "trending = " + trending.toString());

        books_topic_name = (TextView) view.findViewById(R.id.books_profile_topic_name);
        books_sub_head = (TextView) view.findViewById(R.id.books_profile_topic_name_below);
        author_name = (TextView) view.findViewById(R.id.books_profile_author_name);
        rating = (TextView) view.findViewById(R.id.books_profile_rating);
        duration = (TextView) view.findViewById(R.id.books_profile_durartion);
        release = (TextView) view.findViewById(R.id.books_profile_release_date);
        description = (TextView) view.findViewById(R.id.books_profile_description);
        category = (TextView) view.findViewById(R.id.books_profile_category);
        books_profie_img = (ImageView) view.findViewById(R.id.books_profile_img);


        book_profile_favourite = (ImageButton) view.findViewById(R.id.book_profile_favourite);
        book_profile_favourite.setOnClickListener(this);
        book_profile_favourite_red = (ImageButton) view.findViewById(R.id.book_profile_favourite_red);
        book_profile_favourite_red.setOnClickListener(this);
        share = (ImageButton) view.findViewById(R.id.book_profile_share);
        share.setOnClickListener(this);

        comment = (ImageButton) view.findViewById(R.id.book_profile_review);
        comment.setOnClickListener(this);

        more_like_this_recycler = (RecyclerView) view.findViewById(R.id.more_like_this_recycler);


        books_topic_name.setText(trending.getPost_title());
        // If the writer list is null or empty, get(0) throws and the label is hidden instead; the
        // narrator block below follows the same rule.
        try {
            books_sub_head.setText("Writter - " + trending.getWriter().get(0).getName());
            books_sub_head.setOnClickListener(this);
        } catch (Exception e) {
            books_sub_head.setVisibility(View.GONE);
        }
        try {
            author_name.setText("Narrator - " + trending.getNarrator().get(0).getName());
            author_name.setOnClickListener(this);
        } catch (Exception e) {
            author_name.setVisibility(View.GONE);
        }
        rating.setText("Rating - " + trending.getAvg_rating());
        // Unlike writer and narrator, these lookups have no guard, so the item needs at least one
        // entry in its audio list.
        duration.setText("Duration - " + trending.getAudios_url().get(0).getProgression_studios_episode_media_duration_meta());
        release.setText("Release Date :- " + trending.getAudios_url().get(0).getProgression_studios_episode_release_date());
        String desp = trending.getAudios_url().get(0).getProgression_studios_description();
        // Only a non-empty description is made collapsible, cut to 2 lines with a "See more" link.
        if (desp != null && !desp.isEmpty()) {
            description.setText(desp);
            makeTextViewResizable(description, 2, "See more", true);
        } else {
            description.setText("Description not available");
        }
        // The category is hidden when the genre name is null or empty, or when the genre lookup
        // throws.
        try {
            String cat = trending.getAudio_genres().get(0).getName();
            if (cat == null || cat.isEmpty()) {
                category.setVisibility(View.GONE);
            } else {
                category.setText("Category :-" + cat);
            }
        } catch (Exception e) {
            category.setVisibility(View.GONE);
        }

        // Shows the app icon until the item's image has loaded.
        Picasso.with(getContext()).load(trending.getImage()).placeholder(R.drawable.appicon).into(books_profie_img);


        // Horizontal row of the items passed in, shown as related titles.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        more_like_this_recycler.setLayoutManager(layoutManager);
        GuestMore_Like_Adapter guestMore_like_adapter = new GuestMore_Like_Adapter(context, this, title);
        guestMore_like_adapter.setData(dataBeanArrayList);
        more_like_this_recycler.setAdapter(guestMore_like_adapter);

        recyclerView = (RecyclerView) view.findViewById(R.id.book_profile_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The vertical list gets the current item and the whole passed list.
        GuestBooks_Profile_Recycler_Custom booksProfileRecyclerCustom = new GuestBooks_Profile_Recycler_Custom(context, this);
        booksProfileRecyclerCustom.setData(trending, dataBeanArrayList);
        recyclerView.setAdapter(booksProfileRecyclerCustom);


        // Starts the sample and swaps Play for Stop. stop is assigned further down, but no click
        // can arrive before onCreateView returns, so the field is set by then.
        play = view.findViewById(R.id.playSample);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleAudioPlayer.PlayAudio(trending.getAudio_url(), context);
                stop.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
                // After 90000 ms the buttons are swapped back only if SampleAudioPlayer.player is
                // null by then; if it is still set, Stop stays visible.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        if (SampleAudioPlayer.player == null) {
                            stop.setVisibility(View.GONE);
                            play.setVisibility(View.VISIBLE);
                        }
                    }
                }, 90000);   // 1.5 minutes
            }
        });


        stop = view.findViewById(R.id.stopSample);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleAudioPlayer.stopAudio();
                stop.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        });

        // Stops any sample first so it does not play over the full story, then records the url and
        // id that playAudio sends to the service.
        listen = view.findViewById(R.id.listen);
        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SampleAudioPlayer.stopAudio();
                stop.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                url = trending.getAudio_url();
                song_id = trending.getID();

                playAudio();

            }
        });
        return view;
    }

    /**
     * Sharing uses the item's post name and the description of its first audio entry; the other
     * cases all lead to the login dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.book_profile_favourite:
                book_profile_favourite.setVisibility(View.VISIBLE);
                showDialog();
                break;

            case R.id.book_profile_favourite_red:
                showDialog();
                break;

            case R.id.book_profile_share:
                CommonUtils.shareText(context, trending.getPost_name(), trending.getAudios_url().get(0).getProgression_studios_description());

                break;

            case R.id.book_profile_review:
                showDialog();
                break;

            case R.id.books_profile_author_name:
                showDialog();
                break;

            case R.id.books_profile_topic_name_below:
                showDialog();
                break;

        }

    }

    /**
     * Builds the guest login dialog from its layout and shows it. Cancel dismisses it. OK opens
     * Login_Activity without dismissing the dialog.
     */
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.guest_login_dialog, viewGroup, false);
        TextView text = (TextView) dialogView.findViewById(R.id.dialog_desrp);
        TextView about = (TextView) dialogView.findViewById(R.id.dialog_about);
        Button ok_btn = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageButton cancel_btn = (ImageButton) dialogView.findViewById(R.id.dialog_cancel);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches open Login_Activity; when the guest player exists, its playback is
                // paused first with setPlayWhenReady(false).
                if (GuestAudioPlayerService.player == null){
                    Intent intent = new Intent(context, Login_Activity.class);
                    startActivity(intent);
                } else {
                    GuestAudioPlayerService.player.setPlayWhenReady(false);
                    Intent intent = new Intent(context, Login_Activity.class);
                    startActivity(intent);
                }

            }
        });


    }

    /**
     * Short toast shown in the middle of the screen.
     */
    public void toast_msg(String msg) {

        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Puts the given fragment in the frameLayout container and adds the step to the back stack, so
     * Back returns here.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Whenever the fragment is reported visible, the activity title becomes "Story".
     */
    @Override
    public void setUserVisibleHint(boolean isFragVisible) {


        super.setUserVisibleHint(isFragVisible);
        if (isFragVisible) {
            getActivity().setTitle("Story");

        }
    }

    /**
     * The first call stores the full text in the view's tag, and every later toggle restores it
     * from there. Line positions exist only after layout, so the cutting waits for a global layout
     * callback. maxLine 0 keeps the first line, a positive maxLine keeps that many lines, and a
     * negative maxLine keeps all the text. In each case the label is appended and made clickable.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
            Log.d("textexpand", "tvsetTag = " + tv.getTag());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener is removed before setText, which triggers a new layout, so each
                // call cuts the text only once.
                obs.removeGlobalOnLayoutListener(this);


                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + "  " + expandText;
                    Log.d("textexpand", "maxLine = 0 text = " + text);
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text goes through Html.fromHtml, so markup or entities in the
                    // description are read as HTML before the span is added.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    Log.d("textexpand", "maxLine > 0 lineend index = " + lineEndIndex);
                    // Example: the second line ends at 90 with the 8-character "See more", so 83
                    // characters are kept, then a space and the label. Lines shorter than the
                    // label keep no characters.
                    String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " +
                            expandText;
                    tv.setText(text);
                    Log.d("textexpand", "maxLine > 0 text = " + text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached when maxLine is negative, as after expanding, or when the text has
                    // fewer lines than maxLine. Example: a one-line description with maxLine 2
                    // keeps all its text and gets " See more" appended.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    Log.d("textexpand", "else text = " + text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,

                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Makes the label clickable at its first occurrence in the plain text. If the description
     * itself contains the same words earlier, that earlier spot gets the span. If the label is
     * absent, the text is returned without a span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {


        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // "See more" restores the full text and calls again with -1 and "See Less",
                    // which takes the keep-everything branch. "See Less" restores the text and
                    // collapses it to 3 lines with ".. See More", one line more than the first
                    // view.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        Log.d("textexpand", "view more  text = " + tv.getText());
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "See Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        Log.d("textexpand", "view more else  text = " + tv.getText());
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, ".. See More", true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Shows the first bottom sheet collapsed and hides the second, sets the collapsed player
     * controls, and fills GuestUser's player views from the item. Then it starts
     * GuestAudioPlayerService with the stream link, a one-item list and the item id.
     */
    private void playAudio() {
        GuestUser.bottomSheet.setVisibility(View.VISIBLE);
        GuestUser.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        GuestUser.bottomSheet2.setVisibility(View.GONE);
        GuestUser.mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);

        GuestUser.relativeLayout_hide.setVisibility(View.GONE);
        GuestUser.music_skin_card_collapse_image.setVisibility(View.VISIBLE);
        GuestUser.up_arrow.setVisibility(View.GONE);
        GuestUser.down_arrow.setVisibility(View.GONE);
        GuestUser.start_end.setVisibility(View.GONE);

        // 65dp converted to pixels, reserved at the bottom for the collapsed player
        int pixels = (int) (65 * context.getResources().getDisplayMetrics().density + 0.5f);

        // Example: at density 2.0, 65 × 2 + 0.5 = 130.5 truncates to 130 px; at 1.5 it gives 98
        // px. This becomes the bottom margin of the activity frame.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) GuestUser.activity_frame.getLayoutParams();
        marginLayoutParams.setMargins(0, 0, 0, pixels);

        /* Now you set this margin to the view's layout params
         * and finally you set these layout params to view
         */

        GuestUser.activity_frame.setLayoutParams(marginLayoutParams);


        GuestUser.mTextMessage.setText(trending.getPost_title());
        String story = trending.getPost_content();
        // Post content is preferred, with the narrator description used when the content is empty;
        // if both are empty the view keeps its old text. The narrator is read first, so an item
        // with no narrator, or a null post content, skips this block even when a story exists.
        try {
            String narrator = trending.getNarrator().get(0).getDescription();
            if (story.equals("")) {
                if (!narrator.equals("")) {
                    GuestUser.story_content.setText(narrator);
                }
            } else {
                GuestUser.story_content.setText(story);
            }
        } catch (Exception e) {
        }
        int rating = trending.getAvg_rating();
        GuestUser.music_skin_rating.setText("Rating - " + rating);

        try {
            GuestUser.music_skin_narrator_name.setText(trending.getNarrator().get(0).getName());
        } catch (Exception e) {

        }


        artwrkurl = trending.getImage();
        // With no artwork URL, both the sheet image and the control image show the default
        // drawable.
        if (artwrkurl == null || artwrkurl.equals("")) {
            Picasso.with(context).load(R.drawable.gaatha_default).into(GuestUser.imageView);
            Picasso.with(context).load(R.drawable.gaatha_default).into(GuestUser.player_control_image);
        } else {
            Picasso.with(context).load(artwrkurl).into(GuestUser.imageView);
            Picasso.with(context).load(artwrkurl).into(GuestUser.player_control_image);
        }


        // Each Listen tap hands the service a new list holding this story alone.
        dataBeanArrayList_pass = new ArrayList<>();
        dataBeanArrayList_pass.add(trending);
        // The service gets the stream link under "audioLink", the one-item list under "audio_list"
        // and the item id under "song_id".
        Intent intent = new Intent(context, GuestAudioPlayerService.class);
        intent.putExtra("audioLink", url);
        Log.d("bookprf_recycle", "" + dataBeanArrayList_pass.size());
        intent.putExtra("audio_list", dataBeanArrayList_pass);
        intent.putExtra("song_id", song_id);
        // ExoPlayer's Util.startForegroundService uses the foreground start on Android 8.0 and
        // later and a plain start before that, so the service is started once.
        Util.startForegroundService(context, intent);


    }

}
