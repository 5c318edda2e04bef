/*
 * Binds a list of image tiles, each of which opens a further screen when tapped. The list comes
 * from setData. A tap sends the tapped item and the whole list, through replaceFragment on the
 * host fragment's manager, to one of two screens: WriterSubcategoryFragment for two fixed IDs, or
 * WeeklyFragment with the item's duration field passed as "termid".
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
import com.jaltetix.gaatha.fragments.WeeklyFragment;
import com.jaltetix.gaatha.fragments.WriterSubcategoryFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Weekly_Custom_Adapter extends RecyclerView.Adapter<Weekly_Custom_Adapter.MyViewHolder> {

    /**
     * Starts empty, so there are no rows until setData supplies a list.
     */
    ArrayList<MainDataModel.DataBean> trendings = new ArrayList<>();
    Context context;
    Music_Fragments_NEW music_fragments_new;
    public Weekly_Custom_Adapter(Context context,Music_Fragments_NEW music_fragments_new)
    {
        this.context= context;
        this.music_fragments_new = music_fragments_new;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weekly_custom,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        String IMG_URL = trendings.get(position).getImage();
        Log.d("music_custom", "image url = "+IMG_URL);
        // Captured final so the click handler built below sends this bound item.
        final MainDataModel.DataBean trending = trendings.get(position);

        // When an image value is present, Picasso shows the green placeholder while loading and
        // the broken-image icon if the load fails.
        if (IMG_URL != null && !IMG_URL.equals("") && !IMG_URL.equals(false))
            Picasso.with(context).load(IMG_URL).placeholder(R.color.green_light)
                    .error(R.drawable.ic_broken_image_black_24dp)
                    .into(holder.rect_image);
        else {
            // No picture: a recycled row drops the earlier item's load and shows the placeholder.
            Picasso.with(context).cancelRequest(holder.rect_image);
            holder.rect_image.setImageResource(R.color.green_light);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // these two entries open a subcategory list instead of the weekly list
                if(trendings.get(position).getID()== 13871 || trendings.get(position).getID()==13869 ) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("trending", trending);
                    bundle.putSerializable("databean_arraylist", trendings);
                    bundle.putString("title", "Adhyatm");
                    Fragment subCategory = new WriterSubcategoryFragment();
                    subCategory.setArguments(bundle);
                    replaceFragment(subCategory);
                }
                else
                    {
                    Bundle bundle = new Bundle();
                    // The weekly screen receives the item's duration value under the "termid" key.
                    bundle.putString("termid", trending.getDuration());
                    bundle.putSerializable("trending", trending);
                    bundle.putSerializable("databean_arraylist", trendings);
                    bundle.putString("title", "Adhyatm");
                    Fragment weekly_fragment = new WeeklyFragment();
                    weekly_fragment.setArguments(bundle);
                    replaceFragment(weekly_fragment);
                }
            }
        });

    }

    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        // Only swaps the list reference without notifying the RecyclerView, so rows change only
        // when the caller refreshes or attaches the adapter after this call.
        this.trendings = dataBeanArrayList;
    }

    @Override
    public int getItemCount() {
        return trendings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView rect_image;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rect_image = itemView.findViewById(R.id.rect_image);
        }
    }

    /**
     * Replaces the content of the frameLayout container and adds the step to the back stack, so
     * Back returns to this list.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = music_fragments_new.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
