/*
 * Shows a list of audio stories, one row each, with a title, a duration, artwork, an optional
 * description button, a button that plays a short sample, and an overflow menu. Only one sample is
 * tracked at a time. The fields playingPosition and isPlaying, with the static
 * SampleAudioPlayer.player, decide which row shows the pause icon. Every change to them is
 * followed by notifyDataSetChanged, so onBindViewHolder redraws all icons. Tapping a title stops
 * any sample and hands the list and index to AudioParsing. The menu either posts to the server
 * through Volley with a bearer token or opens a review fragment over the host fragment.
 */
package com.jaltetix.gaatha.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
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
import com.jaltetix.gaatha.fragments.SubCat3LayerFragment;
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

public class Subcategory_Recycler_dynamic extends RecyclerView.Adapter<Subcategory_Recycler_dynamic.MyViewHolder> {


    /**
     * An inner class, so its sample-button listener reads and writes the adapter's
     * playingPosition, isPlaying, dataBeanArrayList and context directly, and has no state of its
     * own.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView books_profile_chapter_name_text, books_profile_chapter_duration_text;
        ImageButton book_profile_play_button, playlist, menu_button, description_icon;
        LinearLayout books_text;
        ImageView cat_profile;
        RelativeLayout rl_descr;
        ImageButton sample_play, sample_pause;

        public MyViewHolder(View itemView) {
            super(itemView);
            books_profile_chapter_name_text = itemView.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_duration_text = itemView.findViewById(R.id.books_profile_chapter_duration_text);
            book_profile_play_button = itemView.findViewById(R.id.book_profile_play_button);
            books_text = itemView.findViewById(R.id.books_profile_chapter_name);
            playlist = (ImageButton) itemView.findViewById(R.id.book_profile_playlist_button);
            cat_profile = itemView.findViewById(R.id.category_profile_image);
            menu_button = itemView.findViewById(R.id.menu_button);
            description_icon = itemView.findViewById(R.id.desription_icon);
            rl_descr = (RelativeLayout) itemView.findViewById(R.id.rl_descr);

            sample_play = (ImageButton) itemView.findViewById(R.id.play_icon);
            sample_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // If the tapped row is the tracked row, the tap toggles the sample. For
                    // example, with row 2 playing, a tap on row 2 stops it and shows play. A tap
                    // on any other row starts that row's sample instead.
                    if (getAdapterPosition() == playingPosition) {
                        // Both the flag and the player are checked. If isPlaying is still true but
                        // the player is null, the sample is treated as stopped and the tap
                        // restarts it rather than stopping it.
                        if (isPlaying && SampleAudioPlayer.player != null) {
                            SampleAudioPlayer.stopAudio();
                            sample_play.setImageResource(R.drawable.ic_play_button);
                            isPlaying = false;

                        } else {
                            isPlaying = true;
                            playingPosition = getAdapterPosition();
                            // The sample is the first audio entry's mp4 URL. Here the row must
                            // have at least one audio entry, unlike the bind code, which checks
                            // for an empty list.
                            SampleAudioPlayer.PlayAudio(dataBeanArrayList.get(playingPosition).getAudios_url().get(0).getProgression_studios_episode_video_mp4(), context);
                            // reset the icon if the sample has stopped by then
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs only once, 9000 ms after the start. A sample that
                                    // stops later is shown as stopped only when the row is next
                                    // rebound.
                                    if (SampleAudioPlayer.player == null) {
                                        sample_play.setImageResource(R.drawable.ic_play_button);
                                    }

                                }
                            }, 9000);

                            // Rebinding every row makes this row show pause and clears the pause
                            // icon from whichever row had it before.
                            notifyDataSetChanged();

                        }

                    } else {
                        // A tap on a new row moves the tracking to it. The old row loses its pause
                        // icon through the rebind below, because the bind code now fails the
                        // position check for it.
                        isPlaying = true;
                        playingPosition = getAdapterPosition();
                        SampleAudioPlayer.PlayAudio(dataBeanArrayList.get(playingPosition).getAudios_url().get(0).getProgression_studios_episode_video_mp4(), context);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SampleAudioPlayer.player == null) {
                                    sample_play.setImageResource(R.drawable.ic_play_button);
                                }

                            }
                        }, 9000);
                        notifyDataSetChanged();


                    }

                }
            });
        }
    }

    private boolean isOnline;
    ProgressDialog PD;
    LinearLayout linearLayout;
    int song_id;
    private String url_playlist = "https://audiostories.example/wp-json/gathaa/v1/add-to-playlist";
    String url = "";
    String artwrkurl;
    /**
     * -1 matches no row, so no row shows pause until a sample is started.
     */
    int playingPosition = -1;
    boolean isPlaying = false;
    TinyDB tinyDB;

