/*
 * Checks that list adapters never keep showing an old cover when a row is bound to a new item
 * before that cover's load ends. It also checks that the home screen's nested rows, bound again,
 * keep their stories and see-all links. The recycle helper feeds an adapter two parsed items and
 * binds one holder to the covered item and then at once to the bare one. A second holder that
 * loads the same cover tells the test when the first load has ended. The cover helper tells a
 * loaded cover from default artwork by bitmap width.
 */
package com.jaltetix.gaatha.adapters;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.fragments.Books_SeeAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows that their lists bind again, as a RecyclerView does when it recycles them. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** An item with a cover that only this list loads, then one with no picture. */
    static <T> ArrayList<T> items(Class<T> type, String image, String list) {
        // The list name goes into the cover URL's query, so each adapter asks for a URL of its own
        // and cannot reuse a bitmap an earlier adapter already loaded. The second item's picture
        // field is empty. Gson's default reader accepts the single-quoted JSON.
        String json = "[{'post_title':'Cover','name':'Cover','" + image + "':'https://media.example/files/cover-1001.png?list=" + list
                + "'},{'post_title':'None','name':'None','" + image + "':''}]";
        // TypeToken.getParameterized builds the runtime type ArrayList<type>, which the erased T
        // cannot supply, so Gson fills the list with the requested model class.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    /** The image view shows a stand-in cover (16 pixels wide; the default artwork has 48). */
    static boolean cover(ImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 16;
    }

    /**
     * Gives the adapter the items, binds a row to the one with a cover and at once to the other, as
     * a fast scroll does; a second row loads the same cover, so once it shows, the first row's load
     * has ended too. Neither row may show the cover once bound to the item without one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <A extends RecyclerView.Adapter, T> void recycle(A adapter, BiConsumer<A, ArrayList<T>> setData, ArrayList<T> items,
                                                             ViewGroup parent, int image) throws Exception {
        T item = items.get(0);
        setData.accept(adapter, items);
        // The index is looked up after setData, so it follows the adapter's list even if setData
        // reorders it. With two items, 1 - covered is the other one: covered 0 gives 1.
        int covered = items.indexOf(item);
        RecyclerView.ViewHolder fast = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(fast, covered);
        // Rebinding at once, before the looper runs, leaves the first cover request still pending
        // for this holder.
        adapter.bindViewHolder(fast, 1 - covered);
        RecyclerView.ViewHolder slow = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(slow, covered);
        // Picasso hands its pictures over in 200 ms batches: let the clock run as a user waits.
        StandIn.await(() -> {
            // Each poll moves the paused main-looper clock on by 100 ms, so a 200 ms batch is
            // reached after two polls with no real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cover(slow.itemView.findViewById(image));
        });
        // The slow holder is rebound only after its cover is on screen, so the last assertion
        // checks that a rebind clears a shown cover and not only a pending one.
        adapter.bindViewHolder(slow, 1 - covered);
        String name = adapter.getClass().getSimpleName();
        // The adapter's class name is the assertion message, so a failure names which of the eight
        // adapters kept its cover.
        assertFalse(name, cover(fast.itemView.findViewById(image)));
        assertFalse(name, cover(slow.itemView.findViewById(image)));
    }

    @Test
    public void aRowBoundToAnItemWithoutPictureShowsNoEarlierOne() throws Exception {
        MainActivity main = Rows.home("9812500001");
        FrameLayout parent = new FrameLayout(main);
        Class<MainDataModel.DataBean> story = MainDataModel.DataBean.class;
        // The last argument is the id of the view that holds the picture in that adapter's row
        // layout. Narrator rows parse NarratorList.DataBean, whose picture field is
        // narrator_image.
        recycle(new Categories_Custom_Adapter(main, null), Categories_Custom_Adapter::setData, items(story, "image", "categories"), parent, R.id.rect_image);
        recycle(new ExportAdapter(main, null, "Export"), ExportAdapter::setData, items(story, "image", "export"), parent, R.id.poems_img);
        recycle(new CustomAdapter(main, null, "Poems"), CustomAdapter::setData, items(story, "image", "poems"), parent, R.id.poems_img);
        recycle(new More_Like_Adapter(main, null, "More"), More_Like_Adapter::setData, items(story, "image", "more"), parent, R.id.cardview1);
        recycle(new More_Like_Adapter_Categories(main, null, "Albums"), More_Like_Adapter_Categories::setData, items(story, "image", "albums"), parent, R.id.rect_image);
        recycle(new Music_Custom_Adapter(main, null), Music_Custom_Adapter::setData, items(story, "image", "originals"), parent, R.id.books_image);
        recycle(new Weekly_Custom_Adapter(main, null), Weekly_Custom_Adapter::setData, items(story, "image", "weekly"), parent, R.id.rect_image);
        recycle(new Narrator_Adapter(main, null, "Narrator"), Narrator_Adapter::setData, items(NarratorList.DataBean.class, "narrator_image", "narrators"), parent, R.id.cardview1);
    }

    @Test
    public void homeRowsBoundAgainShowTheirStoriesAndSeeAll() throws Exception {
        MainActivity main = Rows.home("9812500002");
        for (int id : new int[]{R.id.gaatha_choice_rv, R.id.top_story_rv, R.id.new_arrival_rv, R.id.top_rated_rv}) {
            RecyclerView row = main.findViewById(id);
            // Waits until each row has laid out one child and that child's inner list reports
            // stories.
            StandIn.await(() -> row.getChildCount() == 1 && stories(row.getChildAt(0)) > 0);
            // The child as first laid out and the view Rows.at returns for position 0 must report
            // the same story count.
            View again = Rows.at(main, id, 0);
            assertEquals(stories(row.getChildAt(0)), stories(again));
            assertTrue(again.findViewById(R.id.top_book_see_all).hasOnClickListeners());
            // The shimmer container is checked for being gone on the other three rows only.
            if (id != R.id.gaatha_choice_rv) {
                assertEquals(View.GONE, again.findViewById(R.id.shimmer_view_container).getVisibility());
            }
        }
        assertTrue(Rows.open(main, Rows.at(main, R.id.top_rated_rv, 0).findViewById(R.id.top_book_see_all)) instanceof Books_SeeAll);
    }

    static int stories(View row) {
        RecyclerView.Adapter<?> stories = ((RecyclerView) row.findViewById(R.id.top_list)).getAdapter();
        // A child whose inner list has no adapter yet counts as zero stories, so the wait above
        // keeps polling instead of throwing.
        return stories == null ? 0 : stories.getItemCount();
    }
}
