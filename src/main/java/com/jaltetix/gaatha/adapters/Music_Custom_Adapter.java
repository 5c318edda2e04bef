/*
 * Shows audio items as cards with a title, duration text and a banner image whose background takes
 * the picture's dominant colour. Tapping a card opens SubcategoryFragment. onBindViewHolder starts
 * two Picasso loads of the same URL: one into the view with a placeholder, and one into a Target
 * whose bitmap feeds Palette. Both callbacks compare the view's tag with the bound item. The click
 * opens the new screen through replaceFragment, which replaces the contents of R.id.frameLayout
 * using the owning Music_Fragments_NEW's fragment manager and adds the change to the back stack.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class Music_Custom_Adapter extends RecyclerView.Adapter<Music_Custom_Adapter.MyViewHolder> {
    /**
     * Cards shown. getItemCount reads its size and setData replaces it.
     */
    ArrayList<MainDataModel.DataBean> trendings=new ArrayList<>();
    Context context;
    /**
     * Supplies the fragment manager used by replaceFragment.
     */
    Music_Fragments_NEW music_fragments;

    public Music_Custom_Adapter(Context context, Music_Fragments_NEW music_fragments) {
        this.context=context;
        this.music_fragments=music_fragments;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.music_custom,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {

        holder.books_name.setText(trendings.get(i).getPost_title());
       // The duration string is shown as is in the view with id books_date.
       holder.play_duration.setText(trendings.get(i).getDuration());

        String url=trendings.get(i).getImage();
        Log.d("music_custom", "image url = "+url);
        // Kept final so the Target, the Palette listener and the click listener all refer to the
        // item this bind was for.
        final MainDataModel.DataBean trending =trendings.get(i);
        // The image view is tagged with its item, so a late load for an earlier item is dropped.
        holder.books_banner_imageView.setTag(trending);
        if (url!=null && !url.equals("") && !url.equals("false")) {
            Picasso.with(context).load(url).placeholder(R.drawable.gaatha_default).into(holder.books_banner_imageView);
            // The second load of the same URL exists to get a Bitmap for Palette. onBitmapLoaded
            // also puts that bitmap directly into the view.
            Picasso.with(context).load(url).into(new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (holder.books_banner_imageView.getTag() != trending) return;
                    holder.books_banner_imageView.setImageBitmap(bitmap);
                    // Palette generates its colours asynchronously, so onGenerated checks the tag
                    // again before colouring a view that may since have been rebound.
                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(@NonNull Palette palette) {
                            if (holder.books_banner_imageView.getTag() != trending) return;
                            // The muted swatch only feeds the log below. The dominant swatch's RGB
                            // becomes the banner background.
                            Palette.Swatch textSwatch = palette.getMutedSwatch();
                            Palette.Swatch  textSwatch1= palette.getDominantSwatch();
                            holder.books_banner_imageView.setBackgroundColor(textSwatch1.getRgb());


                            // getMutedSwatch returns null when Palette finds no muted colour. The
                            // exception from getBodyTextColor is then caught, and only a different
                            // log line results.
                            try{
                                Log.d("pallete", "try block text swatch   = "+textSwatch+ " text swatch1   = "+textSwatch1+" getBody Text color = "+textSwatch.getBodyTextColor());
                            }catch (Exception e){
                                Log.d("pallete", "catch block getBodyText Colour = "+textSwatch);
                            }
                        }
                    });

                }

                // Nothing happens on failure or before loading. The view shows whatever the first
                // load has given it.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        } else {
            // No picture: a recycled card drops the earlier item's load, picture and colour.
            Picasso.with(context).cancelRequest(holder.books_banner_imageView);
            holder.books_banner_imageView.setImageResource(R.drawable.gaatha_default);
            holder.books_banner_imageView.setBackground(null);
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the list adapters, no position or termid is sent, and the title is always
                // "Gaatha Original".
                Bundle bundle=new Bundle();
                bundle.putSerializable("trending",trending);
                bundle.putSerializable("databean_arraylist",trendings );
                bundle.putString("title","Gaatha Original");

                Fragment fragment=new SubcategoryFragment();
                fragment.setArguments(bundle);
                replaceFragment(fragment);

            }
        });
    }
    public void setData(ArrayList<MainDataModel.DataBean> trendings){
        // Only the reference changes. The adapter must be notified afterwards for the cards on
        // screen to change.
        this.trendings=trendings;

    }
    @Override
    public int getItemCount() {
        // There is no null check, so trendings must never be set to null.
        return trendings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView books_banner_imageView;
        TextView books_name,play_duration;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            books_name=itemView.findViewById(R.id.books_name);
            play_duration=itemView.findViewById(R.id.books_date);

            books_banner_imageView=itemView.findViewById(R.id.books_image);

        }
    }
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager=music_fragments.getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();

        // Without hiding the owner, replace clears R.id.frameLayout and adds the new screen. Back
        // restores the previous content through the back stack entry.
        transaction.replace(R.id.frameLayout,fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }
}
