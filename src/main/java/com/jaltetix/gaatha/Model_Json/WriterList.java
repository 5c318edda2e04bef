/*
 * List response of writers, mirroring NarratorList with writer_image in place of narrator_image.
 * Only the items are Serializable, so a single writer can travel in an Intent or Bundle.
 */
package com.jaltetix.gaatha.Model_Json;

import java.io.Serializable;
import java.util.ArrayList;

public class WriterList {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int term_id;
        private String name;
        private String writer_image;

        public int getTerm_id() {
            return term_id;
        }

        public String getName() {
            return name;
        }

        public String getWriter_image() {
            return writer_image;
        }
    }
}
