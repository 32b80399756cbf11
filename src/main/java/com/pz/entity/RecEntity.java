/*
 * One recommended card as a Serializable bean of six String fields with plain getters and setters;
 * each field is null until its setter runs.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A recommended card on a destination page.
 */
public class RecEntity implements Serializable {
    private String title;
    private String image;
    /**
     * act_id and url are independent fields; the class does not derive one from the other, so
     * whoever fills a card must set each one it needs.
     */
    private String act_id;
    private String url;
    private String name;
    private String desc;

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

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
