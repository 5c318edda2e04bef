/*
 * Shows the signed-in user's favourites in a vertical list. It first sets the shared toolbar
 * title, then checks connectivity. When online, it fetches the profile endpoint with a bearer
 * token, parses the response with Gson into PLaylist_Favourite and passes its favourites list to
 * Favourite_custom_adapter. When offline, it shows a dialog that only closes. Loading indicators
 * are hidden on success and on error, and the offline branch hides only the animated one.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.PLaylist_Favourite;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Favourite_custom_adapter;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Favourite_Fragment extends Fragment  {
    View view;
    Context context;
    RecyclerView recyclerView;
    PLaylist_Favourite pLaylist_favourite;

    /**
     * The profile endpoint. Its response carries the favourites list read through getFavArrayList.
     */
    String url = "https://stories-api.example/wp-json/gathaa/v1/my-profile";
    /**
     * Starts empty and is replaced by the parsed favourites list when the response arrives.
     */
    ArrayList<MainDataModel.DataBean> list_trending = new ArrayList<>();
    AVLoadingIndicatorView avi;
    ProgressBar progressBar;
    TextView title_seeall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.books_seeall, container, false);
        // mTitle is static on MainActivity, so this sets the title on the shared toolbar.
        MainActivity.mTitle.setText("Favourites");
        // Requires a non-null container, since context is read from it here and later used for the
        // offline dialog.
        context = container.getContext();
        avi = view.findViewById(R.id.avi);
        avi.setVisibility(View.VISIBLE);
        title_seeall = view.findViewById(R.id.title_seeall);
        title_seeall.setVisibility(View.GONE);
        avi.show();
        progressBar = view.findViewById(R.id.progress_playlist);
        if (MainActivity.checkConnectivity()) {

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    Gson gson = new Gson();
                    // The whole response object is parsed into PLaylist_Favourite before the list
                    // is read from it.
                    pLaylist_favourite = gson.fromJson(response.toString(), PLaylist_Favourite.class);
                    list_trending = pLaylist_favourite.getFavArrayList();
                    progressBar.setVisibility(View.GONE);
                    avi.hide();
                    // The layout manager and adapter are attached only after a successful
                    // response, so on error the list is never set up.
                    recyclerView = view.findViewById(R.id.book_seeall_recycler);
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(RecyclerView.VERTICAL);

                    recyclerView.setLayoutManager(manager);
                    // The adapter receives this fragment as well as the activity.
                    Favourite_custom_adapter custom_adapter = new Favourite_custom_adapter(getActivity(), Favourite_Fragment.this);
                    custom_adapter.setData(list_trending);
                    recyclerView.setAdapter(custom_adapter);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    avi.hide();
                    progressBar.setVisibility(View.GONE);

                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The token is read through the application context when Volley builds the
                    // headers.
                    params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(getActivity().getApplicationContext()));
                    return params;
                }
            };
            CustomRequest.getInstance(getActivity()).addToRequestQue(objectRequest);
        }
        else{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            // Inflated with attachToRoot false and set as the dialog's custom view.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
            final TextView dialogButton = dialogView.findViewById(R.id.network_ok);
            builder1.setView(dialogView);
            final AlertDialog alertDialog = builder1.create();
            alertDialog.show();

            // The OK button only dismisses the dialog and does not retry the request.
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            // Only the animated indicator is hidden here, and progressBar is left unchanged.
            avi.hide();
        }
        return view;
    }
}
