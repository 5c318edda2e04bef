/*
 * Lists the episodes of one data bean, one row per entry in its audio URL list, showing title,
 * duration and artwork, with a description button only when that episode has description text.
 * setData must be called before the adapter is attached, because binding and item counting read
 * the bean directly. Tapping a row gives the full episode list and that row's position to a new
 * AudioParsing; the description button opens a dialog. The class also offers helpers that add the
 * story to the playlist, report a play count, build an AudiosMeta queue for PlayAudioNew, stack a
 * fragment over the host fragment and read network state.
 */
package com.jaltetix.gaatha.share_url;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.PlayAudioNew;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSubcategory_Recycler_Custom extends RecyclerView.Adapter<ShareSubcategory_Recycler_Custom.MyViewHolder> {
    MainDataModel.DataBean trending;
    ImageButton download;
    Context context;
    LinearLayout linearLayout;
    /**
     * The host fragment supplies the context for Picasso, the activity for dialogs, toasts and the
     * request queue, and the fragment manager for replaceFragment.
     */
    ShareSubcategoryFragment subcategoryFragment;

    /**
     * Endpoint used by playlistAdd; it receives the story's ID, not an episode's.
     */
    private String url_playlist = "https://audio-stories.example/wp-json/gathaa/v1/add-to-playlist";
    ProgressDialog PD;
    private boolean isOnline;
    String artwrkurl,url = "";

    int playlist_flag = 0;
    int song_id;
    AudioParsing audioParsing;
    TinyDB tinyDB;


    /**
     * The bean is not set here; setData must follow before any binding or counting.
     */
    public ShareSubcategory_Recycler_Custom(Context context, ShareSubcategoryFragment subcategoryFragment) {
        this.context = context;
        this.subcategoryFragment = subcategoryFragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_custom,parent,false);
        MyViewHolder myViewHolder= new MyViewHolder(view);
        // Each newly created holder replaces the single shared TinyDB instance.
        tinyDB = new TinyDB(context);


        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Log.d("audio_url","else block chk audios url array"+trending.getAudios_url().size());

        // position indexes the audio list directly, which matches getItemCount since every nonzero
        // count is backed by a non-empty list.
        holder.books_profile_chapter_name_text.setText(trending.getAudios_url().get(position).getProgression_studios_episode_title());
        holder.books_profile_chapter_duration_text.setText(" "+trending.getAudios_url().get(position).getProgression_studios_episode_media_duration_meta());

        // Any exception while starting the artwork load is swallowed, so a bad image value does
        // not stop the rest of the row from binding.
        try {
            artwrkurl = trending.getAudios_url().get(position).getProgression_studios_episode_image();
            Picasso.with(subcategoryFragment.getContext()).load(artwrkurl).placeholder(R.drawable.appicon).into(holder.cat_profile);
        }catch (Exception e){}


        String descr=trending.getAudios_url().get(position).getProgression_studios_description();
        // A null or empty description hides the button; the else branch matters because recycled
        // holders keep the visibility set for an earlier item.
        if(descr==null||descr.isEmpty()||descr==""){
            holder.description_icon.setVisibility(View.GONE);
        }
        else {
            // Recycled holders may have been hidden for an earlier item
            holder.description_icon.setVisibility(View.VISIBLE);
        }




        playlist_flag = 1;

        // Listeners are reattached on every bind, so each captures the current position; tapping
        // the third row, for example, starts AudioParsing at index 2.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh AudioParsing is created per tap and kept in the field, replacing any
                // earlier one.
                audioParsing=new AudioParsing(context);
                audioParsing.audioParsing(trending.getAudios_url(),trending,position);

            }
        });

        holder.description_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is read again at tap time from the bean, not from the value
                // bound above.
                final String Description = trending.getAudios_url().get(position).getProgression_studios_description();

                showDialog(Description);
            }
        });


    }


    /**
     * Replaces the bean and asks for a full refresh, since item count and every row depend on it.
     */
    public void setData(MainDataModel.DataBean trending) {

        this.trending = trending;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows. Otherwise only the first episode's title is
        // checked, and a null first title yields a single row.
        if(trending.getAudios_url()==null||trending.getAudios_url().isEmpty())
            return 0;
        if(trending.getAudios_url()!=null&&trending.getAudios_url().get(0).getProgression_studios_episode_title()!= null)
        {
            return trending.getAudios_url().size();
        }else
            return  1;
    }

    /**
     * Builds a play queue from the clicked position to the end, so with five episodes and position
     * 2 it holds the episodes at 2, 3 and 4; a position at or past the size yields an empty queue.
     */
    public void audioParsing(ArrayList<MainDataModel.DataBean.AudiosUrlBean> audiosUrlBeanArrayList,int position)
    {   Log.d("audioMeta","click position = "+position);
        ArrayList<AudiosMeta> FinalAudioList = new ArrayList<>();
        for(int i = position;i<audiosUrlBeanArrayList.size();i++)
        {
            MainDataModel.DataBean.AudiosUrlBean audiosUrlBean = audiosUrlBeanArrayList.get(i);
            AudiosMeta audiosMeta = new AudiosMeta();
            audiosMeta.setTitle(audiosUrlBean.getProgression_studios_episode_title());
            String description = audiosUrlBean.getProgression_studios_description();
            // A null or empty description gets a fixed placeholder so the player always receives
            // text.
            if(description!=null&&!(description.isEmpty())){
                audiosMeta.setDescription(description);
            }
            else
                audiosMeta.setDescription("No Description Found");
            audiosMeta.setImage(audiosUrlBean.getProgression_studios_episode_image());
            // Every entry gets the same album label from the story's post name and fixed rating
            // values of zero.
            audiosMeta.setNarrator_name("Album - " + trending.getPost_name());
            audiosMeta.setWriter_name("User Rating - 0");
            audiosMeta.setRating("0");
            // The playable URL comes from the episode's mp4 field.
            audiosMeta.setAudioUrl(audiosUrlBean.getProgression_studios_episode_video_mp4());
            Log.d("audioMeta","Audiometa = "+audiosMeta.toString());
            FinalAudioList.add(audiosMeta);
        }
        // The finished queue is handed to PlayAudioNew in one call after the loop.
        PlayAudioNew playAudioNew = new PlayAudioNew(context, FinalAudioList);
        playAudioNew.playAudio();

    }

    /**
     * Caches each row's views once, so binding only sets values and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView books_profile_chapter_name_text, books_profile_chapter_duration_text;
        ImageButton book_profile_play_button;
        ImageView cat_profile;
        ImageButton playlist;
        RelativeLayout description_icon;


        public MyViewHolder (View itemView)
        {
            super(itemView);
            books_profile_chapter_name_text = itemView.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_duration_text = itemView.findViewById(R.id.books_profile_chapter_duration_text);
            book_profile_play_button = itemView.findViewById(R.id.book_profile_play_button);
            playlist = itemView.findViewById(R.id.book_profile_playlist_button);
            cat_profile = itemView.findViewById(R.id.category_profile_image);
            description_icon = itemView.findViewById(R.id.rl_descr);


        }

    }



    /**
     * Sends the story's ID to the playlist endpoint with a progress dialog on the host activity;
     * success toasts, while failure only dismisses the dialog without telling the user.
     */
    public void playlistAdd(){
        PD = new ProgressDialog(subcategoryFragment.getActivity());
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("post_id", trending.getID());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("object_playlist","object_playlist...."+jsonBody);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url_playlist, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PD.dismiss();
                        toast_msg("Added to Playlist");
                        Log.d("response_playlist","response_playlist...."+response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                // The bearer token is read from SharedPref when Volley builds the headers.
                header.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));

                header.put("Content-Type", "application/json; charset=UTF-8");
                return header;
            }
        };
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(jsonObjReq);

    }

    /**
     * Uses the host fragment's activity as context, so the fragment must still be attached when
     * the callback runs.
     */
    public void toast_msg(String msg){
        Toast toast=Toast.makeText(subcategoryFragment.getActivity(),msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Shows the text in a title-less dialog whose window background is transparent, so only the
     * inflated layout is drawn; back, an outside tap or its button closes it.
     */
    public void showDialog(String Description) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_subcategory);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView txt = dialog.findViewById(R.id.text);
        txt.setText(Description);
        Button dismiss_btn = dialog.findViewById(R.id.btn);

        dismiss_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Adds the new fragment on top and hides the host instead of replacing it, so the host keeps
     * its view and list state and reappears when the back stack is popped.
     */
    public void replaceFragment (Fragment fragment) {

        FragmentTransaction transaction = subcategoryFragment.getFragmentManager().beginTransaction();
        // Add this fragment on top, hide the current one,
        // and add the transaction to the back stack so the user can navigate back
        transaction.add(R.id.frameLayout, fragment);
        transaction.hide(subcategoryFragment);
        transaction.addToBackStack(null);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * Sets isOnline to true when either the mobile or the Wi-Fi network reports connected or
     * connecting, and false otherwise.
     */
    private void checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()
                || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
            isOnline = true;
        } else {
            isOnline = false;
        }
    }
    //post_meta for times played count
    public void times_played(int ID){

        // The post ID travels in the query string, so this GET sends no body.
        String playedCount = "https://audio-stories.example/wp-json/gathaa/v1/played-add?post_id=" + ID;
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, playedCount, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only the response's "success" field is logged; a response without it raises a
                // JSONException that is caught here.
                try { // Parsing json object response
                    // response will be a json object
                    Log.d("response_played_count", "response_playedCount...." + response.getString("success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("response_played_count", "response_playedCount..Error" );
                error.printStackTrace();

            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the authorization header is sent, since the request carries no JSON body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }

        };

        // Waits up to 12000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(jsonReq);
    }


}
