/*
 * Shows a single "Top Rated" row whose horizontal inner list is filled from the server on the
 * first bind. onBindViewHolder checks the shared arrayList_gaatha field. When it is null or empty,
 * it sends an authenticated Volley GET for page 0; the response is parsed with Gson, the list is
 * stored, handed to a SquareShape_Custom adapter, and See All is enabled. When a list is already
 * held, it is shown directly, so the field works as a cache across binds of this adapter instance.
 * The See All link opens Books_SeeAll through replaceFragment, which swaps the fragment shown in
 * the host container.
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

public class TopRatedAdapter_main extends RecyclerView.Adapter<TopRatedAdapter_main.MyViewHolder> {

    /**
     * Used to build the inner adapter, the dialog and the request queue, and to read the auth
     * token.
     */
    Context context;
    /**
     * Host fragment; its fragment manager performs every screen change made from this adapter.
     */
    Music_Fragments_NEW music_fragments_new;
    /**
     * Whole parsed response from the last successful request; only its data list is read
     * afterwards.
     */
    MainDataModel model_gaatha;
    /**
     * List shared by every bind. It is null until a response arrives, and an empty list from the
     * server makes the next bind ask again.
     */
    ArrayList<MainDataModel.DataBean> arrayList_gaatha;

    public TopRatedAdapter_main(Context context, Music_Fragments_NEW music_fragments_new)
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
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        Log.d("onBind_maingenre", "MainGenre Bind Holder Called");
        // The shimmer runs until a list is shown; after a request error or with no network it is
        // never stopped, so the row keeps shimmering.
        holder.mShimmerViewContainer.startShimmerAnimation();

        holder.tv_books.setText("Top Rated");
        holder.book_see_all.setText("See All");

        // A new inner adapter is made on every bind. Data reaches it through setData in the
        // response handler below, or from the list already held on a later bind.
        final SquareShape_Custom top_rated = new SquareShape_Custom(context, music_fragments_new,"Top Rated");
        holder.rv_innerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The See All link gets this listener only once the list is held. Until then, or after an
        // error, tapping it does nothing.
        final View.OnClickListener see_all = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the list held at tap time, and a URL without a page number (unlike the
                // page 0 request below), to the next screen.
                bundle.putSerializable("trending_list", arrayList_gaatha);
                bundle.putString("url", "https://stories.example/wp-json/stories/v1/audio-list-by-category?categoryname=top-rated&page=");
                bundle.putString("title", "Top Rated");
                Fragment books_seeAll = new Books_SeeAll();
                books_seeAll.setArguments(bundle);
                replaceFragment(books_seeAll);
            }
        };

        // True means nothing usable is held yet, so a request is needed; null and empty are
        // treated alike.
        boolean status = false;
        if (arrayList_gaatha == null || arrayList_gaatha.isEmpty()) {
            status = true;
        }

        String url = "https://stories.example/wp-json/stories/v1/audio-list-by-category?categoryname=top-rated&page=0";
        if (status) {

            // The server is asked only when connectivity is reported; otherwise a dialog is shown
            // and the row stays in its loading state until the next bind.
            if (MainActivity.checkConnectivity()) {
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // Runs on the main thread once Volley delivers the response, after
                                // onBindViewHolder has returned, and writes to the holder captured
                                // at bind time.
                                holder.mShimmerViewContainer.stopShimmerAnimation();
                                holder.mShimmerViewContainer.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // Gson maps the whole JSON body onto MainDataModel; getData then
                                // gives the list shown in the row.
                                model_gaatha = gson.fromJson(response.toString(), MainDataModel.class);
                                arrayList_gaatha = model_gaatha.getData();
                                top_rated.setData(arrayList_gaatha);
                                // The inner adapter is attached only here, after setData, so the
                                // inner list has no adapter while the request is pending.
                                holder.rv_innerList.setAdapter(top_rated);
                                holder.book_see_all.setOnClickListener(see_all);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged: the list stays null, See All stays inert, and
                        // the next bind sends the request again.
                        error.printStackTrace();
                        Log.d("Error", "" + error.getMessage());
                    }
                }) {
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

            // Taken once an earlier response has filled arrayList_gaatha. No request is sent: the
            // list already held is shown, as the response did.
            top_rated.setData(arrayList_gaatha);
            holder.mShimmerViewContainer.stopShimmerAnimation();
            holder.mShimmerViewContainer.setVisibility(View.GONE);
            holder.rv_innerList.setAdapter(top_rated);
            holder.book_see_all.setOnClickListener(see_all);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row: the section header, the See All link and the inner horizontal list.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_books;
        TextView book_see_all;
        RecyclerView rv_innerList;
        ShimmerFrameLayout mShimmerViewContainer;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);

            // All four views come from main_item_list_genre, the same layout TopStoryAdapter_main
            // inflates.
            tv_books = itemView.findViewById(R.id.top_books);
            book_see_all = itemView.findViewById(R.id.top_book_see_all);
            rv_innerList = itemView.findViewById(R.id.top_list);
            mShimmerViewContainer = itemView.findViewById(R.id.shimmer_view_container);
        }
    }

    /**
     * Replaces whatever is in the frameLayout container of the host fragment's manager and records
     * the step on the back stack, so Back returns to this screen.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = music_fragments_new.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
