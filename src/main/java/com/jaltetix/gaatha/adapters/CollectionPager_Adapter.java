/*
 * Supplies the pages of a collection pager: position 0 builds a new Favourite_Fragment and
 * position 1 a new Playist_Fragment each time the pager asks for one. The page count is the
 * tabCount given to the constructor, and a position above 1 yields null.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaltetix.gaatha.fragments.Favourite_Fragment;
import com.jaltetix.gaatha.fragments.Playist_Fragment;

public class CollectionPager_Adapter extends FragmentStatePagerAdapter {
    int tabCount;
    Context context;
    public CollectionPager_Adapter(FragmentManager fm, int tabCount, Context context) {
        super(fm);
        this.tabCount = tabCount;
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Favourite_Fragment();
            case 1:
                return new Playist_Fragment();
            default:
                return null;
        }
    }


    @Override
    public int getCount() {
        return tabCount;
    }
}
