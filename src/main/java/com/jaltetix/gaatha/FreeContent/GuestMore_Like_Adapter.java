/*
 * Shows the "more like this" list inside a book profile, each item with its title and, when a
 * usable URL exists, its picture. Tapping an item opens a new GuestBooks_Profile. It receives the
 * chosen item, this whole list and this adapter's title as arguments. It is added over the current
 * profile, which is hidden. setData swaps in a new list and redraws.
 */
package com.jaltetix.gaatha.FreeContent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GuestMore_Like_Adapter extends RecyclerView.Adapter<GuestMore_Like_Adapter.MyViewHolder> {
    Context context;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    GuestBooks_Profile books_profile;
    String title="";
    public GuestMore_Like_Adapter(Context context, GuestBooks_Profile books_profile,String title) {
        this.books_profile=books_profile;
        this.context=context;
        this.title=title;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_like_this, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.book_name.setText(dataBeanArrayList.get(position).getPost_title());
        String img_url = dataBeanArrayList.get(position).getImage();
        // A URL of "false" counts as missing; when the URL is missing no load starts and the image
        // view keeps whatever it last showed.
        if (img_url!=null && !img_url.equals("") && !img_url.equals("false")) {
            Picasso.with(context).load(img_url).into(holder.book_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, and passes the full list alongside the
                // chosen item so the opened profile receives both.
                Bundle args = new Bundle();
                args.putSerializable("trending", dataBeanArrayList.get(position));
                args.putSerializable("databean_arraylist", dataBeanArrayList);
                args.putString("title", title);
                Fragment fragment =new GuestBooks_Profile();
                fragment.setArguments(args);
                    replaceFragment(fragment);
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list, as after setData(null), gives zero rows.
        if(dataBeanArrayList==null)
            return 0;
        return dataBeanArrayList.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView book_name;
        ImageView book_image;
        RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            book_name=(TextView)itemView.findViewById(R.id.text1);
            book_image=(ImageView)itemView.findViewById(R.id.cardview1);

        }
    }

    public void setData( ArrayList<MainDataModel.DataBean> dataBeanArrayList)
    {
        this.dataBeanArrayList=dataBeanArrayList;
        notifyDataSetChanged();
    }
    /**
     * Hiding and then adding keeps the current profile alive under the new one, and back reverses
     * both steps together.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = books_profile.getFragmentManager().beginTransaction();
        transaction.hide(books_profile);
        transaction.add(R.id.frameLayout, someFragment); // give your fragment container id in first parameter
        transaction.addToBackStack(null);  // if written, this transaction will be added to backstack
        transaction.commit();
    }
}
