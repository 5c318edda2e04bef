/*
 * Lists writers as circular tiles with name and image in shuffled order, and opens a writer
 * profile for the tapped tile. setData shuffles the given list in place and redraws. A tap passes
 * that writer's term id to a new Writer_profile fragment, which replaceFragment puts into
 * frameLayout on the back stack.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class Writer_Adapter extends RecyclerView.Adapter<Writer_Adapter.MyViewHolder> {
    ArrayList<WriterList.DataBean> writerdatalist = new ArrayList<>();
    Fragment music_fragments;
    Context context;
    String title;
    public Writer_Adapter(Context context, Fragment music_fragment, String title) {
        this.music_fragments = music_fragment;
        this.context = context;
        this.title = title;
    }

    @NonNull
    @Override
    public Writer_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circle_shape_custom, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull Writer_Adapter.MyViewHolder holder, int position) {

        holder.book_name.setText(writerdatalist.get(position).getName());

        String writer_img = writerdatalist.get(position).getWriter_image();
        // A null, empty or literal "false" image value gets the bundled default drawable; any
        // other value is loaded as a URL with a pink placeholder and a broken-image fallback.
        if (writer_img == null || writer_img.equals("") || writer_img.equals("false")) {
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.book_image);
        } else {
            Picasso.with(context).load(writer_img).placeholder(R.color.pink_light).error(R.drawable.ic_broken_image_black_24dp).into(holder.book_image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The term id becomes the writer_id string argument that the profile fragment
                // reads.
                args.putString("writer_id", "" + writerdatalist.get(position).getTerm_id());
                Fragment writer_profile = new Writer_profile();
                writer_profile.setArguments(args);
                replaceFragment(writer_profile);
            }
        });

    }

    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = music_fragments.getFragmentManager().beginTransaction();

        // replace takes out whatever fragment sits in frameLayout, and the back stack entry brings
        // it back when the user presses Back.
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        return writerdatalist.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the shuffle reorders the caller's list
     * too, and a later clearData empties it.
     */
    public void setData(ArrayList<WriterList.DataBean> data) {
        writerdatalist = data;
        Collections.shuffle(writerdatalist);
        notifyDataSetChanged();
    }

    /**
     * No notify call follows, so rows already drawn stay on screen until the adapter is next
     * notified.
     */
    public void clearData() {
        writerdatalist.clear();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView book_name;
        ImageView book_image;
        RelativeLayout relativeLayout;
        public MyViewHolder(View view) {
            super(view);
            book_name = (TextView) view.findViewById(R.id.text1);
            book_image = (ImageView) view.findViewById(R.id.cardview1);
        }
    }
}
