/*
 * Shows one audiobook post as a single RecyclerView row and wires that row's buttons to playback,
 * a description popup, a playlist request and a play counter. A caller first passes the post
 * through setData, which stores it and refreshes the list. Binding then fills the row from the
 * post's first episode, or from the post's own fields when there is no titled episode. Taps hand
 * the post to AudioParsing, send a counting GET and store the post in a TinyDB-backed recently
 * played list. Both network calls go through the CustomRequest queue with a bearer token read from
 * SharedPref.
 */
package com.jaltetix.gaatha.share_url;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one post at a time in trending. The fragment reference supplies the activity for dialogs
 * and the request queue, and the fragment manager for navigation. The adapter also acts as a click
 * listener, but it handles only the download button's id.
 */
public class ShareUrl_Profile_Recycler_Custom extends RecyclerView.Adapter<ShareUrl_Profile_Recycler_Custom.MyViewHolder> implements View.OnClickListener {

    ImageButton download;
    String artwrkurl;
    AudioParsing audioParsing;
    LinearLayout linearLayout;
    ImageButton playlist;
    ProgressDialog PD;
    Context context;
    /**
     * The hosting profile fragment: its context loads artwork, and its activity owns the progress
     * dialog and the request queue.
     */
    Share_url_Profile books_profile;
    TinyDB tinyDB;
    /**
     * Holds the ID of the post most recently sent to playback from a tap.
     */
    int song_id;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    /**
     * Set by setData; when true, creating the view holder passes the post to AudioParsing's
     * single-item path at once, before any tap.
     */
    boolean flag;
    private boolean isOnline;

