/*
 * Tests the episode and profile list adapters row by row, along with the short samples their rows
 * play through SampleAudioPlayer. Adapters get DataBean objects parsed from small JSON snippets
 * and are bound with one reused holder, as a RecyclerView recycles a row, so a value set for one
 * row must be reset for the next. The sample tests instead open pages from the home screen and
 * wait for a list with two rows. They then tap play icons, checking the icon drawable and the
 * static SampleAudioPlayer.player after each tap, ending or cut-off.
 */
package com.jaltetix.gaatha.adapters;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.jaltetix.gaatha.fragments.Play;
import com.jaltetix.gaatha.fragments.SubCat3LayerFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment_3layer;
import com.jaltetix.gaatha.fragments.WriterSubcategoryFragment;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The episode and profile lists bind each row from its own item, and their samples stop cleanly. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        StandIn.start();
        // Gives every media source a 3000 ms duration with no preparation delay, so a sample ends
        // after three seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static MainDataModel.DataBean bean(String json) {
        // Gson parses leniently from a string, which lets the JSON snippets here use single
        // quotes.
        return new Gson().fromJson(json, MainDataModel.DataBean.class);
    }

    private static ArrayList<MainDataModel.DataBean> beans(String... json) {
        ArrayList<MainDataModel.DataBean> list = new ArrayList<>();
        for (String one : json) {
            list.add(bean(one));
        }
        return list;
    }

    private RecyclerView parent() {
        // A fresh RecyclerView with a layout manager serves as the parent that holders are
        // inflated against.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    /** One holder, bound to each row in turn as a RecyclerView recycling it would. */
    private <VH extends RecyclerView.ViewHolder> VH bindAll(RecyclerView.Adapter<VH> adapter) {
        // Only one holder is created, so after the loop its views show the last row; each check
        // therefore proves the last row overrode what the row before it set.
        VH holder = adapter.onCreateViewHolder(parent(), 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
        }
        return holder;
    }

    private static int resource(ImageView view) {
        // Robolectric's drawable shadow records which resource the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRecycledRowShowsItsOwnDescriptionNarratorWriterAndCover() throws Exception {
        Subcategory_Recycler_Custom album = new Subcategory_Recycler_Custom(context, new SubcategoryFragment());
        // Row 0 has no description and row 1 has one; after binding both, the description block
        // must be visible again.
        album.setData(bean("{'audios_url':[{'progression_studios_episode_title':'One'},"
                + "{'progression_studios_episode_title':'Two','progression_studios_description':'About two'}]}"), null);
        assertEquals(View.VISIBLE, bindAll(album).rl_descr.getVisibility());

        Writer_Profile_custom writer = new Writer_Profile_custom(context, new Writer_profile());
        // Row 0 has an empty narrator list and row 1 names one, so the sub-text must show for row
        // 1; the narrator adapter below does the same with a writer.
        writer.setData(beans("{'audios_url':[{}],'narrator':[]}", "{'audios_url':[{}],'narrator':[{'name':'Ananya Desai'}]}"));
        assertEquals(View.VISIBLE, bindAll(writer).writer_profile_sub_txt.getVisibility());

        Narrator_Profile_custom narrator = new Narrator_Profile_custom(context, new Narrator_profile());
        narrator.setData(beans("{'audios_url':[{}]}", "{'audios_url':[{}],'writer':[{'name':'Meera Kapoor'}]}"));
        assertEquals(View.VISIBLE, bindAll(narrator).writer_profile_sub_txt.getVisibility());

        // A cover that has arrived does not stay on the next row, which has none.
        narrator.setData(beans("{'audios_url':[{}],'image':'https://media.example/files/writer-101.png'}", "{'audios_url':[{}]}"));
        Narrator_Profile_custom.MyViewHolder holder = narrator.onCreateViewHolder(parent(), 0);
        narrator.onBindViewHolder(holder, 0);
        // Advances 100 ms of looper time per check until Picasso has set its own drawable, meaning
        // the cover has arrived.
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return String.valueOf(holder.writer_profile_img.getDrawable()).contains("PicassoDrawable");
        });
        // Binding row 1, which has no image, must replace the loaded cover with the default
        // drawable.
        narrator.onBindViewHolder(holder, 1);
        assertEquals(R.drawable.gaatha_default, resource(holder.writer_profile_img));
    }

    @Test
    public void itemsWithANullOrEmptyEpisodeListBindWithoutCrashing() {
        // The JSON literal null and an empty array are each tried, and the text doubles as the
        // assertion message.
        for (String episodes : new String[]{"null", "[]"}) {
            MainDataModel.DataBean item = bean("{'audios_url':" + episodes + "}");
            Subcategory_Recycler_Custom album = new Subcategory_Recycler_Custom(context, new SubcategoryFragment());
            album.setData(item, null);
            Subcategory_Recycler_Custom_3layers genres = new Subcategory_Recycler_Custom_3layers(context, new SubcategoryFragment_3layer());
            genres.setData(item, null);
            WriterSubcategory_Recycler_Custom voices = new WriterSubcategory_Recycler_Custom(context, new WriterSubcategoryFragment());
            voices.setData(item, null);
            // None of the three episode adapters may list a row in either case.
            for (RecyclerView.Adapter<?> adapter : List.of(album, genres, voices)) {
                assertEquals(episodes, 0, adapter.getItemCount());
            }
        }

        // A story with no episode still lists, and its own text describes it.
        ArrayList<MainDataModel.DataBean> stories = beans("{'post_title':'A','post_content':'About A','audios_url':[]}");
        Writer_Profile_custom writer = new Writer_Profile_custom(context, new Writer_profile());
        writer.setData(stories);
        assertEquals(View.VISIBLE, bindAll(writer).description_icon.getVisibility());
        Narrator_Profile_custom narrator = new Narrator_Profile_custom(context, new Narrator_profile());
        narrator.setData(stories);
        assertEquals(View.VISIBLE, bindAll(narrator).description_icon.getVisibility());
        Subcategory_Recycler_dynamic genre = new Subcategory_Recycler_dynamic(context, new SubCat3LayerFragment());
        genre.setData(stories);
        // The genre list names its row after post_title.
        assertEquals("A", bindAll(genre).books_profile_chapter_name_text.getText().toString());
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Lets layout run first, since findViewHolderForAdapterPosition returns null for a
        // position that has no bound holder.
        Play.frames();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int icon(RecyclerView list, int position) {
        return resource(row(list, position).itemView.findViewById(R.id.play_icon));
    }

    private static void sample(RecyclerView list, int position) {
        row(list, position).itemView.findViewById(R.id.play_icon).performClick();
    }

    /** The list scrolled away and back: every row is bound again. */
    private static void rebind(RecyclerView list) {
        // notifyDataSetChanged plus a frame makes every visible row bind again, as scrolling away
        // and back would.
        list.getAdapter().notifyDataSetChanged();
        Play.frames();
    }

    /**
     * A sample stopped by a second tap, one that ends by itself, and one cut off by listening to
     * another row (through the view with this id, or the row itself) leave no pause icon, and the
     * next tap on play plays.
     */
    private static void samples(RecyclerView list, int listen) {
        // First case: a tap shows the pause icon, a second tap stops the sample and clears the
        // player, and after rebinding the row shows play.
        sample(list, 0);
        assertEquals(R.drawable.ic_pause, icon(list, 0));
        sample(list, 0);
        assertNull(SampleAudioPlayer.player);
        rebind(list);
        assertEquals(R.drawable.ic_play_button, icon(list, 0));

        sample(list, 0);
        // Second case: four seconds of looper time passes the 3000 ms sample length set before
        // each test, so the sample ends by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(SampleAudioPlayer.player);
        rebind(list);
        assertEquals(R.drawable.ic_play_button, icon(list, 0));
        sample(list, 0);
        assertNotNull(SampleAudioPlayer.player);

        // Third case: listen 0 clicks the whole second row, otherwise the view with that id inside
        // it; either way the running sample stops, and row 0 shows play with no rebind.
        View other = row(list, 1).itemView;
        (listen == 0 ? other : other.findViewById(listen)).performClick();
        assertNull(SampleAudioPlayer.player);
        assertEquals(R.drawable.ic_play_button, icon(list, 0));
        sample(list, 0);
        assertNotNull(SampleAudioPlayer.player);
        // Leaves no sample playing in the static player for whatever runs next.
        SampleAudioPlayer.stopAudio();
    }

    private static RecyclerView list(MainActivity main, int id) throws InterruptedException {
        // Waits until the list has an adapter with more than one item, since samples() needs rows
        // 0 and 1.
        StandIn.await(() -> {
            RecyclerView list = Rows.list(main, id);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        // The list is looked up again after the wait, not kept from inside the lambda.
        return Rows.list(main, id);
    }

    @Test
    public void samplesThatStopOrEndLeaveTheirRowsReadyToPlayAgain() throws Exception {
        MainActivity main = Play.home("9811926001");
        // Opens the story from the trending list, then the view books_profile_topic_name_below,
        // which leads to a list in writer_profile_recycler.
        Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter"));
        Rows.open(main, main.findViewById(R.id.books_profile_topic_name_below));
        samples(list(main, R.id.writer_profile_recycler), 0);
        Rows.back(main);
        // Back on the story, its author name opens another list that uses the same recycler id.
        Rows.open(main, main.findViewById(R.id.books_profile_author_name));
        samples(list(main, R.id.writer_profile_recycler), 0);
        Rows.back(main);
        Rows.back(main);

        // Item 2001 from the adhyatm row, whose entries list in subcategory_rv.
        Play.tapHome(main, "adhyatm", R.id.adhyatm_rv, 2001);
        samples(list(main, R.id.subcategory_rv), 0);
        Rows.back(main);
        // For item 2003, row 1 opens a further list; that list is sampled with the chapter-name
        // view of its row 1 as the listen target.
        Play.tapHome(main, "adhyatm", R.id.adhyatm_rv, 2003);
        Rows.open(main, row(list(main, R.id.subcategory_rv), 1).itemView);
        samples(list(main, R.id.subcategory_rv), R.id.books_profile_chapter_name);
    }

    @Test
    public void aFavouriteAddedFromAGenreListIsConfirmedAfterTheUserWentBack() throws Exception {
        MainActivity main = Play.home("9811926002");
        Play.tapHome(main, "adhyatm", R.id.adhyatm_rv, 2003);
        Rows.open(main, row(list(main, R.id.subcategory_rv), 1).itemView);
        // Adds the favourite from row 0's menu, and Back is pressed straight after; the confirming
        // toast must still come.
        Rows.menu(row(list(main, R.id.subcategory_rv), 0).itemView, R.id.menu_button, R.id.add_favourite);
        main.onBackPressed();
        assertEquals("Added to Favourite", Rows.toasts(1));
    }
}
