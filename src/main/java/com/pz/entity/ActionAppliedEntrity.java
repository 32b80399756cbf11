/*
 * Carries activity entries the user applied for, one per InfoBean. The outer class declares no
 * fields of its own, so it only groups the nested type.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * Activities the user applied for.
 */
public class ActionAppliedEntrity implements Serializable {
    /**
     * String fields with plain getters and setters, each null until set. It is Serializable, like
     * the outer class, so an entry can be put into an Intent extra or a Bundle.
     */
    public static class InfoBean implements Serializable {
        private String act_id;
        private String title;
        private String content;
        private String banner_image;
        private String act_url;

        public String getAct_id() {
            return act_id;
        }

        public void setAct_id(String act_id) {
            this.act_id = act_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBanner_image() {
            return banner_image;
        }

        public void setBanner_image(String banner_image) {
            this.banner_image = banner_image;
        }

        public String getAct_url() {
            return act_url;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }
    }
}
