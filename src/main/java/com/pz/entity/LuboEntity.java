/*
 * A plain data holder for one recorded video. Each private field is reached only through its own
 * getter and setter, and nothing is checked or converted on the way in or out. Every value is kept
 * as a String, counts and times included, so readers must parse them and must handle null, which a
 * getter returns until its setter has run.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One recorded video (lubo) of a user; share_url holds share_replay_path.
 */
public class LuboEntity implements Serializable {
    private String user_id;
    private String video_id;
    private String title;
    private String image;
    private String avatar;
    private String address;
    /**
     * The praise and view counts are text, so they must be parsed before any sum or comparison.
     * Integer.parseInt throws on a null, blank or non-numeric value.
     */
    private String praise;
    private String views;
    /**
     * The start and stop times keep the text form they were set with. Nothing here orders them or
     * checks that stop comes after start.
     */
    private String start_time;
    private String stop_time;
    private String video_url;
    private String video_dec;
    /**
     * This flag is text rather than a boolean, so any test on it compares string values.
     */
    private String video_exist;
    private String share_url;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_dec() {
        return video_dec;
    }

    public void setVideo_dec(String video_dec) {
        this.video_dec = video_dec;
    }

    public String getVideo_exist() {
        return video_exist;
    }

    public void setVideo_exist(String video_exist) {
        this.video_exist = video_exist;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
