/*
 * Holds one ranking row as nine string fields with plain getters and setters; each starts null
 * until set.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One user on the chart (ranking) list; follow is "1" while the viewer follows them.
 */
public class ChartEntity implements Serializable {
    private String user_id;
    private String user_name;
    private String image;
    private String sex;
    private String pre_sign;
    private String auth;
    private String level;
    /**
     * level and count are numbers held as strings, so parse them before any arithmetic or numeric
     * sort. Compared as text, "10" sorts before "9".
     */
    private String count;
    /**
     * Compare with "1".equals(getFollow()) so that a null value reads as not following.
     */
    private String follow;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPre_sign() {
        return pre_sign;
    }

    public void setPre_sign(String pre_sign) {
        this.pre_sign = pre_sign;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
