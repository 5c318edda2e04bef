/*
 * Shows related items as rows with a title and a cover picture. Tapping a row opens a matching
 * screen over the Books_Profile fragment that owns this adapter. setData swaps the list and
 * redraws it. onBindViewHolder fills each row and attaches a click listener. The listener packs
 * the item, the whole list, its position and the title into a Bundle, picks a destination fragment
 * from the item's fields, and passes it to replaceFragment. replaceFragment hides the owner and
 * adds the new screen on the back stack, so Back shows the list again.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment_3layer;
import com.jaltetix.gaatha.fragments.WeeklyFragment;
import com.jaltetix.gaatha.fragments.WriterSubcategoryFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class More_Like_Adapter extends RecyclerView.Adapter<More_Like_Adapter.MyViewHolder> {
    /**
     * The owning fragment: its fragment manager runs every transaction, and it is the fragment
     * hidden on each tap.
     */
    Books_Profile books_profile;
    Context context;
    /**
     * Rows shown on screen. setData replaces this reference wholesale, and the same list object
     * goes into each tap's Bundle.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList=new ArrayList<>();
     /**
      * Passed unchanged to every opened screen under the "title" key.
      */
     String title="";
    public More_Like_Adapter( Context context,Books_Profile books_profile,String title) {
        this.books_profile=books_profile;
        this.context = context;
        this.title=title;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.more_like_this,parent,  false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {
        // Position i is fixed when the row is bound. Because setData calls notifyDataSetChanged,
        // every row is rebound, so the listener's index matches the current list.
        holder.book_name.setText(dataBeanArrayList.get(i).getPost_title());
        String url=dataBeanArrayList.get(i).getImage();

        // Rows whose image URL is null, empty or the literal "false" skip the Picasso load, and a
        // recycled row drops the earlier item's load and picture.
        if (url!=null && !url.equals("") && !url.equals("false")) {
            Picasso.with(context).load(url).into(holder.book_image);
        } else {
            Picasso.with(context).cancelRequest(holder.book_image);
            holder.book_image.setImageDrawable(null);
        }
        // Each bind sets a new listener over the old one, so a recycled row opens the item it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("trending",dataBeanArrayList.get(i));
                // The whole list and the tapped index travel with the item, so the opened screen
                // receives all three.
                bundle.putSerializable("databean_arraylist",dataBeanArrayList);
                bundle.putInt("clickposition",i);
                bundle.putString("title",title);

                Log.d("3layer", "excerpt = "+dataBeanArrayList.get(i).getPost_excerpt());
                // Destinations are tested in order and the first match wins. An excerpt of "2", in
                // any letter case, goes to SubcategoryFragment_3layer before the ID test is
                // reached.
                if (dataBeanArrayList.get(i).getPost_excerpt().equalsIgnoreCase("2")){
                    Log.d("3layer", "excerpt = "+dataBeanArrayList.get(i).getPost_excerpt()+"if");

                    Fragment fragment =new SubcategoryFragment_3layer();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                }

             // these two entries open the writer listing
             else if ((dataBeanArrayList.get(i).getID()==13871) || (dataBeanArrayList.get(i).getID()==13869) ){
                    Fragment fragment =new WriterSubcategoryFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                }else if (dataBeanArrayList.get(i).getDuration().contains("m") || dataBeanArrayList.get(i).getDuration().isEmpty() || (dataBeanArrayList.get(i).getAudios_url().size()<2)){

                    // In this branch the audio-URL count alone decides. Fewer than 2 opens
                    // Books_Profile, otherwise SubcategoryFragment. For example, duration "12m"
                    // with three URLs lands on SubcategoryFragment, while duration "" with one URL
                    // opens Books_Profile.
                    if (dataBeanArrayList.get(i).getAudios_url().size()<2){
                        Fragment fragment =new Books_Profile();
                        fragment.setArguments(bundle);
                        replaceFragment(fragment);
                    }else {
                        Fragment fragment =new SubcategoryFragment();
                        fragment.setArguments(bundle);
                        replaceFragment(fragment);
                    }



                }else{
                    // Only this branch adds "termid", holding the raw duration string. For
                    // example, duration "57" with three audio URLs fails every earlier test and
                    // arrives here with termid "57".
                    bundle.putString("termid",dataBeanArrayList.get(i).getDuration());
                    Fragment fragment =new WeeklyFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                }
            }
        });
    }
    /**
     * Adding rather than replacing keeps the owner alive but hidden under the new screen.
     * addToBackStack(null) records the hide and the add as one entry, so Back undoes both
     * together.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager=books_profile.getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.hide(books_profile);
        transaction.add(R.id.frameLayout,fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }
    @Override
    public int getItemCount() {
        // A null list from setData gives zero rows instead of a failure.
        if (dataBeanArrayList==null)return 0;
        return dataBeanArrayList.size();
    }
    /**
     * Stores the given list itself, not a copy, then redraws every row.
     */
    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList){
        this.dataBeanArrayList = dataBeanArrayList ;

        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout relativeLayout;
        TextView book_name;
        ImageView book_image;

        /**
         * Looks up the title and cover views once per inflated row, so later binds reuse them.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            book_name=(TextView) itemView.findViewById(R.id.text1);
            book_image=(ImageView)itemView.findViewById(R.id.cardview1);

        }
    }
}
