/*
 * Shows the reviews passed in for one story and lets the user post a new review text, a star
 * rating or both. onCreateView reads the story and its review list from the arguments and shows
 * either the list or a "no comments" view. onClick posts a JSON body with the bearer token. On
 * success it resets the inputs and adds a locally built review to the list, creating the adapter
 * through callAdapter if the list was empty. The fragment handles its own button clicks as the
 * OnClickListener.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.jaltetix.gaatha.adapters.Comment_custom_Adapter;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Review_Rating_Fragment extends Fragment implements View.OnClickListener {

    View view;
    RatingBar story_rating;
    /**
     * Endpoint that receives the post id, review text and rating as a JSON POST.
     */
    String url_review ="https://stories-app.example/wp-json/gathaa/v1/add-review-rating";
    EditText comment_edit;
    ImageButton post_comment;
    Context context;
    MainDataModel.DataBean trending;
    RecyclerView rv_comment;
    TextView no_comments;
    Comment_custom_Adapter comment_custom_adapter;
    /**
     * Holds the review list from the arguments, which may be null. It is replaced by a new list
     * when the first review is added to an empty list.
     */
    ArrayList<MainDataModel.DataBean.ReviewRatingBean> reviewRatingBeans=new ArrayList<>();
    MainDataModel.DataBean.ReviewRatingBean reviewRatingBean=new MainDataModel.DataBean.ReviewRatingBean();
    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.
                review_rating,container,false);
        MainActivity.mTitle.setText("Review");
        // The context comes from the parent container and is used for the adapter, the toasts and
        // the SharedPref lookups.
        context=container.getContext();
        story_rating=(RatingBar)view.findViewById(R.id.story_rating);
        comment_edit=(EditText)view.findViewById(R.id.comment_edit);
        post_comment=(ImageButton)view.findViewById(R.id.post_comment);
        post_comment.setOnClickListener(this);
        rv_comment=(RecyclerView)view.findViewById(R.id.rv_comment);
        no_comments=(TextView)view.findViewById(R.id.no_comments);
        progressBar=(ProgressBar)view.findViewById(R.id.comment_progress_bar);
        // The arguments must hold the story under "trending" and its reviews under "review_list".
        // The story's ID is sent with every post.
        trending=(MainDataModel.DataBean)getArguments().getSerializable("trending");
        reviewRatingBeans= (ArrayList<MainDataModel.DataBean.ReviewRatingBean>) getArguments().getSerializable("review_list");

        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_comment.setLayoutManager(layoutManager);

        // A null or empty list shows the placeholder text; in that case no adapter is created
        // until the first successful post.
        if(reviewRatingBeans==null || reviewRatingBeans.size()==0){
            rv_comment.setVisibility(View.GONE);
            no_comments.setVisibility(View.VISIBLE);
        }
        else {
            callAdapter(reviewRatingBeans);
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        final String comment=comment_edit.getText().toString();
        // The rating is truncated to a whole number, so 3.5 stars becomes 3 and 0.5 becomes 0.
        final int ratingValue=(int)story_rating.getRating();

        // A post is sent if the text is non-empty or the whole-number rating is at least 1.
        // Example: empty text with 0.5 stars gives a rating of 0, and nothing is sent.
        if(!comment.equals("") || ratingValue>0) {
            progressBar.setVisibility(View.VISIBLE);
        JSONObject object=new JSONObject();
        try {
            // The JSON body keys are post_id, review and rating; the rating is sent as an int.
            object.put("post_id",trending.getID());
            object.put("review",comment);
            object.put("rating",ratingValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_review","object_review...."+object);

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url_review, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                toast_msg("Submitted");
                // Clears the text box and the stars so the same review is not sent twice by
                // accident.
                comment_edit.setHint("Review here...");
                comment_edit.setText("");

                story_rating.setRating(0.0f);

                Log.d("response_review","response_review...."+response.toString());
                // Each post gets a new list entry, built from the submitted values, not from the
                // server response.
                reviewRatingBean = new MainDataModel.DataBean.ReviewRatingBean();
                reviewRatingBean.setComment_content(comment);
                Log.d("reviewrating",""+comment+"::"+trending.getID()+"::"+ratingValue);
                reviewRatingBean.setComment_post_ID(String.valueOf(trending.getID()));
                reviewRatingBean.setRating(String.valueOf(ratingValue));
                reviewRatingBean.setComment_author(SharedPref.getInstance().getUser_username(context));

                // The list was empty, so there is no adapter yet; a new one-item list is made and
                // bound through callAdapter. Otherwise the existing adapter gets the new entry.
                if (reviewRatingBeans==null || reviewRatingBeans.size()==0) {
                    Log.d("reviewrating",""+reviewRatingBeans);
                    reviewRatingBeans=new ArrayList<>();
                    reviewRatingBeans.add(reviewRatingBean);
                    callAdapter(reviewRatingBeans);
                    Log.d("reviewrating","if");
                } else {
                    comment_custom_adapter.addData(reviewRatingBean);
                    Log.d("reviewrating","else");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toast_msg("failed to Submit.Try later");
                progressBar.setVisibility(View.GONE);
                Log.d("review_error","review_error...."+error.toString());
                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                headers.put("Authorization","Bearer "+SharedPref.getInstance().getAuthToken(context));
                // Sent together with the bearer token, marking the body as UTF-8 JSON.
                headers.put("Content-Type","application/json; charset=UTF-8");
                return headers;
            }
        };

        CustomRequest.getInstance(getActivity()).addToRequestQue(jsonObjectRequest);
        }
    }

    /**
     * Shows the list, hides the placeholder and binds a new adapter holding the given reviews,
     * replacing any earlier one.
     */
    public void callAdapter(ArrayList<MainDataModel.DataBean.ReviewRatingBean> reviewRatingBeans){
        rv_comment.setVisibility(View.VISIBLE);
        no_comments.setVisibility(View.GONE);
        comment_custom_adapter=new Comment_custom_Adapter(context,Review_Rating_Fragment.this);
        comment_custom_adapter.setData(reviewRatingBeans);
        rv_comment.setAdapter(comment_custom_adapter);
    }

    /**
     * Short toast shown in the middle of the screen, used for both the submit result and the error
     * message.
     */
    public void toast_msg(String msg){
        Toast toast=Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();

    }
}
