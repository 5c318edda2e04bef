/*
 * Builds the home screen's section rows, each inflated with a title, a "see all" label and a
 * horizontal inner list. setData stores the section data lists in fields. Creating a row inflates
 * the layout and wires that row's ad banner, whose close button hides it and whose image opens a
 * web link. It also reads the recently played list from TinyDB, which decides whether seven or
 * eight rows are reported.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Music_Fragments;
import com.jaltetix.gaatha.utility.DotsIndicatorDecoration;
import com.jaltetix.gaatha.utility.TinyDB;

import java.util.ArrayList;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.MyViewHolder> {

    Context context;
    TextView book_See_all;
    /**
     * Starts empty; setData replaces it with the premiums list passed in.
     */
    ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    ArrayList<WriterList.DataBean> writer_dataArrayList;
    ArrayList<MainDataModel.DataBean> topstorylist;
    ArrayList<MainDataModel.DataBean> newarrivallist;
    ArrayList<MainDataModel.DataBean> trendinglist;
    ArrayList<MainDataModel.DataBean> topratedlist;
    ArrayList<NarratorList.DataBean> narratordatalist;
    ArrayList<MainDataModel.DataBean> recently_played_databeans_list;

    WriterList writer_data;
    Music_Fragments music_fragments;
    int k = 0;
    RelativeLayout business_ad;
    ImageButton ad_cancel;
    ImageView ad_image;

    DotsIndicatorDecoration dotsIndicatorDecoration;
    TinyDB tinyDB;

    public MainListAdapter(Context context, Music_Fragments music_fragments) {
        this.context = context;
        this.music_fragments = music_fragments;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // These fields are overwritten each time a row is created, so they hold the views of the
        // most recently created row. The cancel button hides the ad of its own row.
        book_See_all = view.findViewById(R.id.book_see_all);
        // A TinyDB instance is created on every row creation and kept only in this field.
        tinyDB = new TinyDB(context);

        // A new indicator decoration is made for every created row and kept only in this field;
        // both colours passed are the accent colour.
        dotsIndicatorDecoration = new DotsIndicatorDecoration(5, 10, 18, ContextCompat.getColor(context, R.color.colorAccent), ContextCompat.getColor(context, R.color.colorAccent));
        business_ad = view.findViewById(R.id.business_ad);
        ad_cancel = view.findViewById(R.id.ad_cancel);
        ad_image = view.findViewById(R.id.ad_image);
        ad_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.business_ad).setVisibility(View.GONE);
            }
        });
        ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ad link with a browsable VIEW intent started from the context passed
                // to the constructor.
                Intent openURL = new Intent();
                openURL.setAction(Intent.ACTION_VIEW);
                openURL.addCategory(Intent.CATEGORY_BROWSABLE);
                openURL.setData(Uri.parse("http://ads-partner.example/"));
                context.startActivity(openURL);
            }
        });

        // Read under the key "list" each time a row is created. A non-null result adds the extra
        // row counted by getItemCount.
        recently_played_databeans_list = tinyDB.getListDatabean("list");
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
    }

    /**
     * Stores the references passed in without calling notify, so rows already on screen are not
     * rebound by this method.
     */
    public void setData(ArrayList<MainDataModel.DataBean> premiums, ArrayList<WriterList.DataBean> writer_dataArrayList, ArrayList<MainDataModel.DataBean> topstorylist, ArrayList<MainDataModel.DataBean> newarrivallist, ArrayList<MainDataModel.DataBean> trendinglist, ArrayList<MainDataModel.DataBean> topratedlist, ArrayList<NarratorList.DataBean> narratordatalist) {
        this.dataBeanArrayList = premiums;
        this.writer_dataArrayList = writer_dataArrayList;
        this.topstorylist = topstorylist;
        this.topratedlist = topratedlist;
        this.newarrivallist = newarrivallist;
        this.trendinglist = trendinglist;
        this.narratordatalist = narratordatalist;
    }

    @Override
    public int getItemCount() {
        // A null list, as before any row has been created, gives 7 rows, and a loaded recently
        // played list gives 8.
        if (recently_played_databeans_list == null) {
            return 7;
        } else {
            return 8;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_books;
        RecyclerView rv_innerList;
        TextView book_see_all;
        RelativeLayout linearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_books = itemView.findViewById(R.id.books);
            book_see_all = itemView.findViewById(R.id.book_see_all);
            linearLayout = itemView.findViewById(R.id.book_name_see_all);
            rv_innerList = itemView.findViewById(R.id.list);
            // Each row's inner list is given a horizontal layout manager once, when its holder is
            // created.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            rv_innerList.setLayoutManager(layoutManager);

        }
    }

    public void replaceFragment(Fragment fragment) {
        // Replaces the container's content and adds a back stack entry, so back restores the
        // previous fragment.
        FragmentTransaction transaction = music_fragments.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
