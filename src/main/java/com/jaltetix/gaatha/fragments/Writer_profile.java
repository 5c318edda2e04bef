/*
 * Shows one writer's profile. It fetches the writer's details by id, fills in the name,
 * description, images and social buttons, and lists the writer's content through a
 * Writer_Profile_custom adapter. Once the first response has set the adapter and the audio list,
 * network_Call_forpaging requests numbered pages one after another. Each non-empty page is
 * appended to both the adapter and dataBeanAudio, which is the list that "play all" hands to
 * AudioParsing. dataBean is replaced by every response and is read later by the toolbar, dialog
 * and share actions. An app bar offset listener shows a compact card with the writer's name and
 * image only while the header is fully collapsed.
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
import com.jaltetix.gaatha.Model_Json.Writer_Data;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Writer_Profile_custom;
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
 * A single onClick handles clicks for every view the fragment registers, choosing the action by
 * view id.
 */
public class Writer_profile extends Fragment implements View.OnClickListener {

    //initialize UI components

    Context context;
    ImageView thumbnail;
    ImageView books_profile_img;
    TextView writer_profile_writer_name;
    TextView writer_profile_writer_details, writer_prof_bookby, dialog_desrp, dialog_about;
    Button dialog_ok;
    RecyclerView recyclerView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    LinearLayout social_layout;
    ImageButton facebook, instagram, linkedin, twitter, share, play_all_icon;
    TextView play_all_text;
    LinearLayout play_all_layout;
    ImageView gaatha;
    RelativeLayout recyclerNarrator;
    AudioParsing audioParsing;
    /**
     * Null until the first response arrives. Paging then appends to this same list, so the list
     * grows as later pages load.
     */
    ArrayList<MainDataModel.DataBean> dataBeanAudio;

    View view;
    /**
     * Every response overwrites this, paging responses included. Once paging runs, the name and
     * description used by the dialog and by share come from the most recent page's data object.
     */
    Writer_Data.DataBean dataBean;
    Writer_Data writer_data=new Writer_Data();
    Writer_Profile_custom writer_profile;
    CardView cardView;
    //for collapsing toolbar other option
    ImageView toolImage;
    TextView toolText;
    String url="https://audiostories.example/wp-json/gathaa/v1/get-writer-detials?writer_id=";
    /**
     * writer_id comes from the arguments. social_links and web_link are built in the first
     * response and joined together in the share text. fb_id, tw_id and li_id stay null until that
     * response arrives.
     */
    String writer_id="",social_links="",web_link,fb_id,li_id,tw_id;

