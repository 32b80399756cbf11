/*
 * Holds one forenotice's ids, title, image and two time strings, plus the stop and click flags,
 * with plain getters and setters. Every field except stop and click starts null.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A live-show forenotice (advance notice). stop and click are compared with equals,
 * so they start as "" rather than null.
 */
public class Forenotice implements Serializable {
    private String adv_id;
    private String user_id;
    private String video_id;
    private String title;
    private String image;
    /**
     * adv_time and time are both plain strings; nothing here parses them or ties one to the other.
     */
    private String adv_time;
    private String time;
    /**
     * The "" start holds only for a new object. setStop and setClick store whatever they receive,
     * including null, so getStop().equals(...) cannot throw only while no null has been set.
     */
    private String stop = "";
    private String click = "";

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdv_time() {
        return adv_time;
    }

    public void setAdv_time(String adv_time) {
        this.adv_time = adv_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
