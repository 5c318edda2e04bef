/*
 * Fills a writer list with name and image rows and opens a writer profile for the tapped row.
 * setData takes a first list without redrawing, while addData appends later lists to that same
 * list and then redraws. Rows from setData alone therefore appear only once something notifies the
 * adapter, such as a later addData. A tap passes that writer's term id to a new Writer_profile
 * fragment, which replaceFragment layers over the hidden Writer_Bottom host.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Writer_Bottom;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Writer_Bottom_Custom extends RecyclerView.Adapter<Writer_Bottom_Custom.MyViewHolder> {
    ArrayList<WriterList.DataBean> writer_dataArrayList = new ArrayList<>();
    Context context;
    Writer_Bottom writer_bottom;

    public Writer_Bottom_Custom(Context context, Writer_Bottom writer_bottom) {
        this.context = context;
        this.writer_bottom = writer_bottom;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.writer_seeall_custom, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull Writer_Bottom_Custom.MyViewHolder holder, int position) {
        // If setting the name throws, the name view is hidden instead of failing the whole bind.
        try {
            holder.wrtr_see_txt.setText(writer_dataArrayList.get(position).getName());
        } catch (Exception e) {
            holder.wrtr_see_txt.setVisibility(View.GONE);
        }
        // The book count view is hidden on every bind.
        holder.wrtr_see_books_count.setVisibility(View.GONE);

        String writer_img = writer_dataArrayList.get(position).getWriter_image();
        // Only a null or empty image value falls back to the default drawable; any other value,
        // "false" included, is loaded as a URL with an aero placeholder and a broken-image
        // fallback.
        if (writer_img == null || writer_img.equals("")) {
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.writer_books_see_img);
        } else {
            Picasso.with(context).load(writer_img).placeholder(R.color.aero_light).error(R.drawable.ic_broken_image_black_24dp).into(holder.writer_books_see_img);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("writer_id", "" + writer_dataArrayList.get(position).getTerm_id());
                Fragment writer_profile = new Writer_profile();
                writer_profile.setArguments(args);
                replaceFragment(writer_profile);
            }
        });
    }

    /**
     * Holds the caller's list by reference and does not notify, so a later addData appends into
     * the caller's own list; a null argument throws at the log call.
     */
    public void setData(ArrayList<WriterList.DataBean> data) {
        writer_dataArrayList = data;
        Log.d("writerdatArrayL size", "" + data.size());
    }

    /**
     * Appends items one at a time to the current list, then redraws every row; an empty moreData
     * still triggers a full redraw.
     */
    public void addData(ArrayList<WriterList.DataBean> moreData) {
        for (WriterList.DataBean item : moreData) {
            writer_dataArrayList.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return writer_dataArrayList.size();
    }

    /**
     * Hides writer_bottom and adds the profile on top of it rather than replacing it, so Back pops
     * the entry and shows writer_bottom again with its loaded rows.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = writer_bottom.getFragmentManager().beginTransaction();
        transaction.hide(writer_bottom);
        transaction.add(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView wrtr_see_txt;
        ImageView writer_books_see_img;
        TextView wrtr_see_books_count;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            wrtr_see_books_count = itemView.findViewById(R.id.wrtr_see_books_count);
            wrtr_see_txt = itemView.findViewById(R.id.wrtr_see_txt);
            writer_books_see_img = itemView.findViewById(R.id.writer_books_see_img);
        }
    }
}
