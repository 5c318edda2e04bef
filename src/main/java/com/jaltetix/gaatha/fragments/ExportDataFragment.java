/*
 * Loads the full audio catalogue page by page from the audio-list endpoint, shows each page in a
 * three-column grid through ExportAdapter and keeps a running copy of every entry. When a page
 * answers without success, it flattens the collected entries into ExportData records and writes
 * them as one JSON array to a file in app-specific external storage. onCreateView starts the chain
 * at page 0. Each response callback queues the next request, so pagenumber, retries and
 * dataBeanArrayList_export are shared across the whole chain. onAttach must run before
 * onCreateView, because context is taken from the activity captured there.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaltetix.gaatha.Model_Json.ExportData;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.ExportAdapter;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExportDataFragment extends Fragment  {
    View view;
    RecyclerView recyclerView;
    /**
     * Starts empty and is handed to the adapter. Each successful response then replaces it with
     * that page's list, so after the first page it holds only the latest page.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    /**
     * Accumulates every entry from every successful page. It is the only input to the export.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_export = new ArrayList<>();

    MainDataModel model;
    ExportAdapter customAdapter;
    Context context;
    MainActivity activity;
    String term_id;
    private ShimmerFrameLayout mShimmerViewContainer;
    ProgressBar pb_loading;
    /**
     * Page requested next. It is advanced only on success, so a retry asks for the same page
     * again.
     */
    private int pagenumber = 0;
    private boolean isLoading = true;
    private int pastVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private int previous_total = 0;
    private int view_threshold = 10;
    /**
     * Counts consecutive failed requests and is reset to 0 by any successful page.
     */
    private int retries = 0;
    /**
     * Passed unchanged to the adapter and never reassigned here, so the adapter always receives an
     * empty string.
     */
    String title = "";
    @Override
    public void onAttach( Activity activity) {
        super.onAttach( activity);
        // The host must be a MainActivity. Any other host makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.poems, container, false);
        // The activity saved in onAttach serves as context for the auth header and for saving the
        // export file.
        context = activity;
        Log.d("poemfragment", "context by container" + context);
        context = activity;
        Log.d("poemfragment", "context by activity" + context);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container_poem);
        pb_loading = view.findViewById(R.id.loading_pb);
        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        customAdapter = new ExportAdapter(getActivity(), this, title);
        Log.d("customAdapter", dataBeanArrayList.size() + "");
        // The adapter starts with an empty list. Later pages reach it through addData, not
        // setData.
        customAdapter.setData(dataBeanArrayList);
        recyclerView.setAdapter(customAdapter);
        // Starts the fetch chain at page 0. The term argument is not used when building the
        // request.
        netwrok_call(pagenumber, "");

        return view;
    }


    // Fetches pages one after another until the server stops reporting success, then exports everything collected.
    // A failed page is asked for again up to three times in a row.
    public void netwrok_call(final int page, final String term) {

        String url = "https://stories-api.example/wp-json/gathaa/v1/all-audio-list?page=" + page;
        Log.d("url", url);

        pb_loading.setVisibility(View.VISIBLE);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb_loading.setVisibility(View.GONE);
                // Defaults to "false", so a response without a readable success value counts as
                // the end of the data and triggers the export.
                String data = "false";
                try {
                    data = response.getString("success");
                    Log.d("url", "" + data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // getString turns a JSON boolean true into "true", so both a boolean and a string
                // value match here.
                if (data.equalsIgnoreCase("true")) {

                    retries = 0;
                    Gson gson = new Gson();
                    model = gson.fromJson(response.toString(), MainDataModel.class);
                    // Example: page 0 brings 20 entries, so the export list holds 20. Page 1
                    // brings 15, so it holds 35. dataBeanArrayList now refers to page 1's 15
                    // entries only.
                    dataBeanArrayList = model.getData();
                    dataBeanArrayList_export.addAll(dataBeanArrayList);
                    customAdapter.addData(dataBeanArrayList);
                    pagenumber++;
                    // Only queues the next request. The callback runs later, so paging does not
                    // deepen the call stack.
                    netwrok_call(pagenumber, "");
                    Log.d("url", "if block databeantest size = " + dataBeanArrayList_export.size() + "datbean size = " + dataBeanArrayList.size());


                } else {
                    // Exports everything collected so far. If page 0 already lacks success, the
                    // list is empty and Gson writes "[]".
                    jsonbuilder(dataBeanArrayList_export);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Example: three errors in a row each retry, taking retries from 0 to 3. A fourth
                // consecutive error retries nothing, so neither this chain nor the export
                // continues.
                if (retries < 3) {
                    retries++;
                    netwrok_call(pagenumber, "");
                }

                Log.d("Error", error.getMessage() + "");
                pb_loading.setVisibility(View.GONE);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read from SharedPref each time Volley builds the headers for this
                // request.
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return params;
            }

        };
        // Requests go through the shared CustomRequest queue created for the activity.
        CustomRequest.getInstance(getActivity()).addToRequestQue(objectRequest);
    }

    /**
     * Maps each DataBean to a flat ExportData record and saves the list as JSON through save.
     * Narrator, writer and genre use only the first element of their lists.
     */
    private void jsonbuilder(ArrayList<MainDataModel.DataBean> arrayList) {
        ArrayList<ExportData> exportDataArrayList = new ArrayList<>();

        for (MainDataModel.DataBean dataBean : arrayList) {
            ExportData exportData = new ExportData();
            exportData.setPost_Date(dataBean.getPost_date());
            exportData.setAudio_Title(dataBean.getPost_title());
            exportData.setPost_Level_Descr(dataBean.getPost_content());
            exportData.setAudio_Image(dataBean.getImage());
            exportData.setAudio_Duration(dataBean.getDuration());
            exportData.setAudio_Release_Date(dataBean.getRelease_date());
            exportData.setPost_Lev_Audio_Url(dataBean.getAudio_url());
            exportData.setAvg_Rating(dataBean.getAvg_rating());
            exportData.setNo_Times_Played(dataBean.getNo_of_played());


            // A null or empty narrator list throws here. The catch then sets all three narrator
            // fields to "NA", overwriting any already set.
            try {
                exportData.setNarrator_Descr(dataBean.getNarrator().get(0).getDescription());
                exportData.setNarrator_Image(dataBean.getNarrator().get(0).getNarrator_image());
                exportData.setNarrator_Name(dataBean.getNarrator().get(0).getName());
            } catch (Exception e) {
                exportData.setNarrator_Descr("NA");
                exportData.setNarrator_Image("NA");
                exportData.setNarrator_Name("NA");
            }

            try {
                exportData.setWriter_Descr(dataBean.getWriter().get(0).getDescription());
                exportData.setWriter_Image(dataBean.getWriter().get(0).getWriter_image());
                exportData.setWriter_Name(dataBean.getWriter().get(0).getName());

            } catch (Exception e) {
                exportData.setWriter_Descr("NA");
                exportData.setWriter_Image("NA");
                exportData.setWriter_Name("NA");
            }

            try {
                exportData.setGenre(dataBean.getAudio_genres().get(0).getName());
            } catch (Exception e) {
                exportData.setGenre("NA");
            }

            try {
                // A null review list throws here and is recorded as "0". Otherwise the count is
                // the list size as a string.
                int count = dataBean.getReview_rating().size();
                exportData.setReview_Count(count + "");
            } catch (Exception e) {
                exportData.setReview_Count("0");
            }


            String chapters_details = "";
            // Each chapter adds a blank line, then five newline-separated fields. Two chapters
            // give "\n\nT1\nD1\n…\n\nT2\nD2\n…". A null field appears as the text "null".
            for (MainDataModel.DataBean.AudiosUrlBean audiosUrlBean : dataBean.getAudios_url()) {
                  chapters_details = chapters_details + "\n\n" + audiosUrlBean.getProgression_studios_episode_title() +
                          "\n" + audiosUrlBean.getProgression_studios_description()+"\n" + audiosUrlBean.getProgression_studios_episode_media_duration_meta() +
                          "\n" + audiosUrlBean.getProgression_studios_episode_video_mp4() + "\n" + audiosUrlBean.getProgression_studios_episode_image();
            }
            exportData.setChapters_Details(chapters_details);

            exportDataArrayList.add(exportData);
        }

        Log.d("url", "builder json = " + exportDataArrayList.size());
        Gson gson = new Gson();
        try {
            // If writing fails, the stack trace is printed and no "done" toast is shown.
            save(context, gson.toJson(exportDataArrayList));
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes to Allstories.txt in the app's external files directory. FileWriter without append
     * replaces any earlier export.
     */
    public void save(final Context mcoContext, String fileContents) throws IOException {

        File sdcard = mcoContext.getExternalFilesDir(null);

        //Get the text file
        File file = new File(sdcard, "Allstories.txt");

        FileWriter writer = new FileWriter(file);
        writer.write(fileContents);
        writer.close();
        // Shown only after write and close both return without throwing.
        Toast.makeText(mcoContext, "done", Toast.LENGTH_LONG).show();


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onresume", "poemsFragment resume");

    }

    @Override
    public void onPause() {
        super.onPause();

    }


}
