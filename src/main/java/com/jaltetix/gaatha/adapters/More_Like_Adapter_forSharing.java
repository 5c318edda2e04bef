/*
 * Shows related items as rows with a title and a cover inside a Share_url_Profile screen. Tapping
 * a row opens the screen chosen by the item's fields. Each bind fills the row and sets a click
 * listener. The listener fills a Bundle with the item, the list, the position and the title, picks
 * a fragment by excerpt, ID, duration and audio-URL count, and hands it to replaceFragment.
 * replaceFragment hides the owner and adds the new screen on the back stack, so Back reveals the
 * owner again.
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
import com.jaltetix.gaatha.share_url.Share_url_Profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class More_Like_Adapter_forSharing extends RecyclerView.Adapter<More_Like_Adapter_forSharing.MyViewHolder> {
    /**
     * The owner: its fragment manager runs the transaction, and it is hidden under each opened
     * screen.
     */
    Share_url_Profile share_url_profile;
    Context context;
    /**
     * Rows shown. setData swaps this reference, and every tap sends the same object onward.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList=new ArrayList<>();
     /**
      * Copied into each Bundle under "title".
      */
     String title="";
    public More_Like_Adapter_forSharing( Context context,Share_url_Profile share_url_profile,String title) {
        this.share_url_profile=share_url_profile;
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
        holder.book_name.setText(dataBeanArrayList.get(i).getPost_title());
        String url=dataBeanArrayList.get(i).getImage();

        // Only a non-null URL that is neither empty nor "false" starts a load. Otherwise nothing
        // is loaded, and the view keeps whatever picture it already had.
        if (url!=null && !url.equals("") && !url.equals("false")) {
            Picasso.with(context).load(url).into(holder.book_image);
        }
        // A listener set on each bind replaces the previous one, so a recycled row follows its
        // current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("trending",dataBeanArrayList.get(i));
                // The list and clickposition are sent with the tapped item, so the target screen
                // gets the whole set and the selected index.
                bundle.putSerializable("databean_arraylist",dataBeanArrayList);
                bundle.putInt("clickposition",i);
                bundle.putString("title",title);

                Log.d("3layer", "excerpt = "+dataBeanArrayList.get(i).getPost_excerpt());
                // Tests run in order and the first true one decides. An excerpt of "2", in any
                // case, opens SubcategoryFragment_3layer ahead of every other rule.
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

                    // Within this branch, fewer than 2 audio URLs opens Books_Profile and
                    // otherwise SubcategoryFragment. For example, an empty duration with one URL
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
                    // Only WeeklyFragment gets "termid", set to the raw duration. For example,
                    // duration "57" with three URLs passes no earlier test and is sent as termid
                    // "57".
                    bundle.putString("termid",dataBeanArrayList.get(i).getDuration());
                    Fragment fragment =new WeeklyFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                }
            }
        });
    }
    /**
     * Adds the new screen over the hidden owner instead of removing it. addToBackStack(null)
     * bundles the hide and the add, so one Back press reverses both.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager=share_url_profile.getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.hide(share_url_profile);
        transaction.add(R.id.frameLayout,fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }
    @Override
    public int getItemCount() {
        // setData(null) leaves zero rows rather than failing.
        if (dataBeanArrayList==null)return 0;
        return dataBeanArrayList.size();
    }
    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList){
        // Holds the caller's list itself and redraws every row.
        this.dataBeanArrayList = dataBeanArrayList ;

        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout relativeLayout;
        TextView book_name;
        ImageView book_image;

        /**
         * Finds the title and cover views once, when the row is inflated.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            book_name=(TextView) itemView.findViewById(R.id.text1);
            book_image=(ImageView)itemView.findViewById(R.id.cardview1);

        }
    }
}
