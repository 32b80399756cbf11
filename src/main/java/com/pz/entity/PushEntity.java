/*
 * Carries the data of one push message as a Serializable bean of thirteen String fields, each set
 * and read only through its own setter and getter, which store and return the value unchanged.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * The video a push message points to; title holds the push ticker.
 */
public class PushEntity implements Serializable {
    /**
     * None of the fields has an initializer, so each is null until set; besides the ticker they
     * describe the publishing user (id, name, sex, avatar) and the video, and title is separate
     * from video_name, so setting one does not fill the other.
     */
    private String title;
    private String user_id;
    private String user_name;
    private String sex;
    private String avatar;
    private String video_id;
    private String video_name;
    private String image;
    private String ipinfo;
    private String rtmp;
    private String socket_info;
    /**
     * advance and start_time are plain text like every other field here; nothing in this class
     * parses or checks them, so a caller comparing times must convert them and cope with null.
     */
    private String advance;
    private String start_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIpinfo() {
        return ipinfo;
    }

    public void setIpinfo(String ipinfo) {
        this.ipinfo = ipinfo;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public String getSocket_info() {
        return socket_info;
    }

    public void setSocket_info(String socket_info) {
        this.socket_info = socket_info;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
