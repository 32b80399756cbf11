/*
 * Carries the videos placed on the map. MapBean is an empty wrapper, and InfoBean holds one video
 * with the profile of the user who made it, its location text, stream details and counters. Every
 * field is a private String; its getter returns it as stored and its setter overwrites it without
 * checks, so an unset field reads as null. Flags such as is_guide or is_off are strings too, so
 * callers decide what counts as set by comparing text.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * Videos shown on the map; share_url holds share_replay_path.
 */
public class MapBean implements Serializable {
    /**
     * This class is static nested, so a list of these can be built and serialized without any
     * MapBean around it. All its fields are Strings, which Java serialization writes directly.
     */
    public static class InfoBean implements Serializable {
        /**
         * video_id and user_id are the identifiers. video_name, title and user_name are separate
         * text fields and are not derived from them.
         */
        private String video_id;
        private String video_name;
        private String title;
        private String user_id;
        private String user_name;
        private String user_image;
        /**
         * The profile details travel with the video and are not linked to any user object, so they
         * stay as received until set again.
         */
        private String sex;
        private String auth;
        private String level;
        private String credits;
        /**
         * Each role flag is a separate string, and nothing here makes them exclusive, so one entry
         * may carry several at once.
         */
        private String is_guide;
        private String is_driver;
        private String is_attendant;
        private String is_merchant;
        /**
         * is_off is text like the other flags; no conversion to boolean happens here.
         */
        private String is_off;
        /**
         * location and all_address are independent strings, so setting one does not update the
         * other.
         */
        private String location;
        private String all_address;
        private String path;
        private String share_url;
        /**
         * socket_info is kept as one opaque string, and nothing here parses its content.
         */
        private String socket_info;
        private String start_time;
        /**
         * The counters are strings, so sorting them as text puts "9" after "10". Parse them to
         * numbers before comparing.
         */
        private String views;
        private String praise;
        private String video_image;
        private String video_dec;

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

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getIs_guide() {
            return is_guide;
        }

        public void setIs_guide(String is_guide) {
            this.is_guide = is_guide;
        }

        public String getIs_driver() {
            return is_driver;
        }

        public void setIs_driver(String is_driver) {
            this.is_driver = is_driver;
        }

        public String getIs_attendant() {
            return is_attendant;
        }

        public void setIs_attendant(String is_attendant) {
            this.is_attendant = is_attendant;
        }

        public String getIs_merchant() {
            return is_merchant;
        }

        public void setIs_merchant(String is_merchant) {
            this.is_merchant = is_merchant;
        }

        public String getIs_off() {
            return is_off;
        }

        public void setIs_off(String is_off) {
            this.is_off = is_off;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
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

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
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

        public String getVideo_image() {
            return video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }

        public String getVideo_dec() {
            return video_dec;
        }

        public void setVideo_dec(String video_dec) {
            this.video_dec = video_dec;
        }
    }
}