    AudioParsing audioParsing;

    /**
     * The capacity of 10 is only a sizing hint. The list starts empty, so getItemCount returns 0
     * until setData is called.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>(10);
    Context context;
    SubCat3LayerFragment subcategoryFragment;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass = new ArrayList<>();
    int playlist_flag = 0;

    /**
     * The context is used for dialogs, toasts, popups and request queuing. The fragment supplies
     * the FragmentManager for replaceFragment and the context Picasso loads with.
     */
    public Subcategory_Recycler_dynamic(Context context, SubCat3LayerFragment subcategoryFragment) {
        this.context = context;
        this.subcategoryFragment = subcategoryFragment;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_subcategory_custom, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        tinyDB = new TinyDB(context);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.books_profile_chapter_name_text.setText(dataBeanArrayList.get(position).getPost_title());
        // The duration comes from the first audio entry. With an empty audio list the row shows a
        // single space, because the leading space is always added.
        holder.books_profile_chapter_duration_text.setText(" " + (dataBeanArrayList.get(position).getAudios_url().isEmpty() ? "" : dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_episode_media_duration_meta()));

        try {
            artwrkurl = dataBeanArrayList.get(position).getImage();
            // Any exception from building the Picasso request is swallowed, so a bad image URL
            // does not stop the rest of the row from binding.
            Picasso.with(subcategoryFragment.getContext())
                    .load(artwrkurl)
                    .placeholder(R.drawable.appicon)
                    .into(holder.cat_profile);
        } catch (Exception e) {
        }
        // Both branches set the icon because holders are recycled. Without the else, a reused
        // holder would keep the pause icon from another row. A sample that was stopped or has
        // ended shows play.
        if (position == playingPosition && isPlaying && SampleAudioPlayer.player != null) {
            holder.sample_play.setImageResource(R.drawable.ic_pause);
        } else {
            holder.sample_play.setImageResource(R.drawable.ic_play_button);
        }
        Log.d("weekly_recycler", "position = " + position);

        // The description is null when there is no audio entry. That falls into the else branch
        // below and hides rl_descr.
        String descr = dataBeanArrayList.get(position).getAudios_url().isEmpty() ? null : dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_description();
        Log.d("weekly_recycler", "descr = " + descr);

        // rl_descr is visible only when the text is non-null and non-empty. Both branches run on
        // every bind, because recycled holders keep their old visibility.
        if (descr != null && !descr.isEmpty() && descr != "") {
            holder.rl_descr.setVisibility(View.VISIBLE);
        } else {
            Log.d("weekly_recycler", "null descr = " + position);
            holder.rl_descr.setVisibility(View.GONE);
        }

        playlist_flag = 1;
        // Listeners are set again on every bind, replacing the old ones. A recycled holder
        // therefore acts on the position it was last bound to.
        holder.books_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any running sample is stopped and the rows rebound before the full player opens,
                // so two sources never play together and no row keeps the pause icon.
                if (SampleAudioPlayer.player != null) {
                    SampleAudioPlayer.stopAudio();
                    holder.sample_play.setImageResource(R.drawable.ic_play_button);
                    isPlaying = false;
                    notifyDataSetChanged();
                }
                // A new AudioParsing is made on each tap. It receives the whole list and the
                // tapped index, not only the tapped item.
                audioParsing = new AudioParsing(context);

                audioParsing.audioParsingNarrator(dataBeanArrayList, position);

            }
        });
        holder.description_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description dialog reads the first audio entry directly, with no empty-list
                // check.
                String decription = dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_description();
                showDialog(decription);

            }
        });
        holder.menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and anchored to this row's menu button. The
                // item listener is attached after show(), which still takes effect for taps on its
                // items.
                PopupMenu popupMenu = new PopupMenu(context, holder.menu_button);
                popupMenu.inflate(R.menu.pop_narrator_menu);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.add_playlist:
                                // The post ID is taken from the row at the position captured at
                                // bind time.
                                addPlaylist(dataBeanArrayList.get(position).getID());
                                break;
                            case R.id.add_favourite:
                                addFavourite(dataBeanArrayList.get(position).getID());
                                break;
                            case R.id.share:
                                // Shares the post name with the description, or with null when the
                                // row has no audio entry.
                                CommonUtils.shareText(context, dataBeanArrayList.get(position).getPost_name(), dataBeanArrayList.get(position).getAudios_url().isEmpty() ? null : dataBeanArrayList.get(position).getAudios_url().get(0).getProgression_studios_description());
                                break;
                            case R.id.rating:
                                Fragment fragment = new Review_Rating_Fragment();
                                Bundle bundle = new Bundle();
                                // The review fragment gets the row's review list and the whole
                                // data bean, both as Serializable extras.
                                bundle.putSerializable("review_list", dataBeanArrayList.get(position).getReview_rating());
                                bundle.putSerializable("trending", dataBeanArrayList.get(position));


                                fragment.setArguments(bundle);
                                replaceFragment(fragment);
                                break;
                        }

                        // Returns false for every item, so the click is reported to PopupMenu as
                        // not handled.
                        return false;
                    }
                });

            }
        });
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds all rows. Later changes the caller
     * makes to that list show up at the next bind.
     */
    public void setData(ArrayList<MainDataModel.DataBean> dataBeans) {
        this.dataBeanArrayList = dataBeans;
        notifyDataSetChanged();
    }
    public void AddData(ArrayList<MainDataModel.DataBean> dataBeans) {

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataBeanArrayList.size();
    }

    /**
     * Posts {"post_id": id} as JSON to the favourites endpoint. A cancelable progress dialog is
     * shown while it runs. Both the success and the error callback dismiss it and show a centred
     * toast. PD is a single field shared with addPlaylist, so a callback dismisses whichever
     * dialog was shown last.
     */
    public void addFavourite(int post_id) {
        String url = "https://audiostories.example/wp-json/gathaa/v1/add-to-favourite";


        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject jsonObject_favourite = new JSONObject();   /* To add data using JsonObject */
        try {
            jsonObject_favourite.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + jsonObject_favourite);

        // Volley delivers both listeners on the main thread, so they can touch the dialog and show
        // toasts directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject_favourite, new Response.Listener<JSONObject>() {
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
                Map<String, String> params = new HashMap<>();
                // Volley asks for the headers when it sends the request, so the auth token is read
                // at send time, not when addFavourite is called.
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                params.put("Content-Type", "application/json; charset=UTF-8");

                return params;
            }
        };


        // The request is only queued, and the method returns at once. The result arrives later,
        // through the listeners above.
        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);

    }




    /**
     * Works like addFavourite, but uses the playlist endpoint and shows its own success toast. The
     * extra brace block has no effect on scope beyond this method.
     */
    public void addPlaylist(int post_id) {
        {
            String url = "https://audiostories.example/wp-json/gathaa/v1/add-to-playlist";

            PD = new ProgressDialog(context);
            PD.setMessage("Please Wait...");
            PD.setCancelable(true);
            PD.show();

            JSONObject jsonObject_playlist = new JSONObject();   /* To add data using JsonObject */
            try {
                jsonObject_playlist.put("post_id", post_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("object_favourite", "object_favourite...." + jsonObject_playlist);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject_playlist, new Response.Listener<JSONObject>() {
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



    }




    public void toast_msg(String msg) {
        // The toast uses the held context, so a reply that comes after the user has gone back is
        // still shown; it is centred on the screen.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Builds a one-off cancelable dialog from dialog_subcategory. It puts the description in its
     * text view and wires the button to dismiss it.
     */
    public void showDialog(String description) {
        final Dialog dialog = new Dialog(context);
        // The title must be turned off before setContentView. Window features cannot be requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_subcategory);

        Window window = dialog.getWindow();
        // The ColorDrawable is fully transparent, so only the layout's own background shows,
        // without the default window frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(description);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds the new fragment into frameLayout and hides the host instead of replacing it. The host
     * and its list stay alive, and the back-stack entry shows the host again when the user goes
     * back.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = subcategoryFragment.getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.frameLayout, fragment);
        fragmentTransaction.hide(subcategoryFragment);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    private void checkConnectivity() {
        ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting() ||
                conn_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
            isOnline = true;
        } else {
            isOnline = false;
        }

    }


    /**
     * Sends a GET with the post ID in the query string and only logs the reply's "success" field.
     * It shows no dialog or toast. Unlike the add methods, it sends no Content-Type header,
     * because there is no body.
     */
    public void times_played(int post_id) {

        String urlPlayed = "https://audiostories.example/wp-json/gathaa/v1/played-add?post_id=" + post_id;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlPlayed, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // getString throws JSONException if "success" is missing or null. That
                    // exception is caught below and only printed.
                    Log.d("response_played_count", "response_playedCount...." + response.getString("success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("response_played_count", "response_playedCount..Error");
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return params;
            }
        };
        // Sets a 12000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued using the host fragment's activity as the context, not the stored
        // context.
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(jsonObjectRequest);

    }

}
