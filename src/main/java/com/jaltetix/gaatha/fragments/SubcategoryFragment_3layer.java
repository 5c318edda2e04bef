/*
 * Shows one item, passed in through the fragment arguments, as a collapsing header with its image
 * and title, and shows a related item list below it in a two-column grid. onCreateView reads the
 * "trending" item, the "title" string and the "databean_arraylist" list from the arguments. It
 * then hands the item and the list to Subcategory_Recycler_Custom_3layers along with this
 * fragment. The lifecycle overrides keep the activity's support action bar hidden while the
 * fragment is started and show it again once the fragment stops.
 */
package com.jaltetix.gaatha.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.adapters.Subcategory_Recycler_Custom_3layers;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubcategoryFragment_3layer extends Fragment {
    View view;
    RecyclerView recyclerView;
    ImageView thumbnail;
    Context context;
    /**
     * This field is static, so each onCreateView overwrites it with the list from its own
     * arguments, and every instance then sees the list of the view created last.
     */
    public static ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    String title = "";
    MainDataModel.DataBean trending;


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.weeklywriter, container, false);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        Toolbar toolbar = view.findViewById(R.id.toolbar_c);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        recyclerView = view.findViewById(R.id.subcategory_rv);
        // The context comes from the container, so this needs a non-null container, as when the
        // fragment is placed into a layout view.
        context = container.getContext();
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setVerticalScrollBarEnabled(false);
        // getArguments must be non-null and "trending" must hold an item, because its content,
        // image and title are read just below.
        trending = (MainDataModel.DataBean) getArguments().getSerializable("trending");
        title = getArguments().getString("title");
        dataBeanArrayList = (ArrayList<MainDataModel.DataBean>) getArguments().getSerializable("databean_arraylist");
        thumbnail = view.findViewById(R.id.thumbnail);
        String content = trending.getPost_content();
        Picasso.with(getContext()).load(trending.getImage()).placeholder(R.color.yellow_light).into(thumbnail);
        collapsingToolbarLayout.setTitle(trending.getPost_title());

        // This listener tracks whether the header is fully collapsed, and it only logs the change.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The value -1 marks the range as not read yet; the range is read on the first
                // offset event and then kept.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable", "scroll range = " + scrollRange);
                }
                // verticalOffset runs from 0 when the header is expanded down to minus the total
                // range when it is collapsed. With a range of 300, an offset of -300 gives 0 and
                // counts as collapsed, and the next offset that is not fully collapsed turns
                // isShow false again.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    Log.d("Collapsable", "is show true");
                } else if (isShow) {
                    isShow = false;
                    Log.d("Collapsable", "is show false");
                }
            }
        });


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        // With nested scrolling off, the grid does not pass its scroll events to nested-scrolling
        // parents such as the app bar.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the fragment itself as well as the context.
        Subcategory_Recycler_Custom_3layers subcategory_recycler_custom = new Subcategory_Recycler_Custom_3layers(context, this);
        subcategory_recycler_custom.setData(trending, dataBeanArrayList);
        recyclerView.setAdapter(subcategory_recycler_custom);
        return view;
    }

    private void hideOption() {
        Log.d("Collapsable", "hide");
    }

    private void showOption() {
        Log.d("Collapsable", "show");
    }

    /**
     * onStart, onResume and onPause all hide the bar, so it stays hidden through the visible and
     * paused states.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Only onStop, which follows onPause, shows the bar again, so leaving this screen restores it
     * for the next one.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }
}
