/*
 * Builds the guest home list: one row per Guest_Model category, showing the category name and a
 * horizontal inner list of its audio items backed by GuestSquareShape_Custom. setData must supply
 * the categories before the outer RecyclerView asks for its size, since getItemCount reads the
 * list directly. Each bind creates a fresh inner adapter carrying the category name, which the
 * inner cards pass on as the title of the profile they open.
 */
package com.jaltetix.gaatha.FreeContent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.Guest_Model;
import com.jaltetix.gaatha.R;

import java.util.ArrayList;

public class GuestListAdapter extends RecyclerView.Adapter<GuestListAdapter.MyViewHolder> {
    Context context;
    ArrayList<Guest_Model.DataBean> guestArraylist;
    TextView  book_See_all;
    Guest_Music_Fragments music_fragments;

    public GuestListAdapter(Context context, Guest_Music_Fragments music_fragments) {
        this.context = context;
        this.music_fragments=music_fragments;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_item_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A new inner adapter for each bind, so a recycled row never keeps the previous category's
        // items or title.
        GuestSquareShape_Custom squareShape_custom = new GuestSquareShape_Custom(context,music_fragments, guestArraylist.get(position).getName());
        holder.rv_innerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.tv_books.setText(guestArraylist.get(position).getName());
        squareShape_custom.setData(guestArraylist.get(position).getAudio_list());
        holder.rv_innerList.setAdapter(squareShape_custom);
    }


    @Override
    public int getItemCount() {
        return guestArraylist.size();

    }

    /**
     * Only stores the reference and does not notify, so new data shows only after the caller
     * attaches or refreshes the adapter.
     */
    public void setData(ArrayList<Guest_Model.DataBean> guestArraylist)
    {
        this.guestArraylist=guestArraylist;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_books, book_see_all;
        RecyclerView rv_innerList;
        RelativeLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_books = (TextView) itemView.findViewById(R.id.books);
            book_see_all=(TextView) itemView.findViewById(R.id.book_see_all);
            linearLayout = (RelativeLayout) itemView.findViewById(R.id.book_name_see_all);


            rv_innerList = (RecyclerView) itemView.findViewById(R.id.list);
            //for inner list
            rv_innerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        }
    }
    /**
     * Replaces the container's content instead of hiding and adding; the back stack entry lets
     * back bring the music fragment back.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = music_fragments.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment); // give your fragment container id in first parameter
        transaction.addToBackStack(null);  // if written, this transaction will be added to backstack
        transaction.commit();
    }
}
