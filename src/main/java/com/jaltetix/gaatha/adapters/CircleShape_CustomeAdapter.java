/*
 * Shows writers as round pictures with names and opens a writer profile when one is tapped.
 * setData supplies the writer list. onBindViewHolder sets the name and uses Picasso to load either
 * the writer's picture URL or a bundled default image. The click handler passes the writer's term
 * id to a Writer_profile, which replaceFragment places in R.id.frameLayout through the fragment
 * manager of the Music_Fragments given to the constructor. The title the constructor also receives
 * is only stored.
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
import com.jaltetix.gaatha.fragments.Music_Fragments;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CircleShape_CustomeAdapter extends RecyclerView.Adapter<CircleShape_CustomeAdapter.MyViewHolder> {
    ArrayList<MainDataModel.DataBean.WriterBean> writer_dataArrayList= new ArrayList<>();
    Music_Fragments music_fragments;
    Context context ;
    String title;

    public CircleShape_CustomeAdapter(Context context, Music_Fragments music_fragments,String title) {
        this.music_fragments = music_fragments;
        this.context =context;
        this.title=title;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        View v = inf.inflate(R.layout.circle_shape_custom, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Any exception while reading or setting the name is ignored, so the row still gets its
        // picture and its click handler.
        try {
            holder.writer_name.setText(writer_dataArrayList.get(position).getName());
        }catch (Exception e){}

        final String writer_url= writer_dataArrayList.get(position).getWriter_image();
        // A null or empty URL falls back to the bundled gaatha_default drawable, so every row is
        // given some image.
        if (writer_url!=null && !writer_url.equals("")){
            Picasso.with(context).load(writer_url ).into(holder.imageView);
        }else
            Picasso.with(context).load(R.drawable.gaatha_default ).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The writer is looked up by position when the tap happens, and its term id is
                // sent as a string under "writer_id", so 7 becomes "7".
                bundle.putString("writer_id", ""+ writer_dataArrayList.get(position).getTerm_id());
                Writer_profile writer_profile=new Writer_profile();
                writer_profile.setArguments(bundle);
                replaceFragment(writer_profile);
            }
        });
    }
    public void setData(ArrayList<MainDataModel.DataBean.WriterBean> writer_dataArrayList){
        this.writer_dataArrayList=writer_dataArrayList;
    }
    /**
     * Replaces the current content of R.id.frameLayout and pushes the step on the back stack, so
     * Back returns to the writer list.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = music_fragments.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public int getItemCount() {
        return writer_dataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView writer_name, times_played;
        ImageView imageView;
        public MyViewHolder(View v) {
            super(v);
            writer_name = v.findViewById(R.id.text1);
            imageView = v.findViewById(R.id.cardview1);
            times_played=v.findViewById(R.id.times_played);

        }
    }
}
