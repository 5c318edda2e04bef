/*
 * Shows one image tile for each entry in the list given to setData. Tapping a tile opens
 * Books_Profile in place of the host fragment. The new fragment gets the tapped entry, the whole
 * list, the tapped index and the title "Today's Pick".
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TodaysPick_Custom_Adapter extends RecyclerView.Adapter <TodaysPick_Custom_Adapter.MyViewHolder>{
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    ArrayList <MainDataModel.DataBean> trendings = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView rect_image;


        public MyViewHolder(View itemView) {
            super(itemView);

            rect_image = (ImageView) itemView.findViewById(R.id.rect_image);



        }

    }
    Context context;
    Music_Fragments_NEW music_fragments;
    public TodaysPick_Custom_Adapter(Context context, Music_Fragments_NEW music_fragments) {
        this.context = context;
        this.music_fragments = music_fragments;
    }

    @Override
    public TodaysPick_Custom_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.todayspick_shape_custom,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String trending_image = trendings.get(position).getImage();
        Log.d("music_custom","image url = "+ trending_image);

        final MainDataModel.DataBean trending = trendings.get(position);
        // Picasso is called only for a non-null, non-empty URL. Otherwise the image view is left
        // as it is, placeholder included.
        if (trending_image != null && !trending_image.equals("") && !trending_image.equals(false)) {
            Picasso.with(context)
                    .load(trending_image)
                    .placeholder(R.color.green_light)
                    .error(R.drawable.ic_broken_image_black_24dp)
                    .into(holder.rect_image);
        }
        // The click listener is set again on each bind, so a recycled tile opens the entry it is
        // currently showing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("trending", trending);
                // The whole list goes into the Bundle as a Serializable, next to the index of the
                // tapped entry, so the profile screen receives the full list and a position in it.
                bundle.putSerializable("databean_arraylist", trendings);
                bundle.putInt("clickposition", position);
                bundle.putString("title", "Today's Pick");


                Fragment fragment = new Books_Profile();
                fragment.setArguments(bundle);

                replaceFragment(fragment);

            }
        });
    }

    /**
     * Stores the caller's list without calling notifyDataSetChanged. The tiles change only when
     * the RecyclerView next binds, or when something else notifies the adapter.
     */
    public void setData(ArrayList<MainDataModel.DataBean> dataBeans) {
        this.trendings = dataBeans;
    }

    @Override
    public int getItemCount() {
return trendings.size();    }

    /**
     * Replaces whatever is in frameLayout, removing the host's view. The back-stack entry restores
     * the host when the user goes back.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = music_fragments.getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }
}
