/*
 * Keeps one shared in-memory holder for the trendings, narrators, writers, audioGenres and
 * genreMap data. Code gets it through getInstance and then reads or replaces each list. Every list
 * is null until a caller sets it. Setters keep the caller's own list, not a copy, so later changes
 * to that list show through the getters.
 */
package com.jaltetix.gaatha.Model_Json;

import com.jaltetix.gaatha.Model_Json.MainDataModel.DataBean;
import com.jaltetix.gaatha.Model_Json.MainDataModel.DataBean.AudioGenresBean;
import com.jaltetix.gaatha.Model_Json.MainDataModel.DataBean.NarratorBean;
import com.jaltetix.gaatha.Model_Json.MainDataModel.DataBean.WriterBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Model_Singleton {

    private static Model_Singleton model_singleton;

    ArrayList<DataBean> trendings = null;
    ArrayList<NarratorBean> narrators = null;
    ArrayList<WriterBean> writers = null;
    ArrayList<AudioGenresBean> audioGenres = null;
    /**
     * Keyed by a string per group and keeping insertion order, so iteration gives the groups in
     * the order they were put in.
     */
    LinkedHashMap<String, ArrayList<DataBean>> genreMap = null;

    private Model_Singleton() {}

    public LinkedHashMap<String, ArrayList<DataBean>> getGenreMap() {
        return genreMap;
    }

    public void setGenreMap(LinkedHashMap<String, ArrayList<DataBean>> genreMap) {
        this.genreMap = genreMap;
    }

    public ArrayList<DataBean> getTrendings() {
        return trendings;
    }

    public void setTrendings(ArrayList<DataBean> trendings) {
        this.trendings = trendings;
    }

    public ArrayList<NarratorBean> getNarrators() {
        return narrators;
    }

    public void setNarrators(ArrayList<NarratorBean> narrators) {
        this.narrators = narrators;
    }

    public ArrayList<WriterBean> getWriters() {
        return writers;
    }

    public void setWriters(ArrayList<WriterBean> writers) {
        this.writers = writers;
    }

    public ArrayList<AudioGenresBean> getAudioGenres() {
        return audioGenres;
    }

    public void setAudioGenres(ArrayList<AudioGenresBean> audioGenres) {
        this.audioGenres = audioGenres;
    }

    /**
     * The first call creates the instance, and later calls return that same object, so a list set
     * through it stays visible to every later caller for the life of the process.
     */
    public static Model_Singleton getInstance() {
        if (model_singleton == null) {
            model_singleton = new Model_Singleton();
        }
        return model_singleton;
    }

}
