/*
 * Single-writer response shaped like Narrator_Data, with the writer's details, social links, slug
 * and audio list. Two fields have Java names that differ from their JSON keys, so @SerializedName
 * maps them.
 */
package com.jaltetix.gaatha.Model_Json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Writer_Data {

    /**
     * The JSON key stays "data" and only the Java name is dataX. Renaming the field keeps parsing
     * working, but changing the annotation value leaves dataX null.
     */
    @SerializedName("data")
    private DataBean dataX;

    public DataBean getDataX() {
        return dataX;
    }

    public static class DataBean {

        private String name;
        private String description;
        private String writer_image;
        private String facebook_url;
        private String twitter_url;
        private String linkedin_url;
        private String slug;
        /**
         * Read from the key "audio_list", the same key Narrator_Data reads into its audio_list
         * field.
         */
        @SerializedName("audio_list")
        private ArrayList<MainDataModel.DataBean> dataBeanArrayList;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getWriter_image() {
            return writer_image;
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

        public ArrayList<MainDataModel.DataBean> getDataBeanArrayList() {
            return dataBeanArrayList;
        }
    }
}
