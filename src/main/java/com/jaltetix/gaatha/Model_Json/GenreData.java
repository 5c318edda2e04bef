/*
 * Holds one genre as a term id, name and description, with its audios as full
 * MainDataModel.DataBean items. The outer class has no fields, so only DataBean carries data.
 */
package com.jaltetix.gaatha.Model_Json;

import java.util.ArrayList;

public class GenreData {

    public static class DataBean {

        private int term_id;
        private String name;
        private String description;
        private ArrayList<MainDataModel.DataBean> audio_list;

        public int getTerm_id() {
            return term_id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<MainDataModel.DataBean> getAudio_list() {
            return audio_list;
        }
    }
}
