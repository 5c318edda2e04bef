/*
 * Parses a list response of audios. Each item in data is one DataBean with its text, media links,
 * play count and rating, plus nested lists of writers, narrators, genres, episode files and
 * reviews. Gson fills the fields by name from the JSON, so each field name is a response key.
 * DataBean and every nested bean are Serializable, so a whole audio, lists included, can travel as
 * an Intent or Bundle extra, as MainActivity reads it from "data". GenreData, Guest_Model,
 * Narrator_Data, Writer_Data and ShareUrl_Payload reuse DataBean for their audios.
 */
package com.jaltetix.gaatha.Model_Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainDataModel {

    /**
     * Nothing here initializes it, so it stays null when the response has no data key.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One audio. Every field is only read here. An absent key leaves a String or list null and an
     * int 0, so any getter may return null or 0.
     */
    public static class DataBean implements Serializable {

        /**
         * Written in capitals to match the response key exactly, because Gson's default field
         * matching is case-sensitive.
         */
        private int ID;
        private String post_title;
        private String post_name;
        private String post_content;
        private String post_excerpt;
        private String post_date;
        private String release_date;
        private String duration;
        private String image;
        private String audio_url;
        /**
         * Kept as text, so a count must be parsed before any arithmetic.
         */
        private String no_of_played;
        /**
         * Parsed as an int, so the response must carry a whole number here.
         */
        private int avg_rating;
        /**
         * Declared as List, but Gson fills these with ArrayList, which keeps the enclosing bean
         * serializable.
         */
        private List<WriterBean> writer;
        private List<NarratorBean> narrator;
        private List<AudioGenresBean> audio_genres;
        private ArrayList<AudiosUrlBean> audios_url;
        private ArrayList<ReviewRatingBean> review_rating;

        public int getID() {
            return ID;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_name() {
            return post_name;
        }

        public String getPost_content() {
            return post_content;
        }

        public String getPost_excerpt() {
            return post_excerpt;
        }

        public String getPost_date() {
            return post_date;
        }

        public String getRelease_date() {
            return release_date;
        }

        public String getDuration() {
            return duration;
        }

        public String getImage() {
            return image;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getNo_of_played() {
            return no_of_played;
        }

        public int getAvg_rating() {
            return avg_rating;
        }

        public List<WriterBean> getWriter() {
            return writer;
        }

        public List<NarratorBean> getNarrator() {
            return narrator;
        }

        public List<AudioGenresBean> getAudio_genres() {
            return audio_genres;
        }

        public ArrayList<AudiosUrlBean> getAudios_url() {
            return audios_url;
        }

        public ArrayList<ReviewRatingBean> getReview_rating() {
            return review_rating;
        }

        /**
         * Writer term attached to an audio. It has the same shape as NarratorBean except for the
         * image key.
         */
        public static class WriterBean implements Serializable {

            private int term_id;
            private String name;
            private String description;
            private String writer_image;

            public int getTerm_id() {
                return term_id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getWriter_image() {
                return writer_image;
            }
        }

        public static class NarratorBean implements Serializable {

            private int term_id;
            private String name;
            private String description;
            private String narrator_image;

            public int getTerm_id() {
                return term_id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getNarrator_image() {
                return narrator_image;
            }
        }

        /**
         * Only the genre name is kept; Gson ignores any other keys in each genre object.
         */
        public static class AudioGenresBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class AudiosUrlBean implements Serializable {

            private String progression_studios_episode_title;
            private String progression_studios_description;
            private String progression_studios_episode_video_mp4;
            private String progression_studios_episode_image;
            private String progression_studios_episode_media_duration_meta;
            private String progression_studios_episode_release_date;

            public String getProgression_studios_episode_title() {
                return progression_studios_episode_title;
            }

            public String getProgression_studios_description() {
                return progression_studios_description;
            }

            public String getProgression_studios_episode_video_mp4() {
                return progression_studios_episode_video_mp4;
            }

            public String getProgression_studios_episode_image() {
                return progression_studios_episode_image;
            }

            public String getProgression_studios_episode_media_duration_meta() {
                return progression_studios_episode_media_duration_meta;
            }

            public String getProgression_studios_episode_release_date() {
                return progression_studios_episode_release_date;
            }
        }

        /**
         * Review on an audio, with the post id and rating held as text. Unlike the other beans it
         * has setters, so code can fill one as well as parse it.
         */
        public static class ReviewRatingBean implements Serializable {

            private String comment_content;
            private String comment_author;
            private String comment_post_ID;
            private String rating;

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public String getComment_author() {
                return comment_author;
            }

            public void setComment_author(String comment_author) {
                this.comment_author = comment_author;
            }

            public void setComment_post_ID(String comment_post_ID) {
                this.comment_post_ID = comment_post_ID;
            }

            public String getRating() {
                return rating;
            }

            public void setRating(String rating) {
                this.rating = rating;
            }
        }
    }
}
