/*
 * Guest-screen data: a list of named groups, each holding its audios as MainDataModel.DataBean
 * items. The getters return the stored lists themselves.
 */
package com.jaltetix.gaatha.Model_Json;

import java.util.ArrayList;

public class Guest_Model {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private ArrayList<MainDataModel.DataBean> audio_list;

        public String getName() {
            return name;
        }

        public ArrayList<MainDataModel.DataBean> getAudio_list() {
            return audio_list;
        }
    }
}
