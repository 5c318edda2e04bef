/*
 * Feeds a one-row section titled "New Arrival" whose row holds a horizontal inner list of stories.
 * On a bind with no list held, it fetches page 0 of the new-arrivals list through Volley, sending
 * a bearer token from SharedPref. Gson parses the reply into MainDataModel, and its data list is
 * kept in arrayList_gaatha for later binds. Once that list is held, a "See All" tap passes it, a
 * paged URL and the title to Books_SeeAll through replaceFragment.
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

public class NewArrivalAdapter_main extends RecyclerView.Adapter<NewArrivalAdapter_main.MyViewHolder>{

    /**
     * Both stay null until the first successful response; a null arrayList_gaatha is the test for
     * whether a bind must fetch.
     */
    MainDataModel model_gaatha;
    ArrayList<MainDataModel.DataBean> arrayList_gaatha;
    Context context;
    TextView book_See_all;
    Music_Fragments_NEW music_fragments;
    ArrayList<GenreData.DataBean> genreDataBean = new ArrayList<>();
    int k=0;



    public NewArrivalAdapter_main(Context context,Music_Fragments_NEW music_fragments) {
        this.context = context;
        this.music_fragments = music_fragments;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_list_genre, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final MyViewHolder viewHolder, int position) {
        Log.d("onBind_maingenre","MainGenre Bind Holder Called");
        // The shimmer runs until the list is held, from a successful response or an earlier one.
        // On an error or when offline, it keeps running.
        viewHolder.mShimmerViewContainer.startShimmerAnimation();
        viewHolder.tv_books.setText("New Arrival");
        viewHolder.book_see_all.setText("See All");

        // A new inner adapter is created on every bind. The response fills it, or a later bind
        // with the list already held.
        final TopStoryAdapter gaatha_choice = new TopStoryAdapter(context,music_fragments,"New Arrival");
        viewHolder.rv_innerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.rv_innerList.setAdapter(gaatha_choice);

        // "See All" gets this listener only once the list is held, so taps before that do
        // nothing.
        final View.OnClickListener see_all = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The held list goes in as a Serializable; the URL ends with an empty page value,
                // unlike the first fetch, which asks for page 0.
                args.putSerializable("trending_list", arrayList_gaatha);
                args.putString("url","https://api.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=new-arrivals&page=");
                args.putString("title","New Arrival");
                Fragment books_seeAll = new Books_SeeAll();
                books_seeAll.setArguments(args);
                replaceFragment(books_seeAll);
            }
        };

        // The field is still null until the reply lands, so a second bind before then sends a
        // second request.
        if(arrayList_gaatha == null) {
            // When offline, no request is made and the dialog's OK button only closes it.
            if (MainActivity.checkConnectivity()) {
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,"https://api.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=new-arrivals&page=0", null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response){
                        model_gaatha = new Gson().fromJson(response.toString(), MainDataModel.class);
                        // The list is stored on the adapter, not the holder, so any later bind
                        // takes the else branch and reuses it.
                        arrayList_gaatha = model_gaatha.getData();
                        gaatha_choice.setData(arrayList_gaatha);
                        viewHolder.mShimmerViewContainer.stopShimmerAnimation();
                        viewHolder.mShimmerViewContainer.setVisibility(View.GONE);
                        viewHolder.book_see_all.setOnClickListener(see_all);
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is only logged; the list stays null, so the next bind fetches
                        // again.
                        error.printStackTrace();
                        Log.d("Error", "" + error.getMessage());
                    }

                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                        return params;
                    }

                };
                // Volley calls the response or error listener when the queued request completes.
                CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
            } else {
                new AlertDialog.Builder(context)
                        .setTitle("Network Issue")
                        .setMessage("Connect to network and try again ")
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.appicon)
                        .create()
                        .show();
            }
        } else {
            // A later bind shows the list already held, as the response did, without asking again.
            gaatha_choice.setData(arrayList_gaatha);
            viewHolder.mShimmerViewContainer.stopShimmerAnimation();
            viewHolder.mShimmerViewContainer.setVisibility(View.GONE);
            viewHolder.book_see_all.setOnClickListener(see_all);
        }
    }

    @Override
    public int getItemCount() {
        // The adapter always has exactly one row, the New Arrival section.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_books;
        TextView book_see_all;
        RecyclerView rv_innerList;
        ShimmerFrameLayout mShimmerViewContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_books = itemView.findViewById(R.id.top_books);
            book_see_all =itemView.findViewById(R.id.top_book_see_all);
            rv_innerList = itemView.findViewById(R.id.top_list);
            mShimmerViewContainer= itemView.findViewById(R.id.shimmer_view_container);
        }
    }
    public void replaceFragment(Fragment fragment) {
        // replace removes whatever fragment is in frameLayout, unlike the hide and add used by the
        // other adapters; the back stack entry restores it on back.
        FragmentTransaction fragmentTransaction = music_fragments.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
