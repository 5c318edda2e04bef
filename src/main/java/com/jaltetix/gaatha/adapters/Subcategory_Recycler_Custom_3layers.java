/*
 * Lists the entries of one selected item as rows that show a title and artwork, with the duration
 * view hidden. setData supplies the item and must run before the list is laid out, since the row
 * count is read from it. Tapping a row opens a SubCat3LayerFragment over this fragment, passing
 * the entry, its title and its duration meta value as arguments, and hides the current fragment
 * behind a back stack entry. Other methods show a centred toast, track connectivity and report a
 * play count to the server.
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
import com.jaltetix.gaatha.fragments.SubCat3LayerFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment_3layer;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Subcategory_Recycler_Custom_3layers extends RecyclerView.Adapter<Subcategory_Recycler_Custom_3layers.MyViewHolder> {

    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>(10);
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass = new ArrayList<>();
    TinyDB tinyDB;
    /**
     * The item whose entry list backs every row. Only setData sets it, and getItemCount and
     * onBindViewHolder read it without a null check.
     */
    MainDataModel.DataBean trending;
    String artwrkurl;

    ProgressDialog PD;
    Context context;
    private boolean isOnline;

    SubcategoryFragment_3layer subcategoryFragment;
    private String url_playlist = "https://stories.example/wp-json/gathaa/v1/add-to-playlist";

    /**
     * The fragment supplies the context for Picasso, the activity for toasts and the request
     * queue, and the manager used for navigation.
     */
    public Subcategory_Recycler_Custom_3layers(Context context, SubcategoryFragment_3layer subcategoryFragment) {
        this.context = context;
        this.subcategoryFragment = subcategoryFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_custom_3layers, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(item_layout);
        // Each new holder creates a fresh TinyDB, which replaces the previous one in the shared
        // field.
        tinyDB = new TinyDB(context);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Log.d("audio_url", "else block chk audios url array" + trending.getAudios_url().size());
        // The position indexes straight into the entry list. When getItemCount reports 1 because
        // the first title is null, row 0 is still bound from that first entry.
        holder.books_profile_chapter_name_text.setText(trending.getAudios_url().get(position).getProgression_studios_episode_title());
        // The duration text is set even though the holder hides its view, so it never appears on
        // screen.
        holder.books_profile_chapter_duration_text.setText(" " + trending.getAudios_url().get(position).getProgression_studios_episode_media_duration_meta());

        // Any exception while reading the artwork URL or starting the Picasso load is swallowed,
        // so a bad entry still shows its title. The app icon appears while the image loads.
        try{
            artwrkurl = trending.getAudios_url().get(position).getProgression_studios_episode_image();
            Picasso.with(subcategoryFragment.getContext()).load(artwrkurl).placeholder(R.drawable.appicon).into(holder.cat_profile);
        }catch (Exception e){

        }

        // The arguments are built at click time from the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "termid" argument is filled from the entry's duration meta value. The entry
                // itself is passed under "trending", which needs the bean to be Serializable.
                Bundle bundle = new Bundle();
                bundle.putString("termid", trending.getAudios_url().get(position).getProgression_studios_episode_media_duration_meta());
                bundle.putSerializable("trending", trending.getAudios_url().get(position));
                bundle.putString("title", trending.getAudios_url().get(position).getProgression_studios_episode_title());
                // The new fragment is added rather than swapped in, so this list stays alive but
                // hidden beneath it until back is pressed.
                Fragment fragment = new SubCat3LayerFragment();
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        });


    }

    /**
     * Replaces the item and triggers a full rebind. The service list is stored, but the row count
     * comes only from the item's entry list.
     */
    public void setData(MainDataModel.DataBean trending, ArrayList<MainDataModel.DataBean> dataBeanArrayList_service) {

        this.trending = trending;
        this.dataBeanArrayList_service = dataBeanArrayList_service;


        notifyDataSetChanged();
    }


    /**
     * A null or empty entry list reports no row. A list whose first entry has no title reports one
     * row. Otherwise there is one row per entry.
     */
    @Override
    public int getItemCount() {
        if (trending.getAudios_url() != null && !trending.getAudios_url().isEmpty()) {
            if (trending.getAudios_url().get(0).getProgression_studios_episode_title() != null) {
                return trending.getAudios_url().size();
            } else {
                return 1;
            }
        }
        else{
            return 0;
        }
    }

    /**
     * Finds the title, duration and artwork views once per holder. Nothing in this adapter makes
     * the duration view visible again, so recycled holders keep it hidden.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView books_profile_chapter_name_text, books_profile_chapter_duration_text;
        ImageView cat_profile;

        public MyViewHolder(final View view) {
            super(view);
            books_profile_chapter_name_text = (TextView) view.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_duration_text = (TextView) view.findViewById(R.id.books_profile_chapter_duration_text);
            books_profile_chapter_duration_text.setVisibility(View.GONE);
            cat_profile = (ImageView) view.findViewById(R.id.category_profile_image);
        }
    }

    /**
     * Shows a short, centred toast through the fragment's activity, so the fragment must be
     * attached when this is called.
     */
    public void toast_msg(String txt) {
        Toast toast = Toast.makeText(subcategoryFragment.getActivity(), txt, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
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
     * string and the stored token as a bearer header. The reply is only logged, and a reply
     * without a success key prints a stack trace instead.
     */
    public void times_played(int post_id) {


        String URL = "https://stories.example/wp-json/gathaa/v1/played-add?post_id=" + post_id;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };
        // A 12000 ms timeout, with Volley's default retry count and backoff multiplier, gives this
        // call more time per attempt than Volley's default timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomRequest.getInstance(subcategoryFragment.getActivity()).addToRequestQue(jsonObjectRequest);
    }
}
