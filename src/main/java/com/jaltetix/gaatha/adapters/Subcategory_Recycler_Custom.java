/*
 * Lists the episodes of one selected item in a RecyclerView, each row with title, duration,
 * artwork, a short preview button and a description dialog. setData supplies the item whose
 * episode list drives every row, and it must run before the list is laid out. Tapping a row stops
 * any preview, passes the list and position to AudioParsing for full playback, and then records
 * the item as recently played. The preview button works through the static SampleAudioPlayer and
 * the shared playingPosition and isPlaying fields, and it rebinds all rows so that at most one row
 * shows pause. Other methods post a playlist addition or a play count to the server through the
 * shared Volley queue, using the stored auth token as a bearer header.
 */
package com.jaltetix.gaatha.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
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
import android.widget.RelativeLayout;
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
import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.PlayAudioNew;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Subcategory_Recycler_Custom extends RecyclerView.Adapter<Subcategory_Recycler_Custom.MyViewHolder> {

    LinearLayout linearLayout;
    int song_id;
    String artwrkurl;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    TinyDB tinyDB;
    /**
     * The item whose episode list backs every row. Only setData sets it, and getItemCount and
     * onBindViewHolder read it without a null check.
     */
    MainDataModel.DataBean trending;
    ProgressDialog PD;
    /**
     * Endpoint for playlistAdd, which posts a JSON body holding the item's ID.
     */
    private String url_playlist = "https://stories.example/wp-json/gathaa/v1/add-to-playlist";
    Context context;
    private boolean isOnline;
    SubcategoryFragment subcategoryFragment;
    String url = "";
    AudioParsing audioParsing;

    /**
     * Adapter position of the row whose preview was last started. It is -1 until the first
     * preview, so until then no bound row matches it.
     */
    int playingPosition = -1;
    /**
     * True while the preview at playingPosition should be playing. Binding also checks
     * SampleAudioPlayer.player, so a preview that has ended loses its pause icon at the next
     * rebind.
     */
    boolean isPlaying = false;
    int playlist_flag = 0;


    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>(10);
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass = new ArrayList<>();


    /**
     * The context serves the players, toasts, dialogs and TinyDB. The fragment supplies the
     * activity for the request queue and the manager used for navigation.
     */
    public Subcategory_Recycler_Custom(Context context, SubcategoryFragment subcategoryFragment) {
        this.context = context;
        this.subcategoryFragment = subcategoryFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_custom, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(item_layout);
        // Each new holder creates a fresh TinyDB, which replaces the previous one in the shared
        // field.
        tinyDB = new TinyDB(context);
        return myViewHolder;

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        Log.d("audio_url", "else block chk audios url array" + trending.getAudios_url().size());
        // The position indexes straight into the episode list. When getItemCount reports 1 because
        // the first title is null, row 0 is still bound from that first entry.
        holder.books_profile_chapter_name_text.setText(trending.getAudios_url().get(position).getProgression_studios_episode_title());
        // The duration gets a leading space. Because this is string concatenation, a null value
        // shows as the word null.
        holder.books_profile_chapter_duration_text.setText(" " + trending.getAudios_url().get(position).getProgression_studios_episode_media_duration_meta());

        // Any exception while reading the artwork URL or starting the Picasso load is swallowed,
        // so a bad entry still shows its text. The app icon appears while the image loads.
        try{
            artwrkurl = trending.getAudios_url().get(position).getProgression_studios_episode_image();
            Picasso.with(subcategoryFragment.getContext()).load(artwrkurl).placeholder(R.drawable.appicon).into(holder.cat_profile);
        }catch (Exception e){

        }

        // Rows are rebound through notifyDataSetChanged whenever a preview starts, so only the row
        // at playingPosition shows the pause icon, and only while its preview still plays.
        if(position == playingPosition && isPlaying && SampleAudioPlayer.player != null){
            holder.sample_play.setImageResource(R.drawable.ic_pause);
        }else{
            holder.sample_play.setImageResource(R.drawable.ic_play_button);
        }

        // When the description is null or empty, the description area is hidden; otherwise it is
        // shown, as a recycled holder may have hidden it.
        String  desc = trending.getAudios_url().get(position).getProgression_studios_description();
        if(desc == null || desc.isEmpty() || desc == ""){
            holder.rl_descr.setVisibility(View.GONE);
        }else{
            holder.rl_descr.setVisibility(View.VISIBLE);
        }

        playlist_flag = 1;



        // The click uses the position captured at this bind. That stays correct as long as data
        // changes only through setData's full rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Stops a running preview before full playback starts, so the two players never
                // sound at once. The rows are rebound, so none keeps the pause icon.
                if (SampleAudioPlayer.player != null) {
                    SampleAudioPlayer.stopAudio();
                    holder.sample_play.setImageResource(R.drawable.ic_play_button);
                    isPlaying = false;
                    notifyDataSetChanged();

                }

                        // Passes the whole episode list, the item and the tapped index.
                        // AudioParsing decides how playback starts from them.
                        audioParsing = new AudioParsing(context);
                        audioParsing.audioParsing(trending.getAudios_url(), trending, position);

                        // Runs after playback has been handed off, and records the whole item
                        // rather than the tapped episode.
                        CommonUtils.recentlyPlayed(context,trending);
            }
        });


        holder.description_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The description is read again at click time, so the dialog shows whatever the
                // item holds then. A null value gives an empty text field.
                String  desc = trending.getAudios_url().get(position).getProgression_studios_description();

                showDialog(desc);
            }
        });


    }

    /**
     * Replaces the item and triggers a full rebind. The service list is stored, but the row count
     * comes only from the item's episode list.
     */
    public void setData(MainDataModel.DataBean trending, ArrayList<MainDataModel.DataBean> dataBeanArrayList_service) {

        this.trending = trending;
        this.dataBeanArrayList_service = dataBeanArrayList_service;


        notifyDataSetChanged();
    }


    /**
     * A null or empty episode list reports no row. A list whose first episode has no title reports
     * one row. Otherwise there is one row per episode.
     */
    @Override
    public int getItemCount() {
        if (trending.getAudios_url() != null && !trending.getAudios_url().isEmpty()) {
            if (trending.getAudios_url().get(0).getProgression_studios_episode_title() != null) {
                return trending.getAudios_url().size();
            } else {
                return 1;
            }
        }else{
            return 0;
        }
    }


    /**
     * Finds the row views once and wires the preview button. That listener reads
     * getAdapterPosition at click time instead of a bound position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView books_profile_chapter_name_text, books_profile_chapter_duration_text;
        ImageButton book_profile_play_button;
        ImageView cat_profile;
        ImageButton description_icon,playlist;
        RelativeLayout rl_descr;
        ImageButton sample_play,sample_pause;



        public MyViewHolder(final View view) {
            super(view);

            books_profile_chapter_name_text = (TextView) view.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_duration_text = (TextView) view.findViewById(R.id.books_profile_chapter_duration_text);
            book_profile_play_button = (ImageButton) view.findViewById(R.id.book_profile_play_button);
            playlist = (ImageButton) view.findViewById(R.id.book_profile_playlist_button);
            cat_profile = (ImageView) view.findViewById(R.id.category_profile_image);
            description_icon = (ImageButton) view.findViewById(R.id.desription_icon);
            rl_descr = (RelativeLayout) view.findViewById(R.id.rl_descr);
            sample_play = (ImageButton) view.findViewById(R.id.play_icon);


            sample_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap on the row that owns the preview toggles it. A tap on any other row
                    // starts a new preview there, and the rebind that follows leaves that row as
                    // the only one showing pause.
                    if (getAdapterPosition() == playingPosition) {

                        // Stops only when the flag and the static player agree. If the preview has
                        // already ended on its own, the tap starts it again.
                        if (isPlaying && SampleAudioPlayer.player != null) {
                            SampleAudioPlayer.stopAudio();
                            // The icon on this holder is reset directly, without a rebind, because
                            // this is the only row that could be showing pause.
                            sample_play.setImageResource(R.drawable.ic_play_button);
                            isPlaying = false;

                        } else {
                            isPlaying = true;
                            playingPosition = getAdapterPosition();
                            SampleAudioPlayer.PlayAudio(trending.getAudios_url().get(playingPosition).getProgression_studios_episode_video_mp4(),context);
                            // The handler is created on the main thread inside the click. After
                            // 9000 ms it resets this holder's button if the static player has been
                            // cleared by then, which covers a preview that ends without a tap.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (SampleAudioPlayer.player == null) {
                                        sample_play.setImageResource(R.drawable.ic_play_button);
                                    }
                                }
                            }, 9000);
                            notifyDataSetChanged();

                        }
                    }
                    else
                    {
                        isPlaying = true;
                        // Starting on a new row moves playingPosition. The old row gets its play
                        // icon back in the rebind below.
                        playingPosition = getAdapterPosition();
                        SampleAudioPlayer.PlayAudio(trending.getAudios_url().get(playingPosition).getProgression_studios_episode_video_mp4(), context);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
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
    /**
     * Builds a play queue from the tapped episode to the end of the list and gives it to
     * PlayAudioNew. For position 2 in a list of 5, entries 2, 3 and 4 become three AudiosMeta,
     * with the tapped one first. A position at or beyond the list size gives an empty queue.
     */
    public void audioParsing(ArrayList<MainDataModel.DataBean.AudiosUrlBean> audioArraylist, int position) {

        Log.d("audioMeta", "click position = " + position);
        ArrayList<AudiosMeta> audiosMetas = new ArrayList<>();
        for (int i = position; i < audioArraylist.size(); i++) {
            MainDataModel.DataBean.AudiosUrlBean audiosUrlBean = audioArraylist.get(i);
            AudiosMeta audiosMeta = new AudiosMeta();
            audiosMeta.setTitle(audiosUrlBean.getProgression_studios_episode_title());
            String desc = "";
            String beanDesc = audiosUrlBean.getProgression_studios_description();
            // A null or empty description becomes the fixed placeholder text. Every entry gets the
            // item's post name as its album label and a rating of zero.
            if (beanDesc != null && !beanDesc.isEmpty())  {
                desc = beanDesc;
            }else{
                desc = "No Description Found";
            }
            audiosMeta.setDescription(desc);
            audiosMeta.setImage(audiosUrlBean.getProgression_studios_episode_image());
            audiosMeta.setNarrator_name("Album - " + trending.getPost_name());
            audiosMeta.setWriter_name("User Rating - " + "0");
            audiosMeta.setRating("0");
            audiosMeta.setAudioUrl(audiosUrlBean.getProgression_studios_episode_video_mp4());
            Log.d("audioMeta", "Audiometa = " + audiosMeta.toString());
            audiosMetas.add(audiosMeta);
        }
        PlayAudioNew playAudioNew = new PlayAudioNew(context, audiosMetas);
        playAudioNew.playAudio();
    }


    /**
     * Posts the item's ID to the playlist endpoint while a cancellable progress dialog is shown.
     * Both the success and error paths dismiss the dialog, and only success shows a toast. The
     * fragment must be attached, because its activity hosts the dialog and the queue.
     */
    public  void playlistAdd(){

        PD = new ProgressDialog(subcategoryFragment.getActivity());
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject jsonObject = new JSONObject();
        // If put fails, the exception is only printed and the request still goes out with an empty
        // body.
        try {
            jsonObject.put("post_id",trending.getID() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("object_playlist", "object_playlist...." + jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_playlist, jsonObject, new Response.Listener<JSONObject>() {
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
                error.printStackTrace();

            }
        }) {

            // The token is read when Volley asks for the headers, not when the request object is
            // built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer "+ SharedPref.getInstance().getAuthToken(context));
                params.put("Content-Type", "application/json; charset=UTF-8");
                return params;
            }
        };
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(jsonObjectRequest);
    }

    /**
     * Short toast, centred on screen. It uses the held context, so a reply that comes after the
     * fragment is gone is still shown.
     */
    public  void toast_msg(String txt){
        Toast toast=Toast. makeText(context,txt, Toast.LENGTH_SHORT);
        toast. setGravity(Gravity. CENTER,0, 0);
        toast.show();
    }

    /**
     * Shows text in a title-less, cancellable dialog with a transparent window background. Either
     * the OK button or the back key closes it.
     */
    public void showDialog(String text){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_subcategory);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt = (TextView) dialog.findViewById(R.id.text);
        txt.setText(text);

        Button ok = (Button) dialog.findViewById(R.id.btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }


    /**
     * Adds the new fragment into the frameLayout container and hides the current one instead of
     * removing it, so its views and state survive. The back stack entry lets back undo both the
     * add and the hide.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = subcategoryFragment.getFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, someFragment); // give your fragment container id in first parameter
        transaction.hide(subcategoryFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Sets isOnline from whether the mobile or Wi-Fi network is connected or connecting. Any other
     * network type counts as offline.
     */
    private void checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting() ||
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {

            //we are connected to a network
            isOnline = true;

        } else {

            isOnline = false;


        }
    }

    /**
     * Reports one play of the given post with a GET request that carries the ID in the query
     * string. The reply is only logged, and a reply without a success key prints a stack trace
     * instead.
     */
    public void times_played(int post_id) {


        String URL = "https://stories.example/wp-json/gathaa/v1/played-add?post_id="+post_id;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
                Log.d("response_played_count","response_playedCount..Error");
                error.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer "+ SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };
        // A 12000 ms timeout, with Volley's default retry count and backoff multiplier, gives this
        // call more time per attempt than Volley's default timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(jsonObjectRequest);
    }
}