    /**
     * The page number to request next. It is set back to 1 in onResume and goes up by one only
     * after a page that returns items.
     */
    public int pagenumber=1;
    /**
     * Counts consecutive paging failures. Any successful paging response sets it back to zero.
     */
    private int retries=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.new_narrator_profile, container, false);
        // The context is taken from the parent container, so a non-null container is assumed. The
        // requests, Picasso and the dialogs all use this context later.
        context = container.getContext();

        // The arguments must contain "writer_id" as a String. The cast fails if the value has any
        // other type.
        writer_id = (String) getArguments().getSerializable("writer_id");

        Log.d("writer_id", writer_id);

        // Writes to a static title view owned by MainActivity.
        MainActivity.mTitle.setText("Writer");


        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)view.findViewById(R.id.narrator_collapsing_toolbar);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_c);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.narrator_app_bar_layout);

        cardView = (CardView)view.findViewById(R.id.cardview1);
        toolText = (TextView)view.findViewById(R.id.ntool_text);
        toolImage = (ImageView) view.findViewById(R.id.ntool_img);

        audioParsing = new AudioParsing(context);
        play_all_layout = (LinearLayout) view.findViewById(R.id.play_all_layout);
        play_all_layout.setOnClickListener(this);

        play_all_text=view.findViewById(R.id.play_all_text);
        play_all_text.setOnClickListener(this);
        play_all_icon=view.findViewById(R.id.play_all_icon);
        play_all_icon.setOnClickListener(this);

        recyclerNarrator=(RelativeLayout) view.findViewById(R.id.recyclerNarrator);

        social_layout=(LinearLayout) view.findViewById(R.id.social_layout);
        facebook=(ImageButton) view.findViewById(R.id.facebook);
        facebook.setOnClickListener(this);
        instagram=(ImageButton) view.findViewById(R.id.instagram);
        instagram.setVisibility(View.GONE);
        instagram.setOnClickListener(this);

        linkedin=(ImageButton) view.findViewById(R.id.linkedin);
        linkedin.setOnClickListener(this);

        twitter=(ImageButton) view.findViewById(R.id.twitter);
        twitter.setOnClickListener(this);

        gaatha=(ImageView) view.findViewById(R.id.gaatha);
        gaatha.setOnClickListener(this);

        share=(ImageButton)view.findViewById(R.id.share);
        share.setOnClickListener(this);
        // part of layout
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        books_profile_img = (ImageView)view.findViewById(R.id.books_profile_img);
        writer_profile_writer_name = (TextView) view.findViewById(R.id.writer_profile_writer_name);
        writer_profile_writer_details= (TextView) view.findViewById(R.id.writer_profile_writer_details);
        writer_prof_bookby=(TextView) view.findViewById(R.id.writer_prof_bookby);
        thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
        writer_profile_writer_name.setOnClickListener(this);




        recyclerView = (RecyclerView) view.findViewById(R.id.writer_profile_recycler);
        recyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // Items are laid out one per row with a linear manager. The grid manager created just
        // above is not attached to the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // network_call runs asynchronously, so onCreateView returns before any profile data
        // exists.
        url=url+writer_id;
        network_call();

        // isShow and scrollRange live in this listener instance, so they persist across offset
        // callbacks.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, on the first callback, after layout has
                // given it a value. It is cached from then on.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable","scroll range = "+scrollRange);
                }
                // The offset runs from 0 down to minus the scroll range. For example, with a range
                // of 300, an offset of -300 gives a sum of 0, meaning fully collapsed, and the
                // card is shown. Any other offset after that hides it once, and isShow stops
                // repeated hides.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    showOption();
                    Log.d("Collapsable","is show true");
                } else if(isShow) {
                    isShow = false;
                    hideOption();
                    Log.d("Collapsable","is show false");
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
     * This reads dataBean, which is set only by a network response; before that the name stays
     * unset. Any exception while loading the writer image falls back to the default drawable.
     */
    private void showOption() {
        Log.d("Collapsable", "show");
        cardView.setVisibility(View.VISIBLE);
        toolText.setVisibility(View.VISIBLE);

        try {
            Picasso.with(context).load(dataBean.getWriter_image()).fit().into(toolImage);
        }
        catch (Exception e){
            Picasso.with(context).load(R.drawable.gaatha_default).fit().into(toolImage);

        }

        // The name is set only when a response has supplied dataBean. The image call above has no
        // such guard.
        if (dataBean != null) toolText.setText(dataBean.getName());

    }


    //network ALL
    public void network_call(){
        //check connectivity

        if (MainActivity.checkConnectivity())
        {
            avLoadingIndicatorView.show();

            // This GET request has no body. On success it parses the whole response with Gson and
            // takes the writer object from its data field. The item list from this first response
            // becomes the shared audio list.
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, "https://audiostories.example/wp-json/gathaa/v1/get-writer-detials?writer_id="+writer_id, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            avLoadingIndicatorView.hide();
                            recyclerNarrator.setVisibility(View.VISIBLE);
                            writer_data=new Gson().fromJson(response.toString(), Writer_Data.class);
                            dataBean=writer_data.getDataX();
                            dataBeanAudio=dataBean.getDataBeanArrayList();

                            Log.d("response", response.toString() + "length" + response.length() + "::" + dataBean.getName());
                            social_layout.setVisibility(View.VISIBLE);
                            writer_profile_writer_name.setText(dataBean.getName());

                            fb_id=dataBean.getFacebook_url();
                            tw_id=dataBean.getTwitter_url();
                            li_id=dataBean.getLinkedin_url();


                            // Each missing or empty link hides its button, and each present link
                            // is added to social_links. Facebook assigns the string and the others
                            // append to it. Example: a Facebook link "a", an empty Twitter link
                            // and a LinkedIn link "b" give "Follow on Facebook - a\nFollow on
                            // Linkedin - b".
                            if(fb_id==null||fb_id.isEmpty()){
                                facebook.setVisibility(View.GONE);
                            }else {
                                social_links = "Follow on Facebook - " + dataBean.getFacebook_url().trim() + "\n";
                            }

                            if(tw_id==null||tw_id.isEmpty()){
                                twitter.setVisibility(View.GONE);
                            }else {
                                social_links = social_links+"Follow on Twitter - " + dataBean.getTwitter_url().trim() + "\n";

                            }

                            if(li_id==null||li_id.isEmpty()){
                                linkedin.setVisibility(View.GONE);
                            }else {
                                social_links = social_links+"Follow on Linkedin - " + dataBean.getLinkedin_url().trim() ;

                            }

                            // The web listing link is built from the writer's slug. It becomes the
                            // last line of the share text.
                            web_link = "To Listen on web click here - https://audiostories.example/media-director/" + dataBean.getSlug();

                            // A null or empty description is shown as a fixed fallback message.
                            if (dataBean.getDescription() == null || dataBean.getDescription().equals("")) {
                                writer_profile_writer_details.setText("No Description found");
                            } else {
                                writer_profile_writer_details.setText(dataBean.getDescription());
                            }

                            writer_prof_bookby.setText("Other Contents by " + dataBean.getName());

                            // If there is no image URL, both the header image and the thumbnail
                            // use the bundled default drawable.
                            String image=dataBean.getWriter_image();
                            if(image!=null && !image.equals("")){
                                Picasso.with(context).load(image).into(books_profile_img);
                                Picasso.with(context).load(image).into(thumbnail);
                            }
                            else {
                                Picasso.with(context).load(R.drawable.gaatha_default).into(books_profile_img);
                                Picasso.with(context).load(R.drawable.gaatha_default).into(thumbnail);

                            }

                            thumbnail.setOnClickListener(Writer_profile.this);
                            books_profile_img.setOnClickListener(Writer_profile.this);

                                // A new adapter is created for each first-page response and gets
                                // this fragment as its second argument.
                                writer_profile=new Writer_Profile_custom(context,Writer_profile.this);

                            //setting data to custom adapter
                            writer_profile.setData(dataBean.getDataBeanArrayList());

                            recyclerView.setAdapter(writer_profile);

                            //paging calling after setting other detaills
                              network_Call_forpaging();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The loader is hidden, but recyclerNarrator is not made visible, since only a
                    // success does that. No retry is made here beyond Volley's policy.
                    error.printStackTrace();
                    avLoadingIndicatorView.hide();
                    Log.d("Error", error.getMessage() + "");

                }
            }
            )
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley asks for headers when it sends the request, so the bearer token is
                    // read from SharedPref at that time, not when the request is built.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return params;
                }
            };

            // Sets a 12000 ms initial timeout with Volley's default retry count and backoff
            // multiplier. The paging request sets no policy, so it uses Volley's defaults.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Requests go through a shared queue reached from the CustomRequest singleton.
            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        }else {

            // When offline, a custom dialog is shown and no request is queued. Its OK text only
            // dismisses it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);

            TextView network_ok =dialogView.findViewById(R.id.network_ok);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            network_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        }


    }

    public void network_Call_forpaging(){
        Log.d("narrator_prof_pagenum",""+pagenumber);
        if (MainActivity.checkConnectivity()){

            // Requests one numbered page for the same writer. The first call uses pagenumber 1,
            // even though the unpaged request has already filled the adapter.
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, "https://audiostories.example/wp-json/gathaa/v1/get-writer-detials?writer_id="+writer_id+"&&page="+pagenumber, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Any success clears the failure count, so the three-failure limit
                            // applies per run of consecutive errors.
                            retries=0;

                            writer_data=new Gson().fromJson(response.toString(), Writer_Data.class);
                            dataBean=writer_data.getDataX();

                           // This appends to the same list object that dataBeanAudio took from the
                           // first response, so "play all" covers every page loaded so far. An
                           // empty or missing page adds nothing.
                           if(dataBean.getDataBeanArrayList()!=null) dataBeanAudio.addAll(dataBean.getDataBeanArrayList());

                            Log.d("response", response.toString() + "length" + response.length() + "::" + dataBean.getName());

                            // A null or empty page ends the chain. Otherwise the items go to the
                            // adapter, the page number advances and the next page is requested.
                            // Example: if pages 1 and 2 have items and page 3 is empty, pages 1, 2
                            // and 3 are requested and pagenumber ends at 3.
                            if(dataBean.getDataBeanArrayList()==null||dataBean.getDataBeanArrayList().isEmpty()){

                            }else {
                                writer_profile.AddData(dataBean.getDataBeanArrayList());
                                pagenumber++;
                                network_Call_forpaging();

                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On error the same page is requested again, up to three times in a row,
                    // because pagenumber is not advanced here.
                    if(retries<3){
                        retries++;
                        network_Call_forpaging();
                    }
                    // After a fourth consecutive failure of the same page, paging stops silently.
                    // pagenumber stays on the page that failed.
                    Log.d("Error", error.getMessage() + "");

                }
            }
            )
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return params;
                }
            };

            // No retry policy is set on this request, so Volley's defaults apply to each attempt.
            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        }else {
            //show dialogue for network
            new AlertDialog.Builder(context).setTitle("Network Issue")
                    .setMessage("Connect to network and try again ")
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        // The body is empty. The neutral button only closes the dialog, which
                        // AlertDialog does for its buttons.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setIcon(R.drawable.appicon).create().show();
        }

    }

    /**
     * This builds a title-less dialog with a transparent window background. It reads dataBean
     * without a null check, so it needs a completed response first.
     */
    public void showDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.narrator_descrptn_dialog);
        //Make Background Transperent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog_desrp=(TextView)dialog.findViewById(R.id.dialog_desrp);
        dialog_about=(TextView)dialog.findViewById(R.id.dialog_about);
        dialog_ok=(Button)dialog.findViewById(R.id.dialog_ok);

        // Applies the same empty-description fallback as the profile text.
        if(dataBean.getDescription()==null||dataBean.getDescription().equals("")){
            dialog_desrp.setText("No Description found");
        }else{
            dialog_desrp.setText(dataBean.getDescription());
        }


        dialog_about.setText("About "+dataBean.getName());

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

        // All three "play all" views lead to audioCall. Share reads dataBean, so it also depends
        // on a response having arrived.
        switch (v.getId()){


            //audio parsing
            case R.id.play_all_icon:
                audioCall();
                break;

            case R.id.play_all_layout:
                audioCall();
                break;

            case R.id.play_all_text:
                audioCall();
                break;

            case R.id.facebook:
              startActivity(getOpenFacebookIntent(context,fb_id));
                break;

            case R.id.instagram:
                gotoinstagram();
                break;

            case R.id.linkedin:
              gotoLinkedin(context,li_id);
                break;
            case R.id.twitter:
              startActivity(getOpenTwitterIntent(context,tw_id));
                break;

            case R.id.share:
                // The share text joins the writer's name and description, and then the present
                // social links and the web link.
                CommonUtils.shareTextWriter(context,writer_id,"Writer - "+dataBean.getName()+"\n"+dataBean.getDescription(),social_links+"\n"+web_link);
                break;
            case R.id.gaatha:
                showDialog();

        }

    }

    /**
     * getPackageInfo throws when the Facebook app is not installed. In that case the page URL
     * opens as a plain ACTION_VIEW. With the app installed, the URL is wrapped in the app's
     * facewebmodal deep link.
     */
    public static Intent getOpenFacebookIntent(Context context,String fbpageurl) {

        try {
            Log.d("fb_app","inside method");
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + fbpageurl));
        } catch (Exception e) {
            Log.d("fb_app","inside catch");
            return new Intent(Intent.ACTION_VIEW, Uri.parse(fbpageurl));


        }
    }

    /**
     * Both branches open the same URL. Having the Twitter app installed only adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static Intent getOpenTwitterIntent(Context context,String twitterpageurl) {
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterpageurl));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return i;

        } catch (Exception e) {

            return new Intent(Intent.ACTION_VIEW, Uri.parse(twitterpageurl));

        }
    }

    /**
     * The Instagram button is hidden in onCreateView, yet this still runs if it is clicked. The
     * intent is pinned to the Instagram package, and if no activity handles it, the same profile
     * opens through a generic ACTION_VIEW.
     */
    public void gotoinstagram(){
        Uri uri = Uri.parse("http://instagram.com/_u/"+"sample.writer");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/"+"sample.writer")));
        }
    }

    /**
     * Both branches build the same ACTION_VIEW intent from the given URL, so the result does not
     * depend on whether the LinkedIn app is installed. The fragment passes li_id here.
     */
    public void gotoLinkedin(Context context,String url){
        Intent linkedinIntent;
        try {
            context.getPackageManager().getPackageInfo("com.linkedin.android", 0);
             linkedinIntent= new Intent(Intent.ACTION_VIEW, Uri.parse(url)); // where url is linkedin page url.
        } catch (Exception e) {
             linkedinIntent= new Intent(Intent.ACTION_VIEW, Uri.parse(url)); // where url is linkedin page url.
        }
        startActivity(linkedinIntent);

    }

    @Override
    public void onResume() {
        // Resetting the page number makes the next paging chain start again from page 1. It does
        // not stop a chain that is already running.
        pagenumber=1;
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        // Stops the shared audio player whenever the fragment stops, so audio does not keep
        // playing after leaving this screen.
        SampleAudioPlayer.stopAudio();
    }

    /**
     * Starts playback of the shared list at index 0. Before the first response the list is still
     * null.
     */
    public void audioCall(){
        // play all fetched audio starting from the first item
        audioParsing.audioParsingNarrator(dataBeanAudio,0);
    }
}
