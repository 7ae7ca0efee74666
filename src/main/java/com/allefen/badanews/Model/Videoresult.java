/*
 * Holds one video parsed from an entry of the server's ALL_IN_ONE_VIDEO array; no field changes
 * after construction.
 */
package com.allefen.badanews.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of the server's list. The no-arg constructor makes the empty entry of the loading footer.
 */
public class Videoresult {

    private String vid, video_title, video_url, video_thumbnail;
    private int likes, view, down;

    /**
     * Leaves the strings null and the counts 0.
     */
    public Videoresult() {
    }

    /**
     * getString and getInt throw JSONException on a missing key or a non-numeric count, and
     * VideosFragment then drops the whole page and shows retry.
     */
    public Videoresult(JSONObject json) throws JSONException {
        vid = json.getString("vid");
        video_title = json.getString("video_title");
        video_url = json.getString("video_url");
        video_thumbnail = json.getString("video_thumbnail");
        likes = json.getInt("likes");
        view = json.getInt("view");
        down = json.getInt("down");
    }

    public String getVid() {
        return vid;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public int getLikes() {
        return likes;
    }

    public int getView() {
        return view;
    }

    public int getDown() {
        return down;
    }
}
