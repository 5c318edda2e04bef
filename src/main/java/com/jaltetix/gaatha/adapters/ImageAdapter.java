/*
 * Pager adapter that turns each story in a supplied list into a full-size image page. Tapping a
 * page opens the multi-part listing for that story, with the whole list passed along. Each page's
 * ImageView is both the view added to the pager and the key object returned to it.
 * isViewFromObject and destroyItem rely on that shared object to find and remove a page.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Music_Fragments_NEW;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//    Shows Gaatha choice images in a View Pager
public class ImageAdapter extends PagerAdapter {

    Context mContext;
    /**
     * Overwritten on each page creation and on each tap, so it holds the story touched last.
     */
    MainDataModel.DataBean trending;
    Music_Fragments_NEW music_fragments_new;
    ArrayList<MainDataModel.DataBean> gaathachoiceList;


    public ImageAdapter(Context context, ArrayList<MainDataModel.DataBean> gaathachoiceList, Music_Fragments_NEW music_fragments_new) {
        mContext = context;
        this.gaathachoiceList = gaathachoiceList;
        this.music_fragments_new = music_fragments_new;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so an identity comparison is
        // enough.
        return view == ((ImageView) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A plain colour is shown while the image loads, and a failed load shows the broken-image
        // icon.
        Picasso.with(mContext).load(gaathachoiceList.get(position).getImage()).placeholder(R.color.alice_blue).error(R.drawable.ic_broken_image_black_24dp).into(imageView);
        ((ViewPager) container).addView(imageView, 0);
        trending = gaathachoiceList.get(position);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trending = gaathachoiceList.get(position);
                Bundle args = new Bundle();
                args.putSerializable("trending", trending);
                args.putSerializable("databean_arraylist", gaathachoiceList);
                args.putString("title", "Gaatha Original");
                Fragment fragment = new SubcategoryFragment();
                fragment.setArguments(args);
                replaceFragment(fragment);
            }
        });
        return imageView;
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = music_fragments_new.getFragmentManager().beginTransaction();
        // Replaces the host container's content and adds a back stack entry, so back returns to
        // the previous fragment.
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        // The pager shows one page per story in the list.
        return gaathachoiceList.size();
    }
}
