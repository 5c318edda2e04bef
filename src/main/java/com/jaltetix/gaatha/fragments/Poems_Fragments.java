/*
 * Shows the audio items of one tag in a two-column grid and fetches further pages as the user
 * scrolls. onAttach stores the host MainActivity, and onCreateView uses it as the context and
 * fills the adapter from the list, term id and title passed in the arguments. The scroll listener
 * and netwrok_call share pagenumber, isLoading, previous_total and dataBeanArrayList, which
 * together make sure at most one page request is in flight. A successful reply appends its items
 * to the adapter. A failed request rolls the page number back. The action bar is hidden when the
 * fragment starts and again when it stops.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.jaltetix.gaatha.adapters.CustomAdapter;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Poems_Fragments extends Fragment {

    View view;
    RecyclerView recyclerView;

    CustomAdapter customAdapter;
    Context context;
    TextView title_seeall;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList=new ArrayList<>();
    String term_id;
    MainDataModel model;
    ProgressBar pb_loading;
    MainActivity activity;
    private ShimmerFrameLayout mShimmerViewContainer;

    public Poems_Fragments() {
    }

    /**
     * Page counter. It is incremented before each request, so the first scroll-triggered fetch
     * asks for page 1.
     */
    private int pagenumber =0;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so activity is set by the time it is used as the
        // context below.
        this.activity = ((MainActivity) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.poems,container,false);
        context=activity;
        Log.d("poemfragment",""+"context by container"+context);
        context=activity;
        Log.d("poemfragment",""+"context by activity"+context);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container_poem);
        // The arguments must hold the keys "data_bean_list", "term_id" and "title"; the serialized
        // list is the first page shown.
        dataBeanArrayList=(ArrayList<MainDataModel.DataBean>) getArguments().getSerializable("data_bean_list");
        term_id=getArguments().getString("term_id");
        // This overwrites the "" initializer of the title field declared further down, because
        // field initializers run at construction, before this method.
        title=getArguments().getString("title");

        title_seeall =(TextView)view.findViewById(R.id.title_seeall);
        title_seeall.setText(title);
        pb_loading=(ProgressBar) view.findViewById(R.id.loading_pb);

        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);

        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        customAdapter =new CustomAdapter(getActivity(),this,title);
        Log.d("customAdapter",""+dataBeanArrayList.size());
        customAdapter.setData(dataBeanArrayList);
        recyclerView.setAdapter(customAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount=gridLayoutManager.getChildCount();
                totalItemCount=gridLayoutManager.getItemCount();
                pastVisibleItem=gridLayoutManager.findFirstVisibleItemPosition();
                // The scroll is checked only when scrolling down or when the current list has at
                // least 10 items. dataBeanArrayList is replaced by every fetched page, so after
                // the first fetch this test looks at the last page received.
                if(dy>0|| (dataBeanArrayList != null && dataBeanArrayList.size()>=10)) {
                    Log.d("dy",""+dy+dx);

                    // isLoading starts true. It is cleared when the adapter's item count grows
                    // past previous_total or a page request fails, so only one page request is
                    // pending at a time.
                    if (isLoading) {
                        Log.d("is loading",""+isLoading);
                        if (totalItemCount > previous_total) {
                            Log.d("itemcount",""+totalItemCount+"  "+previous_total);
                            isLoading=false;
                            previous_total=totalItemCount;
                        }
                    }
                    // load the next page once the end of the list comes within the threshold
                    if (!isLoading && (totalItemCount-visibleItemCount)<=(pastVisibleItem+view_threshold)) {
                        // An empty or null last page stops paging, since dataBeanArrayList then
                        // fails this test.
                        if(dataBeanArrayList !=null && !dataBeanArrayList.isEmpty()) {
                            pagenumber++;
                            pb_loading.setVisibility(View.VISIBLE);
                            netwrok_call(pagenumber, term_id);
                            // Set straight after queueing. It is cleared only when the item count
                            // grows or the request fails, so a reply that adds no items leaves it
                            // true and no further page is asked for.
                            isLoading =true;
                        }
                    }
                }
            }
        });
        return view;
    }

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItem;
    private boolean isLoading =true;
    private int previous_total=0;
    /**
     * The number of items from the end of the list within which the next page is fetched.
     */
    private int view_threshold=10;
    String title = "";

    public void netwrok_call(int pagenumber, final String tagid){

        // Both the tag id and the page are placed in the query string, with no encoding applied.
        String url ="https://stories-app.example/wp-json/gathaa/v1/get-audio-list-by-tag-id?term_id="+tagid+"&page="+pagenumber;
        Log.d("url",""+url);
        pb_loading.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb_loading.setVisibility(View.GONE);
                // Defaults to "false", so a reply without a "success" key is logged and ignored.
                String success_response="false";
                try {
                    success_response=response.getString("success");
                    Log.d("success",""+success_response);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The comparison ignores case, so a value of "TRUE" also counts as success.
                if(success_response.equalsIgnoreCase("true")){

                    model =new Gson().fromJson(response.toString(), MainDataModel.class);
                    // Reassigning the shared field makes the next scroll check use this page.
                    dataBeanArrayList= model.getData();

                    if(dataBeanArrayList != null) {
                        // The page is appended; the growing item count is what lets the scroll
                        // listener clear isLoading.
                        customAdapter.addData(dataBeanArrayList);
                    }
                }
                else {
                    Log.d("url","else block");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                Log.d("Error",""+e.getMessage());
                pb_loading.setVisibility(View.GONE);
                // A later scroll asks for the same page again.
                isLoading = false;
                // Undoes the increment made before this request.
                Poems_Fragments.this.pagenumber--;
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                // The bearer token comes from SharedPref, read through the context set in
                // onCreateView.
                headers.put("Authorization","Bearer "+SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };

        CustomRequest.getInstance(getActivity()).addToRequestQue(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onresume","poemsFragment resume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the host activity's action bar on stop as well as on start.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }
}
