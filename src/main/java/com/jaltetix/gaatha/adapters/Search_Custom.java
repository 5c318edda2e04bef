/*
 * Shows search results with a title, the first narrator, the first writer and a cover image. When
 * the result list is empty, the count becomes 1 and that single row shows "No Results Found...";
 * tapping it does nothing. Results can be replaced with setData or appended with addData. Taps use
 * the same routing rules as the other content lists and swap fragments through the search
 * fragment's manager.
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

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.SearchFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment_3layer;
import com.jaltetix.gaatha.fragments.WeeklyFragment;
import com.jaltetix.gaatha.fragments.WriterSubcategoryFragment;
import com.jaltetix.gaatha.share_url.Share_url_Profile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Search_Custom extends  RecyclerView.Adapter<Search_Custom.MyViewHolder> {
    SearchFragment searchFragment ;
    Context context;
    Share_url_Profile share_url_profile;

    /**
     * Starts empty, so the placeholder row appears before any results arrive.
     */
    ArrayList<MainDataModel.DataBean> trendings= new ArrayList<>();

    public Search_Custom( Context context, SearchFragment searchFragment) {

        this.searchFragment=searchFragment;
        this.context=context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_custom,parent,false);

        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        // With an empty list, getItemCount reports one row, and position 0 takes the placeholder
        // branch instead of reading a list element.
        if(trendings!=null && trendings.size()!=0){

            holder.search_story_name.setText(trendings.get(i).getPost_title());
            // Only the first narrator is shown. A null or empty narrator list clears the text so a
            // recycled row does not keep a previous name.
            if(trendings.get(i).getNarrator()!=null && trendings.get(i).getNarrator().size()>0){
                holder.search_narrator_name.setText("Narrator - " + trendings.get(i).getNarrator().get(0).getName());

            }else{
                holder.search_narrator_name.setText("");
            }
            if(trendings.get(i).getWriter()!=null && trendings.get(i).getWriter().size()>0){
                holder.search_writer_name.setText("Writter - " + trendings.get(i).getWriter().get(0).getName());

            }else{
                holder.search_writer_name.setText("");
            }

            String image_url = trendings.get(i).getImage();

            // A null or empty URL selects the default drawable.
            if(image_url ==null || image_url.equals("") ||  image_url.equals(false)) {
                Picasso.with(context).load(R.drawable.gaatha_default).into(holder.search_image);
            }else {

                Picasso.with(context).load(image_url).into(holder.search_image);
            }
        }else {
            // a single placeholder row is shown when there are no results
            holder.search_story_name.setText("No Results Found...");
        }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The placeholder row has no entry behind it, so its tap returns before any
                    // bundle is built.
                    if (trendings == null || trendings.size() == 0) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // No reordering happens here, so i is both the adapter position and the list
                    // index sent as clickposition. The title is always "Gaatha".
                    bundle.putSerializable("trending", trendings.get(i));
                    bundle.putSerializable("databean_arraylist", trendings);
                    bundle.putInt("clickposition", i);
                    bundle.putString("title", "Gaatha");
                    Log.d("3layer", "excerpt = " + trendings.get(i).getPost_excerpt());
                    // An excerpt of "2" opens the three-layer subcategory view before any ID or
                    // duration test runs.
                    if (trendings.get(i).getPost_excerpt().equalsIgnoreCase("2")) {
                        Log.d("3layer", "excerpt = " + trendings.get(i).getPost_excerpt() + "if");
                        Fragment fragment = new SubcategoryFragment_3layer();
                        fragment.setArguments(bundle);
                        replaceFragment(fragment);
                    } else if (!(trendings.get(i).getID() == 13871 || trendings.get(i).getID() == 13869)) {
                        // Example: a duration of "30" with 2 audio URLs goes to WeeklyFragment
                        // with termid "30". A duration of "5m" goes to SubcategoryFragment. A
                        // single URL goes to Books_Profile.
                        if (!trendings.get(i).getDuration().contains("m") && !trendings.get(i).getDuration().isEmpty() && trendings.get(i).getAudios_url().size() >= 2) {
                            bundle.putString("termid", trendings.get(i).getDuration());
                            Fragment fragment = new WeeklyFragment();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment);
                        } else if (trendings.get(i).getAudios_url().size() >= 2) {
                            Fragment fragment = new SubcategoryFragment();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment);
                        } else {
                            Fragment fragment = new Books_Profile();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment);
                        }


                    } else {
                        // Only IDs 13871 and 13869 reach the writer subcategory screen.
                        Fragment fragment = new WriterSubcategoryFragment();
                        fragment.setArguments(bundle);
                        replaceFragment(fragment);
                    }

                }
            });



    }



    public void setData(ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        // Replaces the reference without notifying, so the caller must refresh the view.
        this.trendings=dataBeanArrayList;

    }
    public void addData(ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        // Appends in place to the current list. After setData that is the caller's own list
        // object, which grows too.
        this.trendings.addAll(dataBeanArrayList);
        notifyDataSetChanged();
    }
    public void cleardata(){
        // Empties the current list in place without notifying. This also empties any list earlier
        // passed to setData.
        this.trendings.clear();
    }

    @Override
    public int getItemCount() {
        // Example: 0 results give 1 row (the placeholder), and 7 results give 7 rows.
        if(trendings.size()!=0 && trendings!=null) {
            return trendings.size();
        }else{
            return 1;
        }

    }




    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView search_story_name,search_writer_name,search_narrator_name;
        ImageView search_image;



        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            search_narrator_name=itemView.findViewById(R.id.search_narrator_name);
            search_writer_name=itemView.findViewById(R.id.search_writer_name);
            search_story_name=itemView.findViewById(R.id.search_story_name);
            search_image=itemView.findViewById(R.id.search_image);

        }


    }
    //method to switch to next fragment method
    public void replaceFragment(Fragment someFragment){


        // Swaps frameLayout via the search fragment's manager and pushes the change onto the back
        // stack so Back returns to the results.
        FragmentTransaction transaction = searchFragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
