/*
 * Shows the narrators in random order, each row with a name and a round image loaded with Picasso,
 * and opens a narrator profile when a row is tapped. setData keeps the caller's list and shuffles
 * it in place. It does not notify the RecyclerView, so new data shows only after the caller
 * notifies it. A tap builds a Narrator_profile with the row's term id and swaps it into
 * R.id.frameLayout through the host fragment's manager, on the back stack.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class Narrator_Adapter extends RecyclerView.Adapter<Narrator_Adapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list.
     */
    ArrayList<NarratorList.DataBean> narratorlist = new ArrayList<>();
    /**
     * Host fragment whose fragment manager performs the swap in replaceFragment.
     */
    Fragment music_fragments;
    String title;
    Context context;

    public Narrator_Adapter(Context context,Fragment fragments, String title) {
        this.music_fragments = fragments;
        this.context = context;
        this.title = title;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView book_name;
        ImageView book_image;
        RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            book_name = itemView.findViewById(R.id.text1);
            book_image = itemView.findViewById(R.id.cardview1);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.circle_shape_custom, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // The position i is fixed at bind time, and the click listener below captures that same
        // index.
        myViewHolder.book_name.setText(narratorlist.get(i).getName());
        String image = narratorlist.get(i).getNarrator_image();
        // A load starts only for a non-empty URL other than the literal text "false". Otherwise
        // the row drops any earlier load and shows the placeholder colour.
        if (image != null && !image.equals("") && !image.equals("false")) {
            Picasso.with(context).load(image)
                    .placeholder(R.color.green_light)
                    .error(R.drawable.ic_broken_image_black_24dp)
                    .into(myViewHolder.book_image);
        } else {
            Picasso.with(context).cancelRequest(myViewHolder.book_image);
            myViewHolder.book_image.setImageResource(R.color.green_light);
        }
        myViewHolder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The term id is turned into its string form by concatenation. For example, a term
                // id of 42 is stored as "42".
                bundle.putString("narrator_id",""+narratorlist.get(i).getTerm_id());
                Fragment fragments_narrator = new Narrator_profile();
                fragments_narrator.setArguments(bundle);
                replaceFragment(fragments_narrator);
            }
        });
    }

    public void replaceFragment(Fragment fragments) {
        FragmentTransaction fragmentTransaction = music_fragments.getFragmentManager().beginTransaction();
        // replace removes the fragments now held in frameLayout, and addToBackStack(null) lets
        // Back restore them.
        fragmentTransaction.replace(R.id.frameLayout, fragments);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public int getItemCount() {
        return narratorlist.size();
    }

    public void setData(ArrayList<NarratorList.DataBean> dataBeans) {
        this.narratorlist = dataBeans;
        // The list is shuffled in place rather than copied, so the caller's own list is reordered
        // and each call gives a new order.
        Collections.shuffle(this.narratorlist);
        // The empty check guards get(0), so an empty list logs only its size.
        Log.d("search","set data size = "+narratorlist.size()+(narratorlist.isEmpty() ? "" : narratorlist.get(0).getName()));
    }
}
