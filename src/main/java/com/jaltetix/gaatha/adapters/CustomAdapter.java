/*
 * Lists poems or books with title, play count and cover, and opens a book profile for the tapped
 * one. setData replaces the list and addData appends a further batch of items, and each is
 * followed by a full refresh. The click handler bundles the tapped item, the whole list, its
 * position and the title given to the constructor. replaceFragment then adds the Books_Profile on
 * top of the hidden Poems_Fragments host.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.Poems_Fragments;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder>{
    /**
     * Starts empty, so nothing shows before setData; after that it is the caller's list itself.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList= new ArrayList<>();
    Poems_Fragments poems_fragments;
    Context context;
    String title;
    public CustomAdapter(Context context,Poems_Fragments poems_fragments,String title) {
        this.poems_fragments=poems_fragments;
        this.context = context;
        this.title=title;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf= LayoutInflater.from(parent.getContext());
        View v=inf.inflate(R.layout.poems_custom,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {
        holder.poems_name.setText(dataBeanArrayList.get(i).getPost_title());
        try {
            // If setting the play count throws, the count view is hidden instead of the whole bind
            // failing.
            holder.times_played.setText(dataBeanArrayList.get(i).getNo_of_played());
        }catch (Exception e){
                holder.times_played.setVisibility(View.GONE);
        }
        final String imgurl=dataBeanArrayList.get(i).getImage();
        if (imgurl==null || imgurl.equals("") || imgurl.equals(false)){
            // No picture: a recycled row drops the earlier item's load and shows the placeholder.
            Picasso.with(context).cancelRequest(holder.poems_img);
            holder.poems_img.setImageResource(R.color.pink_light);
        }else {
            Picasso.with(context).load(imgurl).placeholder(R.color.pink_light).error(R.drawable.ic_broken_image_black_24dp).into(holder.poems_img);
        }
        /*===================================
        To pass POEMS FRAGMENT to BOOKPROFILE
           ===================================*/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Item and list are read when the tap happens through the bound index i, so the
                // profile gets whatever the list holds at that index then.
                bundle.putSerializable("trending",dataBeanArrayList.get(i));
                bundle.putSerializable("databean_arraylist",dataBeanArrayList);
                // The index together with the full list tells the profile where the chosen item
                // sits in the list.
                bundle.putInt("clickposition",i);
                bundle.putString("title",title);
                Books_Profile book_profile = new Books_Profile();
                book_profile.setArguments(bundle);
                replaceFragment(book_profile);
            }
        });
    }



    @Override
    public int getItemCount() {
        return dataBeanArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView poems_name,times_played;
            ImageView poems_img ;
        public MyViewHolder(View v){
            super(v);
            poems_name=v.findViewById(R.id.poems_name);
            poems_img=v.findViewById(R.id.poems_img);
            times_played=v.findViewById(R.id.times_played);
        }
    }

    /**
     * Hides the host and adds the profile on top instead of replacing it, so the host fragment and
     * its loaded list stay alive. Popping the back stack removes the profile and shows the host
     * again.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = poems_fragments.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.hide(poems_fragments);
        fragmentTransaction.add(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList){
        this.dataBeanArrayList=dataBeanArrayList;
        notifyDataSetChanged();
    }

    /**
     * Appends in order and redraws every row: 10 rows plus a batch of 5 gives 15, with the new
     * ones at positions 10 to 14. This also grows the list last passed to setData.
     */
    public void addData(ArrayList<MainDataModel.DataBean> dataBeanArrayList){
        for (MainDataModel.DataBean item : dataBeanArrayList)
        this.dataBeanArrayList.add(item);
        notifyDataSetChanged();
    }

}
