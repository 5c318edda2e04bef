/*
 * Builds play queues of AudiosMeta entries from story data and hands each queue to a new
 * PlayAudioNew, whose playAudio call takes it from there. There are three entry points. One takes
 * a story's episodes from a clicked index to the end. One takes a single story as a one-entry
 * queue. One takes a list of stories from a clicked index to the end. Each entry gets an id, post
 * name, title, a description with a placeholder fallback, an image, "Narrated by" and "Written by"
 * labels, a rating and an audio URL. The episode path also shows or hides the static view
 * MainActivity.music_skin_wrtr_name, so that view must already exist.
 */
package com.jaltetix.gaatha.utility;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.activity.MainActivity;

import java.util.ArrayList;

public class AudioParsing {
    /**
     * Passed to every PlayAudioNew created here.
     */
    Context context;

    public AudioParsing(Context context) {
        this.context = context;
    }

    public void audioParsing(ArrayList<MainDataModel.DataBean.AudiosUrlBean> allList, MainDataModel.DataBean mainData, int position) {
        Log.d("audioMeta", "click position = " + position);

         ArrayList<AudiosMeta> arrayListPlayAudio = new ArrayList<>();
        // Starts at the clicked index, so earlier episodes are left out. For example, position 2
        // with five episodes gives entries for episodes 2, 3 and 4. If position is at or past the
        // size, an empty list is still passed to PlayAudioNew.
        for (int playPos = position; playPos < allList.size(); playPos++) {
            MainDataModel.DataBean.AudiosUrlBean episode = allList.get(playPos);
            AudiosMeta audiosMeta = new AudiosMeta();
            // Every entry shares the parent story's id and post name. Only the title, description,
            // image and URL come from the episode.
            audiosMeta.setAudioId(mainData.getID());
            audiosMeta.setPostName(mainData.getPost_name());
            audiosMeta.setTitle(episode.getProgression_studios_episode_title());
            if (episode.getProgression_studios_description() != null && !episode.getProgression_studios_description().isEmpty()) {
                audiosMeta.setDescription(episode.getProgression_studios_description());
            } else {
                audiosMeta.setDescription("No Description Found");
            }
            audiosMeta.setImage(episode.getProgression_studios_episode_image());
            // Any exception, such as a null or empty narrator list, switches the label to "Album -
            // " plus the story title.
            try {
                audiosMeta.setNarrator_name("Narrated by - " + mainData.getNarrator().get(0).getName());
            } catch (Exception e) {
                audiosMeta.setNarrator_name("Album - " + mainData.getPost_title());
            }
            try {
                // The view is shown before the writer is read, and hidden in the catch if reading
                // fails. Every episode reads the same mainData, so each pass sets the same
                // visibility.
                MainActivity.music_skin_wrtr_name.setVisibility(View.VISIBLE);
                audiosMeta.setWriter_name("Written by - " + mainData.getWriter().get(0).getName());
            } catch (Exception e) {
                MainActivity.music_skin_wrtr_name.setVisibility(View.GONE);
            }
            // Episode entries always carry the rating "0" instead of the story's average.
            audiosMeta.setRating("0");
            audiosMeta.setAudioUrl(episode.getProgression_studios_episode_video_mp4());
            Log.d("audioMeta", "Audiometa = " + audiosMeta.toString());
            arrayListPlayAudio.add(audiosMeta);

        }

        PlayAudioNew playAudioNew = new PlayAudioNew(context, arrayListPlayAudio);
        playAudioNew.playAudio();
    }
    /**
     * Makes a one-entry queue for the story itself, using its post title, story image and average
     * rating.
     */
    public void audioParsingSingle(MainDataModel.DataBean mainData) {

        ArrayList<AudiosMeta> arrayListPlayAudio = new ArrayList<>();

            AudiosMeta audiosMeta = new AudiosMeta();
            audiosMeta.setAudioId(mainData.getID());
            audiosMeta.setPostName(mainData.getPost_name());
            audiosMeta.setTitle(mainData.getPost_title());
            // Description order: the excerpt if it is non-empty, then the first episode's
            // description, then the placeholder. The excerpt must be non-null, since isEmpty is
            // called on it first.
            if (!mainData.getPost_excerpt().isEmpty() && mainData.getPost_excerpt() != ""){
                audiosMeta.setDescription(mainData.getPost_excerpt());
            }else if (mainData.getAudios_url() != null && !mainData.getAudios_url().isEmpty() && mainData.getAudios_url().get(0).getProgression_studios_description() != null && !mainData.getAudios_url().get(0).getProgression_studios_description().isEmpty()) {
                audiosMeta.setDescription(mainData.getAudios_url().get(0).getProgression_studios_description());
            } else {
                audiosMeta.setDescription("No Description Found");
            }
            audiosMeta.setImage(mainData.getImage());
            try {
                // Both labels share one try. If the narrator lookup throws, the writer label is
                // never set. If only the writer lookup throws, the narrator label stays set.
                audiosMeta.setNarrator_name("Narrated by - " + mainData.getNarrator().get(0).getName());
                audiosMeta.setWriter_name("Written by - " + mainData.getWriter().get(0).getName());
            } catch (Exception e) {

            }
            // Concatenating with an empty string turns the average rating into text.
            audiosMeta.setRating("" + mainData.getAvg_rating());
        // An empty audio_url falls back to the first episode's mp4 URL; with no episode it stays empty.
        if (!mainData.getAudio_url().isEmpty() || mainData.getAudios_url() == null || mainData.getAudios_url().isEmpty()){
            audiosMeta.setAudioUrl(mainData.getAudio_url());
        } else {
            audiosMeta.setAudioUrl(mainData.getAudios_url().get(0).getProgression_studios_episode_video_mp4());
        }
            Log.d("audioMeta", "Audiometa = " + audiosMeta.toString());
            arrayListPlayAudio.add(audiosMeta);

        PlayAudioNew playAudioNew = new PlayAudioNew(context, arrayListPlayAudio);
        playAudioNew.playAudio();
    }

