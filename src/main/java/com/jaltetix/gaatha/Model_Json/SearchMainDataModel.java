/*
 * Holds one search response: a success flag, a message and three result lists. The lists hold
 * stories from MainDataModel, writers from WriterList and narrators from NarratorList, each
 * reusing that model's DataBean type. Each getter returns the stored list itself, which stays null
 * until set.
 */
package com.jaltetix.gaatha.Model_Json;

import java.util.ArrayList;

public class SearchMainDataModel {



    /**
     * Defaults to false, so an unset flag reads as a failed search.
     */
    private boolean success;
    private String message;
    private ArrayList<MainDataModel.DataBean> data;
    private ArrayList<WriterList.DataBean> writer;
    private ArrayList<NarratorList.DataBean> narrator;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<MainDataModel.DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<MainDataModel.DataBean> data) {
        this.data = data;
    }

    public ArrayList<WriterList.DataBean> getWriter() {
        return writer;
    }

    public void setWriter(ArrayList<WriterList.DataBean> writer) {
        this.writer = writer;
    }

    public ArrayList<NarratorList.DataBean> getNarrator() {
        return narrator;
    }

    public void setNarrator(ArrayList<NarratorList.DataBean> narrator) {
        this.narrator = narrator;
    }
}
