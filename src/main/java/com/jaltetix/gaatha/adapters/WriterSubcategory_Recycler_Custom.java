/*
 * Shows the episodes of one MainDataModel.DataBean as rows with title and artwork, and opens a
 * profile fragment when a row is tapped. setData must run before the RecyclerView lays out, since
 * getItemCount and onBindViewHolder both read the stored entry's audios_url list. A tap builds a
 * narrator or writer profile fragment from that row's episode and stacks it over the host fragment
 * through replaceFragment. Separate helpers show a centered toast, read network state into
 * isOnline, and send an authorized played-count request.
 */
package com.jaltetix.gaatha.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.jaltetix.gaatha.fragments.WriterSubcategoryFragment;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriterSubcategory_Recycler_Custom extends RecyclerView.Adapter<WriterSubcategory_Recycler_Custom.MyViewHolder> {

    WriterSubcategoryFragment subcategoryFragment;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    String artwrkurl;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList =new ArrayList<>(10);
    Context context;
    ProgressDialog PD;
    private boolean isOnline;
    private String url_playlist = "https://stories.example/wp-json/app/v1/add-to-playlist";
    /**
     * Entry whose audios_url list supplies every row; it stays null until setData runs, so
     * counting or binding rows before that throws a NullPointerException.
     */
    MainDataModel.DataBean trending;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass= new ArrayList<>();
    TinyDB tinyDB;

    public WriterSubcategory_Recycler_Custom(Context context, WriterSubcategoryFragment subcategoryFragment) {
        this.context = context;
        this.subcategoryFragment = subcategoryFragment;
    }

    @NonNull
    @Override
    public WriterSubcategory_Recycler_Custom.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weeklywriter_custom, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        tinyDB = new TinyDB(context);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull WriterSubcategory_Recycler_Custom.MyViewHolder myViewHolder, int position) {
        Log.d("audio_url", "else block chk audios url array" + trending.getAudios_url().size());
        // Rows map one-to-one onto audios_url positions, so row 2 shows the title of the third
        // episode in the list.
        myViewHolder.books_profile_chapter_name_text.setText(trending.getAudios_url().get(position).getProgression_studios_episode_title());
        myViewHolder.books_profile_chapter_duration_text.setText(" "+trending.getAudios_url().get(position).getProgression_studios_episode_media_duration_meta());
        try {
            // A failure reading the image URL or starting the Picasso load is swallowed, so the
            // row keeps whatever image its recycled view last held.
            artwrkurl = trending.getAudios_url().get(position).getProgression_studios_episode_image();
            Picasso.with(subcategoryFragment.getContext()).load(artwrkurl).placeholder(R.drawable.appicon).into(myViewHolder.cat_profile);
        } catch (Exception e) {
        }

        // The listener keeps the position bound here but reads trending when tapped, so a setData
        // call after binding changes which entry the tap uses.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Entries of post 13869 open narrator profiles, all others writer profiles
                if (trending.getID()== 13869){
                    Bundle args = new Bundle();
                    // The episode's video_mp4 field is passed as the profile id; string
                    // concatenation turns it into text, with a null becoming "null".
                    args.putString("narrator_id", "" + trending.getAudios_url().get(position).getProgression_studios_episode_video_mp4());
                    Fragment narrator_profile = new Narrator_profile();
                    narrator_profile.setArguments(args);
                    replaceFragment(narrator_profile);
                }else {
                    Bundle args = new Bundle();
                    args.putString("writer_id", "" + trending.getAudios_url().get(position).getProgression_studios_episode_video_mp4());
                    Fragment writer_profile = new Writer_profile();
                    writer_profile.setArguments(args);
                    replaceFragment(writer_profile);
                }
            }
        });
    }

    /**
     * Replaces the shown entry and list, then redraws every row from the new entry's audios_url
     * list.
     */
    public void setData(MainDataModel.DataBean trending , ArrayList<MainDataModel.DataBean> dataBeanArrayList_service){
        this.trending = trending;
        this.dataBeanArrayList_service = dataBeanArrayList_service;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Row count is the audios_url size only when the first entry has a title. For example, 5
        // entries with a titled first one give 5 rows. A null first title reports 1 row, a null or
        // empty list none.
        if (trending.getAudios_url() != null && !trending.getAudios_url().isEmpty()) {
            if (trending.getAudios_url().get(0).getProgression_studios_episode_title() != null)
                return trending.getAudios_url().size();
            else
                return 1;
        } else {
            return 0;
        }
    }

    /**
     * Uses the host fragment's activity as the context, so it needs the fragment to still be
     * attached when called.
     */
    public void toast_msg(String msg) {
        Toast toast = Toast.makeText(subcategoryFragment.getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Adds the new fragment to frameLayout and hides the host instead of replacing it, so the host
     * keeps its view and list state; addToBackStack lets Back undo both the add and the hide
     * together.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = subcategoryFragment.getFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, someFragment);
        transaction.hide(subcategoryFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView books_profile_chapter_name_text;
        TextView books_profile_chapter_duration_text;
        ImageView cat_profile;

        public MyViewHolder(View view) {
            super(view);
            books_profile_chapter_name_text = (TextView) view.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_duration_text = (TextView) view.findViewById(R.id.books_profile_chapter_duration_text);
            // Hidden once per holder and never shown again, so the duration text set during
            // binding stays invisible.
            books_profile_chapter_duration_text.setVisibility(View.GONE);
            cat_profile = (ImageView) view.findViewById(R.id.category_profile_image);
        }
    }

    /**
     * isOnline becomes true when either the mobile or the Wi-Fi network reports connected or
     * connecting, and false otherwise; it is only recomputed when this runs.
     */
    private void checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting() || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting())
            isOnline = true;
        else isOnline = false;
    }

    /**
     * Sends a GET with the given id as the post_id query parameter and logs the reply's success
     * field; nothing is returned to the caller, and failures are only logged.
     */
    public void times_played(int play_obj_id) {

        String playedCount_url = "https://stories.example/wp-json/app/v1/played-add?post_id="+play_obj_id;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, playedCount_url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("response_played_count", "response_playedCount...."+response.getString("success"));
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

            /** Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The bearer token is read from SharedPref when Volley builds the request headers,
                // not at the moment times_played is called.
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };
        // Allows 12000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued through CustomRequest's shared instance, with the host fragment's activity as the
        // context.
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(jsObjRequest);
    }
}
