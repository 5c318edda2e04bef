/*
 * Decorates a horizontal RecyclerView with a page-dot strip: getItemOffsets reserves space under
 * each item and onDrawOver paints a centred row of circles into it on every redraw.
 */
package com.jaltetix.gaatha.utility;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per item, centred in a strip under a horizontal list; the dot of the first
 * visible item uses the active colour. Sizes are given in dp.
 */
public class DotsIndicatorDecoration extends RecyclerView.ItemDecoration {
    private final float radius;
    private final float padding;
    private final int indicatorHeight;
    private final int colorInactive;
    private final int colorActive;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsIndicatorDecoration(int radius, int padding, int indicatorHeight, int colorInactive, int colorActive) {
        // Sizes become pixels with the system density: radius 4 at density 2 gives 8 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.radius = radius * density;
        this.padding = padding * density;
        this.indicatorHeight = (int) (indicatorHeight * density);
        this.colorInactive = colorInactive;
        this.colorActive = colorActive;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = state.getItemCount();
        // The layout manager must be a LinearLayoutManager; with no visible item this gives -1, so
        // no dot is active.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // With 3 items, 8 px radius and 6 px padding, the row is 3*16 + 2*6 = 60 px wide; max
        // keeps it 0 with no items.
        float width = count * 2 * radius + Math.max(count - 1, 0) * padding;
        // Centre of the first dot: on a 360 px wide list, (360 - 60) / 2 + 8 = 158.
        float x = (parent.getWidth() - width) / 2 + radius;
        float y = parent.getHeight() - indicatorHeight / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == active ? colorActive : colorInactive);
            c.drawCircle(x, y, radius, paint);
            x += 2 * radius + padding;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = indicatorHeight;
    }
}
