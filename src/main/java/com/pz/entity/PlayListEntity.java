/*
 * Holds one live or recorded video with its host as a flat set of private Strings. These cover ids
 * and names, a picture, the host's profile, stream addresses, counters, location text, flags and a
 * description. The accessors store and return values unchanged, so any field never set reads as
 * null and any number must be parsed by the reader. Because the class is flat and all-String, Java
 * serialization writes it with no nested types.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A live or recorded video entry with its host, as most lists and screens use it;
 * share_replay_url holds share_replay_path.
 */
public class PlayListEntity implements Serializable {
    private String video_id;
    private String video_name;
    /**
     * video_type is text with no fixed values enforced, so tests on it compare strings.
     */
    private String video_type;
    private String title;
    private String image;
    private String user_id;
    private String user_name;
    private String avatar;
    /**
     * The host's profile is copied into each entry and not linked to a user object. A later
     * profile change shows only after the entry is set again.
     */
    private String sex;
    private String auth;
    private String pre_sign;
    /**
     * ip and ipinfo are separate strings, and nothing here derives one from the other.
     */
    private String ip;
    private String ipinfo;
    /**
     * rtmp and socket_info are opaque strings with no format check on set. A bad address shows up
     * only when it is used.
     */
    private String rtmp;
    private String socket_info;
    private String start_time;
    /**
     * The counters are text, and "9" sorts after "10" as strings. Parse them before comparing or
     * adding, and note that parsing null or blank text throws.
     */
    private String views;
    private String praise;
    private String report;
    /**
     * distance is a String here, unlike the int in MallEntity.InfoBean.ListBean, so this class
     * fixes no numeric form for it.
     */
    private String distance;
    /**
     * location, address and all_address are three independent texts; updating one leaves the
     * others as they were.
     */
    private String location;
    private String address;
    private String all_address;
    private String path;
    /**
     * is_rec is a text flag, so compare its string value rather than expecting a boolean.
     */
    private String is_rec;
    private String video_dec;
    /**
     * The share link is named share_replay_url here, while MapBean.InfoBean and LuboEntity use
     * share_url. Code that moves a share link between these classes must map the field name.
     */
    private String share_replay_url;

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

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getPre_sign() {
        return pre_sign;
    }

    public void setPre_sign(String pre_sign) {
        this.pre_sign = pre_sign;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAll_address() {
        return all_address;
    }

    public void setAll_address(String all_address) {
        this.all_address = all_address;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(String is_rec) {
        this.is_rec = is_rec;
    }

    public String getVideo_dec() {
        return video_dec;
    }

    public void setVideo_dec(String video_dec) {
        this.video_dec = video_dec;
    }

    public String getShare_replay_url() {
        return share_replay_url;
    }

    public void setShare_replay_url(String share_replay_url) {
        this.share_replay_url = share_replay_url;
    }
}
