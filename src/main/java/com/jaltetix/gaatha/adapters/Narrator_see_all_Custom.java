/*
 * Shows narrators as rows with a name and an image, and opens a narrator's profile when a row is
 * tapped. setData swaps in a whole list, addData appends to the held list and redraws, and each
 * bind reads its row from that list by position. A tap puts the narrator's term id in a Bundle
 * under "narrator_id" and hands a new Narrator_profile to replaceFragment. replaceFragment hides
 * the list fragment and adds the profile on the back stack, so going back shows the list again.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Narrator_See_All_Fragment;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Narrator_see_all_Custom extends RecyclerView.Adapter<Narrator_see_all_Custom.MyViewHolder> {


    /**
     * Starts empty so getItemCount is 0 before any data arrives; after setData it is the caller's
     * own list object, so addData appends into that object.
     */
    ArrayList<NarratorList.DataBean> narrator_dataArrayList = new ArrayList<>();
    Context context;
    Narrator_See_All_Fragment narrator_see_all_fragment;

    public Narrator_see_all_Custom(Context context,Narrator_See_All_Fragment narrator_see_all_fragment) {
        this.context = context;
        this.narrator_see_all_fragment=narrator_see_all_fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.writer_seeall_custom, parent, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception while reading the name hides the name view instead of failing the whole
        // bind.
        try{
            holder.wrtr_see_txt.setText(narrator_dataArrayList.get(position).getName());
        }catch (Exception e){
            holder.wrtr_see_txt.setVisibility(View.GONE);
        }

        // The book-count view in the shared layout is hidden for every narrator row.
        holder.wrtr_see_books_count.setVisibility(View.GONE);

        String image =narrator_dataArrayList.get(position).getNarrator_image();
        // A null or empty image URL falls back to the bundled default drawable.
        if (image!=null && !image.equals("")) {
            Picasso.with(context).load(image).into(holder.writer_books_see_img);
        }else {
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.writer_books_see_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The term id is joined to "" to store it as a string, so 42 is passed as "42".
                args.putString("narrator_id",""+narrator_dataArrayList.get(position).getTerm_id());
                Fragment narrator_profile = new Narrator_profile();
                narrator_profile.setArguments(args);
                replaceFragment(narrator_profile);
            }
        });
    }

    /**
     * Replaces the list reference but does not call notifyDataSetChanged, unlike addData; the log
     * prints the new size.
     */
    public void setData(ArrayList<NarratorList.DataBean> narrator_dataArrayList){
        this.narrator_dataArrayList =narrator_dataArrayList;
        Log.d("writerdatArrayL size",""+narrator_dataArrayList.size());
    }
    /**
     * Appends each item in order to the held list, then redraws every row.
     */
    public void addData(ArrayList<NarratorList.DataBean> narrator_dataArrayList){
        for(NarratorList.DataBean dataBean:narrator_dataArrayList){
            this.narrator_dataArrayList.add(dataBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return narrator_dataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView wrtr_see_txt;
        TextView wrtr_see_books_count;
        ImageView writer_books_see_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            wrtr_see_books_count = itemView.findViewById(R.id.wrtr_see_books_count);
            wrtr_see_txt = itemView.findViewById(R.id.wrtr_see_txt);
            writer_books_see_img = itemView.findViewById(R.id.writer_books_see_img);

        }

    }
    /**
     * Hiding the list and adding the profile, rather than replacing, keeps the list fragment and
     * its state alive; the back stack entry lets back undo both steps together.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = narrator_see_all_fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.hide(narrator_see_all_fragment);
        fragmentTransaction.add(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
