// Stand-in for the unserved library com.smarteist.autoimageslider (SliderView): only the members this app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pages of a SliderViewAdapter, swiped by hand.
 */
public class SliderView extends FrameLayout {
    private final ViewPager viewPager;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }
}
