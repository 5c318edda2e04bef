/*
 * Shows one story, passed as the "trending" DataBean argument, under a collapsing header, with a
 * description that expands and collapses, its episode list, and a horizontal "more like this" row
 * built from the "databean_arraylist" argument. Content comes only from arguments; the one network
 * call adds a favourite. Clicks handle the favourite toggle, opening reviews, sharing, and
 * play-all, which plays every episode from index 0 and records the story as recently played.
 * onStart, onResume and onPause hide the action bar, and onStop stops the sample player and shows
 * it again.
 */
package com.jaltetix.gaatha.fragments;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.More_Like_Adapter_Categories;
import com.jaltetix.gaatha.adapters.Subcategory_Recycler_Custom;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.PlayAudioNew;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubcategoryFragment extends Fragment implements View.OnClickListener {
    View view;
    AudioParsing audioParsing;
    private ProgressDialog PD;
    RecyclerView recyclerView;
    ImageButton playIcon, book_profile_favourite, book_profile_favourite_red, share,
            comment, down_arrow, up_arrow;
    ImageView thumbnail;
    LinearLayout play_all_layout, about_layout, about_story;
    /**
     * Static, so every instance shares one list. Each onCreateView overwrites it with its own
     * arguments.
     */
    public static ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    MainDataModel.DataBean trending;
    Context context;
    RecyclerView more_like_this_recycler;
    String title = "";
    TextView about_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subcategory, container, false);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_c);
        about_layout = (LinearLayout) view.findViewById(R.id.about_layout);
        about_story = (LinearLayout) view.findViewById(R.id.about_story);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.subcategory_rv);
        down_arrow = (ImageButton) view.findViewById(R.id.about_icon_dwn);
        up_arrow = (ImageButton) view.findViewById(R.id.about_icon_up);
        more_like_this_recycler = (RecyclerView) view.findViewById(R.id.more_like_this_recycler);

        context = container.getContext();
        audioParsing = new AudioParsing(context);
        about_content = (TextView) view.findViewById(R.id.about);
        book_profile_favourite = (ImageButton) view.findViewById(R.id.book_profile_favourite);
        book_profile_favourite.setOnClickListener(SubcategoryFragment.this);
        book_profile_favourite_red = (ImageButton) view.findViewById(R.id.book_profile_favourite_red);
        book_profile_favourite_red.setOnClickListener(SubcategoryFragment.this);
        share = (ImageButton) view.findViewById(R.id.book_profile_share);
        share.setOnClickListener(SubcategoryFragment.this);
        comment = (ImageButton) view.findViewById(R.id.book_profile_review);
        comment.setOnClickListener(SubcategoryFragment.this);
        playIcon = (ImageButton) view.findViewById(R.id.play_all_icon);
        playIcon.setOnClickListener(SubcategoryFragment.this);
        play_all_layout = (LinearLayout) view.findViewById(R.id.play_all_layout);
        play_all_layout.setOnClickListener(SubcategoryFragment.this);

        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        // Visible or invisible both count as open here; only GONE expands the section, and the two
        // arrow buttons flip with it.
        about_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (about_story.getVisibility() == View.GONE) {
                    about_story.setVisibility(View.VISIBLE);
                    up_arrow.setVisibility(View.VISIBLE);
                    down_arrow.setVisibility(View.GONE);
                } else {
                    about_story.setVisibility(View.GONE);
                    up_arrow.setVisibility(View.GONE);
                    down_arrow.setVisibility(View.VISIBLE);
                }
            }
        });

        trending = (MainDataModel.DataBean) getArguments().getSerializable("trending");
        title = getArguments().getString("title");
        // Writes the title into the activity's static title view, not into this fragment's layout.
        MainActivity.mTitle.setText(title);
        // Unchecked cast: the argument must be a serializable ArrayList of DataBean.
        dataBeanArrayList = (ArrayList<MainDataModel.DataBean>) getArguments().getSerializable("databean_arraylist");
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        String about = trending.getPost_content();
        // Null or empty post content falls back to a fixed placeholder text.
        if(about != null && !about.isEmpty()) {
            about_content.setText(about);
        } else {
            about_content.setText("No description found");
        }
        Picasso.with(getContext()).load(trending.getImage())
                .placeholder(R.color.yellow_light)
                .into(thumbnail);
        collapsingToolbarLayout.setTitle(trending.getPost_title());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable", "scroll range = " + scrollRange);
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    Log.d("Collapsable", "is show true");
                } else if (isShow) {
                    isShow = false;
                    Log.d("Collapsable", "is show false");
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        Subcategory_Recycler_Custom subcategory_recyclerview_adapter_custom_weekly = new Subcategory_Recycler_Custom(context, SubcategoryFragment.this);
        // The episode adapter receives both the story and the surrounding list.
        subcategory_recyclerview_adapter_custom_weekly.setData(trending, dataBeanArrayList);
        recyclerView.setAdapter(subcategory_recyclerview_adapter_custom_weekly);

        LinearLayoutManager layoutManager_mllt = new LinearLayoutManager(getContext());
        layoutManager_mllt.setOrientation(LinearLayoutManager.HORIZONTAL);
        more_like_this_recycler.setLayoutManager(layoutManager_mllt);
        // The "more like this" adapter also receives the screen title.
        More_Like_Adapter_Categories more_less_like_this_adopters = new More_Like_Adapter_Categories(context, SubcategoryFragment.this, title);
        more_less_like_this_adopters.setData(dataBeanArrayList);
        more_like_this_recycler.setAdapter(more_less_like_this_adopters);

        return view;
    }

    /**
     * Only writes a debug log.
     */
    private void hideOption() {
        Log.d("Collapsable", "hide");
    }

    private void showOption() {
        Log.d("Collapsable", "show");

    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other lifecycle callbacks, this one shows the action bar again when the
        // screen stops.
        SampleAudioPlayer.stopAudio();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The buttons swap at once, before the server replies, and are not swapped back if the
            // request fails.
            case R.id.book_profile_favourite:
                book_profile_favourite.setVisibility(View.GONE);
                book_profile_favourite_red.setVisibility(View.VISIBLE);
                addFavourite(trending.getID());
                break;
            case R.id.book_profile_favourite_red:
                // Removal is handled by CommonUtils, with no server request from this fragment;
                // the toast shows right away.
                CommonUtils.removeFav(context, trending.getID());
                book_profile_favourite.setVisibility(View.VISIBLE);
                book_profile_favourite_red.setVisibility(View.GONE);
                CommonUtils.toast_msg(context, "Removed from favourite");
                break;
            case R.id.book_profile_review:
                Fragment fragment = new Review_Rating_Fragment();
                Bundle bundle = new Bundle();
                // The review screen gets both the story's review list and the story itself.
                bundle.putSerializable("review_list", trending.getReview_rating());
                bundle.putSerializable("trending", trending);
                fragment.setArguments(bundle);
                replaceFragment(fragment);
                break;
            case R.id.book_profile_share:
                // Sharing uses the first episode's description, so the story needs at least one
                // audio entry.
                MainDataModel.DataBean.AudiosUrlBean bean = trending.getAudios_url().get(0);
                CommonUtils.shareText(context, trending.getPost_name(), bean.getProgression_studios_description());
                break;
            case R.id.play_all_icon:
            case R.id.play_all_layout:
                // Playback goes through the AudioParsing helper, not this class's audioParsing
                // method.
                audioParsing.audioParsing(trending.getAudios_url(), trending, 0);
                CommonUtils.recentlyPlayed(context, trending);
                break;

        }
    }

    /**
     * Builds one AudiosMeta per episode from position to the end and plays them with PlayAudioNew.
     * Example: 5 episodes and position 2 give items 2, 3 and 4, so 3 entries. The narrator field
     * holds "Album - " plus the post name, the writer field a fixed "User Rating - 0", and the
     * rating "0". A null or empty description becomes "No Description Found".
     */
    public void audioParsing(ArrayList<MainDataModel.DataBean.AudiosUrlBean> subcategory_databean, int position) {
        Log.d("audioMeta", "click position = " + position);
        ArrayList<AudiosMeta> audiometas = new ArrayList<>();

        for (int i = position; i < subcategory_databean.size(); i++) {
            MainDataModel.DataBean.AudiosUrlBean audiosUrlBean = subcategory_databean.get(i);
            AudiosMeta audiosMeta = new AudiosMeta();
            audiosMeta.setTitle(audiosUrlBean.getProgression_studios_episode_title());
            if (audiosUrlBean.getProgression_studios_description() != null && !audiosUrlBean.getProgression_studios_description().isEmpty()) {
                audiosMeta.setDescription(audiosUrlBean.getProgression_studios_description());
            } else {
                audiosMeta.setDescription("No Description Found");
            }
            audiosMeta.setImage(audiosUrlBean.getProgression_studios_episode_image());
            audiosMeta.setNarrator_name("Album - " + trending.getPost_name());
            audiosMeta.setWriter_name("User Rating - 0");
            audiosMeta.setRating("0");
            audiosMeta.setAudioUrl(audiosUrlBean.getProgression_studios_episode_video_mp4());
            Log.d("audioMeta", "Audiometa = " + audiosMeta.toString());
            audiometas.add(audiosMeta);
        }
        PlayAudioNew playAudioNew = new PlayAudioNew(context, audiometas);
        playAudioNew.playAudio();
    }


    /**
     * Posts the post_id with the bearer token. The progress dialog can be cancelled by the user
     * and is dismissed on both success and error, unless the user has left this screen by then.
     */
    public void addFavourite(int postId) {
        // PD is a field, so each call replaces the dialog that the callbacks below will dismiss.
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();


        JSONObject object = new JSONObject();
        try {
            object.put("post_id", postId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("object_favourite", "object_favourite...." + object);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://audiostories.example/wp-json/gathaa/v1/add-to-favourite", object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The guard also keeps toast_msg away from a null getActivity() once the fragment
                // is detached.
                if (!isAdded()) return;
                PD.dismiss();
                toast_msg("Added to Favourite");
                Log.d("response_favourite", "response_favourite...." + response.toString());

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                PD.dismiss();
                toast_msg("Try again");
                Log.d("favourite_error", "response_favourite_error...." + error.toString());
                error.printStackTrace();

            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                // Declares the JSON body built from post_id above.
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };


        CustomRequest.getInstance(context).addToRequestQue(jsObjRequest);
    }


    /**
     * Shows a short toast centred on the screen, using the hosting activity as its context.
     */
    public void toast_msg(String s) {
        Toast toast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


    /**
     * Same back-stack swap into R.id.frameLayout; the review button uses it to open
     * Review_Rating_Fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
