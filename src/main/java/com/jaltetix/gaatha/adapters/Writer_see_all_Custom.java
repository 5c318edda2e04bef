/*
 * Lists writers with a name and an image; tapping a row opens Writer_profile for that writer on
 * top of the host fragment. setData swaps in the caller's list and addData appends to it and
 * rebinds. The host fragment passed to the constructor supplies the fragment manager for
 * navigation.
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

import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Writer_See_All_Fragment;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Writer_see_all_Custom extends RecyclerView.Adapter<Writer_see_all_Custom.MyViewHolder> {

    ArrayList<WriterList.DataBean> writer_dataArrayList = new ArrayList<>();
    Context context;

    Writer_See_All_Fragment writer_see_all_fragment;

    public Writer_see_all_Custom(Context context, Writer_See_All_Fragment writer_see_all_fragment) {
        this.context = context;
        this.writer_see_all_fragment = writer_see_all_fragment;
    }

    @NonNull
    @Override
    public Writer_see_all_Custom.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.writer_seeall_custom, parent, false);
        return new Writer_see_all_Custom.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        try {
            // A name that cannot be read hides the text instead of failing the bind.
            holder.wrtr_see_txt.setText(writer_dataArrayList.get(position).getName());
        } catch (Exception e) {
            holder.wrtr_see_txt.setVisibility(View.GONE);
        }

        // The book count is hidden on every row.
        holder.wrtr_see_books_count.setVisibility(View.GONE);


        String writer_image = writer_dataArrayList.get(position).getWriter_image();

        // A null or empty image URL loads the bundled default picture.
        if (writer_image == null || writer_image.equals("")) {
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.writer_books_see_img);
        } else {
            Picasso.with(context).load(writer_image).into(holder.writer_books_see_img);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The writer's term ID goes to Writer_profile as a string under "writer_id". It is
                // read with the position captured at bind time.
                bundle.putString("writer_id",""+writer_dataArrayList.get(position).getTerm_id());

                Writer_profile writer_profile = new Writer_profile();
                writer_profile.setArguments(bundle);
                replaceFragment(writer_profile);


            }
        });
    }

    /**
     * The caller's list becomes the adapter's list without a notify. Its size is logged.
     */
    public void setData(ArrayList<WriterList.DataBean> dataBeans) {

        this.writer_dataArrayList = dataBeans;

        Log.d("writerdatArrayL size", writer_dataArrayList.size() + "");
    }

    /**
     * The items are appended to the list given to setData, so the caller's list grows too. One
     * notifyDataSetChanged then rebinds all rows.
     */
    public void addData(ArrayList<WriterList.DataBean> dataBeans) {

        for (WriterList.DataBean dataBean : dataBeans) {
            this.writer_dataArrayList.add(dataBean);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        return writer_dataArrayList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView wrtr_see_txt;
        TextView wrtr_see_books_count;
        ImageView writer_books_see_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            wrtr_see_books_count = itemView.findViewById(R.id.wrtr_see_books_count);
            wrtr_see_txt = itemView.findViewById(R.id.wrtr_see_txt);
            writer_books_see_img = itemView.findViewById(R.id.writer_books_see_img);
        }
    }

    /**
     * Hides the host rather than removing it, adds the new fragment into R.id.frameLayout and
     * records the step on the back stack, so Back returns to the list.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = writer_see_all_fragment.getFragmentManager().beginTransaction();
        transaction.hide(writer_see_all_fragment);
        transaction.add(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
