/*
 * Fills a see-all grid of narrators with name and picture, and opens a narrator's profile on tap.
 * setData swaps in the caller's list and addData appends to the current one, and both rebind every
 * row. Because setData keeps the reference, a later addData grows the caller's own list. A tap
 * adds Narrator_profile over R.id.frameLayout and hides the Narrator_Bottom fragment, keeping it
 * on the back stack so Back shows it again.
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

import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Narrator_Bottom;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Narrator_bottom_Custom extends RecyclerView.Adapter<Narrator_bottom_Custom.MyViewHolder> {

    /**
     * Starts empty, so the grid shows nothing until setData or addData.
     */
    ArrayList<NarratorList.DataBean> narrator_ArrayList = new ArrayList<>();
    /**
     * Fragment hidden, and left in place, when a profile opens.
     */
    Narrator_Bottom narrator_bottom;
    Context context;

    public Narrator_bottom_Custom(Context context, Narrator_Bottom narrator_Bottom) {
        this.context = context;
        this.narrator_bottom = narrator_Bottom;
    }

    @NonNull
    @Override
    public Narrator_bottom_Custom.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.writer_seeall_custom, viewGroup, false);
        return new Narrator_bottom_Custom.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Narrator_bottom_Custom.MyViewHolder myViewHolder, final int i) {
        try {
            myViewHolder.wrtr_see_txt.setText(narrator_ArrayList.get(i).getName());
        }catch (Exception e){
            // If reading the name throws, the name line is hidden for this holder.
            myViewHolder.wrtr_see_txt.setVisibility(View.GONE);
        }
        // The book count view in this layout is hidden on every narrator row.
        myViewHolder.wrtr_see_books_count.setVisibility(View.GONE);
        String img = narrator_ArrayList.get(i).getNarrator_image();
        // A null or empty URL loads the bundled default picture through Picasso instead. Loading
        // into the same view also replaces any load still pending on a recycled holder.
        if (img != null && !img.equals("")) {
            Picasso.with(context)
                    .load(img)
                    .placeholder(R.color.aero_light)
                    .error(R.drawable.ic_broken_image_black_24dp)
                    .into(myViewHolder.writer_books_see_img);
        } else {
            Picasso.with(context)
                    .load(R.drawable.gaatha_default)
                    .into(myViewHolder.writer_books_see_img);
        }

        myViewHolder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The term id becomes a string by concatenation. For example, 7 becomes "7".
                bundle.putString("narrator_id",""+narrator_ArrayList.get(i).getTerm_id());
                Fragment fragments_narrator = new Narrator_profile();
                fragments_narrator.setArguments(bundle);
                replaceFragment(fragments_narrator);
            }
        });

    }

    public void setData(ArrayList<NarratorList.DataBean> dataBean) {
        narrator_ArrayList = dataBean;
        notifyDataSetChanged();
        Log.d("narratrArray_size","nbc"+narrator_ArrayList.size());
    }

    public void addData(ArrayList<NarratorList.DataBean> dataBean) {
        // Appends to whatever list is current, which is the caller's list after setData, or the
        // field's own list if setData was never called.
        narrator_ArrayList.addAll(dataBean);
        notifyDataSetChanged();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView wrtr_see_txt,wrtr_see_books_count;
        ImageView writer_books_see_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            wrtr_see_books_count=itemView.findViewById(R.id.wrtr_see_books_count);
            wrtr_see_txt=itemView.findViewById(R.id.wrtr_see_txt);
            writer_books_see_img=itemView.findViewById(R.id.writer_books_see_img);
        }
    }
    @Override
    public int getItemCount() {
        return narrator_ArrayList.size();
    }

    public void replaceFragment(Fragment fragments) {
        FragmentTransaction fragmentTransaction = narrator_bottom.getFragmentManager().beginTransaction();
        // The narrator list is hidden rather than removed, so its scroll position and data remain
        // when the profile is popped.
        fragmentTransaction.hide(narrator_bottom);
        fragmentTransaction.add(R.id.frameLayout, fragments);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
