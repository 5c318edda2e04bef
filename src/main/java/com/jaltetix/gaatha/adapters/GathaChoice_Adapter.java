/*
 * Shows one "Top Stories" row holding a horizontal list of stories fetched from the first page of
 * the audio list endpoint. The first bind shows a loading indicator and sends an authenticated GET
 * through the shared request queue. The parsed list is kept in a field, so later binds fill the
 * inner adapter without another request. The "See All" label opens a full listing that replaces
 * the current fragment in the container.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.GenreData;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.fragments.Books_SeeAll;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GathaChoice_Adapter extends RecyclerView.Adapter<GathaChoice_Adapter.MyViewHolder> {
    Context context;
    int k=0;
    Music_Fragments_NEW music_fragments;
    /**
     * The whole parsed response is kept here, but only its data list is used after parsing.
     */
    MainDataModel model_gaatha;
    /**
     * Null until the first successful response. A failed request or an offline bind leaves it
     * null, so the next bind tries to load again.
     */
    ArrayList<MainDataModel.DataBean> arrayList_gaatha;
    ArrayList<GenreData.DataBean> genreDataBean = new ArrayList<>();
    TextView book_See_all;
    /**
     * Taken from the created row's view. Since this adapter reports a single row, it is that row's
     * loading indicator.
     */
    AVLoadingIndicatorView avi;

    public GathaChoice_Adapter(Context context, Music_Fragments_NEW music_fragments) {
        this.context = context;
        this.music_fragments = music_fragments;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_list_genre,parent,false);
        avi = view.findViewById(R.id.top_avi);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Log.d("onBind_maingenre","MainGenre Bind Holder Called");
        holder.tv_books.setText("Top Stories");
        holder.book_see_all.setText("See All");
        // A new inner adapter is created on every bind and attached to the row's inner list. The
        // response fills it, or a later bind with the list already held.
        TopStoryAdapter gaatha_choice = new TopStoryAdapter(context, music_fragments, "Top Stories");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // A fresh horizontal layout manager is set on every bind, together with the new inner
        // adapter.
        holder.rv_innerList.setLayoutManager(layoutManager);

        holder.rv_innerList.setAdapter(gaatha_choice);

        // The "See All" handler is attached only once the list is held. Until then this adapter
        // sets no click handler on it.
        final View.OnClickListener see_all = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Passes the already loaded first page, the base URL ending in "page=", and the
                // screen title.
                args.putSerializable("trending_list", arrayList_gaatha);
                args.putString("url", "https://audio-stories.example/wp-json/gathaa/v1/all-audio-list?page=");
                args.putString("title", "Top Stories");
                Fragment fragment = new Books_SeeAll();
                fragment.setArguments(args);
                replaceFragment(fragment);
            }
        };

        if(arrayList_gaatha ==null){
            avi.show();
            if (MainActivity.checkConnectivity()) {
                // Requests page 0 of the list. The response is parsed with Gson into
                // MainDataModel, and its data list becomes the held list.
                JsonObjectRequest jsonObjectRequest_gaatha = new JsonObjectRequest(Request.Method.GET, "https://audio-stories.example/wp-json/gathaa/v1/all-audio-list?page="+0, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        model_gaatha = new Gson().fromJson(response.toString(), MainDataModel.class);
                        arrayList_gaatha = model_gaatha.getData();
                        gaatha_choice.setData(arrayList_gaatha);
                        holder.book_see_all.setOnClickListener(see_all);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the indicator is hidden and the error is logged, while the list
                        // stays null.
                        avi.hide();
                        error.printStackTrace();
                        Log.d("Error", "" + error.getMessage());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        // The only header is the bearer token from stored preferences, and the GET
                        // carries no body.
                        headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                        return headers;
                    }
                };
                CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest_gaatha);
            }else {
                // Offline, no request is sent. The dialog's OK button only closes it, and the
                // indicator shown above is not hidden on this path.
                new AlertDialog.Builder(context).setTitle("Network Issue")
                        .setMessage("Connect to network and try again ")
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setIcon(R.drawable.appicon).create().show();
            }
        } else {
            // A later bind shows the list already held, as the response did, without asking again.
            gaatha_choice.setData(arrayList_gaatha);
            holder.book_see_all.setOnClickListener(see_all);
        }

    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = music_fragments.getFragmentManager().beginTransaction();
        // Replaces whatever the container holds with the new fragment and adds a back stack entry,
        // so back restores the previous fragment.
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        // The adapter always reports exactly one row, the Top Stories section.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_books;
        RecyclerView rv_innerList;
        TextView book_see_all;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_books = itemView.findViewById(R.id.top_books);
            book_see_all = itemView.findViewById(R.id.top_book_see_all);

            rv_innerList = itemView.findViewById(R.id.top_list);

        }
    }
}