    private String url_playlist = "https://audiobooks.example/wp-json/gathaa/v1/add-to-playlist";
    /**
     * The post shown by the row; it must be set through setData before the first bind, because
     * binding reads it outside any null check.
     */
    MainDataModel.DataBean trending;
    String url="";
    /**
     * Starting list used by recentlyPlayed only when TinyDB has no stored list yet; items added to
     * it stay in this field across calls.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>(10);
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass = new ArrayList<>();

    public ShareUrl_Profile_Recycler_Custom(Context context, Share_url_Profile books_profile) {
        this.context = context ;
        this.books_profile = books_profile;
        }


    /**
     * Also creates the TinyDB that recentlyPlayed uses, so recentlyPlayed works only after a
     * holder has been created; the click listeners that call it exist only on bound rows.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_profile_recycler_custom, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        tinyDB = new TinyDB(context);

        download = (ImageButton)view.findViewById(R.id.book_profile_download_button);
        // The adapter's own listener is set on both buttons here, but binding later replaces the
        // playlist button's listener, because the holder looks up the same view id.
        download.setOnClickListener(this);

        playlist = (ImageButton)view.findViewById(R.id.book_profile_playlist_button);
        playlist.setOnClickListener(this);

        audioParsing = new AudioParsing(context);
        if(flag) {
            audioParsing.audioParsingSingle(trending);
        }
        return myViewHolder;

    }

    public void onBindViewHolder(final MyViewHolder holder, final int position){
        try{
            // Only logs the episode count; when the post or its list is null the exception is
            // caught, so a different line is logged.
            Log.d("audio_url","chk audios url array"+trending.getAudios_url().size());
        }catch (Exception ex){
            Log.d("audio_url","chk audios url array is null");
        }
        // The episode branch needs a non-empty list and a title on its first entry; anything else
        // falls back to the post-level title, duration and image.
        if(trending.getAudios_url()!=null && !trending.getAudios_url().isEmpty() && trending.getAudios_url().get(position).getProgression_studios_episode_title()!=null){
            Log.d("audio_url","else block chk audios url array"+trending.getAudios_url().size());
            holder.books_profile_chapter_name_text.setText(trending.getAudios_url().get(position).getProgression_studios_episode_title());

            holder.books_profile_chapter_duration_text.setText(" " +trending.getAudios_url().get(position).getProgression_studios_episode_media_duration_meta());

            try{

                artwrkurl = trending.getAudios_url().get(position).getProgression_studios_episode_image();
                // Picasso shows the app icon until the episode image arrives; any exception thrown
                // while starting the load is swallowed, so the rest of the row still binds.
                Picasso.with(books_profile.getContext()).load(artwrkurl).placeholder(R.drawable.appicon).into(holder.book_thumbanail);
            }catch (Exception ex){
                // artwork load failures are ignored
            }
            String description = trending.getAudios_url().get(position).getProgression_studios_description();
            // Hides the icon when there is no description text; nothing in this method makes it
            // visible again.
            if(description==null || description.isEmpty() || description=="")
            {
                holder.description_icon.setVisibility(View.GONE);
            }
            // Only the fallback branch leaves the playlist button visible; episode-based posts
            // hide it.
            holder.playlist.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole episode list with start index 0, so a row tap plays from
                    // the first episode; it also counts the play and records the post as recently
                    // played.
                    new AudioParsing(context).audioParsing(trending.getAudios_url(),trending,0);
                    song_id = trending.getID();
                    times_played(song_id);
                    recentlyPlayed();
                }
            });

            holder.description_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String des_txt = trending.getAudios_url().get(position).getProgression_studios_description();
                    showDialog(des_txt);
                }
            });

            holder.book_profile_play_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same playback and play count as a row tap, but the post is not added to the
                    // recently played list.
                    new AudioParsing(context).audioParsing(trending.getAudios_url(),trending,0);
                    song_id = trending.getID();
                    times_played(song_id);
                }
            });
            holder.playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playlistAdd();
                }
            });
        }else{
            Log.d("audio_url","if block chk audios url array is null");
            // The fallback uses the post's own title, duration, image and content instead of
            // episode fields.
            holder.books_profile_chapter_name_text.setText(trending.getPost_title());

            holder.books_profile_chapter_duration_text.setText(" " +trending.getDuration());

            try{

                artwrkurl = trending.getImage();
                // Uses a colour placeholder here, unlike the app icon used for episode artwork.
                Picasso.with(books_profile.getContext()).load(artwrkurl).placeholder(R.color.peach_light).into(holder.book_thumbanail);
            }catch (Exception ex){
                // artwork load failures are ignored
            }
            String description = trending.getPost_content();
            if(description==null || description.isEmpty() || description=="")
            {
                holder.description_icon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a titled episode list, the post goes to AudioParsing's single-item
                    // path.
                    new AudioParsing(context).audioParsingSingle(trending);
                    song_id = trending.getID();
                    times_played(song_id);
                    recentlyPlayed();
                }
            });

            holder.description_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String des_txt = trending.getPost_content();
                    showDialog(des_txt);
                }
            });

            holder.book_profile_play_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AudioParsing(context).audioParsingSingle(trending);
                    song_id = trending.getID();
                    times_played(song_id);
                }
            });
            holder.playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playlistAdd();
                }
            });



        }




    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the post's episode count.
        return 1;
    }

    /**
     * Stores the post, the list and the flag, then notifyDataSetChanged makes the RecyclerView
     * bind again with the new post.
     */
    public void setData(MainDataModel.DataBean trendingbook, ArrayList<MainDataModel.DataBean> dataBeanArrayList_service, boolean flag) {
        this.trending = trendingbook;
        this.dataBeanArrayList_service = dataBeanArrayList_service;
        this.flag = flag;
        notifyDataSetChanged();


    }

    @Override
    public void onClick(View view) {

        // Only the download id does anything, and the toast is its whole effect.
        if(view.getId() == R.id.book_profile_download_button){
            toast_msg("Downloaded");
        }
    }

    /**
     * Looks up the row's views once by id so each bind can set them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView books_profile_chapter_name_text;
        TextView books_profile_chapter_duration_text;
        ImageButton book_profile_play_button;
        ImageButton playlist;
        ImageView book_thumbanail;
        ImageButton description_icon;

        public MyViewHolder(View itemView) {
            super(itemView);

            books_profile_chapter_name_text = (TextView) itemView.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_duration_text = (TextView) itemView.findViewById(R.id.books_profile_chapter_duration_text);
            book_profile_play_button = (ImageButton) itemView.findViewById(R.id.book_profile_play_button);
            playlist = (ImageButton) itemView.findViewById(R.id.book_profile_playlist_button);
            book_thumbanail = (ImageView) itemView.findViewById(R.id.book_thumbnail_image);
            description_icon = (ImageButton) itemView.findViewById(R.id.description_icon);
        }
    }

    /**
     * Shows the description text in a cancelable dialog with no title; the transparent window
     * background means only the layout's own background is drawn, and the layout's button closes
     * the dialog.
     */
    public void showDialog(String des){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_subcategory);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView text =(TextView)dialog.findViewById(R.id.text);
        text.setText(des);