    /**
     * Each story from the clicked index to the end becomes one entry. Here the description comes
     * from post content, not the excerpt.
     */
    public void audioParsingNarrator(ArrayList<MainDataModel.DataBean> allList, int position) {
        Log.d("audioMeta", "click position = " + position);

        ArrayList<AudiosMeta> arrayListPlayAudio = new ArrayList<>();
        for (int playPos = position; playPos < allList.size(); playPos++) {
            MainDataModel.DataBean story = allList.get(playPos);
            AudiosMeta audiosMeta = new AudiosMeta();
            audiosMeta.setAudioId(story.getID());
            audiosMeta.setPostName(story.getPost_name());
            audiosMeta.setTitle(story.getPost_title());
            if (story.getPost_content() != null && !story.getPost_content().isEmpty()) {
                audiosMeta.setDescription(story.getPost_content());
            } else {
                audiosMeta.setDescription("No Description Found");
            }
            audiosMeta.setImage(story.getImage());
            // The same shared try as the single-story path: a narrator failure also skips the
            // writer label.
            try {
                audiosMeta.setNarrator_name("Narrated by - " + story.getNarrator().get(0).getName());
                audiosMeta.setWriter_name("Written by - " + story.getWriter().get(0).getName());
            } catch (Exception e) {

            }
            audiosMeta.setRating(String.valueOf(story.getAvg_rating()));
            // An empty audio_url falls back to the first episode's mp4 when there is one; with no
            // episode it stays empty. A missing audio_url throws here and falls back too.
            try{
                audiosMeta.setAudioUrl(story.getAudio_url());
                if (story.getAudio_url().isEmpty() && story.getAudios_url() != null && !story.getAudios_url().isEmpty()) {
                    audiosMeta.setAudioUrl(story.getAudios_url().get(0).getProgression_studios_episode_video_mp4());
                }
        }
            catch(Exception e){
                // On the exception path, the URL is taken straight from the first episode.
                audiosMeta.setAudioUrl(story.getAudios_url().get(0).getProgression_studios_episode_video_mp4());

            }
            Log.d("audioMeta", "Audiometa = " + audiosMeta.toString());
            arrayListPlayAudio.add(audiosMeta);

        }

        // A new player object is made for each call, holding only this call's queue.
        PlayAudioNew playAudioNew = new PlayAudioNew(context, arrayListPlayAudio);
        playAudioNew.playAudio();
    }
}
