package com.jaltetix.gaatha.Model_Json;

/**
 * Read-only profile of one user as parsed from a response; UserResponse wraps it under data. The
 * creation time stays as text. Absent keys leave the strings null and uid and the two counts 0.
 */
public class User {

    private int uid;
    private String name;
    private String username;
    private String email;
    private String image_url;
    private String createdOn;
    private int totalLikes;
    private int totalPlaylist;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalPlaylist() {
        return totalPlaylist;
    }
}
