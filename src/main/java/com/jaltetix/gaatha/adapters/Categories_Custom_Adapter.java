/*
 * Shows category items as picture tiles and opens a subcategory screen when one is tapped. setData
 * stores the given list and shuffles it. onBindViewHolder loads each tile's picture with Picasso
 * and attaches a click handler. That handler bundles the tapped item with the whole list and
 * passes the new fragment to replaceFragment. The fragment swap goes through the fragment manager
 * of the Music_Fragments_NEW given to the constructor and changes the content of R.id.frameLayout.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment_3layer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class Categories_Custom_Adapter extends RecyclerView.Adapter<Categories_Custom_Adapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list; after that it is the
     * caller's own list, not a copy.
     */
    ArrayList<MainDataModel.DataBean> trendings = new ArrayList<>();
    Context context;
    Music_Fragments_NEW music_fragments;
    public Categories_Custom_Adapter(Context context, Music_Fragments_NEW music_fragments) {
        this.context = context;
        this.music_fragments=music_fragments;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf=LayoutInflater.from(parent.getContext());
        View v=inf.inflate(R.layout.rectangles_shape_custom,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final String image=trendings.get(position).getImage();
        Log.d("music_custom","image url = "+image);
        // Captured once per bind for the click handler, so a tap opens the item bound here without
        // looking up the position again.
        final MainDataModel.DataBean trending = trendings.get(position);
        /* =============== SETTING IMAGE ============== */
        if (image==null || image.equals("") || image.equals(false)){
            // No picture: a recycled tile drops the earlier item's load and shows the placeholder.
            Picasso.with(context).cancelRequest(holder.rect_image);
            holder.rect_image.setImageResource(R.color.green_light);
        }else {
            Picasso.with(context).load(image).placeholder(R.color.green_light).error(R.drawable.ic_broken_image_black_24dp).into(holder.rect_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The tapped item goes under "trending" and the whole list, already shuffled,
                // under "databean_arraylist"; the title sent with them is always "Adhyatm".
                bundle.putSerializable("trending",trending);
                bundle.putSerializable("databean_arraylist",trendings);
                bundle.putString("title","Adhyatm");
                Log.d("3layer","excerpt = "+trending.getPost_excerpt());
                Fragment fragment ;
                // An excerpt of "2", in any case, picks the three-layer subcategory screen; any
                // other value, such as "1" or "", picks the plain SubcategoryFragment.
                if(trending.getPost_excerpt().equalsIgnoreCase("2")){
                    Log.d("3layer","excerpt = "+trending.getPost_excerpt() +"if");
                    fragment=new SubcategoryFragment_3layer();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                }
                else{
                    fragment=new SubcategoryFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);

                }
            }
        });
    }

    /**
     * The list is kept by reference and shuffled in place, so the caller's list is reordered too
     * and the tile order changes on every call; no change notification is sent from here.
     */
    public void setData(ArrayList<MainDataModel.DataBean> trendings){
        this.trendings=trendings;
        Collections.shuffle(trendings);
    }

    @Override
    public int getItemCount() {
        return trendings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView rect_image;
        public MyViewHolder(View v) {
            super(v);
            rect_image=v.findViewById(R.id.rect_image);
        }
    }

    /**
     * Replaces whatever R.id.frameLayout holds, using the manager that owns the host fragment, and
     * records the step on the back stack so Back restores the previous screen.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = music_fragments.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
