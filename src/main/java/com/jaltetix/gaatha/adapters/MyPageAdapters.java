/*
 * Feeds a swipeable pager with one Poems_Fragments page per genre. Each page is built from that
 * genre's audio list, term ID and name, passed as fragment arguments.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaltetix.gaatha.Model_Json.GenreData;
import com.jaltetix.gaatha.fragments.Poems_Fragments;

import java.util.ArrayList;

public class MyPageAdapters extends FragmentStatePagerAdapter {
    Context context;
    int numOfTabs;
    ArrayList<GenreData.DataBean> dataBeanArrayList = new ArrayList<>();
    String title ;
    String category ;

    public MyPageAdapters(FragmentManager fm, Context context, int numOfTabs, ArrayList<GenreData.DataBean> dataBeanArrayList,String category) {
        super(fm);
        this.context = context;
        this.numOfTabs = numOfTabs;
        this.dataBeanArrayList = dataBeanArrayList;
        this.category=category;


    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // The pager calls this whenever page i is needed. Each call builds a new fragment, because
        // saving and restoring page state is left to FragmentStatePagerAdapter.
        Poems_Fragments fragments=new Poems_Fragments();
        Bundle bundle=new Bundle();
        ArrayList list=dataBeanArrayList.get(i).getAudio_list();
        bundle.putSerializable("data_bean_list",list);
        Log.d("categ", "mypageAdapter "+list.size());
        // Concatenating "" turns the term ID into its string form, so an ID of 42 is stored as
        // "42".
        bundle.putString("term_id",dataBeanArrayList.get(i).getTerm_id()+"");
        bundle.putString("title",dataBeanArrayList.get(i).getName());

        fragments.setArguments(bundle);
        return fragments;
    }


    @Override
    public int getCount() {
        // The tab count from the constructor is used rather than the list size. Every index below
        // numOfTabs must have an entry in dataBeanArrayList.
        return numOfTabs;
    }
}
