/*
 * Holds one fan as eight string fields with plain getters and setters, each null until set.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One fan of a user; fans_id is the fan's user_id.
 */
public class FansEntity implements Serializable {
    private String fans_id;
    private String user_name;
    /**
     * The picture field is called avatar here, as in GuanZhuUserEntity, while ChartEntity and
     * UserInfoEntity use image.
     */
    private String avatar;
    private String sex;
    private String pre_sign;
    private String auth;
    /**
     * level is a number held as a string; parse it before comparing, since as text "10" sorts
     * before "9".
     */
    private String level;
    /**
     * follow is a string flag; compare it through equals on a literal so that a null value does
     * not throw.
     */
    private String follow;

    public String getFans_id() {
        return fans_id;
    }

    public void setFans_id(String fans_id) {
        this.fans_id = fans_id;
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

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
