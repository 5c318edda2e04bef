/*
 * Shows related items as picture tiles inside a SubcategoryFragment. Tapping a tile opens the
 * screen chosen from the item's fields. onBindViewHolder loads the tile picture, or falls back to
 * a yellow colour. Its click listener builds a Bundle with the item, the full list, the position
 * and the title, routes on excerpt, ID, duration and audio-URL count, and calls replaceFragment.
 * replaceFragment hides the owner and swaps the content of R.id.frameLayout on the back stack.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class More_Like_Adapter_Categories extends RecyclerView.Adapter<More_Like_Adapter_Categories.MyViewHolder> {
    /**
     * The owner: it supplies the fragment manager and is hidden when a tile opens a new screen.
     */
    SubcategoryFragment subcategoryFragment;
    Context context;
    /**
     * Tiles shown. It is replaced by setData, and the same object is sent to the next screen.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList=new ArrayList<>();
    /**
     * Forwarded under "title" to whichever screen a tap opens.
     */
    String title="";

    public More_Like_Adapter_Categories(Context context, SubcategoryFragment subcategoryFragment,String title) {
        this.subcategoryFragment=subcategoryFragment;
        this.context = context;
        this.title=title;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.rectangles_shape_custom,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {

        String url=dataBeanArrayList.get(i).getImage();

        if (url!=null && !url.equals("") && !url.equals("false")) {
            // The yellow placeholder shows until the picture arrives, so loading tiles look like
            // tiles without a picture.
            Picasso.with(context).load(url).placeholder(R.color.yellow_light).into(holder.rect_image);

        } else {
            // No picture: a recycled tile drops the earlier item's load and shows the placeholder.
            Picasso.with(context).cancelRequest(holder.rect_image);
            holder.rect_image.setImageResource(R.color.yellow_light);
        }

        // The listener captures the bound position. notifyDataSetChanged in setData rebinds every
        // tile, which keeps that index valid.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("trending",dataBeanArrayList.get(i));
                bundle.putSerializable("databean_arraylist",dataBeanArrayList);
                // The tapped index travels with the list, so the next screen knows which entry was
                // chosen.
                bundle.putInt("clickposition",i);
                bundle.putString("title",title);

                Log.d("3layer", "excerpt = "+dataBeanArrayList.get(i).getPost_excerpt());
                // The checks run top to bottom and only the first match opens a screen. An excerpt
                // equal to "2", ignoring case, always wins over the ID and duration tests.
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
                }else if (dataBeanArrayList.get(i).getDuration().contains("m") || dataBeanArrayList.get(i).getDuration().isEmpty() || (dataBeanArrayList.get(i).getAudios_url().size()<2)) {

                    // Here only the audio-URL count matters. With 0 or 1 URLs, Books_Profile
                    // opens; with 2 or more, SubcategoryFragment opens. For example, duration "5m"
                    // with three URLs opens SubcategoryFragment.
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
                    // Reached when the duration has no "m", is not empty and there are at least 2
                    // audio URLs. For example, "57" with two URLs sends termid "57" to
                    // WeeklyFragment.
                    bundle.putString("termid",dataBeanArrayList.get(i).getDuration());
                    Fragment fragment =new WeeklyFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                }
            }
        });
    }
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager=subcategoryFragment.getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.hide(subcategoryFragment);
        // replace removes every fragment already added to R.id.frameLayout before adding the new
        // one, unlike the sibling adapters that add on top. The back stack entry lets Back restore
        // them.
        transaction.replace(R.id.frameLayout,fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @Override
    public int getItemCount() {
        // Setting the list to null yields an empty grid rather than an exception.
        if (dataBeanArrayList==null)return 0;
        return dataBeanArrayList.size();
    }
    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList){
        // Keeps the caller's list object, not a copy, and redraws every tile.
        this.dataBeanArrayList = dataBeanArrayList ;

        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView rect_image;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Caches the tile's image view so binds skip the layout lookup.
            rect_image=(ImageView)itemView.findViewById(R.id.rect_image);

        }
    }
}
