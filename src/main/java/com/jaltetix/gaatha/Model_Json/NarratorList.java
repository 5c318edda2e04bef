/*
 * List response of narrators, each with a term id, name and image. Only the items are
 * Serializable, so a single narrator can go in an Intent or Bundle while the wrapper cannot.
 */
package com.jaltetix.gaatha.Model_Json;

import java.io.Serializable;
import java.util.ArrayList;

public class NarratorList {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int term_id;
        private String name;
        private String narrator_image;

        public int getTerm_id() {
            return term_id;
        }

        public String getName() {
            return name;
        }

        public String getNarrator_image() {
            return narrator_image;
        }
    }
}
