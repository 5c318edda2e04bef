/*
 * Shows entries as square tiles in random order, because setData shuffles the supplied list in
 * place. Each tile shows a title, an image and a "Played" count label. Tapping any tile always
 * opens Books_Profile with the tapped entry, its index and the shuffled list. setData must run
 * before the RecyclerView asks for a count, since the list field has no initial value.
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
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class SquareShape_Custom extends RecyclerView.Adapter<SquareShape_Custom.MyViewHolder> {
    ArrayList<MainDataModel.DataBean> dataBeanArrayList;
    Context context;
    Music_Fragments_NEW music_fragments;
    String title;
    /**
     * A single spinner drawable shared by the adapter. Each newly created holder replaces it with
     * a fresh instance.
     */
    CircularProgressDrawable circularProgressDrawable;

    public SquareShape_Custom(Context context, Music_Fragments_NEW music_fragments,String title) {

        this.music_fragments=music_fragments;
        this.context=context;
        this.title=title;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.squareshapes_custom,parent,false);
        MyViewHolder holder= new MyViewHolder(view);

        // Set up with a 30 radius in the accent color and started immediately.
        circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorSchemeColors(context.getResources().getColor(R.color.colorAccent));
        circularProgressDrawable.start();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        holder.storyname.setText(dataBeanArrayList.get(i).getPost_title());

        try {
            // Every non-digit character is stripped before parsing, and 5672 is added. Example:
            // "1,234" becomes 1234, which gives "6906+ Played".
            Log.d("squareshape","count of times played = "+ dataBeanArrayList.get(i).getNo_of_played().replaceAll("[^0-9]", ""));
            int times_played_count =5672+Integer.parseInt(dataBeanArrayList.get(i).getNo_of_played().replaceAll("[^0-9]", ""));

            Log.d("squareshape","count of times played = "+ times_played_count);

            // Set back to visible explicitly, because a recycled holder may have been hidden by
            // the catch branch.
            holder.times_played.setVisibility(View.VISIBLE);
            holder.times_played.setText(""+times_played_count+ "+ Played");
        }catch (Exception e){
            // Any failure hides the label: a null count, a string with no digits (empty parse) or
            // a number too large for int.
            holder.times_played.setVisibility(View.GONE);
        }




        String image_url = dataBeanArrayList.get(i).getImage();

        // A null or empty URL loads the default drawable. Otherwise a light yellow placeholder
        // shows while loading and a broken-image icon shows on error.
        if(image_url!=null && !image_url.equals("")) {
            circularProgressDrawable.start();
            Picasso.with(context).load(image_url)
                    .placeholder(R.color.yellow_light)
                    .error(R.drawable.ic_broken_image_black_24dp)

                    .into(holder.storyimage);
        }
        else{
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.storyimage);

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle=new Bundle();
                bundle.putSerializable("trending", dataBeanArrayList.get(i));
                bundle.putSerializable("databean_arraylist",dataBeanArrayList);
                // The index refers to the shuffled list, and that same list object is sent, so the
                // receiver sees the same order as the tiles.
                bundle.putInt("clickposition",i);
                bundle.putString("title",title);
                Fragment fragment = new Books_Profile();

                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        });


    }

    @Override
    public int getItemCount() {

        // The row count equals the full list size, with no cap.
        return dataBeanArrayList.size();
    }
    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        this.dataBeanArrayList=dataBeanArrayList;

        // The shuffle runs once per setData and reorders the caller's own list. Rebinding then
        // keeps a stable order until the next setData.
        Collections.shuffle(dataBeanArrayList);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

       TextView storyname;
       ImageView storyimage;
       TextView times_played;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
             storyname=(TextView)itemView.findViewById(R.id.story_name);

             storyimage=(ImageView)itemView.findViewById(R.id.story_image_sq);

             times_played=(TextView)itemView.findViewById(R.id.times_played);

        }


    }

    //method to switch to next fragment method
        public void replaceFragment(Fragment someFragment){


            // Swaps frameLayout via the host music fragment's manager and pushes the change onto
            // the back stack so Back returns to the tiles.
            FragmentTransaction transaction = music_fragments.getFragmentManager().beginTransaction();
            transaction.replace(R.id.frameLayout, someFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }



}
