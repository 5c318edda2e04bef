/*
 * Lists exported items with title, play count and cover image, and opens a book profile for the
 * tapped one. setData replaces the list and addData appends more items, and each is followed by a
 * full refresh. A tap bundles the item, the full list, its index and the constructor's title into
 * a Books_Profile. replaceFragment shows that profile over the hidden ExportDataFragment, so the
 * export screen keeps its state.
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
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.ExportDataFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExportAdapter extends RecyclerView.Adapter<ExportAdapter.MyViewHolder>{
    /**
     * Empty until setData runs, so getItemCount is 0 at first; after that this field points at the
     * caller's list, not a copy.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList= new ArrayList<>();
    ExportDataFragment exportDataFragment;
    Context context;
    String title;
    public ExportAdapter(Context context, ExportDataFragment exportDataFragment, String title) {
        this.exportDataFragment=exportDataFragment;
        this.context = context;
        this.title=title;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf= LayoutInflater.from(parent.getContext());
        View v=inf.inflate(R.layout.poems_custom,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {
        holder.poems_name.setText(dataBeanArrayList.get(i).getPost_title());
        try {
            // A failure while showing the play count hides that view rather than stopping the row
            // from binding.
            holder.times_played.setText(dataBeanArrayList.get(i).getNo_of_played());
        }catch (Exception e){
                holder.times_played.setVisibility(View.GONE);
        }
        final String imgurl=dataBeanArrayList.get(i).getImage();
        if (imgurl==null || imgurl.equals("") || imgurl.equals(false)){
            // No picture: a recycled row drops the earlier item's load and shows the placeholder.
            Picasso.with(context).cancelRequest(holder.poems_img);
            holder.poems_img.setImageResource(R.color.pink_light);
        }else {
            Picasso.with(context).load(imgurl).placeholder(R.color.pink_light).error(R.drawable.ic_broken_image_black_24dp).into(holder.poems_img);
        }
        /*===================================
        To pass EXPORT LIST to BOOKPROFILE
           ===================================*/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Looked up at tap time through the captured index i, so after addData appends,
                // the same index still names the same item.
                bundle.putSerializable("trending",dataBeanArrayList.get(i));
                bundle.putSerializable("databean_arraylist",dataBeanArrayList);
                // Sending the index with the whole list lets the profile find the tapped item's
                // place among its neighbours.
                bundle.putInt("clickposition",i);
                bundle.putString("title",title);
                Books_Profile book_profile = new Books_Profile();
                book_profile.setArguments(bundle);
                replaceFragment(book_profile);
            }
        });
    }



    @Override
    public int getItemCount() {
        return dataBeanArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView poems_name,times_played;
            ImageView poems_img ;
        public MyViewHolder(View v){
            super(v);
            poems_name=v.findViewById(R.id.poems_name);
            poems_img=v.findViewById(R.id.poems_img);
            times_played=v.findViewById(R.id.times_played);
        }
    }

    /**
     * Adds the profile alongside a hidden export screen instead of replacing it. When Back pops
     * this transaction, the profile is removed and the export list reappears as it was.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = exportDataFragment.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.hide(exportDataFragment);
        fragmentTransaction.add(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList){
        this.dataBeanArrayList=dataBeanArrayList;
        notifyDataSetChanged();
    }

    /**
     * Each new item is appended after the current ones and all rows are redrawn. For example, 20
     * rows plus 10 gives 30, with the new ones at positions 20 to 29. The list given to setData
     * grows as well.
     */
    public void addData(ArrayList<MainDataModel.DataBean> dataBeanArrayList){
        for (MainDataModel.DataBean item : dataBeanArrayList)
        this.dataBeanArrayList.add(item);
        notifyDataSetChanged();
    }

}
