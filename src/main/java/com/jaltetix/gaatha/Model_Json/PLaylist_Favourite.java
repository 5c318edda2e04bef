/*
 * Describes a user's profile summary with two story lists, playlist and favourites, which Gson
 * fills from JSON, as the SerializedName annotations show. Plain getters and setters read and
 * replace each field with no checks. The lists are returned by reference, so a caller that changes
 * one changes this object.
 */
package com.jaltetix.gaatha.Model_Json;

import com.jaltetix.gaatha.Model_Json.MainDataModel.DataBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PLaylist_Favourite {

    private String name;
    private String profile_image_url;
    private String member_since;
    /**
     * Counts are ints and stay 0 when the JSON has no such key, so 0 means either none or not
     * sent.
     */
    private int total_wishlist;
    private int total_favorites;
    private int total_reviews;


    private int total_rating;
    /**
     * The annotation maps the JSON key playlist onto this field, whose Java name differs from that
     * key.
     */
    @SerializedName("playlist")
    private ArrayList<DataBean> playlistArrayList;

    /**
     * Same mapping for favorites_list; a missing key leaves the list null rather than empty, so
     * check for null before iterating.
     */
    @SerializedName("favorites_list")
    private ArrayList<DataBean> favArrayList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getMember_since() {
        return member_since;
    }

    public void setMember_since(String member_since) {
        this.member_since = member_since;
    }

    public int getTotal_wishlist() {
        return total_wishlist;
    }

    public void setTotal_wishlist(int total_wishlist) {
        this.total_wishlist = total_wishlist;
    }

    public int getTotal_favorites() {
        return total_favorites;
    }

    public void setTotal_favorites(int total_favorites) {
        this.total_favorites = total_favorites;
    }

    public int getTotal_reviews() {
        return total_reviews;
    }

    public void setTotal_reviews(int total_reviews) {
        this.total_reviews = total_reviews;
    }

    public int getTotal_rating() {
        return total_rating;
    }

    public void setTotal_rating(int total_rating) {
        this.total_rating = total_rating;
    }

    public ArrayList<DataBean> getPlaylistArrayList() {
        return playlistArrayList;
    }

    public void setPlaylistArrayList(ArrayList<DataBean> playlistArrayList) {
        this.playlistArrayList = playlistArrayList;
    }

    public ArrayList<DataBean> getFavArrayList() {
        return favArrayList;
    }

    public void setFavArrayList(ArrayList<DataBean> favArrayList) {
        this.favArrayList = favArrayList;
    }
}
