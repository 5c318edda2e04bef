/*
 * Binds one tappable card per story in a horizontal inner list, showing title, play count and
 * cover image. The list arrives through setData, for example from TopStoryAdapter_main. A tap
 * opens Books_Profile through replaceFragment, passing the chosen item, the whole list, its
 * position and the section title.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopStoryAdapter extends RecyclerView.Adapter<TopStoryAdapter.MyViewHolder> {

    Context context;
    Music_Fragments_NEW music_fragments_new;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    /**
     * Section title passed on to the profile screen when a card is tapped.
     */
    String title;

    public TopStoryAdapter(Context contextt, Music_Fragments_NEW music_fragments_new, String title)
    {
        this.music_fragments_new = music_fragments_new;
        context = contextt;
        this.title = title;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.circle_shape_custom,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
    holder.book_name.setText(dataBeanArrayList.get(position).getPost_title());
    // If reading or showing the play count throws, only the count view is hidden; the title and
    // image still bind.
    try {
        holder.times_played.setText(dataBeanArrayList.get(position).getNo_of_played());
    }catch (Exception e)
    {
        holder.times_played.setVisibility(View.GONE);
    }
    String imgURl = dataBeanArrayList.get(position).getImage();
    // A null, empty or literal "false" image value falls back to the bundled default cover.
    if(!(imgURl==null||imgURl.equals("")||imgURl.equals("false")))
        Picasso.with(context).load(imgURl).into(holder.book_image);
    else
        Picasso.with(context).load(R.drawable.gaatha_default).into(holder.book_image);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // position is captured final at bind time, so the tap sends the item that was at that
            // index when the row was bound.
            bundle.putSerializable("trending",dataBeanArrayList.get(position));
            bundle.putSerializable("databean_arraylist", dataBeanArrayList);
            bundle.putInt("clickposition", position);
            bundle.putString("title",title);
            Fragment books_profile = new Books_Profile();
            books_profile.setArguments(bundle);
            replaceFragment(books_profile);
        }
    });
    }

    /**
     * Swaps the host frameLayout to the new fragment and adds the step to the back stack, so Back
     * returns to this list.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = music_fragments_new.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        return dataBeanArrayList.size();
    }

    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        // Keeps the caller's list itself rather than a copy; notifyDataSetChanged then rebinds
        // every row from it.
        this.dataBeanArrayList = dataBeanArrayList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout relativeLayout;
        TextView book_name;
        TextView times_played;
        ImageView book_image;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            book_name = itemView.findViewById(R.id.text1);
            book_image = itemView.findViewById(R.id.cardview1);
            times_played = itemView.findViewById(R.id.times_played);

        }
    }

}
