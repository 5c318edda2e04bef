/*
 * Shows one category's audio items as square cards with a title and artwork inside a
 * GuestListAdapter row. Tapping a card opens GuestBooks_Profile with the chosen item, the
 * category's full list and the category name as the title. The profile replaces the frame's
 * contents and the change goes on the back stack, so back returns to the music screen. setData
 * must run before the list asks for its size.
 */
package com.jaltetix.gaatha.FreeContent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GuestSquareShape_Custom extends RecyclerView.Adapter<GuestSquareShape_Custom.MyViewHolder> {
    Context context;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList;
    Guest_Music_Fragments music_fragments;
    String title;
    public GuestSquareShape_Custom(Context context, Guest_Music_Fragments music_fragments, String title) {

        this.music_fragments = music_fragments;
        this.context = context;
        this.title=title;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.squareshapes_custom, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.storyname.setText(dataBeanArrayList.get(position).getPost_title());

        String url = dataBeanArrayList.get(position).getImage();

        // Null or empty URLs load the bundled default drawable, so every bound card gets a new
        // image and a recycled card does not keep the previous item's artwork.
        if (url!=null && !url.equals("")) {

            Picasso.with(context).load(url).into(holder.storyimage);
        } else {
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.storyimage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle keys trending, databean_arraylist and title match those sent by
                // GuestMore_Like_Adapter, so the profile opens the same way from either list.
                Bundle args = new Bundle();
                args.putSerializable("trending", dataBeanArrayList.get(position));
                args.putSerializable("databean_arraylist", dataBeanArrayList);
                args.putString("title", title);

                Fragment fragment =new GuestBooks_Profile();
                fragment.setArguments(args);
                replaceFragment(fragment);
            }
        });
    }


    /**
     * Stores the list without notifying; GuestListAdapter calls this before attaching the adapter,
     * so the first layout already sees the items.
     */
    public void setData( ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        this.dataBeanArrayList=dataBeanArrayList;
    }


    /**
     * Uses the music fragment's manager, so the profile replaces the whole music screen in the
     * frame, not just this row.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = music_fragments.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment); // give your fragment container id in first parameter
        transaction.addToBackStack(null);  // if written, this transaction will be added to backstack
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        // Requires setData first, since the list field starts as null.
        return dataBeanArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView storyname;
        ImageView storyimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            storyname=(TextView)itemView.findViewById(R.id.story_name);
            storyimage=(ImageView) itemView.findViewById(R.id.story_image_sq);
        }
    }
}
