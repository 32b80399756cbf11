/*
 * Holds one followed user as seven string fields with plain getters and setters, each null until
 * set.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A followed user; sign holds the user's pre_sign.
 */
public class GuanZhuUserEntity implements Serializable {
    private String user_id;
    private String user_name;
    /**
     * avatar is the picture field here, named as in FansEntity and unlike ChartEntity's image.
     */
    private String avatar;
    private String sex;
    /**
     * Code that moves data between this class and ChartEntity or FansEntity must map sign to
     * pre_sign by hand, because the names differ.
     */
    private String sign;
    private String auth;
    private String level;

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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
}
