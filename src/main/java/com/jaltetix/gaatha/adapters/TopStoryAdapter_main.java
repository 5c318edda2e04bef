/*
 * Shows a single "Top Stories" row whose horizontal inner list is a TopStoryAdapter filled from
 * the server. Each bind creates that inner adapter and attaches it at once. If the
 * arrayList_gaatha field is null, the bind sends an authenticated Volley GET for page 0; the
 * response is parsed with Gson, the list is stored and passed to the inner adapter, the shimmer is
 * hidden and See All is enabled. Once the field is set, later binds reuse it without a request.
 * Screen changes go through replaceFragment on the host fragment's manager.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaltetix.gaatha.Model_Json.GenreData;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.fragments.Books_SeeAll;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopStoryAdapter_main extends RecyclerView.Adapter<TopStoryAdapter_main.MyViewHolder> {

    /**
     * Used to build the inner adapter, the dialog and the request queue, and to read the auth
     * token.
     */
    Context context;
    Music_Fragments_NEW music_fragments_new;
    /**
     * Whole parsed response from the last successful request; only its data list is read.
     */
    MainDataModel model_gaatha;
    /**
     * List shared by binds. Unlike TopRatedAdapter_main, only null triggers a request, so an empty
     * list from the server is kept and shown as an empty row.
     */
    ArrayList<MainDataModel.DataBean> arrayList_gaatha;
    ArrayList<GenreData.DataBean> genreDataBean = new ArrayList<>();
    TextView book_See_all;
    int count = 0;

    public TopStoryAdapter_main(Context context, Music_Fragments_NEW music_fragments_new)
    {
        this.context = context;
        this.music_fragments_new = music_fragments_new;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_item_list_genre,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        Log.d("onBind_maingenre", "MainGenre Bind Holder Called");
        // The shimmer runs until a list is set; after a request error or without network it keeps
        // running.
        holder.mShimmerViewContainer.startShimmerAnimation();

        holder.tv_books.setText("Top Stories");
        holder.book_see_all.setText("See All");

        // Here the inner adapter is attached at once and stays empty until setData: from the
        // response, or below on a later bind with the list already held.
        final TopStoryAdapter gaatha_choice = new TopStoryAdapter(context, music_fragments_new,"Top Stories");
        holder.rv_innerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.rv_innerList.setAdapter(gaatha_choice);

        // See All gets this listener once the list is held: after a successful response, or on a
        // later bind. Before that, tapping it does nothing.
        final View.OnClickListener see_all = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the list held at tap time, a URL without a page number (unlike the page 0
                // request below) and the section title to the next screen.
                bundle.putSerializable("trending_list", arrayList_gaatha);
                bundle.putString("url", "https://stories.example/wp-json/stories/v1/all-audio-list?page=");
                bundle.putString("title", "Top Stories");
                Fragment books_seeAll = new Books_SeeAll();
                books_seeAll.setArguments(bundle);
                replaceFragment(books_seeAll);

            }
        };

        // A null list means no successful response yet, so a request is sent or the network dialog
        // is shown.
        if(arrayList_gaatha == null) {

            // No request is sent when connectivity is not reported; the next bind checks again.
            if(MainActivity.checkConnectivity()) {
                String url ="https://stories.example/wp-json/stories/v1/all-audio-list?page=0";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Runs on the main thread after onBindViewHolder has returned, and
                                // writes to the holder captured at bind time.
                                Gson gson = new Gson();
                                model_gaatha = gson.fromJson(response.toString(), MainDataModel.class);
                                arrayList_gaatha = model_gaatha.getData();
                                // setData calls notifyDataSetChanged on the inner adapter, which
                                // was already attached above, so the items appear without
                                // attaching it again.
                                gaatha_choice.setData(arrayList_gaatha);
                                holder.mShimmerViewContainer.stopShimmerAnimation();
                                holder.mShimmerViewContainer.setVisibility(View.GONE);
                                holder.book_see_all.setOnClickListener(see_all);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; the list stays null, so the next bind sends the
                        // request again.
                        error.printStackTrace();
                        Log.d("Error", "" + error.getMessage());
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        String auth = "Bearer " + SharedPref.getInstance().getAuthToken(context);
                        headers.put("Authorization", auth);
                        return headers;
                    }
                };
                // Queued on the app's shared request queue; the listeners fire later.
                CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
            }
            else
            {
                new AlertDialog.Builder(context)
                        .setTitle("Network Issue")
                        .setMessage("Connect to network and try again ")
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            // The handler does nothing more; the dialog closes because AlertDialog
                            // buttons dismiss it.
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        })
                        .setIcon(R.drawable.appicon)
                        .create().show();
            }

        }
        else {
            // A later bind shows the list already held, as the response did, without asking again.
            gaatha_choice.setData(arrayList_gaatha);
            holder.mShimmerViewContainer.stopShimmerAnimation();
            holder.mShimmerViewContainer.setVisibility(View.GONE);
            holder.book_see_all.setOnClickListener(see_all);
        }
    }

    @Override
    public int getItemCount() {
        // One row only: the header, the See All link and the inner list.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_books;
        TextView book_see_all;
        RecyclerView rv_innerList;
        ShimmerFrameLayout mShimmerViewContainer;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);

            tv_books = itemView.findViewById(R.id.top_books);
            book_see_all = itemView.findViewById(R.id.top_book_see_all);
            rv_innerList = itemView.findViewById(R.id.top_list);
            mShimmerViewContainer = itemView.findViewById(R.id.shimmer_view_container);
        }
    }

    /**
     * Swaps the host frameLayout to the new fragment and adds the change to the back stack, so
     * Back returns here.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = music_fragments_new.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
