/*
 * Shows a list of entries as square tiles with a title and an image, in reverse list order, so the
 * last list entry is the first tile. Tapping a tile builds one argument bundle and picks a
 * destination fragment from the entry's excerpt, ID, duration and audio count. The chosen fragment
 * replaces the contents of frameLayout through the host fragment's manager. setData must supply
 * the list before the RecyclerView asks for a count, because the list field has no initial value.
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

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment_3layer;
import com.jaltetix.gaatha.fragments.WeeklyFragment;
import com.jaltetix.gaatha.fragments.WriterSubcategoryFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecentlyPlayed_SquareShape_Custom extends RecyclerView.Adapter<RecentlyPlayed_SquareShape_Custom.MyViewHolder> {
    ArrayList<MainDataModel.DataBean> dataBeanArrayList;
    Context context;
    Music_Fragments_NEW music_fragments;
    String title;

    public RecentlyPlayed_SquareShape_Custom(Context context, Music_Fragments_NEW music_fragments,String title) {

        this.music_fragments=music_fragments;
        this.context=context;
        this.title=title;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.squareshapes_custom,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // newest entries are at the end of the list, so show them in reverse order
        final int index=dataBeanArrayList.size()-(i+1);
        holder.storyname.setText(dataBeanArrayList.get(index).getPost_title());

        String image_url = dataBeanArrayList.get(index).getImage();

        // A null or empty URL both fall back to the bundled default image.
        if(image_url!=null && !image_url.equals("")) {

            Picasso.with(context).load(image_url).into(holder.storyimage);
        }
        else{
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.storyimage);

        }


            // index is fixed at bind time. A rebind after the list changes sets a new listener with
            // the new index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The bundle holds the tapped entry, the whole list, the list index (not the
                    // adapter position, since the order is reversed) and the section title, so
                    // every destination receives the same keys.
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("trending", dataBeanArrayList.get(index));
                    bundle.putSerializable("databean_arraylist",dataBeanArrayList);
                    bundle.putInt("clickposition",index);
                    bundle.putString("title",title);
                    Log.d("3layer","excerpt = "+ dataBeanArrayList.get(index).getPost_excerpt());
                    // The branches are checked in order: an excerpt of "2" wins over everything
                    // else, then the two listed IDs, then the duration and audio-count tests. The
                    // comparison ignores case, and a null excerpt would throw here.
                    if (dataBeanArrayList.get(index).getPost_excerpt().equalsIgnoreCase("2")) {
                        Log.d("3layer","excerpt = "+ dataBeanArrayList.get(index).getPost_excerpt()+"if");

                        Fragment fragment = new SubcategoryFragment_3layer();
                        fragment.setArguments(bundle);
                        replaceFragment(fragment);
                    }else
                    if(!(dataBeanArrayList.get(index).getID()==13871 || dataBeanArrayList.get(index).getID()==13869))
                    {
                        // Example: a duration of "45" with 3 audio URLs opens WeeklyFragment with
                        // termid "45". A duration of "12m" with 3 URLs falls to
                        // SubcategoryFragment. Any entry with fewer than 2 URLs opens
                        // Books_Profile.
                        if(!dataBeanArrayList.get(index).getDuration().contains("m") && !dataBeanArrayList.get(index).getDuration().isEmpty() && dataBeanArrayList.get(index).getAudios_url().size()>=2){
                            bundle.putString("termid", dataBeanArrayList.get(index).getDuration());
                            Fragment fragment = new WeeklyFragment();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment);
                        }else if(dataBeanArrayList.get(index).getAudios_url().size()>=2){
                            Fragment fragment = new SubcategoryFragment();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment);
                        }
                        else{
                            Fragment fragment = new Books_Profile();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment);
                        }


                    }else{
                        // Reached only for entries whose ID is 13871 or 13869 and whose excerpt is
                        // not "2".
                        Fragment fragment = new WriterSubcategoryFragment();
                        fragment.setArguments(bundle);

                        replaceFragment(fragment);
                    }



                }
            });

    }

    @Override
    public int getItemCount() {

        // No cap: every entry in the list gets a tile.
        return dataBeanArrayList.size();
    }
    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        // Stores the caller's list reference without calling notify, so the caller must refresh an
        // attached adapter after changing the data.
        this.dataBeanArrayList=dataBeanArrayList;

    }

    /**
     * Caches the title and square image views so binding does no repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView storyname;
        ImageView storyimage;



        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            storyname=(TextView)itemView.findViewById(R.id.story_name);

            storyimage=(ImageView)itemView.findViewById(R.id.story_image_sq);

        }


    }

    //method to switch to next fragment method
    public void replaceFragment(Fragment someFragment){


        // Uses the host fragment's manager to swap the frameLayout content. Adding the transaction
        // to the back stack lets Back return to this list.
        FragmentTransaction transaction = music_fragments.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }



}
