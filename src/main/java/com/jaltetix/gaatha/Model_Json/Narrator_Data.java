/*
 * Single-narrator response. data holds one narrator's name, description, image, social links and
 * slug, with their audios as MainDataModel.DataBean items. Unlike NarratorList, data is one object
 * rather than a list, and neither class here is Serializable.
 */
package com.jaltetix.gaatha.Model_Json;

import java.util.ArrayList;

public class Narrator_Data {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String description;
        private String narrator_image;
        private String facebook_url;
        private String twitter_url;
        private String linkedin_url;
        private String slug;
        /**
         * Each audio is a full MainDataModel.DataBean, so any entry can go straight into an Intent
         * or Bundle as a Serializable extra.
         */
        private ArrayList<MainDataModel.DataBean> audio_list;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getNarrator_image() {
            return narrator_image;
        }

        public String getFacebook_url() {
            return facebook_url;
        }

        public String getTwitter_url() {
            return twitter_url;
        }

        public String getLinkedin_url() {
            return linkedin_url;
        }

        public String getSlug() {
            return slug;
        }

        public ArrayList<MainDataModel.DataBean> getAudio_list() {
            return audio_list;
        }
    }
}
