/*
 * Lists genre categories, each shown as a name with a picture, and opens a poems screen for the
 * tapped genre. setData hands in the genre list. onBindViewHolder fills in the name and loads the
 * picture whose URL sits in the description field. The click handler packs that genre's audio
 * list, term id and name into the arguments of a Poems_Fragments, which replaceFragment shows
 * through the manager of the Music_Fragments_NEW given to the constructor.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.GenreData;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.Poems_Fragments;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Category_Custom_Adapter extends RecyclerView.Adapter<Category_Custom_Adapter.MyViewHolder> {
    ArrayList<GenreData.DataBean> trendings = new ArrayList<>();
    Context context;
    Music_Fragments_NEW music_fragments;
    public Category_Custom_Adapter(Context context, Music_Fragments_NEW music_fragments) {
        this.context = context;
        this.music_fragments=music_fragments;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf=LayoutInflater.from(parent.getContext());
        View v=inf.inflate(R.layout.cat_custom,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {
        GenreData.DataBean data_bean=trendings.get(i);
        holder.cat_text.setText(data_bean.getName());
        // the category image url is stored in the description field
        final String imgurl=data_bean.getDescription();
        // The literal text "null" also counts as no picture; for a null, "null" or empty value no
        // image request is made at all.
        if(imgurl!=null && !imgurl.equals("null") && !imgurl.isEmpty()){
            Picasso.with(context).load(imgurl).placeholder(R.color.yellow_light).error(R.drawable.ic_broken_image_black_24dp).into(holder.rect_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Log.d("category",i+"click");
                Poems_Fragments fragment=new Poems_Fragments();
                Bundle bundle=new Bundle();
                // Read at click time through the bound index i; the audio list must not be null,
                // since its size is logged next.
                ArrayList audio_list = trendings.get(i).getAudio_list();
                bundle.putSerializable("data_bean_list",audio_list);
                Log.d("categ","mypageAdapter "+audio_list.size());
                // The term id travels as a string, so 12 becomes "12", and the genre name becomes
                // the next screen's title.
                bundle.putString("term_id",""+trendings.get(i).getTerm_id());
                bundle.putString("title",trendings.get(i).getName());
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        });
    }

    /**
     * Keeps the given list by reference and sends no change notification itself.
     */
    public void setData(ArrayList<GenreData.DataBean> trendings){
        this.trendings=trendings;
    }

    @Override
    public int getItemCount() {
        return trendings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView rect_image;
        TextView cat_text;

        public MyViewHolder(View v) {
            super(v);
            rect_image=v.findViewById(R.id.rect_image);
            cat_text=v.findViewById(R.id.cat_text);
        }
    }

    /**
     * Puts the poems screen in place of R.id.frameLayout's content and adds the step to the back
     * stack, so Back returns to the genre list.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = music_fragments.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
