/*
 * Binds a list of weekly story entries into RecyclerView rows, each showing a title, the first
 * audio entry's duration, artwork and an optional description icon. Tapping a row's title stops
 * any running sample, then hands the whole list and the tapped index to AudioParsing and records
 * the item through CommonUtils.recentlyPlayed. The play icon starts or stops a short sample
 * through the static SampleAudioPlayer; the shared playingPosition and isPlaying fields track
 * which row is playing so that only that row shows a pause icon. The row's popup menu sends
 * authenticated JSON requests to add the post to favourites or the playlist, opens a review
 * fragment over the hosting WeeklyFragment, or shares text. Rows come from setData or AddData, and
 * every bind reads the first entry of getAudios_url, so each item needs at least one audio entry.
 */
package com.jaltetix.gaatha.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Review_Rating_Fragment;
import com.jaltetix.gaatha.fragments.WeeklyFragment;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared list and one shared playback state for all rows, so a change made from any
 * row's click handler shows up on every row after the next rebind.
 */
public class Weekly_Recycler_Custom extends RecyclerView.Adapter<Weekly_Recycler_Custom.MyViewHolder> {
    Context context;
    WeeklyFragment subcategoryFragment;
    String artwrkurl;
    TinyDB tinyDB;
    LinearLayout linearLayout;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    private boolean isOnline;
    ProgressDialog PD;
    private String url_playlist = "https://stories-api.example/wp-json/gathaa/v1/add-to-playlist";
    String url = "";
    AudioParsing audioParsing;
    /**
     * Index of the row whose sample was last started, or -1 when none has been started;
     * onBindViewHolder compares each position with it to choose the pause or play icon.
     */
    int playingPosition = -1;
    /**
     * Whether the sample at playingPosition is currently meant to be playing; the play-icon
     * handler flips it when the same row is tapped again.
     */
    boolean isPlaying = false;
    int song_id;
    /**
     * Backing list for every row; setData swaps in the caller's list itself, and AddData appends
     * to whichever list is current.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>(10);
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass = new ArrayList<>();
    int playlist_flag = 0;

    public Weekly_Recycler_Custom(Context context, WeeklyFragment subcategoryFragment) {
        this.context = context;
        this.subcategoryFragment = subcategoryFragment;
    }

    @Override
    public Weekly_Recycler_Custom.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself once the
        // holder is returned.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_subcategory_custom, parent, false);
        Weekly_Recycler_Custom.MyViewHolder myViewHolder = new Weekly_Recycler_Custom.MyViewHolder(itemView);
        // Runs once per created holder, and each run replaces the TinyDB instance stored in the
        // shared field.
        tinyDB = new TinyDB(context);


        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final Weekly_Recycler_Custom.MyViewHolder viewHolder, final int position) {
        viewHolder.books_profile_chapter_name_text.setText(dataBeanArrayList.get(position).getPost_title());

        // get(0) means an item whose audio list is empty throws IndexOutOfBoundsException here and
        // the bind fails.
        viewHolder.books_profile_chapter_duration_text.setText(" " + dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_episode_media_duration_meta());
        try {
            // Any exception from reading the image URL or from Picasso is swallowed, so a bad
            // image never stops the bind; the app icon is shown as the placeholder.
            artwrkurl = dataBeanArrayList.get(position).getImage();
            Picasso.with(subcategoryFragment.getContext()).load(artwrkurl).placeholder(R.drawable.appicon).into(viewHolder.cat_profile);
        } catch (Exception e) {

        }

        // After a sample starts, notifyDataSetChanged rebinds every row, so the row that was
        // playing before falls into the else branch and gets its play icon back.
        if (position == playingPosition) {
            viewHolder.sample_play.setImageResource(R.drawable.ic_pause);
        } else {

            viewHolder.sample_play.setImageResource(R.drawable.ic_play_button);
        }

        Log.d("weekly_recycler", "position = " + position);
        String descr = dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_description();
        Log.d("weekly_recycler", "descr = " + descr);

        // The description panel is shown only for a non-null, non-empty description; otherwise it
        // is GONE, which also hides the icon that opens the dialog.
        if (descr != null && !descr.isEmpty() && descr != ""){
            viewHolder.rl_descr.setVisibility(View.VISIBLE);
        }else {
            Log.d("weekly_recycler", "null descr = " + position);
            viewHolder.rl_descr.setVisibility(View.GONE);

        }
        playlist_flag = 1;


        // Each listener set in this method captures the position passed to this bind and is set
        // again, replacing the old one, whenever the holder is rebound.
        viewHolder.books_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops a running sample first so it does not play alongside the narration started
                // below.
                if (SampleAudioPlayer.player != null) {
                    SampleAudioPlayer.stopAudio();
                    viewHolder.sample_play.setImageResource(R.drawable.ic_play_button);

                }

                // A new AudioParsing is made on each tap and given the full list plus the tapped
                // index, not just the single item.
                audioParsing = new AudioParsing(context);
                audioParsing.audioParsingNarrator(dataBeanArrayList, position);

                CommonUtils.recentlyPlayed(context, dataBeanArrayList.get(position));

            }

        });


        viewHolder.description_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the same field that the bind checked, so the dialog opens only when the
                // panel, and with it this icon, is visible.
                String discription = dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_description();
                showDialog(discription);
            }
        });


        viewHolder.menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu is anchored to the row's menu button; its item listener is set right
                // after show, before any item click can be delivered.
                PopupMenu popupMenu = new PopupMenu(context, viewHolder.menu_button);
                popupMenu.inflate(R.menu.pop_narrator_menu);
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                         @Override
                                                         public boolean onMenuItemClick(MenuItem item) {
                                                             switch (item.getItemId()) {

                                                                 case R.id.add_favourite:
                                                                     // Uses the item's post ID as the post_id value in
                                                                     // the favourite request body.
                                                                     addFavourite(dataBeanArrayList.get(position).getID());
                                                                     break;

                                                                 case R.id.add_playlist:
                                                                     addPlaylist(dataBeanArrayList.get(position).getID());
                                                                     break;


                                                                 case R.id.rating:
                                                                     Fragment fragment = new Review_Rating_Fragment();
                                                                     Bundle bundle = new Bundle();
                                                                     // Passes the item's review list and the whole item
                                                                     // as Serializable extras under the keys review_list
                                                                     // and trending.
                                                                     bundle.putSerializable("review_list", dataBeanArrayList.get(position).getReview_rating());
                                                                     bundle.putSerializable("trending", dataBeanArrayList.get(position));
                                                                     fragment.setArguments(bundle);
                                                                     replaceFragment(fragment);
                                                                     break;


                                                                 case R.id.share:
                                                                     // Shares the post name together with the first audio
                                                                     // entry's description.
                                                                     CommonUtils.shareText(context, dataBeanArrayList.get(position).getPost_name(), dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_description());
                                                                     break;
                                                             }
                                                             // Returns false for every item, including the ones
                                                             // handled above.
                                                             return false;
                                                         }
                                                     }
                );
            }
        });

    }

    /**
     * Keeps a reference to the caller's list instead of copying it, so later edits to that list
     * appear after the next notify.
     */
    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList) {
        this.dataBeanArrayList = dataBeanArrayList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; for example, setData with 10 items and then AddData with 5
     * gives getItemCount of 15.
     */
    public void AddData(ArrayList<MainDataModel.DataBean> dataBeanArrayList) {
        this.dataBeanArrayList.addAll(dataBeanArrayList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return dataBeanArrayList.size();
    }

    /**
     * Looks up each row's views once per holder; the sample button's listener is also attached
     * here, once, and reads getAdapterPosition at click time rather than a position captured at
     * bind time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView books_profile_chapter_name_text, books_profile_chapter_duration_text;
        ImageButton book_profile_play_button, description_icon, sample_pause, menu_button;
        LinearLayout books_text;
        ImageButton sample_play, playlist;
        ImageView cat_profile;
        RelativeLayout rl_descr;

        public MyViewHolder(View itemView) {
            super(itemView);
            books_profile_chapter_name_text = (TextView) itemView.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_duration_text = (TextView) itemView.findViewById(R.id.books_profile_chapter_duration_text);
            book_profile_play_button = (ImageButton) itemView.findViewById(R.id.book_profile_play_button);
            books_text = (LinearLayout) itemView.findViewById(R.id.books_profile_chapter_name);
            playlist = (ImageButton) itemView.findViewById(R.id.book_profile_playlist_button);
            cat_profile = (ImageView) itemView.findViewById(R.id.category_profile_image);
            menu_button = (ImageButton) itemView.findViewById(R.id.menu_button);
            description_icon = (ImageButton) itemView.findViewById(R.id.desription_icon);
            rl_descr = (RelativeLayout) itemView.findViewById(R.id.rl_descr);

            sample_play = itemView.findViewById(R.id.play_icon);

            // Three cases: a tap on the playing row stops it, a tap on the last row stopped
            // restarts it, and a tap on any other row starts that row's sample.
            sample_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A match means this row was the last one started, so the tap toggles it using
                    // isPlaying.
                    if (getAdapterPosition() == playingPosition) {
                        if (isPlaying) {

                            // Stops the sample and resets only this row's icon; playingPosition
                            // stays the same, so the next tap on this row restarts it.
                            SampleAudioPlayer.stopAudio();
                            sample_play.setImageResource(R.drawable.ic_play_button);
                            isPlaying = false;


                        } else {
                            isPlaying = true;
                            // playingPosition is set before PlayAudio so the lookup and the later
                            // rebind both use this row.
                            playingPosition = getAdapterPosition();

                            // The sample source is the first audio entry's episode_video_mp4
                            // value, passed along with the adapter's context.
                            SampleAudioPlayer.PlayAudio(dataBeanArrayList.get(playingPosition).getAudios_url().get(0).getProgression_studios_episode_video_mp4(), context);


                            /* Resets the button image once the sample has stopped */
                            final Handler handler = new Handler();
                            // After 9000 ms the icon is reset only if SampleAudioPlayer.player is
                            // null by then; if the sample is still playing, the pause icon stays
                            // and nothing checks again.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (SampleAudioPlayer.player == null) {
                                        sample_play.setImageResource(R.drawable.ic_play_button);
                                    }
                                }
                            }, 9000);

                            // Rebinds all rows so the pause icon follows the updated
                            // playingPosition.
                            notifyDataSetChanged();

                        }
                    } else {

                        isPlaying = true;
                        // Records the newly tapped row, which moves the pause icon from the
                        // earlier row to this one on the rebind below.
                        playingPosition = getAdapterPosition();

                        SampleAudioPlayer.PlayAudio(dataBeanArrayList.get(playingPosition).getAudios_url().get(0).getProgression_studios_episode_video_mp4(), context);


                        /* Resets the button image once the sample has stopped */
                        final Handler handler = new Handler();
                        // Same 9000 ms check as in the restart branch, resetting this row's icon
                        // if playback has already ended.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SampleAudioPlayer.player == null) {
                                    sample_play.setImageResource(R.drawable.ic_play_button);
                                }
                            }
                        }, 9000);

                        // Without this rebind, the previously playing row would keep showing its
                        // pause icon.
                        notifyDataSetChanged();
                    }
                }
            });

        }

    }



    /**
     * Shows a cancellable progress dialog, then posts a JSON body holding only post_id with a
     * bearer token; the dialog is dismissed in both the success and the error listener.
     */
    public void addFavourite(int post_id) {
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put declares a checked JSONException, so the catch is needed even for a
            // plain int value.
            jsonObject.put("post_id", post_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + jsonObject);

        // POST with a JSONObject body; on success a centered toast confirms the item was added.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://stories-api.example/wp-json/gathaa/v1/add-to-favourite", jsonObject, new Response.Listener<JSONObject>() {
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
                // Headers are built when Volley sends the request, so the auth token is read from
                // SharedPref at send time, not when the request is created.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                params.put("Content-Type", "application/json; charset=UTF-8");
                return params;

            }
        };


        // Sent through the queue held by the CustomRequest singleton for this context.
        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);

    }


    /**
     * Same flow as addFavourite, but against the add-to-playlist endpoint and with playlist
     * messages.
     */
    public void addPlaylist(int post_id) {
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post_id", post_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://stories-api.example/wp-json/gathaa/v1/add-to-playlist", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PD.dismiss();
                toast_msg("Added to Playlist");
                Log.d("response_playlist", "response_playlist...." + response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                toast_msg("Try again");
                Log.d("playlist_error", "response_playlist_error...." + error.toString());
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                params.put("Content-Type", "application/json; charset=UTF-8");
                return params;

            }
        };


        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);

    }

    /**
     * Uses the hosting fragment's activity as the toast context and centers the toast on screen.
     */
    public void toast_msg(String msg) {
        Toast toast = Toast.makeText(subcategoryFragment.getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows the text in a title-less, cancellable dialog whose only button closes it.
     */
    public void showDialog(String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_subcategory);
        // A transparent window background lets the dialog layout's own background and shape show
        // through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(msg);

        Button btn = (Button) dialog.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Adds the new fragment and hides the weekly fragment instead of replacing it, so the weekly
     * fragment keeps its views; the back-stack entry lets Back remove the added fragment and show
     * the weekly one again.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = subcategoryFragment.getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.frameLayout, fragment);
        ft.hide(subcategoryFragment);
        ft.addToBackStack(null);
        ft.commit();

    }

    /**
     * Sets isOnline to true when either the mobile or the Wi-Fi network reports connected or
     * connecting, and false only when neither does.
     */
    private void checkConnectivity() {

        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!ni.isConnectedOrConnecting() && !wifi.isConnectedOrConnecting()) {
            isOnline = false;
        } else {
            isOnline = true;
        }
    }


    // Reports a play of the given post to the server
    public void times_played(int songID) {
        // Sends the post ID as a query parameter on a GET request with no body.
        String urlPlayed = "https://stories-api.example/wp-json/gathaa/v1/played-add?post_id=" + songID;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlPlayed, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Logs the response's success field; if the field is missing,
                            // getString throws and the exception is only printed.
                            Log.d("response_played_count", "response_playedCount...." + response.getString("success"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("response_played_count", "response_playedCount..Error");

                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the bearer token is sent here, because a GET with no body needs no
                // content-type header.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return params;
            }
        };

        // Gives each attempt a 12-second timeout and keeps Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Queued with the hosting fragment's activity as the context for the CustomRequest
        // singleton.
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(request);
    }
}
