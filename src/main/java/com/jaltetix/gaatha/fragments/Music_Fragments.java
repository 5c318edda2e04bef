/*
 * Builds the home screen of audio lists from seven authenticated GET requests. When the view is
 * created, it either reuses the seven lists held on this fragment from an earlier load, or queues
 * all seven requests at once through CustomRequest. Each success parses its JSON with Gson into a
 * model, stores the model's list, adds one to adapterCallCount and calls adapterCall. adapterCall
 * binds the adapter and hides the shimmer only after all seven have arrived. Errors resend the
 * same request with a per-call counter, and the premium list call's sixth failure in a row sends
 * the user to login.
 */
package com.jaltetix.gaatha.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.MainListAdapter;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Music_Fragments extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; alertDialog searches it for the dialog's parent group.
     */
    View view;
    /**
     * Set by the cast in onAttach; it is used as the Context for requests, toasts, the login
     * intent and the permission helper.
     */
    MainActivity activity;
    RecyclerView rv_parent;
    MainListAdapter mainListAdapter;
    NarratorList narrator_data;
    WriterList writer_data;
    ArrayList<NarratorList.DataBean> narratordatalist;
    ArrayList<WriterList.DataBean> writer_dataArrayList;
    /**
     * Parsed response models, one per request; only their lists are passed on to the adapter.
     */
    MainDataModel topstorydata,newarrivaldata,trendingdata,toprateddata, gaathamodel;
    /**
     * Each list stays null until its request succeeds, so onCreateView treats all seven being
     * non-null as a finished earlier load.
     */
    ArrayList<MainDataModel.DataBean> topstorylist, newarrivallist,trendinglist,topratedlist,gaathachoiceList;
    /**
     * First page of the gaatha-premium category, fetched by gaathaChoiceNetwork_Call.
     */
    String url = "https://audio-host.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=gaatha-premium&page=0";
    SharedPref sharedPref = SharedPref.getInstance();
    /**
     * Copied from activity in onCreateView, so every request and dialog depends on that method
     * having run first.
     */
    Context context;
    /**
     * Limits retries of gaathaChoiceNetwork_Call, whose final failure ends the session. The other
     * six calls resend up to three times each, counted in their own fields.
     */
    int retry_count = 6; //for re-login after session expire
    /**
     * Each counter is set to 0 on its call's success and counts failures in a row. A counter is
     * not cleared when a new load starts, so leftover failures from an earlier load lower the
     * retries left for the next one.
     */
    int writerRetries, topstoryRetries, newArrivalRetries, trendingRetries, topratedRetries, narratorRetries;
    private ShimmerFrameLayout mShimmerViewContainer;
    AVLoadingIndicatorView avi;
    /**
     * Read once in onCreateView and used only by gaathaChoiceNetwork_Call. The other six read the
     * token from SharedPref each time a header map is built.
     */
    String token;
    /**
     * Number of the seven requests that have succeeded in the current load; adapterCall binds the
     * list when it reaches 7.
     */
    int adapterCallCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) activity;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Writes the screen title through the static text view that MainActivity exposes.
        MainActivity.mTitle.setText("Gaatha");
        view =  inflater.inflate(R.layout.music_fragments, container, false);
        context = activity;
        // Captured before the seven requests are queued, so the premium request sends the token
        // stored at this moment.
        token = sharedPref.getAuthToken(context);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        avi = view.findViewById(R.id.avi);
        rv_parent = view.findViewById(R.id.rv_parent);
        rv_parent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made for each view, so a view created again gets its data from the
        // lists kept in the fields rather than from an earlier adapter.
        mainListAdapter = new MainListAdapter(context,this);

        // The fragment instance, and with it these fields, survives while its view is torn down,
        // for example on the back stack after replaceFragment. On return, all seven lists are
        // shown again without any request.
        if (gaathachoiceList!=null  && writer_dataArrayList!=null && topstorylist!=null &&
                newarrivallist!=null && trendinglist!=null && topratedlist!=null && narratordatalist!=null)
        {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            rv_parent.setAdapter(mainListAdapter);
            mainListAdapter.setData(gaathachoiceList,writer_dataArrayList,topstorylist, topratedlist,newarrivallist,trendinglist,narratordatalist);
        }
        else {
            // Only when MainActivity.checkConnectivity reports a connection; otherwise the network
            // dialog is shown and nothing is loaded.
            if (MainActivity.checkConnectivity()) {
                // The seven successes are counted from here, once per load.
                adapterCallCount = 0;
                mShimmerViewContainer.startShimmerAnimation();
                // The seven requests run side by side and may finish in any order, so none of them
                // reads another's result; the shared count in adapterCall is the only point where
                // they meet.
                gaathaChoiceNetwork_Call();
                writerNetworkCall();
                topstoryNetworkCall();
                newArrivalNetwork();
                trendingNetwork();
                toprated_network();
                narratorNetwork();
            }else {
                alertDialog();
            }
        }

        return view;
    }

    /**
     * Loads the list shown as gaathachoiceList, from the gaatha-premium category in url. The
     * section named topstory is loaded from gaathas-choice instead. This is the only call whose
     * final failure ends the session.
     */
    public void gaathaChoiceNetwork_Call() {
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A success resets retry_count and counts toward adapterCallCount once. A later
                // resend only happens after an error, so one load adds at most one to the count
                // from this call.
                gaathamodel = new Gson().fromJson(response.toString(), MainDataModel.class);
                gaathachoiceList = gaathamodel.getData();
                // Clearing the counter here makes the six-failure limit apply only to failures in
                // a row.
                retry_count = 6;
                Log.d("mf-gatha", response.toString()+ "length" +response.length());
                adapterCallCount++;
                // With fewer than seven successes so far this returns without doing anything; the
                // seventh success, from whichever call, binds the list.
                adapterCall();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // retry_count starts at 6 and is set back to 6 on each success, so only failures in
                // a row count. Failures 1 to 5 leave 5 down to 1 and retry at once. The sixth leaves
                // 0, which drops the stored token and opens the login screen, through the held
                // activity since this fragment may be detached by then.
                retry_count--;
                if (retry_count >= 1) {
                    gaathaChoiceNetwork_Call();
                } else {
                    // Hides the loading indicator before leaving for the login screen.
                    avi.hide();
                    SharedPref.getInstance().removeToken(context);
                    Toast.makeText(context, "Session Expire. Login Again", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, Login_Activity.class);
                    // context is the activity held from onAttach, so this starts the login screen
                    // in the host activity's task.
                    context.startActivity(intent);

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, and each resend is a new
                // request object, so every attempt builds its own map.
                Map<String, String> headers = new HashMap();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Queued on the shared request queue that CustomRequest holds for this context.
        CustomRequest.getInstance(context).addToRequestQue(objRequest);
    }


    /**
     * Loads the writer list. On an error it sends itself again at once, up to three times in a
     * row, as long as checkConnectivity passes. When offline, the chain stops quietly.
     */
    public void writerNetworkCall()
    {
        if (MainActivity.checkConnectivity()) {
            Log.d("wrriter", "in if");
            // Writer list, first page.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://audio-host.example/wp-json/gathaa/v1/get-writer-list?page=0", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("mf-wrriter", response.toString());
                            writer_data =  new Gson().fromJson(response.toString(),WriterList.class);
                            // The writer list is kept as its own type, WriterList.DataBean, unlike
                            // the five category lists that all share MainDataModel.DataBean.
                            writer_dataArrayList=writer_data.getData();
                            // A success sets the counter back to 0, so a later failure again gets
                            // three resends.
                            writerRetries = 0;
                            adapterCallCount++;
                            adapterCall();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Retries at once, up to three times in a row.
                            if (writerRetries < 3) {
                                // Worked example of four failures in a row: the counter goes 0 to
                                // 1, 1 to 2 and 2 to 3, each time sending again; the fourth
                                // failure sees 3 and stops. That makes four attempts in all, and
                                // this list then stays null.
                                writerRetries++;
                                writerNetworkCall();
                            }
                            Log.d("Writer Error", ""+error.getMessage());
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap();
                    // The token is read from SharedPref when the header is built, so a token saved
                    // after this fragment loaded is picked up here.
                    headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return headers;
                }
            };
            CustomRequest.getInstance(context).addToRequestQue(request);
        }
    }

    /**
     * Loads the gaathas-choice category into topstorylist. It retries up to three times in a row
     * while connected.
     */
    public void topstoryNetworkCall() {
        if (MainActivity.checkConnectivity()) {
            // Same request shape as the other category calls; only the categoryname query value
            // differs.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://audio-host.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=gaathas-choice&page=0", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            topstorydata = new Gson().fromJson(response.toString(), MainDataModel.class);
                            // This list fills the adapter's topstory argument, third in the call
                            // to setData.
                            topstorylist = topstorydata.getData();
                            topstoryRetries = 0;
                            Log.d("mf-topstry", response.toString()+ "length" +response.length());
                            adapterCallCount++;
                            adapterCall();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Checked before incrementing, so at most three resends follow the
                            // first attempt.
                            if (topstoryRetries < 3) {
                                topstoryRetries++;
                                topstoryNetworkCall();
                            }
                            // The error is logged whether or not a resend was queued.
                            error.printStackTrace();
                            Log.d("Error", ""+error.getMessage());
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap();
                    headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return headers;
                }
            };
            CustomRequest.getInstance(context).addToRequestQue(request);
        }
    }

    /**
     * Loads new arrivals, retrying up to three times in a row. Unlike the others, being offline
     * here also shows the network dialog. During a retry chain, that dialog can appear after a
     * failure.
     */
    public void newArrivalNetwork()
    {
         if (MainActivity.checkConnectivity()) {
             // New arrivals category, first page.
             JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://audio-host.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=new-arrivals&page=0", null,
                     new Response.Listener<JSONObject>() {
                         @Override
                         public void onResponse(JSONObject response) {
                             newarrivaldata = new Gson().fromJson(response.toString(), MainDataModel.class);
                             // Passed to setData as the fifth argument, after the top-rated list,
                             // not in the order the requests are sent.
                             newarrivallist = newarrivaldata.getData();
                             newArrivalRetries = 0;
                             Log.d("mf-newArr", response.toString()+ "length" +response.length());
                             adapterCallCount++;
                             adapterCall();
                         }
                     },
                     new Response.ErrorListener() {
                         @Override
                         public void onErrorResponse(VolleyError error) {
                             // Each resend goes back through checkConnectivity at the top of this
                             // method, which is where the dialog can appear.
                             if (newArrivalRetries < 3) {
                                 newArrivalRetries++;
                                 newArrivalNetwork();
                             }
                             error.printStackTrace();
                             Log.e("Error", ""+error.getMessage());
                         }
                     }) {
                 @Override
                 public Map<String, String> getHeaders() throws AuthFailureError {
                     Map<String, String> headers = new HashMap();
                     headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                     return headers;
                 }
             };
             CustomRequest.getInstance(context).addToRequestQue(request);
         }else
         {
             // Shown only from this call, so an offline check here shows one dialog even though
             // the other calls also stop.
             alertDialog();
         }
    }
    /**
     * Loads the trending category. It retries up to three times in a row while connected and
     * stops quietly offline.
     */
    public void trendingNetwork()
    {
         if (MainActivity.checkConnectivity()) {
             // Trending category, first page.
             JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://audio-host.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=trending&page=0", null,
                     new Response.Listener<JSONObject>() {
                         @Override
                         public void onResponse(JSONObject response) {

                             trendingdata = new Gson().fromJson(response.toString(), MainDataModel.class);
                             // Becomes the sixth argument of setData.
                             trendinglist = trendingdata.getData();
                             trendingRetries = 0;
                             Log.d("mf-trendin", response.toString()+ "length" +response.length());
                             adapterCallCount++;
                             adapterCall();
                         }
                     },
                     new Response.ErrorListener() {
                         @Override
                         public void onErrorResponse(VolleyError error) {

                             // Counter rule as in the other calls: three resends at most, and the
                             // counter is cleared by a success.
                             if (trendingRetries < 3) {
                                 trendingRetries++;
                                 trendingNetwork();
                             }
                             error.printStackTrace();
                             Log.d("Error", ""+error.getMessage());
                         }
                     }) {
                 @Override
                 public Map<String, String> getHeaders() throws AuthFailureError {
                     Map<String, String> headers = new HashMap();
                     headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                     return headers;
                 }
             };
             CustomRequest.getInstance(context).addToRequestQue(request);
         }
    }
    /**
     * Loads the top-rated category. It retries up to three times in a row while connected and
     * stops quietly offline.
     */
    public void toprated_network()
    {
         if (MainActivity.checkConnectivity()) {
             // Top-rated category, first page.
             JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://audio-host.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=top-rated&page=0", null,
                     new Response.Listener<JSONObject>() {
                         @Override
                         public void onResponse(JSONObject response) {
                             toprateddata = new Gson().fromJson(response.toString(), MainDataModel.class);
                             // Passed to setData fourth, right after topstorylist.
                             topratedlist = toprateddata.getData();
                             topratedRetries = 0;
                             Log.d("mf-toprated", response.toString()+ "length" +response.length());
                             adapterCallCount++;
                             adapterCall();
                         }
                     },
                     new Response.ErrorListener() {
                         @Override
                         public void onErrorResponse(VolleyError error) {

                             // Up to three resends; if all four attempts fail, adapterCallCount
                             // cannot reach 7 in this load.
                             if (topratedRetries < 3) {
                                 topratedRetries++;
                                 toprated_network();
                             }
                             error.printStackTrace();
                             Log.d("Error", ""+error.getMessage());
                         }
                     }) {
                 @Override
                 public Map<String, String> getHeaders() throws AuthFailureError {
                     Map<String, String> headers = new HashMap();
                     headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                     return headers;
                 }
             };
             CustomRequest.getInstance(context).addToRequestQue(request);


         }
    }

    /**
     * Loads the narrator list. It retries up to three times in a row while connected and stops
     * quietly offline.
     */
    public void narratorNetwork()
    {

           if (MainActivity.checkConnectivity()) {
                     Log.d("wrriter", "in if");
                     // Narrator list, first page; its own model type, NarratorList, is parsed
                     // below.
                     JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://audio-host.example/wp-json/gathaa/v1/get-narrator-list?page=0", null,
                             new Response.Listener<JSONObject>() {
                                 @Override
                                 public void onResponse(JSONObject response) {

                                     Log.d("wrriter", response.toString());
                                     narrator_data =  new Gson().fromJson(response.toString(), NarratorList.class);
                                     // Last argument of setData.
                                     narratordatalist=narrator_data.getData();
                                     narratorRetries = 0;
                                     Log.d("mf-narratr", response.toString()+ "length" +response.length());
                                     adapterCallCount++;
                                     adapterCall();
                                 }
                             },
                             new Response.ErrorListener() {
                                 @Override
                                 public void onErrorResponse(VolleyError error) {

                                     // Same three-resend limit as the writer call, counted in
                                     // narratorRetries.
                                     if (narratorRetries < 3) {
                                         narratorRetries++;
                                         narratorNetwork();
                                     }
                                     error.printStackTrace();
                                     Log.d("Writer Error", ""+error.getMessage());
                                 }
                             }) {
                         @Override
                         public Map<String, String> getHeaders() throws AuthFailureError {
                             Map<String, String> headers = new HashMap();
                             headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                             return headers;
                         }
                     };
                     CustomRequest.getInstance(context).addToRequestQue(request);
                 }
             }

    /**
     * Shows the no-network dialog from R.layout.network_dialog; its OK text closes it.
     */
    public void alertDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only passed as the parent when inflating. With attachToRoot false the inflated view is
        // not added to it, and the builder places it inside the dialog instead.
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
        TextView networkok = dialogView.findViewById(R.id.network_ok);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // The OK listener is attached after show, which works because the dialog keeps this same
        // view instance.
        alertDialog.show();
        networkok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refers to the local dialog, not to this method, which has the same name.
                alertDialog.dismiss();
            }
        });
    }

    public void adapterCall()
    {
        // Must equal 7, the number of requests fired in onCreateView. Worked example: after six
        // successes the count is 6 and nothing happens; the seventh makes it 7 and binds the list.
        // If one call ends on its final failure, the count stops at 6 and the shimmer keeps
        // running.
        if (adapterCallCount==7)
        {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // The adapter is attached first, then given all seven lists in one setData call in the
            // order it takes them.
            rv_parent.setAdapter(mainListAdapter);
            mainListAdapter.setData(gaathachoiceList,writer_dataArrayList,topstorylist, topratedlist,newarrivallist,trendinglist,narratordatalist);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }


    public void replaceFragment(Fragment fragment) {
        // Uses the fragment manager this fragment is attached to, so it must be called while
        // attached.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Hides this fragment and replaces the container in one transaction.
        fragmentTransaction.hide(Music_Fragments.this);
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        // Adding to the back stack keeps this instance, so pressing back returns to it and
        // onCreateView can reuse the loaded lists.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the activity title on each resume, beside the static title that onCreateView
        // writes.
        getActivity().setTitle("Gaatha");
    }

    @Override
    public void onPause() {
        // Stops the animation while paused. onCreateView starts it again only when a new load
        // begins.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void requestMultiplePermissions() {
        // Asks at run time for phone state, network state and external storage read access through
        // Dexter, for the held activity.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();

                        // Only a permanent denial gets a toast; a plain denial is not reported.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(activity, "permission Denied by user", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues to the system prompt without showing any explanation first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();
    }

}
