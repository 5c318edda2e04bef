/*
 * Shows the detail screen for one story passed in through the fragment arguments. The screen is
 * filled from the story's first writer, narrator, audio entry and genre, with the cover image and
 * three horizontal lists of related stories. onCreateView wires every view and then starts Volley
 * requests: the writer and narrator detail calls fill the "More by" lists, and the profile call
 * decides whether the red favourite button shows. Taps on names, see-all labels and the review
 * button swap in other fragments through replaceFragment, and the two heart buttons add or remove
 * the favourite. Two static helpers collapse the description to a few lines with a tappable label
 * that toggles it by calling makeTextViewResizable again.
 */
package com.jaltetix.gaatha.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.Narrator_Data;
import com.jaltetix.gaatha.Model_Json.Writer_Data;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.More_Like_Adapter;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.MySpannable;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Books_Profile extends Fragment implements View.OnClickListener {
    private ImageView books_profie_img;
    private TextView books_topic_name, books_sub_head, author_name, duration, release, description, category, rating, more, more_narrator, more_writer, seeall_bywriter, seeall_bynarrator;
    public Button play, stop, listen;
    ImageButton book_profile_favourite, book_profile_favourite_red, share, comment;
    /**
     * The story on display, read from the "trending" argument; the handlers below read its first
     * writer, narrator and audio entry through get(0).
     */
    MainDataModel.DataBean trending;
    View view;
    Context context;
    /**
     * Replaced in onCreateView by the "databean_arraylist" argument; it feeds the More Like This
     * list and, with click_position, is handed to AudioParsing when Listen is tapped.
     */
    public ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    RecyclerView more_like_this_recycler, more_by_narrator, more_by_writer;
    /**
     * The narrator and writer adapters are created only inside a successful response, so they stay
     * null until the matching request succeeds.
     */
    More_Like_Adapter more_like_adapter, more_narratorAdapter, more_writer_Adapter;
    private String url_fav = "https://audiobooks.example/wp-json/app/v1/add-to-favourite";
    SharedPref sharedPref = SharedPref.getInstance();
    int playlist_story_id, favourite_story_id;
    String title = "";
    /**
     * Recreated on each addFavourite call and dismissed by that request's response or error
     * listener.
     */
    private ProgressDialog PD;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomsheet;
    String url_myprofile = "https://audiobooks.example/wp-json/app/v1/my-profile";
    /**
     * Index of the tapped story within dataBeanArrayList, from the "clickposition" argument;
     * Bundle.getInt gives 0 when the key is absent.
     */
    int click_position = 0;
    String tag = "sampleTag";
    /**
     * Incremented by onStart, onResume, onStop, onDetach and onDestroy, so each log line shows the
     * running total of those callbacks for this instance.
     */
    int count = 0;
    /**
     * Count failed attempts in a row for each detail request; a success resets its counter to 0.
     */
    int narratorRetries, writerRetries;

    /**
     * Builds the whole screen in one pass and expects the arguments bundle to be set, since each
     * getArguments() result is used without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.books_profile, container, false);
        // Taken from the parent container, so the view must be inflated into a parent; every
        // adapter, request, dialog and toast in this class uses this context.
        context = container.getContext();
        trending = (MainDataModel.DataBean) getArguments().getSerializable("trending");
        title = getArguments().getString("title");
        // Sets the host activity's static title view; the same title is passed on to each
        // More_Like_Adapter.
        MainActivity.mTitle.setText(title);
        dataBeanArrayList = (ArrayList<MainDataModel.DataBean>) getArguments().getSerializable("databean_arraylist");
        click_position = getArguments().getInt("clickposition");

        books_topic_name = (TextView) view.findViewById(R.id.books_profile_topic_name);
        more = (TextView) view.findViewById(R.id.more);
        more.setText("More Like this");

        more_narrator = (TextView) view.findViewById(R.id.more_by_narrator);
        more_writer = (TextView) view.findViewById(R.id.more_by_writer);
        seeall_bywriter = (TextView) view.findViewById(R.id.seeall_by_writer);
        seeall_bywriter.setOnClickListener(this);

        seeall_bynarrator = (TextView) view.findViewById(R.id.seeall_by_narrator);
        seeall_bynarrator.setOnClickListener(this);

        books_sub_head = (TextView) view.findViewById(R.id.books_profile_topic_name_below);

        // A story with no writer list, or an empty one, makes get(0) throw; the catch then hides
        // the writer line and the "More by" writer label, and no writer request is sent.
        try {
            books_sub_head.setText("Writer - " + trending.getWriter().get(0).getName());
            // Only the request is queued here; the response listener later fills more_by_writer,
            // which is assigned further down in this method.
            writerNetwork_call(trending.getWriter().get(0).getTerm_id());
            books_sub_head.setOnClickListener(this);
        } catch (Exception e) {
            books_sub_head.setVisibility(View.GONE);
            more_writer.setVisibility(View.GONE);
        }


        author_name = (TextView) view.findViewById(R.id.books_profile_author_name);

        // A missing or empty narrator list ends in the catch, which hides the narrator line and
        // its "More by" label.
        try {
            author_name.setText("Narrator - " + trending.getNarrator().get(0).getName());

            // Only load the narrator's other stories when the narrator is not also the writer
            if (!trending.getWriter().get(0).getName().equalsIgnoreCase(trending.getNarrator().get(0).getName())) {
                narratorNetwork_Call(trending.getNarrator().get(0).getTerm_id());
            }

            author_name.setOnClickListener(this);
        } catch (Exception e) {
            author_name.setVisibility(View.GONE);
            more_narrator.setVisibility(View.GONE);
        }

        // Duration, release date and description below all read get(0) outside any try, so the
        // story needs at least one audio entry or onCreateView throws.
        books_topic_name.setText(trending.getPost_title());


        rating = (TextView) view.findViewById(R.id.books_profile_rating);
        rating.setText("Rating - " + trending.getAvg_rating());

        duration = (TextView) view.findViewById(R.id.books_profile_durartion);
        duration.setText("Duration - " + trending.getAudios_url().get(0).getProgression_studios_episode_media_duration_meta());

        release = (TextView) view.findViewById(R.id.books_profile_release_date);
        release.setText("Release Date :- " + trending.getAudios_url().get(0).getProgression_studios_episode_release_date());

        description = (TextView) view.findViewById(R.id.books_profile_description);

        String desc_string = trending.getAudios_url().get(0).getProgression_studios_description();
        // A null or empty description shows the fallback text; otherwise the full text is set
        // first so it can be stored in the tag, then collapsed to two lines.
        if (desc_string != null && !(desc_string.isEmpty())) {

            description.setText(desc_string);
            // Example: if the second line ends at index 120, the text keeps its first 113
            // characters (120 minus 8 plus 1) and gets " See more" appended.
            makeTextViewResizable(description, 2, "See more", true);

        }else {
            description.setText("Description not available");
        }

        category = (TextView) view.findViewById(R.id.books_profile_category);

        // A missing genre list, or a first genre whose name is null or empty, hides the category
        // line instead of showing an empty label.
        try {
            String category_string = trending.getAudio_genres().get(0).getName();
            if (category_string == null || category_string.isEmpty()) {
                category.setVisibility(View.GONE);
            } else {
                category.setText("Category :-" + category_string);
            }
        } catch (Exception e) {
            category.setVisibility(View.GONE);
        }

        books_profie_img = (ImageView) view.findViewById(R.id.books_profile_img);
        // Picasso loads the cover in the background and shows the app icon until it arrives or if
        // loading fails.
        Picasso.with(getContext()).load(trending.getImage()).placeholder(R.drawable.appicon).into(books_profie_img);

        book_profile_favourite = (ImageButton) view.findViewById(R.id.book_profile_favourite);
        book_profile_favourite.setOnClickListener(this);

        book_profile_favourite_red = (ImageButton) view.findViewById(R.id.book_profile_favourite_red);
        book_profile_favourite_red.setOnClickListener(this);

        share = (ImageButton) view.findViewById(R.id.book_profile_share);
        share.setOnClickListener(this);

        comment = (ImageButton) view.findViewById(R.id.book_profile_review);
        comment.setOnClickListener(this);

        more_like_this_recycler = (RecyclerView) view.findViewById(R.id.more_like_this_recycler);
        more_by_narrator = (RecyclerView) view.findViewById(R.id.more_bynarrator_recycler);
        more_by_writer = (RecyclerView) view.findViewById(R.id.more_bywriter_recycler);


        // All three related-story lists scroll sideways.
        more_like_this_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        more_by_narrator.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        more_by_writer.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        more_like_adapter = new More_Like_Adapter(context, this, title);
        more_like_adapter.setData(dataBeanArrayList);
        more_like_this_recycler.setAdapter(more_like_adapter);

        play = (Button) view.findViewById(R.id.playSample);
        // Starts the preview audio for the story and swaps the play button for the stop button.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleAudioPlayer.PlayAudio(trending.getAudio_url(), context);
                stop.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);

                // Restore the play button once the sample has finished
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked once, 90 seconds after the tap; if the player is still set at
                        // that moment, the stop button stays until the user presses it or leaves
                        // the screen.
                        if (SampleAudioPlayer.player == null) {
                            stop.setVisibility(View.GONE);
                            play.setVisibility(View.VISIBLE);
                        }
                    }
                }, 90000);


            }
        });

        // stop is assigned after play's listener is created, which works because that listener
        // reads stop only when it runs.
        stop = (Button) view.findViewById(R.id.stopSample);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleAudioPlayer.stopAudio();
                stop.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        });

        listen = (Button) view.findViewById(R.id.listen);
        // Ends any running preview first, then starts full playback of the selected story from the
        // list it came from and records the play through CommonUtils.
        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-null player means a preview is still running, so the buttons are also
                // reset to their idle state.
                if (SampleAudioPlayer.player != null){
                    SampleAudioPlayer.stopAudio();
                    stop.setVisibility(View.GONE);
                    play.setVisibility(View.VISIBLE);
                }

                AudioParsing audioParsing = new AudioParsing(context);
                audioParsing.audioParsingNarrator(dataBeanArrayList,click_position);

                int post_id = trending.getID();

                CommonUtils.times_played(context, post_id);
                CommonUtils.recentlyPlayed(context,trending);

            }
        });


        // Fetches the signed-in user's profile; only its favourites list changes the screen, by
        // switching to the red heart when this story's ID is found.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url_myprofile, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                processJson_playlist(response);
                boolean isfavourite = processJson_favourite(response);

                // Only turns the red heart on; when the story is not found, the buttons keep the
                // state set by the layout.
                if (isfavourite) {
                    book_profile_favourite_red.setVisibility(View.VISIBLE);
                    book_profile_favourite.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // The token is read each time the request builds its headers, so the value current
                // at send time is used.
                map.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return map;
            }
        };

        CustomRequest.getInstance(getActivity()).addToRequestQue(jsonObjectRequest);

        return view;
    }

    /**
     * Requests the narrator's other stories when the device reports a connection; otherwise it
     * shows the network dialog and sends nothing.
     */
    public void narratorNetwork_Call(int id) {

        if (MainActivity.checkConnectivity()) {

            final int narratorId = id;

            String url = "https://audiobooks.example/wp-json/app/v1/get-narrator-detials?narrator_id=" + narratorId;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Resetting here gives a later failure a fresh set of resends.
                            narratorRetries = 0;
                            more_narrator.setVisibility(View.VISIBLE);
                            seeall_bynarrator.setVisibility(View.VISIBLE);
                            more_narrator.setText("More by " + trending.getNarrator().get(0).getName());
                            Gson gson = new Gson();
                            // Gson maps the whole response onto Narrator_Data and the list is
                            // taken from data.audio_list; the label uses the story's own narrator
                            // name, not the response.
                            ArrayList<MainDataModel.DataBean> narator_story = gson.fromJson(response.toString(), Narrator_Data.class).getData().getAudio_list();
                            more_narratorAdapter = new More_Like_Adapter(context, Books_Profile.this, title);
                            more_narratorAdapter.setData(narator_story);
                            more_by_narrator.setAdapter(more_narratorAdapter);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Resends at once, up to three times in a row.
                    if (narratorRetries < 3) {
                        // Example: failures with the counter at 0, 1 and 2 each send again, and
                        // the failure with the counter at 3 stops, so at most four requests go out
                        // in a row.
                        narratorRetries++;
                        // The resend goes through the connectivity check again, so a lost
                        // connection at that moment shows the dialog instead of a request.
                        narratorNetwork_Call(narratorId);
                    }
                    Log.d("Error", "" + error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> heders = new HashMap();
                    heders.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return heders;
                }
            };
            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The lookup is made inside the fragment's own view; the result only serves as the
            // parent for layout params, since attachToRoot is false.
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
            TextView ok = (TextView) dialogView.findViewById(R.id.network_ok);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The dialog closes when its OK text is tapped.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }

    }

    /**
     * Same flow as narratorNetwork_Call for the writer's stories, except that it also sets its own
     * timeout and Volley retry policy.
     */
    public void writerNetwork_call(int id) {

        if (MainActivity.checkConnectivity()) {

            final int writerId = id;

            String url = "https://audiobooks.example/wp-json/app/v1/get-writer-detials?writer_id=" + writerId;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            writerRetries = 0;
                            more_writer.setVisibility(View.VISIBLE);
                            seeall_bywriter.setVisibility(View.VISIBLE);
                            more_writer.setText("More by " + trending.getWriter().get(0).getName());
                            Gson gson = new Gson();
                            // The writer response maps onto Writer_Data, with the list read
                            // through getDataX().getDataBeanArrayList().
                            ArrayList<MainDataModel.DataBean> writer_story = gson.fromJson(response.toString(), Writer_Data.class).getDataX().getDataBeanArrayList();
                            more_writer_Adapter = new More_Like_Adapter(context, Books_Profile.this, title);
                            more_writer_Adapter.setData(writer_story);
                            more_by_writer.setAdapter(more_writer_Adapter);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    if (writerRetries < 3) {
                        writerRetries++;
                        writerNetwork_call(writerId);
                    }
                    Log.d("Error", "" + error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> heders = new HashMap();
                    heders.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return heders;
                }
            };

            // Each attempt waits up to 12000 ms (12 seconds); Volley's default retry count and
            // backoff run inside one request before the error listener, and its manual resends
            // come on top of those.
            int socketTimeout = 12000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);


            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
            TextView ok = (TextView) dialogView.findViewById(R.id.network_ok);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }

    }

    /**
     * Dispatches by view ID; the narrator name and its see-all label open the same
     * Narrator_profile, and the writer name and its see-all label open the same Writer_profile.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.books_profile_author_name:
                Fragment fragment = new Narrator_profile();
                Bundle bundle_narrator = new Bundle();
                // The term ID is passed as a string, built by string concatenation.
                bundle_narrator.putString("narrator_id", "" + trending.getNarrator().get(0).getTerm_id());
                fragment.setArguments(bundle_narrator);
                replaceFragment(fragment);

                break;

            case R.id.books_profile_topic_name_below:
                Fragment writer_fragment = new Writer_profile();
                Bundle writer_bundle = new Bundle();
                writer_bundle.putString("writer_id", "" + trending.getWriter().get(0).getTerm_id());
                writer_fragment.setArguments(writer_bundle);
                replaceFragment(writer_fragment);

                break;

            // The red heart is shown before the server answers; the error listener only shows "Try
            // again" and does not switch the icon back.
            case R.id.book_profile_favourite:
                book_profile_favourite.setVisibility(View.GONE);
                book_profile_favourite_red.setVisibility(View.VISIBLE);
                int post_id = trending.getID();
                addFavourite(post_id);

                break;

            case R.id.book_profile_favourite_red:
                // Removal is handed to CommonUtils, and the icon and the toast change at once
                // without waiting for a result.
                CommonUtils.removeFav(context, trending.getID());
                book_profile_favourite.setVisibility(View.VISIBLE);
                book_profile_favourite_red.setVisibility(View.GONE);
                CommonUtils.toast_msg(context, "Removed from favourite");
                break;

            case R.id.book_profile_share:
                // Shares the post name as the header and the first audio entry's description as
                // the body.
                String header = trending.getPost_name();
                String details = trending.getAudios_url().get(0).getProgression_studios_description();
                CommonUtils.shareText(context, header, details);
                break;

            case R.id.seeall_by_narrator:
                Bundle seeall_narrator_bundle = new Bundle();
                seeall_narrator_bundle.putString("narrator_id", "" + trending.getNarrator().get(0).getTerm_id());
                Fragment seeall_narrator_fragment = new Narrator_profile();
                seeall_narrator_fragment.setArguments(seeall_narrator_bundle);
                replaceFragment(seeall_narrator_fragment);
                break;

            case R.id.seeall_by_writer:
                Bundle seeall_writer_bundle = new Bundle();
                seeall_writer_bundle.putString("writer_id", "" + trending.getWriter().get(0).getTerm_id());
                Fragment seeall_writer_fragment = new Writer_profile();
                seeall_writer_fragment.setArguments(seeall_writer_bundle);
                replaceFragment(seeall_writer_fragment);
                break;

            case R.id.book_profile_review:
                Fragment rating_fragment = new Review_Rating_Fragment();
                Bundle bundle = new Bundle();
                // The review screen gets the story's review list plus the whole story object.
                bundle.putSerializable("review_list", trending.getReview_rating());
                bundle.putSerializable("trending", trending);
                rating_fragment.setArguments(bundle);
                replaceFragment(rating_fragment);
                break;


        }
    }

    /**
     * Posts the story ID as JSON with the bearer token and a JSON content type; both the success
     * and the error path close the progress dialog and show a centered toast.
     */
    public void addFavourite(int post_id) {
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        // Cancelable, so the user can dismiss the dialog with back while the request keeps
        // running.
        PD.setCancelable(true);
        PD.show();

        JSONObject object = new JSONObject();
        try {
            // Example: post_id 42 gives the body {"post_id":42}.
            object.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + object);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url_fav, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PD.dismiss();
                toast_msg("Added to Favourite");
                Log.d("response_favourite", "response_favourite...." + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                toast_msg("Try again");
                Log.d("favourite_error", "response_favourite_error...." + error.toString());
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                map.put("Content-Type", "application/json; charset=UTF-8");
                return map;
            }
        };

        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
    }

    public void toast_msg(String text) {
        // Uses the host activity for the toast and centers it on screen.
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Replaces whatever fills R.id.frameLayout in the host and adds the change to the back stack,
     * so Back returns to this screen.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);

        // Sets the activity title to "Story" whenever the fragment becomes visible to the user.
        if (isVisibleToUser){
            getActivity().setTitle("Story");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        count++;
        Log.d(tag,"onDetach count = "+count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        count++;
        Log.d(tag,"onDestroy count = "+count);
    }

    /**
     * Scans the "playlist" array for an entry whose "ID" equals the story's ID and returns true at
     * the first match; a missing array or an entry without "ID" before a match raises
     * JSONException, which is caught, and false is returned.
     */
    public boolean processJson_playlist(JSONObject response) {
        boolean playlist_exist = false;
        try {
            JSONArray profile = response.getJSONArray("playlist");

            for (int i = 0; i < profile.length(); i++) {
                JSONObject object = profile.getJSONObject(i);
                if (object.getInt("ID") == trending.getID()) {
                    playlist_exist = true;
                    return playlist_exist;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return playlist_exist;
    }

    /**
     * Same scan as processJson_playlist over "favorites_list"; it first zeroes the two story ID
     * fields, then returns true at the first entry whose "ID" matches this story.
     */
    public boolean processJson_favourite(JSONObject response) {
        boolean isfavourite = false;
        try {
            playlist_story_id = 0;
            favourite_story_id = 0;
            JSONArray profile = response.getJSONArray("favorites_list");

            for (int i = 0; i < profile.length(); i++) {
                JSONObject object = profile.getJSONObject(i);
                if (object.getInt("ID") == trending.getID()) {
                    isfavourite = true;
                    return isfavourite;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isfavourite;
    }

    /**
     * Leaving the screen also stops any preview, so sample audio never outlives the visible
     * fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        SampleAudioPlayer.stopAudio();
        count++;
        Log.d(tag,"onStop count = "+count);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        count++;
        Log.d(tag,"onStart count = "+count);
    }

    @Override
    public void onResume() {
        super.onResume();
        count++;
        Log.d(tag,"onResume count = "+count);
    }

    /**
     * Line positions exist only after layout, so the work runs in a one-shot global layout
     * listener. maxLine 0 keeps the first line, a positive maxLine trims to that many lines when
     * the text has at least that many, and anything else (such as -1) keeps the full text, each
     * with expandText appended.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // Keep the full text in the tag so it can be restored when expanding or collapsing
        if (tv.getTag() == null) {
            // Set only while the tag is empty, so the original full text survives every later trim
            // and toggle.
            tv.setTag(tv.getText());
            Log.d("textexpand", "tvsetTag = " + tv.getTag());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removed at its first callback so each call trims once; every toggle registers a
                // fresh listener.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + "  " + expandText;
                    Log.d("textexpand", "maxLine = 0 text = " + text);
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The trimmed text passes through Html.fromHtml, so HTML tags and entities in
                    // the description are rendered rather than shown, and LinkMovementMethod lets
                    // the clickable span receive taps.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Example: with maxLine 3, getLineEnd(2) gives the end index of the third
                    // line.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    Log.d("textexpand", "maxLine > 0 lineend index = " + lineEndIndex);

                    // Lines shorter than the label keep no characters.
                    String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tv.setText(text);
                    Log.d("textexpand", "maxLine > 0 text = " + text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Index just past the last laid-out line, so the whole text is kept before the
                    // label.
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
     * Makes the label tappable by spanning the first place it occurs in the plain text; if the
     * label does not occur, the text is returned without a span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // indexOf finds the first match, so a description that itself contains the label words
        // gets the span there rather than on the appended label.
        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // Toggle cycle: the first tap expands to the full text with "See Less"
                    // (maxLine -1 picks the full-text branch); tapping "See Less" collapses to
                    // three lines with ".. See More"; tapping that expands again.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        // Restores the untrimmed text from the tag before it is trimmed or
                        // labelled again.
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        Log.d("textexpand", "view more  text = " + tv.getText());
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "See Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        Log.d("textexpand", "view more else  text = " + tv.getText());
                        tv.invalidate();
                        // The collapse after a toggle keeps three lines, one more than the two
                        // used when the screen first opens.
                        makeTextViewResizable(tv, 3, ".. See More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

}
