/*
 * Feeds an auto image slider with one slide per entry. Each slide shows the entry image loaded
 * with Glide and a numbered caption. Tapping a slide opens SubcategoryFragment with that entry,
 * the full list and the title "Gaatha Original", swapped in through the host music fragment's
 * manager.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
    /**
     * Starts empty, so getCount returns 0 until setData supplies entries.
     */
    ArrayList<MainDataModel.DataBean> trendings= new ArrayList<>();

    private Context context;
    Music_Fragments_NEW music_fragments_new;
    /**
     * Overwritten with the last bound entry on every bind. The click handler reads the list by
     * position instead.
     */
    MainDataModel.DataBean trending;

    public SliderAdapter( Context context,Music_Fragments_NEW music_fragments_new) {
        this.context = context;
        this.music_fragments_new=music_fragments_new;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

    // Example: the third slide (position 2) reads "This is slider item 2".
    viewHolder.textViewDescription.setText("This is slider item " + position);



        String image_url = trendings.get(position).getImage();

        // A null or empty URL shows the default image directly. A real URL shows the default while
        // loading and a broken-image icon if loading fails.
        if(image_url ==null || image_url.equals("") ||  image_url.equals(false)) {
            Glide.with(viewHolder.itemView)
                    .load(R.drawable.gaatha_default)
                    .into(viewHolder.imageViewBackground);
        }else {

            Glide.with(viewHolder.itemView)
                    .load(image_url)
                    .placeholder(R.drawable.gaatha_default)
                    .error(R.drawable.ic_broken_image_black_24dp)
                    .into(viewHolder.imageViewBackground);

        }
trending=trendings.get(position);


viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Unlike the other content lists, no clickposition is added here, only the entry, the list
        // and the title.
        bundle.putSerializable("trending", trendings.get(position));
        bundle.putSerializable("databean_arraylist", trendings);
        bundle.putString("title", "Gaatha Original");
        Fragment fragment = new SubcategoryFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

});


    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return trendings.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            // Keeps its own reference to the slide view, which binding uses for Glide and for the
            // click listener.
            this.itemView=itemView;
        }

    }
    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        // Replaces the reference without notifying the slider.
        this.trendings=dataBeanArrayList;

    }
    //method to switch to next fragment method
    public void replaceFragment(Fragment someFragment){


        // Replaces frameLayout via the host fragment's manager and pushes the change onto the back
        // stack.
        FragmentTransaction transaction = music_fragments_new.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
