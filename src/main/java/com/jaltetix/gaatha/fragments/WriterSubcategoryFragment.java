/*
 * Shows one item from a writer listing as a collapsing header with its image and title, and shows
 * a related item list below it in a two-column grid. onCreateView reads the "trending" item, the
 * "title" string and the "databean_arraylist" list from the arguments. It puts the title into the
 * activity's shared title view and hands the item and the list to
 * WriterSubcategory_Recycler_Custom along with this fragment. The lifecycle overrides keep the
 * activity's support action bar hidden while the fragment is started and show it again once it
 * stops.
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
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.WriterSubcategory_Recycler_Custom;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WriterSubcategoryFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    ImageView thumbnail;
    Context context;
    /**
     * This field is static, so each onCreateView replaces it with the list from its own arguments,
     * and all instances then share the list of the view created last.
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
        // The context comes from the container, so this needs a non-null container.
        context = container.getContext();
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setVerticalScrollBarEnabled(false);
        // getArguments must be non-null and "trending" must hold an item, because its content,
        // image and title are read below.
        trending = (MainDataModel.DataBean) getArguments().getSerializable("trending");
        title = getArguments().getString("title");
        // MainActivity.mTitle is a static view on the activity, so the "title" argument becomes
        // the activity's title text.
        MainActivity.mTitle.setText(title);
        dataBeanArrayList = (ArrayList<MainDataModel.DataBean>) getArguments().getSerializable("databean_arraylist");
        thumbnail = view.findViewById(R.id.thumbnail);
        String content = trending.getPost_content();
        Picasso.with(getContext()).load(trending.getImage()).placeholder(R.color.yellow_light).into(thumbnail);
        collapsingToolbarLayout.setTitle(trending.getPost_title());

        // This listener only logs whether the header is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The value -1 means the range has not been read yet; the first offset event reads
                // it once and keeps it.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable", "scroll range = " + scrollRange);
                }
                // The offset is 0 when the header is expanded and minus the total range when it is
                // collapsed. With a range of 300, an offset of -300 gives 0 and sets isShow, and
                // any later offset that is not fully collapsed clears it.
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
        WriterSubcategory_Recycler_Custom subcategory_recycler_custom = new WriterSubcategory_Recycler_Custom(context, this);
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
     * onStart, onResume and onPause all hide the bar, so it stays hidden while this screen is
     * started or paused.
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
     * onStop runs after onPause and is the only override that shows the bar, so leaving this
     * screen brings it back.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }
}
