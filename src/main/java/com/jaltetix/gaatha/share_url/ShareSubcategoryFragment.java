/*
 * Builds a detail screen for one shared story from the "trending" data bean and "title" string
 * passed in the fragment's arguments, which must be set before the view is created. onCreateView
 * fills the header image, collapsing title, expandable about text and an episode list through
 * ShareSubcategory_Recycler_Custom, then hands the episode list to AudioParsing from index 0. A
 * single onClick switch serves every button: favourite add (server POST) and remove (through
 * CommonUtils), opening reviews, sharing, and play-all. The lifecycle overrides keep the support
 * action bar hidden while the fragment is started and show it again once it stops.
 */
package com.jaltetix.gaatha.share_url;

import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.fragments.Review_Rating_Fragment;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSubcategoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView; every click handler and the adapter read it, so it
     * must be non-null by then.
     */
    MainDataModel.DataBean trending;
    RecyclerView recyclerView,more_like_this_recycler;
    TextView about_content;
    ImageButton playIcon;
    ImageButton book_profile_favourite, book_profile_favourite_red,share,comment,down_arrow;
    Context context;
    LinearLayout about_layout,about_story,play_all_layout;
    AudioParsing audioParsing ;
    TextView play_all_text;
    String title = "";
    /**
     * Recreated on each addFavourite call; the request callbacks dismiss whichever dialog this
     * field holds when they run.
     */
    private ProgressDialog PD;
    boolean about=true;
    ImageButton  up_arrow;
    ImageView thumbnail;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the framework attaches the returned view.
        view=inflater.inflate(R.layout.subcategory, container, false);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        Toolbar mToolbar=view.findViewById(R.id.toolbar_c);
        about_layout = view.findViewById(R.id.about_layout);
        about_story=view.findViewById(R.id.about_story);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
         recyclerView=view.findViewById(R.id.subcategory_rv);
        down_arrow=view.findViewById(R.id.about_icon_dwn);
        up_arrow=view.findViewById(R.id.about_icon_up);
        more_like_this_recycler=view.findViewById(R.id.more_like_this_recycler);
        // Taken from the container, so the container must be non-null; this context is shared by
        // AudioParsing, the toasts and the favourite request.
        context=container.getContext();
        audioParsing=new AudioParsing(context);


        about_content=view.findViewById(R.id.about);


        book_profile_favourite = view.findViewById(R.id.book_profile_favourite);
        book_profile_favourite.setOnClickListener(this);

        book_profile_favourite_red=view.findViewById(R.id.book_profile_favourite_red);
        book_profile_favourite_red.setOnClickListener(this);


        share = view.findViewById(R.id.book_profile_share);
        share.setOnClickListener(this);

        comment = view.findViewById(R.id.book_profile_review);
        comment.setOnClickListener(this);

        playIcon = view.findViewById(R.id.play_all_icon);
        playIcon.setOnClickListener(this);

        play_all_layout = view.findViewById(R.id.play_all_layout);
        play_all_layout.setOnClickListener(this);

        play_all_text=view.findViewById(R.id.play_all_text);
        play_all_text.setOnClickListener(this);


        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));

        // Expands or collapses the story text; the arrows mirror the state, with the up arrow
        // shown only while the text is visible and the down arrow only while it is hidden.
        about_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View childView) {
                if (about_story.getVisibility()==View.GONE)
                {
                    about_story.setVisibility(View.VISIBLE);
                    up_arrow.setVisibility(View.VISIBLE);
                    down_arrow.setVisibility(View.GONE);
                }
                else {
                    about_story.setVisibility(View.GONE);
                    up_arrow.setVisibility(View.GONE);
                    down_arrow.setVisibility(View.VISIBLE);
                }
            }
        });


        // getSerializable returns null when the key is absent, which makes the first use of
        // trending below throw.
        trending=(MainDataModel.DataBean) getArguments().getSerializable("trending");
        title=getArguments().getString("title");
        // Writes the title into a static TextView held by MainActivity, so that activity must have
        // set it up first.
        MainActivity.mTitle.setText(title);
        thumbnail=view.findViewById(R.id.thumbnail);






        final String book_about=trending.getPost_content();
        // A null or empty post content falls back to a fixed message instead of leaving the text
        // blank.
        if(book_about!=null&&!(book_about.isEmpty())){
            about_content.setText(book_about);
        }
        else{
            about_content.setText("No description found");

        }


        // The colour placeholder shows until Picasso finishes loading the story image.
        Picasso.with(getContext()).load(trending.getImage()).placeholder(R.color.yellow_light).into(thumbnail);
        collapsingToolbarLayout.setTitle(trending.getPost_title());
        // Tracks whether the app bar is fully collapsed; the offset runs from 0 down to minus the
        // total scroll range, so with a range of 300 an offset of -300 sums to 0 and counts as
        // collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 marks the range as not yet measured, so it is read once on the first offset
            // callback and then reused.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Collapsing Toolbar code
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable","scroll range = " + scrollRange);
                }

                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    Log.d("Collapsable", "is show true");
                } else if (isShow) {
                    isShow = false;
                    Log.d("Collapsable","is show false");
                }
            }
        }) ;

        LinearLayoutManager VerticalLayout = new LinearLayoutManager(getContext());
        VerticalLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(VerticalLayout);
        // Turns off the list's own nested scrolling, leaving scrolling to the surrounding layout.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives this fragment so it can reach its activity, context and fragment
        // manager.
        ShareSubcategory_Recycler_Custom adapter_recycler = new ShareSubcategory_Recycler_Custom(context,this);
        adapter_recycler.setData(trending);
        recyclerView.setAdapter(adapter_recycler);
        // Playback of the episode list starts from index 0 as the view is built, the same call the
        // play-all buttons make.
        audioParsing.audioParsing(trending.getAudios_url(),trending,0);

        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getContext());
        HorizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        more_like_this_recycler.setLayoutManager(HorizontalLayout);

        return view;
    }

    /**
     * onStart, onResume and onPause all hide the action bar, so it stays hidden whichever callback
     * runs last; the host must be an AppCompatActivity with a support action bar or these casts
     * and calls fail.
     */
    @Override
    public void onResume(){
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();




    }
    @Override
    public void onStart(){
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();


    }
    @Override
    public void onPause(){
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }
    @Override
    public void onStop() {
        // Shows the action bar again once this screen is no longer visible, so the next screen
        // gets it back.
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }







    @Override
    public void onClick(View v) {
        // The three play-all views fall through to one branch, so a tap on the icon, layout or
        // text acts the same.
        switch (v.getId()) {

            case R.id.book_profile_favourite:
                // The red heart is shown before the server answers and is not switched back if the
                // request fails.
                book_profile_favourite.setVisibility(View.GONE);
                book_profile_favourite_red.setVisibility(View.VISIBLE);
                addFavourite(trending.getID());
                break;

            case R.id.book_profile_favourite_red:
                // Removal is handed to CommonUtils and the toast shows at once, without waiting
                // for any result.
                CommonUtils.removeFav(context, trending.getID());
                book_profile_favourite.setVisibility(View.VISIBLE);
                book_profile_favourite_red.setVisibility(View.GONE);
                CommonUtils.toast_msg(context, "Removed from favourite");
                break;

            case R.id.book_profile_review:
                // The review screen receives both the review list and the whole bean, and replaces
                // this fragment on the back stack.
                Fragment reviewFragment = new Review_Rating_Fragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("review_list", trending.getReview_rating());
                bundle.putSerializable("trending",trending);
                reviewFragment.setArguments(bundle);
                replaceFragment(reviewFragment);
                break;

            case R.id.book_profile_share:
                // Shares the post name with the first episode's description, so an empty episode
                // list makes get(0) throw.
                CommonUtils.shareText(context,trending.getPost_name(),trending.getAudios_url().get(0).getProgression_studios_description());
                break;

            case R.id.play_all_icon:
            case R.id.play_all_layout:
            case R.id.play_all_text:
                audioParsing.audioParsing(trending.getAudios_url(),trending,0);
                break;
        }

    }

    //post_meta for add to favourite
    public void addFavourite(int ID){
        // The dialog is cancelable, so the user can dismiss it before the answer; the callbacks
        // still call dismiss afterwards.
        PD = new ProgressDialog(context);
        String player_urlfav = "https://audio-stories.example/wp-json/gathaa/v1/add-to-favourite";
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject jsonBody_fav = new JSONObject();
        try {
            jsonBody_fav.put("post_id", ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("object_favourite", "object_favourite...." + jsonBody_fav);
        // Posts a body of the form {"post_id": ID}; any successful response shows the same toast,
        // whatever its content.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,player_urlfav,jsonBody_fav,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PD.dismiss();
                        toast_msg("Added to Favourite");
                        Log.d("response_favourite", "response_favourite...." + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
               toast_msg("Try again");
                Log.d("favourite_error", "response_favourite_error...." + error.toString());
                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The bearer token is read from SharedPref when Volley builds the headers, not
                // when the request is created.
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

        };

        // Queued through the CustomRequest singleton, which sends it asynchronously; the callbacks
        // run later.
        CustomRequest.getInstance(context).addToRequestQue(jsonObjReq);

    }

    public void toast_msg(String msg){
        // The toast uses the context kept from onCreateView, so an answer that arrives after this
        // fragment has left its activity still shows; it is shown centred.
        Toast toast=Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Unlike the adapter's version, this replaces the current fragment, so this fragment's view is
     * torn down while the new one is shown.
     */
    public void replaceFragment (Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }
}
