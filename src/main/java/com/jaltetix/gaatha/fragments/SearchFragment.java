/*
 * Runs a title search against the site's stories search endpoint and shows the matches in three
 * lists: stories, narrators and writers. Typing in the SearchView hides every result section.
 * Submitting sends one authorized GET for page 0, and its response fills the lists; a submit can
 * come from the keyboard, from a voice result passed through onActivityResult, or from a "query"
 * argument. When that first page holds ten or more stories, a "more" link starts searchPagination,
 * which adds later pages to the same Search_Custom adapter one request at a time. The action bar
 * stays hidden from onResume until onStop.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.Model_Json.SearchMainDataModel;
import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Narrator_Adapter;
import com.jaltetix.gaatha.adapters.Recently_search_Custom;
import com.jaltetix.gaatha.adapters.Search_Custom;
import com.jaltetix.gaatha.adapters.Writer_Adapter;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SearchDB;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SearchFragment extends Fragment {

    View view;
    SearchView searchView;
    Context context;

    Search_Custom search_custom;

    Writer_Adapter writers;

    AVLoadingIndicatorView avLoadingIndicatorView;
    ImageButton search_mic;
    /**
     * Request code that ties the recognizer result back to this fragment; onActivityResult ignores
     * every other code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    TextView voiceInput;
    RecyclerView recyclerView,narrator_recycler,writer_recycler;
    LinearLayout ll_narrator,ll_writer,ll_story,ll_recentsearch;
    /**
     * Stories from the latest first-page response; each submit replaces the whole list rather than
     * adding to it.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    RecyclerView searchrecycler;
    Recently_search_Custom recently_search_custom;
    TextView more_search;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_layout,container,false);
        // Later toasts, adapters, requests and the recent-search store all use this container
        // context rather than the fragment's own.
        context = container.getContext();
        searchView = (SearchView) view.findViewById(R.id.search_view);
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        search_mic = (ImageButton) view.findViewById(R.id.search_mic);
        voiceInput = (TextView) view.findViewById(R.id.voice_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.book_seeall_recycler);
        narrator_recycler = (RecyclerView) view.findViewById(R.id.narrator);
        writer_recycler = (RecyclerView) view.findViewById(R.id.writer);
        searchrecycler = (RecyclerView) view.findViewById(R.id.recent_search_recycler);
        ll_narrator = (LinearLayout) view.findViewById(R.id.ll_narrator);
        ll_writer = (LinearLayout) view.findViewById(R.id.ll_writer);
        ll_story = (LinearLayout) view.findViewById(R.id.ll_story);
        ll_recentsearch = (LinearLayout) view.findViewById(R.id.ll_recentlysearch);
        more_search = (TextView) view.findViewById(R.id.more_search);
        MainActivity.mTitle.setText("Search");

        search_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askSpeechInput();
            }
        });


        // Forces the soft keyboard open as the screen is built, so the user can type at once
        // without tapping the field.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        // Recent queries are read once, when the view is created, from the list stored under
        // "searchlist". A null or empty list hides the whole section; otherwise the queries fill a
        // three-column staggered grid whose adapter is given this fragment.
        SearchDB searchDB = new SearchDB(context);
        ArrayList<String> recentsearch = searchDB.getListString("searchlist");

        if(recentsearch == null || recentsearch.size()<1){
              ll_recentsearch.setVisibility(View.GONE);
        }else {
            searchrecycler.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
            recently_search_custom = new Recently_search_Custom(context,SearchFragment.this);
            recently_search_custom.setData(recentsearch);
            searchrecycler.setAdapter(recently_search_custom);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The query goes to CommonUtils before the request is sent. The recent-search grid
                // is then hidden for the rest of this view's life, since nothing in this class
                // makes it visible again.
                CommonUtils.recentlySearched(context,query);
                ll_recentsearch.setVisibility(View.GONE);
                avLoadingIndicatorView.show();
                // The query is URL-encoded so spaces and symbols survive, e.g. "love story"
                // becomes "love%20story". Paging starts at 0 here, and searchPagination continues
                // from page 1.
                String url_for_search= "https://audiobooks.example/wp-json/stories/v1/search?title="+Uri.encode(query)+"&page=0";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_for_search, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avLoadingIndicatorView.hide();
                        recyclerView.setVisibility(View.VISIBLE);
                        Gson g = new Gson();
                        // Gson maps the whole response into SearchMainDataModel. Stories,
                        // narrators and writers may each come back null, and every branch below
                        // treats null the same as empty.
                        SearchMainDataModel mainresponse = g.fromJson(response.toString(), SearchMainDataModel.class);
                        ArrayList<WriterList.DataBean>  wt  = mainresponse.getWriter();
                        Log.d("search","writer size = "+(wt == null ? 0 : wt.size()));
                        ArrayList<NarratorList.DataBean>  nar  = mainresponse.getNarrator();
                        Log.d("search","Narrator size = "+(nar == null ? 0 : nar.size()));
                        dataBeanArrayList = mainresponse.getData();


                        // With no stories, a centered toast is shown, but narrator and writer
                        // matches below are still displayed, because those checks run on their
                        // own.
                        if(dataBeanArrayList == null||dataBeanArrayList.size()==0){
                            Toast toast = Toast.makeText(context,"No Result Found",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else {
                            ll_story.setVisibility(View.VISIBLE);
                            // A new adapter is built for every submit, and searchPagination later
                            // adds pages to this same instance, so it has to exist before any
                            // "more" tap.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            search_custom = new Search_Custom(context, SearchFragment.this);
                            search_custom.setData(dataBeanArrayList);
                            recyclerView.setAdapter(search_custom);

                            // Ten or more stories on page 0 is the cue that more pages may exist:
                            // 12 results show the link, 7 do not. The listener captures this
                            // submit's query, asks for page 1 and hides the link so it cannot
                            // start a second chain.
                            if(dataBeanArrayList.size()>= 10){
                                more_search.setVisibility(View.VISIBLE);
                                more_search.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        searchPagination(query,1);
                                        more_search.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }


                        // Each section is shown by making both its container and its horizontal
                        // recycler visible, because onQueryTextChange hid both while the query was
                        // being edited.
                        if(nar!=null && nar.size()>=1){
                            narrator_recycler.setVisibility(View.VISIBLE);
                            Log.d("search","narrator if true");
                            ll_narrator.setVisibility(View.VISIBLE);
                            narrator_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            Narrator_Adapter narrator_adapter = new Narrator_Adapter(context, SearchFragment.this, "Narrator");
                            narrator_adapter.setData(nar);
                            narrator_recycler.setAdapter(narrator_adapter);
                        }

                        if(wt!=null && wt.size()!=0){
                            writer_recycler.setVisibility(View.VISIBLE);
                            Log.d("search","writer if true = ");
                            ll_writer.setVisibility(View.VISIBLE);
                            writer_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            writers = new Writer_Adapter(context, SearchFragment.this, "Writers");
                            writers.setData(wt);
                            writer_recycler.setAdapter(writers);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure stops the spinner and shows the same kind of
                        // no-results message as an empty response.
                        error.printStackTrace();
                        avLoadingIndicatorView.hide();
                        Toast toast = Toast.makeText(context,"No Results Found",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();

                        // The bearer token is read from SharedPref each time Volley asks for
                        // headers, so a token saved after login is used without recreating the
                        // fragment.
                        headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                        return headers;
                    }
                };
                CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
                // Returning false leaves the SearchView's own submit handling in place after the
                // request has been queued.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each edit of the text hides every result section and the "more" link, so old
                // results never sit under a new query; the next response makes the relevant
                // sections visible again.
                ll_narrator.setVisibility(View.GONE);
                ll_story.setVisibility(View.GONE);
                ll_writer.setVisibility(View.GONE);
                more_search.setVisibility(View.GONE);
                writer_recycler.setVisibility(View.GONE);
                narrator_recycler.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                return false;
            }
        });


        // A tapped recent search opens this screen with its "query", which is run at once.
        if (getArguments() != null) searchView.setQuery(getArguments().getString("query"), true);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
            }
        });
        return view;

    }


    /**
     * Builds a free-form recognizer intent in the device language; the result comes back in
     * onActivityResult under REQ_CODE_SPEECH_INPUT. If no app can handle the intent, the exception
     * is caught and the tap has no visible effect.
     */
    private void askSpeechInput(){
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        i.putExtra(RecognizerIntent.EXTRA_PROMPT,"Hi speak something");
        try {
            startActivityForResult(i,REQ_CODE_SPEECH_INPUT);

        }catch (ActivityNotFoundException e){

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_CODE_SPEECH_INPUT:{
                // Only a successful result that carries data is used. The first recognition
                // alternative is echoed in voiceInput and submitted through setQuery(..., true),
                // so it runs the same onQueryTextSubmit path as typed text.
                if(resultCode== Activity.RESULT_OK && null!=data){
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    voiceInput.setText(result.get(0));
                    searchView.setQuery(result.get(0),true);

                }

            }
        }
    }



    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager)context. getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void onResume() {
        // The action bar is hidden while this screen is in front and restored in onStop. Both
        // calls cast the host to AppCompatActivity, so the fragment has to be hosted by one.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }




    /**
     * Fetches one later page for the query, adds its stories to search_custom and, on success,
     * requests the next page. The chain ends when a response reports no success, fails to parse,
     * or the request fails. Trace: the "more" tap asks for page 1; if pages 1 and 2 succeed and
     * page 3 reports failure, three requests are made and two pages are added.
     */
    public void searchPagination(final  String query, final int page){
        Log.d("searchFragment","query + page = "+query+page);

        String url_for_search= "https://audiobooks.example/wp-json/stories/v1/search?title="+Uri.encode(query)+"&page="+page;
        Log.d("searchFragment","search url  = "+url_for_search);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_for_search, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any exception while parsing or adding is caught here and ends the chain, because
                // the next request is only sent after a successful add.
                try{
                    Gson g = new Gson();

                    SearchMainDataModel mainresponse = g.fromJson(response.toString(), SearchMainDataModel.class);
                    boolean isSuccess = mainresponse.isSuccess();
                    Log.d("searchFragment","is success = "+isSuccess);
                    ArrayList<MainDataModel.DataBean>  dataBeans = mainresponse.getData();
                    if(isSuccess){
                        search_custom.addData(dataBeans);
                        Log.d("searchFragment","databean size  = "+dataBeans.size());
                        // keep loading following pages until the server reports no success
                        searchPagination(query,page+1) ;
                    }
                }catch (Exception e){


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page only prints the stack trace: nothing is shown to the user and no
                // further pages are requested.
                error.printStackTrace();
            }
        })  {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                // Same bearer header as the first-page request, read again for each page.
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };
        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);


    }





}
