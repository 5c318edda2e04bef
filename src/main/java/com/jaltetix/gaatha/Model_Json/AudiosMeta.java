/*
 * Serializable holder for the details shown for one audio: title, description, image, narrator,
 * writer, rating and stream address. MainActivity keeps one in its static audiosMeta field. Every
 * field starts null or 0 until a setter fills it. The id and post name can be set but have no
 * getters here.
 */
package com.jaltetix.gaatha.Model_Json;

import java.io.Serializable;

public class AudiosMeta implements Serializable {

    private int audioId;
    private String postName;
    private String title;
    private String description;
    private String image;
    private String narrator_name;
    private String writer_name;
    /**
     * Rating is kept as text, as ReviewRatingBean keeps it, unlike the int avg_rating of
     * MainDataModel.DataBean.
     */
    private String rating;
    private String audioUrl;

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNarrator_name() {
        return narrator_name;
    }

    public void setNarrator_name(String narrator_name) {
        this.narrator_name = narrator_name;
    }

    public String getWriter_name() {
        return writer_name;
    }

    public void setWriter_name(String writer_name) {
        this.writer_name = writer_name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
