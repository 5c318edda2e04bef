/*
 * Lists recent search queries, showing at most ten rows. Tapping a row opens SearchFragment with
 * that query. The cancel button deletes the query from SearchDB under the key "searchlist" and
 * from the in-memory list, then redraws all rows.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.SearchFragment;
import com.jaltetix.gaatha.utility.SearchDB;

import java.util.ArrayList;

public class Recently_search_Custom extends RecyclerView.Adapter<Recently_search_Custom.MyViewHolder> {

    /**
     * Starts empty, so the row count is 0 if setData is never called.
     */
    ArrayList<String> searchlist= new ArrayList<>();
    Context context;
    Fragment fragment;
    SearchDB searchDB;

    public Recently_search_Custom( Context context,Fragment fragment) {
        this.fragment=fragment;
        this.context=context;
        // Opens the query store with the adapter's context. cleardata uses it to delete persisted
        // entries.
        searchDB= new SearchDB(context);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_search_custom,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        holder.querytext.setText(searchlist.get(i));

        holder.cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is captured at bind time. cleardata calls notifyDataSetChanged, which rebinds
                // every visible row, so the remaining rows get listeners with their new positions.
                cleardata(i);
            }
        });

       holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle=new Bundle();
                // The query string is passed to SearchFragment under "query", so tapping a row
                // reruns that search.
                bundle.putString("query", searchlist.get(i));
                Fragment fragment = new SearchFragment();
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        });

    }
    public void setData(ArrayList<String> searchlist){
        this.searchlist=searchlist;
    }
    public void cleardata(int position){
        // The stored copy is removed by value before the list element is removed by position. The
        // string must be read from the list before it is gone.
        searchDB.removeString("searchlist", searchlist.get(position));
        searchlist.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the display at ten: 14 saved queries give rows for indices 0 to 9 only, and 3
        // queries give 3 rows.
        if(searchlist.size()>10){
            return 10;
        }else
        return searchlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView querytext;
        ImageButton cancelbutton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            querytext=itemView.findViewById(R.id.qery_text);
            cancelbutton=itemView.findViewById(R.id.recentsearch_cancel);

        }
    }
    //method to switch to next fragment method
    public void replaceFragment(Fragment someFragment){
        // Replaces frameLayout through the owning fragment's manager and pushes the change onto
        // the back stack.
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
