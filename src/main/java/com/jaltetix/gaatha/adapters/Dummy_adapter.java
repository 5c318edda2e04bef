/*
 * Builds rows from the narrator description layout but always reports zero items, so a
 * RecyclerView using it shows no rows. onBindViewHolder sets nothing, and setData ignores the list
 * it receives and only requests a refresh.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;

import java.util.ArrayList;

public class Dummy_adapter extends RecyclerView.Adapter<Dummy_adapter.MyViewHolder> {
    Context context;
    public Dummy_adapter(Context context) {
        this.context=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf=LayoutInflater.from(parent.getContext());
        View v=inf.inflate(R.layout.narrator_descrptn_dialog,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {

        // Fixed at zero whatever data is passed in, so RecyclerView never calls onCreateViewHolder
        // or onBindViewHolder for this adapter.
        return 0;
    }
    public void setData(ArrayList<MainDataModel.DataBean.ReviewRatingBean> reviewRatingBeanArrayList){
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView comment_text,comment_author,comment_text_circle;
        public MyViewHolder(View v) {
            super(v);


        }
    }

}
