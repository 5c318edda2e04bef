/*
 * Shows a story page opened from a shared link. It takes a title, a post slug and an optional
 * story object from its arguments, then either renders that object at once or fetches the story by
 * slug. Once a story is in hand, setData fills the header views and the story goes to the profile
 * recycler adapter. favourite_network then picks the heart icon from the user's favourites, and
 * morelikeSearch_network fills a horizontal strip from a search on the first narrator's name. The
 * trending field is the shared state that every later step and click handler reads, so none of
 * them may run before it is set.
 */
package com.jaltetix.gaatha.share_url;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.MainDataModel.DataBean;
import com.jaltetix.gaatha.Model_Json.ShareUrl_Payload;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.More_Like_Adapter_forSharing;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.jaltetix.gaatha.fragments.Review_Rating_Fragment;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for both heart buttons, share, review and the underlined
 * writer and narrator lines; onClick tells them apart by view id.
 */
public class Share_url_Profile extends Fragment implements View.OnClickListener {
    AVLoadingIndicatorView avLoadingIndicatorView;
    View view;
    Context context;
    LinearLayout share_profile_layout;
    private TextView books_sub_head,duration,books_topic_name,more,author_name;
    private ImageView books_profie_img;
    RecyclerView recyclerView;
    ImageButton book_profile_favourite,book_profile_favourite_red,share,comment;
    ShareUrl_Profile_Recycler_Custom booksProfileRecyclerCustom;
    RecyclerView more_like_this_recycler;
    private ProgressDialog PD;
    int playlist_story_id,favourite_story_id;
    /**
     * Static, so one list is shared by every instance of this fragment; each render appends the
     * current story, and the whole list, earlier entries included, is passed to the adapter.
     */
    public static ArrayList<DataBean> dataBeanArrayList = new ArrayList<>();
    private String url_fav = "https://audio-stories.example/wp-json/stories/v1/add-to-favourite";
    SharedPref sharedPref=SharedPref.getInstance();
    String title="";
    String url_myprofile="https://audio-stories.example/wp-json/stories/v1/my-profile";
    String path="";
    /**
     * The slug from the "id" argument is appended directly after post_name=, so the request is
     * this prefix followed by the raw slug.
     */
    String storyUrl="https://audio-stories.example//wp-json/stories/v1/get-audio-deail-page?post_name=";
    ShareUrl_Payload shareUrl_payload;
    MainDataModel.DataBean trending;
    /**
     * Counts consecutive failed story fetches; a successful response resets it to zero.
     */
    int retries;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.share_books_profile, container, false);
        // Taken from the container, so the fragment must be inflated into a non-null parent; this
        // context is reused for dialogs, toasts, the adapter and every request queue call.
        context=container.getContext();
        // Arguments must be set before the view is created; "id" carries the post slug used in the
        // URL, not a numeric story ID.
        title = getArguments().getString("title");
        path = getArguments().getString("id");
        trending = (DataBean) getArguments().getSerializable("trending");

        MainActivity.mTitle.setText(title);

        more=(TextView)view.findViewById(R.id.more);
        more.setText("");

        share_profile_layout=(LinearLayout)view.findViewById(R.id.share_profile_layout);
        // Kept hidden until a story is ready, so the user never sees the empty header fields.
        share_profile_layout.setVisibility(View.GONE);

        avLoadingIndicatorView=(AVLoadingIndicatorView)view.findViewById(R.id.avi_share);

        books_topic_name = (TextView)view.findViewById(R.id.books_profile_topic_name);
        books_sub_head = (TextView)view.findViewById(R.id.books_profile_topic_name_below);
        author_name = (TextView)view.findViewById(R.id.books_profile_author_name);
        duration = (TextView)view.findViewById(R.id.books_profile_topic_durartion_below);
        books_profie_img=(ImageView)view.findViewById(R.id.books_profile_img);


        book_profile_favourite=(ImageButton)view.findViewById(R.id.book_profile_favourite);
        book_profile_favourite.setOnClickListener(this);
        book_profile_favourite_red=(ImageButton)view.findViewById(R.id.book_profile_favourite_red);
        book_profile_favourite_red.setOnClickListener(this);
        share=(ImageButton)view.findViewById(R.id.book_profile_share);
        share.setOnClickListener(this);
        comment=(ImageButton)view.findViewById(R.id.book_profile_review);
        comment.setOnClickListener(this);

        more_like_this_recycler=(RecyclerView)view.findViewById(R.id.more_like_this_recycler);

        recyclerView=(RecyclerView)view.findViewById(R.id.book_profile_recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives this fragment as well as the context; it gets its data only after a
        // story is known.
        booksProfileRecyclerCustom=new ShareUrl_Profile_Recycler_Custom(context,this);

        // A story passed in the arguments skips the fetch entirely; the same render steps then run
        // here that onResponse runs after a fetch.
        if(trending==null)
        {
            network_Call();
        }
        else
        {
            avLoadingIndicatorView.hide();
            share_profile_layout.setVisibility(View.VISIBLE);

                setData();
                dataBeanArrayList.add(trending);
                booksProfileRecyclerCustom.setData(trending, dataBeanArrayList, true);
                recyclerView.setAdapter(booksProfileRecyclerCustom);
                favourite_network();
            // A story with a null or empty narrator list makes get(0) throw, which is caught here
            // and simply hides the "more like this" strip.
            try{ morelikeSearch_network(trending.getNarrator().get(0).getName()); }
            catch (Exception e)
            {
                more_like_this_recycler.setVisibility(View.GONE);
            }

        }

        return view;
    }

    public void network_Call() {
        // When offline no request is made and the indicator is never shown; only the dialog below
        // appears.
        if (MainActivity.checkConnectivity()) {
            avLoadingIndicatorView.show();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, storyUrl + path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                retries = 0;

                Log.d("response", "" + response.toString() + "length" + response.length());
                // The layout is revealed and the indicator hidden before the body is parsed; a body
                // without story data hides the layout again below.
                share_profile_layout.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.hide();
                Gson gson=new Gson();
                shareUrl_payload=gson.fromJson(response.toString(), ShareUrl_Payload.class);
                trending=shareUrl_payload.getData();
                // A response without a data object is taken like a failed fetch: the page stays
                // hidden.
                if (trending == null) {
                    share_profile_layout.setVisibility(View.GONE);
                    return;
                }
                // The search is started before setData, but both only read trending, so the order
                // between them does not matter; the search answer arrives later anyway.
                try{ morelikeSearch_network(trending.getNarrator().get(0).getName()); }
                catch (Exception e)
                {
                    more_like_this_recycler.setVisibility(View.GONE);
                }
                setData();
                dataBeanArrayList.add(trending);
                booksProfileRecyclerCustom.setData(trending, dataBeanArrayList, true);
                recyclerView.setAdapter(booksProfileRecyclerCustom);
                // Started only after trending is set, because processJson_favourite compares each
                // favourite's ID against trending.getID().
                favourite_network();


                Log.d("response", "" + response.toString() + "length" + response.length() + "::");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Retry the request on failure, at most three times in a row
                if (retries < 3) {
                    retries++;
                    // The retry goes back through network_Call, so connectivity is checked again.
                    // For example, the first failure moves retries from 0 to 1 and sends a new
                    // request; after three failures in a row retries is 3, and a fourth only hides
                    // the indicator.
                    network_Call();
                }
                avLoadingIndicatorView.hide();
                Log.d("Error", "" + error.getMessage());

            }
        }) {

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley calls getHeaders when it sends the request, so the token read from
                // SharedPref is the one stored at that moment.
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };
        // Each request gets a 12000 ms timeout plus Volley's default retry count and backoff
        // multiplier, so Volley's own retries happen inside each of the app-level attempts counted
        // by retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
    }

    else{
        // The neutral OK button has an empty handler, so tapping it just closes the dialog and
        // nothing is retried.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Network Issue")
                .setMessage("Connect to network and try again ")
                .setNeutralButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.appicon)
                .create();
        alertDialog.show();
    }
}


    public void morelikeSearch_network(String title)
    {
        // The narrator's name is placed directly into the title query parameter, and only the
        // first page (page=0) of results is requested.
        String url = "https://audio-stories.example/wp-json/stories/v1/search?title="+title+"&page=0";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Gson gson=new Gson();
                MainDataModel mainDataModel=gson.fromJson(response.toString(),MainDataModel.class);
                ArrayList<DataBean> arrayList_morelike=mainDataModel.getData();
                // A null or empty data array hides the strip; the "More by" heading is only
                // written when there are results, otherwise it keeps the empty text set in
                // onCreateView.
                if (arrayList_morelike!=null&&arrayList_morelike.size()!=0) {
                    more.setText("More by "+trending.getNarrator().get(0).getName());
                    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                    more_like_this_recycler.setLayoutManager(linearLayoutManager);
                    More_Like_Adapter_forSharing more_like_adapter = new More_Like_Adapter_forSharing(context,Share_url_Profile.this,"Gaatha");
                    more_like_adapter.setData(arrayList_morelike);
                    more_like_this_recycler.setAdapter(more_like_adapter);
                }
                else {
                    more_like_this_recycler.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                // A failed search also hides the main loading indicator and shows a centered "No
                // Results Found" toast; the strip keeps no adapter.
                avLoadingIndicatorView.hide();
                Toast toast = Toast.makeText(context, "No Results Found", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };

        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);

    }



    /**
     * Fetches the user's profile once the story is known, and shows the red heart when this story
     * is in "favorites_list". On error the empty heart stays.
     */
    public void favourite_network()
    {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_myprofile, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a match changes the icons; a false result leaves whichever heart is
                // currently showing.
                if (processJson_favourite(response)) {
                    book_profile_favourite_red.setVisibility(View.VISIBLE);
                    book_profile_favourite.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };
        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setData()
    {
        try {
            // Only the first writer is shown; a missing or empty writer list throws, and the catch
            // hides the line, so it gets no click listener and cannot open a writer profile.
            books_sub_head.setText("Writter - " + trending.getWriter().get(0).getName());
            books_sub_head.setPaintFlags(books_sub_head.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            books_sub_head.setOnClickListener(this);
        }catch (Exception e)
        {
            books_sub_head.setVisibility(View.GONE);
        }
        try {
            // Same pattern as the writer line: the first narrator only, and the line is hidden
            // when there is none.
            author_name.setText("Narrator - " + trending.getNarrator().get(0).getName());
            author_name.setOnClickListener(this);
            author_name.setPaintFlags(author_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }catch (Exception e)
        {
            author_name.setVisibility(View.GONE);
        }

        // Title and rating are read without a guard, so trending must already be non-null when
        // setData runs.
        books_topic_name.setText(trending.getPost_title());
        duration.setText("Rating - "+trending.getAvg_rating());

        // The app icon is shown as a placeholder while Picasso loads the story image into the
        // header.
        Picasso.with(getContext()).load(trending.getImage()).placeholder(R.drawable.appicon).into(books_profie_img);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.book_profile_share:

                // Shares the post slug together with the description of the first audio entry, so
                // the story must have at least one audio item.
                CommonUtils.shareText(context,trending.getPost_name(),trending.getAudios_url().get(0).getProgression_studios_description());
                break;

            case R.id.book_profile_favourite:
                // The icons swap before the POST is sent, so the page shows the story as added
                // even while the request is pending; on failure addFavourite only shows "Try
                // again" and the red heart stays.
                book_profile_favourite.setVisibility(View.GONE);
                book_profile_favourite_red.setVisibility(View.VISIBLE);
                addFavourite(trending.getID());
                break;

            case R.id.book_profile_favourite_red:
                // The removal goes through CommonUtils, and the icons and the toast change right
                // away, without waiting for any answer here.
                CommonUtils.removeFav(context, trending.getID());
                book_profile_favourite.setVisibility(View.VISIBLE);
                book_profile_favourite_red.setVisibility(View.GONE);
                CommonUtils.toast_msg(context, "Removed from favourite");
                break;

            case R.id.book_profile_review:
                Fragment review_rating_fragment = new Review_Rating_Fragment();
                Bundle bundle = new Bundle();
                // The review screen gets the review list and the whole story object, so it can
                // show the reviews along with the story.
                bundle.putSerializable("review_list", trending.getReview_rating());
                bundle.putSerializable("trending", trending);
                review_rating_fragment.setArguments(bundle);
                replaceFragment(review_rating_fragment);
                break;

            case R.id.books_profile_topic_name_below:
                Fragment writer_profile = new Writer_profile();
                Bundle bundle_writer = new Bundle();
                // The first writer's term_id is turned into a string with + "" because the profile
                // fragment reads it as a string argument.
                bundle_writer.putString("writer_id", trending.getWriter().get(0).getTerm_id() + "");
                writer_profile.setArguments(bundle_writer);
                replaceFragment(writer_profile);
                break;
            case R.id.books_profile_author_name:
                Fragment narrator_profile = new Narrator_profile();
                Bundle bundle_narrator = new Bundle();
                bundle_narrator.putString("narrator_id", trending.getNarrator().get(0).getTerm_id() + "");
                narrator_profile.setArguments(bundle_narrator);
                replaceFragment(narrator_profile);
                break;

        }
    }

    public void addFavourite(int post_id)
    {
        // A new cancelable dialog is created on each call and stored in PD; the response and error
        // handlers dismiss whichever dialog PD holds when they run.
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();
        // The POST body is a JSON object with a single post_id field holding the story's numeric
        // ID.
        JSONObject object= new JSONObject();
        try {
            object.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite","object_favourite...."+object);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url_fav,object, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                PD.dismiss();
                toast_msg("Added to Favourite");
                Log.d("response_favourite","response_favourite...."+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                toast_msg("Try again");
                Log.d("favourite_error","response_favourite_error...."+error.toString());
                error.printStackTrace();
            }
        })
        {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                // The JSON content type is set explicitly next to the bearer token, and this
                // header map is returned as the request headers.
                headers.put("Content-Type","application/json; charset=UTF-8");
                return headers;
            }
        };
        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);

    }
    public void toast_msg(String msg)
    {
        // The context kept from onCreateView, so an answer that arrives after this fragment has
        // left its activity still shows.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public void replaceFragment(Fragment fragment) {
        // Swaps the main frameLayout container for the new screen and adds the transaction to the
        // back stack, so pressing back returns to this story page.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sets the activity title to "Story", which differs from MainActivity.mTitle;
            // onCreateView fills that view from the "title" argument.
            getActivity().setTitle("Story");
        }
    }

    public boolean processJson_playlist(JSONObject response)
    {

        try
        {
            JSONArray jsonArray=response.getJSONArray("playlist");

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject object_playlist=jsonArray.getJSONObject(i);
                int id=object_playlist.getInt("ID");
                if(id==trending.getID())
                    return true;

            }
        }catch (JSONException e)
        {e.printStackTrace();}
        return false;
    }

    public boolean processJson_favourite(JSONObject response)
    {
        try
        {
            playlist_story_id=0; favourite_story_id=0;
            // A response without "favorites_list" throws JSONException, which is caught and
            // returns false, so the empty heart stays. For example, with favourites
            // [{"ID":5},{"ID":9}] and a story ID of 9, the loop returns true at the second entry.
            JSONArray jsonArray=response.getJSONArray("favorites_list");

            for(int i=0;i<jsonArray.length();i++)
            {

                JSONObject object_favourite=jsonArray.getJSONObject(i);
                int id=object_favourite.getInt("ID");
                if(id==trending.getID())
                    return true;
            }
        }catch (JSONException e)
        {e.printStackTrace();}
        return false;
    }
}
