/*
 * Shows one narrator's profile and audio list. onCreateView binds the views, reads narrator_id
 * from the arguments and calls network_Call. network_Call fetches the profile with a bearer token,
 * fills the header, social buttons and share text, and gives the first audio list to the
 * Narrator_Profile_custom adapter. Its success then starts network_Call_forpaging, which requests
 * one page at a time by pagenumber and appends each page to the adapter and to dataBeanAudio.
 * Every click goes through one onClick switch; the dialog and share cases read dataBean, so they
 * depend on the profile response. An app-bar offset listener shows a compact name card only while
 * the toolbar is fully collapsed.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.Narrator_Data;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Narrator_Profile_custom;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is itself the click listener for the social, share, Play All and header views, and
 * onClick routes each tap by view id.
 */
public class Narrator_profile extends Fragment implements View.OnClickListener {

    /**
     * Replaced by a fresh Gson result on every response, both the first profile load and each
     * page.
     */
    Narrator_Data narrator_data = new Narrator_Data();
    ImageView books_profile_img, gaatha;
    /**
     * social_links starts empty so the first append never adds the text "null". fb_id, tw_id and
     * li_id stay null when the response has no such URL. web_link is only set once the profile
     * response arrives.
     */
    String social_links = "", fb_id, tw_id, li_id, web_link;
    RecyclerView recyclerView;
    TextView writer_profile_writer_name, writer_profile_writer_details, writer_prof_bookby, dialog_desrp,
            dialog_about, toolText, play_all_text;
    LinearLayout play_all_layout, social_layout;
    ImageButton play_all_icon, facebook, instagram, linkedin, twitter, share;
    ImageView thumbnail, toolImage;
    AVLoadingIndicatorView avLoadingIndicatorView;
    RelativeLayout recyclerNarrator;
    Button dialog_ok;
    String url = "https://audiobooks.example/wp-json/stories/v1/get-narrator-detials?narrator_id=";
    Context context;
    Narrator_Profile_custom narrator_profile_custom;
    View view;
    /**
     * dataBean holds the data of the latest response, so each page overwrites it and after paging
     * it describes the last page fetched.
     */
    Narrator_Data.DataBean dataBean, NdataBean;
    /**
     * Both fields first point to the same list object from the profile response; paging then
     * points getDataBeanAudio at each page's own list, while dataBeanAudio keeps growing.
     */
    ArrayList<MainDataModel.DataBean> dataBeanAudio, getDataBeanAudio;
    String narrator_id = "";
    AudioParsing audioParsing;
    /**
     * Starts at 1, is reset to 1 in onResume, and only moves forward after a page comes back
     * non-empty.
     */
    public int pagenumber = 1;
    CardView cardView;
    /**
     * Each counter is reset to 0 on a success, so its limit of three counts consecutive failures
     * only.
     */
    private int networkCallRetries = 0, pagingRetries = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_narrator_profile, container, false);
        // The context comes from the parent container, so container must be non-null when this
        // fragment is inflated.
        context = container.getContext();
        MainActivity.mTitle.setText("Narrator");
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.narrator_collapsing_toolbar);
        Toolbar toolbar = view.findViewById(R.id.toolbar_c);
        AppBarLayout appBarLayout = view.findViewById(R.id.narrator_app_bar_layout);
        cardView = view.findViewById(R.id.cardview1);
        toolText = view.findViewById(R.id.ntool_text);
        toolImage = view.findViewById(R.id.ntool_img);
        audioParsing = new AudioParsing(context);
        // This runs before narrator_id is read from the arguments, so it logs the field's initial
        // value.
        Log.d("narrat-id-relo", narrator_id);
        recyclerNarrator = (RelativeLayout) view.findViewById(R.id.recyclerNarrator);

        // The caller must supply an arguments Bundle holding a String under "narrator_id"; with no
        // Bundle, getArguments() returns null and this line throws.
        narrator_id = (String) getArguments().getSerializable("narrator_id");
        Log.d("narrator_id", narrator_id);

        thumbnail = view.findViewById(R.id.thumbnail);
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        social_layout = (LinearLayout) view.findViewById(R.id.social_layout);
        facebook = (ImageButton) view.findViewById(R.id.facebook);
        facebook.setOnClickListener(this);
        instagram = (ImageButton) view.findViewById(R.id.instagram);
        instagram.setOnClickListener(this);
        linkedin = (ImageButton) view.findViewById(R.id.linkedin);
        // The Instagram button is always hidden here, although it was given the click listener
        // above.
        instagram.setVisibility(View.GONE);
        linkedin.setOnClickListener(this);
        twitter = (ImageButton) view.findViewById(R.id.twitter);
        twitter.setOnClickListener(this);
        gaatha = (ImageView) view.findViewById(R.id.gaatha);
        gaatha.setOnClickListener(this);
        share = (ImageButton) view.findViewById(R.id.share);
        share.setOnClickListener(this);
        books_profile_img = (ImageView) view.findViewById(R.id.books_profile_img);
        writer_profile_writer_name = (TextView) view.findViewById(R.id.writer_profile_writer_name);
        writer_profile_writer_details = (TextView) view.findViewById(R.id.writer_profile_writer_details);
        writer_prof_bookby = (TextView) view.findViewById(R.id.writer_prof_bookby);
        Log.d("narrat_profile-id",narrator_id);
        Log.d("narr_url",url);


        play_all_layout = view.findViewById(R.id.play_all_layout);
        play_all_layout.setOnClickListener(this);
        play_all_text = view.findViewById(R.id.play_all_text);
        play_all_text.setOnClickListener(this);
        play_all_icon = (ImageButton) view.findViewById(R.id.play_all_icon);
        play_all_icon.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.writer_profile_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The list is laid out vertically, one item per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets this fragment as well as the context.
        narrator_profile_custom = new Narrator_Profile_custom(context, this);
        // The request starts only after every view above is bound, because its callback writes
        // into those views.
        network_Call();

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // scrollRange is -1 until the first offset callback, which reads the real range once
            // the layout is measured. isShow remembers whether the compact card is currently
            // shown.
            int scrollRange = -1;
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable", "scroll range = " + scrollRange);
                }
                // verticalOffset runs from 0 when expanded down to minus the range when collapsed.
                // For example, a range of 400 and an offset of -400 sum to 0, which counts as
                // fully collapsed. isShow makes hideOption run once when the bar leaves that
                // state, not on every scroll step.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    showOption();
                    Log.d("Collapsable", "is show true");
                } else if (isShow) {
                    isShow = false;
                    hideOption();
                    Log.d("Collapsable", "is show false");
                }
            }
        });

        return view;
    }

    private void hideOption() {
        cardView.setVisibility(View.GONE);
        toolText.setVisibility(View.GONE);
        Log.d("Collapsable", "hide");
    }

    /**
     * Shows the compact card and title in the collapsed toolbar.
     */
    private void showOption() {
        Log.d("Collapsable", "show");
        cardView.setVisibility(View.VISIBLE);
        toolText.setVisibility(View.VISIBLE);
        // Before the profile arrives dataBean is null, so the getter throws and the catch loads
        // the bundled default image instead.
        try {
            Picasso.with(context).load(dataBean.getNarrator_image()).fit().into(toolImage);
        } catch (Exception e) {
            Picasso.with(context).load(R.drawable.gaatha_default).fit().into(toolImage);
        }
        // dataBean is set by the profile response; before it the name stays unset.
        if (dataBean != null) toolText.setText(dataBean.getName());
    }

    public void network_Call() {
        // When offline, only a dialog is shown; nothing is queued and no retry is scheduled.
        if (MainActivity.checkConnectivity()) {
            avLoadingIndicatorView.show();

            // This request has no page parameter and keeps Volley's default timeout, unlike the
            // paging request.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://audiobooks.example/wp-json/stories/v1/get-narrator-detials?narrator_id=" + narrator_id, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("response", response.toString() + "length" + response.length());
                            networkCallRetries = 0;
                            avLoadingIndicatorView.hide();
                            // The list container becomes visible only after a successful response.
                            recyclerNarrator.setVisibility(View.VISIBLE);
                            narrator_data = new Gson().fromJson(response.toString(), Narrator_Data.class);
                            dataBean = narrator_data.getData();
                            dataBeanAudio = dataBean.getAudio_list();
                            // This assigns the same list object as dataBeanAudio, not a second
                            // list.
                            getDataBeanAudio = dataBean.getAudio_list();
                            Log.d("response", response.toString() + "length" + response.length() + "::" + dataBean.getName());

                            social_layout.setVisibility(View.VISIBLE);
                            writer_profile_writer_name.setText(dataBean.getName());
                            // Each URL is trimmed at once; a missing one stays null and its
                            // button is hidden below.
                            fb_id = dataBean.getFacebook_url() != null ? dataBean.getFacebook_url().trim() : null;
                            tw_id = dataBean.getTwitter_url() != null ? dataBean.getTwitter_url().trim() : null;
                            li_id = dataBean.getLinkedin_url() != null ? dataBean.getLinkedin_url().trim() : null;
                            if (fb_id != null &&!fb_id.isEmpty()) {
                                // This line assigns rather than appends, so a present Facebook
                                // link restarts the text. When the link is absent, the Twitter and
                                // LinkedIn lines are appended to whatever social_links already
                                // held, which is empty on the first load.
                                social_links = "Follow on Facebook - " + dataBean.getFacebook_url().trim() + "\n";
                            } else {
                                facebook.setVisibility(View.GONE);
                            }

                            if (tw_id != null && !tw_id.isEmpty()) {
                                social_links = social_links + "Follow on Twitter - " + dataBean.getTwitter_url().trim() + "\n";
                            } else {
                                twitter.setVisibility(View.GONE);
                            }
                            if (li_id != null && !li_id.isEmpty()) {
                                social_links = social_links + "Follow on Linkedin - " + dataBean.getLinkedin_url().trim();
                            } else {
                                linkedin.setVisibility(View.GONE);
                            }
                            web_link = "To Listen on web click here - https://audiobooks.example/media-cast/" + dataBean.getSlug();
                            writer_prof_bookby.setText("Other records by " + dataBean.getName());
                            String imgUrl = dataBean.getNarrator_image();
                            // With a null or empty image URL, both image views keep whatever the
                            // layout gave them.
                            if (imgUrl != null && !imgUrl.equals("")) {
                                Picasso.with(context).load(imgUrl).into(books_profile_img);
                                Picasso.with(context).load(imgUrl).into(thumbnail);
                            }
                            thumbnail.setOnClickListener(Narrator_profile.this);
                            books_profile_img.setOnClickListener(Narrator_profile.this);
                            writer_profile_writer_name.setOnClickListener(Narrator_profile.this);
                            // The adapter gets the first list before it is attached to the
                            // RecyclerView.
                            narrator_profile_custom.setData(getDataBeanAudio);
                            recyclerView.setAdapter(narrator_profile_custom);
                            // Paging starts only from this success path, so dataBeanAudio is
                            // already set when the paging callback appends to it.
                            network_Call_forpaging();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On failure the whole profile request is sent again, up to three times in a
                    // row.
                    if (networkCallRetries < 3) {
                        networkCallRetries++;
                        // The retry is sent at once with no delay. Because the hide below runs
                        // after that retry's show, the loader stays hidden while the retry is in
                        // flight.
                        network_Call();
                    }
                    avLoadingIndicatorView.hide();
                    Log.d("Error", "" + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return headers;
                }
            };

            // The request is queued through the shared CustomRequest instance.
            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // If the fragment layout has no view with this id, viewGroup is null and the dialog
            // layout is inflated with no parent; attachToRoot is false either way.
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
            TextView ok = dialogView.findViewById(R.id.network_ok);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The OK button in the custom layout is the only way this dialog closes.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }

    }

    // Keeps requesting the next page until an empty audio list comes back.
    public void network_Call_forpaging() {
        Log.d("narrator_prof_pagenum",""+pagenumber);
        if (MainActivity.checkConnectivity()) {
            // The page number comes from pagenumber, which is 1 on the first call after onResume
            // or a fresh instance.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://audiobooks.example/wp-json/stories/v1/get-narrator-detials?narrator_id=" + narrator_id+"&&page="+pagenumber,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A successful page clears the retry count for the next page.
                            pagingRetries = 0;
                            narrator_data = new Gson().fromJson(response.toString(), Narrator_Data.class);
                            dataBean = narrator_data.getData();
                            // Every page, even an empty one, is appended to dataBeanAudio; a
                            // missing list adds nothing. That list is what Play All hands to the
                            // player, so it covers all pages loaded so far.
                            if (dataBean.getAudio_list() != null) dataBeanAudio.addAll(dataBean.getAudio_list());
                            // getDataBeanAudio now refers only to this page's list, which may be
                            // null.
                            getDataBeanAudio = dataBean.getAudio_list();
                            Log.d("addData", response.toString() + "response length = " + response.length() + "::" + dataBean.getName());
                            // A null or empty list ends the chain. For example, if pages 1 and 2
                            // have items and page 3 is empty, three requests go out and pagenumber
                            // ends at 3.
                            if(dataBean.getAudio_list()!=null&&!dataBean.getAudio_list().isEmpty())
                            {
                                Log.d("addData","length"+getDataBeanAudio.size());
                                narrator_profile_custom.AddData(getDataBeanAudio);
                                pagenumber++;
                                // Only one page request is in flight at a time, because each next
                                // request is sent from the previous response, so pages are
                                // appended in order.
                                network_Call_forpaging();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On failure the same page is requested again, up to three times in a row,
                    // since pagenumber has not moved.
                    if (pagingRetries < 3) {
                        pagingRetries++;
                        network_Call_forpaging();
                    }

                    Log.d("Error", "" + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return headers;
                }
            };
            // Each attempt gets a 12-second timeout plus Volley's default retry count and backoff,
            // all beneath the manual three retries in the error listener.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    12000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        } else {
            // When offline, the dialog's OK does nothing further, so paging stops until
            // network_Call_forpaging is called again.
            new androidx.appcompat.app.AlertDialog
                    .Builder(context)
                    .setTitle("Network Issue")
                    .setMessage("Connect to network and try again ")
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(R.drawable.appicon)
                    .create()
                    .show();
        }

    }

    /**
     * dataBean must already be set from the profile response; this is reached from the gaatha
     * image tap.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.narrator_descrptn_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog_desrp = dialog.findViewById(R.id.dialog_desrp);
        dialog_about = dialog.findViewById(R.id.dialog_about);
        dialog_ok = dialog.findViewById(R.id.dialog_ok);
        // A null or empty description shows a fixed fallback text.
        if (dataBean.getDescription() != null && !dataBean.getDescription().equals("")) {
            dialog_desrp.setText(dataBean.getDescription());
        } else {
            dialog_desrp.setText("No Description found");
        }
        dialog_about.setText("About " + dataBean.getName());
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook:
                startActivity(getOpenFacebookIntent(context, fb_id));
                break;

            case R.id.gaatha:
                showDialog();
                break;

            case R.id.instagram:
                gotoinstagram();
                break;

            case R.id.linkedin:
                gotoLinkedin(context, li_id);
                break;

            case R.id.play_all_icon:
            case R.id.play_all_text:
            case R.id.play_all_layout:
                // All three Play All views trigger the same action.
                audioCall();
                break;

            case R.id.share:
                // The share text uses the name and description from dataBean, plus social_links
                // and web_link built in the profile response.
                CommonUtils.shareTextNarrator(context,narrator_id,"Narrator - "+dataBean.getName()+"\n"+dataBean.getDescription(), social_links+"\n"+web_link);
                break;

            case R.id.twitter:
                startActivity(getOpenTwitterIntent(context, tw_id));
                break;
        }

    }

    public static Intent getOpenFacebookIntent(Context context, String id) {
        try {
            Log.d("fb_app", "inside method");
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + id));
        } catch (Exception e) {
            Log.d("fb_app", "inside catch");
            return new Intent(Intent.ACTION_VIEW, Uri.parse(id));
        }
    }

    /**
     * Both branches open the same URI; only the installed-app path adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static Intent getOpenTwitterIntent(Context context, String id) {
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(id));
        }
    }

    /**
     * The URL here is fixed rather than taken from the response. Pinning the package makes
     * startActivity throw ActivityNotFoundException when the Instagram app is absent, and the
     * catch then opens the web profile with no package set.
     */
    public void gotoinstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample.narrator");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample.narrator")));
        }
    }

    /**
     * Both branches build the same intent, and the finally block starts it whether or not the
     * LinkedIn app is found.
     */
    public void gotoLinkedin(Context context, String id) {
        Intent intent = null;
        try {
            context.getPackageManager()
                    .getPackageInfo("com.linkedin.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
        } finally {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Paging is reset to page 1 here but not restarted. The support action bar is hidden while
        // this screen is shown.
        pagenumber = 1;
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any playing audio stops whenever the fragment leaves the screen.
        SampleAudioPlayer.stopAudio();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Playback starts at index 0 of dataBeanAudio; before the profile response, that field is
     * still null.
     */
    public void audioCall() {
        audioParsing.audioParsingNarrator(dataBeanAudio, 0);
    }
}
