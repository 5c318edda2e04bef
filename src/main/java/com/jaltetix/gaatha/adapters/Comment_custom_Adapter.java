/*
 * Shows review comments, each with its text, its author in capitals, the author's first letter in
 * a circle and a read-only star rating. setData swaps in a whole list and addData appends one
 * review, and both redraw the list afterwards. The host Review_Rating_Fragment is only kept as a
 * field.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Review_Rating_Fragment;

import java.util.ArrayList;

public class Comment_custom_Adapter extends RecyclerView.Adapter<Comment_custom_Adapter.MyViewHolder> {
    ArrayList<MainDataModel.DataBean.ReviewRatingBean> reviewRatingBean = new ArrayList<>();
    Review_Rating_Fragment review_rating_fragment;
    Context context;
    public Comment_custom_Adapter(Context context, Review_Rating_Fragment review_rating_fragment) {
        this.review_rating_fragment=review_rating_fragment;
        this.context=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf=LayoutInflater.from(parent.getContext());
        View v=inf.inflate(R.layout.review_custom,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.comment_text .setText(reviewRatingBean.get(position).getComment_content());
        // The author must not be empty. The name is upper-cased for display, so "writer" becomes
        // "WRITER", and its first character, here "W", fills the circle.
        holder.comment_author.setText(reviewRatingBean.get(position).getComment_author().toUpperCase());
        char comment_text_circle=reviewRatingBean.get(position).getComment_author().charAt(0);
        holder.comment_text_circle.setText(Character.toString(comment_text_circle).toUpperCase());
        // The rating string is read as a whole number, so "4" sets four stars; a value such as
        // "4.5" or an empty string makes Integer.parseInt throw during the bind.
        holder.comment_rating.setRating(Integer.parseInt(reviewRatingBean.get(position).getRating()));
        // Indicator mode makes the bar display-only, so a tap cannot change the rating shown.
        holder.comment_rating.setIsIndicator(true);
    }


    public void setData(ArrayList<MainDataModel.DataBean.ReviewRatingBean> reviewRatingBean){
        this.reviewRatingBean=reviewRatingBean;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list last given to setData, which is the caller's own list, then redraws
     * every row.
     */
    public void addData(MainDataModel.DataBean.ReviewRatingBean reviewRatingBean){
        this.reviewRatingBean.add(reviewRatingBean);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        // A list set to null counts as empty, so the RecyclerView shows no rows instead of failing
        // on size().
        if (reviewRatingBean == null || reviewRatingBean.size() ==0)
            return 0;

        return reviewRatingBean.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView comment_text,comment_author,comment_text_circle;
        RatingBar comment_rating;
        public MyViewHolder(View v) {
            super(v);
            comment_text=v.findViewById(R.id.comment_text);
            comment_author=v.findViewById(R.id.comment_author);
            comment_text_circle=v.findViewById(R.id.comment_text_circle);
            comment_rating=v.findViewById(R.id.comment_rating);

        }
    }

}