        Button btn =(Button)dialog.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Sends a POST whose JSON body carries only the post ID, for example {"post_id":42} for post
     * 42, and shows a wait dialog until either callback dismisses it. Success shows a toast; an
     * error only prints its stack trace, so the user sees the dialog close with no message.
     */
    public void playlistAdd(){
        PD = new ProgressDialog(books_profile.getActivity());
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        // The dialog is shown before the request is queued, so that both listeners can dismiss it.
        PD.show();


        JSONObject object = new JSONObject();
        try {
            // put can throw JSONException only for invalid values; an int ID always fits, and on
            // failure the request would still go out with an empty body.
            object.put("post_id",trending.getID() );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_playlist","object_playlist...." + object);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url_playlist, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PD.dismiss();

                toast_msg("Added to Playlist");
                Log.d("response_playlist","response_playlist...." + response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();

                error.printStackTrace();

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String auth_token = SharedPref.getInstance().getAuthToken(context);
                // The token is read when Volley builds the headers, not when the request is
                // created, so the most recently stored token is sent.
                headers.put("Authorization", "Bearer " +auth_token);
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Queued on the fragment's activity through the shared CustomRequest instance.
        CustomRequest.getInstance(books_profile.getActivity()).addToRequestQue(objectRequest);
    }

    public void toast_msg(String str){
        // The adapter's own context, so an answer that arrives after the profile has left its
        // activity still shows.
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        // Centres the toast on screen instead of using the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Adds rather than replaces: the profile stays in the manager but hidden, and popping the
     * single back stack entry undoes both the add and the hide together.
     */
    public void replaceFragment(Fragment fragment){
        FragmentTransaction transaction = books_profile.getFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, fragment);
        transaction.hide(books_profile);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Deduplicates by post ID, not object identity. For example, with stored IDs [5, 9], post 9
     * counts one match and nothing is written, while post 12 counts none and the list becomes [5,
     * 9, 12].
     */
    public void recentlyPlayed(){
        int count_check = 0;

        ArrayList<MainDataModel.DataBean> recentList =tinyDB.getListDatabean("list");
        if(recentList==null){
            // Runs only when no list has been stored yet: it prepends the post to the field list
            // and writes that list.
            dataBeanArrayList.add(0,trending );
            tinyDB.putListObject("list",dataBeanArrayList);
        }else{
            for(MainDataModel.DataBean data:recentList) {
                if (data.getID() == trending.getID()) {
                    count_check++;
                }
            }
            // Appends at the end, so the stored list keeps first-play order and a replayed post
            // does not move.
            if(count_check==0) {
                recentList.add(trending);
                tinyDB.putListObject("list", recentList);
            }
        }

    }

    /**
     * Sets isOnline to true when mobile or Wi-Fi is connected or connecting, and to false
     * otherwise.
     */
    private void checkConnectivity() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting() ||
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
            isOnline = true;
        }else{
            isOnline = false;
        }
    }

    /**
     * Sends a GET with the ID in the query string and no body. The response's "success" string is
     * only logged; a missing key raises JSONException, which is caught and printed.
     */
    public void times_played(final int post_id ) {


        String times_played_url = "https://audiobooks.example/wp-json/gathaa/v1/played-add?post_id="+post_id;

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, times_played_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("response_played_count","response_playedCount...." + response.getString("success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("response_played_count","response_playedCount..Error" );
                error.printStackTrace();

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String auth_token = SharedPref.getInstance().getAuthToken(context);
                headers.put("Authorization", "Bearer " +auth_token);
                return headers;

            }
        };
        // Each attempt waits 12000 ms; a timed-out attempt is sent again up to Volley's default
        // retry count, and the wait grows by the default backoff multiplier each time.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(

                12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the same queue as the playlist request, with the same bearer header but no explicit
        // content type.
        CustomRequest.getInstance(books_profile.getActivity()).addToRequestQue(objectRequest);
    }
}
